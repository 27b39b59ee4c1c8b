/*
 * Id and counters for one dynamic: its id, comment count and like count. All three are ints, so
 * there is no URLDecode. createMultiInfo copies them into DynamicMultiInfo when this object is
 * present.
 */
package com.lorleria.xigua.net.data;

public class DynamicInfo {

    /**  动态评论的数量 **/
    private int commentnum;
    /**  动态的id **/
    private int dynamicid;
    /**  动态点赞的数量 **/
    private int likesnum;


    public int getCommentnum() {
        return commentnum;
    }

    public int getDynamicid() {
        return dynamicid;
    }

    public int getLikesnum() {
        return likesnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public void setDynamicid(int dynamicid) {
        this.dynamicid = dynamicid;
    }

    public void setLikesnum(int likesnum) {
        this.likesnum = likesnum;
    }

}
