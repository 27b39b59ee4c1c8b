/*
 * Paging request for the comments on one video: context holds the cursor, pagesize the page length
 * and videoid the video. URLEncode encodes the inherited fields first, then the cursor string; the
 * two ints are left as they are.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * @description 视频评论
 */
public class VideoCommentParam extends CommonParam
{
	 private String context; //翻页游标
	 private int pagesize;//	页面长度:>1
	 private int videoid;//视频ID
	 
	public VideoCommentParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() 
	{
		 super.URLEncode();
		 context = AppPaths.encodeUrl(context);
	}

	public String getContext() {
		return context;
	}

	public int getPagesize() {
		return pagesize;
	}

	public int getVideoid() {
		return videoid;
	}

	public void setContext(String context) {
		this.context = context;
	}

	/**
	 * Stores the value as given; the >1 range noted on the field is not checked here.
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
	 
}
