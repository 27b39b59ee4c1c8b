/*
 * Holds a response with a list of HotWordInfo. URLDecode runs the parent's step, returns early
 * when the list is null, and calls URLDecoder on each entry.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

public class HotWordRes extends CommonRes {
    private List<HotWordInfo> data;

    public void URLDecode() {
        super.URLDecode();
        if (data == null) {
            return;
        }
        // Uses an index loop and skips null entries, so a list such as [a, null, b] decodes a and
        // b.
        for (int i = 0; i < data.size(); i++) {
            HotWordInfo info = data.get(i);
            if (info != null){
                info.URLDecoder();
            }
        }
    }

    public List<HotWordInfo> getData() {
        return data;
    }

    public void setData(List<HotWordInfo> data) {
        this.data = data;
    }
}
