// Stand-in for the Weibo SDK's IWeiboShareAPI implementation. Weibo counts as installed when the package
// manager knows com.sina.weibo (it then supports multi-object shares). A share is answered the way Weibo
// answers a completed one: an intent with action ACTION_SDK_REQ_ACTIVITY, the request's transaction and
// errCode 0, sent to the app's activity that takes that action.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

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
        intent.putExtra(SendMessageToWeiboResponse.EXTRA_ERR_CODE, 0);
        activity.startActivity(intent);
        return true;
    }
}
