package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * Paged request for the index list.
 */
public class GetIndexListParam  extends CommonParam {
    private String context;

    private int pagesize;

    public GetIndexListParam(Context appContext) {
        super(appContext);
    }

    /**
     * Common fields are encoded by the parent; here only the string context is encoded, pagesize
     * is sent as an int.
     */
    public void URLEncode() {
        super.URLEncode();
        context = AppPaths.encodeUrl(context);
    }

    public String getContext() {
        return context;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
