/*
 * Holds a response with a list of GatherListInfo and a context string. URLDecode runs the parent's
 * step, rewrites context, then asks each entry to decode itself. A null list is skipped.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class GatherListRes extends CommonRes {
    private String context;

    private List<GatherListInfo> data;

    public void URLDecode() {
        super.URLDecode();
        context = AppPaths.decodeUrl(context);
        if(data != null){
            for (GatherListInfo info : data){
                info.URLDecode();
            }
        }
    }

    public String getContext() {
        return context;
    }

    public List<GatherListInfo> getData() {
        return data;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(List<GatherListInfo> data) {
        this.data = data;
    }
}
