/*
 * Starts WeChat authorization by sending an auth request with a fresh random state through the
 * WeChat SDK. The listener and state sit in static fields because WXCallbackActivity, a separate
 * activity, reads them when the result arrives and compares the returned state. Each login call
 * replaces both, so only the latest request's response is accepted.
 */
package com.lorleria.commom.shareloginlib.login;

import android.content.Context;
import android.text.TextUtils;

import java.security.SecureRandom;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Function: WeChat utils
 */
public class WechatLoginManager implements ILoginManager {

    private final static String STATE = "wechat_login";
    private final static String SCOPE = "snsapi_userinfo";

    public static ILoginCallback getLoginCallBackListener() {
        return sLoginCallBackListener;
    }

    private static ILoginCallback sLoginCallBackListener;

    private static String sState;

    public static String getState() {
        return sState;
    }

    /**
     * Example: 16 random bytes, each masked with 0xff to 0 to 255 and printed as two hex digits,
     * give wechat_login_ followed by 32 lowercase hex characters.
     */
    private static String newState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(STATE).append('_');
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private IWXAPI mIWXAPI;

    public WechatLoginManager(Context context) {
        String appId = ShareLoginBlock.getInstance().getWeChatAppId();
        if (!TextUtils.isEmpty(appId)) {
            //第一步注册到微信
            mIWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            mIWXAPI.registerApp(appId);
        }
    }

    @Override
    public void login(ILoginCallback listener) {
        // Without an app id no client exists, so nothing is sent and the listener is not stored.
        if (mIWXAPI != null) {
            //第二步请求code
            SendAuth.Req req = new SendAuth.Req();
            req.scope = SCOPE;
            sState = newState();
            req.state = sState;
            mIWXAPI.sendReq(req);
            sLoginCallBackListener = listener;
        }
    }
}
