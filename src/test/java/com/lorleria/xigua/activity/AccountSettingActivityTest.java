/*
 * Covers the Me tab's account settings for a phone login and for a user with a sign-in service.
 * The logout test opens settings from home for a result and confirms the exit dialog. It then
 * checks what the logout must reset: the login flag, the user id, the stored likes total and the
 * home feed. It also checks that the server rejects the old session afterwards. The second test
 * cancels the same dialog and leaves with RESULT_CANCELED, keeping the user signed in.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.CommonParam;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 46: the account binding and logging out from the Me tab's settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest extends AppTestBase {

    @Test
    public void logsOutToANewAnonymousUserAndTheHomeFeedReloads() throws Exception {
        login("13800000002");
        // The logged-in session is kept so it can be put back at the end to prove the server has
        // dropped it.
        UserInfo session = UserManager.getInstance().loadUser();
        // Seeding a nonzero likes total lets the check after logout show that it was reset to 0,
        // not left as it was.
        PrefsUtil.putValue(RuntimeEnvironment.getApplication(), "key_likes_total", 5);
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        HomeActivity home = controller.get();
        Fragment found = home.getSupportFragmentManager().findFragmentById(R.id.fragment_found);
        // The fragment's choicenessData is read by reflection; it must be loaded before logout so
        // its reference can later show a reload.
        waitUntil("home feed", () -> ReflectionHelpers.getField(found, "choicenessData") != null);
        click(home, R.id.btn_user);
        click(home, R.id.btn_setting);
        // Settings is started for a result, so the intent is captured here and replayed into the
        // settings screen and back into home.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        // Home is paused while settings runs, as it would be under a real activity switch, and
        // resumed only after the result arrives.
        controller.pause();
        AccountSettingActivity a = start(AccountSettingActivity_.class, settings.intent);
        assertEquals("138****0002", text(a, R.id.mobile_num));
        click(a, R.id.exit_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        waitUntil("logged out", a::isFinishing);
        // 1025 is the result code the screen sets on logout; home is handed the same code below.
        assertEquals(1025, shadowOf(a).getResultCode());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // A user id other than 2 shows a different anonymous user replaced the logged-in one
        // rather than keeping its id.
        assertNotEquals(2, UserManager.getInstance().getUserId());
        assertEquals(0, PrefsUtil.getValue(a, "key_likes_total", -1));

        Object feed = ReflectionHelpers.getField(found, "choicenessData");
        shadowOf(home).receiveResult(settings.intent, 1025, null);
        // The comparison is by identity, so the wait ends only when the fragment holds a new feed
        // object, not merely a non-null one.
        waitUntil("home feed reloaded", () -> ReflectionHelpers.getField(found, "choicenessData") != feed);
        controller.resume();
        assertFalse(home.isFinishing());
        advance(100);
        assertEquals("点击登录", text(home, R.id.txt_user));
        // the server no longer takes the old session
        UserManager.getInstance().saveUser(session);
        // With the old session put back, the likes request is expected to come back null, which
        // shows the server no longer accepts it.
        assertNull(call(cb -> ApiClient.getInstance().getLikes(new CommonParam(home), cb)));
    }

    @Test
    public void showsTheSignInServiceAndCancelKeepsTheUser() {
        // A saved user with source 3 and no mobile number should show the sign-in service icon in
        // place of the masked phone number.
        UserInfo user = new UserInfo();
        user.setUserid(6);
        user.setToken("t");
        user.setSource(3);
        UserManager.getInstance().saveUser(user);
        AccountSettingActivity a = start(AccountSettingActivity_.class);
        ImageView icon = (ImageView) a.findViewById(R.id.sns_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mobile_num).getVisibility());
        assertEquals(R.drawable.set_wechat_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(a, R.id.exit_login);
        // Cancel must only close the dialog; the user stays logged in and the screen has set no
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UserManager.getInstance().isLoggedIn());
        click(a, R.id.back);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
