package com.lorleria.xigua.net.data;

import android.content.Context;

import java.util.List;

/**
 * 批量关注多个用户
 */
public class BatchOperUserParam extends CommonParam {
	//批量操作类型，1：批量关注，0：批量取消
	private int oper;
	//用户id列表
	private List<Integer> focus_useridlist;

	/**
	 * 批量操作关注用户的参数构造函数
	 * @param context
	 */
	public BatchOperUserParam(Context context) {
		super(context);
	}
	
	/**返回用户id列表
	 * @return focus_useridlist
	 */
	public List<Integer> getFocus_useridlist() {
		return focus_useridlist;
	}

	/**返回批量操作类型
	 * @return oper
	 */
	public int getOper() {
		return oper;
	}

	/**设置的用户id列表
	 * @param focus_useridlist focus_useridlist
	 */
	public void setFocus_useridlist(List<Integer> focus_useridlist) {
		this.focus_useridlist = focus_useridlist;
	}
	
	/**设置批量操作类型
	 * @param oper oper
	 */
	public void setOper(int oper) {
		// oper 1 follows every user in focus_useridlist and 0 unfollows them. All fields are
		// integers, so no URLEncode override is needed.
		this.oper = oper;
	}
}
