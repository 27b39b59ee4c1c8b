package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * Looks up the scheme (deep link) behind a scheme id.
 */
public class GetSchemeParam extends CommonParam {
    private String id;

    public GetSchemeParam(Context context) {
        super(context);
    }

    @Override
    public void URLEncode() {
        super.URLEncode();
        id = AppPaths.encodeUrl(id);
    }

    public void setId(String id) {
        this.id = id;
    }
}
