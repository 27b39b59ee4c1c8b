/*
 * Loads, posts and praises comments on one dynamic through the shared ApiClient and reports to a
 * DynamicCommentView. loadComments takes its dynamic id as an argument, while submitComment and
 * praiseDynamic use the id stored by setDynamicId. A submitted comment is shown to the view at
 * once as a locally built DynamicCommentInfo, before the server answers. The server's comment id
 * arrives separately and later as an EventBus event. The view must be set before submitComment is
 * called.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.event.DynamicCommentIdHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.DynamicCommentInfo;
import com.lorleria.xigua.net.data.DynamicCommentParam;
import com.lorleria.xigua.net.data.DynamicCommentRes;
import com.lorleria.xigua.net.data.PraiseDynamicParam;
import com.lorleria.xigua.net.data.SubmitDynamicCommentParam;
import com.lorleria.xigua.net.data.SubmitDynamicCommentRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.DynamicCommentView;

import org.greenrobot.eventbus.EventBus;

public class DynamicCommentPresenter implements UserContract {

    private Context context;
    /**
     * This field is the target of submitComment and praiseDynamic. loadComments neither reads nor
     * changes it.
     */
    private int dynamicId;

    private DynamicCommentView view;

    public DynamicCommentPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadComments(int dynamicId, String cursor) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onNetworkError();
            }
        } else {
            DynamicCommentParam param = new DynamicCommentParam(context);
            param.setDynamicid(dynamicId);
            param.setPagesize(AppPaths.PAGE_SIZE);
            param.setContext(cursor);
            ApiClient.getInstance().getDynamicComments(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                    switch (resultCode) {
                        // Result code 0 produces no view call.
                        case 0:
                            break;
                        case 1:
                            final DynamicCommentRes res = (DynamicCommentRes) data;
                            if (view != null) {
                                view.onDynamicCommentLoaded(res);
                            }
                            break;
                        // Code 202 goes to onDynamicCommentEmpty, separately from other error
                        // codes.
                        case 202:
                            if (view != null) {
                                view.onDynamicCommentEmpty();
                            }
                            break;
                        default:
                            if (view != null) {
                                view.onLoadFailed();
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void setDynamicId(int dynamicId) {
        // Must be called before submitComment or praiseDynamic; until then the id is 0.
        this.dynamicId = dynamicId;
    }

    @Override
    public void setView(DynamicCommentView view) {
        this.view = view;
    }

    @Override
    public void submitComment(String content, int replyCommentId, UserInfo replyUser) {
        SubmitDynamicCommentParam param = new SubmitDynamicCommentParam(context);
        param.setDynamicid(dynamicId);
        param.setCommentcontent(content);
        param.setDynamiccommentid(replyCommentId);

        // The request is sent without a network check, and only result code 1 has any effect.
        ApiClient.getInstance().submitDynamicComment(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                if (resultCode == 1) {
                    final SubmitDynamicCommentRes res = (SubmitDynamicCommentRes) data;
                    // On success the server-assigned comment id is posted on the default EventBus
                    // as a DynamicCommentIdHolder.
                    EventBus.getDefault().post(new DynamicCommentIdHolder(res.getData().getDynamiccommentid()));
                }
            }
        });

        // The local entry is built right after sending, without waiting for the response, so the
        // view shows the comment whatever the request's outcome. No comment id is set on it.
        DynamicCommentInfo info = new DynamicCommentInfo();
        info.setCommentcontent(content);
        info.setReply_userinfo(replyUser);
        // The timestamp is the device's current time in milliseconds.
        info.setAdddate(System.currentTimeMillis());
        // The author is the user stored locally by UserManager.
        info.setUserinfo(UserManager.getInstance().loadUser());
        view.onDynamicCommentAdded(info);
    }

    @Override
    public void praiseDynamic(boolean praised) {
        // No network check is done, and nothing is reported to the view whatever the outcome.
        PraiseDynamicParam param = new PraiseDynamicParam(context);
        param.setDynamicid(dynamicId);
        // Oper 2 when praised is true, 1 otherwise. The response is ignored.
        param.setOper(praised ? 2 : 1);
        ApiClient.getInstance().praiseDynamic(param, new RequestCallback() {

            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {

            }
        });
    }
}
