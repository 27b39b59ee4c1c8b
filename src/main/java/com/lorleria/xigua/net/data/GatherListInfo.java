/*
 * Holds one gather list entry with four int fields, a name, an icon string and a nested list of
 * VideoInfo. URLDecode rewrites the name and icon through AppPaths.decodeUrl and then asks each
 * video in video_list to decode itself. Unlike GatherInfo, it has no description field and carries
 * its videos inline. GatherListRes walks a list of these.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class GatherListInfo {
    private int collectnum;

    private String gathericon;

    private int gatherid;

    private String gathername;

    private int isfocus;

    private List<VideoInfo> video_list;

    private int videonum;

    public void URLDecode() {
        gathername = AppPaths.decodeUrl(gathername);
        gathericon = AppPaths.decodeUrl(gathericon);
        // A null video_list is skipped. Video elements are not null-checked, so a null entry
        // throws NullPointerException.
        if(video_list != null){
            for (VideoInfo info : video_list){
                info.URLDecode();
            }
        }
    }

    public int getCollectnum() {
        return collectnum;
    }

    public String getGathericon() {
        return gathericon;
    }

    public int getGatherid() {
        return gatherid;
    }

    public String getGathername() {
        return gathername;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public List<VideoInfo> getVideo_list() {
        return video_list;
    }

    public int getVideonum() {
        return videonum;
    }

    public void setCollectnum(int collectnum) {
        this.collectnum = collectnum;
    }

    public void setGathericon(String gathericon) {
        this.gathericon = gathericon;
    }

    public void setGatherid(int gatherid) {
        this.gatherid = gatherid;
    }

    public void setGathername(String gathername) {
        this.gathername = gathername;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public void setVideo_list(List<VideoInfo> video_list) {
        this.video_list = video_list;
    }

    public void setVideonum(int videonum) {
        this.videonum = videonum;
    }
}
