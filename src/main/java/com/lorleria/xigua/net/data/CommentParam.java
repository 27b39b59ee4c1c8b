package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * 视频评论参数
 */
public class CommentParam extends CommonParam{
	private String commentcontent;//	评论内容
	/**
	 * -1 marks a comment on the video itself. The int default is 0, so set -1 explicitly for a
	 * top-level comment.
	 */
	private int videocommentid;//	评论的评论id，-1表示对视频本身的评论
	private int videoid;//	被评论的视频id
	/**
	 * 视频评论参数
	 * @param context
	 */
	public CommentParam(Context context) {
		super(context);
	}

	/**
	 * Only the comment text is encoded; both ids are sent as numbers. Encoding overwrites
	 * commentcontent, so keep a copy if the raw text is needed after sending.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		this.commentcontent = AppPaths.encodeUrl(this.commentcontent);
	}

	/**获取评论内容
	 * @return commentcontent
	 */
	public String getCommentcontent() {
		return commentcontent;
	}
	
	/**获取评论的评论id，-1表示对视频本身的评论
	 * @return videocommentid
	 */
	public int getVideocommentid() {
		return videocommentid;
	}
	
	/**被评论的视频id
	 * @return videoid
	 */
	public int getVideoid() {
		return videoid;
	}

	/**设置评论内容
	 * @param commentcontent commentcontent
	 */
	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}
	
	/**设置评论的评论id，-1表示对视频本身的评论
	 * @param videocommentid videocommentid
	 */
	public void setVideocommentid(int videocommentid) {
		this.videocommentid = videocommentid;
	}
	
	/**设置被评论的视频id
	 * @param videoid videoid
	 */
	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
	
	
}
