/*
 * Request for deleting a video comment: the CommonParam fields plus the comment id and the video
 * id. Neither added field is a string, so URLEncode is not overridden, and both ids read 0 until
 * set.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class DeleteCommentParam extends CommonParam {

    /** 评论id */
    private int videocommentid;
    /** 评论的影片id */
    private int videoid;

    public DeleteCommentParam(Context context) {
        super(context);
    }

    public int getVideocommentid() {
        return videocommentid;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideocommentid(int videocommentid) {
        this.videocommentid = videocommentid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }
}
