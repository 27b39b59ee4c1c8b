package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

/**
 * 评论信息
 */
public class CommentInfo {
	//评论状态
		//1正常
		//-2删除
		public static final int STATUS_NORMAL = 1;
		/**
		 * status uses 1 for normal and -2 for deleted. Compare against these constants rather than
		 * testing the sign, since no other codes are defined here.
		 */
		public static final int STATUS_DELETE = -2;
	private long adddate;//	评论时间
	/**
	 * islike is 1 when the current user has liked the comment. This class does not adjust likesnum
	 * when islike changes, so update both together.
	 */
	private int islike;//	赞标识，为1表示用户为该评论点赞过
	private int likesnum;// 赞数
	private int status; //评论状态 1正常 -2删除
	private int videocommentid;//	视频评论id
	private String commentcontent;//	评论内容
	private UserInfo userinfo;//	评论者信息
	/**
	 * reply_userinfo may be null, and then no reply target is shown.
	 */
	private UserInfo reply_userinfo;//	被回复的人的用户信息，没有则不显示
	/**
	 * 返回解码后的数据
	 */
	public void URLDecode() {
		// Decodes the content, then the author and the reply target, skipping either user when
		// null. Numeric fields and status stay as received.
		commentcontent = AppPaths.decodeUrl(commentcontent);
		if(null != this.userinfo) {
			userinfo.URLDecode();
		}
		if(null != this.reply_userinfo) {
			reply_userinfo.URLDecode();
		}
	}
	/**评论时间
	 * @return adddate
	 */
	public long getAdddate() {
		return adddate;
	}
	/**评论内容
	 * @return commentcontent
	 */
	public String getCommentcontent() {
		return commentcontent;
	}
	/**赞标识，为1表示用户为该评论点赞过
	 * @return islike
	 */
	public int getIslike() {
		return islike;
	}
	/**赞数
	 * @return likesnum
	 */
	public int getLikesnum() {
		return likesnum;
	}
	/**被回复的人的用户信息，没有则不显示
	 * @return reply_userinfo
	 */
	public UserInfo getReply_userinfo() {
		return reply_userinfo;
	}
	
	/**返回评论状态
	 * @return status
	 */
	public int getStatus() {
		return status;
	}
	/**评论者信息
	 * @return userinfo
	 */
	public UserInfo getUserinfo() {
		return userinfo;
	}
	/**视频评论id
	 * @return videocommentid
	 */
	public int getVideocommentid() {
		return videocommentid;
	}
	/**评论时间
	 * @param adddate adddate
	 */
	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}
	/**评论内容
	 * @param commentcontent commentcontent
	 */
	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}
	/**赞标识，为1表示用户为该评论点赞过
	 * @param islike islike
	 */
	public void setIslike(int islike) {
		this.islike = islike;
	}
	/**赞数
	 * @param likesnum likesnum
	 */
	public void setLikesnum(int likesnum) {
		this.likesnum = likesnum;
	}
	/**被回复的人的用户信息，没有则不显示
	 * @param reply_userinfo reply_userinfo
	 */
	public void setReply_userinfo(UserInfo reply_userinfo) {
		this.reply_userinfo = reply_userinfo;
	}
	
	/**设置评论状态
	 * @param status status
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**评论者信息
	 * @param userinfo userinfo
	 */
	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}
	/**视频评论id
	 * @param videocommentid videocommentid
	 */
	public void setVideocommentid(int videocommentid) {
		this.videocommentid = videocommentid;
	}
	
	
}
