package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.VideoCommentRes;

/**
 * Receives the comments of a video.
 */
public interface VideoCommentView extends BaseView {
    void onVideoCommentLoaded(int videoId, VideoCommentRes res);
}
