/*
 * Drives the About screen the way a user without an account reaches it. The launch screen is
 * started first so that a device user exists, then home's user tab and its about item open About,
 * whose version line is checked against the package's own versionName. The feedback entry opens
 * the web screen with a url containing "feedback", and that url must be the one its WebView
 * actually loaded. Each back button must finish its own screen.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.cache.AppCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 48: About, reached from the Me tab without login, and the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTestBase {

    @Test
    public void showsTheVersionAndOpensFeedbackInTheWebScreen() throws Exception {
        // as on a first start, the splash registers the device's anonymous user before home opens
        AppCache.getInstance().setLoggedIn(false);
        // Starting the launch activity performs the device registration, and the wait polls until
        // UserManager holds a nonzero id, so home opens with an anonymous user as on a first
        // start.
        start(LaunchActivity_.class);
        waitUntil("device user", () -> UserManager.getInstance().getUserId() != 0);
        Activity home = start(HomeActivity_.class);
        click(home, R.id.btn_user);
        click(home, R.id.about_us);
        Activity about = next(home);
        assertEquals(AboutActivity_.class, about.getClass());
        // Reading versionName from the package manager keeps the expected label tied to the build
        // instead of a fixed string.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("版本号 " + version, text(about, R.id.tv_version));

        click(about, R.id.tv_feedback);
        Activity web = next(about);
        assertEquals(WebActivity_.class, web.getClass());
        String url = web.getIntent().getStringExtra("url");
        assertTrue(url, url.contains("feedback"));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(web, R.id.back);
        assertTrue(web.isFinishing());
        click(about, R.id.iv_back);
        assertTrue(about.isFinishing());
    }
}
