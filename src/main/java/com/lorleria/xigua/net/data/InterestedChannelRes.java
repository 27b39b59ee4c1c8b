/*
 * Holds a response with a list of ChannelInfo and a list of UserListInfo. URLDecode runs the
 * parent's step, then walks the channels and then the users, asking each element to decode itself.
 * A null list is skipped.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

public class InterestedChannelRes  extends CommonRes {

    private List<ChannelInfo> data;

    private List<UserListInfo> userlist;


    public void URLDecode() {
        super.URLDecode();

        if(data != null){
            for (ChannelInfo info : data) {
                info.URLDecode();
            }
        }

        if(userlist != null){
            for (UserListInfo info : userlist) {
                info.URLDecode();
            }
        }
    }

    public List<ChannelInfo> getData() {
        return data;
    }

    public List<UserListInfo> getUserlist() {
        return userlist;
    }

    public void setData(List<ChannelInfo> data) {
        this.data = data;
    }

    public void setUserlist(List<UserListInfo> userlist) {
        this.userlist = userlist;
    }
}
