package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the like-feed list to scroll to.
 */
public class SizeHolder {

    private final int value;

    public SizeHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
