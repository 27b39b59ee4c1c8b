/*
 * Receives WeChat SDK results for both login and share, and forwards each one to the listener held
 * statically by WechatLoginManager or WechatShareManager. A successful login whose state matches
 * the one stored at request time triggers two HTTP calls on a single background thread: the auth
 * code is exchanged for an access token and openid, and those then fetch the user profile. Every
 * response ends the activity, whether or not a listener was called.
 */
package com.lorleria.commom.shareloginlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.login.ILoginCallback;
import com.lorleria.commom.shareloginlib.login.WechatLoginManager;
import com.lorleria.commom.shareloginlib.login.data.Gender;
import com.lorleria.commom.shareloginlib.login.data.Platform;
import com.lorleria.commom.shareloginlib.login.data.UserData;
import com.lorleria.commom.shareloginlib.share.IShareCallback;
import com.lorleria.commom.shareloginlib.share.WechatShareManager;
import com.lorleria.commom.shareloginlib.utils.HttpUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Function: WXCallback Activity
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Re-read from the static managers in initData on each create and new intent, so they hold the
     * latest registered listeners.
     */
    private ILoginCallback mLoginListener;
    private IShareCallback mShareListener;
    private IWXAPI mIWXAPI;
    /**
     * One thread keeps the token and profile requests off the main thread; it is created once and
     * reused across new intents.
     */
    private ExecutorService mThreadExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        // shutdown blocks new tasks but lets a submitted token request keep running, which matters
        // because onResp finishes the activity right after submitting it.
        if (mThreadExecutor != null) {
            mThreadExecutor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initData would return the old intent and the SDK would
        // parse the previous result.
        setIntent(intent);
        initData();
    }

    /**
     * Builds and registers a new API client each time, then hands the current intent to the SDK,
     * which dispatches it to onReq or onResp.
     */
    private void initData() {
        mLoginListener = WechatLoginManager.getLoginCallBackListener();
        mShareListener = WechatShareManager.getShareCallbackListener();
        if (mThreadExecutor == null) {
            mThreadExecutor = Executors.newSingleThreadExecutor();
        }
        String appId = ShareLoginBlock.getInstance().getWeChatAppId();
        mIWXAPI = WXAPIFactory.createWXAPI(this, appId, false);
        mIWXAPI.registerApp(appId);
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Codes not listed here call no listener, but the activity still finishes.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case -6:
                // Auth responses go to the login listener; every other response type is treated as
                // a share result.
                if (baseResp instanceof SendAuth.Resp) {
                    if (mLoginListener != null) {
                        mLoginListener.onLoginError(new Exception("auth_denied"));
                    }
                } else {
                    if (mShareListener != null) {
                        mShareListener.onShareError(new Exception("auth_denied"));
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String expectedState = WechatLoginManager.getState();
                    // Only a response carrying the exact random state from the last login request
                    // goes on to the token exchange; a mismatch or a null stored state calls no
                    // listener.
                    if (expectedState != null && expectedState.equals(resp.state)) {
                        getAccessTokenAndUserInfo(resp.code);
                    }
                } else {
                    if (mShareListener != null) {
                        mShareListener.onShareSuc();
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp instanceof SendAuth.Resp) {
                    if (mLoginListener != null) {
                        mLoginListener.onLoginCancel();
                    }
                } else {
                    if (mShareListener != null) {
                        mShareListener.onShareCancel();
                    }
                }
                break;
        }
        finish();
    }


    /**
     * 通过access_token openid 获取用户信息 nickname headimgurl sex
     */
    private void getAccessTokenAndUserInfo(final String code) {
        // An empty code submits no task, so the login listener is not called.
        if (!TextUtils.isEmpty(code)) {
            mThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    String response;
                    // Platform and UNKNOWN gender are set first so they are present even if a
                    // later step throws.
                    final UserData data = new UserData();
                    data.setPlatform(Platform.WECHAT);
                    data.setGender(Gender.UNKNOWN);
                    try {
                        response = HttpUtil.get(ShareLoginBlock.getInstance().WEIXIN_ACCESS_TOKEN_URL + "appid="
                                + ShareLoginBlock.getInstance().getWeChatAppId() + "&secret="
                                + ShareLoginBlock.getInstance().getWeChatSecret()
                                + "&code=" + code + "&grant_type=authorization_code");
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when a key is missing, such as in an error reply,
                        // leaving the openid unset so the finally block reports an error.
                        String accessToken = jsonObject.getString("access_token");
                        String openId = jsonObject.getString("openid");
                        // Set before the profile request, so if that request fails the listener
                        // still gets success with only the openid and defaults filled.
                        data.setOpenid(openId);
                        response = HttpUtil.get(ShareLoginBlock.getInstance().WEIXIN_GET_USER_INFO_URL + "access_token="
                                + accessToken + "&openid=" + openId);
                        jsonObject = new JSONObject(response);
                        String nickname = jsonObject.getString("nickname");
                        String headImg = jsonObject.getString("headimgurl");
                        int sex = jsonObject.getInt("sex");
                        data.setNickname(nickname);
                        data.setUser_icon(headImg);
                        // Values other than 1 and 2 keep the UNKNOWN set above.
                        if (1 == sex) {
                            data.setGender(Gender.MALE);
                        } else if (2 == sex) {
                            data.setGender(Gender.FEMALE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The openid alone decides success or error, and either listener call runs
                        // on the executor thread, not the main thread.
                        if (TextUtils.isEmpty(data.getOpenid())) {
                            if (mLoginListener != null) {
                                mLoginListener.onLoginError(new Exception("openid is empty"));
                            }
                        } else if (mLoginListener != null) {
                            mLoginListener.onLoginSuc(data);
                        }
                    }
                }
            });
        }
    }
}
