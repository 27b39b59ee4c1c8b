package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

/**
 * 频道信息
 */
public class ChannelInfo {
	private int channelid;//	频道id
	private String channelname;//	频道名称
	private String  channeldesc;//	频道简介
	private String channelicon;//	频道头像
	private int focusnum;// 	关注数
	private int isfocus;//	是否关注
	/**
	 * count_video has two meanings. Zero or more is a video count; a negative value counts
	 * channels pending review, so -1 means one is pending. Check the sign before showing it as a
	 * count.
	 */
	private int count_video; // 视频数量，为负代表还有待审频道，如-1代表有1个待审频道
	/**
	 * 返回解码后的数据
	 */
	public void URLDecode() {
		// Only the string fields are decoded. channelid, focusnum, isfocus and count_video are
		// numbers and are kept as received.
		this.channelname = AppPaths.decodeUrl(this.channelname);
		this.channeldesc = AppPaths.decodeUrl(this.channeldesc);
		this.channelicon = AppPaths.decodeUrl(this.channelicon);
	}
	/**获取频道简介
	 * @return channeldesc
	 */
	public String getChanneldesc() {
		return channeldesc;
	}
	/**获取频道头像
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
	
	/**获取频道名称
	 * @return channelname
	 */
	public String getChannelname() {
		return channelname;
	}
	/**获取视频数量，为负代表还有待审频道，如-1代表有1个待审频道
	 * @return count_video
	 */
	public int getCount_video() {
		return count_video;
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
	
	/**设置频道简介
	 * @param channeldesc channeldesc
	 */
	public void setChanneldesc(String channeldesc) {
		this.channeldesc = channeldesc;
	}
	
	/**设置频道头像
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
	
	/**设置频道名称
	 * @param channelname channelname
	 */
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	
	/**设置视频数量，为负代表还有待审频道，如-1代表有1个待审频道
	 * @param count_video count_video
	 */
	public void setCount_video(int count_video) {
		this.count_video = count_video;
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
	
}
