package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the featured list to scroll to.
 */
public class CountHolder {

    private final int value;

    public CountHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
