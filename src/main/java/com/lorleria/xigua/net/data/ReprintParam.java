/*
 * Request parameters pairing a video id with a reason string. Both are held exactly as set and
 * read back through plain accessors.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class ReprintParam extends CommonParam {
	private int videoid;
	private String reason;
	
	public ReprintParam(Context context) {
		super(context);
	}

	public String getReason() {
		return reason;
	}
	public int getVideoid() {
		return videoid;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
}
