/*
 * Holds a search response with a list of VideoInfo and a list of SearchUserResultInfo. URLDecode
 * walks the videos first and then the users, skipping either list when it is null. It has no
 * context field and does not run the parent's step.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

public class GetSearchVideoRes extends CommonRes {

    private List<VideoInfo> data;

    private List<SearchUserResultInfo> userlist;


    public void URLDecode() {
        if(data != null){
            for (VideoInfo info : data){
                info.URLDecode();
            }
        }

        if(userlist != null){
            for (SearchUserResultInfo info : userlist){
                info.URLDecode();
            }
        }
    }

    public List<VideoInfo> getData() {
        return data;
    }

    public List<SearchUserResultInfo> getUserlist() {
        return userlist;
    }

    public void setData(List<VideoInfo> data) {
        this.data = data;
    }

    public void setUserlist(List<SearchUserResultInfo> userlist) {
        this.userlist = userlist;
    }
}
