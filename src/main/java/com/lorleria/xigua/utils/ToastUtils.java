/*
 * Shows short toasts through one shared instance and reports whether external storage is mounted,
 * a check that DownloadUtils uses before downloading.
 */
package com.lorleria.xigua.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class ToastUtils {
    private static final String TAG = ToastUtils.class.getSimpleName();

    /**
     * Keeping the last toast lets showToast cancel it, so rapid calls replace the message instead
     * of queueing it. Building it from the application context avoids keeping an activity alive.
     */
    private static Toast toast = null;

    public static void showToast(Context ctx, String description) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(ctx.getApplicationContext(), description, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
