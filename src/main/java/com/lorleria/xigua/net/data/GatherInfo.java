/*
 * Holds one gather entry with five int fields and three strings. URLDecode replaces only
 * gathername, gatherdesc and gathericon with the result of AppPaths.decodeUrl and leaves the ints
 * untouched. The same type appears in lists inside GatherDetailData, GetClassListRes and
 * GetVideoListRes, and each of those calls URLDecode on every element. Getters return the stored
 * strings, so values read before URLDecode runs are in their raw form.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class GatherInfo {
    private int collectnum;

    private String gatherdesc;

    private String gathericon;

    private int gatherid;

    private String  gathername;

    private int isfocus;

    private int showindex;

    private int videonum;

    /**
     * gathericon goes through the same step as the two text fields. Running this twice applies
     * decodeUrl to values that were already decoded once.
     */
    public void URLDecode() {
        gathername = AppPaths.decodeUrl(gathername);
        gatherdesc = AppPaths.decodeUrl(gatherdesc);
        gathericon = AppPaths.decodeUrl(gathericon);
    }

    public int getCollectnum() {
        return collectnum;
    }

    public String getGatherdesc() {
        return gatherdesc;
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

    public int getShowindex() {
        return showindex;
    }

    public int getVideonum() {
        return videonum;
    }

    public void setCollectnum(int collectnum) {
        this.collectnum = collectnum;
    }

    public void setGatherdesc(String gatherdesc) {
        this.gatherdesc = gatherdesc;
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

    public void setShowindex(int showindex) {
        this.showindex = showindex;
    }

    public void setVideonum(int videonum) {
        this.videonum = videonum;
    }
}
