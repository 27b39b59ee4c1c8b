/*
 * Request parameters carrying a video id and an oper code. With no strings of its own, it relies
 * on the inherited URLEncode.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class PraiseVideoParam extends CommonParam {
	private int videoid;
	private int oper;
	
	public PraiseVideoParam(Context context) {
		super(context);
	}

	public int getOper() {
		return oper;
	}
	public int getVideoid() {
		return videoid;
	}
	public void setOper(int oper) {
		this.oper = oper;
	}
	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
}
