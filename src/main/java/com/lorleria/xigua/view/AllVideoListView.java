package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.AllVideoListRes;

/**
 * Screen listing the videos of a day.
 */
public interface AllVideoListView extends BaseView {
    void onAllVideoListLoaded(AllVideoListRes response);
    void onAllVideoListEmpty();
    void onLoadFailed();
    void onNetworkError();
}
