/*
 * Robolectric tests of the Like tab of HomeActivity_, the feed of followed users' and channels'
 * activity, driven through the helpers of AppTestBase. Each test logs in with a phone number (or
 * only registers the device), opens home, switches to the tab with btn_dynamic and then waits on
 * the list_dynamic ListView, which carries the strip of followed accounts as a header. The static
 * helpers here count feed rows without that header, name the activity a tap started, like a video
 * through ApiClient so the feed has new activity, and find a strip tile by its text. Video
 * playback is held statically by JCVideoPlayerManager, so it is released after every test.
 */
package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.HomeActivity_;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.PersonDynamicRes;
import com.lorleria.xigua.net.data.PraiseVideoParam;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 49: the Like tab, the feed of followed users' and channels' activity. */
@RunWith(RobolectricTestRunner.class)
public class LikeFragmentTest extends AppTestBase {

    /**
     * Runs after every test: playsTheFirstVideoOnWifi turns touch mode on and leaves a video
     * playing, and the player is held statically, so both would otherwise carry into later tests.
     */
    @After
    public void leaveWifi() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * The Like tab is a fragment of home, so the activity is returned and the tests search it for
     * views and started intents.
     */
    static Activity likeTab(String mobile) {
        login(mobile);
        Activity home = start(HomeActivity_.class);
        click(home, R.id.btn_dynamic);
        return home;
    }

