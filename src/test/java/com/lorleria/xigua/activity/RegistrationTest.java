/*
 * Takes a new phone account through completing the profile and picking interests, and checks the
 * nickname rules. The first test reuses phoneLogin from LoginActivityTest, then next() to reach
 * ImproveProfileActivity. It checks the default name, refusal while no gender is picked, the save,
 * the move to InterestedActivity, and the gender stored on the server as read back through search.
 * pickGender taps the gender field, finds the dialog fragment tagged "gender" and taps one option
 * in its dialog.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.ChannelListParam;
import com.lorleria.xigua.net.data.ChannelListRes;
import com.lorleria.xigua.net.data.FollowUserRes;
import com.lorleria.xigua.net.data.GetSearchVideoParam;
import com.lorleria.xigua.net.data.GetSearchVideoRes;
import com.lorleria.xigua.net.data.PersonDynamicParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorleria.xigua.activity.LoginActivityTest.phoneLogin;
import static com.lorleria.xigua.activity.LoginActivityTest.type;
import static com.lorleria.xigua.activity.SearchActivityTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 40 (complete the profile after the first login) and 41 (pick interests). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestBase {

    @Test
    public void firstLoginCompletesTheProfile() throws Exception {
        // An unused number, so the finished login screen starts the profile screen.
        Activity p = next(phoneLogin("13912345678"));
        assertEquals(ImproveProfileActivity_.class, p.getClass());
        // The default nickname is "user" followed by the number's last four digits, 5678 here.
        assertEquals("user5678", text(p, R.id.et_nickname));
        click(p, R.id.btn_complete);
        // Completing with no gender picked is refused with a toast.
        assertEquals(str(R.string.please_improve_profile), lastToast());

        pickGender(p, R.id.tv_female);
        assertEquals(str(R.string.female), text(p, R.id.tv_gender));
        type(p, R.id.et_nickname, "西瓜新朋友");
        click(p, R.id.btn_complete);
        waitUntil("saved", p::isFinishing);
        assertEquals(InterestedActivity_.class.getName(),
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals("西瓜新朋友", UserManager.getInstance().loadUser().getNickname());
        GetSearchVideoParam search = new GetSearchVideoParam(p);
        search.setKeyword("西瓜新朋友");
        // A search for the new nickname finds the user first in userlist, with gender 2 for the
        // female pick.
        assertEquals(2, ((GetSearchVideoRes) call(cb -> ApiClient.getInstance().searchVideos(search, cb))).getUserlist()
                .get(0).getUserinfo().getGender());
    }

    @Test
    public void nicknameMustBeFourToSixteenAndFree() throws Exception {
        login("13900000001");
        Activity p = start(ImproveProfileActivity_.class);
        pickGender(p, R.id.tv_male);
        // Three characters is below the minimum of four.
        type(p, R.id.et_nickname, "abc");
        click(p, R.id.btn_complete);
        assertEquals(str(R.string.name_limit_min), lastToast());
        // Seventeen characters is above the maximum of sixteen.
        type(p, R.id.et_nickname, "一二三四五六七八九十一二三四五六七");
        click(p, R.id.btn_complete);
        assertEquals(str(R.string.name_limit_max), lastToast());
        // A nickname another account already uses. The server refuses it, so the test waits for
        // the toast.
        type(p, R.id.et_nickname, "背包客阿杰");
        click(p, R.id.btn_complete);
        waitUntil("refusal", () -> str(R.string.nickname_exist).equals(lastToast()));
        assertFalse(p.isFinishing());
    }

    /** Job 41: channels and users are followed in one go. */
    @Test
    public void followsPickedChannelsAndUsers() throws Exception {
        login("13900000002");
        InterestedActivity a = start(InterestedActivity_.class);
        RecyclerView channels = (RecyclerView) a.findViewById(R.id.rcv_channel);
        RecyclerView users = (RecyclerView) a.findViewById(R.id.rcv_user);
        // Waits for all four channels and at least three users before tapping rows.
        waitUntil("recommendations", () -> channels.getChildCount() == 4 && users.getChildCount() >= 3);
        // The first three users come preselected; two channels are picked by tapping them.
        assertEquals(View.VISIBLE, users.getChildAt(2).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, channels.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        // Channel 0 is tapped once and chosen; channel 1 is tapped twice and ends unchosen;
        // channel 2 is tapped once and chosen. That leaves two channels.
        channels.getChildAt(0).performClick();
        channels.getChildAt(1).performClick();
        channels.getChildAt(1).performClick();
        channels.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, channels.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, channels.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());

        click(a, R.id.btn_choose);
        waitUntil("done", a::isFinishing);
        ChannelListParam channel = new ChannelListParam(a);
        channel.setGettype(1);
        channel.setContext("0");
        // Two followed channels from the taps, and three followed users from the preselection.
        assertEquals(2, ((ChannelListRes) call(cb -> ApiClient.getInstance().getChannelList(channel, cb))).getData().size());
        PersonDynamicParam user = new PersonDynamicParam(a);
        user.setContext("0");
        assertEquals(3, ((FollowUserRes) call(cb -> ApiClient.getInstance().getFollowUsers(user, cb))).getData().size());
    }

    private static void pickGender(Activity p, int choice) {
        click(p, R.id.tv_gender);
        // The fragment is looked up only after the tap that shows it. A wrong tag gives null here.
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) p).getSupportFragmentManager()
                .findFragmentByTag("gender");
        dialog.getDialog().findViewById(choice).performClick();
    }
}
