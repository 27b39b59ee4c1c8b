/*
 * Callbacks for a gather list: a loaded result with its type, the end of the data, and failures.
 */
package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.GatherListRes;

/**
 * A list of gathers (collections).
 */
public interface GatherListView extends BaseView {
    void onGatherListLoaded(GatherListRes res, int type);
    void onNoMoreData();
    void onLoadFailed();
    void onNetworkError();
}