    /**
     * The list holds the header strip, so its adapter is a HeaderViewListAdapter and the wrapped
     * adapter's count is the number of feed items alone; before the feed has set any adapter the
     * answer is 0.
     */
    static int feedSize(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.list_dynamic);
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Keeps the class name after its last dot, e.g. ".activity.DynamicDetailActivity_" gives
     * "DynamicDetailActivity_", and adds " item" when the intent carries dynamic_multi_info; when
     * nothing was started the intent is null and this throws NullPointerException.
     */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (i.hasExtra("dynamic_multi_info") ? " item" : "");
    }

    /**
     * Sends a like (oper 1) for the video id; the refresh test uses it to create activity that
     * only a reload of the feed can show.
     */
    static void like(int videoId) {
        PraiseVideoParam p = new PraiseVideoParam(InstrumentationRegistry.getInstrumentation().getTargetContext());
        p.setVideoid(videoId);
        p.setOper(1);
        call(cb -> ApiClient.getInstance().praiseVideo(p, cb));
    }

    /** A tile of the header strip, as the list (holding the strip as a header) lays it out. */
    static View tile(Activity home, String text) {
        row(home, R.id.list_dynamic, text);
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.recyclerView);
        // Each direct child of the strip is one tile; findViewsWithText matches any descendant
        // whose text contains the given text, ignoring case, so the whole tile is returned for the
        // caller to look inside or tap.
        for (int i = 0; i < strip.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            strip.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + text);
    }

    /**
     * Only the device is registered, so no user is logged in; the login button must start the
     * login screen for a result with request code 257.
     */
    @Test
    public void loggedOutShowsTheLoginPage() {
        registerDevice();
        Activity home = start(HomeActivity_.class);
        click(home, R.id.btn_dynamic);
        View page = home.findViewById(R.id.unlogin_page);
        assertEquals(View.VISIBLE, page.getVisibility());
        page.findViewById(R.id.btn_login).performClick();
        assertEquals(257, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void showsTheFeedWithItsHeaderStripAndLoadsMore() {
        Activity home = likeTab("13800000001");
        // The row holding 推荐给大家 is the sign that the first page is in; that page has 20 items, and
        // the next page, asked for by loadMore, adds 2 more.
        waitUntil("feed", () -> row(home, R.id.list_dynamic, "推荐给大家") != null);
        assertEquals(20, feedSize(home));
        // A row for following a channel has no video, so its video_layout is gone.
        assertEquals(View.GONE, row(home, R.id.list_dynamic, "关注了频道").findViewById(R.id.video_layout).getVisibility());
        loadMore((ListView) home.findViewById(R.id.list_dynamic));
        waitUntil("more", () -> feedSize(home) == 22);

        // A followed account's tile shows 已关注; a tap unfollows, the label turns to 关注, and the
        // profile data fetched afterwards for user 2 must report isfocus 0.
        TextView follow = (TextView) tile(home, "背包客阿杰").findViewById(R.id.tv_follow);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        waitUntil("unfollow", () -> follow.getText().toString().equals("关注"));
        PersonDynamicParam p = new PersonDynamicParam(home);
        p.setTarget_userid(2);
        assertEquals(0, ((PersonDynamicRes) call(cb -> ApiClient.getInstance().getPersonDynamics(p, cb))).getPersondata().getIsfocus());
        // The 查看全部 tile opens the follow page.
        tile(home, "查看全部").performClick();
        assertEquals("FollowPageActivity_", started(home));
        // A tap on the repost row opens its detail with the item in dynamic_multi_info, its avatar
        // starts an activity with target_id 1, and its video area one with video_id 7.
        View repost = row(home, R.id.list_dynamic, "推荐给大家");
        repost.performClick();
        assertEquals("DynamicDetailActivity_ item", started(home));
        repost.findViewById(R.id.iv_icon).performClick();
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("target_id", 0));
        repost.findViewById(R.id.video_layout).performClick();
        assertEquals(7, shadowOf(home).getNextStartedActivity().getIntExtra("video_id", 0));
    }

    @Test
    public void refreshesWhenPulledAndWhenThePageHasExpired() {
        Activity home = likeTab("13800000006");
        waitUntil("feed", () -> row(home, R.id.list_dynamic, "推荐给大家") != null);
        like(4);
        // A stored load time of 0 makes the page look expired, so leaving the tab for btn_found
        // and coming back reloads the feed, which then shows the new row 新手机开箱.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putLong("key_page_time_like_page", 0).apply();
        click(home, R.id.btn_found);
        click(home, R.id.btn_dynamic);
        advance(1000);
        waitUntil("refresh on expiry", () -> row(home, R.id.list_dynamic, "新手机开箱") != null);

        // A second like gives the pulled refresh a new row, 耳机横评, to bring in.
        like(8);
        advance(300);   // the refresh indicator stops
        pullDown(home.findViewById(R.id.list_dynamic));
        waitUntil("refresh on pull", () -> row(home, R.id.list_dynamic, "耳机横评") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")   // a phone on which the first video row is on screen
    public void playsTheFirstVideoOnWifi() {
        // A connected Wi-Fi NetworkInfo, sent in the network-state broadcast below so the app sees
        // a Wi-Fi connection, the condition under which it plays the first video on its own.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // as under a finger: no list selection
        login("13800000001");
        Activity home = start(HomeActivity_.class);
        home.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        waitUntil("feed", () -> feedSize(home) > 0);   // the tab's feed loads with home; the user opens it once it is there
        click(home, R.id.btn_dynamic);
        // Each poll moves time on by 50 ms until some player has become the current one.
        waitUntil("autoplay", () -> {
            advance(50);   // the list lays out and its refresh indicator stops, as time goes by on a device
            return JCVideoPlayerManager.getCurrentJcvd() != null;
        });
        // the first row's video (which one is first follows the time of day: today's videos are dated by the hour)
        Object first = ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.list_dynamic)).getAdapter()).getWrappedAdapter().getItem(0);
        // The player keeps the extra objects it was set up with, and the first is compared with
        // the first feed item's title, so this checks which row plays, not only that one does.
        assertEquals(((com.lorleria.xigua.net.data.DynamicItem) first).getVideoinfo().getTitle(), JCVideoPlayerManager.getCurrentJcvd().objects[0]);
    }

    /**
     * A tap on iv_followBtn opens the page for finding accounts to follow.
     */
    @Test
    public void findsPeopleToFollow() {
        Activity home = likeTab("13900000050");
        click(home, R.id.iv_followBtn);
        assertEquals("FollowPageActivity_", started(home));
    }
}
