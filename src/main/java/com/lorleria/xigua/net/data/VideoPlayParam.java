/*
 * Request parameters that add only an int videoid to CommonParam. There is no URLEncode override,
 * so encoding is whatever CommonParam does.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

/**
 * @description 视频播放次数
 */
public class VideoPlayParam extends CommonParam
{
	private int videoid;//视频Id

	public VideoPlayParam(Context context) {
		super(context);
	}

	public int getVideoid() {
		return videoid;
	}

	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
	
}
