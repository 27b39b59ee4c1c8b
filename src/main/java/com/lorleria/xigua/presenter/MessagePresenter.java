/*
 * Loads pages of reply and like messages through MessageApi and passes them to the MessageView set
 * by setView. Each list has its own cursor, starting at "0" and replaced by the response's context
 * after each successful page. Successive calls therefore walk forward through the pages.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.api.MessageApi;
import com.lorleria.xigua.net.data.MessageParam;
import com.lorleria.xigua.net.data.MyLikeRes;
import com.lorleria.xigua.net.data.MyReplyRes;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.MessageView;

public class MessagePresenter implements LoginContract {

    private Context context;
    /**
     * Only the network-error path checks it for null. The "-1" branch and the API callbacks call
     * it directly, so setView must come before either load method.
     */
    private MessageView view;

    // paging cursors; "-1" means no more pages
    private String replyContext = "0";
    private String likeContext = "0";

    private MessageApi model = new MessageApi();

    public MessagePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadReplyMessages() {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            if (view != null)
                view.onNetworkError();
            return;
        }

        // Once the cursor is "-1", no request is sent and the view gets onLoadFailed rather than
        // onNoMoreData.
        if (replyContext.equals("-1")) {
            view.onLoadFailed();
            return;
        }
        MessageParam param = new MessageParam(context);
        param.setContext(replyContext);
        param.setPagesize(AppPaths.PAGE_SIZE);
        model.requestReplies(param, new MessageApi.ReplyListener() {
            @Override
            public void onFailure() {
                view.onLoadFailed();
            }

            @Override
            public void onSuccess(MyReplyRes data) {

                view.onReplyMessagesLoaded(data.getData());

                // The cursor advances only after the view has the page. A failure or no-data
                // result leaves it unchanged, so the next call asks for the same page again.
                replyContext = data.getContext();
            }

            @Override
            public void onNoData() {
                view.onNoMoreData();
            }
        });
    }

    @Override
    public void setView(MessageView view) {
        this.view = view;
    }

    @Override
    public void loadLikeMessages() {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            if (view != null)
                view.onNetworkError();
            return;
        }

        // Same end-of-list check for the like cursor, which is independent of the reply cursor.
        if (likeContext.equals("-1")) {
            view.onLoadFailed();
            return;
        }
        MessageParam param = new MessageParam(context);
        param.setContext(likeContext);
        param.setPagesize(AppPaths.PAGE_SIZE);
        model.requestLikes(param, new MessageApi.LikeListener() {
            @Override
            public void onFailure() {
                view.onLoadFailed();
            }

            @Override
            public void onSuccess(MyLikeRes data) {

                view.onLikeMessagesLoaded(data.getData());

                // Advances the like cursor the same way as the reply cursor, only after a
                // successful page.
                likeContext = data.getContext();
            }

            @Override
            public void onNoData() {
                view.onNoMoreData();
            }
        });
    }
}
