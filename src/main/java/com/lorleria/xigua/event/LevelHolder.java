package com.lorleria.xigua.event;

/**
 * The id the server gave a newly posted dynamic comment.
 */
public class LevelHolder {

    public final int value;

    public LevelHolder(int value) {
        this.value = value;
    }
}
