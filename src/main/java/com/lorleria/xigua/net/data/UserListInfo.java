/*
 * Pairs a nested UserInfo with a fan count and a focus flag. URLDecode forwards to the nested user
 * and skips it when userinfo is null.
 */
package com.lorleria.xigua.net.data;

public class UserListInfo 
{
	private int fansnum; //粉丝数量
	private int isfocus; //是否已经关注 1：是 0：否
	private UserInfo userinfo;
	
	public void URLDecode()
	{
		if (userinfo != null)
		{
			userinfo.URLDecode();
		}
	}
	
	public int getFansnum() {
		return fansnum;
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
	public void setIsfocus(int isfocus) {
		this.isfocus = isfocus;
	}
	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}
	
}
