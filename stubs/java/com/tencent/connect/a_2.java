// Stand-in for the QQ open SDK's UserInfo (com.tencent.connect.a_2); a(listener) = getUserInfo. Answers
// on the main thread with the user info QQ gives for the signed-in local identity: a nickname made from
// the openid, no avatar, no gender.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.b;
import com.tencent.tauth.d;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    private final QQToken token;

    public a_2(Context context, QQToken token) {
        this.token = token;
    }

    public void a(final b listener) {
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
                    listener.onError(new d("not signed in"));
                }
            }
        });
    }
}
