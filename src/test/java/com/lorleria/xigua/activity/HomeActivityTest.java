/*
 * Tests HomeActivity and the routes into it, with the device registered before each test. Three
 * fragments, fragment_found, fragment_like and fragment_user, stay attached while the tabs hide or
 * show them, which assertShown checks. Content can also be opened from outside: a LinkedME link
 * passes through MiddleActivity, the server may hold a scheme for the device's push token, and a
 * tapped push starts LaunchActivity, which moves on to home. In each case home then starts the
 * target screen and clears the pending scheme, push token or push type.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.utils.PrefsUtil;
import com.microquation.linkedme.android.util.LinkProperties;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 6 and 7: the home tabs, content opened by a LinkedME link, a scheme id or a push, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestBase {

    @Before
    public void registered() {
        registerDevice();
    }

    private static void assertShown(FragmentActivity home, int shown) {
        // Passes only if the given fragment is the one not hidden and the other two are hidden;
        // findFragmentById must find all three.
        FragmentManager fm = home.getSupportFragmentManager();
        for (int id : new int[]{R.id.fragment_found, R.id.fragment_like, R.id.fragment_user}) {
            assertEquals(id == shown, !fm.findFragmentById(id).isHidden());
        }
    }

    @Test
    public void tabsSwitchTheirPages() {
        FragmentActivity home = (FragmentActivity) start(HomeActivity_.class);
        assertShown(home, R.id.fragment_found);
        assertTrue(home.findViewById(R.id.btn_found).isSelected());
        assertEquals(View.GONE, home.findViewById(R.id.new_msg_circle).getVisibility());
        click(home, R.id.btn_dynamic);
        assertShown(home, R.id.fragment_like);
        assertTrue(home.findViewById(R.id.btn_dynamic).isSelected());
        click(home, R.id.btn_user);
        assertShown(home, R.id.fragment_user);
        assertTrue(home.findViewById(R.id.btn_user_bg).isSelected());
        assertFalse(home.findViewById(R.id.btn_found).isSelected());
        click(home, R.id.btn_found);
        assertShown(home, R.id.fragment_found);
    }

    @Test
    public void discoverTapsLessThanHalfASecondApartAreIgnored() {
        FragmentActivity home = (FragmentActivity) start(HomeActivity_.class);
        View found = home.findViewById(R.id.btn_found);
        // Discover, then Likes, then Discover again at once: the second Discover tap is dropped,
        // so Likes stays shown; advance(100) lets posted work run before the check.
        found.performClick();
        home.findViewById(R.id.btn_dynamic).performClick();
        found.performClick();
        advance(100);
        assertShown(home, R.id.fragment_like);
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        Activity home = start(HomeActivity_.class);
        // The first back only shows a toast; a second one right after it finishes the activity.
        home.onBackPressed();
        assertEquals("再按一次退出", lastToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void linkedMeLinkOpensHomeWithItsScheme() {
        HashMap<String, String> params = new HashMap<>();
        params.put("scheme", "xigua://gather?id=1");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties("wechat", params, "https://lkme.cc/x", false));
        // MiddleActivity finishes at once and starts home, which reads the link's scheme and
        // starts GatherDetailActivity with gather_id 1.
        Activity middle = Robolectric.buildActivity(MiddleActivity.class, link).setup().get();
        assertTrue(middle.isFinishing());
        Activity home = next(middle);
        assertEquals(HomeActivity_.class, home.getClass());
        Intent gather = shadowOf(home).getNextStartedActivity();
        assertEquals(GatherDetailActivity_.class.getName(), gather.getComponent().getClassName());
        assertEquals(1, gather.getIntExtra("gather_id", 0));
        assertNull(AppCache.getInstance().getPendingScheme());
    }

    @Test
    public void schemeForTheDevicesPushTokenIsFetchedOnceAndOpened() {
        waitUntil("push registration", () -> AppCache.getInstance().getPushToken() != null);
        String token = AppCache.getInstance().getPushToken();
        // Reaches into the test server's store by reflection to map this device's push token to a
        // scheme.
        Map<String, String> schemes = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "schemes");
        schemes.put(token, "xigua://channel?id=3");   // the backend's scheme for this device, for this test only
        Activity home = start(HomeActivity_.class);
        waitUntil("the scheme", () -> shadowOf(home).peekNextStartedActivity() != null);
        // Taken out again once home has started something, so the store is left as it was found.
        schemes.remove(token);
        Intent channel = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelDetailActivity_.class.getName(), channel.getComponent().getClassName());
        assertEquals(3, channel.getIntExtra("channel_id", 0));
        assertEquals("goodvideo", PrefsUtil.getValue(home, "key_video_view", ""));
        // The token is cleared once its scheme has been used.
        assertNull(AppCache.getInstance().getPushToken());
    }

    /** The user taps a push of the given type, as the push service hands it over, and the app starts into home. */
    private static Activity pushTap(String type) throws Exception {
        PrefsUtil.checkVersionChanged(RuntimeEnvironment.getApplication());   // the guide was seen
        // The payload is the JSON the push service would deliver, with only extra.type set.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).clickNotification("{\"extra\":{\"type\":\"" + type + "\"}}");
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity_.class.getName(), launch.getComponent().getClassName());
        Activity splash = start(LaunchActivity_.class, launch);
        // advance(3000) moves the clock past the splash screen's wait so that it starts home.
        advance(3000);
        return next(splash);
    }

    @Test
    public void pushTapsOpenMessagesOrLikes() throws Exception {
        // Type 1 opens MessageActivity, and the stored push type is then reset to an empty string.
        Activity home = pushTap("1");
        assertEquals(MessageActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppCache.getInstance().getPushType());

        // Type 2 opens MessageLikeActivity and zeroes key_likes_total, which is set to 5 here so
        // the reset shows; the -1 default tells a missing value apart from 0.
        PrefsUtil.putValue(home, "key_likes_total", 5);
        home = pushTap("2");
        assertEquals(MessageLikeActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, PrefsUtil.getValue(home, "key_likes_total", -1));
    }
}
