package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * Asks the server to send an SMS verification code to a mobile number.
 */
public class AuthCodeParam extends CommonParam {
    private String mobile;

    public AuthCodeParam(Context context) {
        super(context);
    }

    @Override
    public void URLEncode() {
        super.URLEncode();
        mobile = AppPaths.encodeUrl(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
