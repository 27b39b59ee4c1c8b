/*
 * Robolectric tests of the featured feed on the home screen and the screens it leads to. rows
 * waits until a list's adapter reaches an exact count and returns the list, so every step that
 * loads data is checked by its new row total. title builds a row straight from the adapter so it
 * can read rows that are not laid out. The user set before home starts decides the feed: a
 * registered device sees 29 rows, a signed-in user who follows something sees 28, and a saved user
 * with an unknown token gets the expired-session dialog that expired waits for.
 */
package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.AllVideoListActivity_;
import com.lorleria.xigua.activity.HomeActivity_;
import com.lorleria.xigua.activity.RecommendUserActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.PersonDynamicRes;
import com.lorleria.xigua.net.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 11 and 58: the featured feed by day, banners, all videos of a day, the expired-session dialog, recommended users. */
@RunWith(RobolectricTestRunner.class)
public class FoundFeedTest extends AppTestBase {

    private static ListView rows(Activity a, int id, int count) {
        ListView list = (ListView) a.findViewById(id);
        // Waiting on an exact count means a page that arrives short or doubled fails the wait
        // instead of passing early.
        waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String title(ListView list, int position) {
        // Asking the adapter for a fresh view with no recycled one works for any position, visible
        // or not.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_video_title)).getText().toString();
    }

    @Test
    public void feedShowsDaysAndLoadsMoreToTheEnd() {
        registerDevice();
        HomeActivity_ home = start(HomeActivity_.class);
        ListView feed = rows(home, R.id.xListView, 29); // 4 days of 5 videos, a collection, 4 channels, a user row, header, footer
        assertTrue(row(home, R.id.xListView, "今日视频").isShown());
        assertSame(row(home, R.id.xListView, "今日视频"), row(home, R.id.xListView, "红烧肉的家常做法")); // newest first
        assertTrue(row(home, R.id.xListView, "周末早餐合集").isShown());
        assertTrue(row(home, R.id.xListView, "周末早餐：葱油饼").findViewById(R.id.tv_date).isShown()); // a later day (a channel row shows the next day's first)
        // The first load-more adds ten rows, from 29 to 39; the second finds nothing more and
        // shows the end toast.
        loadMore(feed);
        rows(home, R.id.xListView, 39);
        advance(300);
        loadMore(feed);
        waitUntil("end", () -> "没有更多了".equals(lastToast()));
        // Once the end is reached, the list must no longer be listening for more.
        assertFalse(listensAfterClosing(home, R.id.xListView));
    }

    @Test
    public void bannerOpensItsScheme() {
        registerDevice();
        HomeActivity_ home = start(HomeActivity_.class);
        rows(home, R.id.xListView, 29);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount()); // one dot a banner
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // Only the page whose left edge matches the pager's scroll position is on screen, so only
        // that banner is clicked.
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
    public void listsAllVideosOfADayBothWays() {
        registerDevice();
        HomeActivity_ home = start(HomeActivity_.class);
        rows(home, R.id.xListView, 29);
        row(home, R.id.xListView, "猫咪抢零食").findViewById(R.id.ll_checkMore).performClick(); // yesterday's last
        Activity day = next(home);
        ListView list = rows(day, R.id.list_video, 10); // 8, header, footer
        assertEquals("狗狗学握手", title(list, 1));
        assertTrue(row(day, R.id.list_video, "狗狗学握手").findViewById(R.id.layout_date).isShown());
        // Pulling down loads newer videos on top, from 10 to 15 rows, and loading more then adds
        // eight below, from 15 to 23.
        pullDown(list);
        rows(day, R.id.list_video, 15);
        assertEquals("红烧肉的家常做法", title(list, 1)); // newer on top
        loadMore(list);
        rows(day, R.id.list_video, 23);
        click(day, R.id.back);
        assertTrue(day.isFinishing());
    }

    @Test
    public void recommendedUsersRowLeadsToFollowingOne() {
        login("13800000004");   // follows user 2 and channel 4: neither is recommended
        HomeActivity_ home = start(HomeActivity_.class);
        rows(home, R.id.xListView, 28);
        row(home, R.id.xListView, "推荐用户 · 查看全部 >").findViewById(R.id.ll_title).performClick();
        Activity users = next(home);
        assertEquals(RecommendUserActivity_.class, users.getClass());
        waitUntil("users", () -> row(users, R.id.recyclerView, "小厨娘") != null);
        View user = row(users, R.id.recyclerView, "小厨娘");
        // The sex icon is identified by the drawable resource it was created from, read through
        // the drawable's current state.
        assertEquals(R.drawable.female_icon, shadowOf(((ImageView) user.findViewById(R.id.iv_sex)).getDrawable().getCurrent()).getCreatedFromResId());
        View follow = user.findViewById(R.id.tv_follow);
        follow.performClick();
        waitUntil("followed", follow::isSelected);   // the answer has reached the list
        // The server is asked directly whether the follow of user 1 was stored; an isfocus of 1
        // means following.
        PersonDynamicParam p = new PersonDynamicParam(users);
        p.setTarget_userid(1);
        assertEquals(1, ((PersonDynamicRes) call(cb -> ApiClient.getInstance().getPersonDynamics(p, cb))).getPersondata().getIsfocus());
    }

    /** Home with a saved user whose session the server no longer knows. */
    private static HomeActivity_ expired() {
        // User 1 is saved with a token the server does not accept before home starts, and the wait
        // then lasts until the expired-session dialog is showing.
        UserInfo user = new UserInfo();
        user.setUserid(1);
        user.setToken("expired");
        UserManager.getInstance().saveUser(user);
        HomeActivity_ home = start(HomeActivity_.class);
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    @Test
    public void expiredSessionGoesOnAsANewAnonymousUser() {
        HomeActivity_ home = expired();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling drops the old session: the feed loads as it does for a device, nobody is
        // logged in, and the user id is no longer 1.
        dialog.findViewById(R.id.btn_cancel).performClick();
        rows(home, R.id.xListView, 29);
        assertFalse(dialog.isShowing() || UserManager.getInstance().isLoggedIn());
        assertNotEquals(1, UserManager.getInstance().getUserId());
    }

    @Test
    public void expiredSessionLogsInAgain() {
        HomeActivity_ home = expired();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        // Login is started for a result; the test signs in through the base helper instead of the
        // login screen and then returns RESULT_OK by hand.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertTrue(login.intent.getComponent().getClassName().endsWith("LoginActivity_"));
        login("13800000002");
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        rows(home, R.id.xListView, 28); // user 2 follows a channel: 3 are recommended
    }

    @Test
    public void offlineFeedRetriesAndADayShowsItsState() {
        registerDevice();
        network(false);
        HomeActivity_ home = start(HomeActivity_.class);
        advance(100);
        // The offline view is the second child of the pager's parent, next to the pager itself.
        View offline = ((ViewGroup) home.findViewById(R.id.home_viewpager).getParent()).getChildAt(1);
        assertTrue(offline.isShown());
        // A day's video list that is opened while offline shows its own network error layout.
        assertTrue(start(AllVideoListActivity_.class).findViewById(R.id.layout_net_error).isShown());
        network(true);
        // Only the refresh button retries. After it, the feed fills to the usual 29 rows and the
        // offline view is hidden.
        offline.findViewById(R.id.refresh).performClick();
        rows(home, R.id.xListView, 29);
        assertFalse(offline.isShown());
    }
}
