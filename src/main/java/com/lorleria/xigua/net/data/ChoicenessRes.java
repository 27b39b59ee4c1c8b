package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

/**
 * 精选结果
 */
public class ChoicenessRes extends CommonRes{
	private List<BannerInfo> bannerlist;//banner列表
	private List<GatherInfo> gatherlist;//视频集列表
	private List<UserListInfo> userlist;//用户列表
	private List<ChannelListInfo> channellist;//频道列表
	/**
	 * Each data entry is a ChoicenessVideoInfo that wraps a videodate and its own video list, so
	 * decoding goes one level deeper.
	 */
	private List<ChoicenessVideoInfo> data;//视频列表
	/**
	 * isFirstLoad is an int flag, not a boolean, and is never decoded.
	 */
	private int isFirstLoad;//是否第一次加载
	//设置则表示还有后续内容
	private String context;

	/**
	 * Decodes the cursor, then videos, banners, video sets, channels and users. Each list is
	 * skipped when null, but the elements inside must be non-null.
	 */
	@Override
	public void URLDecode() {
		super.URLDecode();
		context = AppPaths.decodeUrl(context);
		//解码视频数据
		if(null != this.data) {
			for (ChoicenessVideoInfo choicenessVideoInfo : data) {
				choicenessVideoInfo.URLDecode();
			}
		}
		if(null != this.bannerlist) {
			for (BannerInfo bannerInfo : this.bannerlist) {
				bannerInfo.URLDecode();
			}
		}
		if(null != this.gatherlist) {
			for (GatherInfo gatherInfo : this.gatherlist) {
				gatherInfo.URLDecode();
			}
		}
		if(null != this.channellist) {
			for (ChannelListInfo channelListInfo : this.channellist) {
				channelListInfo.URLDecode();
			}
		}
		if(null != this.userlist) {
			for (UserListInfo userListInfo : this.userlist) {
				userListInfo.URLDecode();
			}
		}
	}

	/**banner列表
	 * @return bannerlist
	 */
	public List<BannerInfo> getBannerlist() {
		return bannerlist;
	}
	
	/**频道列表
	 * @return channellist
	 */
	public List<ChannelListInfo> getChannellist() {
		return channellist;
	}
	
	/**后续内容
	 * @return context
	 */
	public String getContext() {
		return context;
	}
	
	/**视频列表
	 * @return data
	 */
	public List<ChoicenessVideoInfo> getData() {
		return data;
	}
	
	/**视频集列表
	 * @return gatherlist
	 */
	public List<GatherInfo> getGatherlist() {
		return gatherlist;
	}
	
	/**是否第一次加载
	 * @return isFirstLoad
	 */
	public int getIsFirstLoad() {
		return isFirstLoad;
	}
	
	/**用户列表
	 * @return userlist
	 */
	public List<UserListInfo> getUserlist() {
		return userlist;
	}
	
	/**设置banner列表
	 * @param bannerlist bannerlist
	 */
	public void setBannerlist(List<BannerInfo> bannerlist) {
		this.bannerlist = bannerlist;
	}
	
	/**设置频道列表
	 * @param channellist channellist
	 */
	public void setChannellist(List<ChannelListInfo> channellist) {
		this.channellist = channellist;
	}
	
	/**设置后续内容
	 * @param context context
	 */
	public void setContext(String context) {
		this.context = context;
	}
	
	/**设置视频列表
	 * @param data data
	 */
	public void setData(List<ChoicenessVideoInfo> data) {
		this.data = data;
	}
	
	/**设置视频集列表
	 * @param gatherlist gatherlist
	 */
	public void setGatherlist(List<GatherInfo> gatherlist) {
		this.gatherlist = gatherlist;
	}
	
	/**设置是否第一次加载
	 * @param isFirstLoad isFirstLoad
	 */
	public void setIsFirstLoad(int isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}
	
	/**设置用户列表
	 * @param userlist userlist
	 */
	public void setUserlist(List<UserListInfo> userlist) {
		this.userlist = userlist;
	}

	
}
