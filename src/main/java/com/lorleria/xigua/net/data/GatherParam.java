/*
 * Holds request parameters: a context string plus two ints, gatherid and pagesize. URLEncode runs
 * CommonParam's step first and then rewrites context through AppPaths.encodeUrl.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

public class GatherParam extends CommonParam {

    private String context;

    private int gatherid;

    private int pagesize;

    public GatherParam(Context appContext) {
        super(appContext);
    }

    /**
     * After this call getContext returns the encoded form. The int fields need no rewrite.
     */
    public void URLEncode() {
        super.URLEncode();
        context = AppPaths.encodeUrl(context);
    }

    public String getContext() {
        return context;
    }

    public int getGatherid() {
        return gatherid;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setGatherid(int gatherid) {
        this.gatherid = gatherid;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
