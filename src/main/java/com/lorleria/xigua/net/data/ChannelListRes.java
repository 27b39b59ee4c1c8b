package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

/**
 * 频道列表的结果
 */
public class ChannelListRes extends CommonRes{
	//	设置则表示还有后续内容
	private String context;
	//	返回的频道列表
	private List<ChannelListInfo> data;
	
	/**
	 * A non-null context means more channels follow; pass it to the next ChannelListParam. Each
	 * entry of data is decoded directly, so entries must be non-null.
	 */
	@Override
	public void URLDecode() {
		super.URLDecode();
		this.context = AppPaths.decodeUrl(context);
		if(null != data) {
			for (ChannelListInfo channelListInfo : data) {
				channelListInfo.URLDecode();
			}
		}
	}

	/**后续内容
	 * @return context
	 */
	public String getContext() {
		return context;
	}
	
	/**返回的频道列表
	 * @return data
	 */
	public List<ChannelListInfo> getData() {
		return data;
	}
	
	/**是否有后续内容
	 * @param context context
	 */
	public void setContext(String context) {
		this.context = context;
	}
	
	/**设置返回的频道列表
	 * @param data data
	 */
	public void setData(List<ChannelListInfo> data) {
		this.data = data;
	}
	
	
}
