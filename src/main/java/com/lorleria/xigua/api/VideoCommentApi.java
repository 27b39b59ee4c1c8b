/*
 * Loads one page of comments for a video and delivers the parsed result to the VideoCommentView
 * set through setListener. It tries the AppCache memory cache first, keyed by video id, and
 * otherwise asks the server. A code-1 server answer is turned back into JSON and cached under the
 * same id. A later call for that video is then served from memory without a request.
 */
package com.lorleria.xigua.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.GsonUtil;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.VideoCommentParam;
import com.lorleria.xigua.net.data.VideoCommentRes;
import com.lorleria.xigua.view.VideoCommentView;

public class VideoCommentApi {
    private Context context;
    private VideoCommentView listener;
    private Gson gson = GsonUtil.getGson();

    public VideoCommentApi(Context context){
        this.context = context;
    }

    public void requestComments(final int videoid, String cursor){

        // Any in-flight request registered under 146 is cancelled first, whether or not the cache
        // then answers.
        ApiClient.getInstance().cancelRequests(146);

        // 1. memory cache
        String msg = AppCache.getInstance().getCachedString(videoid);
        if(!TextUtils.isEmpty(msg)){
            VideoCommentRes data = gson.fromJson(msg, VideoCommentRes.class);
            if(data != null){
                listener.onVideoCommentLoaded(videoid, data);
            }
        }
        // 2. request server
        else{
            VideoCommentParam param = new VideoCommentParam(context);
            param.setVideoid(videoid);
            param.setPagesize(AppPaths.PAGE_SIZE);
            param.setContext(cursor);
            ApiClient.getInstance().getVideoComments(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object object) {

                    // Only code 1 is handled. Any other code leaves the view without a callback,
                    // and nothing is cached.
                    if (resultCode == 1) {
                        VideoCommentRes data = (VideoCommentRes) object;

                        // 缓存到内存
                        AppCache.getInstance().putCachedString(videoid, gson.toJson(data));
                        listener.onVideoCommentLoaded(videoid, data);
                    }

                }
            });
        }
    }

    /**
     * Must be called before requestComments, which calls the listener without checking for null.
     */
    public void setListener(VideoCommentView view){
        this.listener = view;
    }
}
