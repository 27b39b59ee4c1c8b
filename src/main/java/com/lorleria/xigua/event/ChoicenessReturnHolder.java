package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the featured list to scroll to.
 */
public class ChoicenessReturnHolder {

    private final int videoId;

    public ChoicenessReturnHolder(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }
}
