/*
 * Reads the distribution channel that the Walle library embeds in the APK. Only when asked does it
 * fall back to the UMENG_CHANNEL entry in the manifest meta-data.
 */
package com.lorleria.xigua.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils {
    public static String getChannel(Context context) {
        // Never consults the manifest, so this returns null for an APK without embedded channel
        // information.
        return getChannelOrManifest(context, false);
    }

    public static String getChannelOrManifest(Context context, boolean forUmengAnalytic) {
        String channel = null;
        // A null result means the APK carries no channel information.
        ChannelInfo info = WalleChannelReader.getChannelInfo(context);
        if (info != null) {
            channel = info.getChannel();
        } else if (forUmengAnalytic) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }
}
