/*
 * Shows one post with its comment thread: a head view above a paged comment list, and a bottom bar
 * for like, comment and share. The post data comes from the "dynamic_multi_info" intent extra or,
 * if that is absent, from a LikeFollowPresenter request by "dynamic_id". Comments come from
 * DynamicCommentPresenter, which calls back into the DynamicCommentView methods here. The shared
 * dynamicInfo object is edited in place on like, send and delete, and each change is posted on the
 * EventBus as a DynamicMultiHolder.
 */
package com.lorleria.xigua.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.adapter.CommentAdapter2;
import com.lorleria.xigua.event.DynamicMultiHolder;
import com.lorleria.xigua.event.DynamicCommentIdHolder;
import com.lorleria.xigua.presenter.DynamicCommentPresenter;
import com.lorleria.xigua.presenter.DynamicContract;
import com.lorleria.xigua.presenter.LikeFollowPresenter;
import com.lorleria.xigua.presenter.UserContract;
import com.lorleria.xigua.view.DynamicCommentView;
import com.lorleria.xigua.view.DynamicView;
import com.lorleria.xigua.net.data.DynamicCommentInfo;
import com.lorleria.xigua.net.data.DynamicCommentRes;
import com.lorleria.xigua.net.data.DynamicItem;
import com.lorleria.xigua.net.data.DynamicMultiInfo;
import com.lorleria.xigua.net.data.DynamicRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.ui.DynamicDetailHeadView;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.ui.dialog.DeleteCommentDynamicDialog;
import com.lorleria.xigua.ui.dialog.ReportCommentDialog;
import com.lorleria.xigua.ui.dialog.ShareDialog;
import com.lorleria.xigua.utils.CountFormatter;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicDetailActivity extends BaseActivity implements CommentAdapter2.OnCommentClickListener, DynamicCommentView {


    /**
     * View fields are assigned by the subclass in onViewChanged from the activity_dynamic_detail
     * layout, so they stay null until the content view is set.
     */
    XListView listView;
    EditText commentEdit;
    TextView likeNumText;
    ImageView likeIcon;
    TextView commentNumText;
    View loadingLayout;
    View inputLayout;
    NetworkInvalidLayout networkInvalidLayout;
    View bottomBar;

    /**
     * The same list instance is handed to CommentAdapter2. It is only changed in place (add,
     * clear, remove) and then the adapter is told notifyDataSetChanged.
     */
    private List<DynamicCommentInfo> commentList = new ArrayList<>();
    private CommentAdapter2 commentAdapter;
    private DeleteCommentDynamicDialog deleteDialog;

    private DynamicMultiInfo dynamicInfo;
    /**
     * Holds the last comment page received. Its getContext() is the cursor that onLoadMore sends
     * for the next page.
     */
    private DynamicCommentRes commentRes;

    private ShareDialog shareDialog;

    private ReportCommentDialog reportDialog;
    /**
     * A value of 1 makes the next comment result replace the list. onLoadMore raises it so that
     * later pages append instead.
     */
    private int pageIndex = 1;
    private DynamicDetailHeadView headView;

    private UserContract commentPresenter;
    private DynamicContract dynamicPresenter;

    /**
     * Comes from the parcel's id when the parcel exists, otherwise from the "dynamic_id" extra,
     * which defaults to 0.
     */
    private int dynamicId;
    private Handler handler = new Handler();

    /**
     * The target of a reply: 0 together with a null replyUser means a top-level comment.
     * showCommentInput resets both.
     */
    private int commentId = 0;
    private UserInfo replyUser;

    /**
     * The context string is the paging cursor: "0" asks for the first page, and later pages pass
     * commentRes.getContext().
     */
    private void loadComments(String context) {
        commentPresenter.loadComments(dynamicId, context);
    }

    /**
     * Runs only when no parcel came with the intent. It fetches the post by id and builds
     * dynamicInfo from the first item. The error callbacks do nothing, so comment loading goes on
     * independently.
     */
    private void loadDynamicDetail() {
        dynamicPresenter = new LikeFollowPresenter(this);
        dynamicPresenter.setView(new DynamicView() {
            @Override
            public void onDynamicLoaded(DynamicRes data) {
                // A null response is ignored, while a response with an empty data list counts as a
                // deleted post.
                if (data != null) {
                    if (data.getData() != null && !data.getData().isEmpty()) {
                        DynamicItem item = data.getData().get(0);
                        // Both bind calls skip their work while dynamicInfo is null, so they are
                        // repeated here once the post arrives.
                        dynamicInfo = DynamicItem.createMultiInfo(item);
                        bindLikeAndCommentCounts();
                        bindHeadView();
                    } else {
                        // 被删除的帖子
                        showDeleted();
                    }
                }
            }

            @Override
            public void onDynamicEmpty() {

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onLoadFailed() {

            }
        });
        dynamicPresenter.loadDynamics(dynamicId, "0");
    }

    @UiThread
    void showDeleted() {
        // The head view is a header of this list, so hiding the list hides the post content as
        // well.
        listView.setVisibility(View.GONE);
        ToastUtil.showToastResId(this, R.string.dynamic_be_deleted);
    }

    @Override
    protected void initView() {
        commentPresenter = new DynamicCommentPresenter(this);
        commentPresenter.setView(this);
        // The parcel wins: when present, its id overrides the "dynamic_id" extra and the post is
        // not fetched.
        dynamicInfo = getIntent().getParcelableExtra("dynamic_multi_info");
        dynamicId = getIntent().getIntExtra("dynamic_id", 0);
        if (dynamicInfo != null) {
            dynamicId = dynamicInfo.getDynamicId();
        } else {
            loadDynamicDetail();
        }
        // The presenter gets the id only once it is settled, so later likes and comment
        // submissions use the final value.
        commentPresenter.setDynamicId(dynamicId);
        // Paired with the unregister in onDestroy. It is needed for onEvent(DynamicCommentIdHolder).
        EventBus.getDefault().register(this);
    }

    @Override
    public void onReport(int dynamiccommentid) {
        // The dialog is created once and reused. Each call sets the comment id and type again
        // before showing it.
        commentId = dynamiccommentid;
        if (reportDialog == null)
            reportDialog = new ReportCommentDialog();
        reportDialog.setCommentId(dynamiccommentid);
        reportDialog.setDataType(ReportCommentDialog.TYPE_DYNAMIC);
        reportDialog.show(getSupportFragmentManager(), "report");
    }

    @Override
    public void onReply(int dynamiccommentid, UserInfo userInfo) {
        // showCommentInput runs first because it clears commentId and replyUser. Setting them
        // afterwards keeps the reply target.
        showCommentInput();
        commentId = dynamiccommentid;
        replyUser = userInfo;
        commentEdit.setHint(getString(R.string.reply) + userInfo.getNickname());
    }

    @Override
    public void onDynamicCommentAdded(DynamicCommentInfo info) {
        // A new comment goes to index 0, which is the slot onEvent later checks to fill in the
        // comment's id.
        commentList.add(0, info);
        refreshCommentList();
    }

    @Override
    public void onDynamicCommentLoaded(DynamicCommentRes res) {
        // The spinner and both list animations are stopped on every result, even a null one.
        showLoading(false);
        stopRefresh();
        stopLoadMore();
        if (res != null) {
            commentRes = res;
            // Page 1 replaces the list and any later page appends to it. For example, after two
            // onLoadMore calls pageIndex is 3 and the results are added below the existing ones.
            if (pageIndex == 1) {
                commentList.clear();
            }
            commentList.addAll(res.getData().getCommentlist());
            refreshCommentList();
        }
    }

    @Override
    public void onDynamicCommentEmpty() {
        showLoading(false);
        stopRefresh();
        stopLoadMore();
        // The empty header is shown and load-more is turned off only when nothing is listed yet.
        // An empty later page leaves the current comments as they are.
        if (commentList == null || commentList.isEmpty()) {
            headView.showEmptyComment(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.setPullLoadEnable(false);
                }
            });
        }
    }

    @UiThread
    void showLoading(boolean show) {
        if (show) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        // Pull-to-refresh is off and load-more is on. The head view is added as a header before
        // setAdapter.
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        headView = new DynamicDetailHeadView(this);
        headView.setListener(new DynamicDetailHeadView.DynamicDetailHeadViewListener() {
            @Override
            public void onClickEmptyComment() {
                showCommentInput();
            }
        });
        listView.addHeaderView(headView);
        // This does nothing if dynamicInfo is still null. loadDynamicDetail binds it again once
        // the post arrives.
        bindHeadView();
        commentAdapter = new CommentAdapter2(this, commentList);
        commentAdapter.setOnCommentClickListener(this);
        listView.setAdapter(commentAdapter);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadComments("0");
            }

            @Override
            public void onLoadMore() {
                // The page counter rises even before any page has arrived, but no request is sent
                // until commentRes exists.
                pageIndex++;
                if (commentRes != null)
                    loadComments(commentRes.getContext());
            }
        });
        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                // Retry hides the error layout, shows the spinner and asks again for the first
                // page.
                networkInvalidLayout.setVisibility(View.GONE);
                showLoading(true);
                loadComments("0");
            }
        });

        bindLikeAndCommentCounts();
    }

    @Override
    public void onDelete(int dynamiccommentid) {
        commentId = dynamiccommentid;
        if (deleteDialog == null)
            deleteDialog = new DeleteCommentDynamicDialog();
        // The dialog is reused. Its success callback removes the deleted comment locally by the id
        // it reports.
        deleteDialog.setDynamicCommentId(commentId);
        deleteDialog.show(getSupportFragmentManager(), "delete");
        deleteDialog.setOnDialogClickListener(new DeleteCommentDynamicDialog.DialogClickListener() {
            @Override
            public void onDeleteSuccess(int commentid) {
                removeComment(commentid);
            }
        });
    }

    @Override
    protected void loadData() {
        // The first comment page is requested with the spinner showing. Its results arrive through
        // the DynamicCommentView callbacks.
        showLoading(true);
        loadComments("0");
    }

    @UiThread
    void removeComment(int commentid) {
        TrackManager.traceMap(this, TrackManager.DELETE_CLICK, TrackManager.KEY_DELETE_TYPE, "news_page");
        // Only the first comment with a matching id is removed. The count below is lowered whether
        // or not a match was found.
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getDynamiccommentid() == commentid) {
                commentList.remove(i);
                break;
            }
        }
        commentAdapter.notifyDataSetChanged();
        ToastUtil.showToastText(this, getString(R.string.comment_delete_success));
        // For example, 5 becomes 4, and at 0 the empty-comment header is shown.
        if (dynamicInfo != null) {
            int count = dynamicInfo.getCommentNum() - 1;
            dynamicInfo.setCommentNum(count);
            commentNumText.setText(CountFormatter.formatCountOrEmpty(this, count));
            if (count == 0) {
                headView.showEmptyComment(true);
            }
            // The edited dynamicInfo object itself is posted, so subscribers receive the new
            // comment count.
            EventBus.getDefault().post(new DynamicMultiHolder(dynamicInfo));
        }
    }

    @UiThread
    void bindHeadView() {
        // Skipped until initEvents has created headView and the post data exists.
        if (headView != null && dynamicInfo != null) {
            headView.setData(dynamicInfo);
        }
    }

    @UiThread
    void bindLikeAndCommentCounts() {
        if (dynamicInfo != null) {
            // An islike value of 1 means liked. Any other value shows the icon as not liked.
            likeIcon.setSelected(dynamicInfo.getIslike() == 1);
            likeNumText.setText(CountFormatter.formatCountOrEmpty(this, dynamicInfo.getLikeNum()));
            commentNumText.setText(CountFormatter.formatCountOrEmpty(this, dynamicInfo.getCommentNum()));
        }
    }

    /**
     * The UI updates at once, without waiting for the server. praiseDynamic(true) is sent when the
     * post is currently liked. For example, islike 1 with likeNum 10 sends true, sets islike to 0
     * and shows 9. From islike 0 and 10 it sends false, sets islike to 1 and shows 11.
     */
    void toggleLike() {
        if (dynamicInfo != null) {
            int likeNum = dynamicInfo.getLikeNum();
            if (dynamicInfo.getIslike() == 1) {
                commentPresenter.praiseDynamic(true);
                dynamicInfo.setIslike(0);
                likeIcon.setSelected(false);
                dynamicInfo.setLikeNum(--likeNum);
                likeNumText.setText(CountFormatter.formatCountOrEmpty(this, likeNum));
            } else {
                commentPresenter.praiseDynamic(false);
                dynamicInfo.setIslike(1);
                likeIcon.setSelected(true);
                dynamicInfo.setLikeNum(++likeNum);
                likeNumText.setText(CountFormatter.formatCountOrEmpty(this, likeNum));
            }
            EventBus.getDefault().post(new DynamicMultiHolder(dynamicInfo));
        }
    }

    @Override
    public void onLoadFailed() {
        showLoading(false);
    }

    @Override
    public void onNetworkError() {
        showLoading(false);
        // The full error layout appears only when no comments are shown. Otherwise a toast leaves
        // the list visible.
        if (commentList == null || commentList.isEmpty()) {
            networkInvalidLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToastText(this, getString(R.string.str_err_network));
        }
    }

    private void showCommentInput() {
        // A logged-in user gets a cleared reply target and the input bar in place of the bottom
        // bar, with focus and the soft keyboard. Anyone else is sent to login with request code
        // 265, and "comment" is stored under "key_register".
        if (UserManager.getInstance().isLoggedIn()) {
            commentId = 0;
            replyUser = null;
            inputLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            commentEdit.requestFocus();
            commentEdit.setFocusable(true);
            InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputManager.showSoftInput(commentEdit, 0);
            commentEdit.setHint(R.string.input_comment);
        } else {
            startActivityForResult(LoginActivity_.intent(this).get(), 265);
            PrefsUtil.putValue(DynamicDetailActivity.this, "key_register", "comment");
        }

    }

    void onCommentClick() {
        // Taps are ignored until the post data is present.
        if (dynamicInfo != null) {
            showCommentInput();
        }
    }

    void showShareDialog() {
        if (dynamicInfo != null) {
            // The dialog is built and titled on first use only. Each show passes the current
            // dynamicInfo.
            if (shareDialog == null) {
                shareDialog = new ShareDialog();
                shareDialog.setmTitle(getString(R.string.share_dynamic));
            }
            shareDialog.show(getSupportFragmentManager(), "shareDialog", dynamicInfo);
        }
    }

    void onBackClick() {
        finish();
    }

    void hideCommentInput() {
        // Acts only while the input bar is visible. It hides the keyboard and puts the bottom bar
        // back.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);//强制隐藏键盘
            inputLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    void sendComment() {
        String content = commentEdit.getText().toString();
        // TextUtils.isEmpty only rejects a zero-length string, so whitespace-only text is still
        // submitted.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastText(this, getString(R.string.comment_empty));
        } else {
            // The current commentId and replyUser are sent, so a reply target set by onReply goes
            // with this comment. The count rises locally right away; for example, 4 shows 5.
            commentPresenter.submitComment(content, commentId, replyUser);
            if (dynamicInfo != null) {
                int count = dynamicInfo.getCommentNum() + 1;
                dynamicInfo.setCommentNum(count);
                commentNumText.setText(CountFormatter.formatCountOrEmpty(this, count));
                EventBus.getDefault().post(new DynamicMultiHolder(dynamicInfo));
            }
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);//强制隐藏键盘
            commentEdit.setText("");
            if (inputLayout.getVisibility() == View.VISIBLE) {
                inputLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to the share dialog once it has been created.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any playing video is released before the EventBus subscription ends.
        JCVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    // Gives the newest comment its id once one arrives
    @Subscribe
    public void onEvent(DynamicCommentIdHolder holder) {
        // The newest comment sits at index 0, placed there by onDynamicCommentAdded. Only an id of
        // 0 is replaced, so a comment that already has an id keeps it.
        DynamicCommentInfo commentInfo = commentList.get(0);
        if (commentInfo.getDynamiccommentid() == 0) {
            commentInfo.setDynamiccommentid(holder.commentId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing videos on pause stops playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @UiThread
    void refreshCommentList() {
        // Does nothing until listView is bound. The adapter is built here if it does not exist
        // yet.
        if (listView != null) {
            if (commentList == null || commentList.isEmpty()) {
                headView.showEmptyComment(true);
            } else {
                headView.showEmptyComment(false);
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter2(DynamicDetailActivity.this, commentList);
                    listView.setAdapter(commentAdapter);
                }
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void stopLoadMore() {
        // Stopping is delayed 200 ms on the activity handler rather than done at once. stopRefresh
        // below uses the same delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null)
                    listView.stopLoadMore();
            }
        }, 200L);
    }

    private void stopRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null)
                    listView.stopRefresh();
            }
        }, 200L);
    }
}
