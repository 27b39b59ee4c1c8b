package com.lorleria.xigua.net.data;

import android.content.Context;

import java.util.List;

/**
 * 批量操作关注频道的参数
 */
public class BatchOperParam extends CommonParam{
	//批量操作类型，1：批量关注，0：批量取消
	private int oper;
	//频道id列表
	private List<Integer> channelidlist;

	/**
	 * 批量操作关注频道的参数构造函数
	 * @param context
	 */
	public BatchOperParam(Context context) {
		super(context);
	}

	/**获取频道id列表
	 * @return channelidlist
	 */
	public List<Integer> getChannelidlist() {
		return channelidlist;
	}
	
	/**获取批量操作类型
	 * @return oper
	 */
	public int getOper() {
		return oper;
	}

	/**设置频道id列表
	 * @param channelidlist channelidlist
	 */
	public void setChannelidlist(List<Integer> channelidlist) {
		this.channelidlist = channelidlist;
	}
	
	/**设置批量操作类型
	 * @param oper oper
	 */
	public void setOper(int oper) {
		// oper 1 follows every channel in channelidlist and 0 unfollows them. There is no
		// URLEncode override because both fields are integers.
		this.oper = oper;
	}
	
	
}
