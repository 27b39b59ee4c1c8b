// Stand-in for walle (com.meituan.android.walle.WalleChannelReader): reads the channel that walle
// writes into the installed APK's signing block, a JSON payload {"channel": ...} under walle's block ID.
// Null when the APK carries none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        byte[] payload = PayloadReader.get(new File(apkPath), CHANNEL_BLOCK_ID);
        if (payload == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            return new ChannelInfo(json.getString("channel"));
        } catch (JSONException ex) {
            return null;
        }
    }
}
