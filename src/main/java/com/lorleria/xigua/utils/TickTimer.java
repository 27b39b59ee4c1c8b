package com.lorleria.xigua.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class TickTimer {

    /**
     * The interval in millis that the user receives callbacks.
     */
    private final long countDownInterval;

    /**
     * millisInFuture The number of millis in the future from the call to {@link #start()} until the countdown is done and
     * {@link #onFinish()} is called.
     */
    private final long millisInFuture;

    private long stopTimeMillis;

    private long nextTickTime;

    /**
     * @param millisInFuture The number of millis in the future from the call to {@link #start()}
     *            until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
     */
    public TickTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    public final void cancel() {
        mHandler.removeMessages(MSG);
    }

    private static final int MSG = 1;

    // handles counting down
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (TickTimer.this) {
                final long millisLeft = stopTimeMillis - SystemClock.uptimeMillis();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay;

                    long lastTickStart = SystemClock.uptimeMillis();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    do {
                        delay = countDownInterval + nextTickTime - lastTickStart;
                        nextTickTime += countDownInterval;
                    } while (delay < 0);

                    if (nextTickTime < stopTimeMillis) {
                        sendMessageAtTime(obtainMessage(MSG), nextTickTime);
                    } else {
                        sendMessageAtTime(obtainMessage(MSG), stopTimeMillis);
                    }
                }
            }
        }
    };

    /**
     * Start the countdown.
     */
    public synchronized final TickTimer start() {
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        nextTickTime = SystemClock.uptimeMillis();
        stopTimeMillis = nextTickTime + millisInFuture;

        nextTickTime += countDownInterval;
        mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG), Math.min(nextTickTime, stopTimeMillis));
        return this;
    }
}
