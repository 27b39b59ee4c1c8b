/*
 * Reads the app's own package information and records, in the "key_has_new_ver" preference,
 * whether a version name reported from elsewhere differs from the installed one.
 * UpdateDialogHelper later reads that flag. Channel lookup is delegated to ChannelUtils with its
 * manifest fallback enabled.
 */
package com.lorleria.xigua.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 提供app级别的工具方法
 */
public class AppUtils {

    public static String getAppVersionName(final Context context) {
        // This value is returned when the package lookup throws NameNotFoundException.
        String versionName = "1.0.1";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // The lookup itself is the test: success means the package is present and
            // NameNotFoundException means it is not. The GET_UNINSTALLED_PACKAGES flag also
            // matches packages that were removed but kept their data.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getAppVersionCode(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void saveNewVersionFlag(Context context, String realVersion) {
        String localVersion = getAppVersionName(context);
        // Any difference, older or newer, sets the flag. The comparison is on strings, so "1.2"
        // and "1.2.0" count as different and a null realVersion also sets it.
        if (!localVersion.equals(realVersion)) {
            PrefsUtil.putValue(context, "key_has_new_ver", true);
        } else {
            PrefsUtil.putValue(context, "key_has_new_ver", false);
        }
    }

    public static String getChannelName(Context ctx) {
        if (ctx==null){
            return null;
        }
        // Passing true makes ChannelUtils read the manifest meta-data when the APK carries no
        // channel information.
        return ChannelUtils.getChannelOrManifest(ctx, true);
    }
}
