package com.lorleria.xigua.net.data;

/**
 * An entry in FollowUserRes data.
 */
public class FollowUserInfo extends UserListInfo {
    private int fansnum;

    private int iscancel;

    private int isfocus;

    private UserInfo userinfo;

    /**
     * Only userinfo is decoded, and only when it is not null.
     */
    public void URLDecode() {
        if(userinfo != null)
            userinfo.URLDecode();
    }

    public int getFansnum() {
        return fansnum;
    }

    public int getIscancel() {
        return iscancel;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setFansnum(int fansnum) {
        this.fansnum = fansnum;
    }

    public void setIscancel(int iscancel) {
        this.iscancel = iscancel;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
