/*
 * Request parameters naming a video by id plus an int category. It has no URLEncode override, so
 * encoding touches only the inherited fields.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class NoInterestedVideoParam extends CommonParam {
	private int videoid;
	private int nointeresttype;
	
	public NoInterestedVideoParam(Context context) {
		super(context);
	}

	public int getNointeresttype() {
		return nointeresttype;
	}
	public int getVideoid() {
		return videoid;
	}
	public void setNointeresttype(int nointeresttype) {
		this.nointeresttype = nointeresttype;
	}
	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
}
