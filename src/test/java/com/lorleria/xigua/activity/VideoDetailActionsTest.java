/*
 * Checks the video detail's follow, like, collect and related-video actions, each starting signed
 * out through deviceUser() in @Before. Follow and collect need login and go through loginThrough
 * with the code the screen starts login with, while like works for the device user. Screen state
 * is checked first and then compared with the server's stored videodetail object, fetched through
 * video(id).
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorleria.xigua.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26 (follow and open the channel), 27 (like), 28 (collect) and 35 (related video) on the video detail. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActionsTest extends VideoDetailSteps {

    @Before
    public void signedOut() {
        deviceUser();
    }

    /**
     * The server's stored detail for a video, read through detail() so screen state can be
     * compared with what the server kept.
     */
    private static JsonObject video(int id) {
        return detail(id).getAsJsonObject("videodetail");
    }

    @Test
    public void followsTheChannelAfterLoginAndOpensIt() throws Exception {
        VideoDetailActivity a = open(1);
        assertEquals(a.getString(R.string.follow), text(a, R.id.tv_follow));
        click(a, R.id.tv_follow);
        // The follow tap needs login, and after logging in the follow goes through and the label
        // changes.
        loginThrough(a, 272, "13800000004");
        assertEquals(a.getString(R.string.had_followed), text(a, R.id.tv_follow));
        waitUntil("followed", () -> video(1).get("isfocuschannel").getAsInt() == 1);

        click(a, R.id.layout_channel);
        // Peeking leaves the started intent in place, so next(a) can still open the channel page
        // from it.
        Intent channel = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(263, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        assertEquals(ChannelDetailActivity_.class.getName(), channel.getComponent().getClassName());
        assertEquals(1, channel.getIntExtra("channel_id", 0));

        android.app.Activity page = next(a);
        waitUntil("channel page", () -> text(page, R.id.tv_follow).equals(a.getString(R.string.had_followed)));
        // Unfollowing on the channel page also resets the follow label on the detail screen
        // underneath.
        click(page, R.id.tv_follow);
        assertEquals(a.getString(R.string.follow), text(a, R.id.tv_follow));
    }

    @Test
    public void likesAndUnlikesWithoutLogin() {
        VideoDetailActivity a = open(2);
        // The starting count comes from the server, so the expected numbers follow whatever count
        // it seeds.
        int likes = video(2).get("likesnum").getAsInt();
        assertEquals(String.valueOf(likes), text(a, R.id.tv_like_num));
        click(a, R.id.iv_like);
        assertTrue(a.findViewById(R.id.iv_like).isSelected());
        assertEquals(String.valueOf(likes + 1), text(a, R.id.tv_like_num));
        waitUntil("liked", () -> video(2).get("likesnum").getAsInt() == likes + 1);
        // Opening the same video again shows it as liked, so the like was kept for the signed-out
        // device user.
        assertTrue(open(2).findViewById(R.id.iv_like).isSelected());

        click(a, R.id.iv_like);
        assertFalse(a.findViewById(R.id.iv_like).isSelected());
        assertEquals(String.valueOf(likes), text(a, R.id.tv_like_num));
        waitUntil("unliked", () -> video(2).get("likesnum").getAsInt() == likes);
    }

    @Test
    public void collectsAfterLoginAndUncollects() throws Exception {
        VideoDetailActivity a = open(3);
        click(a, R.id.iv_collect);
        loginThrough(a, 264, "13800000002");
        // Collecting after login shows the success toast, and the server's iscollect is 1 by the
        // time that toast shows.
        waitUntil("collected", () -> "收藏成功".equals(lastToast()));
        assertTrue(a.findViewById(R.id.iv_collect).isSelected());
        assertEquals(1, video(3).get("iscollect").getAsInt());

        click(a, R.id.iv_collect);
        waitUntil("uncollected", () -> "已取消收藏".equals(lastToast()));
        assertFalse(a.findViewById(R.id.iv_collect).isSelected());
        assertEquals(0, video(3).get("iscollect").getAsInt());
    }

    @Test
    public void aRelatedVideoReplacesThePlaylistAndBackNoLongerReports() {
        // SourceList records every return event the detail posts, so its list shows whether back
        // reported a position.
        VideoDetailPlayTest.SourceList source = new VideoDetailPlayTest.SourceList();
        EventBus.getDefault().register(source);
        VideoDetailActivity a = VideoDetailPlayTest.fromChoice(1, 2);
        RecyclerView related = (RecyclerView) a.findViewById(R.id.rv_recommend_video);
        View first = related.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.tv_title)).getText().toString();
        // The first related video differs from video 1, so a change of title proves the jump
        // happened.
        assertNotEquals("红烧肉的家常做法", title);
        tap(first);
        waitUntil("related video", () -> text(a, R.id.tv_video_title).equals(title));

        click(a, R.id.iv_white_back);
        EventBus.getDefault().unregister(source);
        assertTrue(a.isFinishing());
        // No return event was posted after the related jump, so the featured list is not scrolled
        // to a video it no longer matches.
        assertTrue(source.scrolledTo.isEmpty());
    }
}
