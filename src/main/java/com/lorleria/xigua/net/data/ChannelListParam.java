package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * 获取频道列表的条件
 */
public class ChannelListParam extends CommonParam{
	//第一次请求不带或者为空；
	private String context;
	//0：拉取所有频道列表；1：拉取热门频道
	private int gettype;
	//拉取的分页大小
	private int pagesize;

	/**
	 * 获取频道列表的参数构造函数
	 * @param context
	 */
	public ChannelListParam(Context context) {
		super(context);
	}


	/**
	 * Only the cursor needs encoding. Leave it null or empty on the first request, then pass the
	 * context of the last ChannelListRes. gettype 0 pulls all channels and 1 pulls only popular
	 * ones.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		context = AppPaths.encodeUrl(context);
	}

	/**获取分页context，第一次请求不带或者为空
	 * @return context
	 */
	public String getContext() {
		return context;
	}
	
	/**获取是否热门频道
	 * @return gettype
	 */
	public int getGettype() {
		return gettype;
	}
	
	/**获取分页大小
	 * @return pagesize
	 */
	public int getPagesize() {
		return pagesize;
	}
	
	/**设置分页context，第一次请求不带或者为空
	 * @param context context
	 */
	public void setContext(String context) {
		this.context = context;
	}
	
	/**设置是否热门频道
	 * @param gettype  gettype
	 */
	public void setGettype(int gettype) {
		this.gettype = gettype;
	}
	
	/**设置分页大小
	 * @param pagesize pagesize
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	
}
