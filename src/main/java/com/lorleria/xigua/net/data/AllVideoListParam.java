package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * 全部视频列表的参数
 */
public class AllVideoListParam extends CommonParam{
	//其值为返回结果的context值；若要获得最近发布的数据，则context参数无需赋值
	private String context;
	//其值为返回结果的context_pre值；若要获得最近发布的数据，则context_pre参数无需赋值
	private String context_pre;
	//0表示下拉；1表示上拉；
	private int direction;
	//分页大小
	private int pagesize;
	//视频的时间戳，用于定位
	private long videodate;

	/**
	 * 全部视频列表参数构造函数
	 * @param context
	 */
	public AllVideoListParam(Context context) {
		super(context);
	}

	/**
	 * Only the two paging cursors are strings. direction, pagesize and videodate are numbers and
	 * are sent as they are.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		// Leave both cursors unset (null) to fetch the most recent data. Otherwise copy them from
		// the matching fields of the last AllVideoListRes: context goes to the next page,
		// context_pre to the previous one.
		context = AppPaths.encodeUrl(context);
		context_pre = AppPaths.encodeUrl(context_pre);
	}

	/**
	 * 获取下一页用
	 * @return context
	 */
	public String getContext() {
		return context;
	}

	/**
	 * 获取上一页用
	 * @return context_pre
	 */
	public String getContext_pre() {
		return context_pre;
	}

	/**
	 * 方向
	 * @return direction
	 */
	public int getDirection() {
		return direction;
	}
	
	/**
	 * 分页大小
	 * @return pagesize
	 */
	public int getPagesize() {
		return pagesize;
	}

	/**
	 * 视频的时间戳，用于定位
	 * @return videodate
	 */
	public long getVideodate() {
		return videodate;
	}

	/**
	 * 获取下一页用
	 * @param context context
	 */
	public void setContext(String context) {
		this.context = context;
	}
	
	/**
	 * 获取上一页用
	 * @param context_pre context_pre
	 */
	public void setContext_pre(String context_pre) {
		this.context_pre = context_pre;
	}
	
	/**
	 * 设置方向
	 * @param direction direction
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	/**
	 * 设置大小
	 * @param pagesize pagesize
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	
	/**
	 * 设置视频的时间戳
	 * @param videodate videodate
	 */
	public void setVideodate(long videodate) {
		this.videodate = videodate;
	}
	
}
