/*
 * Carries one video's metadata, counters and flags, and can be passed between Android components
 * as a Parcelable. URLDecode rewrites the string fields and any nested comments in place once the
 * object is filled. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order. The comment list is decoded but never parceled, so a copy rebuilt from a Parcel has
 * a null commentlist.
 */
package com.lorleria.xigua.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class VideoInfo implements Parcelable
{
	private int videoid;		// 视频ID	videoid
	private String title;		// 标题	title
	private String iconurl;		// 视频封面	iconurl
	
	private String videourl;	// 播放地址	videourl
	private String videopix;	// 视频像素	videopix
	private int channelid;		// 频道ID	channelid
	private String channelname;	// 频道名	channelname
	
	private String channelicon;	// 频道头像	channelicon

	private int playnum;		// 播放数量	playnum
	private int likesnum;		// 点赞数量	likesnum
	private int commentnum;		// 评论数量	commentnum
	private int duration;		// 时长	duration
	private int islike;			//是否已经喜欢 1:是 0:否--
	private int iscollect;		//是否已经收藏 1:是 0:否--
	private int isfocuschannel;	//是否已经加级 1:是 0:否
	private String trace_id;	// 追踪ID
	private int beginplay;		// 播放开始时间戳 本地用到
	private int endplay;		// 上次播放结束时间戳, 单位＝毫秒 本地用到
	
	/**
	 * Being a long, it is written and read with writeLong and readLong rather than the int calls
	 * used for the other numeric fields.
	 */
	private long videodate; //创造时间戳
	private String videodesc; //视频描述
	
	/**
	 * Not part of the Parcel format; it is filled only through setCommentlist.
	 */
	private List<CommentInfo> commentlist;
	
	/**
	 * Declared explicitly because the Parcel constructor removes Java's implicit no-argument
	 * constructor. It leaves every field at its default of 0 or null.
	 */
	public VideoInfo()
	{
	}
	
	/**
	 * Decodes the eight string fields, then each nested comment. Numeric fields are untouched, and
	 * a null commentlist is skipped.
	 */
	public void URLDecode()
	{
		title = AppPaths.decodeUrl(title);
		iconurl = AppPaths.decodeUrl(iconurl);
		videourl = AppPaths.decodeUrl(videourl);
		channelname = AppPaths.decodeUrl(channelname);
		videopix = AppPaths.decodeUrl(videopix);
		channelicon = AppPaths.decodeUrl(channelicon);
		trace_id = AppPaths.decodeUrl(trace_id);
		videodesc = AppPaths.decodeUrl(videodesc);
		
		if (commentlist != null)
		{
			for (CommentInfo commentInfo : commentlist)
			{
				commentInfo.URLDecode();
			}
		}
	}
	
	public int getBeginplay() {
		return beginplay;
	}
	
	public String getChannelicon() {
		return channelicon;
	}
	
	public int getChannelid() {
		return channelid;
	}
	
	public String getChannelname() {
		return channelname;
	}
	
	public List<CommentInfo> getCommentlist() {
		return commentlist;
	}
	
	public int getCommentnum() {
		return commentnum;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public int getEndplay() {
		return endplay;
	}
	
	/**
	 * Appends a fixed suffix to the stored value, so this getter never returns exactly what was
	 * set. A null iconurl yields the text "null" followed by the suffix, and passing the result
	 * back to setIconurl would add the suffix twice. The Parcel methods use the raw field, so
	 * parceling does not add it.
	 */
	public String getIconurl() {
			return iconurl + "@1080w_1l_1wh.jpg";
	}
	
	public int getIscollect() {
		return iscollect;
	}
	
	public int getIsfocuschannel() {
		return isfocuschannel;
	}
	
	public int getIslike() {
		return islike;
	}
	
	public int getLikesnum() {
		return likesnum;
	}
	
	public int getPlaynum() {
		return playnum;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getTrace_id() {
		return trace_id;
	}
	public long getVideodate() {
		return videodate;
	}

	public String getVideodesc() {
		return videodesc;
	}

	public int getVideoid() {
		return videoid;
	}
	
	public String getVideopix() {
		return videopix;
	}
	
	public String getVideourl() {
		return videourl;
	}
	
	public void setBeginplay(int beginplay) {
		this.beginplay = beginplay;
	}
	
	public void setChannelicon(String channelicon) {
		this.channelicon = channelicon;
	}
	
	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
	
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	
	public void setCommentlist(List<CommentInfo> commentlist) {
		this.commentlist = commentlist;
	}
	
	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setEndplay(int endplay) {
		this.endplay = endplay;
	}
	
	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
	
	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}
	
	public void setIsfocuschannel(int isfocuschannel) {
		this.isfocuschannel = isfocuschannel;
	}
	
	public void setIslike(int islike) {
		this.islike = islike;
	}
	
	public void setLikesnum(int likesnum) {
		this.likesnum = likesnum;
	}
	
	public void setPlaynum(int playnum) {
		this.playnum = playnum;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTrace_id(String trace_id) {
		this.trace_id = trace_id;
	}

	public void setVideodate(long videodate) {
		this.videodate = videodate;
	}

	public void setVideodesc(String videodesc) {
		this.videodesc = videodesc;
	}

	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
	
	public void setVideopix(String videopix) {
		this.videopix = videopix;
	}
	
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances;
	 * createFromParcel defers to the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>()
	{
		@Override
		public VideoInfo createFromParcel(Parcel in) {
			return new VideoInfo(in);
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: ints with readInt, strings
	 * with readString, and the long videodate second to last. A change on one side must be made at
	 * the same position on the other, or every later field reads shifted data.
	 */
	protected VideoInfo(Parcel in)
	{
		videoid = in.readInt();
		title = in.readString();
		iconurl = in.readString();
		videourl = in.readString();
		videopix = in.readString();
		channelid = in.readInt();
		channelname = in.readString();
		channelicon = in.readString();
		playnum = in.readInt();
		likesnum = in.readInt();
		commentnum = in.readInt();
		duration = in.readInt();
		islike = in.readInt();
		iscollect = in.readInt();
		isfocuschannel = in.readInt();
		trace_id = in.readString();
		beginplay = in.readInt();
		endplay = in.readInt();
		
		videodate = in.readLong();
		videodesc = in.readString();
	}

	/**
	 * Zero declares that the written data holds no file descriptors.
	 */
	@Override
	public int describeContents() 
	{
		return 0;
	}

	/**
	 * Writes twenty fields and leaves commentlist out. A null string is written as null, and
	 * readString gives it back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeInt(videoid);
		dest.writeString(title);
		dest.writeString(iconurl);
		dest.writeString(videourl);
		dest.writeString(videopix);
		dest.writeInt(channelid);
		dest.writeString(channelname);
		dest.writeString(channelicon);
		dest.writeInt(playnum);
		dest.writeInt(likesnum);
		dest.writeInt(commentnum);
		dest.writeInt(duration);
		dest.writeInt(islike);
		dest.writeInt(iscollect);
		dest.writeInt(isfocuschannel);
		dest.writeString(trace_id);
		dest.writeInt(beginplay);
		dest.writeInt(endplay);
		
		dest.writeLong(videodate);
		dest.writeString(videodesc);
	}
}
