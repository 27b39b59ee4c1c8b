package com.lorleria.xigua.net.data;

import android.content.Context;

/**
 * 收藏视频集的参数
 */
public class CollectGatherParam  extends CommonParam{
	//操作类型，1：收藏；0：取消收藏
	private int oper;
	/**
	 * Id of the video set to collect or uncollect. No URLEncode override is needed because both
	 * fields are ints.
	 */
	private int gatherid;

	/**
	 * 收藏视频集的参数构造函数
	 * @param context
	 */
	public CollectGatherParam(Context context) {
		super(context);
	}

	/**获取视频集id
	 * @return gatherid
	 */
	public int getGatherid() {
		return gatherid;
	}
	
	/**获取操作类型
	 * @return oper
	 */
	public int getOper() {
		return oper;
	}
	
	/**设置视频集id
	 * @param gatherid gatherid
	 */
	public void setGatherid(int gatherid) {
		this.gatherid = gatherid;
	}
	
	/**设置操作类型
	 * @param oper  oper
	 */
	public void setOper(int oper) {
		this.oper = oper;
	}
}
