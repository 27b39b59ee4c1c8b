/*
 * Holds a response whose payload is a list of FansInfo plus a context string. URLDecode runs the
 * parent's step, rewrites context, then asks each fan entry to decode itself. A null data list is
 * skipped.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class FansRes extends CommonRes {
    private String context;

    private List<FansInfo> data;

    public void URLDecode() {
        super.URLDecode();
        context = AppPaths.decodeUrl(context);
        if(data != null){
            for (FansInfo info : data) {
                info.URLDecode();
            }
        }
    }

    public String getContext() {
        return context;
    }

    public List<FansInfo> getData() {
        return data;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(List<FansInfo> data) {
        this.data = data;
    }
}
