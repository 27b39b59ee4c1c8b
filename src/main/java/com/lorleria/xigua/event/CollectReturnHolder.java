package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the collected-video list to scroll to.
 */
public class CollectReturnHolder {

    private final int videoId;

    public CollectReturnHolder(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }
}
