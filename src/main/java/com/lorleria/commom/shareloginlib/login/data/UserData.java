/*
 * Holds the profile a login produces: platform, openid, nickname, gender and avatar URL. Login
 * managers create it, fill it through the setters, possibly in two stages, and pass it to the
 * login callback. It does no validation, so any field may be null.
 */
package com.lorleria.commom.shareloginlib.login.data;

public class UserData {
	
	/**
	 * 性别
	 */
	private Gender gender;
	
	/**
	 * 用户名
	 */
	private String nickname;
	
	/**
	 * 用户在第三方平台的ID
	 */
	private String openid;
	
	/**
	 * 用户来自哪个平台
	 */
	private Platform platform;
	
	/**
	 * 用户头像路径
	 */
	private String user_icon;
	
	public Gender getGender() {
		return gender;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOpenid() {
		return openid;
	}
	public Platform getPlatform() {
		return platform;
	}
	public String getUser_icon() {
		return user_icon;
	}
	public void setGender(Gender gender) {
		this.gender = gender;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setPlatform(Platform platform) {
		this.platform = platform;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	
	

}
