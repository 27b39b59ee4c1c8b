/*
 * Shows one video's detail screen: an embedded player, the title and description, the channel,
 * like, collect and comment counts, related videos, and the normal and hot comment lists, with
 * stepping through a playlist. The presenter loads data and calls back onVideoDetailLoaded or
 * onVideoDetailRefreshed; both go through bindDetail, which fills detailData and currentVideo. The
 * click handlers read and change those two fields before the server answers, and post VideoHolder
 * events over EventBus. A handler message with what 100, sent two seconds after a video completes,
 * drives auto-advance. While paused, scrolling slides the player up and can dock it behind a small
 * continue-play panel.
 */
package com.lorleria.xigua.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.adapter.CommentAdapter;
import com.lorleria.xigua.adapter.RelatedVideoAdapter;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.event.ChannelHolder;
import com.lorleria.xigua.event.ChoicenessReturnHolder;
import com.lorleria.xigua.event.ChannelReturnHolder;
import com.lorleria.xigua.event.NetworkChangeHolder;
import com.lorleria.xigua.event.GatherReturnHolder;
import com.lorleria.xigua.event.ClassifyReturnHolder;
import com.lorleria.xigua.event.LikeReturnHolder;
import com.lorleria.xigua.event.VideoCommentIdHolder;
import com.lorleria.xigua.event.CollectReturnHolder;
import com.lorleria.xigua.event.VideoHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelInfo;
import com.lorleria.xigua.net.data.CollectVideoParam;
import com.lorleria.xigua.net.data.CommentInfo;
import com.lorleria.xigua.net.data.FollowChannelParam;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.net.data.VideoDetailDataInfo;
import com.lorleria.xigua.net.data.VideoDetailRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.presenter.VideoDetailPresenter;
import com.lorleria.xigua.ui.CustomVideoPlayer;
import com.lorleria.xigua.ui.FloatVerticalScrollView;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.dialog.DeleteCommentDialog;
import com.lorleria.xigua.ui.dialog.NetWorkDialog;
import com.lorleria.xigua.ui.dialog.ReportCommentDialog;
import com.lorleria.xigua.ui.dialog.ShareDialog;
import com.lorleria.xigua.utils.ActivityTransitionUtils;
import com.lorleria.xigua.utils.CountFormatter;
import com.lorleria.xigua.utils.KeyboardListener;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ScreenUtils;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.VideoDetailView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements VideoDetailView so the presenter can push loaded data into this screen, and
 * CustomVideoPlayer.VideoClickListener so the player's full-screen, previous, next, start and
 * resume buttons call back into it.
 */
