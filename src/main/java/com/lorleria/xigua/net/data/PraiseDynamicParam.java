/*
 * Request parameters carrying a dynamic id and an oper code. Both are ints, so only the inherited
 * URLEncode applies.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class PraiseDynamicParam extends CommonParam {
	private int dynamicid;
	private int oper;
	
	public PraiseDynamicParam(Context context) {
		super(context);
	}

	public int getDynamicid() {
		return dynamicid;
	}
	public int getOper() {
		return oper;
	}
	public void setDynamicid(int dynamicid) {
		this.dynamicid = dynamicid;
	}
	public void setOper(int oper) {
		this.oper = oper;
	}
}
