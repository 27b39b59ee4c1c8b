/*
 * Holds the payload of a detail response: one GatherInfo and its list of VideoInfo. URLDecode
 * rewrites the videos first and then the GatherInfo, and each step is skipped when its field is
 * null. Both fields are package-private, so classes in this package can reach them without the
 * setters.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

public class GatherDetailData {
    GatherInfo gatherdetail;

    List<VideoInfo> videolist;

    public void URLDecode() {
        if(videolist != null){
            for (VideoInfo info : videolist){
                info.URLDecode();
            }
        }
        if(gatherdetail != null){
            gatherdetail.URLDecode();
        }
    }

    public GatherInfo getGatherdetail() {
        return gatherdetail;
    }

    public List<VideoInfo> getVideolist() {
        return videolist;
    }

    public void setGatherdetail(GatherInfo gatherdetail) {
        this.gatherdetail = gatherdetail;
    }

    public void setVideolist(List<VideoInfo> videolist) {
        this.videolist = videolist;
    }
}
