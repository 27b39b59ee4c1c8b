package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

/**
 * 全部视频列表的结果
 */
public class AllVideoListRes extends CommonRes{
	//用于获取下一页的context，取到头时为-1，前面取到头时不存在此字段
	private String context;
	//用于获取上一页的context，取到头为-1，后面取到头时不存在此字段
	private String context_pre;
	//返回的数据
	private List<VideoInfo> data;
	
	/**
	 * Decodes both cursors, then every video. A null list is skipped, but its entries are decoded
	 * directly, so each one must be non-null.
	 */
	@Override
	public void URLDecode() {
		super.URLDecode();
		// A cursor of -1 means paging in that direction has reached its end. A cursor missing from
		// the response stays null.
		context = AppPaths.decodeUrl(context);
		context_pre = AppPaths.decodeUrl(context_pre);
		//解码视频数据
		if(null != this.data) {
			for (VideoInfo videoInfo : data) {
				videoInfo.URLDecode();
			}
		}
	}
	
	/**
	 * 下一页
	 * @return context
	 */
	public String getContext() {
		return context;
	}
	
	/**
	 * 上一页
	 * @return context_pre
	 */
	public String getContext_pre() {
		return context_pre;
	}
	
	/**
	 * 视频数据
	 * @return data
	 */
	public List<VideoInfo> getData() {
		return data;
	}
	
	/**
	 * 下一页
	 * @param context context
	 */
	public void setContext(String context) {
		this.context = context;
	}
	
	/**
	 * 上一页
	 * @param context_pre context_pre
	 */
	public void setContext_pre(String context_pre) {
		this.context_pre = context_pre;
	}
	
	/**
	 * 视频数据
	 * @param data data
	 */
	public void setData(List<VideoInfo> data) {
		this.data = data;
	}
}
