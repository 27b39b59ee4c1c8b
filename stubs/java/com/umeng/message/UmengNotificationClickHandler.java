// Stand-in for the Umeng push SDK's notification tap handler
// (com.umeng.message.UmengNotificationClickHandler): a tap opens the app at its launcher activity,
// as the SDK does for a message that opens the app, the only kind this app's messages are.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
