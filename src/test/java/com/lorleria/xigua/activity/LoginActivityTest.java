/*
 * Tests the login screen in three ways: a phone number with an SMS code, refusal of a short number
 * and of a wrong code, and sign-in through three provider buttons, each of which needs its
 * provider app installed. phoneLogin and type are package-visible so RegistrationTest can reuse
 * them. phoneLogin reads back the code the server sent through authCode and waits until the screen
 * finishes. snsLogin opens a fresh screen for every sign-in and returns the user UserManager then
 * holds, so two calls show whether the server matched the same account.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.widget.EditText;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.net.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorleria.xigua.activity.SearchActivityTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 38 (phone and SMS code) and 39 (QQ, Weibo, WeChat). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    @Test
    public void logsInWithPhoneAndSmsCode() throws Exception {
        LoginActivity a = phoneLogin("13800000003");
        // The caller gets RESULT_OK, and the dynamic_need_refresh flag tells it to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("dynamic_need_refresh", false));
        assertEquals("铲屎官喵喵", UserManager.getInstance().loadUser().getNickname());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void badNumberAndWrongCodeAreRefused() throws Exception {
        LoginActivity a = start(LoginActivity_.class);
        // Seven digits is not a valid mobile number. The screen refuses it with a toast, and
        // serverCode returning null shows that no code was requested.
        type(a, R.id.et_phone_num, "1380000");
        click(a, R.id.btn_get_code);
        assertEquals(str(R.string.input_valid_mobile), lastToast());
        assertNull(serverCode("1380000"));

        type(a, R.id.et_phone_num, "13800000004");
        click(a, R.id.btn_get_code);
        String code = authCode("13800000004");
        // Always types a code that differs from the real one: 4321 if the real code is 1234,
        // otherwise 1234.
        type(a, R.id.et_auth_code, code.equals("1234") ? "4321" : "1234");
        click(a, R.id.btn_login);
        // The server's refusal arrives later, so the test waits for the toast instead of asserting
        // at once.
        waitUntil("refusal", () -> str(R.string.login_fail).equals(lastToast()));
        assertFalse(a.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void signsInWithQqWeiboAndWechat() {
        // Marking these three packages as installed keeps the "not installed" toasts from firing.
        installApp("com.tencent.mobileqq");
        installApp("com.sina.weibo");
        installApp("com.tencent.mm");
        UserInfo qq = snsLogin(R.id.btn_qq);
        // Expected source values: 2 for QQ, 1 for Weibo and 3 for WeChat.
        assertEquals(2, qq.getSource());
        assertTrue(qq.getNickname().startsWith("QQ用户"));
        // The server finds the same user on the next sign-in.
        assertEquals(qq.getUserid(), snsLogin(R.id.btn_qq).getUserid());

        UserInfo weibo = snsLogin(R.id.btn_weibo);
        assertEquals(1, weibo.getSource());
        assertTrue(weibo.getNickname().startsWith("微博用户"));
        // Each provider gives its own account, so the Weibo user differs from the QQ user.
        assertTrue(weibo.getUserid() != qq.getUserid());

        // WeChat's code is exchanged at WeChat's web API (the backend stand-in) for this device's openid.
        UserInfo wechat = snsLogin(R.id.btn_wechat);
        assertEquals(3, wechat.getSource());
        assertTrue(wechat.getNickname().startsWith("微信用户"));
        assertEquals(0, wechat.getGender()); // WeChat's sex 0 is unknown, not female
        assertTrue(UserManager.getInstance().isLoggedIn());
        // A second WeChat sign-in resolves to the same account.
        assertEquals(wechat.getUserid(), snsLogin(R.id.btn_wechat).getUserid());
    }

    @Test
    public void providerAppsMustBeInstalled() {
        // No installApp calls here, so each provider button gives its not-installed toast.
        LoginActivity a = start(LoginActivity_.class);
        click(a, R.id.btn_qq);
        assertEquals(str(R.string.qq_not_install), lastToast());
        click(a, R.id.btn_weibo);
        assertEquals(str(R.string.weibo_not_install), lastToast());
        click(a, R.id.btn_wechat);
        assertEquals(str(R.string.wechat_not_install), lastToast());
    }

    /** Logs in on the login screen: number, "get code", the code the server sent, "log in". */
    static LoginActivity phoneLogin(String mobile) throws Exception {
        LoginActivity a = start(LoginActivity_.class);
        type(a, R.id.et_phone_num, mobile);
        click(a, R.id.btn_get_code);
        // The "60s" label shows that the resend countdown started after the code was requested.
        assertEquals("60s", text(a, R.id.btn_get_code));
        type(a, R.id.et_auth_code, authCode(mobile));
        click(a, R.id.btn_login);
        // Login finishes asynchronously; the screen finishing is the sign that it worked.
        waitUntil("login", a::isFinishing);
        return a;
    }

    /** Signs in through a provider button; a new user goes on to complete the profile. */
    private static UserInfo snsLogin(int button) {
        LoginActivity a = start(LoginActivity_.class);
        click(a, button);
        // The WeChat button first starts another activity. next() moves into it so its callback
        // can finish the sign-in. The other providers need no extra step.
        if (button == R.id.btn_wechat) {
            next(a); // WeChat answers to the app's WXEntryActivity
        }
        waitUntil("sign-in", a::isFinishing);
        // Every call here, including repeat sign-ins of the same account, expects
        // ImproveProfileActivity to be started next.
        assertEquals(ImproveProfileActivity_.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return UserManager.getInstance().loadUser();
    }

    /**
     * Sets the text directly on the view found by id. A view that is not an EditText throws
     * ClassCastException.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
