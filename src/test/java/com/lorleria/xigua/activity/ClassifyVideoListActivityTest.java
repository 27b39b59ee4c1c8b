/*
 * Tests a category's video list, opened with a class id and display name. On Wi-Fi, the first test
 * waits for the videos and the playing row's comment marquee, follows the author link and loads
 * more, which adds nothing. It then reopens the category off Wi-Fi, where the cached list must
 * appear before any answer, and pulls to refresh, which must not duplicate rows. Wi-Fi state lives
 * in AppCache and is reset after each test. The offline test only checks the error layout.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.utils.NetworkConnectChangedReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;

/** Job 14: a category's videos: the cached list first, refresh, more, autoplay on Wi-Fi, the comment marquee. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyVideoListActivityTest extends AppTestBase {

    private static Activity open(int classId, String name) {
        Intent intent = ClassifyVideoListActivity_.createIntentBuilder(RuntimeEnvironment.getApplication()).build();
        // The category comes in as the class_id and class_name extras; the name is what the title
        // bar shows.
        return start(ClassifyVideoListActivity_.class, intent.putExtra("class_id", classId).putExtra("class_name", name));
    }

    /** Waits until the list's pull header and footer stop spinning. */
    private static void settle(XListView list) {
        waitUntil("list settles", () -> {
            // Each poll advances the clock 250 ms so the list's refresh and load-more animations
            // can end between checks.
            advance(250);
            return !list.isPullRefreshing() && !list.isPullLoading();
        });
    }

    @After
    public void leaveWifi() {
        // AppCache is a shared singleton, so the Wi-Fi flag set by a test is cleared here to keep
        // it from reaching later tests.
        AppCache.getInstance().setWifiConnected(false);
    }

    @Test
    public void autoplaysOnWifiAndShowsTheCachedListNextTime() {
        registerDevice();
        // Feeding the app's own receiver a CONNECTED network-state broadcast is how the test puts
        // the screen on Wi-Fi before it opens.
        new NetworkConnectChangedReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(WifiManager
                .NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        Activity a = open(1, "美食");
        assertEquals("美食", text(a, R.id.title_txt));
        XListView list = (XListView) a.findViewById(R.id.list_video);
        // The expected count is 11, from 9 videos plus the list's header and footer rows.
        waitUntil("videos", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11); // 9, header, footer
        waitUntil("marquee", () -> row(a, R.id.list_video, "红烧肉的家常做法").findViewById(R.id.marquee_comment).isShown());
        View playing = row(a, R.id.list_video, "红烧肉的家常做法");
        assertFalse(playing.findViewById(R.id.tv_duration).isShown());
        // The row found by a comment's text is the same view as the row found by the title, so the
        // comment is shown inside the playing row's marquee.
        assertSame(playing, row(a, R.id.list_video, "铲屎官喵喵：")); // the marquee runs its comments
        playing.findViewById(R.id.author_name).performClick();
        assertEquals(1, org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getIntExtra("channel_id", 0));
        loadMore(list);
        settle(list);
        // After load more the count is still 11, so the server had no further page and no rows
        // were added.
        assertEquals(11, list.getAdapter().getCount()); // no more
        a.finish();

        AppCache.getInstance().setWifiConnected(false);
        Activity again = open(1, "美食");
        XListView cached = (XListView) again.findViewById(R.id.list_video);
        // The count is 11 right after opening, before the server can answer, so those rows come
        // from the list cached on the first visit.
        assertEquals(11, cached.getAdapter().getCount()); // before any answer
        View first = row(again, R.id.list_video, "红烧肉的家常做法");
        // Off Wi-Fi, the row shows a single comment instead of the marquee, and the lookup by
        // comment text returns that same row.
        assertTrue(first.findViewById(R.id.single_comment).isShown());
        assertSame(first, row(again, R.id.list_video, "收藏了，周末试试"));
        pullDown(cached);
        assertTrue(cached.isPullRefreshing()); // the refresh is asked for; settle waits for the server's answer
        settle(cached);
        assertEquals(11, cached.getAdapter().getCount()); // nothing new, no repeated rows
        // The first screen, already finished, must no longer be listening on its list.
        assertFalse(listensAfterClosing(a, R.id.list_video));
    }

    @Test
    public void offlineShowsTheOfflineState() {
        network(false);
        assertTrue(open(4, "科技").findViewById(R.id.layout_net_error).isShown());
    }
}
