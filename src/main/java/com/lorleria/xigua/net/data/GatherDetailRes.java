/*
 * Wraps a single GatherDetailData with a context string. URLDecode runs the parent's step,
 * rewrites context, then hands off to the payload, which is skipped when null.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class GatherDetailRes extends CommonRes {
    private String context;

    private GatherDetailData data;

    public void URLDecode() {
        super.URLDecode();
        context = AppPaths.decodeUrl(context);
        if(data != null){
            data.URLDecode();
        }
    }

    public String getContext() {
        return context;
    }

    public GatherDetailData getData() {
        return data;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(GatherDetailData data) {
        this.data = data;
    }
}
