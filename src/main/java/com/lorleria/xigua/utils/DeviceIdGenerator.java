package com.lorleria.xigua.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Makes the device UUID that DeviceUtils stores: derived from ANDROID_ID when the device has a
 * usable one, random otherwise.
 */
public class DeviceIdGenerator {

    /** The ANDROID_ID many early devices share, so it identifies nothing. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private final Context context;

    public DeviceIdGenerator(Context context) {
        this.context = context;
    }

    public UUID generate() {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
            return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
        }
        return UUID.randomUUID();
    }
}
