/*
 * Shows a short toast from any thread. On the main looper the toast is shown at once; on any other
 * thread it is posted to a Handler on the main looper, which is created on first need.
 */
package com.lorleria.xigua.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts. Callers on a worker thread (upload and network callbacks) are moved to the main
 * thread.
 */
public class ToastUtil {

    /**
     * Created only on the first call from a thread other than the main one, then reused.
     */
    private static Handler mainHandler;

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToastText(Context context, String text) {
        show(context, text);
    }

    public static void showToastResId(Context context, int resId) {
        // The string resource is resolved on the caller's thread, before any hand-off to the main
        // thread.
        show(context, context.getString(resId));
    }

    private static void show(Context context, final CharSequence text) {
        // The application context is used so that a posted toast does not keep the caller's own
        // context, such as an activity, alive until it runs.
        final Context appContext = context.getApplicationContext();
        // On the main thread the toast is shown directly, with nothing posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
