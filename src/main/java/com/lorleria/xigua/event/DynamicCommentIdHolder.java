package com.lorleria.xigua.event;

/**
 * The id the server gave a newly posted dynamic comment.
 */
public class DynamicCommentIdHolder {

    public final int commentId;

    public DynamicCommentIdHolder(int commentId) {
        this.commentId = commentId;
    }
}
