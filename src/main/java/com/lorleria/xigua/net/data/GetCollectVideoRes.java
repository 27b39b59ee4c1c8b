/*
 * Holds a response with a list of VideoInfo and a context string. URLDecode rewrites context and
 * then asks each video to decode itself, and skips a null list. It does not call the parent's
 * URLDecode.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class GetCollectVideoRes extends CommonRes {
    private String context;

    private List<VideoInfo> data;

    public void URLDecode() {
        context = AppPaths.decodeUrl(context);

        if(data != null){
            for (VideoInfo info : data){
                info.URLDecode();
            }
        }
    }

    public String getContext() {
        return context;
    }

    public List<VideoInfo> getData() {
        return data;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(List<VideoInfo> data) {
        this.data = data;
    }
}
