/*
 * Runs QQ login through the Tencent SDK in two callback stages: the login result supplies a token
 * and openid that are stored on the client, then a user info request returns the profile that
 * becomes UserData. One inner listener class serves both stages, told apart by a type code. The
 * caller's callback is kept in a field and gets success, error or cancel from whichever stage ends
 * the flow. The client is created only when ShareLoginBlock holds a QQ app id.
 */
package com.lorleria.commom.shareloginlib.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.login.data.Gender;
import com.lorleria.commom.shareloginlib.login.data.Platform;
import com.lorleria.commom.shareloginlib.login.data.UserData;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: QQ utils
 */
public class QQLoginManager implements ILoginManager {

    /**
     * Stage codes given to BaseUiListener: QQ_TOKEN for the login result, QQ_INFO for the profile
     * result.
     */
    private static final int QQ_TOKEN = 1;
    private static final int QQ_INFO = 0;

    private Tencent mTencent;
    private Context mContext;
    private ILoginCallback mLoginCallbackListener;

    public QQLoginManager(Context context) {
        mContext = context;
        String appId = ShareLoginBlock.getInstance().getQQAppId();
        if (!TextUtils.isEmpty(appId)) {
            mTencent = Tencent.createInstance(appId, context);
        }
    }

    /**
     * Stores the token and openid on the client only when all three values are non-empty; a
     * missing key throws, the exception is dropped and the client is left unchanged.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils
                    .isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The openid comes from the client rather than the profile JSON, so initOpenidAndToken must
     * have run first. On a missing profile key the error is logged and the partly filled data is
     * still returned.
     */
    private UserData parseInfo(JSONObject json) {
        UserData data = new UserData();
        data.setOpenid(mTencent.getOpenId());
        data.setPlatform(Platform.QQ);
        try {
            String nickname = json.getString("nickname");
            String img = json.getString("figureurl_qq_2");
            String smallImg = json.getString("figureurl_qq_1");
            // Prefers figureurl_qq_2 and falls back to figureurl_qq_1 when it is empty.
            if (TextUtils.isEmpty(img)) {
                img = smallImg;
            }
            String gender = json.getString("gender");
            data.setNickname(nickname);
            data.setUser_icon(img);
            // The profile gives gender as Chinese text; anything other than the words for male and
            // female maps to UNKNOWN.
            if ("男".equals(gender)) {
                data.setGender(Gender.MALE);
            } else if ("女".equals(gender)) {
                data.setGender(Gender.FEMALE);
            } else {
                data.setGender(Gender.UNKNOWN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void login(ILoginCallback listener) {
        // An existing session is logged out first so each call goes through a fresh authorization.
        if (mTencent.isSessionValid()) {
            mTencent.logout(mContext);
        }
        this.mLoginCallbackListener = listener;
        // The context passed to the constructor must be an Activity, or this cast throws.
        mTencent.login((Activity) mContext, "all", new BaseUiListener(mContext, QQ_TOKEN));
    }

    class BaseUiListener implements IUiListener {

        private Context context;

        private int type;

        public BaseUiListener(Context context, int type) {
            this.context = context.getApplicationContext();
            this.type = type;
        }

        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);
        }

        protected void doComplete(Object values) {
            if (type == QQ_TOKEN) {
                initOpenidAndToken((JSONObject) values);
                // The profile request uses a QQ_INFO listener, which carries the flow into its
                // second stage.
                new UserInfo(context, mTencent.getQQToken()).getUserInfo(new BaseUiListener(context, QQ_INFO));
            } else if (type == QQ_INFO) {
                JSONObject json = (JSONObject) values;
                try {
                    // A ret of 0 yields success; otherwise the server's msg becomes the error, and
                    // a missing ret or msg key reports the JSONException instead.
                    if (json.getInt("ret") == 0) {
                        if (mLoginCallbackListener != null) {
                            mLoginCallbackListener.onLoginSuc(parseInfo(json));
                        }
                    } else {
                        String msg = json.getString("msg");
                        if (mLoginCallbackListener != null) {
                            mLoginCallbackListener.onLoginError(new Exception(msg));
                        }
                    }
                } catch (JSONException e) {
                    if (mLoginCallbackListener != null) {
                        mLoginCallbackListener.onLoginError(e);
                    }
                }
            }
        }

        @Override
        public void onError(UiError e) {
            if (mLoginCallbackListener != null) {
                mLoginCallbackListener.onLoginError(new Exception(e.errorDetail));
            }
        }

        @Override
        public void onCancel() {
            if (mLoginCallbackListener != null) {
                mLoginCallbackListener.onLoginCancel();
            }
        }
    }
}
