/*
 * Goes from home's Me tab to the follow screen as an account that follows channels and users. It
 * unfollows one channel and one user from their rows and checks each change against the server
 * lists fetched through ApiClient. followedChannels and followedUsers join the server's names with
 * commas, so one equals checks the whole remaining list. The test ends by opening a user's page
 * from the list and closing the screen with back.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.ChannelListInfo;
import com.lorleria.xigua.net.data.ChannelListParam;
import com.lorleria.xigua.net.data.ChannelListRes;
import com.lorleria.xigua.net.data.FollowUserRes;
import com.lorleria.xigua.net.data.PersonDynamicParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 47: my follows, followed channels and followed users, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest extends AppTestBase {

    @Test
    public void listsFollowedChannelsAndUsersAndUnfollowsThem() throws Exception {
        login("13800000001");   // follows channels 1 and 2, users 2 and 5
        Activity home = start(HomeActivity_.class);
        // Two taps: first the Me tab, then its follow entry.
        click(home, R.id.btn_user);
        click(home, R.id.my_follow);
        Activity a = next(home);
        assertEquals(MyFollowActivity_.class, a.getClass());

        waitUntil("followed channels", () -> row(a, R.id.list_channel, "旅行者") != null);
        View channel = row(a, R.id.list_channel, "美食日记");
        TextView follow = (TextView) channel.findViewById(R.id.tv_follow);
        assertEquals("已关注", follow.getText().toString());
        // The label is checked straight after the tap, so it changes before the server answers;
        // the server change is waited on separately.
        follow.performClick();
        assertEquals("关注", follow.getText().toString());
        // With the other channel dropped, only one channel name remains on the server.
        waitUntil("channel unfollowed on the server", () -> followedChannels().equals("旅行者"));

        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab);
        assertEquals("用户", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        waitUntil("followed users", () -> row(a, R.id.rcv_fans, "西瓜官方") != null);
        View user = row(a, R.id.rcv_fans, "背包客阿杰");
        TextView followUser = (TextView) user.findViewById(R.id.tv_follow);
        assertEquals("互相关注", followUser.getText().toString());
        // getCurrent() gives the drawable in use at the moment, whose source resource should be
        // male_icon.
        assertEquals(R.drawable.male_icon, shadowOf(((ImageView) user.findViewById(R.id.iv_sex)).getDrawable().getCurrent()).getCreatedFromResId());
        followUser.performClick();
        waitUntil("user unfollowed", () -> followUser.getText().toString().equals("关注"));
        // After the unfollow the row shows a count of 2 followed by the person_follow string.
        assertEquals("2" + a.getString(R.string.person_follow), ((TextView) user.findViewById(R.id.tv_follow_count)).getText().toString());
        assertEquals("西瓜官方", followedUsers());

        row(a, R.id.rcv_fans, "西瓜官方").performClick();
        Intent person = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonActivity_.class.getName(), person.getComponent().getClassName());
        // The remaining user's page opens with target_id 5.
        assertEquals(5, person.getIntExtra("target_id", 0));
        click(a, R.id.back);
        assertTrue(a.isFinishing());
        assertFalse(listensAfterClosing(a, R.id.list_channel));
    }

    /** Followed channel names as the server now lists them. */
    private static String followedChannels() {
        ChannelListParam p = new ChannelListParam(RuntimeEnvironment.getApplication());
        // Gettype 1 with context "0" are the same settings RegistrationTest uses to read followed
        // channels.
        p.setGettype(1);
        p.setContext("0");
        // Maps each channel to its name and joins the names with commas. An empty list gives an
        // empty string.
        return ((ChannelListRes) call(cb -> ApiClient.getInstance().getChannelList(p, cb))).getData().stream()
                .map(ChannelListInfo::getChannelname).collect(Collectors.joining(","));
    }

    /** Followed user names as the server now lists them. */
    private static String followedUsers() {
        PersonDynamicParam p = new PersonDynamicParam(RuntimeEnvironment.getApplication());
        // Only context is set; the follow list read is the logged-in account's own.
        p.setContext("0");
        return ((FollowUserRes) call(cb -> ApiClient.getInstance().getFollowUsers(p, cb))).getData().stream()
                .map(u -> u.getUserinfo().getNickname()).collect(Collectors.joining(","));
    }
}
