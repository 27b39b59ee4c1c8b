package com.quavovo.tracecommonlib;

import java.util.List;

/**
 * The app's upload hook, set with RecordUserAction.trackcallback. It sends one block of records
 * and reports the outcome through the given callback, from any thread.
 */
public interface TraceCallBack {
    void onTraceUpload(List<TrackLogInfo> items, RequestCallBack callBack);
}
