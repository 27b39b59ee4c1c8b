// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), with no push service behind it.
// register answers at once, as the service does for a device that registered before, with a device
// token computed from the device (its ANDROID_ID and the app's package). onAppStart (push statistics) does nothing.
// clickNotification is no SDK member: it is the push service's side, the host's stand-in, by which
// the user taps the notification of a message the service sent.
package com.umeng.message;

import android.content.Context;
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

    public void register(IUmengRegisterCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "/" + context.getPackageName();
        callback.onSuccess(UUID.nameUUIDFromBytes(device.getBytes()).toString());
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The push service's side: the user taps the notification of a message, given as the service's JSON. */
    public void clickNotification(String message) throws JSONException {
        clickHandler.handleMessage(context, new UMessage(new JSONObject(message)));
    }
}
