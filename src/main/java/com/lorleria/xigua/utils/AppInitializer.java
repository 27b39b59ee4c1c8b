package com.lorleria.xigua.utils;

import android.content.Context;

import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.TrackLogListParam;
import com.quavovo.tracecommonlib.RecordUserAction;
import com.quavovo.tracecommonlib.RequestCallBack;
import com.quavovo.tracecommonlib.TraceCallBack;
import com.quavovo.tracecommonlib.TrackItem;
import com.quavovo.tracecommonlib.TrackLogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the data-platform events of TrackManager to RecordUserAction, which buffers them (and
 * keeps them in a file between runs) and hands blocks of them to the upload hook set here, which
 * sends them to the server.
 */
public class AppInitializer {

    private static AppInitializer instance;

    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(final Context context) {
        final Context appContext = context.getApplicationContext();
        RecordUserAction.getInstance().init(appContext);
        RecordUserAction.getInstance().trackcallback(new TraceCallBack() {
            @Override
            public void onTraceUpload(List<TrackLogInfo> items, final RequestCallBack callBack) {
                TrackLogListParam param = new TrackLogListParam(appContext);
                param.setList(copyOf(items));
                ApiClient.getInstance().uploadTrackLogs(param, new RequestCallback() {
                    @Override
                    protected void onRequest(int resultCode, int requestCode, int unused, Object result) {
                        if (resultCode == 1) {
                            callBack.onSuccess();
                        } else {
                            callBack.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * The request URL-encodes its records in place; copies keep the buffered ones as they are for
     * a retry.
     */
    private static List<TrackLogInfo> copyOf(List<TrackLogInfo> items) {
        List<TrackLogInfo> copies = new ArrayList<TrackLogInfo>();
        for (TrackLogInfo item : items) {
            TrackLogInfo copy = new TrackLogInfo();
            copy.setType(item.getType());
            copy.setTrace_id(item.getTrace_id());
            copy.setAdddate(item.getAdddate());
            copy.setKeylist(item.getKeylist());
            copies.add(copy);
        }
        return copies;
    }

    /**
     * An event: its name is the record's type.
     */
    public void trackEvent(String event, ArrayList<TrackItem> items) {
        RecordUserAction.getInstance().trace(event, items);
    }

    /**
     * A user action on an item: the behaviour ("click", "like", ...) is the type, the item's
     * trace id names the record.
     */
    public void trackBehavior(String behavior, String traceId, ArrayList<TrackItem> items) {
        RecordUserAction.getInstance().trace(behavior, traceId, items);
    }

    /**
     * A screen closes: buffered records are sent, or saved to the file when offline.
     */
    public void destroy() {
        RecordUserAction.getInstance().flush();
    }

    /**
     * The home screen closes, which ends the app: the same flush, so nothing buffered is lost.
     */
    public void release() {
        RecordUserAction.getInstance().flush();
    }
}
