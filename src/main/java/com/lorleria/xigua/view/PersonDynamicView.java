/*
 * Callbacks for a person page: its loaded data, lists of dynamic items, a follow change with its
 * count, and three separate failure callbacks.
 */
package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.DynamicItem;
import com.lorleria.xigua.net.data.PersonDynamicRes;

import java.util.List;

/**
 * A person page with the dynamics of that user.
 */
public interface PersonDynamicView extends BaseView {
    void onPersonDynamicLoaded(PersonDynamicRes res);
    void onPersonDynamicItems(List<DynamicItem> list);
    void onPersonDynamicFollowChanged(boolean followed, int count);
    void onPersonDynamicFailed();
    void onLoadFailed();
    void onNetworkError();
}
