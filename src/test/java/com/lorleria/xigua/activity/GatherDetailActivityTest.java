package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17, 18 and 19: a collection and its videos, collecting it, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class GatherDetailActivityTest extends AppTestBase {

    private static Intent gather(int id) {
        Intent intent = GatherDetailActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get();
        intent.putExtra("gather_id", id);
        return intent;
    }

    private static GatherDetailActivity open(int id) {
        GatherDetailActivity g = start(GatherDetailActivity_.class, gather(id));
        waitUntil("videos", () -> row(g, R.id.rv_channel_video, "红烧肉的家常做法") != null);
        return g;
    }

    @Test
    public void showsTheCollectionAndOpensItsVideos() {
        registerDevice();
        ActivityController<GatherDetailActivity_> c = Robolectric.buildActivity(GatherDetailActivity_.class, gather(1)).setup();
        GatherDetailActivity g = c.get();
        waitUntil("videos", () -> row(g, R.id.rv_channel_video, "番茄炒蛋的秘诀") != null);
        assertEquals("周末早餐合集", text(g, R.id.tv_channel_name));
        assertEquals("321人收藏", text(g, R.id.tv_follow_count));
        assertEquals("5个视频", text(g, R.id.tv_video_count));
        row(g, R.id.rv_channel_video, "番茄炒蛋的秘诀").performClick();
        c.pause().stop();
        Activity video = next(g);
        assertEquals(9, video.getIntent().getIntExtra("video_id", 0));
        assertEquals(3, video.getIntent().getParcelableArrayListExtra("video_list").size()); // from it to the end
        video.onBackPressed();
        c.restart().start().resume();
        RecyclerView list = (RecyclerView) g.findViewById(R.id.rv_channel_video);
        advance(100);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0); // scrolled to it
    }

    @Test
    public void collectsAfterLoggingInAndUncollects() {
        registerDevice();
        GatherDetailActivity g = open(1);
        click(g, R.id.tv_collect);
        ShadowActivity.IntentForResult login = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(264, login.requestCode);
        login("13800000004");
        shadowOf(g).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals("322人收藏", text(g, R.id.tv_follow_count));
        GatherDetailActivity again = open(1);
        waitUntil("collected", () -> text(again, R.id.tv_collect).equals("已收藏")); // kept by the server
        assertEquals("322人收藏", text(again, R.id.tv_follow_count));
        click(again, R.id.tv_collect);
        assertEquals("收藏", text(again, R.id.tv_collect));
        GatherDetailActivity third = open(1);
        waitUntil("uncollected", () -> text(third, R.id.tv_follow_count).equals("321人收藏"));
    }

    @Test
    public void sharesByQq() {
        registerDevice();
        installApp("com.tencent.mobileqq");
        GatherDetailActivity g = open(1);
        click(g, R.id.iv_share);
        Dialog sheet = ((DialogFragment) g.getSupportFragmentManager().findFragmentByTag("share_channel")).getDialog();
        assertEquals("分享合集", ((android.widget.TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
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
        GatherDetailActivity g = start(GatherDetailActivity_.class, gather(3));
        assertTrue(g.findViewById(R.id.layout_net_error).isShown());
        network(true);
        click(g, R.id.tv_refresh);
        waitUntil("videos", () -> row(g, R.id.rv_channel_video, "猫咪的一天") != null);
    }
}
