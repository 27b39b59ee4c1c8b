/*
 * Holds one fan entry made of three int fields and a nested UserInfo. URLDecode leaves the ints
 * alone and only asks the nested user to decode itself.
 */
package com.lorleria.xigua.net.data;

public class FansInfo {
    private int fansnum;

    private int isMutual;

    private int isfocus;

    private UserInfo userinfo;

    /**
     * Does nothing when userinfo is null.
     */
    public void  URLDecode() {
        if(userinfo != null)
            userinfo.URLDecode();
    }

    public int getFansnum() {
        return fansnum;
    }

    public int getIsMutual() {
        return isMutual;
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

    public void setIsMutual(int isMutual) {
        this.isMutual = isMutual;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
