/*
 * Loads a video's detail with its first page of comments, pages through further comments, and
 * sends comments, praises and reprints for a VideoDetailView. The video id first comes from the
 * hosting Activity's "video_id" extra, with -1 if absent, so the Context must be an Activity.
 * loadVideo and reloadVideo switch to another id and reset paging. loadDetail and refreshDetail
 * both fetch the first page with context "0" and differ only in which view callback receives it.
 * loadMoreComments uses hasMore both as the end-of-list flag and as a guard against overlapping
 * page requests.
 */
package com.lorleria.xigua.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.api.VideoDetailApi;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CommentInfo;
import com.lorleria.xigua.net.data.CommentParam;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.PraiseCommentParam;
import com.lorleria.xigua.net.data.PraiseVideoParam;
import com.lorleria.xigua.net.data.ReprintParam;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.net.data.VideoDetailParam;
import com.lorleria.xigua.net.data.VideoDetailRes;
import com.lorleria.xigua.utils.MainThreadHandler;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.BaseView;
import com.lorleria.xigua.view.VideoDetailView;

import java.util.List;

public class VideoDetailPresenter implements ListPresenter {

    /**
     * 视频ID
     */
    private int videoId;
    /** 上下文 */
    private Context context;

    /**
     * Paging cursor from the last detail response. It is null before the first load and after
     * loadVideo or reloadVideo, and while it is null loadMoreComments does nothing.
     */
    private String cursor;

    /** 网络请求 */
    private VideoDetailApi requester;

    /** 视图事件接收者 */
    private VideoDetailView view;

    /**
     * Moves the reprint callback's toasts onto the main thread.
     */
    private MainThreadHandler mainHandler;

    /** 是否有更多评论 */
    private boolean hasMore = true;

    /**
     *
     * @param context the context
     */
    public VideoDetailPresenter(Context context) {
        super();
        this.context = context;
        mainHandler = new MainThreadHandler();
        initVideo();
    }

    /**
     * 读取视频ID并初始化网络请求
     */
    private void initVideo() {
        // The cast needs an Activity, and -1 is used when the extra is missing.
        videoId = ((Activity) context).getIntent().getIntExtra("video_id", -1);
        requester = new VideoDetailApi(context);
    }

