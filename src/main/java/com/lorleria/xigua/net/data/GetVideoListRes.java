/*
 * Holds a response with a video list, a list of BannerInfo in reclist, a list of GatherInfo in
 * recgatherlist and a context string. URLDecode rewrites context, then walks data, reclist and
 * recgatherlist in that order, asking each element to decode its own fields. It does not call the
 * parent's URLDecode. Each list is checked for null before its loop, but elements inside a list
 * are not.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class GetVideoListRes extends CommonRes {
    private String context;

    private List<VideoInfo> data;

    private List<GatherInfo> recgatherlist;

    private List<BannerInfo> reclist;

    public void URLDecode() {
        context = AppPaths.decodeUrl(context);
        if(data != null){
            for (VideoInfo info : data) {
                info.URLDecode();
            }
        }

        // Runs between the video list and the gather list. A null reclist is skipped without
        // affecting the other two lists.
        if(reclist != null){
            for (BannerInfo info : reclist){
                info.URLDecode();
            }
        }

        // Each GatherInfo here rewrites its name, description and icon.
        if(recgatherlist != null){
            for (GatherInfo info : recgatherlist){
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

    public List<GatherInfo> getRecgatherlist() {
        return recgatherlist;
    }

    public List<BannerInfo> getReclist() {
        return reclist;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(List<VideoInfo> data) {
        this.data = data;
    }

    public void setRecgatherlist(List<GatherInfo> recgatherlist) {
        this.recgatherlist = recgatherlist;
    }

    public void setReclist(List<BannerInfo> reclist) {
        this.reclist = reclist;
    }
}
