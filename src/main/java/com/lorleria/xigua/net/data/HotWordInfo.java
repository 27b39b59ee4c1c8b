/*
 * Holds one entry with an int id and a name. Its decode method is named URLDecoder and rewrites
 * only name, through AppPaths.decodeUrl.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class HotWordInfo {
    private int hotwordid;

    private String name;

    public void URLDecoder() {
        name = AppPaths.decodeUrl(name);
    }

    public int getHotwordid() {
        return hotwordid;
    }

    public String getName() {
        return name;
    }

    public void setHotwordid(int hotwordid) {
        this.hotwordid = hotwordid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
