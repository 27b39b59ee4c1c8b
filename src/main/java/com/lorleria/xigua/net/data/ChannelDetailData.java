/*
 * Pairs a channel's detail with its video list, as carried inside ChannelDetailRes, whose
 * URLDecode calls the URLDecode here to decode both in place.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

public class ChannelDetailData {
	/**
	 * These fields have no access modifier, so classes in this package can reach them without the
	 * getters.
	 */
	ChannelInfo channeldetail;
	List<VideoInfo> videolist;
	
	/**
	 * 解码视频列表和频道详情
	 */
	public void URLDecode() {
		// Either part may be missing: a null list or a null detail is skipped.
		if(null != this.videolist) {
			for (VideoInfo videoInfo : videolist) {
				videoInfo.URLDecode();
			}
		}
		if(null != this.channeldetail) {
			this.channeldetail.URLDecode();
		}
	}
	
	/**获取频道详情
	 * @return channeldetail
	 */
	public ChannelInfo getChanneldetail() {
		return channeldetail;
	}
	
	/**获取视频列表
	 * @return videolist
	 */
	public List<VideoInfo> getVideolist() {
		return videolist;
	}
	
	/**设置频道详情
	 * @param channeldetail channeldetail
	 */
	public void setChanneldetail(ChannelInfo channeldetail) {
		this.channeldetail = channeldetail;
	}
	
	/**设置视频列表
	 * @param videolist videolist
	 */
	public void setVideolist(List<VideoInfo> videolist) {
		this.videolist = videolist;
	}
}
