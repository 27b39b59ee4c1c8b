/*
 * Wraps a cursor and a VideoDetailDataInfo. URLDecode decodes the inherited fields, then the
 * cursor, then hands the payload its own decode, skipping it when it is null.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

/**
 * 视频主页 
 * 
 */
public class VideoDetailRes extends CommonRes 
{
	private String context; //翻页游标
	private VideoDetailDataInfo data;
	
	@Override
	public void URLDecode() 
	{
		super.URLDecode();
		
		context = AppPaths.decodeUrl(context);
		
		if (data != null)
		{
			data.URLDecode();
		}
	}
	
	public String getContext() {
		return context;
	}
	public VideoDetailDataInfo getData() {
		return data;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setData(VideoDetailDataInfo data) {
		this.data = data;
	}
	
	
}
