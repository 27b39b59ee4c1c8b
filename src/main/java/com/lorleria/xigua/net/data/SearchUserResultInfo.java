/*
 * One user entry in a user list: a nested user record plus a fans count and two focus flags.
 * URLDecode forwards only to userinfo, skipping it when it is null, because the int flags need no
 * decoding.
 */
package com.lorleria.xigua.net.data;

public class SearchUserResultInfo {
	private UserInfo userinfo; // 用户信息
	private int fansnum; // 用户的粉丝
	private int isfocus; // 当前用户是否已经被关注
	private int isMutual; // 是否互相关注
	
	public void URLDecode() {
		if (userinfo != null) {
			userinfo.URLDecode();
		}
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
