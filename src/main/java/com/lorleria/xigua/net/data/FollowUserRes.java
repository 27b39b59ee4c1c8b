/*
 * Holds a response with a list of FollowUserInfo and a context string. URLDecode runs the parent's
 * step, rewrites context, then asks each element to decode its nested user. A null list is
 * skipped.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class FollowUserRes  extends CommonRes {

    private String context;

    private List<FollowUserInfo> data;

    public void   URLDecode() {
        super.URLDecode();
        context = AppPaths.decodeUrl(context);
        if(data != null){
            for (FollowUserInfo info : data){
                info.URLDecode();
            }
        }
    }

    public String getContext() {
        return context;
    }

    public List<FollowUserInfo> getData() {
        return data;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(List<FollowUserInfo> data) {
        this.data = data;
    }
}
