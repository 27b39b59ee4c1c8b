package com.quavovo.tracecommonlib;

/**
 * Outcome of one upload: success drops the sent records from the buffer, failure keeps them.
 */
public interface RequestCallBack {
    void onSuccess();

    void onFailure();
}
