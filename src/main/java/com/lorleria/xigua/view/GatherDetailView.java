package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.GatherDetailRes;
import com.lorleria.xigua.net.data.VideoInfo;

import java.util.List;

/**
 * A gather (collection) page: its detail and its videos, page by page.
 */
public interface GatherDetailView extends BaseView {
    void onGatherDetailLoaded(GatherDetailRes res);
    void onGatherVideosLoaded(List<VideoInfo> videoInfos);
    void onNoMoreData();
    void onLoadFailed();
    void onNetworkError();
}
