/*
 * Adds no fields of its own. It only passes the Android Context to CommonParam.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class HotWordParam extends CommonParam {

    public HotWordParam(Context appContext) {
        super(appContext);
    }
}
