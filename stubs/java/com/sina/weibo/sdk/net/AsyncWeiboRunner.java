// Stand-in for the Weibo SDK (com.sina.weibo.sdk.net.AsyncWeiboRunner). It answers the one Weibo API call
// the app makes, users/show, as Weibo does for the local identity SsoHandler signs in: the name made from
// the uid, no avatar, gender "n" (unknown). The answer comes on the main thread; a call without uid and
// access_token, or any other call, gets an error.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    private static final String USERS_SHOW = "https://api.weibo.com/2/users/show.json";

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        final String uid = params.params.get("uid");
        final String answer;
        final WeiboException error;
        if (!USERS_SHOW.equals(url) || !"GET".equals(httpMethod)) {
            answer = null;
            error = new WeiboException("unsupported request: " + httpMethod + " " + url);
        } else if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(params.params.get("access_token"))) {
            answer = null;
            error = new WeiboException("invalid_access_token");
        } else {
            answer = userJson(uid);
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onWeiboException(error);
                } else {
                    listener.onComplete(answer);
                }
            }
        });
    }

    private static String userJson(String uid) {
        String name = "微博用户" + uid.substring(Math.max(0, uid.length() - 6));
        try {
            return new JSONObject()
                    .put("id", Long.parseLong(uid))
                    .put("idstr", uid)
                    .put("screen_name", name)
                    .put("name", name)
                    .put("avatar_large", "")
                    .put("gender", "n")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
