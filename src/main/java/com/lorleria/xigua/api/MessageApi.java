/*
 * Wraps two ApiClient calls, one for likes and one for replies. Each sends the MessageParam and
 * maps the callback's resultCode to its own listener: 1 goes to onSuccess with the cast result,
 * 202 to onNoData, and any other code to onFailure. The class holds no state, so one instance can
 * serve both calls.
 */
package com.lorleria.xigua.api;

import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.MessageParam;
import com.lorleria.xigua.net.data.MyLikeRes;
import com.lorleria.xigua.net.data.MyReplyRes;

public class MessageApi {

    public interface LikeListener{
        public void onSuccess(MyLikeRes data);
        public void onFailure();
        public void onNoData();
    }

    public interface ReplyListener{
        public void onSuccess(MyReplyRes data);
        public void onFailure();
        public void onNoData();
    }

    /**
     * The listener must not be null: it is called without a null check, so a null listener throws
     * NullPointerException inside the callback.
     */
    public void requestLikes(MessageParam param, final LikeListener listener){
        ApiClient.getInstance().getMyLikes(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object result) {
                if(resultCode == 1){
                    MyLikeRes data = (MyLikeRes) result;
                    listener.onSuccess(data);
                }
                else if(resultCode == 202){
                    listener.onNoData();
                }
                else{
                    listener.onFailure();
                }
            }
        });
    }

    public void requestReplies(MessageParam param, final ReplyListener listener){
        ApiClient.getInstance().getMyReplies(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object result) {
                if(resultCode == 1){
                    // Only the code picks the branch. A code-1 reply with a null result reaches
                    // onSuccess as null.
                    MyReplyRes data = (MyReplyRes) result;
                    listener.onSuccess(data);
                }
                else if(resultCode == 202){
                    listener.onNoData();
                }
                else{
                    listener.onFailure();
                }
            }
        });
    }
}
