package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

/**
 * 频道列表
 */
public class ChannelListInfo {
	private int channelid;//	频道id
	private String channelname;//	频道名
	private String channeldesc;//	频道简介
	private String channelicon;//	频道图标
	private int focusnum;//	关注数
	private int isfocus;//	是否关注
	/**
	 * These are the same channel fields as in ChannelInfo, without count_video, plus the channel's
	 * videos. isfocus is an int flag, not a boolean.
	 */
	private List<VideoInfo> video_list;//	频道下的视频列表
	
	/**
	 * 返回解码后的数据
	 */
	public void URLDecode() {
		// Decodes the three string fields, then every video. A null video_list is skipped, but its
		// entries must be non-null. Numeric fields stay as received.
		this.channelname = AppPaths.decodeUrl(this.channelname);
		this.channeldesc = AppPaths.decodeUrl(this.channeldesc);
		this.channelicon = AppPaths.decodeUrl(this.channelicon);
		if(null != video_list) {
			for (VideoInfo videoInfo : video_list) {
				videoInfo.URLDecode();
			}
		}
	}
	
	/**获取频道简介
	 * @return channeldesc
	 */
	public String getChanneldesc() {
		return channeldesc;
	}
	
	/**获取频道图标
	 * @return channelicon
	 */
	public String getChannelicon() {
		return channelicon;
	}
	
	/**获取频道id
	 * @return channelid
	 */
	public int getChannelid() {
		return channelid;
	}
	
	/**获取频道名
	 * @return channelname
	 */
	public String getChannelname() {
		return channelname;
	}
	
	/**获取关注数
	 * @return focusnum
	 */
	public int getFocusnum() {
		return focusnum;
	}
	
	/**获取是否关注
	 * @return isfocus
	 */
	public int getIsfocus() {
		return isfocus;
	}
	
	/**获取频道下的视频列表
	 * @return video_list
	 */
	public List<VideoInfo> getVideo_list() {
		return video_list;
	}
	
	/**设置频道简介
	 * @param channeldesc channeldesc
	 */
	public void setChanneldesc(String channeldesc) {
		this.channeldesc = channeldesc;
	}
	
	/**设置频道图标
	 * @param channelicon channelicon
	 */
	public void setChannelicon(String channelicon) {
		this.channelicon = channelicon;
	}
	
	/**设置频道id
	 * @param channelid channelid
	 */
	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
	
	/**设置频道名
	 * @param channelname channelname
	 */
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	
	/**设置关注数
	 * @param focusnum focusnum
	 */
	public void setFocusnum(int focusnum) {
		this.focusnum = focusnum;
	}
	
	/**设置是否关注
	 * @param isfocus isfocus
	 */
	public void setIsfocus(int isfocus) {
		this.isfocus = isfocus;
	}
	
	/**设置频道下的视频列表
	 * @param video_list video_list
	 */
	public void setVideo_list(List<VideoInfo> video_list) {
		this.video_list = video_list;
	}
}
