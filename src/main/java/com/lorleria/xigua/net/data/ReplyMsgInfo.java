/*
 * Holds one reply-style notification from the server: sender record, icon, comment text, link
 * text, jump scheme, time and entity ids. getMessagetype normalises the stored raw code against
 * the constants below. URLDecode rewrites the four text fields and the nested user record in
 * place, so read the text after decoding.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class ReplyMsgInfo {
	/**
	 * The constants equal the raw codes they stand for. Codes 4 and 5 have no constant, so like
	 * any other unlisted code they are reported as -1.
	 */
	public static final int UNKNOWN_TYPE = -1; // 未知类型
	public static final int VIDEO_COMMENT = 1; // 视频评论
	public static final int DYNAMIC_COMMENT = 2; // 动态评论
	public static final int DYNAMIC_REPLY_COMMENT = 3; // 动态评论回复
	public static final int FOLLOW_USER = 6; // 个人关注
	public static final int OFFICIAL = 7; // 官方消息类
	
	private String iconurl;  // 头像/图标
	private String commentcontent;  // 留言
	private int messagetype;  // 消息类型
	private int oper_entityid;  // 操作实体id
	private int how_entityid;  // 目标实体id
	private String linktext;
	private long replytime;  // 留言时间
	private int show_entitystatus;
	private int show_entitytype;
	private UserInfo userinfo;  // 用户信息
	private String scheme; // 跳转
	
	/**
	 * Decodes commentcontent, iconurl, linktext and scheme, then the user record if it is
	 * non-null. how_entityid and the other ints are left untouched.
	 */
	public void URLDecode() {
		commentcontent = AppPaths.decodeUrl(commentcontent);
		iconurl = AppPaths.decodeUrl(iconurl);
		linktext = AppPaths.decodeUrl(linktext);
		scheme = AppPaths.decodeUrl(scheme);
		if (userinfo != null) {
			userinfo.URLDecode();
		}
	}
	
	public String getCommentcontent() {
		return commentcontent;
	}
	public int getHow_entityid() {
		return how_entityid;
	}
	public String getIconurl() {
		return iconurl;
	}
	public String getLinktext() {
		return linktext;
	}
	/**
	 * Returns the raw value unchanged for 1, 2, 3, 6 and 7, and UNKNOWN_TYPE for anything else.
	 * For example, a stored 5 or 0 reads as -1 while the field still holds 5 or 0, so the getter
	 * and the setter can disagree.
	 */
	public int getMessagetype() {
		int type;
		switch (messagetype) {
		case 1: // 视频评论
			type = VIDEO_COMMENT;
			break;
		case 2: // 动态评论
			type = DYNAMIC_COMMENT;
			break;
		case 3: // 动态评论回复
			type = DYNAMIC_REPLY_COMMENT;
			break;
		case 6: // 个人关注
			type = FOLLOW_USER;
			break;
		case 7: // 官方消息类
			type = OFFICIAL;
			break;
		default:
			type = UNKNOWN_TYPE;
		}
		return type;
	}
	public int getOper_entityid() {
		return oper_entityid;
	}
	public long getReplytime() {
		return replytime;
	}
	public String getScheme() {
		return scheme;
	}
	public int getShow_entitystatus() {
		return show_entitystatus;
	}
	public int getShow_entitytype() {
		return show_entitytype;
	}
	public UserInfo getUserinfo() {
		return userinfo;
	}
	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}
	public void setHow_entityid(int how_entityid) {
		this.how_entityid = how_entityid;
	}
	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
	public void setLinktext(String linktext) {
		this.linktext = linktext;
	}
	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}
	public void setOper_entityid(int oper_entityid) {
		this.oper_entityid = oper_entityid;
	}
	public void setReplytime(long replytime) {
		this.replytime = replytime;
	}
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
	public void setShow_entitystatus(int show_entitystatus) {
		this.show_entitystatus = show_entitystatus;
	}
	public void setShow_entitytype(int show_entitytype) {
		this.show_entitytype = show_entitytype;
	}
	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}
}
