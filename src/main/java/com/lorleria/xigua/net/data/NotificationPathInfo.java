package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

/**
 * One uploaded file as the server records it: the url it is served from.
 */
public class NotificationPathInfo {

    private String url;

    /**
     * Decodes in place, so call it once per parsed object.
     */
    public void URLDecode() {
        url = AppPaths.decodeUrl(url);
    }

    public String getUrl() {
        return url;
    }
}
