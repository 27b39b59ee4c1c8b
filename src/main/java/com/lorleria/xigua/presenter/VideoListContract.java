package com.lorleria.xigua.presenter;

import com.lorleria.xigua.net.data.GetVideoListRes;
import com.lorleria.xigua.view.VideoListView;

/**
 *视频列表的p层的接口
 */
public interface VideoListContract extends Presenter<VideoListView> {
    /**
     * Shows a video list response. requestType tells which request produced it.
     */
    void showVideoList(GetVideoListRes getVideoListRes, int requestType);
    void onFailure(int requestType, String errorMsg);
    /**
     * Returns the video list for the given channelId.
     */
    GetVideoListRes getVideoList(int channelId);
}
