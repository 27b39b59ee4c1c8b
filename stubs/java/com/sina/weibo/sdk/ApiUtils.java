// Stand-in for the Weibo SDK (com.sina.weibo.sdk.ApiUtils): whether a package is the genuine Weibo
// client, here: it is Weibo's package and the package manager knows it.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ApiUtils {

    static final String WEIBO_PACKAGE = "com.sina.weibo";

    private ApiUtils() {
    }

    public static boolean validateWeiboSign(Context context, String packageName) {
        if (!WEIBO_PACKAGE.equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
