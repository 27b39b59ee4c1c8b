package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.ChannelAllListActivity_;
import com.lorleria.xigua.activity.DynamicDetailActivity_;
import com.lorleria.xigua.activity.FollowPageActivity_;
import com.lorleria.xigua.activity.HomeActivity_;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.PersonDynamicRes;
import com.lorleria.xigua.net.data.PraiseVideoParam;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 49: the Like tab, the feed of followed users' and channels' activity. */
@RunWith(RobolectricTestRunner.class)
public class LikeFragmentTest extends AppTestBase {

    @After
    public void leaveWifi() {
        AppCache.getInstance().setFirstLaunch(false);
        JCVideoPlayer.releaseAllVideos();
    }

    static Activity likeTab(String mobile) throws Exception {
        login(mobile);
        Activity home = start(HomeActivity_.class);
        click(home, R.id.btn_dynamic);
        return home;
    }

    static int feedSize(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.list_dynamic);
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static String nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static void like(int videoId) {
        PraiseVideoParam p = new PraiseVideoParam(RuntimeEnvironment.getApplication());
        p.setVideoid(videoId);
        p.setOper(1);
        call(cb -> ApiClient.getInstance().praiseVideo(p, cb));
    }

    /** A tile of the header strip (laid out by the list, which holds the strip as a header). */
    static View tile(Activity home, String text) {
        row(home, R.id.list_dynamic, text);
        ViewGroup strip = (ViewGroup) home.findViewById(R.id.recyclerView);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            strip.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + text);
    }

    @Test
    public void loggedOutShowsTheLoginPage() {
        AppCache.getInstance().setLoggedIn(false);
        Activity home = start(HomeActivity_.class);
        waitUntil("device user", () -> UserManager.getInstance().getUserId() != 0);
        click(home, R.id.btn_dynamic);
        View page = home.findViewById(R.id.unlogin_page);
        assertEquals(View.VISIBLE, page.getVisibility());
        page.findViewById(R.id.btn_login).performClick();
        assertEquals(257, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void showsTheFeedWithItsHeaderStripAndLoadsMore() throws Exception {
        Activity home = likeTab("13800000001");
        waitUntil("feed", () -> row(home, R.id.list_dynamic, "推荐给大家") != null);
        assertEquals(20, feedSize(home));

        TextView follow = (TextView) tile(home, "背包客阿杰").findViewById(R.id.tv_follow);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        waitUntil("unfollow", () -> follow.getText().toString().equals("关注"));
        PersonDynamicParam p = new PersonDynamicParam(home);
        p.setTarget_userid(2);
        assertEquals(0, ((PersonDynamicRes) call(cb -> ApiClient.getInstance().getPersonDynamics(p, cb))).getPersondata().getIsfocus());
        tile(home, "查看全部").performClick();
        assertEquals(FollowPageActivity_.class.getName(), nextStarted(home));

        row(home, R.id.list_dynamic, "推荐给大家").performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getParcelableExtra("dynamic_multi_info"));

        ListView list = (ListView) home.findViewById(R.id.list_dynamic);
        ((android.view.ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
        waitUntil("more", () -> feedSize(home) > 20);
    }

    @Test
    public void refreshesWhenPulledAndWhenThePageHasExpired() throws Exception {
        Activity home = likeTab("13800000001");
        waitUntil("feed", () -> row(home, R.id.list_dynamic, "推荐给大家") != null);

        like(4);
        PreferenceManager.getDefaultSharedPreferences(home).edit().putLong("key_page_time_like_page", 0).apply();
        click(home, R.id.btn_found);
        click(home, R.id.btn_dynamic);
        advance(1000);
        waitUntil("refresh on expiry", () -> row(home, R.id.list_dynamic, "新手机开箱") != null);

        like(6);
        ListView list = (ListView) home.findViewById(R.id.list_dynamic);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        waitUntil("refresh on pull", () -> row(home, R.id.list_dynamic, "狗狗学握手") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")   // a phone on which the first video row is on screen
    public void playsTheFirstVideoOnWifi() throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // as under a finger: no list selection
        Activity home = likeTab("13800000001");
        home.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        waitUntil("feed", () -> feedSize(home) > 0);
        advance(200);
        Object f = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_like);
        ListView lv = (ListView) home.findViewById(R.id.list_dynamic);
        System.out.println("AP " + AppCache.getInstance().isFirstLaunch() + " playing " + org.robolectric.util.ReflectionHelpers.getField(f, "playingPosition") + " en " + org.robolectric.util.ReflectionHelpers.getField(f, "autoPlayEnabled")+ " last " + org.robolectric.util.ReflectionHelpers.getField(f, "lastPlayPosition") + " lv " + lv.getHeight() + " ch " + lv.getChildCount() + " cur " + JCVideoPlayerManager.getCurrentJcvd() + " first " + lv.getFirstVisiblePosition() + " c1 " + lv.getChildAt(1) + " c2 " + lv.getChildAt(2) + " pr " + ((com.lorleria.xigua.ui.XListView.XListView) lv).isPullRefreshing() + " pl " + ((com.lorleria.xigua.ui.XListView.XListView) lv).isPullLoading());
        waitUntil("autoplay", () -> {
            advance(20);   // lets the window lay the list out
            return JCVideoPlayerManager.getCurrentJcvd() != null;
        });
        // the first row: channel 1's newest video
        assertTrue(JCVideoPlayerManager.getCurrentJcvd().url, JCVideoPlayerManager.getCurrentJcvd().url.endsWith("/media/v1.mp4"));
    }

    @Test
    public void emptyFeedLeadsToChannelsAndPeople() throws Exception {
        Activity home = likeTab("13900000050");
        View blank = home.findViewById(R.id.blank_page);
        waitUntil("empty page", () -> blank.getVisibility() == View.VISIBLE);
        blank.findViewById(R.id.btn_follow).performClick();
        assertEquals(ChannelAllListActivity_.class.getName(), nextStarted(home));
        click(home, R.id.iv_followBtn);
        assertEquals(FollowPageActivity_.class.getName(), nextStarted(home));
    }
}
