package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the gather list to scroll to.
 */
public class OffsetHolder {

    private final int value;

    public OffsetHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
