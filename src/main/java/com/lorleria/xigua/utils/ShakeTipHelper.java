package com.lorleria.xigua.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hidden tester switch: shaking the phone while it listens (from app start until the splash or home
 * screen pauses) turns the local trace log of analytics events on or off, with a toast as tip.
 */
public class ShakeTipHelper implements SensorEventListener {

    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 12f;
    /** One shake toggles once, however many readings it spans. */
    private static final long SHAKE_INTERVAL = 1500L;

    private static ShakeTipHelper instance;

    private Context context;
    private SensorManager sensorManager;
    private boolean traceLogEnabled;
    private long lastShakeTime;

    public static ShakeTipHelper getInstance() {
        if (instance == null) {
            instance = new ShakeTipHelper();
        }
        return instance;
    }

    public void register(Context context) {
        unregister();
        this.context = context.getApplicationContext();
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public boolean isTraceLogEnabled() {
        return traceLogEnabled;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double extra = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (extra > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now;
            traceLogEnabled = !traceLogEnabled;
            ToastUtil.showToastText(context, traceLogEnabled
                    ? "Trace log on: " + TraceLogger.LOG_PATH : "Trace log off");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
