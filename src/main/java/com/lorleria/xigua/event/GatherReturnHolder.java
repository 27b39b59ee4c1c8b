package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the gather list to scroll to.
 */
public class GatherReturnHolder {

    private final int videoId;

    public GatherReturnHolder(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }
}
