/*
 * Holds one user's profile: identity strings, birthday parts, a registration timestamp and integer
 * codes for gender, existence, first login and official status. After the object is filled,
 * URLDecode rewrites the free-text string fields in place through AppPaths.decodeUrl. UserListInfo
 * calls URLDecode for its nested user, so a user reached through a list is decoded along with it.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class UserInfo 
{
	/**
	 * Values for the gender field. The setter stores any int, so a code outside 0 to 2 passes
	 * through unchanged.
	 */
	public static final int GENDER_UNKNOWN = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	
	/**
	 * Kept as a long while every other numeric field is an int, so values past the int range still
	 * fit.
	 */
	private long adddate; //	注册时间戳
	private int birday_day; //	生日
	private int birday_month; //	生日
	private int birday_year; //	生日
	private int gender; //	性别 0：未知 1:男 2:女
	private int isexist; //	账号是否存在 1:已存在 0:未存在
	private int isfirst; //是否是首次登陆 1:是 0:否
	private int isofficial; //是否官方 1:是 0:否
	private String mobile; //	手机号
	private String nickname; //昵称
	private String openid; //	第三方ID
	private int source; //	来源,1「 微信、2「 QQ、3「 微博、4「 手机号
	private String token; //	token，用于认证的用户身份信息
	private String user_icon; //	移动端APP头像地址
	private int userid; //用户ID
	private int isMyself;
	
	/**
	 * Only nickname, user_icon, openid and mobile are decoded; token and every numeric field keep
	 * the value they were set with. Each call replaces the fields with the decoded result, so
	 * getters return the raw values before the call and the decoded ones after it.
	 */
	public void URLDecode()
	{
		nickname = AppPaths.decodeUrl(nickname);
		user_icon = AppPaths.decodeUrl(user_icon);
		openid = AppPaths.decodeUrl(openid);
		mobile = AppPaths.decodeUrl(mobile);
	}
	
	public long getAdddate() {
		return adddate;
	}
	public int getBirday_day() {
		return birday_day;
	}
	public int getBirday_month() {
		return birday_month;
	}
	public int getBirday_year() {
		return birday_year;
	}
	public int getGender() {
		return gender;
	}
	public int getIsMyself() {
		return isMyself;
	}
	public int getIsexist() {
		return isexist;
	}
	
	public int getIsfirst() {
		return isfirst;
	}
	public int getIsofficial() {
		return isofficial;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOpenid() {
		return openid;
	}
	public int getSource() {
		return source;
	}
	public String getToken() {
		return token;
	}
	public String getUser_icon() {
		return user_icon;
	}
	public int getUserid() {
		return userid;
	}
	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}
	public void setBirday_day(int birday_day) {
		this.birday_day = birday_day;
	}
	public void setBirday_month(int birday_month) {
		this.birday_month = birday_month;
	}
	public void setBirday_year(int birday_year) {
		this.birday_year = birday_year;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setIsMyself(int isMyself) {
		this.isMyself = isMyself;
	}
	public void setIsexist(int isexist) {
		this.isexist = isexist;
	}
	public void setIsfirst(int isfirst) {
		this.isfirst = isfirst;
	}
	public void setIsofficial(int isofficial) {
		this.isofficial = isofficial;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
}
