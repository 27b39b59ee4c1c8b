/*
 * Robolectric tests of the share sheet and of reposting from the video detail screen. openShare
 * taps the share icon and returns the sheet found by its tag after asserting that it shows, and
 * shareVia runs one provider through to its success toast. Whether a share target works depends on
 * which provider packages the test installs. Reposting depends on the user: a device user is sent
 * to login first, and the repost input is kept ready once login returns.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorleria.commom.shareloginlib.WXCallbackActivity;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.net.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 33 and 34: the share sheet of a video and the repost with a reason. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest extends VideoDetailSteps {

    /**
     * Fails at once if the sheet is not showing, so every caller starts from an open sheet.
     */
    private static DialogFragment openShare(Activity a) {
        click(a, R.id.iv_share);
        DialogFragment sheet = dialog(a, "shareDialog");
        assertTrue(showing(sheet));
        return sheet;
    }

    @Test
    public void shareTargetsNeedTheirApp() {
        deviceUser();
        VideoDetailActivity a = open(1);
        DialogFragment sheet = openShare(a);
        assertEquals(a.getString(R.string.share_video),
                ((TextView) sheet.getDialog().findViewById(R.id.tv_title)).getText().toString());
        // Each pair is a share button and the toast it must raise when its app is missing; the two
        // buttons of a provider share one message.
        int[][] targets = {{R.id.btn_wechat, R.string.wechat_not_install}, {R.id.btn_pengyou, R.string.wechat_not_install},
                {R.id.btn_qq, R.string.qq_not_install}, {R.id.btn_kongjian, R.string.qq_not_install},
                {R.id.btn_weibo, R.string.weibo_not_install}};
        for (int[] t : targets) {
            // Cleared before each tap so that lastToast reports only the toast raised by this
            // button.
            ShadowToast.reset();
            tap(sheet.getDialog().findViewById(t[0]));
            assertEquals(a.getString(t[1]), lastToast());
        }
        // After a second has passed the sheet is still up and nothing was started, so a missing
        // app neither closes the sheet nor launches a screen.
        advance(1000);
        assertTrue(showing(sheet));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void sharesThroughQqWechatAndWeibo() {
        // Installing the three provider packages switches their buttons from the missing-app toast
        // to a real share.
        installApp("com.tencent.mobileqq");
        installApp("com.tencent.mm");
        installApp("com.sina.weibo");
        deviceUser();
        VideoDetailActivity a = open(1);
        shareVia(a, R.id.btn_qq, null);
        shareVia(a, R.id.btn_wechat, WXCallbackActivity.class);
        shareVia(a, R.id.btn_weibo, WBCallbackActivity.class); // Weibo takes a web page only with its thumbnail
    }

    /** The provider reports the share done (QQ by its listener, WeChat and Weibo by a callback screen). */
    private static void shareVia(Activity a, int button, Class<? extends Activity> callback) {
        DialogFragment sheet = openShare(a);
        ShadowToast.reset();
        tap(sheet.getDialog().findViewById(button));
        // A provider with a callback screen starts it, and that screen must already be finishing;
        // a null callback means the share reports back without a screen.
        if (callback != null) {
            Activity answer = next(a);
            assertEquals(callback, answer.getClass());
            assertTrue(answer.isFinishing());
        }
        // No toast appears right after the tap. Success is reported only after a delay, and by
        // then the sheet has been dismissed.
        assertNull(lastToast());
        advance(1000);
        assertEquals(a.getString(R.string.share_success), lastToast());
        assertFalse(showing(sheet));
    }

    @Test
    public void repostsWithAReason() throws Exception {
        login("13800000002");
        VideoDetailActivity a = open(1);
        // Reposting closes the sheet and reuses the comment input, with its hint and send label
        // switched to repost.
        tap(openShare(a).getDialog().findViewById(R.id.btn_reprint));
        assertNull(dialog(a, "shareDialog"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_input).getVisibility());
        assertEquals(a.getString(R.string.video_reprint), hint(a));
        assertEquals(a.getString(R.string.reprint), text(a, R.id.tv_send));
        type(a, "值得一看");
        click(a, R.id.tv_send);
        waitUntil("reposted", () -> a.getString(R.string.reprint_success).equals(lastToast()));
        // The newest dynamic of user 2 must be the repost, with liketype 5 and the typed reason,
        // which is decoded before the comparison.
        JsonObject latest = ask("user/dynamics", "{\"target_userid\":2}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(5, latest.get("liketype").getAsInt());
        assertEquals("值得一看", decode(latest.get("sharereason").getAsString()));
    }

    @Test
    public void repostLoginRetriesTheRepostNotAFollow() throws Exception {
        deviceUser();
        VideoDetailActivity a = open(2);
        tap(openShare(a).getDialog().findViewById(R.id.btn_reprint));
        // The device user tapping repost is sent to login, and afterwards the input must still be
        // in repost mode.
        loginThrough(a, 272, "13800000004");
        assertEquals(a.getString(R.string.video_reprint), hint(a));
        // signed out meanwhile, as the app's logout leaves it: a user id without a token
        UserInfo out = new UserInfo();
        out.setUserid(UserManager.getInstance().getUserId());
        UserManager.getInstance().saveUser(out);
        // Sending without a token asks for login again with the same request code.
        click(a, R.id.tv_send);
        loginThrough(a, 272, "13800000004");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_input).getVisibility());
        assertEquals(a.getString(R.string.video_reprint), hint(a));
        // After the second login, the input is still the repost one and the follow control still
        // reads follow. The server, checked after a delay, reports the channel as not followed, so
        // the action carried over the login was not a follow.
        assertEquals(a.getString(R.string.follow), text(a, R.id.tv_follow));
        advance(500);
        assertEquals(0, detail(2).getAsJsonObject("videodetail").get("isfocuschannel").getAsInt());
        // Only now is the repost sent, and it succeeds as the signed-in user.
        click(a, R.id.tv_send);
        waitUntil("reposted", () -> a.getString(R.string.reprint_success).equals(lastToast()));
    }
}
