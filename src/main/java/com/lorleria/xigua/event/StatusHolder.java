package com.lorleria.xigua.event;

/**
 * The id the server gave a newly posted video comment.
 */
public class StatusHolder {

    public final int value;

    public StatusHolder(int value) {
        this.value = value;
    }
}
