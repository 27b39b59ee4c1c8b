package com.lorleria.xigua.net.data;

import android.content.Context;

import java.util.List;

/**
 * 收藏视频的参数
 */
public class CollectVideoParam  extends CommonParam{
	//操作类型；1：收藏；0：取消收藏
	private int oper;
	//视频id列表
	private List<Integer> videoidlist;

	/**
	 * 收藏视频的参数构造函数
	 * @param context
	 */
	public CollectVideoParam(Context context) {
		super(context);
	}

	/**获取操作类型
	 * @return oper
	 */
	public int getOper() {
		return oper;
	}
	
	/**获取视频id列表
	 * @return videoidlist
	 */
	public List<Integer> getVideoidlist() {
		return videoidlist;
	}
	
	/**设置操作类型
	 * @param oper oper
	 */
	public void setOper(int oper) {
		this.oper = oper;
	}
	
	/**设置视频id列表
	 * @param videoidlist videoidlist
	 */
	public void setVideoidlist(List<Integer> videoidlist) {
		// One oper value applies to the whole list. The list is stored as given, and nothing is
		// encoded because the ids are integers.
		this.videoidlist = videoidlist;
	}
	
	
}
