package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.VideoCommentView;

/**
 * 视频的评论的p层接口
 */
public interface MessageContract extends Presenter<VideoCommentView> {
    /**
     * Requests the page of comments of the video that starts at cursor.
     */
    void loadComments(int videoId, String cursor);
}
