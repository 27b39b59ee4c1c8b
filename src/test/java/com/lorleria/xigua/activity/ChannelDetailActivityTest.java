/*
 * Exercises the channel page, the list of all channels and the like tab, all against the backend's
 * seeded channels and videos. The helpers open a channel by id and wait for a known video title.
 * They wait for the list to show a known channel and read a row's follow label. Following while
 * logged out sends the user to login with request 272, after which the result is replayed so the
 * screen finishes the follow. The tests check that a follow made on one screen shows on the
 * others, and that both screens recover when the network returns.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 to 23: a channel and its videos, following it (kept in step everywhere), sharing it, all channels. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailActivityTest extends AppTestBase {

    private static ChannelDetailActivity open(int id, String video) {
        // The channel id goes in as the channel_id extra on the builder's intent, which is the
        // only input the page needs.
        Intent intent = ChannelDetailActivity_.intent(RuntimeEnvironment.getApplication()).get().putExtra("channel_id", id);
        ChannelDetailActivity c = start(ChannelDetailActivity_.class, intent);
        // A null title skips the wait, which the offline test needs since no videos can arrive
        // there.
        waitUntil("videos", () -> video == null || row(c, R.id.rv_channel_video, video) != null);
        return c;
    }

    private static Activity channels(Activity list) {
        // The known channel title is only a readiness marker; any row would do once the list has
        // loaded.
        waitUntil("channels", () -> row(list, R.id.list_channel, "科技速递") != null);
        return list;
    }

    private static String follow(Activity list, String channel) {
        return ((TextView) row(list, R.id.list_channel, channel).findViewById(R.id.tv_follow)).getText().toString();
    }

    /** Logs in where the screen sent the user to (request 272) and gives the screen the OK. */
    private static void loginFor(Activity a, String mobile) {
        // The next started activity must be the login screen started for a result, and the request
        // code must be 272. Then login replaces the session, and RESULT_OK with an empty intent
        // lets the screen carry on with the follow it was asked for.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(272, login.requestCode);
        login(mobile);
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void showsTheChannelAndOpensItsVideos() {
        registerDevice();
        ChannelDetailActivity c = open(3, "猫咪的一天");
        assertEquals("萌宠乐园", text(c, R.id.tv_channel_name));
        assertEquals("9个视频", text(c, R.id.tv_video_count));
        row(c, R.id.rv_channel_video, "猫咪抢零食").performClick();
        Intent video = shadowOf(c).getNextStartedActivity();
        assertEquals(10, video.getIntExtra("video_id", 0));
        assertEquals("video_detail_from_channel", video.getStringExtra("video_detail_from"));
        // Clicking a video passes its id, a from-channel marker and the list of videos handed to
        // the player, whose size is asserted as 7.
        assertEquals(7, video.getParcelableArrayListExtra("video_list").size()); // it to the end
    }

    @Test
    public void followsAfterLoggingIn() {
        registerDevice();
        ChannelDetailActivity c = open(4, "新手机开箱");
        String before = text(c, R.id.tv_follow_count);
        click(c, R.id.tv_follow);
        loginFor(c, "13800000002");
        assertEquals("已关注", text(c, R.id.tv_follow));
        // Opening a fresh page reloads the channel from the server, so the followed label and the
        // changed follow count prove the follow was stored there, not only drawn locally.
        ChannelDetailActivity again = open(4, "新手机开箱");
        assertEquals("已关注", text(again, R.id.tv_follow)); // kept by the server
        assertNotEquals(before, text(again, R.id.tv_follow_count));
    }

    @Test
    public void sharesByQq() {
        registerDevice();
        shareByQq(open(1, "红烧肉的家常做法"), "分享频道");
    }

    @Test
    public void allChannelsFollowInStepWithTheChannelPage() {
        registerDevice();
        // Following from the list needs a login first; the channel page opened from the row must
        // then show the follow, and unfollowing there must flip the list's label without reloading
        // it.
        Activity list = channels(start(ChannelAllListActivity_.class));
        assertEquals("更多频道", text(list, R.id.title_txt));
        row(list, R.id.list_channel, "旅行者").findViewById(R.id.tv_follow).performClick();
        loginFor(list, "13800000004");
        assertEquals("已关注", follow(list, "旅行者"));
        row(list, R.id.list_channel, "旅行者").performClick();
        Activity channel = next(list);
        waitUntil("followed on the server", () -> text(channel, R.id.tv_follow).equals("已关注"));
        click(channel, R.id.tv_follow);
        assertEquals("关注", follow(list, "旅行者"));
        click(list, R.id.back);
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyLikeTabOpensAllChannelsAndReloadsAfterwards() {
        // A new user who follows nothing gets the like tab's blank page, whose button opens all
        // channels with request 273.
        login("13900000001"); // a new user who follows nothing
        HomeActivity_ home = start(HomeActivity_.class);
        click(home, R.id.btn_dynamic);
        waitUntil("empty like tab", () -> home.findViewById(R.id.blank_page).isShown());
        home.findViewById(R.id.blank_page).findViewById(R.id.btn_follow).performClick();
        ShadowActivity.IntentForResult all = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(273, all.requestCode);
        Activity list = channels(start(ChannelAllListActivity_.class, all.intent));
        row(list, R.id.list_channel, "萌宠乐园").findViewById(R.id.tv_follow).performClick();
        list.onBackPressed();
        // Home gets RESULT_CANCELED after the back press, yet the like tab must still reload and
        // list the channel followed in between.
        shadowOf(home).receiveResult(all.intent, Activity.RESULT_CANCELED, null);
        waitUntil("like tab reloaded", () -> row(home, R.id.list_dynamic, "萌宠乐园") != null);
    }

    @Test
    public void offlineShowsTheirStatesAndRetries() {
        registerDevice();
        // With the network off, both screens show their error views after a short advance. After
        // the network comes back, each screen's own refresh button must load its data again.
        network(false);
        ChannelDetailActivity c = open(2, null);
        Activity list = start(ChannelAllListActivity_.class);
        advance(100);
        assertTrue(c.findViewById(R.id.layout_net_error).isShown() && list.findViewById(R.id.network_invalid).isShown());
        network(true);
        click(c, R.id.tv_refresh);
        click(list, R.id.refresh);
        waitUntil("videos", () -> row(c, R.id.rv_channel_video, "海边日落") != null);
        channels(list);
    }
}
