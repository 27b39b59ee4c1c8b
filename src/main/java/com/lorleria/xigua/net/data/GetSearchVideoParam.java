package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * Searches videos and users by keyword. There is no paging.
 */
public class GetSearchVideoParam extends CommonParam {
    private String keyword;

    public GetSearchVideoParam(Context context) {
        super(context);
    }

    @Override
    public void URLEncode() {
        super.URLEncode();
        keyword = AppPaths.encodeUrl(keyword);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
