/*
 * Reports device and system facts: OS release, model, screen size in pixels, locale language and
 * the first line of /proc/cpuinfo. It also provides a per-installation identifier. getDeviceUuid
 * generates that identifier once with DeviceIdGenerator and keeps it in the default shared
 * preferences, so later calls and restarts return the same value until app data is cleared.
 */
package com.lorleria.xigua.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Get the device OS version.
     *
     * @return The device OS version
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get the device id
     */
    public static String getTelephonyDeviceId(Context ctx) {
        // Reading the device id needs the phone-state permission; without it the platform throws
        // SecurityException.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Get the device model which uniquely identifies a specific device.
     *
     * @return The device model.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isNonChineseLocale(Context context) {
        //false:中文 true:非中文
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        // endsWith rather than equals, so any language code ending in "zh" counts as Chinese.
        // getLanguageCode maps the result to "en" or "cn".
        return !lang.endsWith("zh");
    }

    // Get the screen resolution of the device
    public static String getScreenResolution(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // The pixel sizes follow the current orientation, so the same screen reports "1080x1920"
        // in portrait and "1920x1080" in landscape.
        return screenWidth + "x" + screenHeight;
    }

    public static String getLanguageCode(Context context) {
        return isNonChineseLocale(context) ? "en" : "cn";
    }

    /**
     * Utility method to return the CPU type string
     */
    public static String getCpuInfo() {
        String path = "/proc/cpuinfo";
        BufferedReader br = null;
        String[] array = null;
        String cpuinfo = null;
        try {
            br = new BufferedReader(new FileReader(path));
            String line = br.readLine();
            // Only the first line is read, split once at the colon and the whitespace after it, so
            // "Processor : ARMv7 rev 1" yields "armv7 rev 1". A missing or unreadable file leaves
            // the result null.
            array = line.split(":\\s+", 2);
            cpuinfo = array[1].toLowerCase(Locale.getDefault());
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return cpuinfo;
    }

    // Get the UUID of the device, if not found, generate one instead
    public static String getDeviceUuid(Context ctx) {
        if (ctx == null) {
            return null;
        }
        String uuid;
        Context context = ctx.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty string means no identifier has been stored yet. Stripping the dashes leaves 32
        // hexadecimal characters.
        uuid = prefs.getString("uuid", "");
        if ("".equals(uuid)) {
            DeviceIdGenerator dig = new DeviceIdGenerator(ctx);
            UUID uuidObject = dig.generate();
            uuid = uuidObject.toString().replace("-", "");
            SharedPreferences.Editor e = prefs.edit();
            e.putString("uuid", uuid);
            // commit writes synchronously, so the identifier is persisted before it is returned.
            e.commit();
        }
        return uuid;
    }
}
