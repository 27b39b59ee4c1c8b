package com.orhanobut.logger;

import android.util.Log;

/**
 * The printer d uses: formats the message with its args, as String.format does, and writes it to
 * logcat at debug level.
 */
final class e implements f {

    private static final String TAG = "Logger";

    @Override
    public void a(final String message, final Object... args) {
        String text = (args == null || args.length == 0) ? message : String.format(message, args);
        Log.d(TAG, text);
    }
}
