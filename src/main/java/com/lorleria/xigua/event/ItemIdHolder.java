package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the channel list to scroll to.
 */
public class ItemIdHolder {

    private final int value;

    public ItemIdHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
