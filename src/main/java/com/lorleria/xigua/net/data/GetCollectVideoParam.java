package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * Paged request for collected videos.
 */
public class GetCollectVideoParam  extends CommonParam{

    private String context;

    private int pagesize;

    public GetCollectVideoParam(Context appContext) {
        super(appContext);
    }

    /**
     * Common fields are encoded by the parent; here only context is encoded, pagesize is an int
     * and needs no encoding.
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
