package com.lorleria.xigua.event;

/**
 * The id the server gave a newly posted video comment.
 */
public class VideoCommentIdHolder {

    public final int commentId;

    public VideoCommentIdHolder(int commentId) {
        this.commentId = commentId;
    }
}
