/*
 * Summary for one user: fans count, gender, focus flag and a nested user record. URLDecode has no
 * text of its own to decode and only forwards to userinfo when it is present. PersonDynamicRes
 * calls it while decoding its own response.
 */
package com.lorleria.xigua.net.data;

public class PersonData {
	private int fansnum;
	private int gender; // 性别
	private int isfocus; // 是否已关注该用户
	private UserInfo userinfo; // 用户信息
	
	public void URLDecode() {
		if (userinfo != null) {
			userinfo.URLDecode();
		}
	}
	
	public int getFansnum() {
		return fansnum;
	}
	public int getGender() {
		return gender;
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
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setIsfocus(int isfocus) {
		this.isfocus = isfocus;
	}
	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}
}
