package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.ChannelDetailRes;
import com.lorleria.xigua.net.data.VideoInfo;

import java.util.List;

/**
 * Channel page: its detail and its videos, page by page.
 */
public interface ChannelDetailView extends BaseView {
    void onChannelDetailLoaded(ChannelDetailRes data);
    void onChannelVideosLoaded(List<VideoInfo> videos);
    void onSocketTimeout();
    void onNoMoreVideos();
    void onLoadMoreFailed();
}
