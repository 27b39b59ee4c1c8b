/*
 * Sends the channel-detail request through the ApiClient singleton and passes the asynchronous
 * answer to a ChannelDetailListener supplied per call; nothing is returned or stored, so each call
 * stands alone.
 */
package com.lorleria.xigua.api;

import android.content.Context;

import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelDetailParam;
import com.lorleria.xigua.net.data.ChannelDetailRes;

/**
 * Requests channel detail and maps the callback's result code to one of three listener outcomes.
 */
public class ChannelDetailApi {

    private Context context;

    public ChannelDetailApi(Context context){
        this.context = context;
    }

    public interface ChannelDetailListener{
        public void onSuccess(ChannelDetailRes res);
        public void onFailure();
        public void onNoData();
    }

    /**
     * Returns at once. The listener is called later from the RequestCallback, and a null listener
     * is allowed: the request still runs, but its outcome is dropped.
     */
    public void requestChannelDetail(ChannelDetailParam param, final ChannelDetailListener listener){
        ApiClient.getInstance().getChannelDetail(param, new RequestCallback(){

            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object result) {
                if(resultCode == 1){
                    // The cast happens only on code 1. A null result is not treated as failure; it
                    // reaches onSuccess as null.
                    ChannelDetailRes res = (ChannelDetailRes) result;
                    if(listener != null){
                        listener.onSuccess(res);
                    }
                }else if(resultCode == 202){
                    if(listener != null){
                        listener.onNoData();
                    }
                }else{
                    if(listener != null){
                        listener.onFailure();
                    }
                }
            }
        });
    }
}
