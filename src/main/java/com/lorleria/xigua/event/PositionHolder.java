package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the category list to scroll to.
 */
public class PositionHolder {

    private final int value;

    public PositionHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
