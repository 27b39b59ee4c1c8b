/*
 * Covers the launch path that registers the device and receives the server's version offer, the
 * update prompt on the home screen, the APK download through DownloadManager, and the installer
 * started on the completion broadcast. setUp clears the static set of downloading names and makes
 * the server offer no version, and each case that needs an update sets one with offer() before
 * calling home(). home() runs the splash until a user is stored, tears it down and starts the home
 * screen, and can be called again to simulate a second launch.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.utils.DeviceUtils;
import com.lorleria.xigua.utils.DownloadUtils;
import com.lorleria.xigua.utils.PrefsUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: silent device registration, the update prompt, the APK download and its install. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest extends AppTestBase {

    /**
     * Application context used for preferences, device id and system services; set fresh in setUp.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // downloadingNames is static, so a download left over from another case would otherwise
        // make the first tap here report it as already downloading.
        DownloadUtils.downloadingNames.clear();
        // Defaults to no offer so only the cases that call offer() with a version see an update.
        offer("");
    }

    /** The version the server offers through its device-token answer ("" offers none). */
    private static void offer(String ver) {
        JsonObject v = new JsonObject();
        v.addProperty("ver", ver);
        v.addProperty("url", "/media/xigua.apk");
        // Replaces the version object inside the server's private store by reflection; the
        // device-token answer then carries this ver and url.
        ReflectionHelpers.setField(ReflectionHelpers.getField(server, "store"), "appversion", v);
    }

    /** A start of the app: the splash registers the device (here the update flag is stored), then home. */
    private static Activity home() {
        // setup() runs the splash through create, start and resume, and loadUser() turning
        // non-null marks the registration answer as stored.
        ActivityController<LaunchActivity_> splash = Robolectric.buildActivity(LaunchActivity_.class).setup();
        waitUntil("device registration", () -> UserManager.getInstance().loadUser() != null);
        splash.pause().stop().destroy();
        // The splash's started intents are dropped so later checks on started activities see only
        // the screens started after it.
        shadowOf(splash.get()).clearNextStartedActivities();
        return start(HomeActivity_.class);
    }

    @Test
    public void registersTheDeviceAsAnAnonymousUserAndAboutSaysLatest() {
        // The push token is read before home() runs, so the check below proves registration sent
        // this same token.
        String pushToken = AppCache.getInstance().getPushToken();   // the push registration's, as the app started
        assertNotNull(pushToken);
        Activity home = home();
        Map<String, String> pushTokens = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "pushTokens");
        // The server keeps push tokens keyed by the device UUID, so this lookup ties the token to
        // this device.
        assertEquals(pushToken, pushTokens.get(DeviceUtils.getDeviceUuid(app)));
        int id = UserManager.getInstance().getUserId();
        assertTrue(id > 0);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The default passed is true, so a false result proves registration wrote the flag as
        // false rather than leaving it unset.
        assertEquals(false, PrefsUtil.getValue(app, "key_has_new_ver", true));
        // 2000 ms is past the 1500 ms at which the prompt appears in the update case, so no dialog
        // means none was raised.
        advance(2000);
        assertNull(ShadowDialog.getLatestDialog());

        // About's manual check finds nothing newer
        Activity about = start(AboutActivity_.class);
        click(about, R.id.tv_version_update);
        assertEquals("已是最新版本", lastToast());
    }

    @Test
    public void newerVersionIsOfferedOncePerDayDownloadedAndInstalled() throws Exception {
        offer("9.9.9");
        // Mounted external storage is needed for the download to be queued, as the no-storage case
        // shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = home();
        // The offered version is stored during registration, before the home screen has shown
        // anything.
        assertEquals("9.9.9", PrefsUtil.getValue(app, "key_last_ver", ""));
        advance(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 9.9.9", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());

        // Tapping download closes the prompt and toasts the file name, xigua-9.9.9.apk, which
        // joins the offered name and version.
        dialog.findViewById(R.id.btn_download).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("开始下载xigua-9.9.9.apk", lastToast());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        long download = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        // The queued URI is the server base plus the offered path with the version added:
        // "/media/xigua.apk" with 9.9.9 gives "media/xigua-9.9.9.apk".
        assertEquals(server.baseUrl() + "media/xigua-9.9.9.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The server really serves that versioned path, so the queued URI points at a file that
        // exists.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "media/xigua-9.9.9.apk").openConnection()).getResponseCode());

        // a second tap while it downloads only says so
        DownloadUtils.downloadApk(app, server.baseUrl() + "media/xigua-9.9.9.apk", true);
        // With the name still in downloadingNames, a second request for the same file only shows a
        // toast and queues nothing new.
        assertEquals("安装包已下载", lastToast());

        // the system's download-complete broadcast (delivered, as Android does, with the registering activity) opens the installer
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download);
        // Every receiver registered for the completion action is called with home as its context,
        // so the started install intent is recorded on home.
        for (BroadcastReceiver r : shadowOf((Application) app).getReceiversForIntent(done)) {
            r.onReceive(home, done);
        }
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data string doubles as the failure message so a wrong path shows in the report.
        assertTrue(install.getDataString(), install.getDataString().endsWith("xigua-9.9.9.apk"));

        // the same day, a new home screen does not prompt again
        int shown = ShadowDialog.getShownDialogs().size();
        home();
        advance(1500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutStorageTheDownloadIsRefused() {
        offer("9.9.9");
        // With storage removed, the download tap must be refused before anything reaches
        // DownloadManager.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        home();
        Activity about = start(AboutActivity_.class);
        // The About screen's manual check raises the prompt whose download button is then tapped.
        click(about, R.id.tv_version_update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_download).performClick();
        assertEquals("没有可用的存储卡", lastToast());
        Cursor c = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        // An empty query result proves no download was queued.
        assertEquals(0, c.getCount());
    }
}
