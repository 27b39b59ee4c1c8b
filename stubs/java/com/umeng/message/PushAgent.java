// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), with no push service behind it.
// register answers, as the service would, later on the main thread, with a device token computed
// from the device (its ANDROID_ID and the app's package). onAppStart (push statistics) does nothing.
// clickNotification is no SDK member: it is the push service's side, the host's stand-in, by which
// the user taps the notification of a message the service sent.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {

    private static PushAgent sInstance;

    private Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        sInstance.context = context.getApplicationContext();
        return sInstance;
    }

    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "/" + context.getPackageName();
        final String token = UUID.nameUUIDFromBytes(device.getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The push service's side: the user taps the notification of a message, given as the service's JSON. */
    public void clickNotification(String message) throws JSONException {
        clickHandler.handleMessage(context, new UMessage(new JSONObject(message)));
    }
}
