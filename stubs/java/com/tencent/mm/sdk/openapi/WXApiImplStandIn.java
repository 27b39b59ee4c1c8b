// Stand-in for the WeChat SDK's IWXAPI implementation. WeChat counts as installed when the package
// manager knows com.tencent.mm. Then a request is answered the way WeChat answers an approved one: the
// response is put into an intent for the app's <package>.wxapi.WXEntryActivity, where handleIntent
// reads it back (a sign-in gets a fresh one-time code and its own state back; a share succeeds when it
// carries its message and the message's media object, a web page with its link, and is cancelled otherwise).
// The code starts with this device's local WeChat identity, from which WeChat's web API (stubs/server) gives the openid.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.util.UUID;

final class WXApiImplStandIn implements IWXAPI {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";

    private final Context context;

    WXApiImplStandIn(Context context) {
        this.context = context;
    }

    private boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean registerApp(String appId) {
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isWXAppInstalled()) {
            return false;
        }
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_TYPE, req.getType());
        intent.putExtra(EXTRA_ERR_CODE, req instanceof SendMessageToWX.Req && !filled(((SendMessageToWX.Req) req).message)
                ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
        if (req instanceof SendAuth.Req) {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID identity = UUID.nameUUIDFromBytes(
                    ("wechat-user:" + (device != null ? device : Build.FINGERPRINT)).getBytes());
            intent.putExtra(EXTRA_CODE, (identity + "_" + UUID.randomUUID()).replace("-", ""));
            intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        } else if (!(req instanceof SendMessageToWX.Req)) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static boolean filled(WXMediaMessage message) {
        return message != null && message.mediaObject != null && (!(message.mediaObject instanceof WXWebpageObject)
                || !TextUtils.isEmpty(((WXWebpageObject) message.mediaObject).webpageUrl));
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        BaseResp resp;
        SendAuth.Resp authResp = new SendAuth.Resp();
        if (authResp.getType() == type) {
            authResp.code = intent.getStringExtra(EXTRA_CODE);
            authResp.state = intent.getStringExtra(EXTRA_STATE);
            resp = authResp;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean openWXApp() {
        if (!isWXAppInstalled()) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (launch == null) {
            return false;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        return true;
    }
}
