/*
 * Wraps a single LikesInfo payload with no decoding step of its own.
 */
package com.lorleria.xigua.net.data;

public class GetLikesRes extends CommonRes {

    private LikesInfo data;

    public LikesInfo getData() {
        return data;
    }

    public void setData(LikesInfo data) {
        this.data = data;
    }
}
