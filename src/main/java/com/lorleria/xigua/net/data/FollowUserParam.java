/*
 * Holds request parameters with two int fields, focus_userid and oper. The Android Context given
 * to the constructor is passed to CommonParam, and there is no encoding step here because both
 * fields are ints.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class FollowUserParam  extends CommonParam {
    private int focus_userid;

    private int oper;

    public FollowUserParam(Context appContext) {
        super(appContext);
    }

    public int getFocus_userid() {
        return focus_userid;
    }

    public int getOper() {
        return oper;
    }

    public void setFocus_userid(int focus_userid) {
        this.focus_userid = focus_userid;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }
}
