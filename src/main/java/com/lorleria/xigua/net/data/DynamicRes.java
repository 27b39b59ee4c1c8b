/*
 * Holds one response that carries a list of DynamicItem entries, a channel list, a user list and a
 * context string. Callers fill it through setters and read it back through getters. URLDecode
 * first runs the parent's step, then rewrites context, then walks data, channellist and userlist
 * in that order, and each element rewrites its own fields in place. Until URLDecode runs, getters
 * return the stored values unchanged.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class DynamicRes extends CommonRes {
    private List<ChannelListInfo> channellist;

    private String context;

    private List<DynamicItem> data;

    private List<UserListInfo> userlist;

    /**
     * Each list is skipped when null, and an empty list does no work. Elements are changed in
     * place, so the list objects stay the same. Elements are not null-checked, so a null entry
     * inside any list stops the walk with a NullPointerException.
     */
    public void URLDecode() {
        super.URLDecode();
        context = AppPaths.decodeUrl(context);
        if(data != null){
            for (DynamicItem info : data){
                info.URLDecode();
            }
        }
        if(channellist != null){
            for (ChannelListInfo info :
                    channellist) {
                info.URLDecode();
            }
        }
        if(userlist != null){
            for (UserListInfo info :
                    userlist) {
                info.URLDecode();
            }
        }
    }

    public List<ChannelListInfo> getChannellist() {
        return channellist;
    }

    /**
     * Only forwards to CommonRes, so the code is stored in the parent.
     */
    public int getCode() {
        return super.getCode();
    }

    public String getContext() {
        return context;
    }

    public List<DynamicItem> getData() {
        return data;
    }

    public List<UserListInfo> getUserlist() {
        return userlist;
    }

    public void setChannellist(List<ChannelListInfo> channellist) {
        this.channellist = channellist;
    }

    public void setCode(int code) {
        super.setCode(code);
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(List<DynamicItem> data) {
        this.data = data;
    }

    public void setUserlist(List<UserListInfo> userlist) {
        this.userlist = userlist;
    }
}
