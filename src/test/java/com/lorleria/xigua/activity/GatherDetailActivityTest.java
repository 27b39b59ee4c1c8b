/*
 * Tests the collection screens under Robolectric on a registered device, with no login until one
 * is needed. open() builds GatherDetailActivity's intent with intentBuilder, adds gather_id and
 * waits for a named video row, so later asserts see loaded data. The tests walk from the
 * all-collections list into a collection and a video and back, collect behind a login started for
 * a result, share, and recover from being offline.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15, 17, 18 and 19: all collections, a collection and its videos, collecting and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class GatherDetailActivityTest extends AppTestBase {

    private static GatherDetailActivity open(int id, String video) {
        Intent intent = GatherDetailActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get();
        GatherDetailActivity g = start(GatherDetailActivity_.class, intent.putExtra("gather_id", id));
        waitUntil("videos", () -> row(g, R.id.rv_channel_video, video) != null);
        return g;
    }

    @Test
    public void opensACollectionFromAllAndItsVideos() {
        registerDevice();
        Activity all = start(NewGatherAllActivity_.class);
        waitUntil("collections", () -> row(all, R.id.gather_list, "猫咪的一天") != null);
        row(all, R.id.gather_list, "周末早餐合集").performClick();
        // Built with a controller rather than start(), so the test can pause, stop and restart it
        // by hand around the video screen.
        ActivityController<GatherDetailActivity_> c = Robolectric.buildActivity(GatherDetailActivity_.class,
                shadowOf(all).getNextStartedActivity()).setup();
        GatherDetailActivity g = c.get();
        waitUntil("videos", () -> row(g, R.id.rv_channel_video, "番茄炒蛋的秘诀") != null);
        assertEquals("周末早餐合集", text(g, R.id.tv_channel_name));
        assertEquals("321人收藏", text(g, R.id.tv_follow_count));
        assertEquals("5个视频", text(g, R.id.tv_video_count));
        row(g, R.id.rv_channel_video, "番茄炒蛋的秘诀").performClick();
        c.pause().stop();
        Activity video = next(g);
        // The tapped video is id 9, handed over together with the list the player goes on with.
        assertEquals(9, video.getIntent().getIntExtra("video_id", 0));
        assertEquals(3, video.getIntent().getParcelableArrayListExtra("video_list").size()); // it to the end
        video.onBackPressed();
        c.restart().start().resume();
        // advance(100) lets the list lay out again before its position is read.
        advance(100);
        RecyclerView list = (RecyclerView) g.findViewById(R.id.rv_channel_video);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0); // back at it
    }

    @Test
    public void collectsAfterLoggingInAndUncollects() {
        registerDevice();
        GatherDetailActivity g = open(1, "夏日凉面");
        click(g, R.id.tv_collect);
        // Logged out, collecting first starts the login screen for a result with request code 264;
        // the test logs in and answers it, and the collect then goes through, taking 321 to 322.
        ShadowActivity.IntentForResult login = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(264, login.requestCode);
        login("13800000004");
        shadowOf(g).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals("322人收藏", text(g, R.id.tv_follow_count));
        // Reopening fetches afresh, so 已收藏 comes from the server; uncollecting drops the count
        // back, and a third open shows 收藏.
        GatherDetailActivity again = open(1, "夏日凉面");
        assertEquals("已收藏", text(again, R.id.tv_collect)); // kept by the server
        click(again, R.id.tv_collect);
        assertEquals("321人收藏", text(again, R.id.tv_follow_count));
        assertEquals("收藏", text(open(1, "夏日凉面"), R.id.tv_collect));
    }

    @Test
    public void sharesByQq() {
        registerDevice();
        shareByQq(open(1, "夏日凉面"), "分享合集");
    }

    @Test
    public void offlineShowsTheErrorAndRetries() {
        registerDevice();
        // With the network off, both the all-collections screen and a detail screen show
        // layout_net_error; tv_refresh reloads once the network is back.
        network(false);
        assertTrue(start(NewGatherAllActivity_.class).findViewById(R.id.layout_net_error).isShown());
        Intent intent = GatherDetailActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get();
        GatherDetailActivity g = start(GatherDetailActivity_.class, intent.putExtra("gather_id", 3));
        assertTrue(g.findViewById(R.id.layout_net_error).isShown());
        network(true);
        click(g, R.id.tv_refresh);
        waitUntil("videos", () -> row(g, R.id.rv_channel_video, "猫咪的一天") != null);
    }
}
