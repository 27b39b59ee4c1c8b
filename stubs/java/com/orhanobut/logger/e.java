// Stand-in for the printer of Orhanobut's Logger library (com.orhanobut.logger.e), the piece the given d
// and f of that library lack: d prints through it as an f. Formats the message with its args, as
// String.format does, and writes it to logcat at debug level.
package com.orhanobut.logger;

import android.util.Log;

final class e implements f {

    private static final String TAG = "Logger";

    @Override
    public void a(final String message, final Object... args) {
        String text = (args == null || args.length == 0) ? message : String.format(message, args);
        Log.d(TAG, text);
    }
}
