/*
 * Fetches a page of videos for a class id, with a 20-second watchdog. requestVideoList starts a
 * TickTimer and sends the request. The callback cancels that timer before mapping the resultCode
 * to one of the VideoListView callbacks. If the timer runs out first, onFinish cancels requests
 * under code 103 and reports onNetworkError, so a stalled request still produces a callback to the
 * view.
 */
package com.lorleria.xigua.api;

import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.GetVideoListParam;
import com.lorleria.xigua.net.data.GetVideoListRes;
import com.lorleria.xigua.utils.TickTimer;
import com.lorleria.xigua.view.VideoListView;

public class VideoListApi {

    private Context context;
    /**
     * Shared by the timer and request callbacks. It may be null or replaced between calls, and
     * every use checks it.
     */
    private VideoListView listener;

    public VideoListApi(Context context){
        this.context = context;
    }

    /**
     * Runs for 20 s, ticking every second. On expiry it cancels requests under requestCode and
     * calls onNetworkError on the listener.
     */
    private TickTimer createTimeoutTimer(final int requestCode){
        return new TickTimer(20000L, 1000) {
            @Override
            public void onFinish() {

                // onTick is empty, so the only effect of the timer is this cancel and error report
                // at the end.
                ApiClient.getInstance().cancelRequests(requestCode);
                if(listener != null){
                    listener.onNetworkError();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };
    }

    public void requestVideoList(final int classid, String cursor){
        // Each call gets a new timer, held in a final local so the request callback can cancel
        // that exact instance. The code 103 is the request code whose requests onFinish cancels.
        final TickTimer timer = createTimeoutTimer(103);
        timer.start();


        GetVideoListParam param = new GetVideoListParam(context);
        param.setClassid(classid);
        param.setContext(cursor);
        // The page size comes from AppPaths.PAGE_SIZE.
        param.setPagesize(AppPaths.PAGE_SIZE);
        ApiClient.getInstance().getVideoList(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object object) {
                // The timer is cancelled before the code is inspected, so even the ignored codes 0
                // and 201 stop the watchdog.
                timer.cancel();

                // 0 and 201 are ignored. 1 with data loads the list; 1 with null data, or 202,
                // reports an error. Any other value calls onLoadFailed.
                if (resultCode != 0 && resultCode != 201) {
                    if (resultCode == 1) {
                        GetVideoListRes data = (GetVideoListRes) object;

                        if(listener != null) {
                            if (data == null) {
                                listener.onVideoListError(classid);
                            } else
                                listener.onVideoListLoaded(data, classid);
                        }

                    }
                    else if(resultCode == 202){
                        if(listener != null){
                            listener.onVideoListError(classid);
                        }
                    }
                    else if (listener != null) {
                        listener.onLoadFailed();
                    }
                }

            }
        });
    }

    public void setListener(VideoListView listener) {
        this.listener = listener;
    }
}
