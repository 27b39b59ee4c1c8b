// Stand-in for the Weibo SDK's IWeiboShareAPI implementation. Weibo counts as installed when the package
// manager knows com.sina.weibo (it then supports multi-object shares). A share is answered the way Weibo
// answers one: an intent with action ACTION_SDK_REQ_ACTIVITY and the request's transaction, sent to the
// app's activity that takes that action, with errCode 0 (done) when the share carries a message with an
// object (a text with its text, a web page with its link and thumbnail) and 2 (failed) otherwise.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

final class WeiboShareAPIStandIn implements IWeiboShareAPI {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    private static final int SUPPORTED_API = 10351;

    private final Context context;

    WeiboShareAPIStandIn(Context context) {
        this.context = context;
    }

    private boolean isWeiboAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean registerApp() {
        return isWeiboAppInstalled();
    }

    @Override
    public int getWeiboAppSupportAPI() {
        return isWeiboAppInstalled() ? SUPPORTED_API : -1;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        if (!isWeiboAppInstalled()) {
            return false;
        }
        Intent intent = new Intent(ACTION_SDK_REQ_ACTIVITY);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(activity.getPackageName());
        ResolveInfo target = activity.getPackageManager().resolveActivity(intent, 0);
        if (target == null) {
            return false;
        }
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        intent.putExtra("_weibo_appPackage", WEIBO_PACKAGE);
        intent.putExtra(SendMessageToWeiboResponse.EXTRA_TRANSACTION, request.transaction);
        boolean filled = filled(request);
        intent.putExtra(SendMessageToWeiboResponse.EXTRA_ERR_CODE, filled ? 0 : 2);
        intent.putExtra(SendMessageToWeiboResponse.EXTRA_ERR_MSG, filled ? null : "share content missing");
        activity.startActivity(intent);
        return true;
    }

    private static boolean filled(BaseRequest request) {
        if (request instanceof SendMultiMessageToWeiboRequest) {
            WeiboMultiMessage m = ((SendMultiMessageToWeiboRequest) request).multiMessage;
            return m != null && (m.textObject != null || m.imageObject != null || m.mediaObject != null)
                    && filled(m.textObject) && filled(m.mediaObject);
        }
        WeiboMessage m = ((SendMessageToWeiboRequest) request).message;
        return m != null && m.mediaObject != null && filled(m.mediaObject);
    }

    private static boolean filled(BaseMediaObject o) {
        if (o instanceof TextObject) {
            return !TextUtils.isEmpty(((TextObject) o).text);
        }
        return !(o instanceof WebpageObject) || !TextUtils.isEmpty(o.actionUrl) && o.thumbData != null;
    }
}
