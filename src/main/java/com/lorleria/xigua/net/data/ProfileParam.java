/*
 * Request parameters holding user profile fields on top of the inherited ones. URLEncode replaces
 * the text fields with their encoded forms in place. After it runs, the getters no longer return
 * the values that were set, so call it once, just before the object is used.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

public class ProfileParam extends CommonParam {
	private String nickname;
	private int gender;
	/**
	 * The birth date is split into year, month and day ints, and nothing here validates that the
	 * combination is a real date.
	 */
	private int birday_year;
	private int birday_month;
	private int birday_day;
	private String province;
	private String city;
	private String user_icon;
	
	public ProfileParam(Context context) {
		super(context);
	}
	
	/**
	 * The inherited encoding runs first, then user_icon, nickname, province and city are encoded.
	 * gender and the three birth date parts are ints and stay as set.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		user_icon = AppPaths.encodeUrl(user_icon);
		nickname = AppPaths.encodeUrl(nickname);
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
	public String getProvince() {
		return province;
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
	public void setProvince(String province) {
		this.province = province;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
}
