package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20, 21 and 22: a channel and its videos, following it, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailActivityTest extends AppTestBase {

    private static ChannelDetailActivity open(int id, String video) {
        Intent intent = ChannelDetailActivity_.intent(RuntimeEnvironment.getApplication()).get();
        intent.putExtra("channel_id", id);
        ChannelDetailActivity c = start(ChannelDetailActivity_.class, intent);
        waitUntil("videos", () -> row(c, R.id.rv_channel_video, video) != null);
        return c;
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
        assertEquals(7, video.getParcelableArrayListExtra("video_list").size()); // from it to the end
    }

    @Test
    public void followsAfterLoggingIn() {
        registerDevice();
        ChannelDetailActivity c = open(4, "新手机开箱");
        String before = text(c, R.id.tv_follow_count);
        click(c, R.id.tv_follow);
        ShadowActivity.IntentForResult login = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(272, login.requestCode);
        login("13800000002");
        shadowOf(c).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals("已关注", text(c, R.id.tv_follow));
        ChannelDetailActivity again = open(4, "新手机开箱");
        assertEquals("已关注", text(again, R.id.tv_follow));
        assertTrue(!before.equals(text(again, R.id.tv_follow_count)));
    }

    @Test
    public void sharesByQq() {
        registerDevice();
        installApp("com.tencent.mobileqq");
        ChannelDetailActivity c = open(1, "红烧肉的家常做法");
        click(c, R.id.iv_share);
        Dialog sheet = ((DialogFragment) c.getSupportFragmentManager().findFragmentByTag("share_channel")).getDialog();
        assertEquals("分享频道", ((android.widget.TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        sheet.findViewById(R.id.btn_qq).performClick();
        waitUntil("shared", () -> {
            advance(200);
            return "分享成功".equals(lastToast());
        });
    }

    @Test
    public void offlineShowsTheErrorAndRetries() {
        registerDevice();
        network(false);
        Intent intent = ChannelDetailActivity_.intent(RuntimeEnvironment.getApplication()).get();
        intent.putExtra("channel_id", 2);
        ChannelDetailActivity c = start(ChannelDetailActivity_.class, intent);
        assertTrue(c.findViewById(R.id.layout_net_error).isShown());
        network(true);
        click(c, R.id.tv_refresh);
        waitUntil("videos", () -> row(c, R.id.rv_channel_video, "海边日落") != null);
    }
}
