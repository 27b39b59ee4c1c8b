/*
 * Receives the Weibo client's share result intent, checks it, and turns it into a call on the
 * share callback stored by WeiboShareManager. Both onCreate and onNewIntent fetch that callback,
 * validate the intent in handleWeiboResponse, then finish, so the activity never stays on screen.
 * A validated intent becomes a SendMessageToWeiboResponse passed to onResponse, which maps its
 * error code to success, cancel or error.
 */
package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.ApiUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboResponse;

public class WBShareCallbackActivity extends Activity implements IWeiboHandler.Response {

    private static final String TAG = "WeiboCallback";
    private IShareCallback mShareListener;

    /**
     * Returns false and only logs, without calling the handler, if the sender package or
     * transaction extra is missing, if the handler is not an Activity, or if neither sender check
     * passes.
     */
    private boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        String appPackage = intent.getStringExtra("_weibo_appPackage");
        String transaction = intent.getStringExtra("_weibo_transaction");

        if (TextUtils.isEmpty(appPackage)) {
            Log.e(TAG, "handleWeiboResponse faild appPackage is null");
            return false;
        }

        if (!(response instanceof Activity)) {
            Log.e(TAG, "handleWeiboResponse faild handler is not Activity");
            return false;
        }

        Activity activity = (Activity) response;

        Log.d(TAG, "handleWeiboResponse getCallingPackage : " + activity.getCallingPackage());

        if (TextUtils.isEmpty(transaction)) {
            Log.e(TAG, "handleWeiboResponse faild intent _weibo_transaction is null");
            return false;
        }

        /** 安全校验。保证处理微博回调的界面 是自己APP内部的。 */
        if (ApiUtils.validateWeiboSign(this, appPackage) || appPackage.equals(activity.getPackageName())) {
            response.onResponse(new SendMessageToWeiboResponse(intent.getExtras()));
            return true;
        }

        Log.e(TAG, "handleWeiboResponse faild appPackage validateSign faild");
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again on each delivery so the callback of the latest Weibo share is used.
        mShareListener = WeiboShareManager.getShareCallBackListener();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The activity finishes whether handleWeiboResponse accepts the intent or not.
        handleWeiboResponse(intent, this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mShareListener = WeiboShareManager.getShareCallBackListener();

        if (intent == null) {
            finish();
            return;
        }

        handleWeiboResponse(intent, this); // 处理结果回调
        finish();
    }

    @Override
    public void onResponse(BaseResponse baseRes) {
        if (baseRes != null) {
            switch (baseRes.errCode) {
                case 0:// 微博分享成功

                    if(mShareListener != null){
                        mShareListener.onShareSuc();
                    }
                    break;
                case 1: // 结束分享
                    if(mShareListener != null){
                        mShareListener.onShareCancel();
                    }
                    break;
                case 2: // 分享失败
                    if(mShareListener != null){
                        mShareListener.onShareError(new Exception(baseRes.errMsg));
                    }
                    break;
                // Other error codes produce no callback.
                default:
                    break;
            }
        }

    }
}
