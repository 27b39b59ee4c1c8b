package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.ChannelListRes;

/**
 * A list of channels (all or followed).
 */
public interface ChannelListView extends BaseView {
    void onChannelListLoaded(ChannelListRes res, int type);
    void onNoMoreData();
    void onLoadFailed();
    void onNetworkError();
}
