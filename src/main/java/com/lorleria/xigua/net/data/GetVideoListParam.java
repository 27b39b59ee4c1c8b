package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * Paged request for the videos of one class, chosen by classid.
 */
public class GetVideoListParam  extends CommonParam {

    private int classid;

    private String context;

    private int pagesize;


    public GetVideoListParam(Context appContext) {
        super(appContext);
    }

    /**
     * Common fields are encoded by the parent; of this request's own fields only context is encoded,
     * classid and pagesize are ints and are sent as they are.
     */
    public void URLEncode() {
        super.URLEncode();
        context = AppPaths.encodeUrl(context);
    }

    public int getClassid() {
        return classid;
    }

    public String getContext() {
        return context;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
