package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * 频道详情参数
 */
public class ChannelDetailParam extends CommonParam{
	//频道id
	private int channelid;
	//	拉取的分页大小
	private int pagesize;
	//以下拉为例，第一次拉取不带该字段；后续的每次将返回数据中的context作为请求参数传给后台
	private String context;
	
	/**
	 * 频道详情参数构造函数
	 * @param context
	 */
	public ChannelDetailParam(Context context) {
		super(context);
	}

	/**
	 * Only the cursor is a string; channelid and pagesize are sent unencoded. On the first pull
	 * leave context null, and afterwards pass the context of the previous ChannelDetailRes.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		this.context = AppPaths.encodeUrl(this.context);
	}

	/**获取频道id
	 * @return channelid
	 */
	public int getChannelid() {
		return channelid;
	}
	
	/**以下拉为例，第一次拉取不带该字段；后续的每次将返回数据中的context作为请求参数传给后台
	 * @return context
	 */
	public String getContext() {
		return context;
	}
	
	/**获取分页大小
	 * @return pagesize
	 */
	public int getPagesize() {
		return pagesize;
	}

	/**设置频道id
	 * @param channelid channelid
	 */
	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
	
	/**以下拉为例，第一次拉取不带该字段；后续的每次将返回数据中的context作为请求参数传给后台
	 * @param context context
	 */
	public void setContext(String context) {
		this.context = context;
	}
	
	/**设置分页大小
	 * @param pagesize pagesize
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	
}
