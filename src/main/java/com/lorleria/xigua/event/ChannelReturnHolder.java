package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the channel list to scroll to.
 */
public class ChannelReturnHolder {

    private final int videoId;

    public ChannelReturnHolder(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }
}
