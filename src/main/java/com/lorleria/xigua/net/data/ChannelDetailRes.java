package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

/**
 * 频道详情结果
 */
public class ChannelDetailRes extends CommonRes{
	private String context;
	private ChannelDetailData data;
	
	/**
	 * The cursor sits at this level, not inside data, and it is what the next ChannelDetailParam
	 * needs. A null data is skipped.
	 */
	@Override
	public void URLDecode() {
		super.URLDecode();
		this.context = AppPaths.decodeUrl(this.context);
		if(null != this.data) {
			this.data.URLDecode();
		}
	}

	/**以下拉为例，第一次拉取不带该字段；后续的每次将返回数据中的context作为请求参数传给后台
	 * @return context
	 */
	public String getContext() {
		return context;
	}
	
	/**获取返回结果
	 * @return data
	 */
	public ChannelDetailData getData() {
		return data;
	}
	
	/**设置context
	 * @param context context
	 */
	public void setContext(String context) {
		this.context = context;
	}
	
	/**设置返回结果
	 * @param data data
	 */
	public void setData(ChannelDetailData data) {
		this.data = data;
	}
	
}
