/*
 * Makes two server calls about a video with different reporting paths. requestVideoDetail reports
 * to a listener passed in each call. postComment reports through the default EventBus, so any
 * subscriber to VideoCommentIdHolder learns the new comment id, not the caller.
 */
package com.lorleria.xigua.api;

import android.content.Context;

import com.lorleria.xigua.event.VideoCommentIdHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CommentParam;
import com.lorleria.xigua.net.data.CommentRes;
import com.lorleria.xigua.net.data.VideoDetailParam;
import com.lorleria.xigua.net.data.VideoDetailRes;

public class VideoDetailApi {

    private Context context;

    public VideoDetailApi(Context context){
        this.context = context;
    }

    public interface VideoDetailListener{
        public void onSuccess(VideoDetailRes res);
        public void onFailure();
    }

    /**
     * Any code other than 1, including 202, goes to onFailure; there is no separate no-data case.
     */
    public void requestVideoDetail(VideoDetailParam param, final VideoDetailListener listener){
        ApiClient.getInstance().getVideoDetail(param, new RequestCallback(){
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object result) {
                if(resultCode == 1){
                    VideoDetailRes data = (VideoDetailRes) result;
                    if(listener != null){
                        listener.onSuccess(data);
                    }

                }else{
                    if(listener != null){
                        listener.onFailure();
                    }
                }
            }
        });
    }

    /**
     * No listener: on result code 1 the new comment id is wrapped in a VideoCommentIdHolder and passed on.
     * Other outcomes produce nothing.
     */
    public void postComment(CommentParam param){

        ApiClient.getInstance().submitComment(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object result) {

                if(resultCode  == 1) {
                    CommentRes data = (CommentRes) result;
                    // Relies on a code-1 reply always carrying a CommentRes with its nested data.
                    // Subscribers must be registered on the default EventBus instance to receive
                    // the post.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new VideoCommentIdHolder(data.getData().getVideocommentid()));
                }
            }
        });
    }
}
