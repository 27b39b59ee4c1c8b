/*
 * Extends UserListInfo with one extra int, iscancel. The fansnum, isfocus and userinfo accessors
 * only forward to the parent, so those values live in UserListInfo.
 */
package com.lorleria.xigua.net.data;

public class FollowUserInfo extends UserListInfo {
    private int iscancel;

    /**
     * Rewrites only the nested UserInfo and does not run the parent's URLDecode. When getUserinfo
     * returns null, nothing is done.
     */
    public void URLDecode() {
        if(getUserinfo() != null)
            getUserinfo().URLDecode();
    }

    public int getFansnum() {
        return super.getFansnum();
    }

    public int getIscancel() {
        return iscancel;
    }

    public int getIsfocus() {
        return super.getIsfocus();
    }

    public UserInfo getUserinfo() {
        return super.getUserinfo();
    }

    public void setFansnum(int fansnum) {
        super.setFansnum(fansnum);
    }

    public void setIscancel(int iscancel) {
        this.iscancel = iscancel;
    }

    public void setIsfocus(int isfocus) {
        super.setIsfocus(isfocus);
    }

    public void setUserinfo(UserInfo userinfo) {
        super.setUserinfo(userinfo);
    }
}
