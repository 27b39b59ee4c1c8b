/*
 * Request for a page of comments on one dynamic. It adds the dynamic id, page size and paging
 * marker to the CommonParam fields.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

public class DynamicCommentParam extends CommonParam {

    /**
     * 动态信息的ID
     **/
    private int dynamicid;
    /** 一页显示条目数 **/
    private int pagesize;
    /** 分页标记。第一页传空 **/
    private String context;


    /**
     * The Context argument goes only to CommonParam. The String field also named context is the
     * paging marker and stays null until setContext.
     */
    public DynamicCommentParam(Context context) {
        super(context);
    }

    /**
     * Encodes the inherited fields first, then the paging marker, the only added field that is
     * text.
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

    public int getPagesize() {
        return pagesize;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setDynamicid(int dynamicid) {
        this.dynamicid = dynamicid;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
