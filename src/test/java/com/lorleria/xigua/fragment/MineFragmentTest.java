/*
 * Robolectric tests of the Me tab of HomeActivity_, reached with btn_user. Logged out, the tab
 * shows a login prompt and sends every entry except About to LoginActivity_; logged in, it shows
 * the user's name and a badge that adds new replies to the likes total stored in prefs, capped at
 * 99.
 */
package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.view.View;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.AboutActivity_;
import com.lorleria.xigua.activity.HomeActivity_;
import com.lorleria.xigua.activity.LaunchActivity_;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 44: the Me tab, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends AppTestBase {

    @Test
    public void loggedOutShowsLoginPromptAndGatesAllButAbout() {
        // as on a first start, the splash registers the device's anonymous user before home opens
        AppCache.getInstance().setLoggedIn(false);
        start(LaunchActivity_.class);
        waitUntil("device user", () -> UserManager.getInstance().getUserId() != 0);
        Activity home = start(HomeActivity_.class);
        click(home, R.id.btn_user);
        advance(100);
        assertEquals("点击登录", text(home, R.id.txt_user));
        assertEquals(View.GONE, home.findViewById(R.id.message_num).getVisibility());
        // Each of these six taps must open LoginActivity_; getNextStartedActivity takes each
        // intent off the queue, so every pass checks the intent of its own tap.
        for (int id : new int[]{R.id.my_follow, R.id.my_collect, R.id.edit_profile, R.id.btn_setting, R.id.btn_msg, R.id.txt_user}) {
            click(home, id);
            assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("my", PrefsUtil.getValue(home, "key_register", ""));
        click(home, R.id.about_us);
        assertEquals(AboutActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsNameAndBadgeOfNewRepliesPlusStoredLikesCappedAt99() throws Exception {
        login("13900000001");   // a new user gets the welcome reply
        PrefsUtil.putValue(RuntimeEnvironment.getApplication(), "key_likes_total", 3);
        Activity home = start(HomeActivity_.class);
        click(home, R.id.btn_user);
        // One new reply, the welcome reply, plus the 3 stored likes gives the badge 4, and the red
        // dot shows with it.
        waitUntil("badge", () -> home.findViewById(R.id.message_num).getVisibility() == View.VISIBLE);
        assertEquals("4", text(home, R.id.message_num));
        assertEquals(View.VISIBLE, home.findViewById(R.id.new_msg_circle).getVisibility());
        assertEquals("user0001", text(home, R.id.txt_user));

        // With 120 stored likes the sum is 121, past 99, so a home started again shows 99+ instead
        // of the number.
        PrefsUtil.putValue(home, "key_likes_total", 120);
        Activity again = start(HomeActivity_.class);
        waitUntil("capped badge", () -> text(again, R.id.message_num).equals("99+"));
    }
}
