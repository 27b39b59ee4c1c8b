package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the category list to scroll to.
 */
public class ClassifyReturnHolder {

    private final int videoId;

    public ClassifyReturnHolder(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }
}
