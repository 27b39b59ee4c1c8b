/*
 * Hands video comment loading to a VideoCommentApi, which delivers results straight to the
 * VideoCommentView passed to setView. This presenter keeps no view reference of its own.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.api.VideoCommentApi;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.VideoCommentView;

public class FeedPresenter implements MessageContract {

    private Context context;
    private VideoCommentApi requester;

    public FeedPresenter(Context context) {
        this.context = context;
        requester = new VideoCommentApi(this.context);
    }

    @Override
    public void loadComments(int videoId, String cursor) {
        // When offline the method returns quietly, and no view is told.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        requester.requestComments(videoId, cursor);
    }

    @Override
    public void setView(VideoCommentView view) {
        requester.setListener(view);
    }
}
