package com.lorleria.xigua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, `mvn -B test -Pstart`: starts the backend stand-in, launches the manifest's launcher activity
 * with MyApplication in Robolectric, lets the splash run into the home screen (taking the guide's skip on a first
 * start, as a new user would) and writes a PNG of each screen it shows under the build dir's screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    private static final int WIDTH = 1080, HEIGHT = 1920;
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("[start] backend stand-in at " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, launch).setup();
        System.out.println("[start] " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " launched " + launcher.getSimpleName());

        // the white cover fades out (0.1 s to 1.1 s) while the picture zooms: step through those frames only,
        // since idling the looper would run the animations to their end
        for (int i = 0; i < 10000 && SystemClock.uptimeMillis() < 1300; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        save(splash.get(), "splash");
        // the silent device registration answers within the splash's 3 s
        waitUntil("device registration", () -> UserManager.getInstance().loadUser() != null);

        // the splash's 3 s wait: the guide on a first start, else home
        advance(3000);
        Activity current = splash.get();
        if (shadowOf(current).peekNextStartedActivity() == null) {
            View skip = current.findViewById(R.id.tv_pass);
            assertEquals("neither home nor the guide after the splash", View.VISIBLE, skip.getVisibility());
            save(current, "guide");
            assertTrue(skip.performClick());
        }
        splash.pause();
        Activity home = next(current);
        splash.stop();
        assertEquals("HomeActivity_", home.getClass().getSimpleName());

        waitUntil("the discover feed", () -> feedRows(home) > 0);
        waitUntil("the images on screen", () -> imagesDone(home.getWindow().getDecorView()));
        // a first frame starts Glide's cross-fades and the title bar's fade; the shot shows them done
        draw(home.getWindow().getDecorView());
        advance(1500);
        save(home, "home");
        TextView title = (TextView) ((ViewGroup) home.findViewById(R.id.xListView)).findViewById(R.id.tv_title);
        System.out.println("[start] home screen, discover feed: " + feedRows(home) + " rows, first \""
                + title.getText() + "\"");
    }

    private static int feedRows(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.xListView);
        return list == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** True when every shown image that Glide loads (it tags the view with its request) has finished loading. */
    private static boolean imagesDone(View v) {
        if (!v.isShown()) {
            return true;
        }
        if (v instanceof ImageView && v.getTag() instanceof Request) {
            Request r = (Request) v.getTag();
            if (!r.isComplete() && !r.isFailed()) {
                return false;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!imagesDone(((ViewGroup) v).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = draw(root);
        File dir = new File(buildDir(), "screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + file);
    }

    /** Draws the window as of now: view animations take the time of the frame from the window. */
    private static Bitmap draw(View root) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The build's output dir (target/, or -DbuildDir), read from the Robolectric config the build writes there. */
    private static File buildDir() throws IOException {
        Properties p = new Properties();
        try (InputStream in = StartApp.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            p.load(in);
        }
        return new File(p.getProperty("android_resource_apk")).getParentFile();
    }
}
