package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

/**
 * 广告
 */
public class BannerInfo{
	//推荐内容id
	private String reccontentid;
	//推荐类型 0：视频
	//	 * 1:频道
	//	 * 2:H5
	//	 * 3:活动
	private int rectype;
	//推荐标题
	private String title;
	//图片地址
	private String iconurl;
	//跳转到点播页面的url
	private String scheme;
	// 版本号
	private String ver;
	//	视频的url路径
	private String videourl;
	//	视频的二级标题
	private String title_second;
	//画质的地址
	private String videopix;
	
	/**
	 * 对各字段进行URL解码
	 */
	public void URLDecode() {
		// Decodes all eight string fields in place, overwriting the received values. rectype is
		// numeric and is not touched. No field is null-checked here, so a missing value goes
		// straight to AppPaths.decodeUrl.
		reccontentid = AppPaths.decodeUrl(reccontentid);
		title = AppPaths.decodeUrl(title);
		iconurl = AppPaths.decodeUrl(iconurl);
		scheme = AppPaths.decodeUrl(scheme);
		ver = AppPaths.decodeUrl(ver);
		videourl = AppPaths.decodeUrl(videourl);
		title_second = AppPaths.decodeUrl(title_second);
		videopix = AppPaths.decodeUrl(videopix);
	}
	
	/**图片地址
	 * @return iconurl
	 */
	public String getIconurl() {
		return iconurl;
	}
	
	/**推荐内容id
	 * @return reccontentid
	 */
	public String getReccontentid() {
		return reccontentid;
	}
	
	/**推荐类型 0：视频
	 * 1:频道
	 * 2:H5
	 * 3:活动
	 * @return rectype
	 */
	public int getRectype() {
		return rectype;
	}
	/**跳转到点播页面的url
	 * @return scheme
	 */
	public String getScheme() {
		return scheme;
	}
	
	
	/**标题
	 * @return title
	 */
	public String getTitle() {
		return title;
	}
	
	/**视频二级标题
	 * @return title_second
	 */
	public String getTitle_second() {
		return title_second;
	}
	
	/**版本号
	 * @return ver
	 */
	public String getVer(){
		return ver;
	}


	/**画质的地址
	 * @return videopix
	 */
	public String getVideopix() {
		return videopix;
	}

	/**视频的url路径
	 * @return videourl
	 */
	public String getVideourl() {
		return videourl;
	}

	/**图片地址
	 * @param iconurl iconurl
	 */
	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	/**推荐内容id
	 * @param reccontentid reccontentid
	 */
	public void setReccontentid(String reccontentid) {
		this.reccontentid = reccontentid;
	}

	/**推荐类型 0：视频 1:频道  2:H5   3:活动
	 * @param rectype rectype
	 */
	public void setRectype(int rectype) {
		// Only 0 to 3 have listed meanings. This setter accepts any int and does no range check.
		this.rectype = rectype;
	}

	/**跳转到点播页面的url
	 * @param scheme scheme
	 */
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	/**标题
	 * @param title title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**视频的二级标题
	 * @param title_second title_second
	 */
	public void setTitle_second(String title_second) {
		this.title_second = title_second;
	}

	/**版本号
	 * @param ver 版本号
	 */
	public void setVer(String ver) {
		this.ver = ver;
	}
	
	/**画质的地址
	 * @param videopix videopix
	 */
	public void setVideopix(String videopix) {
		this.videopix = videopix;
	}
  
	/**视频的url路径
	 * @param videourl videourl
	 */
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	
}
