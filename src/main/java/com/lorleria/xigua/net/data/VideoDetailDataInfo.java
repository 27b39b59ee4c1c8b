/*
 * Payload of a video detail response: the video itself, recommended videos, and regular and hot
 * comment lists. URLDecode walks all four parts, so one call on this object decodes everything
 * nested in it, including each VideoInfo's own comment list.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

public class VideoDetailDataInfo 
{
	private List<CommentInfo> commentlist;
	private List<CommentInfo> hotcommentlist;
	private List<VideoInfo> recommendvideolist;
	private VideoInfo videodetail;
	
	/**
	 * Each part is checked for null on its own, so a missing part does not stop the others from
	 * being decoded. An empty list simply loops zero times.
	 */
	public void URLDecode()
	{
		if (videodetail != null)
		{
			videodetail.URLDecode();
		}
		
		if (recommendvideolist != null)
		{
			for (VideoInfo videoInfo : recommendvideolist)
			{
				videoInfo.URLDecode();
			}
		}
		
		if (commentlist != null)
		{
			for (CommentInfo commentInfo : commentlist)
			{
				commentInfo.URLDecode();
			}
		}
		
		if (hotcommentlist != null)
		{
			for (CommentInfo commentInfo : hotcommentlist)
			{
				commentInfo.URLDecode();
			}
		}
	}

	public List<CommentInfo> getCommentlist() {
		return commentlist;
	}

	public List<CommentInfo> getHotcommentlist() {
		return hotcommentlist;
	}

	public List<VideoInfo> getRecommendvideolist() {
		return recommendvideolist;
	}

	public VideoInfo getVideodetail() {
		return videodetail;
	}

	public void setCommentlist(List<CommentInfo> commentlist) {
		this.commentlist = commentlist;
	}

	public void setHotcommentlist(List<CommentInfo> hotcommentlist) {
		this.hotcommentlist = hotcommentlist;
	}

	public void setRecommendvideolist(List<VideoInfo> recommendvideolist) {
		this.recommendvideolist = recommendvideolist;
	}

	public void setVideodetail(VideoInfo videodetail) {
		this.videodetail = videodetail;
	}
	
	
}
