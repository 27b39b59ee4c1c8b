// Stand-in for the printer of Orhanobut's Logger library (LoggerPrinter), the piece the given Logger
// and Printer of that library lack: Logger prints through it as a Printer. Formats the message with its args, as
// String.format does, and writes it to logcat at debug level.
package com.orhanobut.logger;

import android.util.Log;

final class LoggerPrinter implements Printer {

    private static final String TAG = "Logger";

    @Override
    public void d(final String message, final Object... args) {
        String text = (args == null || args.length == 0) ? message : String.format(message, args);
        Log.d(TAG, text);
    }
}
