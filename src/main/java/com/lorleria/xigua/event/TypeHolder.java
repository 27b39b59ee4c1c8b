package com.lorleria.xigua.event;

/**
 * Posted by the video detail page on back: the id of the video last played, for the collected-video list to scroll to.
 */
public class TypeHolder {

    private final int value;

    public TypeHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
