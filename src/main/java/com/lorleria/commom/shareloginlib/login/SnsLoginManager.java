/*
 * Routes a login request to the manager for the chosen platform, creating each manager on first
 * use and reusing it afterwards. It also passes activity results on to the Weibo SSO handler and
 * to the QQ SDK, so the host activity should call onActivityResult for its results to reach those
 * SDKs.
 */
package com.lorleria.commom.shareloginlib.login;

import android.content.Context;
import android.content.Intent;

import com.lorleria.commom.shareloginlib.login.data.Platform;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

public class SnsLoginManager {

    private QQLoginManager mQQLoginManager;
    private WeiboLoginManager mWeiboLoginManager;
    private WechatLoginManager mWechatLoginManager;

    private Context mContext;

    public SnsLoginManager(
            Context context) {
        mContext = context;
    }

    private void doQQLogin(ILoginCallback listener) {
        if (mQQLoginManager == null) {
            mQQLoginManager = new QQLoginManager(mContext);
        }
        mQQLoginManager.login(listener);
    }

    private void doWechatLogin(ILoginCallback listener) {
        if (mWechatLoginManager == null) {
            mWechatLoginManager = new WechatLoginManager(mContext);
        }
        mWechatLoginManager.login(listener);
    }

    private void doWeiboLogin(ILoginCallback listener) {
        if (mWeiboLoginManager == null) {
            mWeiboLoginManager = new WeiboLoginManager(mContext);
        }
        mWeiboLoginManager.login(listener);
    }

    /**
     * Any Platform value without a case does nothing, and the callback is never called.
     */
    public void doLogin(ILoginCallback callback, Platform platform) {
        switch (platform) {
            case QQ:
                doQQLogin(callback);
                break;
            case WECHAT:
                doWechatLogin(callback);
                break;
            case WEIBO:
                doWeiboLogin(callback);
                break;
            default:
                break;
        }
    }

    /**
     * 第三方授权登录回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forward runs only after that platform's manager exists, that is, after a login on
        // it was started through this instance.
        if (mWeiboLoginManager != null) {
            SsoHandler ssoHandler = mWeiboLoginManager.getSsoHandler();
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        if (mQQLoginManager != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }
}
