/*
 * Static steps that the video detail test classes share on top of the app test base. They open the
 * detail screen, set up an anonymous user, find rows and dialogs, drive the comment input, post
 * JSON straight to the test server to check what the app stored, and carry a login screen through
 * to its result. ask reads its token from UserManager, and deviceUser and loginThrough change the
 * user held there, so the order in which a test calls them decides which account the server sees.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.UpdateDeviceTokenParam;
import com.lorleria.xigua.net.data.UpdateDeviceTokenRes;
import com.lorleria.xigua.net.data.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the video detail comment and share tests. */
abstract class VideoDetailSteps extends AppTestBase {

    /** The detail screen as the dynamic detail header starts it (only the video id), once loaded. */
    static VideoDetailActivity open(int videoId) {
        // Builds the intent the generated activity class expects and adds the video id as its only
        // extra.
        Intent intent = VideoDetailActivity_.intent(RuntimeEnvironment.getApplication()).get();
        intent.putExtra("video_id", videoId);
        VideoDetailActivity a = start(VideoDetailActivity_.class, intent);
        // An empty title means the detail answer has not arrived yet, so callers can assert on
        // loaded content as soon as this returns.
        waitUntil("detail", () -> !text(a, R.id.tv_video_title).isEmpty());
        return a;
    }

    /** Without a login: the anonymous device user that the first screen's silent login saves. */
    static void deviceUser() {
        // call turns the callback API into a return value, which is cast to the device token
        // response.
        UpdateDeviceTokenRes res = (UpdateDeviceTokenRes) call(cb -> ApiClient.getInstance().updateDeviceToken(
                new UpdateDeviceTokenParam(RuntimeEnvironment.getApplication()), cb));
        // Only the user id is saved, with no token, and the share tests treat that state as signed
        // out.
        UserInfo user = new UserInfo();
        user.setUserid(res.getData().getUserid());
        UserManager.getInstance().saveUser(user);
    }

    /** The shown comment row of lv_new_comment (or another list) whose text is content, else null. */
    static View commentRow(Activity a, int listId, String content) {
        // Lets pending layout run first, then checks only the children currently laid out, so a
        // row scrolled out of view returns null even if the adapter holds it.
        advance(50);
        ListView list = (ListView) a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (content.equals(((TextView) row.findViewById(R.id.tv_content)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static void tap(View view) {
        // Clicks directly without touch events, then advances a little so work posted by the click
        // can run before the caller checks.
        view.performClick();
        advance(10);
    }

    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_comment)).setText(text);
    }

    static String hint(Activity a) {
        return ((EditText) a.findViewById(R.id.et_comment)).getHint().toString();
    }

    /**
     * Returns null when no fragment carries the tag, as happens after a sheet has been dismissed
     * and removed.
     */
    static DialogFragment dialog(Activity a, String tag) {
        advance(10);
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    static boolean showing(DialogFragment d) {
        // Each check guards the next one: a null fragment, one that is not added, or one without a
        // dialog all count as not showing.
        return d != null && d.isAdded() && d.getDialog() != null && d.getDialog().isShowing();
    }

    /** Asks the server directly (JSON POST), as the signed-in user when there is one. */
    static JsonObject ask(String path, String json) {
        String token = UserManager.getInstance().getToken();
        // Adds a token field right after the first brace, and leaves it empty when no token is
        // held. For example, {"videoid":1} becomes {"token":"abc","videoid":1} for the token abc.
        String body = json.replaceFirst("\\{", "{\"token\":\"" + (token == null ? "" : token) + "\",");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            // Enabling output makes the request a POST, and the body is written before the input
            // is read.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any I/O or parse failure is rethrown as an assertion error, so the calling test
            // fails without declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    static JsonObject detail(int videoId) {
        // Returns only the data object of the reply; the repost test reads the channel-follow flag
        // from its videodetail member.
        return ask("video/detail", "{\"videoid\":" + videoId + ",\"context\":\"0\"}").getAsJsonObject("data");
    }

    static String decode(String s) {
        // Applied to values that come back from the server percent-encoded, such as a repost
        // reason, before they are compared with plain text.
        return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Signs in on the LoginActivity that a started for requestCode and hands its result back to a. */
    static void loginThrough(Activity a, int requestCode, String mobile) throws Exception {
        // Peeking leaves the queued login start in place for next(a). The request intent is kept
        // so the result can be delivered against it.
        assertEquals(requestCode, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity login = next(a);
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(mobile);
        click(login, R.id.btn_get_code);
        ((EditText) login.findViewById(R.id.et_auth_code)).setText(authCode(mobile));
        click(login, R.id.btn_login);
        // The login screen finishing shows that it has set its result; only after that are the
        // result code and intent read.
        waitUntil("login", login::isFinishing);
        // Hands the login result to the waiting screen as onActivityResult would receive it, then
        // advances so any retried action can run.
        shadowOf(a).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        advance(100);
    }
}
