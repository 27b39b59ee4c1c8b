/*
 * Central helper for analytics events, with two independent reporting paths. The Context-taking
 * trace, traceMap and traceMapTwo pass through the private UmengTrace overloads to MobclickAgent,
 * and echo each event to TraceLogger when ShakeTipHelper has trace logging on. traceOneParam,
 * traceTwoParam, traceThreeParam and traceNoParam build TrackItem lists for
 * AppInitializer.trackEvent. The five-string trace and traceContent feed
 * AppInitializer.trackBehavior instead. The constants give callers event names, parameter keys and
 * parameter values; destroy closes the TraceLogger when trace logging is on.
 */
package com.lorleria.xigua.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.cache.AppCache;
import com.umeng.analytics.MobclickAgent;
import com.quavovo.tracecommonlib.TrackItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrackManager {

    /**
     * Event ids, sent exactly as written. Several reappear further down under TRACK_ names with
     * identical text. For example, LIKE_CLICK and TRACK_LIKE_CLICK are both like_click, and
     * VIDEO_DETAIL_JOIN equals TRACK_VIDEO_JOIN, so each pair yields the same event id.
     */
    public static String VIDEO_DETAIL_JOIN = "video_detail_join";
    public static String PLAY_CLICK = "play_click";
    public static String REPLAY_CLICK = "replay_click";
    public static String LIKE_CLICK = "like_click";
    public static String DISLIKE_CLICK = "dislike_click";
    public static String COMMENT_CLICK = "comment_click";
    public static String SHARE_CLICK = "v_share_click";
    public static String COLLECT_CLICK = "collect_click";
    public static String WEIBO_CLICK = "weibo_click";
    public static String WECHAT_CLICK = "wechat_click";
    public static String QQ_CLICK = "qq_click";
    public static String VISITOR_JOIN = "visitor_join";
    public static String CHANNEL_DETAIL_JOIN = "channel_detail_join";
    public static String MORE_CLICK = "more_click";
    public static String FULL_CLICK = "full_click";
    public static String ME_CLICK = "me_click";
    public static String FOLLOW_CHANNEL_CLICK = "follow_channel_click";
    public static String UNFOLLOW_CHANNEL_CLICK = "unfollow_channel_click";
    public static String LIKE_COMM_CLICK = "like_comm_click";
    public static String DISLIKE_COMM_CLICK = "dislike_comm_click";
    public static String REPLY_CLICK = "reply_click";
    public static String COMMENT_DELETE = "comment_delete";
    public static String REPORT_COMM_CLICK = "report_comm_click";
    public static String COMMENT_DETAIL_CLICK = "comment_detail_click";
    public static String COMMENT_COMPLETE = "comment_complete";
    public static String SHARE_CH_CLICK = "ch_share_click";
    public static String SHARE_GATHER_CLICK = "co_share_click";
    public static String MORE_CHANNEL_CLICK = "more_channel_click";
    public static String PROFILE_JOIN = "profile_join";
    public static String CHANNEL_FOLLOWED_JOIN = "channel_followed_join";
    public static String VIDEO_COLLECTED_JOIN = "video_collected_join";
    public static String MESSAGE_JOIN = "message_join";
    public static String SETTING_JOIN = "setting_join";
    public static String ABOUTUS_JOIN = "aboutus_join";
    public static String ALL_CHANNEL_CLICK = "all_channel_click";
    public static String EDIT_COLLECTED = "edit_collected";
    public static String CHANNEL_LIST_JOIN = "channel_list_join";
    public static String REFRESH_BAR_CLICK = "refresh_bar_click";
    public static String COLLECTION_DETAIL_JOIN = "collection_detail_join";
    public static String BANNER_CLICK = "banner_click";
    public static String NEWS_PAGE_JOIN = "news_page_join";
    public static String PERSONAL_PAGE_JOIN = "personal_page_join";
    public static String TOPBACK_CLICK = "topback_click";
    public static String DELETE_CLICK = "delete_click";
    public static String REPOST_CLICK = "repost_click";
    public static String FOLLOW_FRONT = "follow_front";
    public static String RECOMMEND_USER = "recommend_user";
    public static String BAR_LIKE_PAGE_CLICK = "bar_like_page_click";
    public static String BAR_DISCOVERY_PAGE_CLICK = "bar_discovery_page_click";
    public static String COLLECTED_VIDEO_LIST = "collected_video_list";
    public static String CATLIST_PAGE_JOIN = "catlist_page_join";
    public static String CATLIST_PAGE = "catlist_page";
    public static String CAT_DETAIL_JOIN = "cat_detail_join";
    public static String CAT_DETAIL_JOIN2 = "cat_detail_join2";
    public static String COLLECTED_PAGE_JOIN = "collected_page_join";
    public static String FOLLOW_USER_CLICK = "follow_user_click";
    public static String UNFOLLOW_USER_CLICK = "unfollow_user_click";
    public static String COLLECTED_USER_LIST = "collected_user_list";
    public static String LOGIN_CLICK = "login_click";
    public static String LOGIN_PAGE_JOIN = "login_page_join";
    public static String SKIP_CLICK = "skip_click";
    public static String GUIDE_PAGE = "guide_page";
    public static String OPEN_SHOW = "open_show";
    public static String OPEN_SHOW2 = "open_show2";//新展现统计
    public static String NEWOPEN_SHOW2 = "newopen_show2";//新展现统计
    public static String PHONE_CLICK = "phone_click";
    public static String HOMEPAGE_VIDEOSHOW = "homepage_videoshow";//主页新闻展现
    public static String HOMEPAGE_VIDEOCLICK = "homepage_videoclick";//主页新闻点击
    public static String CAT_DETAIL_REFRESH = "cat_detail_refresh";
    public static String CAT_DETAIL_UP = "cat_detail_up";
    public static String CAT_DETAIL_DOWN = "cat_detail_down";
    public static String CAT_DETAIL_FIRSTLOAD = "cat_detail_firstload";
    public static String LIKEPAGE_LOAD = "likepage_load";
    public static String LIKEPAGE_MORE = "likepage_more";
    public static String LIKEPAGE_BARICON = "likepage_baricon";
    public static String VIDEO_DETAIL_NEXT = "video_detail_next";
    public static String VIDEO_DETAIL_LARGE = "video_detail_large";
    public static String VIDEO_DETAIL_AUTONEXT = "video_detail_autonext";
    public static String COLLECTION_LIST_JOIN = "collection_list_join";
    //视频列表统计
    public static String VDETAIL_VIDEOSHOW = "vdetail_videoshow";
    public static String VDETAIL_VIDEOCLICK = "vdetail_videoclick";
    /**
     * Parameter key names for the key arguments of the trace methods. KEY_FULL_CLICK has the same
     * text as the FULL_CLICK event id.
     */
    public static String KEY_PARAM_CAT_PAGE = "cat_page";
    public static String KEY_LIKE_PAGE = "like_page";
    public static String KEY_DIS_LIKE_PAGE = "dis_like_page";
    public static String KEY_V_SHARE_TYPE = "v_share_type";
    public static String KEY_C_SHARE_TYPE = "ch_share_type";
    public static String KEY_CO_SHARE_TYPE = "co_share_type";
    public static String KEY_FOLLOW_PAGES = "follow_pages";
    public static String KEY_UNFOLLOW_PAGES = "unfollow_pages";
    public static String KEY_MORE_PAGE = "more_page";
    public static String KEY_PLAY_PAGE = "play_page";
    public static String KEY_REPLAY_PAGE = "replay_page";
    public static String KEY_FULL_CLICK = "full_click";
    public static String KEY_COLLECTION_TYPE = "collection_type";
    public static String KEY_BANNER_TYPE = "banner_type";
    public static String KEY_NEWS_TYPE = "news_type";
    public static String KEY_PERSONAL_TYPE = "personal_type";
    public static String KEY_DELETE_TYPE = "delete_type";
    public static String KEY_REPOST_TYPE = "repost_type";
    public static String KEY_FOLLOW_TYPE = "follow_type";
    public static String KEY_DAY_TYPE = "day_type";
    public static String KEY_USER_TYPE = "user_type";
    public static String KEY_LOGIN_FROM = "login_from";
    public static String KEY_VIDEO_RANKID = "video_rankid";
    public static String KEY_CAT_ID = "cat_id";
    public static String KEY_PARAM_TYPE = "param_type";
    public static String KEY_PARAM_TIMES = "param_times";
    public static String KEY_PARAM_DIRECTION = "param_direction";
    public static String KEY_PARAM_CATID = "param_catid";
    /**
     * A second set of event ids. traceTwoParam compares its event against TRACK_VIDEO_JOIN and
     * TRACK_VIDEO_VIEW to trigger its extra steps. TRACK_SHARE_CLICK and TRACK_V_SHARE_CLICK hold
     * the same text, as do TRACK_CAT_DETAIL_REFRESH and CAT_DETAIL_REFRESH.
     */
    public static final String TRACK_CLICK = "click";
    public static final String TRACK_USE = "use";
    public static final String TRACK_LIKE_CLICK = "like_click";
    public static final String TRACK_SHARE_CLICK = "v_share_click";
    public static final String TRACK_COLLECT_CLICK = "collect_click";
    public static final String TRACK_SHARE_SUCCESS = "share_success";
    public static final String TRACK_FOLLOW_USER = "follow_user";
    public static final String TRACK_FOLLOW_CHANNEL = "follow_channel";
    public static final String TRACK_REGISTER = "register";
    public static final String TRACK_COLLECTION_SHOW_HOMEPAGE = "collection_show_homepage";
    public static final String TRACK_COLLECTION_DETAIL_JOIN = "collection_detail_join";
    public static final String TRACK_COLLECTION_DETAIL_JOIN_HOMEPAGE = "collection_detail_join_homepage";
    public static final String TRACK_BANNER_SHOW = "banner_show";
    public static final String TRACK_BANNER_CLICK = "banner_click";
    public static final String TRACK_VIDEO_CLICK = "video_click";
    public static final String TRACK_VIDEO_JOIN = "video_detail_join";
    public static final String TRACK_SHARE = "share";
    public static final String TRACK_COMMENT = "comment";
    public static final String TRACK_UNCOLLECT = "uncollect";
    public static final String TRACK_COLLECT = "collect";
    public static final String TRACK_LIKE = "like";
    public static final String TRACK_DISLIKE = "dislike";
    public static final String TRACK_VIDEO_AUTOPLAY = "video_autoplay";
    public static final String TRACK_VIDEO_VIEW = "video_view";
    public static final String TRACK_COLLECTION_SHOW = "collection_show";
    public static final String TRACK_SEARCH_CLICK = "search_click";
    public static final String TRACK_VIDEO_SHOW = "video_show";
    public static final String TRACK_CAT_DETAIL_REFRESH = "cat_detail_refresh";
    public static final String TRACK_V_LIKE_CLICK = "v_like_click";
    public static final String TRACK_V_COLLECT_CLICK = "v_collect_click";
    public static final String TRACK_V_SHARE_CLICK = "v_share_click";
    public static final String TRACK_V_COMMENT_COMPLETE = "v_comment_complete";
    public static final String TRACK_COMMENT_COMPLETE = "comment_complete";
    /**
     * KEY_FOLLOW_CHANNEL, KEY_FOLLOW_USER, KEY_REGISTER and KEY_COLLECTION_FROM all send
     * param_from, so on the wire only the event id tells them apart, and one event can carry just
     * one of them. KEY_V_SHARE_CLICK has the same text as KEY_V_SHARE_TYPE. KEY_VIDEO_FROM is the
     * key traceTwoParam appends for video_view.
     */
    public static final String KEY_COLLECTION_ID = "param_collectionid";
    public static final String KEY_FOLLOW_CHANNEL = "param_from";
    public static final String KEY_FOLLOW_USER = "param_from";
    public static final String KEY_REGISTER = "param_from";
    public static final String KEY_VIDEO_ID = "param_videoid";
    public static final String KEY_COLLECTION_FROM = "param_from";
    public static final String KEY_BANNER_ID = "param_bannerid";
    public static final String KEY_VIDEO_FROM = "param_videofrom";
    public static final String KEY_VIDEOTIME = "param_videotime";
    public static final String KEY_V_SHARE_CLICK = "v_share_type";
    /**
     * Parameter values such as source pages and share targets. VALUE_OTHER is the fallback that
     * traceTwoParam reports for param_videofrom when no source page is stored.
     */
    public static final String VALUE_MY = "my";
    public static final String VALUE_NEWS_PAGE = "news_page";
    public static final String VALUE_NOTICE_PAGE = "notice_page";
    public static final String VALUE_PERSONAL_PAGE = "personal_page";
    public static final String VALUE_COLLECTION = "collection";
    public static final String VALUE_PUSH = "push";
    public static final String VALUE_REGISTER_CHANNEL_LIST = "register_channel_list";
    public static final String VALUE_REGISTER_USER_LIST = "register_user_list";
    public static final String VALUE_USER_LIST_PAGE = "user_list_page";
    public static final String VALUE_COLLECTION_LIST_PAGE = "collection_list_page";
    public static final String VALUE_COLLECTION_COLLECTED_PAGE = "collection_collected_page";
    public static final String VALUE_CHANNEL_LIST_PAGE = "channel_list_page";
    public static final String VALUE_WECHAT_FRIEND = "wechat_friend";
    public static final String VALUE_WECHAT_CIRCLE = "wechat_circle";
    public static final String VALUE_SINA_WB = "sina_wb";
    public static final String VALUE_QQ_FRIEND = "qq_friend";
    public static final String VALUE_QQ_ZONE = "qq_zone";
    public static final String VALUE_ATTENTION = "follow";
    public static final String VALUE_CATPAGE = "catpage";
    public static final String VALUE_LIKEPAGE = "likepage";
    public static final String VALUE_LIKEPAGE2 = "likepage2";
    public static final String VALUE_HOMEPAGE = "homepage";
    public static final String VALUE_VIDEOLIST = "videolist";
    public static final String VALUE_VIDEO_DETAIL_PAGE = "video_detail_page";
    public static final String VALUE_BANNER = "banner";
    public static final String VALUE_VIDEODETAIL = "videodetail";
    public static final String VALUE_GOODVIDEO = "goodvideo";
    public static final String VALUE_GOODCHANNEL = "goodchannel";
    public static final String VALUE_CHANNELLIST = "channellist";
    public static final String VALUE_CHANNELDETAIL = "channeldetail";
    public static final String VALUE_SPLASH = "splash";
    public static final String VALUE_H5IN = "h5in";
    public static final String VALUE_H5OUT = "h5out";
    public static final String VALUE_FIRST = "first";
    public static final String VALUE_OTHER = "other";
    public static final String VALUE_COMMENT = "comment";
    public static final String VALUE_LIKE = "like";
    public static final String VALUE_COLLECT = "collect";
    public static final String VALUE_SHARE = "share";
    public static final String VALUE_REPOST = "repost";
    public static final String VALUE_SEARCH = "search";
    public static final String VALUE_SEARCH_PAGE = "search_page";

    /**
     * Closes the TraceLogger only when trace logging is enabled, which is the same condition under
     * which the UmengTrace overloads write to it.
     */
    public static void destroy() {
        if (ShakeTipHelper.getInstance().isTraceLogEnabled()) {
            TraceLogger.getInstance().close();
        }
    }

    /**
     * 友盟
     */
    private static void UmengTrace(Context context, String eventId) {
        // Logging does not gate sending: MobclickAgent.onEvent runs whether trace logging is on or
        // off.
        if (ShakeTipHelper.getInstance().isTraceLogEnabled()) {
            TraceLogger.getInstance().log("U_Event = " + eventId);
        }
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Same flow with a single parameter string, which the log shows on a second, indented line
     * under the event id.
     */
    private static void UmengTrace(Context context, String eventId, String param) {
        if (ShakeTipHelper.getInstance().isTraceLogEnabled()) {
            TraceLogger.getInstance().log("U_Event = " + eventId + "\n" + "   param = " + param);
        }
        MobclickAgent.onEvent(context, eventId, param);
    }

    private static void UmengTrace(Context context, String eventId, Map<String, String> params) {
        //--------baseinfo------------
        params.put("param_user",AppCache.getInstance().getPageSize() + "");
        params.put("param_sex",UserManager.getInstance().loadUser().getGender() + "");

        String logText = "";
        // HOMEPAGE_VIDEOSHOW is kept out of the trace log but is still sent below. Keys are logged
        // in HashMap iteration order, which is not stable. Example: traceMap with banner_click and
        // banner_type=x logs U_Event = banner_click followed by three key lines, two of them the
        // base fields.
        if (ShakeTipHelper.getInstance().isTraceLogEnabled() && !eventId.equals(HOMEPAGE_VIDEOSHOW)) {
            logText += "U_Event = " + eventId;
            for (String key : params.keySet()) {
                logText += "\n" + key + " = " + params.get(key);
            }
            TraceLogger.getInstance().log(logText);
        }
        // Umeng receives the caller's keys together with the two base fields added above.
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * Parameterless event on the Umeng path. The five-string trace overload of the same name goes
     * to AppInitializer.trackBehavior instead.
     */
    public static void trace(Context context, String eventId) {
        UmengTrace(context, eventId);
    }

    /**
     * The list holds at most one item. A null or empty value leaves the item out, and the event is
     * still sent with an empty list. Example: traceOneParam("login_click", KEY_LOGIN_FROM, "")
     * reports login_click with no parameters.
     */
    public static void traceOneParam(String event, String key, String value) {
        ArrayList<TrackItem> trackItems = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            TrackItem item = new TrackItem();
            item.setKey(key);
            item.setValue(value);
            trackItems.add(item);
        }
        AppInitializer.getInstance().trackEvent(event, trackItems);
    }

    /**
     * Items are added in the order key1, key2, and then, for video_view only, the extra source
     * item. Empty values are dropped, as in traceOneParam.
     */
    public static void traceTwoParam(Context context, String event, String key1, String value1, String key2, String value2) {//新闻详情页独立判断
        ArrayList<TrackItem> trackItems = new ArrayList<>();
        if (!TextUtils.isEmpty(value1)) {
            TrackItem item = new TrackItem();
            item.setKey(key1);
            item.setValue(value1);
            trackItems.add(item);
        }
        if (!TextUtils.isEmpty(value2)) {
            TrackItem item = new TrackItem();
            item.setKey(key2);
            item.setValue(value2);
            trackItems.add(item);
        }
        // Opening the video detail event clears the stored key_video_detail_join preference,
        // before the event itself is sent.
        if (TRACK_VIDEO_JOIN.equals(event)) {
            PrefsUtil.removeValue(context, "key_video_detail_join");
        }
        if (TRACK_VIDEO_VIEW.equals(event)) { //增加当前打开播放页上一个页面的栏目
            TrackItem item = new TrackItem();
            item.setKey(KEY_VIDEO_FROM);
            // Reads the page stored under key_video_view, defaulting to VALUE_OTHER, then removes
            // it so each stored source is reported once. Example: if the preference holds
            // videolist, this call sends param_videofrom = videolist, and the next video_view with
            // nothing stored sends other.
            item.setValue((String) PrefsUtil.getValue(context, "key_video_view", VALUE_OTHER));
            trackItems.add(item);
            PrefsUtil.removeValue(context, "key_video_view");
        }

        AppInitializer.getInstance().trackEvent(event, trackItems);
    }

    /**
     * Three-parameter form of traceOneParam. Each empty value is skipped on its own, so the list
     * holds zero to three items in key1, key2, key3 order.
     */
    public static void traceThreeParam(String event, String key1, String value1, String key2, String value2, String key3, String value3) {
        ArrayList<TrackItem> trackItems = new ArrayList<>();
        if (!TextUtils.isEmpty(value1)) {
            TrackItem item = new TrackItem();
            item.setKey(key1);
            item.setValue(value1);
            trackItems.add(item);
        }
        if (!TextUtils.isEmpty(value2)) {
            TrackItem item = new TrackItem();
            item.setKey(key2);
            item.setValue(value2);
            trackItems.add(item);
        }
        if (!TextUtils.isEmpty(value3)) {
            TrackItem item = new TrackItem();
            item.setKey(key3);
            item.setValue(value3);
            trackItems.add(item);
        }
        AppInitializer.getInstance().trackEvent(event, trackItems);
    }

    /**
     * Sends the event with an empty item list, the same result as traceOneParam with an empty
     * value.
     */
    public static void traceNoParam(String event) {
        ArrayList<TrackItem> trackItems = new ArrayList<>();
        AppInitializer.getInstance().trackEvent(event, trackItems);
    }

    /**
     * If key1 equals key2, the second value replaces the first in the map. UmengTrace then
     * adds the base fields.
     */
    public static void traceMapTwo(Context context, String event, String key1, String value1, String key2, String value2) {
        Map<String, String> params = new HashMap<>();
        params.put(key1, value1);
        params.put(key2, value2);
        UmengTrace(context, event, params);
    }

    /**
     * Single-entry map variant. Unlike the TrackItem methods, it does no emptiness check, so an
     * empty or null value is put into the map and passed on.
     */
    public static void traceMap(Context context, String event, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        UmengTrace(context, event, params);
    }

    /**
     * Behavior event with fixed keys: itemId goes out as item_id, amount as bhv_amt, count
     * as bhv_cnt; empty ones are left out. behavior and traceId pass through unchanged.
     */
    public static void trace(String behavior, String traceId, String itemId, String amount, String count) {//数据平台统计数据
        ArrayList<TrackItem> trackItems = new ArrayList<>();
        if (!TextUtils.isEmpty(itemId)) {
            TrackItem item = new TrackItem();
            item.setKey("item_id");
            item.setValue(itemId);
            trackItems.add(item);
        }
        if (!TextUtils.isEmpty(amount)) {
            TrackItem item = new TrackItem();
            item.setKey("bhv_amt");
            item.setValue(amount);
            trackItems.add(item);
        }
        if (!TextUtils.isEmpty(count)) {
            TrackItem item = new TrackItem();
            item.setKey("bhv_cnt");
            item.setValue(count);
            trackItems.add(item);
        }
        // The behavior is still sent when all three optional values are empty, in which case the
        // list is empty.
        AppInitializer.getInstance().trackBehavior(behavior, traceId, trackItems);
    }

    /**
     * Same shape as trace, but content and mediaType go out as content and media_type.
     */
    public static void traceContent(String behavior, String traceId, String itemId, String content, String mediaType) {//数据平台统计比较数据--文章视频
        ArrayList<TrackItem> trackItems = new ArrayList<>();
        if (!TextUtils.isEmpty(itemId)) {
            TrackItem item = new TrackItem();
            item.setKey("item_id");
            item.setValue(itemId);
            trackItems.add(item);
        }
        if (!TextUtils.isEmpty(content)) {
            TrackItem item = new TrackItem();
            item.setKey("content");
            item.setValue(content);
            trackItems.add(item);
        }
        if (!TextUtils.isEmpty(mediaType)) {
            TrackItem item = new TrackItem();
            item.setKey("media_type");
            item.setValue(mediaType);
            trackItems.add(item);
        }
        // Example: traceContent(b, t, "42", "", "video") sends item_id=42 and media_type=video and
        // leaves content out.
        AppInitializer.getInstance().trackBehavior(behavior, traceId, trackItems);
    }
}
