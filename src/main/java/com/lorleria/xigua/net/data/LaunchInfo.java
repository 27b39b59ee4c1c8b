/*
 * Holds four strings: id, icon, url and iconmd5. URLDecode replaces each one with the result of
 * AppPaths.decodeUrl, so all four fields, including the id and the checksum string, go through the
 * same step.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class LaunchInfo {

    private String id;
    private String icon;
    private String url;
    private String iconmd5;

    public void  URLDecode(){
        id = AppPaths.decodeUrl(id);
        icon = AppPaths.decodeUrl(icon);
        iconmd5 = AppPaths.decodeUrl(iconmd5);
        url = AppPaths.decodeUrl(url);
    }

    public String getIcon() {
        return icon;
    }

    public String getIconmd5() {
        return iconmd5;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconmd5(String iconmd5) {
        this.iconmd5 = iconmd5;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
