/*
 * Drives the launch screen under Robolectric in four cases: a later start from the launcher, a
 * first start that shows the guide, the guide's last page, and a VIEW link. The tests that skip
 * the guide call PrefsUtil.checkVersionChanged before building the activity. launch builds and
 * sets up the activity, waits for a loaded user, then moves the clock 3000 ms so the splash can
 * hand over. Each test then reads the activity started next from the shadow.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2 and the launch link of 6: the splash, the first-run guide and a VIEW link. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume. The clock only moves after
     * UserManager holds a user, so the splash delay ends with a user in place.
     */
    private static ActivityController<LaunchActivity_> launch(Intent intent) {
        ActivityController<LaunchActivity_> c = Robolectric.buildActivity(LaunchActivity_.class, intent).setup();
        // the silent device registration answers within the splash's 3 s on a device
        waitUntil("device registration", () -> UserManager.getInstance().loadUser() != null);
        // 3000 ms is the splash delay. A shorter step would leave no activity started for next()
        // to find.
        advance(3000);
        return c;
    }

    /**
     * A MAIN intent with an explicit component and no data, so the activity takes its ordinary
     * start path rather than the link path.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), LaunchActivity_.class);
    }

    @Test
    public void laterStartGoesHomeAfterTheSplashAndFinishesIt() {
        PrefsUtil.checkVersionChanged(RuntimeEnvironment.getApplication());   // the guide was seen
        // Built here without launch(), so the test can check that nothing has started before the
        // clock moves.
        ActivityController<LaunchActivity_> c = Robolectric.buildActivity(LaunchActivity_.class, launcher()).setup();
        // Right after setup nothing has started yet; home only follows once the splash delay
        // passes.
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
        advance(3000);
        Intent home = shadowOf(c.get()).peekNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        // Masking the flags with FLAG_ACTIVITY_CLEAR_TOP gives zero only when that flag is absent.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A launcher start carries no "scheme" extra, unlike the link case below.
        assertNull(home.getStringExtra("scheme"));
        assertEquals(View.GONE, c.get().findViewById(R.id.guide_layout).getVisibility());
        // The splash is expected to be finishing once it has been paused and stopped behind home.
        c.pause().stop();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void firstStartShowsTheGuideWhoseSkipGoesHome() {
        // No checkVersionChanged call here, so the guide counts as unseen and is shown.
        LaunchActivity_ splash = launch(launcher()).get();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.guide_layout).getVisibility());
        assertEquals("海量精彩短视频", text(splash, R.id.first_txt));
        click(splash, R.id.tv_pass);
        Activity home = next(splash);
        assertEquals(HomeActivity_.class, home.getClass());
        assertNull(shadowOf(home).getNextStartedActivity());   // no login asked for
    }

    @Test
    public void lastGuidePageLogsInAndWatches() {
        LaunchActivity_ splash = launch(launcher()).get();
        ((ViewPager) splash.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        advance(1000);
        click(splash, R.id.tv_login_watch);
        Activity home = next(splash);
        // This extra asks home to open login at once. The 100 ms step gives home time to start it.
        assertTrue(home.getIntent().getBooleanExtra("extra_is_direct_login", false));
        advance(100);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(257, login.requestCode);
        // The login path from the guide stores "first" under key_register.
        assertEquals("first", PrefsUtil.getValue(home, "key_register", ""));
    }

    @Test
    public void linkOpensItsContentFromHome() {
        PrefsUtil.checkVersionChanged(RuntimeEnvironment.getApplication());
        // The link's id=2 query is expected to reach the video screen as the int extra video_id 2.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("xigua://video?id=2"));
        LaunchActivity_ splash = launch(view.setClass(RuntimeEnvironment.getApplication(), LaunchActivity_.class)).get();
        Activity home = next(splash);
        assertEquals("xigua://video?id=2", home.getIntent().getStringExtra("scheme"));
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity_.class.getName(), video.getComponent().getClassName());
        assertEquals(2, video.getIntExtra("video_id", 0));
        // Home stays open beneath the video it started.
        assertFalse(home.isFinishing());
    }
}