public class VideoDetailActivity extends BaseActivity implements VideoDetailView,
        CustomVideoPlayer.VideoClickListener {

    /**
     * Created in initView with this activity as both its context and its view, so every data
     * request below goes through it and its results arrive in the VideoDetailView callbacks.
     */
    private VideoDetailPresenter presenter;

    FloatVerticalScrollView scrollView;

    View videoContainer;

    CustomVideoPlayer videoPlayer;

    View smallPlayerPanel;

    TextView titleView;

    TextView descView;

    ImageView channelIconView;

    TextView channelNameView;

    View channelLayout;

    TextView followButton;

    View bottomBar;

    View collectButton;

    TextView commentCountView;

    TextView likeCountView;

    View likeView;

    View commentSection;

    View emptyCommentView;

    View commentListContainer;

    ListView commentListView;

    ListView hotCommentList;

    RecyclerView recommendList;

    View rootView;

    View commentInputLayout;

    EditText commentEditText;

    TextView publishButton;

    View hotCommentLayout;

    NetworkInvalidLayout networkInvalidLayout;

    private RelatedVideoAdapter recommendAdapter;
    private CommentAdapter commentAdapter;
    private CommentAdapter hotCommentAdapter;

    /**
     * Gates handleScrollOffset: the player only slides with the scroll while this is false.
     * bindDetail, onVideoResume, onContinuePlayClick and onActivityResult set it to true;
     * onVideoComplete and onVideoPause set it to false.
     */
    private boolean isPlaying = true;

    /**
     * Holds the last response body set by bindDetail. It is null until the first load, which is
     * why most click handlers return early while it is null. Comment lists are edited in place
     * inside it and then handed back to the adapters.
     */
    private VideoDetailDataInfo detailData;
    /**
     * The video on screen. playNext and playPrevious set it from videoList before loading, so
     * watch-time tracking and reloads use the new id; bindDetail then replaces it with the
     * server's detail object.
     */
    private VideoInfo currentVideo;

    private ShareDialog shareDialog;
    private ReportCommentDialog reportDialog;
    private DeleteCommentDialog deleteDialog;
    private NetWorkDialog networkDialog;

    /**
     * videoHeight is derived from the screen width and the 16:9 ratio fields, for example 1080 px
     * wide gives 1080 * 9 / 16 = 607.5, truncated to 607. continuePlayOffset is how much of the
     * player stays visible when it is partly scrolled away.
     */
    private int screenWidth;
    private int videoHeight;
    private int continuePlayOffset;
    /**
     * Read from the "back_press" extra; when true, onBackPressed finishes through
     * ActivityTransitionUtils and skips the default back handling.
     */
    private boolean exitOnBack = false;
    /**
     * needToComment makes bindDetail scroll to the comments, and scrollToComments clears it, so
     * only the first bind scrolls. showCommentInput opens the input box once in the same way.
     */
    private boolean needToComment;
    private boolean showCommentInput;
    /**
     * Target of the next submitted comment, passed to presenter.postComment. A value of 0 with a
     * null user means a top-level comment. showCommentBox resets both, so onReply must set them
     * after calling it.
     */
    private int replyCommentId = 0;
    private UserInfo replyUser;

    /**
     * Playlist used by previous and next. It starts as the intent's "video_list" and is replaced
     * by the related-video list when one of those is tapped. playNext and playPrevious only move
     * playlistIndex while it stays between 0 and size - 1.
     */
    private List<VideoInfo> videoList;
    private int playlistIndex = 0;
    public int videoRatioWidth = 16;
    public int videoRatioHeight = 9;
    /**
     * The player's translationY captured at touch down or pause; handleScrollOffset adds each
     * scroll delta to this baseline instead of to the current value.
     */
    private int translationOffset;
    /**
     * True while the playlist is the one passed in by the intent. Tapping a related video clears
     * it, and from then on onBackPressed posts no return event to the opening screen.
     */
    private boolean inVideoList = true;

    private int autoNextCount = 0;//本次点击退出后使用播放次数
    /**
     * Whether the next non-full-screen setupPlayer call should apply the video's thumbnail.
     * initView clears it when the intent already supplied both the thumbnail url and pix.
     */
    private boolean needDefaultImage = true;

    /**
     * Created without an explicit looper, so it uses the looper of the thread that builds the
     * activity, which is the main thread. It also runs the delayed keyboard request in
     * showCommentBox.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 100 is the auto-advance sent by onVideoComplete. Each user action on the
                // player, onPause and onDestroy remove it, so any of them cancels a pending
                // advance.
                case 100:
                    autoNextCount++;
                    playNext();
                    // Drops any other queued 100 message, so several completions in a row lead to
                    // one advance.
                    handler.removeMessages(100);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by both the normal and the hot comment adapters, so report, reply, like and delete
     * behave the same in either list.
     */
    private CommentAdapter.CommentActionListener commentActionListener = new CommentAdapter.CommentActionListener() {
        @Override
        public void onCommentReport(int commentId) {
            // The report dialog is created once and reused; only the comment id is updated before
            // each show.
            replyCommentId = commentId;
            if (reportDialog == null) {
                reportDialog = new ReportCommentDialog();
            }
            reportDialog.setCommentId(commentId);
            reportDialog.show(getSupportFragmentManager(), "report");
        }

        @Override
        public void onReply(int commentId, UserInfo userInfo) {
            // Must come before the two assignments below, because showCommentBox resets
            // replyCommentId to 0 and replyUser to null. In the other order every reply would be
            // posted as a top-level comment.
            showCommentBox(getString(R.string.input_comment));
            replyCommentId = commentId;
            replyUser = userInfo;
            // The hint becomes the reply string plus the nickname. submitComment treats only a
            // hint equal to video_reprint as a repost, so a reply hint takes the normal comment
            // path.
            commentEditText.setHint(getString(R.string.reply) + userInfo.getNickname());
        }

        @Override
        public void onLikeToggled(boolean praise, int commentId, int userId) {
            // The like state and both ids go straight to the presenter; no local count is changed
            // here.
            presenter.praiseComment(praise,commentId,userId);
        }

        @Override
        public void onCommentDelete(int commentId) {
            replyCommentId = commentId;
            if (deleteDialog == null) {
                deleteDialog = new DeleteCommentDialog();
            }
            // The dialog gets both the comment id and the current video's id. On success
            // deleteComment removes the comment from the local lists instead of reloading the
            // detail.
            deleteDialog.setCommentId(replyCommentId);
            deleteDialog.setVideoId(detailData.getVideodetail().getVideoid());
            deleteDialog.show(getSupportFragmentManager(), "delete");
            // The listener is set again on every delete, after show, so it always refers to this
            // activity's deleteComment.
            deleteDialog.setOnDialogClickListener(new DeleteCommentDialog.DialogClickListener() {
                @Override
                public void onDeleteSuccess(int commentId) {
                    deleteComment(commentId);
                }
            });
        }
    };

    FloatVerticalScrollView.ScrollViewListener scrollListener = new FloatVerticalScrollView.ScrollViewListener() {
        @Override
        public void onScroll(int scrollY, int oldScrollY) {
            // The delta is oldScrollY - scrollY, so scrolling the content down gives a negative
            // value. For example, moving from 100 to 160 passes -60, which slides the player up
            // while it is paused.
            handleScrollOffset(oldScrollY - scrollY);
            // scrolled back above the continue-play area: hide the small panel and dock the player
            if (scrollY <= videoHeight - continuePlayOffset
                    && smallPlayerPanel.getVisibility() == View.VISIBLE) {
                smallPlayerPanel.setVisibility(View.GONE);
                // Leaves exactly continuePlayOffset pixels of the player visible. For example,
                // with videoHeight 607 and continuePlayOffset 150 the player sits at -457, and
                // translationOffset is set to match so the next delta starts from there.
                translationOffset = continuePlayOffset - videoHeight;
                videoPlayer.setTranslationY(translationOffset);
                scrollView.updateScrollY();
            }
        }

        @Override
        public void onScrolledToBottom() {
            // Reaching the bottom asks the presenter for the next page of comments; the page comes
            // back through onCommentsLoaded, which appends it.
            presenter.loadMoreComments();
        }

        @Override
        public void onScrolledToTop() {
            // At the top the player snaps back to its docked position with no animation.
            if (videoPlayer.getTranslationY() != 0) {
                videoPlayer.setTranslationY(0);
            }
        }

        @Override
        public void onTouchActionDown() {
            // Records the baseline for this gesture; handleScrollOffset adds deltas to
            // translationOffset, not to the live translationY.
            translationOffset = (int) videoPlayer.getTranslationY();
        }

        @Override
        public void onTouchActionUp() {
            // Lifting a finger on the scroll area closes an open comment box: the keyboard is
            // hidden and the bottom bar comes back.
            if (commentInputLayout.getVisibility() == View.VISIBLE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                commentInputLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        ActivityTransitionUtils.playEnterTransition(this);
        // Intent flags for opening straight into the comments or straight into the input box; both
        // are acted on in bindDetail once data arrives.
        needToComment = getIntent().getBooleanExtra("need_to_comment", false);
        showCommentInput = getIntent().getBooleanExtra("show_comment_input", false);

        // May be null; updatePrevNextButtons then hides both arrows and playNext and playPrevious
        // return at once.
        videoList = getIntent().getParcelableArrayListExtra("video_list");
        // Here the id, with the default -1 when the extra is missing, is used only in the tracking
        // calls below.
        int videoId = getIntent().getIntExtra("video_id", -1);
        String traceID = getIntent().getStringExtra("trace_id");
        String key_word = getIntent().getStringExtra("key_word");
        exitOnBack = getIntent().getBooleanExtra("back_press", false);

        // A non-empty search keyword turns the click event into a search_click event that carries
        // the keyword.
        if (TextUtils.isEmpty(key_word)) {
            TrackManager.trace("click", traceID, videoId + "", null, null);
        } else {
            TrackManager.traceContent("search_click", traceID, videoId + "", key_word, null);
        }
        // The source recorded for the join event comes from the key_video_detail_join preference,
        // with "other" when it is unset.
        TrackManager.traceTwoParam(this, "video_detail_join", "param_videoid", videoId + "", "param_videofrom", (String) PrefsUtil.getValue(this, "key_video_detail_join", "other"));
        presenter = new VideoDetailPresenter(this);
        presenter.setView(this);

        screenWidth = ScreenUtils.getScreenWidth(this);
        // Float arithmetic keeps the fractional part until the final cast; integer division here
        // would be computed in a different order, but the result is truncated in both cases, for
        // example 720 px gives 405.
        videoHeight = (int) ((float) screenWidth * videoRatioHeight / videoRatioWidth);
        continuePlayOffset = (int) getResources().getDimension(R.dimen.detail_continue_play);

        recommendAdapter = new RelatedVideoAdapter<>(this);
        // A related video was tapped: report and reset the auto-next count, log watch time for the
        // current video and stop it, then make the related list the playlist at the tapped
        // position and load the new video by id.
        recommendAdapter.setOnVideoClickListener(new RelatedVideoAdapter.RelatedVideoListener() {
            @Override
            public void onVideoClick(int videoId, String traceID, int position) {
                TrackManager.traceMap(VideoDetailActivity.this, TrackManager.VIDEO_DETAIL_AUTONEXT, TrackManager.KEY_PARAM_TYPE, autoNextCount + "");
                autoNextCount = 0;

                if (videoPlayer != null) {
                    // Any exception from tracking or stopping is swallowed, so the switch to the
                    // new video still goes ahead.
                    try {

                        TrackManager.traceTwoParam(VideoDetailActivity.this, "video_view", "param_videoid", detailData.getVideodetail().getVideoid() + "", "param_videotime", videoPlayer.getCurrentPositionWhenPlaying() / 1000 + "");
                        PrefsUtil.putValue(VideoDetailActivity.this, "key_video_view", "videodetail");
                        videoPlayer.stopVideo();
                    } catch (Exception e) {
                        // ignored
                    }
                }
                TrackManager.trace("click", traceID, videoId + "", null, null);
                TrackManager.traceMap(VideoDetailActivity.this, TrackManager.VIDEO_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "video_detail_page");
                TrackManager.traceTwoParam(VideoDetailActivity.this, "video_click", "param_videoid", String.valueOf(videoId), "param_videofrom", "videodetail");
                TrackManager.traceTwoParam(VideoDetailActivity.this, "video_detail_join", "param_videoid", String.valueOf(videoId), "param_videofrom", "videodetail");

                // Set again so setupPlayer shows the new video's thumbnail instead of keeping the
                // old one.
                needDefaultImage = true;
                videoList = detailData.getRecommendvideolist();
                playlistIndex = position;
                inVideoList = false;
                presenter.loadVideo(videoId);
            }
        });

        commentAdapter = new CommentAdapter(this);
        commentAdapter.setListener(commentActionListener);

        // The thumbnail passed by the opening screen is shown at once, before the detail request
        // returns.
        String url = getIntent().getStringExtra("video_thumb_url");
        String pix = getIntent().getStringExtra("video_pix");
        videoPlayer.updateDefaultImage(url, pix);

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pix)) {
            needDefaultImage = false;
        }

        // Registers for the onEvent handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvents() {
        initPlayer();

        // The container is sized to the computed 16:9 height. The cast requires a LinearLayout
        // parent, or it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        params.height = videoHeight;
        videoContainer.setLayoutParams(params);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(manager);
        recommendList.setAdapter(recommendAdapter);
        // Nested scrolling is off so the horizontal related list does not take vertical scroll
        // events from the outer scroll view.
        recommendList.setNestedScrollingEnabled(false);

        commentListView.setAdapter(commentAdapter);
        scrollView.setScrollListener(scrollListener);

        KeyboardListener keyboardListener = new KeyboardListener(rootView);
        // When the keyboard closes by any route, for example the system back key, the comment box
        // collapses and the bottom bar returns.
        keyboardListener.setListener(new KeyboardListener.KeyboardCallback() {
            @Override
            public void onKeyboardHidden() {
                if (commentInputLayout.getVisibility() == View.VISIBLE) {
                    commentInputLayout.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyboardShown(int height) {
            }
        });

        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                // The error layout is hidden before retrying; loadDetail shows it again if the
                // network is still unavailable.
                networkInvalidLayout.setVisibility(View.GONE);
                loadDetail();
            }
        });
    }

    private void initPlayer() {
        videoPlayer.setVideoStatusListener(new CustomVideoPlayer.VideoStatusListener() {
            @Override
            public void onVideoComplete() {
                isPlaying = false;
                // Schedules the auto-advance two seconds after completion; the user has that long
                // to act before playNext runs.
                handler.sendEmptyMessageDelayed(100, 2000);
            }

            @Override
            public void onVideoPause() {
                isPlaying = false;
                // On pause the current offset becomes the scroll baseline, so a scroll that
                // follows moves the player from where it already is.
                translationOffset = (int) videoPlayer.getTranslationY();
                scrollView.updateScrollY();
            }

            @Override
            public void onVideoResume() {
                isPlaying = true;
                // Resuming animates the player back to 0 and hides the small panel, because the
                // player only moves with the scroll while paused.
                resetTranslation();
                smallPlayerPanel.setVisibility(View.GONE);
            }
        });
        videoPlayer.setVideoClickListener(this);
        // Shows the arrows for the intent's playlist before any detail has loaded.
        updatePrevNextButtons();
    }

    /**
     * Arrows follow the playlist position. For a list of 3: index 0 hides previous and shows next,
     * index 1 shows both, index 2 shows previous and hides next. A list of 1, like an empty or
     * null one, hides both.
     */
    private void updatePrevNextButtons() {
        if (videoList == null || videoList.isEmpty()) {
            videoPlayer.showPreBtn(false);
            videoPlayer.showNextBtn(false);
        } else {
            if (playlistIndex == 0) {
                videoPlayer.showPreBtn(false);
            } else {
                videoPlayer.showPreBtn(true);
            }

            if (playlistIndex == videoList.size() - 1) {
                videoPlayer.showNextBtn(false);
            } else {
                videoPlayer.showNextBtn(true);
            }
        }
    }

    @UiThread
    void scrollToComments() {
        // Scrolls so the comment section's top ends up detail_video_height below the top of the
        // view, that is, just under the player.
        scrollView.setScrollY(commentSection.getTop() - (int) getResources().getDimension(R.dimen.detail_video_height));
        needToComment = false;
    }

    @UiThread
    void showReprintCommentBox() {
        showCommentBox(getString(R.string.video_reprint));
    }

    @UiThread
    void resetScroll() {
        // Only acts when the view is scrolled, so a bind with the view already at the top leaves
        // the player and panel as they are.
        if (scrollView.getScrollY() != 0) {
            scrollView.setScrollY(0);
            videoPlayer.setTranslationY(0);
            smallPlayerPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing at index 0 or with no list. Otherwise it logs watch time under the outgoing
     * currentVideo before stopping it and moving back one entry.
     */
    private void playPrevious() {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        if (playlistIndex - 1 < 0) {
            return;
        }
        playlistIndex--;
        if (videoPlayer != null) {
            // The view event is logged before currentVideo changes, so it carries the outgoing
            // video's id and position in seconds.
            TrackManager.traceTwoParam(this, "video_view", "param_videoid", currentVideo.getVideoid() + "", "param_videotime", videoPlayer.getCurrentPositionWhenPlaying() / 1000 + "");
            videoPlayer.stopVideo();
        }
        needDefaultImage = true;
        currentVideo = videoList.get(playlistIndex);
        // In SCREEN_WINDOW_FULLSCREEN the existing player is reconfigured and restarted in place.
        // Otherwise the video is loaded by id through the presenter.
        if (videoPlayer.getCurScreen() == JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            setupPlayer(currentVideo,JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN);
            videoPlayer.restartFullScreenVideo();
        } else {
            presenter.loadVideo(currentVideo.getVideoid());
        }
    }

    private void playNext() {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        // At the last index the call does nothing, and that includes leaving the current player as
        // it is.
        if (playlistIndex + 1 < videoList.size()) {
            playlistIndex++;
            if (videoPlayer != null) {
                // Watch time in whole seconds, for example 45 300 ms logs 45.
                TrackManager.traceTwoParam(this, "video_view", "param_videoid", currentVideo.getVideoid() + "", "param_videotime", videoPlayer.getCurrentPositionWhenPlaying() / 1000 + "");    //视频时长统计
                videoPlayer.stopVideo();
            }
            needDefaultImage = true;
            currentVideo = videoList.get(playlistIndex);
            if (videoPlayer.getCurScreen() == JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                setupPlayer(currentVideo,JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN);
                videoPlayer.restartFullScreenVideo();
            } else {
                presenter.loadVideo(currentVideo.getVideoid());
            }
        }
    }

    /**
     * The thumbnail is applied once per video switch, and never for SCREEN_WINDOW_FULLSCREEN.
     * needDefaultImage is cleared so later setups keep it. The URL always goes through the
     * application's proxy cache server.
     */
    private void setupPlayer(VideoInfo videoInfo, int screen) {
        if (needDefaultImage && screen != JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            videoPlayer.updateDefaultImage(videoInfo.getIconurl(), videoInfo.getVideopix());
            needDefaultImage = false;
        }
        videoPlayer.setUp(MyApplication.getProxyCacheServer().getProxyUrl(videoInfo.getVideourl()), screen, videoInfo.getTitle(),videoInfo);
    }

    /**
     * On Wi-Fi playback always resumes. Otherwise, while the mobile-data prompt is enabled, the network
     * dialog is shown instead of resuming.
     */
    private void resumePlay() {
        if (!AppCache.getInstance().isWifiConnected()) {
            if (AppCache.getInstance().isMobileDataPromptEnabled()) {
                showNetworkDialog();
            } else {
                videoPlayer.resumeVideo();
            }
        } else
            videoPlayer.resumeVideo();
    }

    /**
     * The dialog is created once, but its listener is set again on each show.
     */
    private void showNetworkDialog() {
        if (networkDialog == null) {
            networkDialog = new NetWorkDialog(this);
        }
        networkDialog.setOnDialogClickListener(new NetWorkDialog.OnNetWorkDialogListener() {
            @Override
            public void play() {
                // The dialog's play button resumes unless the state is CURRENT_STATE_NORMAL,
                // CURRENT_STATE_AUTO_COMPLETE or CURRENT_STATE_ERROR, in which case it starts from
                // scratch.
                if (videoPlayer.getCurState() != JCVideoPlayer.CURRENT_STATE_NORMAL
                        && videoPlayer.getCurState() != JCVideoPlayer.CURRENT_STATE_ERROR
                        && videoPlayer.getCurState() != JCVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                    resumePlay();
                } else {
                    startPlay();
                }
            }
        });
        networkDialog.show();
    }

    /**
     * The same network checks as resumePlay, but playback starts from the beginning.
     */
    private void startPlay() {
        if (!AppCache.getInstance().isWifiConnected()) {
            if (AppCache.getInstance().isMobileDataPromptEnabled()) {
                showNetworkDialog();
            } else {
                videoPlayer.startVideo();
            }
        } else
            videoPlayer.startVideo();
    }

    private void resetTranslation() {
        if (videoPlayer.getTranslationY() != 0) {
            Animation translateAnimation;
            // The animation only draws the view moving down by |translationY|, for example 607 px
            // from -607. On end the real translationY is set to 0 and the animation cleared.
            // fillAfter false stops the view from being drawn shifted twice once that happens.
            translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                    Math.abs(videoPlayer.getTranslationY()));
            // The slide back takes 300 ms.
            translateAnimation.setDuration(300);
            translateAnimation.setFillAfter(false);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    videoPlayer.clearAnimation();
                    videoPlayer.setTranslationY(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            videoPlayer.startAnimation(translateAnimation);
        }
    }

    /**
     * Moves the player with the scroll only while it is not playing. A negative delta slides it up
     * from translationOffset; once less than continuePlayOffset of it would stay visible, it jumps
     * fully off to -videoHeight and the small panel appears. A positive delta slides it down, no
     * further than 0.
     */
    public void handleScrollOffset(int delta) {
        if (!isPlaying) {
            if (delta < 0) {
                if (!isPlaying) {
                    // Example with videoHeight 607, continuePlayOffset 150 and baseline 0: delta
                    // -400 gives -400 and 207 px still visible, so it stays. Delta -500 leaves 107
                    // px, so it snaps to -607. Delta -700 skips to the else branch and snaps
                    // directly.
                    if (delta > -videoHeight) {
                        if (smallPlayerPanel.getVisibility() == View.GONE) {
                            videoPlayer.setTranslationY(translationOffset + delta);
                            if (videoPlayer.getTranslationY() + videoHeight < continuePlayOffset) {
                                if (smallPlayerPanel.getVisibility() == View.GONE) {
                                    smallPlayerPanel.setVisibility(View.VISIBLE);
                                    videoPlayer.setTranslationY(-videoHeight);
                                    translationOffset = -videoHeight;
                                }
                            }
                        }
                    } else {
                        videoPlayer.setTranslationY(-videoHeight);
                        if (smallPlayerPanel.getVisibility() == View.GONE) {
                            smallPlayerPanel.setVisibility(View.VISIBLE);
                            videoPlayer.setTranslationY(-videoHeight);
                            translationOffset = -videoHeight;
                        }
                    }
                }
            } else {
                if (!isPlaying) {
                    if (smallPlayerPanel.getVisibility() == View.GONE) {
                        // Clamp: the player never goes below its docked position, for example
                        // baseline -100 with delta 250 gives 0 rather than 150.
                        if (translationOffset + delta >= 0) {
                            videoPlayer.setTranslationY(0);
                        } else {
                            videoPlayer.setTranslationY(translationOffset + delta);
                        }
                    }
                }
            }
        }
    }

    @UiThread
    @Override
    public void onVideoDetailLoaded(VideoDetailRes result) {
        // bindDetail must run first, because it sets the currentVideo that setupPlayer then plays.
        bindDetail(result);
        setupPlayer(currentVideo,JCVideoPlayer.SCREEN_LAYOUT_NORMAL);
        startPlay();
    }

    @UiThread
    @Override
    public void onVideoDetailRefreshed(VideoDetailRes result) {
        // Refreshes the text, counts and lists only; the player is neither set up nor restarted.
        bindDetail(result);
    }

    @UiThread
    @Override
    public void onCommentsLoaded(List<CommentInfo> comments) {
        // Each page is appended to the list held in detailData, and the adapter is handed the
        // whole list again.
        detailData.getCommentlist().addAll(comments);
        commentAdapter.setComments(detailData.getCommentlist());
    }

    @UiThread
    void deleteComment(int commentId) {
        TrackManager.traceMap(this, TrackManager.DELETE_CLICK, TrackManager.KEY_DELETE_TYPE, "video_detail_page");
        // Removes only the first comment with this id from the normal list, then from the hot list
        // when that list and its adapter exist.
        for (int i = 0; i < detailData.getCommentlist().size(); i++) {
            if (detailData.getCommentlist().get(i).getVideocommentid() == commentId) {
                detailData.getCommentlist().remove(i);
                break;
            }
        }
        commentAdapter.notifyDataSetChanged();

        if (detailData.getHotcommentlist() != null && hotCommentAdapter != null) {
            for (int i = 0; i < detailData.getHotcommentlist().size(); i++) {
                if (detailData.getHotcommentlist().get(i).getVideocommentid() == commentId) {
                    detailData.getHotcommentlist().remove(i);
                    break;
                }
            }
            hotCommentAdapter.setComments(detailData.getHotcommentlist());
        }

        ToastUtil.showToastText(this, getString(R.string.comment_delete_success));
        VideoInfo videoInfo = detailData.getVideodetail();
        // The count is decremented by one per delete. For example, at 1 it becomes 0, and then the
        // empty view replaces the comment list.
        int count = videoInfo.getCommentnum() - 1;
        videoInfo.setCommentnum(count);

        if (count == 0) {
            emptyCommentView.setVisibility(View.VISIBLE);
            commentListContainer.setVisibility(View.GONE);
        } else {
            emptyCommentView.setVisibility(View.GONE);
        }
        // Other screens receive the updated VideoInfo, with its new comment count, through the
        // VideoHolder event.
        EventBus.getDefault().post(new VideoHolder(videoInfo));
        commentCountView.setText(CountFormatter.formatCountOrEmpty(this, count));
    }

    public void bindDetail(VideoDetailRes result) {
        // Assumes playback restarts with each bind, so scrolling does not move the player until a
        // pause or completion sets this false again.
        isPlaying = true;
        detailData = result.getData();
        // A null body leaves the UI, detailData aside, as it was from the previous bind.
        if (detailData != null) {
            VideoInfo videoInfo = detailData.getVideodetail();
            currentVideo = videoInfo;
            titleView.setText(videoInfo.getTitle());
            if (!TextUtils.isEmpty(videoInfo.getVideodesc())) {
                descView.setVisibility(View.VISIBLE);
                // The description is rendered as HTML markup, not as plain text.
                descView.setText(Html.fromHtml(videoInfo.getVideodesc()));
            } else {
                descView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(videoInfo.getChannelname())) {
                channelLayout.setVisibility(View.VISIBLE);
                channelNameView.setText(videoInfo.getChannelname());
            } else {
                channelLayout.setVisibility(View.GONE);
            }
            // For isfocuschannel, islike and iscollect the value 1 means set; any other value
            // counts as not set.
            if (videoInfo.getIsfocuschannel() == 1) {
                followButton.setSelected(true);
                followButton.setText(R.string.had_followed);
            } else {
                followButton.setSelected(false);
                followButton.setText(R.string.follow);
            }

            commentCountView.setText(CountFormatter.formatCountOrEmpty(this, videoInfo.getCommentnum()));
            likeCountView.setText(CountFormatter.formatCountOrEmpty(this, videoInfo.getLikesnum()));
            likeView.setSelected(videoInfo.getIslike() == 1);

            if (!TextUtils.isEmpty(videoInfo.getChannelicon())) {
                ImageLoader.getInstance().loadUrlWithPlaceholderAndError(this, videoInfo.getChannelicon(),
                        channelIconView, R.drawable.channel_80, R.drawable.channel_80);
            }

            List<VideoInfo> relatedVideos = detailData.getRecommendvideolist();
            if (relatedVideos != null) {
                recommendAdapter.setVideos(relatedVideos);
                // The related list goes back to its first item for each newly bound video.
                recommendList.scrollToPosition(0);
            }

            List<CommentInfo> comments = detailData.getCommentlist();
            if (comments == null || comments.isEmpty()) {
                emptyCommentView.setVisibility(View.VISIBLE);
                commentListContainer.setVisibility(View.GONE);
            } else {
                emptyCommentView.setVisibility(View.GONE);
                commentListContainer.setVisibility(View.VISIBLE);
            }
            commentAdapter.setComments(detailData.getCommentlist());

            List<CommentInfo> hotComments = detailData.getHotcommentlist();
            if (hotComments == null || hotComments.isEmpty()) {
                hotCommentLayout.setVisibility(View.GONE);
            } else {
                hotCommentLayout.setVisibility(View.VISIBLE);
                // A new hot-comment adapter is built on each bind that has hot comments, with the
                // same action listener as the normal list.
                hotCommentAdapter = new CommentAdapter(this);
                hotCommentAdapter.setComments(hotComments);
                hotCommentAdapter.setListener(commentActionListener);
                hotCommentList.setAdapter(hotCommentAdapter);
            }

            collectButton.setSelected(detailData.getVideodetail().getIscollect() == 1);
            // Opening the screen into the comments wins over resetting the scroll; after the first
            // bind needToComment is false, so later binds go back to the top.
            if (needToComment) {
                scrollToComments();
            } else {
                resetScroll();
            }
            // showCommentInput is cleared after the first open, so later binds leave the box
            // closed.
            if (showCommentInput) {
                showCommentInput = false;
                showCommentBox(getString(R.string.input_comment));
            }
            // Refreshed on every bind, because next, previous or a related tap may have changed
            // playlistIndex.
            updatePrevNextButtons();
        }
    }

    void onContinuePlayClick() {
        // Resumes unless the state is CURRENT_STATE_PLAYING.
        if (videoPlayer.getCurState() != JCVideoPlayer.CURRENT_STATE_PLAYING) {
            resumePlay();
            // Marked as playing, then the player slides back and the small panel closes, as in
            // onVideoResume.
            isPlaying = true;
            resetTranslation();
            smallPlayerPanel.setVisibility(View.GONE);
        }
    }

    void onBackClick() {
        onBackPressed();
    }

    void onCloseClick() {
        onBackPressed();
    }

    @Override
    public void registerNetworkReceiver() {
    }

    @Override
    public void unregisterNetworkReceiver() {

    }

    void showCommentInputBox() {
        showCommentBox(getString(R.string.input_comment));
    }

    /**
     * The hint chooses the action. A repost is sent even with empty text, and only the tracking
     * type differs ("null" or "input"). A comment needs non-empty text, and the count is increased
     * by one at once, before the server answers.
     */
    void submitComment() {
        if (detailData == null) {
            return;
        }
        String content = commentEditText.getText().toString();
        VideoInfo videoInfo = detailData.getVideodetail();
        if (commentEditText.getHint().toString().equals(getString(R.string.video_reprint))) {
            presenter.reprint(videoInfo.getVideoid(), content);
            if (TextUtils.isEmpty(content)) {
                TrackManager.traceMap(this, TrackManager.REPOST_CLICK, TrackManager.KEY_REPOST_TYPE, "null");
            } else {
                TrackManager.traceMap(this, TrackManager.REPOST_CLICK, TrackManager.KEY_REPOST_TYPE, "input");
            }
        } else {
            TrackManager.trace(this, TrackManager.COMMENT_COMPLETE);
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToastText(this, getString(R.string.comment_empty));
                return;
            }
            if (emptyCommentView.getVisibility() == View.VISIBLE) {
                emptyCommentView.setVisibility(View.GONE);
            }
            if (commentListContainer.getVisibility() == View.GONE) {
                commentListContainer.setVisibility(View.VISIBLE);
            }
            TrackManager.traceContent("comment", videoInfo.getTrace_id(), videoInfo.getVideoid() + "", content, null);
            // replyCommentId and replyUser come from onReply; they are 0 and null for a comment
            // that replies to nobody.
            presenter.postComment(content, replyCommentId, replyUser);
            int count = videoInfo.getCommentnum() + 1;
            videoInfo.setCommentnum(count);
            commentCountView.setText(CountFormatter.formatCountOrEmpty(this, count));
            EventBus.getDefault().post(new VideoHolder(videoInfo));
        }
        // Whichever path ran, the keyboard is hidden, the text cleared and the input swapped back
        // for the bottom bar.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        commentEditText.setText("");
        if (commentInputLayout.getVisibility() == View.VISIBLE) {
            commentInputLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCommentAdded(CommentInfo comment) {
        // The newest comment goes to index 0. The VideoCommentIdHolder handler later fills in its id while
        // that id is still 0.
        detailData.getCommentlist().add(0, comment);
        // The adapter is handed the whole list again so the new comment is drawn first.
        commentAdapter.setComments(detailData.getCommentlist());
    }

    /**
     * Flips the like state locally before the request. praiseVideo receives the state before the
     * click. For example, liked with 10 likes sends true and shows 9 unliked; unliked with 10
     * sends false and shows 11 liked.
     */
    void toggleLike() {
        if (detailData == null) {
            return;
        }
        VideoInfo videoInfo = detailData.getVideodetail();
        int likes = videoInfo.getLikesnum();
        if (videoInfo.getIslike() == 1) {
            TrackManager.traceMap(this, TrackManager.DISLIKE_CLICK, TrackManager.KEY_DIS_LIKE_PAGE, "video_detail_page");
            TrackManager.trace("dislike", videoInfo.getTrace_id(), videoInfo.getVideoid() + "", null, "1");
            presenter.praiseVideo(true);
            videoInfo.setIslike(0);
            likeView.setSelected(false);
            likes--;
            videoInfo.setLikesnum(likes);
            likeCountView.setText(CountFormatter.formatCountOrEmpty(this, likes));
        } else {
            TrackManager.traceMap(this, TrackManager.LIKE_CLICK, TrackManager.KEY_LIKE_PAGE, "video_detail_page");
            TrackManager.trace("like", videoInfo.getTrace_id(), videoInfo.getVideoid() + "", null, "1");
            TrackManager.traceNoParam("v_like_click");
            presenter.praiseVideo(false);
            videoInfo.setIslike(1);
            likeView.setSelected(true);
            likes++;
            videoInfo.setLikesnum(likes);
            likeCountView.setText(CountFormatter.formatCountOrEmpty(this, likes));
            TrackManager.traceOneParam("like_click", "param_videoid", String.valueOf(videoInfo.getVideoid()));
        }
        EventBus.getDefault().post(new VideoHolder(videoInfo));
    }

    void onCommentButtonClick() {
        // Without loaded data the click does nothing, not even the tracking.
        if (detailData != null) {
            showCommentBox(getString(R.string.input_comment));
            //视频评论点击
            TrackManager.traceOneParam("comment_complete", "comment_complete", String.valueOf(detailData.getVideodetail().getVideoid()));
            TrackManager.traceNoParam("v_comment_complete");
        }
    }

    void showShareDialog() {
        if (detailData == null) {
            return;
        }
        if (shareDialog == null) {
            // The share dialog and its title are created once. The listener is replaced on each
            // show, and a tap on the repost reason opens the repost input box.
            shareDialog = new ShareDialog();
            shareDialog.setmTitle(getString(R.string.share_video));
        }
        shareDialog.setOnDialogClickListener(new ShareDialog.DialogClickListener() {
            @Override
            public void onReprintReason() {
                showReprintCommentBox();
            }

            @Override
            public void onShareSuccess() {
            }
        });
        shareDialog.show(getSupportFragmentManager(), "shareDialog", detailData.getVideodetail());
        TrackManager.traceOneParam("v_share_click", "param_videoid", String.valueOf(detailData.getVideodetail().getVideoid()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share dialog first, so share flows that return here are
        // handled there.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        // onPause releases all players, so on any return with loaded data playback is started
        // again, subject to the network checks in startPlay.
        if (detailData != null && detailData.getVideodetail() != null) {
            isPlaying = true;
            startPlay();
        }
        // 264, 265 and 272 come from login screens opened by collect, comment and follow/repost. On
        // success the original action is retried. 263 from openChannel only gets the playback
        // restart.
        switch (requestCode) {
            case 264:
                if (resultCode == RESULT_OK) {
                    toggleCollect();
                }
                break;
            case 265:
                if (resultCode == RESULT_OK) {
                    showCommentBox(getString(R.string.input_comment));
                }
                break;
            case 272:
                // The presenter's repost login also uses 272; it marks key_register "share".
                if (resultCode == RESULT_OK && "share".equals(PrefsUtil.getValue(this, "key_register", ""))) {
                    showReprintCommentBox();
                } else if (resultCode == RESULT_OK) {
                    toggleFollow();
                }
                break;
            default:
                break;
        }
    }

    void toggleCollect() {
        if (detailData == null) {
            return;
        }
        // Without a login, starts login with request 264 and marks key_register "collect";
        // onActivityResult calls this again on RESULT_OK.
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivityForResult(LoginActivity_.intent(this).get(), 264);
            PrefsUtil.putValue(this, "key_register", "collect");
            TrackManager.traceMap(this, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "video_detail_page");
        } else {
            CollectVideoParam param = new CollectVideoParam(this);
            final VideoInfo videoInfo = detailData.getVideodetail();
            // The old value is kept so the optimistic change can be undone when the server does
            // not report success. Oper 1 collects, oper 2 uncollects.
            final int oldCollect = videoInfo.getIscollect();
            if (videoInfo.getIscollect() == 1) {
                TrackManager.trace("uncollect", videoInfo.getTrace_id(), videoInfo.getVideoid() + "", null, "1");
                collectButton.setSelected(false);
                videoInfo.setIscollect(0);
                param.setOper(2);
            } else {
                TrackManager.trace(this, TrackManager.COLLECT_CLICK);
                TrackManager.trace("collect", videoInfo.getTrace_id(), videoInfo.getVideoid() + "", null, "1");
                TrackManager.traceNoParam("v_collect_click");
                collectButton.setSelected(true);
                videoInfo.setIscollect(1);
                param.setOper(1);
                TrackManager.traceOneParam("collect_click", "param_videoid", String.valueOf(videoInfo.getVideoid()));
            }
            // The request carries a list holding only the current video's id.
            List<Integer> videoIds = new ArrayList<>();
            videoIds.add(videoInfo.getVideoid());
            param.setVideoidlist(videoIds);
            ApiClient.getInstance().collectVideo(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                    final OperRes operRes = (OperRes) data;
                    if (!OperRes.succeeded(resultCode, data)) {
                        videoInfo.setIscollect(oldCollect);
                        collectButton.setSelected(oldCollect == 1);
                    }
                    if (resultCode == 1 && operRes != null) {
                        // The toast goes through runOnUiThread so it appears on the main thread
                        // whatever thread runs the callback. It shows only for resultCode 1 with
                        // a response.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastText(VideoDetailActivity.this, operRes.getData().getMsg());
                            }
                        });
                    }
                }
            });
        }
    }

    void toggleFollow() {
        if (!UserManager.getInstance().isLoggedIn()) {
            // Without a login, starts login with request 272 and marks key_register "follow", so
            // onActivityResult calls toggleFollow rather than opening the repost box.
            startActivityForResult(LoginActivity_.intent(this).get(), 272);
            PrefsUtil.putValue(this, "key_register", "follow");
            TrackManager.traceMap(this, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "video_detail_page");
        } else {
            if (detailData == null)
                return;
            VideoInfo videoInfo = detailData.getVideodetail();
            if (videoInfo != null) {
                FollowChannelParam param = new FollowChannelParam(this);
                param.setChannelid(videoInfo.getChannelid());
                final boolean wasSelected = followButton.isSelected();
                // The follow state is read from the button, not from videoInfo. The button is put
                // back to its previous state when the server does not report success.
                if (followButton.isSelected()) {
                    TrackManager.traceMap(this, TrackManager.UNFOLLOW_CHANNEL_CLICK, TrackManager.KEY_UNFOLLOW_PAGES, "video_detail_page");
                    // Oper 0 unfollows and oper 1 follows; the button changes at once and is put
                    // back only on failure.
                    param.setOper(0);
                    followButton.setSelected(false);
                    followButton.setText(R.string.follow);
                } else {
                    TrackManager.traceMap(this, TrackManager.FOLLOW_CHANNEL_CLICK, TrackManager.KEY_FOLLOW_PAGES, "video_detail_page");
                    // The follow_channel preference picks the tracked source. Any value other than
                    // the default logs "likepage" and is then removed, so it applies to one follow
                    // only.
                    Object followFrom = PrefsUtil.getValue(this, "follow_channel", "video_detail_page");
                    if ("video_detail_page".equals(followFrom)) {
                        TrackManager.traceOneParam("follow_channel", "param_from", "video_detail_page");
                    } else {
                        TrackManager.traceOneParam("follow_channel", "param_from", "likepage");
                        PrefsUtil.removeValue(this, "follow_channel");
                    }
                    param.setOper(1);
                    followButton.setSelected(true);
                    followButton.setText(R.string.had_followed);
                }
                ApiClient.getInstance().followChannel(param, new RequestCallback() {
                    @Override
                    protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                        if (!OperRes.succeeded(resultCode, data)) {
                            followButton.setSelected(wasSelected);
                            followButton.setText(wasSelected ? R.string.had_followed : R.string.follow);
                        }
                    }
                });
            }
        }
    }

    void openChannel() {
        if (detailData == null) {
            return;
        }
        TrackManager.traceMap(this, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "video_detail_page");
        Intent intent = ChannelDetailActivity_.intent(this).get();
        intent.putExtra("channel_id", detailData.getVideodetail().getChannelid());
        // Request 263 gets no special case in onActivityResult beyond restarting playback.
        startActivityForResult(intent, 263);
    }

    private void showCommentBox(String hint) {
        if (UserManager.getInstance().isLoggedIn()) {
            // Any reply target left over is cleared, so a plain open always starts a top-level
            // comment.
            replyCommentId = 0;
            replyUser = null;
            commentInputLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            commentEditText.requestFocus();
            commentEditText.setFocusable(true);
            commentEditText.setHint(hint);
            // The button label follows the hint: the video_reprint hint shows the reprint label,
            // any other hint shows publish and is tracked as a comment click.
            if (commentEditText.getHint().toString().equals(getString(R.string.video_reprint))) {
                publishButton.setText(getString(R.string.reprint));
            } else {
                publishButton.setText(getString(R.string.publish));
                TrackManager.trace(this, TrackManager.COMMENT_DETAIL_CLICK);
            }
            // The keyboard is requested 50 ms later, after the box has been made visible and has
            // taken focus.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentEditText, 0);
                }
            }, 50);
        } else {
            // Without a login, opens login with request 265, or 272 for the repost box as the
            // presenter's repost login does. onActivityResult reopens the box on success.
            boolean repost = hint.equals(getString(R.string.video_reprint));
            startActivityForResult(LoginActivity_.intent(this).get(), repost ? 272 : 265);
            PrefsUtil.putValue(this, "key_register", repost ? "share" : "comment");
            TrackManager.traceMap(this, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "video_detail_page");
        }
    }

    /**
     * Closes the comment box, keyboard first, and brings the bottom bar back; it does nothing when
     * the box is already hidden.
     */
    void hideCommentInput() {
        if (commentInputLayout.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
            commentInputLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // When the player's onBackPress returns true, nothing else happens, so the back press is
        // only used by the player.
        if (!videoPlayer.onBackPress()) {
            // With the intent's playlist still active, the opening screen gets an event with the
            // id at playlistIndex. The "video_detail_from" extra picks which event type is posted,
            // and any other value posts none.
            if (inVideoList && videoList != null && !videoList.isEmpty()) {
                String from = getIntent().getStringExtra("video_detail_from");
                if (from.equals("video_detail_from_choice")) {
                    EventBus.getDefault().post(new ChoicenessReturnHolder(videoList.get(playlistIndex).getVideoid()));
                } else if (from.equals("video_detail_from_classify")) {
                    EventBus.getDefault().post(new ClassifyReturnHolder(videoList.get(playlistIndex).getVideoid()));
                } else if (from.equals("video_detail_from_channel")) {
                    EventBus.getDefault().post(new ChannelReturnHolder(videoList.get(playlistIndex).getVideoid()));
                } else if (from.equals("video_detail_from_gather")) {
                    EventBus.getDefault().post(new GatherReturnHolder(videoList.get(playlistIndex).getVideoid()));
                } else if (from.equals("video_detail_from_like")) {
                    EventBus.getDefault().post(new LikeReturnHolder(videoList.get(playlistIndex).getVideoid()));
                } else if (from.equals("video_detail_from_collect")) {
                    EventBus.getDefault().post(new CollectReturnHolder(videoList.get(playlistIndex).getVideoid()));
                }
            }
            // An exception from the transition finish is printed, and the default back handling
            // then runs.
            try {
                if (exitOnBack) {
                    ActivityTransitionUtils.finishWithTransition(this);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClickFullScreen(int fromScreen) {
        if (fromScreen == JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            // The player view that is now in front differs by screen mode, taken from the first or
            // second floor of JCVideoPlayerManager. The field is pointed at it so later calls
            // reach the visible player.
            videoPlayer = (CustomVideoPlayer) JCVideoPlayerManager.getFirstFloor();
            // Leaving full screen (the change came from SCREEN_WINDOW_FULLSCREEN) also reloads the
            // current video by id.
            presenter.reloadVideo(currentVideo.getVideoid());
        } else if (fromScreen == JCVideoPlayer.SCREEN_LAYOUT_NORMAL) {
            videoPlayer = (CustomVideoPlayer) JCVideoPlayerManager.getSecondFloor();
        }
        updatePrevNextButtons();
        // A player first created for full screen has no click listener, so this activity is
        // attached to it.
        if (videoPlayer != null && videoPlayer.getVideoClickListener() == null) {
            videoPlayer.setVideoClickListener(this);
        }
    }

    @Override
    public void onClickNext() {
        // A manual next reports and resets the auto-advance count, logs the direction, and cancels
        // any pending auto-advance before moving.
        TrackManager.traceMap(this, TrackManager.VIDEO_DETAIL_AUTONEXT, TrackManager.KEY_PARAM_TYPE, autoNextCount + "");
        autoNextCount = 0;
        TrackManager.traceMap(this, TrackManager.VIDEO_DETAIL_NEXT, TrackManager.KEY_PARAM_TYPE, "right");
        handler.removeMessages(100);
        playNext();
        // Called again after playNext so the arrows match the new index, including in full screen,
        // where no bind follows.
        updatePrevNextButtons();
    }

    @Override
    public void onClickPre() {
        // Mirrors onClickNext with direction "left".
        TrackManager.traceMap(this, TrackManager.VIDEO_DETAIL_AUTONEXT, TrackManager.KEY_PARAM_TYPE, autoNextCount + "");
        autoNextCount = 0;
        TrackManager.traceMap(this, TrackManager.VIDEO_DETAIL_NEXT, TrackManager.KEY_PARAM_TYPE, "left");
        handler.removeMessages(100);
        playPrevious();
        updatePrevNextButtons();
    }

    @Override
    public void onClickResume() {
        // A manual resume or start cancels the pending auto-advance before the network checks run.
        handler.removeMessages(100);
        resumePlay();
    }

    @Override
    public void onClickStart() {
        handler.removeMessages(100);
        startPlay();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar with FLAG_FULLSCREEN; portrait clears only that bit and
        // keeps the other window flags.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
        }
    }

    @Override
    protected void loadData() {
        loadDetail();
    }

    void loadDetail() {
        // When offline the error layout is shown and no request is made; its refresh button
        // retries through this method.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            networkInvalidLayout.setVisibility(View.VISIBLE);
        } else {
            presenter.loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The final auto-advance count is reported before the EventBus subscription, the pending
        // message and all players are released.
        TrackManager.traceMap(this, TrackManager.VIDEO_DETAIL_AUTONEXT, TrackManager.KEY_PARAM_TYPE, autoNextCount + "");
        EventBus.getDefault().unregister(this);
        handler.removeMessages(100);
        JCVideoPlayer.releaseAllVideos();
    }

    @Subscribe
    public void onEvent(ChannelHolder holder) {
        if (detailData == null) {
            return;
        }
        int channelId = detailData.getVideodetail().getChannelid();
        ChannelInfo channel = holder.channel;
        // Updates the follow button only when the event's channel matches this video's channel,
        // for example after a follow on the channel screen.
        if (channel.getChannelid() == channelId) {
            if (channel.getIsfocus() == 1) {
                followButton.setSelected(true);
                followButton.setText(R.string.had_followed);
            } else {
                followButton.setSelected(false);
                followButton.setText(R.string.follow);
            }
        }
    }

    @Subscribe
    public void onEvent(VideoCommentIdHolder holder) {
        // Only the first comment is checked, because onCommentAdded puts the newest comment there.
        CommentInfo comment = detailData.getCommentlist().get(0);
        if (comment.getVideocommentid() == 0) {
            //id为0，新加入的评论id为0，则刷新评论是接收新增评论id
            comment.setVideocommentid(holder.commentId);
        }
    }

    @Subscribe
    public void onEvent(NetworkChangeHolder event) {
        // Does nothing on Wi-Fi or with the mobile-data prompt turned off.
        if (AppCache.getInstance().isWifiConnected())
            return;
        if (!AppCache.getInstance().isMobileDataPromptEnabled())
            return;
        // Only CURRENT_STATE_PLAYING is paused, and then the network dialog is shown. The same
        // Wi-Fi and mobile-data prompt checks as playback apply.
        if (videoPlayer.getCurState() == JCVideoPlayer.CURRENT_STATE_PLAYING) {
            videoPlayer.pauseVideo();
            showNetworkDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailData != null && detailData.getVideodetail() != null) {
            // Logs the current video's watch time, then cancels auto-advance and releases every
            // player while the screen is in the background.
            TrackManager.traceTwoParam(this, "video_view", "param_videoid", detailData.getVideodetail().getVideoid() + "", "param_videotime", videoPlayer.getCurrentPositionWhenPlaying() / 1000 + "");
        }
        handler.removeMessages(100);
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
