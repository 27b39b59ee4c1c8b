/*
 * Request parameters with a dynamic id, comment text and a dynamiccommentid. URLEncode encodes the
 * inherited fields and then commentcontent in place. After that call, getCommentcontent returns
 * the encoded text rather than the string that was set, and a second call would encode it again.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

public class SubmitDynamicCommentParam extends CommonParam {
	private int dynamicid;
	private String commentcontent;
	private int dynamiccommentid;
	
	public SubmitDynamicCommentParam(Context context) {
		super(context);
	}
	
	@Override
	public void URLEncode() {
		super.URLEncode();
		commentcontent = AppPaths.encodeUrl(commentcontent);
	}

	public String getCommentcontent() {
		return commentcontent;
	}
	public int getDynamiccommentid() {
		return dynamiccommentid;
	}
	public int getDynamicid() {
		return dynamicid;
	}
	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}
	public void setDynamiccommentid(int dynamiccommentid) {
		this.dynamiccommentid = dynamiccommentid;
	}
	public void setDynamicid(int dynamicid) {
		this.dynamicid = dynamicid;
	}
}
