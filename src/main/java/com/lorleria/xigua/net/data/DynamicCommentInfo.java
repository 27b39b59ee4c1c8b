/*
 * One comment on a dynamic as received from the server: who wrote it, whom it replies to if
 * anyone, its text, time, like count and status. URLDecode restores the comment text and passes
 * decoding on to the author and reply-target UserInfo objects.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class DynamicCommentInfo {

    /** 添加时间 **/
    private long adddate;
    /** 评论的内容 **/
    private String commentcontent;
    /**
     * 评论的id
     **/
    private int dynamiccommentid;
    /** 评论点赞的数量 */
    private int likesnum;
    /** 回复人信息，如果不含此字段，则是评论的是动态 **/
    private UserInfo reply_userinfo;
    /** 评论的状态 **/
    private int status;
    /** 评论者的信息 **/
    private UserInfo userinfo;

    /**
     * Among this object's own fields only commentcontent is text; the ids, counts, status and
     * adddate are numeric. Each UserInfo is decoded only if present, so a comment without
     * reply_userinfo still decodes.
     */
    public void URLDecode() {
        this.commentcontent = AppPaths.decodeUrl(this.commentcontent);
        if (userinfo != null) {
            userinfo.URLDecode();
        }
        if (reply_userinfo != null) {
            reply_userinfo.URLDecode();
        }
    }

    public long getAdddate() {
        return adddate;
    }

    public String getCommentcontent() {
        return commentcontent;
    }

    public int getDynamiccommentid() {
        return dynamiccommentid;
    }

    public int getLikesnum() {
        return likesnum;
    }

    public UserInfo getReply_userinfo() {
        return reply_userinfo;
    }

    public int getStatus() {
        return status;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setAdddate(long adddate) {
        this.adddate = adddate;
    }

    public void setCommentcontent(String commentcontent) {
        this.commentcontent = commentcontent;
    }

    public void setDynamiccommentid(int dynamiccommentid) {
        this.dynamiccommentid = dynamiccommentid;
    }

    public void setLikesnum(int likesnum) {
        this.likesnum = likesnum;
    }

    public void setReply_userinfo(UserInfo reply_userinfo) {
        this.reply_userinfo = reply_userinfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
