/*
 * Sends the gather-detail request through the ApiClient singleton and passes the reply to a
 * GatherDetailListener supplied per call. The result codes map to listener methods the same way as
 * in the channel-detail wrapper, and no state is kept between calls.
 */
package com.lorleria.xigua.api;

import android.content.Context;

import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.GatherDetailRes;
import com.lorleria.xigua.net.data.GatherParam;

/**
 * Requests gather detail and maps the callback's result code to one of three listener outcomes.
 */
public class GatherDetailApi {
    private Context context;

    public GatherDetailApi(Context context){
        this.context = context;
    }

    public interface GatherDetailListener{
        public void onSuccess(GatherDetailRes res);
        public void onFailure();
        public void onNoData();
    }

    /**
     * Returns immediately; the callback fires later. A null listener makes the call
     * fire-and-forget, because every branch checks for null first.
     */
    public void requestGatherDetail(GatherParam param, final GatherDetailListener listener){
        ApiClient.getInstance().getGatherDetail(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object result) {
                if(resultCode == 1){
                    // A code-1 reply with a null result still goes to onSuccess, so listeners must
                    // handle a null GatherDetailRes.
                    GatherDetailRes data = (GatherDetailRes) result;

                    if(listener != null){
                        listener.onSuccess(data);
                    }
                }
                else if(resultCode == 202){
                    if(listener != null){
                        listener.onNoData();
                    }
                }
                else{
                    if(listener != null){
                        listener.onFailure();
                    }
                }
            }
        });
    }
}
