package com.lorleria.xigua;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.AuthCodeParam;
import com.lorleria.xigua.net.data.LoginRes;
import com.lorleria.xigua.net.data.PhoneLoginParam;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free port for each test class and points the app's ApiClient at it. */
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        ReflectionHelpers.setField(ApiClient.getInstance(), "baseUrl", server.baseUrl());
        // MyApplication set WeChat's web API URLs from the setting wechat_api_url: the same server answers them
        ShareLoginBlock wx = ShareLoginBlock.getInstance();
        String api = RuntimeEnvironment.getApplication().getString(R.string.wechat_api_url);
        wx.WEIXIN_ACCESS_TOKEN_URL = wx.WEIXIN_ACCESS_TOKEN_URL.replace(api, server.baseUrl());
        wx.WEIXIN_GET_USER_INFO_URL = wx.WEIXIN_GET_USER_INFO_URL.replace(api, server.baseUrl());
        // the previous test's screens stay subscribed to the default bus: a fresh bus keeps them out of this test
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // answers to the previous test's requests are dropped
        java.util.Map<Integer, java.util.List<?>> calls = ReflectionHelpers.getField(ApiClient.getInstance(), "calls");
        synchronized (calls) {
            for (java.util.List<?> list : calls.values()) {
                for (Object call : list) {
                    ((java.util.concurrent.atomic.AtomicBoolean) ReflectionHelpers.getField(call, "done")).set(true);
                }
            }
            calls.clear();
        }
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource ds) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), or fails after 15 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets delayed main-looper work (timers, animations) run. */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        started.add(c);
        return c.setup().get();
    }

    /** Closes the screens a test opened, so that none of their pending layout runs in the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or torn down by the test
            }
        }
        started.clear();
        // each test is a new process: the in-memory session (device registered, scheme, push channel) starts empty,
        // as the next test's MyApplication finds it
        ReflectionHelpers.setStaticField(AppCache.class, "instance", null);
    }

    /** The controller of a screen the test opened, to take it through the lifecycle as the system does. */
    protected static ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError("not opened by this test: " + a);
    }

    /** Takes the steps while the server holds back its answers, as on a slow network. */
    protected static void beforeTheServerAnswers(Runnable steps) {
        Object store = ReflectionHelpers.getField(server, "store");
        synchronized (store) {
            steps.run();
        }
    }

    /** Closes a screen as the system does once the user has left it; says whether its list's adapter still takes events. */
    protected static boolean listensAfterClosing(Activity a, int listId) {
        android.widget.ListAdapter adapter = ((android.widget.ListView) a.findViewById(listId)).getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        controller(a).pause().stop().destroy();
        return org.greenrobot.eventbus.EventBus.getDefault().isRegistered(adapter);
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the given one started, as the system would start it. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started by " + from.getClass().getSimpleName());
        }
        String name = intent.getComponent().getClassName();
        try {
            // an activity-alias (e.g. <package>.wxapi.WXEntryActivity) starts its target activity
            String target = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).targetActivity;
            name = target != null ? target : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // not declared: start the class named
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in by phone as LoginActivity does: asks for a code, reads it from the server's
     * GET /debug/authcode, calls phoneLogin and saves the answer with UserManager.
     */
    protected static void login(String mobile) {
        AuthCodeParam p = new AuthCodeParam(RuntimeEnvironment.getApplication());
        p.setMobile(mobile);
        boolean[] sent = {false};
        ApiClient.getInstance().getAuthCode(p, new RequestCallback() {
            @Override
            protected void onRequest(int requestId, int code, int arg2, Object data) {
                sent[0] = true;
            }
        });
        waitUntil("auth code", () -> sent[0]);
        String code = authCode(mobile);
        PhoneLoginParam lp = new PhoneLoginParam(RuntimeEnvironment.getApplication());
        lp.setMobile(mobile);
        lp.setVerifycode(code);
        boolean[] done = {false};
        ApiClient.getInstance().phoneLogin(lp, new RequestCallback() {
            @Override
            protected void onRequest(int requestId, int c, int arg2, Object data) {
                if (requestId == 1) {
                    UserManager.getInstance().saveUser(((LoginRes) data).getData());
                    done[0] = true;
                }
            }
        });
        // waits for this answer, so a test may switch from one user to another
        waitUntil("login", () -> done[0]);
    }

    /** The SMS code the server last sent to this number and still unused (GET /debug/authcode), or null. */
    protected static String serverCode(String mobile) {
        try (InputStream in = new URL(server.baseUrl() + "debug/authcode?mobile=" + mobile).openStream()) {
            return new Scanner(in).next();
        } catch (java.io.FileNotFoundException e) {
            return null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The SMS code the server sent to mobile, once it has sent one. */
    protected static String authCode(String mobile) {
        String[] code = {null};
        waitUntil("sms code", () -> (code[0] = serverCode(mobile)) != null);
        return code[0];
    }

    /** Sends one ApiClient request (e.g. {@code cb -> api().followUser(param, cb)}), waits for it, returns its Res. */
    protected static Object call(java.util.function.Consumer<RequestCallback> request) {
        Object[] res = {null};
        boolean[] done = {false};
        request.accept(new RequestCallback() {
            @Override
            protected void onRequest(int requestId, int code, int arg2, Object data) {
                res[0] = data;
                done[0] = true;
            }
        });
        waitUntil("answer", () -> done[0]);
        return res[0];
    }

    /** The row of a list (ListView or RecyclerView) with a TextView showing text, or null; lays the list out tall first. */
    protected static View row(Activity a, int listId, String text) {
        android.view.ViewGroup list = (android.view.ViewGroup) a.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            fail("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Registers the device as the app's first start does (updateDeviceToken), saving the anonymous user. */
    protected static void registerDevice() {
        com.lorleria.xigua.net.data.UpdateDeviceTokenRes res = (com.lorleria.xigua.net.data.UpdateDeviceTokenRes) call(cb ->
                ApiClient.getInstance().updateDeviceToken(new com.lorleria.xigua.net.data.UpdateDeviceTokenParam(RuntimeEnvironment.getApplication()), cb));
        com.lorleria.xigua.net.data.UserInfo user = new com.lorleria.xigua.net.data.UserInfo();
        user.setUserid(res.getData().getUserid());
        UserManager.getInstance().saveUser(user);
    }

    /** Taps an XListView's footer ("load more"). */
    protected static void loadMore(android.widget.ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        ((android.view.ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Drags a list down from its top in small steps, as a finger does, and lets go (pull to refresh). */
    protected static void pullDown(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int y = 10; y <= 530; y += 20) { // down, moves, up
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, y == 10 ? 0 : y == 530 ? 1 : 2, 50, y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Turns the device's network connection on or off. */
    protected static void network(boolean on) {
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo
                .newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, 1, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Shares from a screen's share sheet (iv_share) of the given title to QQ, installed first; waits for the success toast. */
    protected static void shareByQq(android.support.v4.app.FragmentActivity a, String title) {
        installApp("com.tencent.mobileqq");
        click(a, R.id.iv_share);
        android.app.Dialog sheet = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            sheet = f instanceof android.support.v4.app.DialogFragment ? ((android.support.v4.app.DialogFragment) f).getDialog() : sheet;
        }
        org.junit.Assert.assertEquals(title, ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        sheet.findViewById(R.id.btn_qq).performClick();
        waitUntil("shared", () -> {
            advance(200);
            return a.getString(R.string.share_success).equals(lastToast());
        });
    }

    /** Makes an app (e.g. QQ, com.tencent.mobileqq) count as installed. */
    protected static void installApp(String pkg) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
