package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.HomeActivity_;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.net.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 9 and 11: the Discover tab's featured feed, its banners and the expired-session dialog. */
@RunWith(RobolectricTestRunner.class)
public class FoundFeedTest extends AppTestBase {

    private static ListView feed(Activity home, int rows) {
        ListView feed = (ListView) home.findViewById(R.id.xListView);
        waitUntil("feed", () -> feed.getAdapter() != null && feed.getAdapter().getCount() >= rows);
        return feed;
    }

    @Test
    public void feedShowsDaysAndLoadsMoreToTheEnd() {
        registerDevice();
        HomeActivity_ home = start(HomeActivity_.class);
        ListView feed = feed(home, 24); // 4 days of 5 videos, the collection card, header and footer
        assertTrue(row(home, R.id.xListView, "今日视频").findViewById(R.id.tv_title).isShown());
        assertTrue(row(home, R.id.xListView, "周末早餐合集").isShown());
        assertTrue(row(home, R.id.xListView, "狗狗学握手").findViewById(R.id.tv_date).isShown()); // next day's header
        assertTrue(row(home, R.id.xListView, "五分钟早餐三明治").findViewById(R.id.ll_checkMore).isShown());
        loadMore(feed);
        feed(home, 34);
        advance(300);
        loadMore(feed);
        waitUntil("end toast", () -> home.getString(R.string.str_no_more_data).equals(lastToast()));
        assertEquals(34, feed.getAdapter().getCount());
    }

    @Test
    public void bannerOpensItsScheme() {
        registerDevice();
        HomeActivity_ home = start(HomeActivity_.class);
        feed(home, 24);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("video_id", 0)); // xigua://video?id=1
    }

    @Test
    public void expiredSessionGoesOnAsANewAnonymousUser() {
        HomeActivity_ home = startExpired();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        feed(home, 24);
        assertFalse(dialog.isShowing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNotEquals(1, UserManager.getInstance().getUserId());
    }

    @Test
    public void expiredSessionLogsInAgain() {
        HomeActivity_ home = startExpired();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        login("13800000002");
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        feed(home, 24);
    }

    /** Home with a saved user whose session the server no longer knows. */
    private static HomeActivity_ startExpired() {
        UserInfo user = new UserInfo();
        user.setUserid(1);
        user.setToken("expired");
        UserManager.getInstance().saveUser(user);
        HomeActivity_ home = start(HomeActivity_.class);
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    @Test
    public void offlineFeedRetries() {
        registerDevice();
        network(false);
        HomeActivity_ home = start(HomeActivity_.class);
        advance(100);
        View offline = ((ViewGroup) home.findViewById(R.id.home_viewpager).getParent()).getChildAt(1);
        assertTrue(offline.isShown());
        network(true);
        offline.findViewById(R.id.refresh).performClick();
        feed(home, 24);
        assertFalse(offline.isShown());
    }
}
