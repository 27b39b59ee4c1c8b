package com.lorleria.xigua.presenter;

import com.lorleria.xigua.net.data.GetVideoListRes;
import com.lorleria.xigua.view.VideoListView;

/**
 *视频列表的p层的接口
 */
public interface VideoListContract extends Presenter<VideoListView> {
    /**
     * Caches a video list response under classId.
     */
    void cacheVideoList(GetVideoListRes getVideoListRes, int classId);
    void loadVideoList(int classId, String cursor);
    /**
     * Returns the cached video list for the given classId.
     */
    GetVideoListRes getCachedVideoList(int classId);
}
