/*
 * Callbacks for the category list: the loaded result, a failed load or a network error.
 */
package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.GetClassListRes;

/**
 * The list of video categories.
 */
public interface ClassListView extends BaseView {
    void onClassListLoaded(GetClassListRes res);
    void onLoadFailed();
    void onNetworkError();
}
