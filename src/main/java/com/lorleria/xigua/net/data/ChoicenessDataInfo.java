/*
 * Describes one row of the featured page. The type field holds one of the four layout constants,
 * and the payload that matches it is set alongside: a video, lists of gathers, channels or users,
 * or a single channel. Nothing here checks a payload against the type, and nothing is decoded, so
 * callers fill the matching payload with objects that are already decoded.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

/**
 * 精选页面数据
 */
public class ChoicenessDataInfo {
	/**
	 * These are the values for type; a row built without setType counts as a video row.
	 */
	public static final int VIDEO_LAYOUT = 0;//视频
	public static final int GATHER_LAYOUT = 1;//视频集
	public static final int CHANNEL_LAYOUT = 2;//频道
	public static final int USER_LAYOUT = 3;//用户
	private VideoInfo videoInfo;
	/**
	 * Public and also reachable through its getter and setter; it stays "more" until setWhichDay
	 * replaces it.
	 */
	public String whichDay = "more";
	public static final String FIRST_DAY = "1";
	public static final String SECOND_DAY = "2";
	public static final String THIRD_DAY = "3";
	private List<GatherInfo> gatherlist;
	private List<ChannelListInfo> channellist;
	private List<UserListInfo> userlist;
	/**
	 * Holds a single channel, unlike channellist, which holds several.
	 */
	private ChannelListInfo channelinfo;
	private int type = VIDEO_LAYOUT;
	
	/**
	 * These are the values for position, which starts at POSITION_HEAD (0); POSITION_FIRST_HEAD is
	 * 3 even though it is declared last.
	 */
	public static final int POSITION_HEAD = 0;
	public static final int POSITION_MIDDLE = 1;
	public static final int POSITION_END = 2;
	public static final int POSITION_FIRST_HEAD = 3;
	private int position = POSITION_HEAD;
	
	public ChannelListInfo getChannelinfo() {
		return channelinfo;
	}
	public List<ChannelListInfo> getChannellist() {
		return channellist;
	}
	public List<GatherInfo> getGatherlist() {
		return gatherlist;
	}
	public int getPosition() {
		return position;
	}
	public int getType() {
		return type;
	}
	public List<UserListInfo> getUserlist() {
		return userlist;
	}
	public VideoInfo getVideoInfo() {
		return videoInfo;
	}
	public String getWhichDay() {
		return whichDay;
	}
	public void setChannelinfo(ChannelListInfo channelinfo) {
		this.channelinfo = channelinfo;
	}
	public void setChannellist(List<ChannelListInfo> channellist) {
		this.channellist = channellist;
	}
	public void setGatherlist(List<GatherInfo> gatherlist) {
		this.gatherlist = gatherlist;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserlist(List<UserListInfo> userlist) {
		this.userlist = userlist;
	}
	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}
	public void setWhichDay(String whichDay) {
		this.whichDay = whichDay;
	}
	
	
}
