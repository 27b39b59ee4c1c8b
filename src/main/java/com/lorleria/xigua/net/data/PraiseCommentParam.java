/*
 * Request parameters for a video comment: the comment id, an oper code and the id of the user who
 * wrote the comment. All three are ints, so the class adds no URLEncode override.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class PraiseCommentParam extends CommonParam {
	private int videocommentid;
	private int oper;
	private int comment_userid; // 留言用户id
	
	public PraiseCommentParam(Context context) {
		super(context);
	}

	public int getComment_userid() {
		return comment_userid;
	}
	public int getOper() {
		return oper;
	}
	public int getVideocommentid() {
		return videocommentid;
	}
	public void setComment_userid(int comment_userid) {
		this.comment_userid = comment_userid;
	}
	public void setOper(int oper) {
		this.oper = oper;
	}
	public void setVideocommentid(int videocommentid) {
		this.videocommentid = videocommentid;
	}
}