    /**
     * {@link VideoDetailApi.VideoDetailListener#onSuccess(VideoDetailRes)} 成功获取数据后推送给视图
     *
     */
    public void loadDetail() {
        // When offline, a network error toast is shown instead of sending a request, and the view
        // is not called.
        if (NetworkUtils.isNetworkAvailable(context)) {
            VideoDetailParam param = new VideoDetailParam(context);
            param.setPagesize(AppPaths.PAGE_SIZE);
            param.setContext("0");
            param.setVideoid(videoId);

            requester.requestVideoDetail(param, new VideoDetailApi.VideoDetailListener() {
                @Override
                public void onSuccess(VideoDetailRes res) {
                    view.onVideoDetailLoaded(res);
                    // The cursor is taken from the first page so that loadMoreComments can
                    // continue after it.
                    cursor = res.getContext();

                    // The page size is 20, so fewer than 20 comments means the last page. This
                    // never sets hasMore back to true; loadVideo and reloadVideo reset it, and
                    // loadMoreComments sets it again after each response.
                    if (res.getData().getCommentlist() != null
                            && res.getData().getCommentlist().size() < AppPaths.PAGE_SIZE) {
                        hasMore = false;
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            ToastUtil.showToastText(context, context.getString(R.string.str_err_network));
        }
    }

    /**
     * Paging is reset before loading the new video so that the previous video's cursor and hasMore
     * are not reused.
     */
    public void loadVideo(int videoId) {
        this.cursor = null;
        this.hasMore = true;
        this.videoId = videoId;
        loadDetail();
    }

    /**
     * The reprint uses the videoId argument, not the stored field.
     */
    public void reprint(int videoId, String reason) {
        if (!UserManager.getInstance().isLoggedIn()) {
            // When the user is not logged in, the method starts login for a result with request
            // code 272, records "share" under "key_register", logs the source "video_detail_page",
            // and sends no reprint.
            LoginActivity_.createIntentBuilder(context).startForResult(272);
            PrefsUtil.putValue(context, "key_register", "share");
            TrackManager.traceMap(context, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "video_detail_page");
            return;
        }
        ReprintParam param = new ReprintParam(context);
        param.setVideoid(videoId);
        // The reason is only set when it is non-empty, so null or "" leaves it unset.
        if (!TextUtils.isEmpty(reason)) {
            param.setReason(reason);
        }

        ApiClient.getInstance().reprintVideo(param, new RequestCallback() {

            @Override
            protected void onRequest(int resultCode, int requestCode, int unused,
                                     Object data) {
                // The outcome is handled inside a Runnable posted through mainHandler, so the
                // toasts are shown from the main thread.
                mainHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OperRes res = (OperRes) data;
                        // The success toast needs both result code 1 and an OperRes whose own code
                        // is 1. Any other combination, including null data, shows the failure
                        // toast.
                        if (resultCode == 1 && res != null) {
                            if (res.getCode() == 1) {
                                ToastUtil.showToastResId(context, R.string.reprint_success);
                            } else {
                                ToastUtil.showToastResId(context, R.string.reprint_fail);
                            }
                        } else {
                            ToastUtil.showToastResId(context, R.string.reprint_fail);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setView(BaseView view) {
        // The BaseView is cast to VideoDetailView, so any other view type throws
        // ClassCastException.
        setView((VideoDetailView) view);
    }

    public void setView(VideoDetailView view) {
        this.view = view;
    }

    /**
     * Sends the comment through VideoDetailApi and, without waiting for the server, adds a locally
     * built CommentInfo to the view. The author and time come from the local user and the device
     * clock.
     */
    public void postComment(String comment, int replyId, UserInfo user) {
        CommentParam param = new CommentParam(context);
        param.setVideoid(videoId);
        param.setCommentcontent(comment);
        param.setVideocommentid(replyId);

        requester.postComment(param);

        CommentInfo info = new CommentInfo();
        info.setCommentcontent(comment);
		info.setReply_userinfo(user);
        info.setAdddate(System.currentTimeMillis());
        info.setUserinfo(UserManager.getInstance().loadUser());
        view.onCommentAdded(info);
    }

    public void praiseVideo(boolean like) {
        PraiseVideoParam param = new PraiseVideoParam(context);
        param.setVideoid(videoId);
        // Sends oper 2 for like and oper 1 otherwise. The result is never reported to the view.
        param.setOper(like ? 2 : 1);
        ApiClient.getInstance().praiseVideo(param, new RequestCallback() {

            @Override
            protected void onRequest(int resultCode, int requestCode, int unused,
                                     Object data) {

            }
        });
    }

    /**
     * Sends the comment id and the comment author's id with oper 2 for like and oper 1 otherwise.
     * Nothing is reported back.
     */
    public void praiseComment(boolean like, int videocommentId, int userId) {
        PraiseCommentParam param = new PraiseCommentParam(context);
        param.setVideocommentid(videocommentId);
        param.setOper(like ? 2 : 1);
        param.setComment_userid(userId);
        ApiClient.getInstance().praiseComment(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused,
                                     Object data) {

            }
        });
    }

    /**
     * Sends the same first-page request as loadDetail, but the result goes to
     * onVideoDetailRefreshed.
     */
    public void refreshDetail() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            VideoDetailParam param = new VideoDetailParam(context);
            param.setPagesize(AppPaths.PAGE_SIZE);
            param.setContext("0");
            param.setVideoid(videoId);

            requester.requestVideoDetail(param, new VideoDetailApi.VideoDetailListener() {
                @Override
                public void onSuccess(VideoDetailRes res) {
                    view.onVideoDetailRefreshed(res);
                    cursor = res.getContext();

                    if (res.getData().getCommentlist() != null
                            && res.getData().getCommentlist().size() < AppPaths.PAGE_SIZE) {
                        hasMore = false;
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            ToastUtil.showToastText(context, context.getString(R.string.str_err_network));
        }
    }

    /**
     * Works like loadVideo, but the first page is delivered as a refresh.
     */
    public void reloadVideo(int videoId) {
        this.cursor = null;
        this.hasMore = true;
        this.videoId = videoId;
        refreshDetail();
    }

    public void loadMoreComments() {
        // hasMore is false either after the last page or while a page request is in flight.
        if (!hasMore) {
            return;
        }
        // With no cursor, no first page has loaded yet, so there is nothing to continue from.
        if (TextUtils.isEmpty(cursor)) {
            return;
        }
        // hasMore is cleared before sending, so repeated calls send nothing until this response
        // arrives and sets it again.
        hasMore = false;

        VideoDetailParam param = new VideoDetailParam(context);
        param.setPagesize(AppPaths.PAGE_SIZE);
        param.setContext(cursor);
        param.setVideoid(videoId);

        requester.requestVideoDetail(param, new VideoDetailApi.VideoDetailListener() {
            @Override
            public void onSuccess(VideoDetailRes res) {
                cursor = res.getContext();

                List<CommentInfo> commentInfoList = res.getData().getCommentlist();
                // A page holding PAGE_SIZE or more items keeps paging, and a shorter one ends it.
                // A null list leaves hasMore true.
                if (commentInfoList != null && commentInfoList.size() < AppPaths.PAGE_SIZE) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }

                // Empty pages are not forwarded to the view.
                if (commentInfoList != null && !commentInfoList.isEmpty()) {
                    view.onCommentsLoaded(commentInfoList);
                }
            }

            @Override
            public void onFailure() {
                // A failure sets hasMore back to true so that the same cursor can be retried.
                hasMore = true;
            }
        });
    }
}
