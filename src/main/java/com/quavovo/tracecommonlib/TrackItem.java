package com.quavovo.tracecommonlib;

/**
 * One key/value pair of a record's keylist.
 */
public class TrackItem {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
