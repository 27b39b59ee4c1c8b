/*
 * Holds request parameters with two int fields, channelid and oper. The Android Context given to
 * the constructor is passed up to CommonParam, and this class adds no encoding step of its own.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class FollowChannelParam extends CommonParam {
    private int channelid;

    private int oper;

    public FollowChannelParam(Context appContext) {
        super(appContext);
    }

    public int getChannelid() {
        return channelid;
    }

    public int getOper() {
        return oper;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }
}
