package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.VideoCommentView;

/**
 * 视频的评论的p层接口
 */
public interface MessageContract extends Presenter<VideoCommentView> {
    /**
     * Reports a failed request of the given type with its message.
     */
    void onFailure(int type, String msg);
}
