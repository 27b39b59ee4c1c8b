package com.lorleria.xigua.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper unless another looper is given.
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    public void postTask(Runnable task) {
        post(task);
    }

    public void remove(Runnable task) {
        removeCallbacks(task);
    }

    /**
     * Runs the task at once when already on this handler's thread, else posts it.
     */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == getLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}
