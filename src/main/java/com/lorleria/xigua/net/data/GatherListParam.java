/*
 * Holds request parameters: a context string and two ints, gettype and pagesize. URLEncode runs
 * CommonParam's step and then rewrites context through AppPaths.encodeUrl.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

public class GatherListParam extends CommonParam {
    private String context;

    private int gettype;

    private int pagesize;

    public GatherListParam(Context appContext) {
        super(appContext);
    }

    /**
     * context is replaced in place, so getContext returns the encoded value after this call rather
     * than the value that was set.
     */
    public void URLEncode() {
        super.URLEncode();
        context = AppPaths.encodeUrl(context);
    }

    public String getContext() {
        return context;
    }

    public int getGettype() {
        return gettype;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setGettype(int gettype) {
        this.gettype = gettype;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
