/*
 * Shows the videos of one category in a pull-to-refresh list and autoplays one item at a time on
 * Wi-Fi. Pull refresh, load more and the delayed expiry check all send requests through
 * loadVideoList to the presenter. Its callbacks feed appendVideos, which prepends or appends
 * according to loadMode. Scroll callbacks pick an item with isItemHidden and start it with
 * playItemAt, which also fetches that video's comments. releasePlayback stops the video and moves
 * playingPosition into lastPlayedPosition, which steers the next pick. List positions include one
 * header row, so list position p shows videos.get(p - headerCount).
 */
package com.lorleria.xigua.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.VideoListAdapter2;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.event.ClassifyReturnHolder;
import com.lorleria.xigua.net.data.CommentInfo;
import com.lorleria.xigua.net.data.GetVideoListRes;
import com.lorleria.xigua.net.data.VideoCommentRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.presenter.FeedPresenter;
import com.lorleria.xigua.presenter.MessageContract;
import com.lorleria.xigua.presenter.VideoListContract;
import com.lorleria.xigua.presenter.VideoListPresenter;
import com.lorleria.xigua.ui.HomeCustomVideoPlayer;
import com.lorleria.xigua.ui.MarqueeView;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ScreenUtils;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.VideoCommentView;
import com.lorleria.xigua.view.VideoListView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassifyVideoListActivity extends BaseActivity implements VideoListView, VideoCommentView {

    StatefulLayout stateLayout;
    TextView titleText;
    XListView listView;

    private int classId; // 分类id
    private String className; // 分类名称

    private VideoListAdapter2 videoAdapter; // 视频列表adapter

    private VideoListContract videoListPresenter;
    private MessageContract commentPresenter;

    private List<VideoInfo> videos = new ArrayList<>();
    /**
     * Only load-more responses are stored here, and its getContext() is the cursor for the next
     * page; it stays null until the first such response.
     */
    private GetVideoListRes videoListRes; // 视频列表数据

    /**
     * 视频列表加载模式
     * 1 刷新
     * 2 加载更多
     */
    private int loadMode = 2;

    /**
     * A value of -1 means nothing is playing; both autoplay paths start a video only while it is
     * -1.
     */
    private int playingPosition = -1; // 正在播放的位置
    /**
     * Set by releasePlayback from playingPosition and reset to -1 by a refresh. At -1,
     * autoPlayVisibleItem always takes its first branch, because the first visible position is at
     * least 0.
     */
    private int lastPlayedPosition = -1; // 最近一次的播放位置

    private HomeCustomVideoPlayer player;
    /**
     * Captured in releasePlayback and reported by the player's release listener.
     */
    private int playPositionSeconds; // 当前播放位置（秒）
    /**
     * Offset between list positions and indexes into videos.
     */
    private int headerCount = 1; /*列表头部数量*/
    /**
     * Its delayed runnables are all dropped in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * One-shot gate for autoPlayIfAllowed. It is cleared on the first attempt and set again
     * only by a refresh.
     */
    private boolean autoPlayEnabled = true;
    /**
     * Counts both pull refreshes and load-more requests; it is reported in onDestroy.
     */
    private int refreshCount = 0;

    @Override
    protected void initView() {
        videoListPresenter = new VideoListPresenter(this);
        videoListPresenter.setView(this);

        classId = getIntent().getIntExtra("class_id", 0);
        className = getIntent().getStringExtra("class_name");

        // Paired with the unregister in onDestroy, and needed for onEvent to receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvents() {
        if (!TextUtils.isEmpty(className)) {
            titleText.setText(className);
        }

        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                TrackManager.trace(ClassifyVideoListActivity.this, TrackManager.CAT_DETAIL_DOWN);
                ++refreshCount;
                // Release must come before the reset below, because releasePlayback copies
                // playingPosition into lastPlayedPosition; resetting first would be overwritten.
                releasePlayback();
                loadMode = 1; //刷新加载模式
                lastPlayedPosition = -1; // 重置播放位置
                // Re-arms the one-shot autoplay so an item of the refreshed list can start.
                autoPlayEnabled = true;
                // Stamps the page time under this class id, the same key that isPageExpired
                // checks.
                PrefsUtil.markPageTime(ClassifyVideoListActivity.this, "" + classId);
                // A refresh sends an empty cursor, while the first load and a load more with no
                // stored page send "0".
                loadVideoList(classId, "");
            }

            @Override
            public void onLoadMore() {
                TrackManager.trace(ClassifyVideoListActivity.this, TrackManager.CAT_DETAIL_UP);
                ++refreshCount;
                loadMode = 2; //加载更多模式
                PrefsUtil.markPageTime(ClassifyVideoListActivity.this, "" + classId);
                // Without a stored load-more result the request starts from cursor "0"; otherwise
                // it continues from the last page's context.
                if (videoListRes == null) {
                    loadVideoList(classId, "0");
                } else {
                    loadVideoList(classId, videoListRes.getContext());
                }
            }

        });

        listView.setXListViewScrollListener(new XListView.IXListViewScrollListener() {

            @Override
            public void onHeadOut() {
            }

            @Override
            public void onCheckItemOut() {
                // Does nothing while a pull refresh or load more is in progress.
                if (listView != null && !listView.isPullRefreshing() && !listView.isPullLoading()) {
                    // Only the first call after creation or a refresh can start a video, because
                    // autoPlayIfAllowed clears its gate.
                    autoPlayIfAllowed();
                    if (playingPosition != -1 && isItemHidden(playingPosition)) { // 看不到正在播放的view，释放播放器
                        releasePlayback();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int scrollState) {
                // Only the idle scroll state, outside refresh and load more, triggers the pick of
                // a visible item.
                if (listView != null && !listView.isPullRefreshing() && !listView.isPullLoading()
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    autoPlayVisibleItem();
                }
            }

        });
    }

    @Override
    protected void loadData() {
        stateLayout.showLoading();

        // A cached list for this class is shown at once. loadMode 1 makes appendVideos prepend it
        // to the still empty list, and a check one second later decides whether it is stale.
        // Without a cache, the list is fetched from cursor "0".
        GetVideoListRes res = videoListPresenter.getCachedVideoList(classId);
        if (res == null) {
            PrefsUtil.markPageTime(this, "" + classId);
            loadVideoList(classId, "0");
        } else { // 数据不为空，载数据
            loadMode = 1;
            appendVideos(res);
            refreshIfExpired(); // 延迟检查是否需要刷新
        }
    }

    /**
     * 列表中[first, end)范围内item的高度和
     *
     * @param first 开始索引
     * @param end   结束索引
     */
    private int sumItemHeight(int first, int end) {
        // Items without a record add nothing, and an empty range returns 0.
        int sum = 0;
        XListView.ItemRecord itemRecord = null;
        for (int i = first; i < end; i++) {
            itemRecord = listView.getItemRecord(i);
            if (itemRecord != null) {
                sum += itemRecord.getHeight();
            }
        }
        return sum;
    }

    /**
     * 加载视频列表
     *
     * @param classId
     * @param cursor
     */
    private void loadVideoList(int classId, String cursor) {
        videoListPresenter.loadVideoList(classId, cursor);
    }

    /**
     * 加载视频评论
     *
     * @param videoId
     * @param cursor
     */
    private void loadComments(int videoId, String cursor) {
        if (commentPresenter == null) {
            commentPresenter = new FeedPresenter(this);
            commentPresenter.setView(this);
        }
        commentPresenter.loadComments(videoId, cursor);
    }

    /**
     * item是否不可见
     *
     * @param position
     * @return
     */
    private boolean isItemHidden(int position) {
        // Returns true for positions outside the visible range and for items without a height
        // record; returns false whenever listView is null.
        boolean isHide = true;
        if (listView != null) {
            int firstVisiblePos = listView.getFirstVisiblePosition();
            int lastVisiblePos = listView.getLastVisiblePosition();

            if (position >= firstVisiblePos && position <= lastVisiblePos) {
                XListView.ItemRecord itemRecord = listView.getItemRecord(position);
                XListView.ItemRecord firstIRecord = listView.getItemRecord(firstVisiblePos);
                if (itemRecord != null) {
                    int itemHeight = itemRecord.getHeight();

                    // 当前屏幕最上方，按倒下顺序计算的长度，到正在播放的view的头部
                    int diff = sumItemHeight(1, firstVisiblePos) - firstIRecord.getTop();
                    int barrier = sumItemHeight(1, position);
                    // The item counts as shown when less than a third is cut off at the top and at
                    // least four fifths are in view. For example, with diff 700, barrier 900 and
                    // itemHeight 300: 700 < 1000, and 700 + screen > 1140, so it is shown if the
                    // screen is taller than 440 px.
                    if (diff < barrier + itemHeight / 3 &&
                            diff + ScreenUtils.getScreenHeight(this) >
                                    barrier + itemHeight * 4 / 5) {
                        isHide = false;
                    }
                }
            }
        }
        return listView != null && isHide;
    }

    /**
     * 播放列表位置上的视频
     *
     * @param listPosition
     */
    private void playItemAt(int listPosition) {
        // listPosition counts the header, so positions below headerCount return without playing.
        if (videos != null && !videos.isEmpty() && listPosition <= videos.size()) {
            if (listView != null) {
                if (listPosition < headerCount || listPosition - headerCount > videos.size()) {
                    return;
                }
                // 播放视频
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                // getChildAt takes an index among the children currently laid out, so the list
                // position is made relative to the first visible one; an off-screen position gives
                // null and nothing plays.
                View view = listView.getChildAt(listPosition - firstVisiblePosition);
                if (view != null) {
                    HomeCustomVideoPlayer videoPlayer = (HomeCustomVideoPlayer) view.findViewById(R.id.custom_player);
                    player = videoPlayer;
                    View durationView = view.findViewById(R.id.tv_duration);
                    if (durationView != null) {
                        // The duration label is hidden while playing; hideComments shows it again.
                        durationView.setVisibility(View.GONE);
                    }
                    final VideoInfo videoInfo = videos.get(listPosition - headerCount);
                    if (videoInfo != null && videoPlayer != null) {
                        // The video URL is passed through the proxy cache server before setUp, and
                        // playback starts right away.
                        videoPlayer.setUp(MyApplication.getProxyCacheServer().getProxyUrl(videoInfo.getVideourl()), 0, videoInfo.getTitle(), videoInfo);
                        videoPlayer.startVideo();

                        videoPlayer.setVideoStatusListener(new HomeCustomVideoPlayer.HomeVideoStatusListener() {

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onVideoPause() {
                            }

                            @Override
                            public void onVideoResume() {
                            }

                            @Override
                            public void onVideoRelease() {
                                // Reports the video id and playPositionSeconds, the value that
                                // releasePlayback captured.
                                TrackManager.traceThreeParam(
                                        "video_autoplay",
                                        "param_videofrom",
                                        "catpage",
                                        "param_videoid",
                                        "" + videoInfo.getVideoid(),
                                        "param_videotime",
                                        "" + playPositionSeconds);
                            }

                        });

                        // Set only after a player was set up, so a failed lookup leaves
                        // playingPosition at -1.
                        playingPosition = listPosition;
                        /*重新获取评论*/
                        loadComments(videoInfo.getVideoid(), "0");
                    }
                }
            }
        }
    }

    /**
     * 延迟检查页面是否过期，过期则自动刷新
     */
    private void refreshIfExpired() {
        // Runs one second after a cached list is shown. If the page for this class id has expired,
        // it starts the list's refresh animation and repeats the steps of onRefresh, without the
        // tracking call and the refreshCount increment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PrefsUtil.isPageExpired(ClassifyVideoListActivity.this, "" + classId)) {
                    listView.startRefresh(); // 手动刷新，加载数据
                    releasePlayback();
                    loadMode = 1;
                    lastPlayedPosition = -1; // 重置播放位置
                    autoPlayEnabled = true;
                    PrefsUtil.markPageTime(ClassifyVideoListActivity.this, "" + classId);
                    loadVideoList(classId, "");
                }
            }
        }, 1 * 1000);
    }

    /**
     * 尝试自动播放视频
     */
    public void autoPlayIfAllowed() {
        // Autoplay happens only when AppCache reports isWifiConnected.
        if (AppCache.getInstance().isWifiConnected()) {
            // 播放视频
            if (listView != null && listView.getChildCount() != 0&&
                    /*开始尝试播放视频*/playingPosition==-1&&autoPlayEnabled) {
                // Cleared before the attempt, so a failed attempt is not retried until the next
                // refresh.
                autoPlayEnabled = false;
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                // At the top of a fresh list this plays list position 1, the first video under the
                // header. Otherwise it replays lastPlayedPosition; a value of -1 makes playItemAt
                // return without playing.
                if (lastPlayedPosition == -1 && firstVisiblePosition == 0) {
                    playItemAt(firstVisiblePosition + 1);
                } else {
                    playItemAt(lastPlayedPosition);
                }
            }
        }
    }

    @UiThread
    @Override
    public void onLoadFailed() {

    }

    /**
     * 请求失败：已有数据时提示网络无效，否则显示离线页
     */
    @UiThread
    @Override
    public void onNetworkError() {
        stopRefreshing();
        stopLoadingMore();
        // With videos already shown, only a toast appears and the list stays; with an empty list
        // the offline page is shown instead.
        if (videos != null && !videos.isEmpty()) {
            ToastUtil.showToastResId(this, R.string.network_invalid);
        } else {
            stateLayout.showOffline();
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        // Runs 200 ms later through the handler, so listView is checked again when the runnable
        // runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.stopRefresh();
                }
            }
        }, 200);
    }

    /**
     * 停止加载更多
     */
    private void stopLoadingMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.stopLoadMore();
                }
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending expiry check and the delayed stop calls, so none of them runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // refreshCount is reported through two tracking calls with the same class id.
        TrackManager.traceMapTwo(this, TrackManager.CAT_DETAIL_REFRESH, TrackManager.KEY_PARAM_TIMES,
                "" + refreshCount, TrackManager.KEY_PARAM_CATID, "" + classId);
        TrackManager.traceTwoParam(this, "cat_detail_refresh", TrackManager.KEY_PARAM_TIMES,
                "" + refreshCount, TrackManager.KEY_PARAM_CATID, "" + classId);
        releasePlayback();
        EventBus.getDefault().unregister(this);
        if (videoAdapter != null) {
            videoAdapter.unregister();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassifyReturnHolder classifyReturnHolder) {
        int videoId = classifyReturnHolder.getVideoId();
        // The event carries the id of the video played last, which is converted to its list
        // position before scrolling.
        int listPosition = videoAdapter.findPositionByVideoId(videoId);
        listView.setSelection(listPosition);
    }

    @Override
    public void onVideoListError(int loadedClassId) {
        stopRefreshing();
        stopLoadingMore();
    }

    @Override
    @UiThread
    public void onVideoListLoaded(GetVideoListRes result, int loadedClassId) {
        stopRefreshing();
        stopLoadingMore();

        // Only non-empty results are cached and shown; an empty page just stops the spinners and
        // leaves the list unchanged.
        if (result != null && !result.getData().isEmpty()) {
            videoListPresenter.cacheVideoList(result, classId);
            appendVideos(result);
        }
    }

    @Override
    public void onVideoCommentLoaded(int vid, VideoCommentRes response) {
        // Checking playingPosition and the video id drops comments that arrive after playback
        // stopped or moved to another item; a playingPosition of -1 fails the first test.
        if (playingPosition >= headerCount && playingPosition - headerCount <= videos.size()) {
            VideoInfo videoInfo = videos.get(playingPosition - headerCount); // 保证评论和正在播放的视频为同一视频
            if (videoInfo != null && videoInfo.getVideoid() == vid) { // 加载正在播放的评论数据
                showComments(playingPosition, response.getData());
            }
        }
    }

    @UiThread
    void showComments(int position, List<CommentInfo> data) {
        // Swaps the single comment for a scrolling marquee of the received comments. A position
        // that is not laid out gives a null view, and nothing changes.
        if (data != null && !data.isEmpty() && listView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(position - firstVisiblePosition);
            if (view != null) {
                View commentView = view.findViewById(R.id.single_comment);
                MarqueeView marqueeView = (MarqueeView) view.findViewById(R.id.marquee_comment);
                if (marqueeView != null) {
                    marqueeView.startWithListAndLayout(data);
                    marqueeView.setVisibility(View.VISIBLE);
                }
                if (commentView != null) { // 隐藏单条评论
                    commentView.setVisibility(View.GONE);
                }
            }
        }
    }

    @UiThread
    void hideComments(int position) {
        // Undoes showComments and also shows the duration label that playItemAt hid.
        if (listView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(position - firstVisiblePosition);
            if (view != null) {
                View commentView = view.findViewById(R.id.single_comment);
                MarqueeView marqueeView = (MarqueeView) view.findViewById(R.id.marquee_comment);
                if (marqueeView != null) {
                    marqueeView.stop();
                    marqueeView.setVisibility(View.GONE);
                }
                if (commentView != null) { // 显示单条评论
                    commentView.setVisibility(View.VISIBLE);
                }
                // 显示时长
                View durationView = view.findViewById(R.id.tv_duration);
                if (durationView != null) {
                    durationView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @UiThread
    void appendVideos(GetVideoListRes result) {
        if (listView != null) {
            // Refresh puts the new page in front of the current videos; load more appends it and
            // keeps the result for the next cursor. Any other loadMode adds nothing, but the
            // content is still shown.
            if (loadMode == 1) { // 刷新
                videos.addAll(0, result.getData());
            } else if (loadMode == 2) { // 加载更多
                videoListRes = result; // 保存本次结果，用于加载更多
                videos.addAll(videoListRes.getData());
            }

            stateLayout.showContent();
            // The adapter is built once around the videos list; later pages only notify it.
            if (videoAdapter == null) {
                videoAdapter = new VideoListAdapter2(this, videos);
                videoAdapter.setCatPage(classId);
                listView.setAdapter(videoAdapter);
            } else {
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 滚动停止后自动播放可见的视频
     */
    private void autoPlayVisibleItem() {
        // Runs only while nothing is playing. Example with positions 5 to 8 visible: lastPlayed 3
        // plays 6 if 5 is hidden, else 5. lastPlayed 12 plays 7 if 8 is hidden, else 8. lastPlayed
        // 6 replays 6 if it is shown; if hidden, it plays 7 (last minus one), or first plus one
        // when lastPlayed equals the first visible position.
        if (listView != null &&
                AppCache.getInstance().isWifiConnected() &&
                /*自动轮播播放时允许*/
                playingPosition == -1) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();

            /**
             * 三种情况
             * 1) 最近一次播放位置在可见列表上方，lastPlayedPosition < firstVisiblePosition
             * 2) 最近一次播放位置在可见列表下方，lastPlayedPosition > lastVisiblePosition
             * 3) 其他情况，播放可见列表
             */


            // 从下往上播放
            if (lastPlayedPosition < firstVisiblePosition) {
                if (isItemHidden(firstVisiblePosition)) {
                    playItemAt(firstVisiblePosition + 1);
                } else if (firstVisiblePosition < headerCount) {
                    playItemAt(firstVisiblePosition + 1);
                } else {
                    playItemAt(firstVisiblePosition);
                }
            } else if (lastPlayedPosition > lastVisiblePosition) { // 从上往下播放
                if (isItemHidden(lastVisiblePosition)) {
                    // Skipped when the item above would be the header.
                    if (lastVisiblePosition - 1 >= headerCount) {
                        playItemAt(lastVisiblePosition - 1);
                    }
                } else {
                    playItemAt(lastVisiblePosition);
                }
            } else { // 正常下方滑动或其他模式
                if (isItemHidden(lastPlayedPosition)) {
                    if (lastPlayedPosition == firstVisiblePosition) {
                        playItemAt(firstVisiblePosition + 1);
                    } else {
                        playItemAt(lastVisiblePosition - 1);
                    }
                } else {
                    playItemAt(lastPlayedPosition);
                }

            }
        }
    }

    /**
     * 释放正在播放的视频
     */
    public void releasePlayback() {

        // 释放视频和动画
        if (player != null) {
            // Read before releaseAllVideos, so playPositionSeconds holds the position reached
            // before the release; player itself stays assigned.
            playPositionSeconds = player.getCurrentPositionWhenPlaying() / 1000;
        }
        JCVideoPlayer.releaseAllVideos();
        if (playingPosition != -1) {
            hideComments(playingPosition);
            lastPlayedPosition = playingPosition; // 更新最近一次播放的位置记录
            // Going back to -1 lets either autoplay path pick a new item.
            playingPosition = -1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the video and records its position in lastPlayedPosition.
        releasePlayback();
    }

    /**
     * Bound to the back view in the subclass's onViewChanged.
     */
    void onBackClick() {
        super.onBackPressed();
    }
}
