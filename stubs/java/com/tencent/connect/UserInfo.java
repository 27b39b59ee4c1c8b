// Stand-in for the QQ open SDK's UserInfo. getUserInfo answers
// on the main thread with the user info QQ gives for the signed-in local identity: a nickname made from
// the openid, no avatar, no gender.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final boolean signedIn = token.isSessionValid();
        final JSONObject info = new JSONObject();
        try {
            info.put("ret", 0);
            info.put("msg", "");
            if (signedIn) {
                info.put("nickname", "QQ用户" + token.getOpenId().substring(0, 6));
                info.put("gender", "");
                info.put("figureurl_qq_1", "");
                info.put("figureurl_qq_2", "");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    listener.onComplete(info);
                } else {
                    listener.onError(new UiError("not signed in"));
                }
            }
        });
    }
}
