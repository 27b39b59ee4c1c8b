/*
 * Checks FollowPageActivity's two tabs for account 13800000004: it follows a channel from the
 * channel list and a person from the recommended users, and confirms each through the API. The
 * channel's button text changes as soon as it is tapped, while the person's changes only after the
 * server answers, hence the wait there. A user row then opens that person's page with target_id,
 * and the channel list must have no listener left once the activity has closed.
 */
package com.lorleria.xigua.activity;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.ChannelListParam;
import com.lorleria.xigua.net.data.ChannelListRes;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.PersonDynamicRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 50: find channels and people to follow (FollowPageActivity with FollowPagerAdapter). */
@RunWith(RobolectricTestRunner.class)
public class FollowPageActivityTest extends AppTestBase {

    @Test
    public void followsAChannelFromAllChannelsAndAUserFromTheRecommendedOnes() {
        login("13800000004");
        FollowPageActivity a = start(FollowPageActivity_.class);
        waitUntil("channels", () -> row(a, R.id.list_channel, "萌宠乐园") != null);
        TextView channel = (TextView) row(a, R.id.list_channel, "萌宠乐园").findViewById(R.id.tv_follow);
        assertEquals("关注", channel.getText().toString());
        channel.performClick();
        assertEquals("已关注", channel.getText().toString());
        ChannelListParam cp = new ChannelListParam(a);
        cp.setGettype(1);
        // The follow is confirmed by polling the list fetched with gettype 1 until it holds two
        // entries.
        waitUntil("saved", () -> ((ChannelListRes) call(cb -> ApiClient.getInstance().getChannelList(cp, cb))).getData().size() == 2);

        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(1).select();
        waitUntil("users", () -> row(a, R.id.rcv_fans, "小厨娘") != null);
        TextView user = (TextView) row(a, R.id.rcv_fans, "小厨娘").findViewById(R.id.tv_follow);
        assertEquals("关注", user.getText().toString());
        user.performClick();
        waitUntil("follow", () -> user.getText().toString().equals("已关注"));
        PersonDynamicParam pp = new PersonDynamicParam(a);
        // User id 1 is 小厨娘, as the target_id check below also shows; after the tap the server must
        // report isfocus 1 for her.
        pp.setTarget_userid(1);
        assertEquals(1, ((PersonDynamicRes) call(cb -> ApiClient.getInstance().getPersonDynamics(pp, cb))).getPersondata().getIsfocus());

        row(a, R.id.rcv_fans, "小厨娘").performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("target_id", 0));
        assertFalse(listensAfterClosing(a, R.id.list_channel));
    }
}
