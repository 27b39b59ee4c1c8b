/*
 * Request for deleting a comment on a dynamic: the CommonParam fields plus the comment id and the
 * dynamic id. Both ids are ints that stay 0 until set, so the inherited URLEncode covers every
 * string field.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class DeleteCommentDynamicParam extends CommonParam {

    /** 评论动态的id **/
    private int dynamiccommentid;
    /** 评论动态记录的id **/
    private int dynamicid;

    public DeleteCommentDynamicParam(Context context) {
        super(context);
    }

    public int getDynamiccommentid() {
        return dynamiccommentid;
    }

    public int getDynamicid() {
        return dynamicid;
    }

    public void setDynamiccommentid(int dynamiccommentid) {
        this.dynamiccommentid = dynamiccommentid;
    }

    public void setDynamicid(int dynamicid) {
        this.dynamicid = dynamicid;
    }
}
