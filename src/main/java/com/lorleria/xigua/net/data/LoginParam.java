/*
 * Request parameters for a login, added on top of the inherited CommonParam fields. Callers fill
 * them through the setters. URLEncode then replaces the text fields with their encoded forms in
 * place, so from that point the getters return encoded strings rather than the values that were
 * set.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

public class LoginParam extends CommonParam {
	private String openid;
	private int source;
	private String nickname;
	private int gender;
	private String user_icon;
	private String province;
	private String city;
	/**
	 * The birth date is kept as three separate ints, and nothing in this class checks that they
	 * form a real date.
	 */
	private int birday_year;
	private int birday_month;
	private int birday_day;
	
	public LoginParam(Context context) {
		super(context);
	}
	
	/**
	 * The inherited encoding runs first, then openid, nickname, user_icon, province and city are
	 * encoded. source, gender and the birth date ints stay unchanged. A second call would encode
	 * the strings again.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		openid = AppPaths.encodeUrl(openid);
		nickname = AppPaths.encodeUrl(nickname);
		user_icon = AppPaths.encodeUrl(user_icon);
		province = AppPaths.encodeUrl(province);
		city = AppPaths.encodeUrl(city);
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
	public String getCity() {
		return city;
	}
	public int getGender() {
		return gender;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOpenid() {
		return openid;
	}
	public String getProvince() {
		return province;
	}
	public int getSource() {
		return source;
	}
	public String getUser_icon() {
		return user_icon;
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
	public void setCity(String city) {
		this.city = city;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
}
