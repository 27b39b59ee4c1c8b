package com.lorleria.xigua;

import android.content.Context;
import android.os.Environment;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * App-wide constants (storage paths, sizes) and the UTF-8 URL codec that every Param/Res uses.
 */
public class AppPaths {

    /** Page size of the paged list requests. */
    public static final int PAGE_SIZE = 20;

    /** Width and height the picked avatar is decoded at before cropping. */
    public static final int AVATAR_DECODE_WIDTH = 1024;
    public static final int AVATAR_DECODE_HEIGHT = 1024;

    public static final String APP_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/xigua";

    /** Glide disk cache and the images handed to the share SDKs. */
    public static final String SERVER_CACHE_DIR = APP_DIR + "/cache";

    /** Where the camera writes the photo taken for a new avatar. */
    public static final String AVATAR_TMP_PATH = APP_DIR + "/avatar_tmp.jpg";

    private static final String CHARSET = "UTF-8";

    /**
     * Null stays null; text that is not valid URL encoding is returned unchanged.
     */
    public static String decodeUrl(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, CHARSET);
        } catch (Exception e) {
            return text;
        }
    }

    public static String encodeUrl(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, CHARSET);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The store channel written into the APK by walle, or null when the APK carries none.
     */
    public static String getChannel(Context context) {
        ChannelInfo info = WalleChannelReader.getChannelInfo(context);
        return info == null ? null : info.getChannel();
    }
}
