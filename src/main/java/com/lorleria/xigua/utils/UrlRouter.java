package com.lorleria.xigua.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorleria.xigua.activity.ChannelDetailActivity_;
import com.lorleria.xigua.activity.DynamicDetailActivity_;
import com.lorleria.xigua.activity.GatherDetailActivity_;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.activity.WebActivity_;

/**
 * Opens the screen a scheme names (banners, feed items, notices, launch links, scheme ids):
 * <pre>
 * xigua://video?id=N           video detail    (extra video_id)
 * xigua://channel?id=N         channel detail  (extra channel_id)
 * xigua://gather?id=N          collection      (extra gather_id)
 * xigua://user?id=N            person page     (extra target_id)
 * xigua://dynamic?id=N         activity item   (extra dynamic_id)
 * xigua://web?url=ENCODED_URL  web page        (extra url)
 * http://... or https://...    web page        (extra url)
 * </pre>
 * Anything else, an empty string or a non-numeric id, opens nothing.
 */
public class UrlRouter {

    private static final String APP_SCHEME = "xigua";

    /**
     * What a shared web page is shown as.
     */
    public static class UrlParams {
        public String title;
        public String desc;
        public String url;
        public String pic;
    }

    public static void openUrl(Activity activity, String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Uri uri = Uri.parse(scheme);
        String uriScheme = uri.getScheme();
        if ("http".equalsIgnoreCase(uriScheme) || "https".equalsIgnoreCase(uriScheme)) {
            openWeb(activity, scheme);
            return;
        }
        if (!APP_SCHEME.equalsIgnoreCase(uriScheme) || uri.getHost() == null) {
            return;
        }
        String page = uri.getHost();
        if ("web".equals(page)) {
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                openWeb(activity, url);
            }
            return;
        }
        int id;
        try {
            id = Integer.parseInt(uri.getQueryParameter("id"));
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent;
        if ("video".equals(page)) {
            intent = new Intent(activity, VideoDetailActivity_.class);
            intent.putExtra("video_id", id);
        } else if ("channel".equals(page)) {
            intent = new Intent(activity, ChannelDetailActivity_.class);
            intent.putExtra("channel_id", id);
        } else if ("gather".equals(page)) {
            intent = new Intent(activity, GatherDetailActivity_.class);
            intent.putExtra("gather_id", id);
        } else if ("user".equals(page)) {
            intent = new Intent(activity, PersonActivity_.class);
            intent.putExtra("target_id", id);
        } else if ("dynamic".equals(page)) {
            intent = new Intent(activity, DynamicDetailActivity_.class);
            intent.putExtra("dynamic_id", id);
        } else {
            return;
        }
        activity.startActivity(intent);
    }

    private static void openWeb(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity_.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
