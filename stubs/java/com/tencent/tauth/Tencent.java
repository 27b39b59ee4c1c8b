// Stand-in for the QQ open SDK's Tencent. QQ counts as installed when the package
// manager knows com.tencent.mobileqq. Then sign-in and share answer the listener on the main thread
// as QQ does on approval: the sign-in gives a token for this device's local QQ identity (an openid
// derived from the device and the app id); a share succeeds when it carries what its kind needs (a link
// share, req_type 1: title and targetUrl; an image share, req_type 5: imageLocalUrl) and gets QQ's
// parameter error otherwise. Without QQ the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String EXPIRES_IN = "7776000";

    private final Context context;
    private final QQToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext();
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        if (!answerIfNoQQ(listener)) {
            return -1;
        }
        String openId = md5("qq-openid:" + token.getAppId() + ":" + deviceId());
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", md5("qq-token:" + openId + ":" + System.currentTimeMillis()));
            response.put("expires_in", EXPIRES_IN);
            response.put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(listener, response);
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    public int shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        return share(params, listener);
    }

    public int shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        return share(params, listener);
    }

    /** The stand-in answers listeners directly, so no result comes back through onActivityResult. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private int share(Bundle params, IUiListener listener) {
        if (!answerIfNoQQ(listener)) {
            return -1;
        }
        boolean filled = params.getInt("req_type") == 5 ? !TextUtils.isEmpty(params.getString("imageLocalUrl"))
                : !TextUtils.isEmpty(params.getString("title")) && !TextUtils.isEmpty(params.getString("targetUrl"));
        if (!filled) {
            postError(listener, "share parameters missing");
            return -6;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(listener, response);
        return 0;
    }

    private boolean answerIfNoQQ(final IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            postError(listener, "QQ is not installed");
            return false;
        }
    }

    private void postError(final IUiListener listener, final String detail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(detail));
            }
        });
    }

    private void post(final IUiListener listener, final Object response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private String deviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : Build.FINGERPRINT;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
