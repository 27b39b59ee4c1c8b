/*
 * Groups the videos under one date in the featured result; ChoicenessRes.URLDecode calls URLDecode
 * here on each entry.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

public class ChoicenessVideoInfo {
	private int isFirst;
	private long videodate;
	private List<VideoInfo> videolist;
	
	/**
	 * A null list is skipped, and isFirst and videodate are numbers, so they need no decoding.
	 */
	public void URLDecode() {
		if(null != this.videolist) {
			for (VideoInfo videoInfo : videolist) {
				//解码
				videoInfo.URLDecode();
			}
		}
	}
	
	public int getIsFirst() {
		return isFirst;
	}
	public long getVideodate() {
		return videodate;
	}
	public List<VideoInfo> getVideolist() {
		return videolist;
	}
	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}
	public void setVideodate(long videodate) {
		this.videodate = videodate;
	}
	public void setVideolist(List<VideoInfo> videolist) {
		this.videolist = videolist;
	}
	
	
}
