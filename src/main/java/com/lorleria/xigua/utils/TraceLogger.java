package com.lorleria.xigua.utils;

import android.util.Log;

import com.lorleria.xigua.AppPaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The local trace log TrackManager writes while the shake switch is on: each event is appended,
 * with its time, to LOG_PATH and echoed to logcat. The file stays open until close().
 */
public class TraceLogger {

    public static final String LOG_PATH = AppPaths.APP_DIR + "/trace_log.txt";

    private static final String TAG = "TraceLogger";

    private static TraceLogger instance;

    private Writer writer;
    private final SimpleDateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static TraceLogger getInstance() {
        if (instance == null) {
            instance = new TraceLogger();
        }
        return instance;
    }

    public synchronized void log(String text) {
        Log.d(TAG, text);
        try {
            if (writer == null) {
                File file = new File(LOG_PATH);
                file.getParentFile().mkdirs();
                writer = new FileWriter(file, true);
            }
            writer.write(timeFormat.format(new Date()) + " " + text + "\n");
            writer.flush();
        } catch (IOException e) {
            Log.w(TAG, "trace log not written", e);
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
