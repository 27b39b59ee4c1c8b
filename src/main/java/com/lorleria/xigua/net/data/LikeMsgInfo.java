/*
 * Holds one like notification from the server, with an icon address, a time, several ids and a
 * nested user record. URLDecode replaces the icon address with its decoded form in place and then
 * passes the decode on to the user record, so the text getters return decoded values only after
 * that call.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class LikeMsgInfo {
	private String iconurl;  // 用户头像
	private long liketime;  // 点赞时间
	private int messagetype;  // 消息类型
	private int oper_entityid;
	private int show_entityid;
	private int show_entitytype;
	private UserInfo userinfo;  // 用户信息
	private int videocommentid;
	
	/**
	 * Rewrites iconurl and, when userinfo is non-null, decodes that record too. Each call decodes
	 * again, so run it once per received object.
	 */
	public void URLDecode() {
		iconurl = AppPaths.decodeUrl(iconurl);
		if (userinfo != null) {
			userinfo.URLDecode();
		}
	}
	
	public String getIconurl() {
		return iconurl;
	}
	public long getLiketime() {
		return liketime;
	}
	public int getMessagetype() {
		return messagetype;
	}
	public int getOper_entityid() {
		return oper_entityid;
	}
	public int getShow_entityid() {
		return show_entityid;
	}
	public int getShow_entitytype() {
		return show_entitytype;
	}
	public UserInfo getUserinfo() {
		return userinfo;
	}
	public int getVideocommentid() {
		return videocommentid;
	}
	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
	public void setLiketime(long liketime) {
		this.liketime = liketime;
	}
	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}
	public void setOper_entityid(int oper_entityid) {
		this.oper_entityid = oper_entityid;
	}
	public void setShow_entityid(int show_entityid) {
		this.show_entityid = show_entityid;
	}
	public void setShow_entitytype(int show_entitytype) {
		this.show_entitytype = show_entitytype;
	}
	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}
	public void setVideocommentid(int videocommentid) {
		this.videocommentid = videocommentid;
	}
}
