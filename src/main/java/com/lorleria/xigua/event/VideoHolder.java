package com.lorleria.xigua.event;

import com.lorleria.xigua.net.data.VideoInfo;

/**
 * A video whose like or comment count changed.
 */
public class VideoHolder {

    public final VideoInfo videoInfo;

    public VideoHolder(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
