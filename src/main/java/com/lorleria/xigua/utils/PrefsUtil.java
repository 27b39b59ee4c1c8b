package com.lorleria.xigua.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the app's default SharedPreferences. getValue returns a value of the default's
 * type; putValue stores by the value's type.
 */
public class PrefsUtil {

    /** A list page reloads itself when its data is older than this. */
    private static final long PAGE_EXPIRE_TIME = 30 * 60 * 1000L;

    private static final String KEY_VERSION_CODE = "key_version_code";
    private static final String PAGE_TIME_PREFIX = "key_page_time_";

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static Object getValue(Context context, String key, Object defValue) {
        SharedPreferences prefs = getPrefs(context);
        if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        }
        return prefs.getString(key, (String) defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static void removeValue(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static List<String> getStringList(Context context, String key) {
        String json = getPrefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void putStringList(Context context, String key, List<String> list) {
        JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }
        getPrefs(context).edit().putString(key, array.toString()).apply();
    }

    /**
     * True on the first start after an install or an update, and records the running version so
     * the next start gives false.
     */
    public static boolean checkVersionChanged(Context context) {
        int current = AppUtils.getAppVersionCode(context);
        int saved = getPrefs(context).getInt(KEY_VERSION_CODE, -1);
        if (saved == current) {
            return false;
        }
        getPrefs(context).edit().putInt(KEY_VERSION_CODE, current).apply();
        return true;
    }

    public static void markPageTime(Context context, String page) {
        getPrefs(context).edit().putLong(PAGE_TIME_PREFIX + page, System.currentTimeMillis()).apply();
    }

    /**
     * True when the page was never marked or was marked longer ago than PAGE_EXPIRE_TIME.
     */
    public static boolean isPageExpired(Context context, String page) {
        long marked = getPrefs(context).getLong(PAGE_TIME_PREFIX + page, 0L);
        return System.currentTimeMillis() - marked > PAGE_EXPIRE_TIME;
    }
}
