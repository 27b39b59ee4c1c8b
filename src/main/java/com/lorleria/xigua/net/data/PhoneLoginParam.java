package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * Logs in with a mobile number and the SMS verification code sent to it.
 */
public class PhoneLoginParam extends CommonParam {
    private String mobile;
    private String verifycode;

    public PhoneLoginParam(Context context) {
        super(context);
    }

    @Override
    public void URLEncode() {
        super.URLEncode();
        mobile = AppPaths.encodeUrl(mobile);
        verifycode = AppPaths.encodeUrl(verifycode);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}
