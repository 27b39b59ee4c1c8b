package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

/**
 * Latest app version offered by the server and the download url of its apk.
 */
public class AppVersionInfo {

    private String url;
    private String ver;

    /**
     * Decodes in place, so call it once per parsed object.
     */
    public void URLDecode() {
        url = AppPaths.decodeUrl(url);
        ver = AppPaths.decodeUrl(ver);
    }

    public String getUrl() {
        return url;
    }

    public String getVer() {
        return ver;
    }
}
