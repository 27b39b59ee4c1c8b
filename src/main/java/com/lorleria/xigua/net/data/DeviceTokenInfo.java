/*
 * Holds the reply data for a device token request: user id, server time, a review version string,
 * launch screen entries and version information. URLDecode walks into the nested objects, so one
 * call decodes the whole tree.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class DeviceTokenInfo {

    /** 用户id */
    private int userid;
    /** ios审核版本号 */
    private String ios_approve_ver;
    /** 服务器当前时间 */
    private long serverdate;
    /** 闪屏信息列表 */
    private List<LaunchInfo> list_launch;
    /** 版本信息 */
    private AppVersionInfo appversion;

    /**
     * Decodes the one String field directly and hands the rest to the nested AppVersionInfo and to
     * each LaunchInfo. Null parts are skipped, and userid and serverdate are numbers left
     * untouched.
     */
    public void URLDecode() {
        this.ios_approve_ver = AppPaths.decodeUrl(this.ios_approve_ver);
        if (this.appversion != null) {
            this.appversion.URLDecode();
        }
        if (list_launch != null) {
            for (LaunchInfo item : list_launch) {
                item.URLDecode();
            }
        }
    }

    public AppVersionInfo getAppversion() {
        return appversion;
    }

    public String getIos_approve_ver() {
        return ios_approve_ver;
    }

    public List<LaunchInfo> getList_launch() {
        return list_launch;
    }

    public long getServerdate() {
        return serverdate;
    }

    public int getUserid() {
        return userid;
    }

    public void setAppversion(AppVersionInfo appversion) {
        this.appversion = appversion;
    }

    public void setIos_approve_ver(String ios_approve_ver) {
        this.ios_approve_ver = ios_approve_ver;
    }

    public void setList_launch(List<LaunchInfo> list_launch) {
        this.list_launch = list_launch;
    }

    public void setServerdate(long serverdate) {
        this.serverdate = serverdate;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
