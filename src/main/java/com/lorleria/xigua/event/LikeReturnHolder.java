package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the like-feed list to scroll to.
 */
public class LikeReturnHolder {

    private final int videoId;

    public LikeReturnHolder(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }
}
