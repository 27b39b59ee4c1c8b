/*
 * Callbacks for a category's video list; both the result and the error carry the classId they
 * belong to.
 */
package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.GetVideoListRes;

/**
 * The video list of a category.
 */
public interface VideoListView extends BaseView {
    void onVideoListLoaded(GetVideoListRes res, int classId);
    void onVideoListError(int classId);
    void onLoadFailed();
    void onNetworkError();
}
