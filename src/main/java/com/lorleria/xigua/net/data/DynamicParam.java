/*
 * Request for a page of dynamics. It adds a dynamic id, a fetch type, a page size and a paging
 * marker to the CommonParam fields.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

public class DynamicParam extends CommonParam {

    /** 动态id */
    private int dynamicid;
    /** 获取类型 */
    private int gettype;
    /** 一页显示条目数 */
    private int pagesize;
    /** 分页标记。第一页传空 */
    private String context;


    /**
     * The Context argument only feeds CommonParam. The String field named context is the paging
     * marker and is null until set.
     */
    public DynamicParam(Context context) {
        super(context);
    }

    /**
     * Calls the base encoding first and then encodes the marker, the only added text field.
     */
    @Override
    public void URLEncode() {
        super.URLEncode();
        this.context = AppPaths.encodeUrl(this.context);
    }

    public String getContext() {
        return context;
    }

    public int getDynamicid() {
        return dynamicid;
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

    public void setDynamicid(int dynamicid) {
        this.dynamicid = dynamicid;
    }

    public void setGettype(int gettype) {
        this.gettype = gettype;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
