/*
 * Comment page response made of a paging cursor and a list of CommentInfo.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

/**
 * 视频评论
 * 
 */
public class VideoCommentRes extends CommonRes 
{
	private String context; //翻页游标
	private List<CommentInfo> data; //评论列表
	
	/**
	 * Decodes the inherited fields, then the cursor, then each comment in list order. A null list
	 * is skipped, but a null entry inside the list would throw NullPointerException.
	 */
	@Override
	public void URLDecode() 
	{
		super.URLDecode();
		
		context = AppPaths.decodeUrl(context);
		
		if (data != null)
		{
			for (CommentInfo videoInfo : data)
			{
				videoInfo.URLDecode();
			}
		}
	}
	
	public String getContext() {
		return context;
	}
	public List<CommentInfo> getData() {
		return data;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setData(List<CommentInfo> data) {
		this.data = data;
	}
}
