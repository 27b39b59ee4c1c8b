package com.lorleria.xigua.activity;

import android.app.Activity;
import android.widget.TextView;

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

/** Jobs 23 and 21: all channels to follow; a follow kept in step between the list and the channel page. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAllListActivityTest extends AppTestBase {

    private static String follow(Activity list, String channel) {
        return ((TextView) row(list, R.id.list_channel, channel).findViewById(R.id.tv_follow)).getText().toString();
    }

    @Test
    public void followsAfterLoginAndKeepsInStepWithTheChannelPage() {
        registerDevice();
        Activity list = start(ChannelAllListActivity_.class, ChannelAllListActivity_.intentBuilder(RuntimeEnvironment.getApplication()).build());
        waitUntil("channels", () -> row(list, R.id.list_channel, "科技速递") != null);
        assertEquals("更多频道", text(list, R.id.title_txt));
        row(list, R.id.list_channel, "旅行者").findViewById(R.id.tv_follow).performClick();
        ShadowActivity.IntentForResult login = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(272, login.requestCode);
        login("13800000004");
        shadowOf(list).receiveResult(login.intent, Activity.RESULT_OK, null);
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
    public void emptyLikeTabOpensItAndReloadsAfterwards() {
        login("13900000001"); // a new user who follows nothing
        HomeActivity_ home = start(HomeActivity_.class);
        click(home, R.id.btn_dynamic);
        waitUntil("empty like tab", () -> home.findViewById(R.id.blank_page).isShown());
        home.findViewById(R.id.blank_page).findViewById(R.id.btn_follow).performClick();
        ShadowActivity.IntentForResult all = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(273, all.requestCode);
        Activity list = start(ChannelAllListActivity_.class, all.intent);
        waitUntil("channels", () -> row(list, R.id.list_channel, "萌宠乐园") != null);
        row(list, R.id.list_channel, "萌宠乐园").findViewById(R.id.tv_follow).performClick();
        list.onBackPressed();
        shadowOf(home).receiveResult(all.intent, Activity.RESULT_CANCELED, null);
        waitUntil("like tab reloaded", () -> row(home, R.id.list_dynamic, "萌宠乐园") != null);
    }

    @Test
    public void offlineListRetries() {
        network(false);
        Activity list = start(ChannelAllListActivity_.class);
        advance(100);
        assertTrue(list.findViewById(R.id.network_invalid).isShown());
        network(true);
        click(list, R.id.refresh);
        waitUntil("channels", () -> row(list, R.id.list_channel, "科技速递") != null);
    }
}
