// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler). Weibo counts as installed when the
// package manager knows com.sina.weibo. Then authorize answers the listener on the main thread as Weibo
// does on approval, for this device's local Weibo identity (a numeric uid derived from the device and
// the app key); without Weibo the listener gets an error.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SsoHandler {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String EXPIRES_IN = "157679999";

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWeiboException(new WeiboException("Weibo is not installed"));
                }
            });
            return;
        }
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        BigInteger hash = md5("weibo-uid:" + authInfo.getAppKey() + ":" + (deviceId != null ? deviceId : Build.FINGERPRINT));
        // Weibo uids are ten-digit numbers.
        String uid = String.valueOf(1000000000L + hash.mod(BigInteger.valueOf(9000000000L)).longValue());
        String name = "微博用户" + uid.substring(uid.length() - 6);
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("userName", name);
        values.putString("com.sina.weibo.intent.extra.NICK_NAME", name);
        values.putString("access_token", String.format("%032x", md5("weibo-token:" + uid + ":" + System.currentTimeMillis())));
        values.putString("expires_in", EXPIRES_IN);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The stand-in answers the listener directly, so no result comes back through onActivityResult. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static BigInteger md5(String text) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
