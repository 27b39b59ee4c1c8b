/*
 * Reply for a page of dynamic comments: a paging marker plus the comment data, on top of
 * CommonRes.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class DynamicCommentRes extends CommonRes {

    /**
     * 分页标记
     **/
    private String context;
    /** 数据集 **/
    private DynamicCommentDataInfo data;

    /**
     * Runs the base decode, then decodes the marker and, when present, the whole comment list
     * through DynamicCommentDataInfo.
     */
    @Override
    public void URLDecode() {
        super.URLDecode();
        this.context = AppPaths.decodeUrl(this.context);
        if (this.data != null) {
            this.data.URLDecode();
        }
    }

    public String getContext() {
        return context;
    }

    public DynamicCommentDataInfo getData() {
        return data;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(DynamicCommentDataInfo data) {
        this.data = data;
    }
}
