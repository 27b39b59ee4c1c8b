/*
 * Runs a paged feed of DynamicItem entries from LikeFollowPresenter in an XListView, under a
 * LikeHeadView that shows the follow entries taken from each response. onResume chooses the load:
 * a first request when logged in with no items, an expiry check when items exist, and a clear when
 * logged out. Refresh and load-more page through the response cursor, and page 1 replaces items.
 * On Wi-Fi, the list plays in place the video row that is mostly on screen, using playingPosition
 * and lastPlayPosition to track the current and previous rows. EventBus events keep the header's
 * follow states current and scroll to a returned video.
 */
package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.FollowPageActivity_;
import com.lorleria.xigua.activity.HomeActivity;
import com.lorleria.xigua.adapter.LikeAdapter;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.event.ChannelHolder;
import com.lorleria.xigua.event.LikeReturnHolder;
import com.lorleria.xigua.event.UserFollowHolder;
import com.lorleria.xigua.net.data.ChannelListInfo;
import com.lorleria.xigua.net.data.DynamicItem;
import com.lorleria.xigua.net.data.DynamicRes;
import com.lorleria.xigua.net.data.LikeFollowInfo;
import com.lorleria.xigua.net.data.UserListInfo;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.presenter.DynamicContract;
import com.lorleria.xigua.presenter.LikeFollowPresenter;
import com.lorleria.xigua.ui.HomeCustomVideoPlayer;
import com.lorleria.xigua.ui.LikeHeadView;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.DynamicView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeFragment extends BaseFragment implements DynamicView {

    private static final String TAG = LikeFragment.class.getSimpleName();
    private Context context;
    /**
     * The list given to the adapter; every load changes it in place.
     */
    private List<DynamicItem> items;
    XListView listView;
    NetworkInvalidLayout networkLayout;
    View blankLayout, loginLayout, loadingLayout;
    ImageView emptyImage;
    /**
     * Latest response; its cursor drives load-more, and onResume clears it on logout.
     */
    private DynamicRes dynamicRes;
    private LikeAdapter adapter;
    private DynamicContract presenter;
    private LikeHeadView headView;
    /**
     * Follow entries shown in the header; the event handlers change them in place and set the
     * header again.
     */
    private List<LikeFollowInfo> followList;
    /**
     * Player of the row that last started, read by releaseVideo for the play time.
     */
    private HomeCustomVideoPlayer videoPlayer;
    /**
     * playingPosition and lastPlayPosition use -1 for "none". playedSeconds holds seconds, taken
     * when a video is released. headerCount is the number of list rows before the first item.
     */
    private int playedSeconds, page = 1, playingPosition = -1, lastPlayPosition = -1, headerCount = 2, refreshCount = 0;
    /**
     * autoPlayEnabled lets resumePlayback start one video; it is cleared on use and set again by
     * refresh or setAutoPlayEnabled.
     */
    private boolean autoPlayEnabled = true, headDataAbsent = true;
    private Handler handler = new Handler();

    public LikeFragment() {
        items = new ArrayList<DynamicItem>();
    }

    @Override
    protected void initPresenter() {
        context = getContext();
        presenter = new LikeFollowPresenter(context);
        presenter.attachView(this);
        EventBus.getDefault().register(this);
    }

    /**
     * 加载用户动态
     */
    public void reloadData() {
        page = 1;
        // The cursor sent depends on whether anything has been loaded yet: "" while items is
        // empty, "0" once it holds data.
        String cursor = items.isEmpty() ? "" : "0";
        requestData(cursor);
    }

    @Override
    protected void initViews() {
        // Added here, before updateAdapter or refreshEmptyView sets the adapter.
        headView = new LikeHeadView(context);
        listView.addHeaderView(headView);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // refreshCount counts both refresh and load-more pulls and is reported in
                // onDestroy.
                refreshCount += 1;
                // releaseVideo copies playingPosition into lastPlayPosition, so lastPlayPosition
                // is reset after it, letting autoplay start again from the top.
                releaseVideo();
                page = 1;
                autoPlayEnabled = true;
                lastPlayPosition = -1;
                // Stamps the page time that checkLikePageRefresh later checks with
                // PrefsUtil.isPageExpired.
                PrefsUtil.markPageTime(getActivity(), "like_page");
                requestData("0");
            }

            @Override
            public void onLoadMore() {
                refreshCount += 1;
                // Without a response there is no cursor, so only the footer is closed; the pull is
                // still counted.
                if (dynamicRes == null) {
                    stopLoadMoreDelayed();
                    return;
                }
                page++;
                PrefsUtil.markPageTime(getActivity(), "like_page");
                requestData(dynamicRes.getContext());
            }
        });
        listView.setXListViewScrollListener(new XListView.IXListViewScrollListener() {
            @Override
            public void onHeadOut() {

            }

            @Override
            public void onCheckItemOut() {
                // Playback is left alone while a pull refresh or pull load is in progress.
                if (listView != null && !listView.isPullRefreshing() && !listView.isPullLoading()) {
                    // This runs first, so a row started here is checked for visibility in the same
                    // pass.
                    resumePlayback();
                    // isItemMostlyHidden returns true when the row is NOT adequately on screen, so this
                    // releases the player once its row scrolls out.
                    if (-1 != playingPosition && isItemMostlyHidden(playingPosition)) {
                        releaseVideo();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
                if (listView != null && !listView.isPullRefreshing() && !listView.isPullLoading()) {
                    switch (state) {
                        // A row is picked only when scrolling comes to rest.
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            autoPlayCheck();
                            break;
                        default:
                            break;
                    }
                }
            }

        });
        networkLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                networkLayout.setVisibility(View.GONE);
                setLoadingVisible(true);
                page = 1;
                requestData("0");
            }
        });
    }

    /**
     * Sums the recorded row heights for positions start to end-1, with rows that have no record
     * adding 0. For example, heights 100 and 200 at positions 1 and 2 give getItemsHeight(1, 3) =
     * 300.
     */
    private int getItemsHeight(int start, int end) {
        int height = 0;
        for (int i = start; i < end; i++) {
            XListView.ItemRecord record = listView.getItemRecord(i);
            if (null != record) {
                height += record.getHeight();
            }
        }
        return height;
    }

    /**
     * Puts rows into one content coordinate starting at position 1: top is the scroll offset and
     * bottom is that offset plus the list height. A row counts as shown only if top is above its
     * middle and bottom is below the point 4/5 of the way down it. Example: rows 1–2 total 300,
     * first visible row 3 is 400 high with top −50, and the list is 800 high, giving top 350 and
     * bottom 1150. Row 4 then starts at 700 and is 500 high, so 950 and 1100 both fall inside and
     * it is shown.
     */
    private boolean isItemMostlyHidden(int visiblePosition) {
        boolean hidden = false;
        if (listView != null) {
            // Positions outside the visible range stay hidden; a null listView returns false
            // instead.
            hidden = true;
            int firstVisible = listView.getFirstVisiblePosition();
            int lastVisible = listView.getLastVisiblePosition();
            if (visiblePosition >= firstVisible && visiblePosition <= lastVisible) {
                XListView.ItemRecord itemRecord = listView.getItemRecord(visiblePosition);
                XListView.ItemRecord firstItemRecord = listView.getItemRecord(firstVisible);
                if (null != itemRecord) {
                    int itemHeight = itemRecord.getHeight();
                    int top = getItemsHeight(1, firstVisible) - firstItemRecord.getTop();
                    int bottom = top + listView.getHeight();
                    int startViewY = getItemsHeight(1, visiblePosition) + itemHeight / 2;
                    int bottomViewY = getItemsHeight(1, visiblePosition) + itemHeight * 4 / 5;
                    if (top < startViewY && bottom > bottomViewY) {
                        hidden = false;
                    }
                }
            }
        }
        return hidden;
    }

    /**
     * visiblePosition counts list rows including the headerCount rows, so with headerCount 2,
     * position 5 is items.get(3). Positions below headerCount or past the last item do nothing.
     */
    private void autoPlayItem(int visiblePosition) {
        if (items == null || items.isEmpty())
            return;
        if (visiblePosition - headerCount >= items.size())
            return;
        if (null != listView && visiblePosition >= headerCount) {
            if (visiblePosition - headerCount > items.size()) {
                return;
            }
            DynamicItem item = items.get(visiblePosition - headerCount);
            if (item.getItemType() == DynamicItem.VIDEO_DYNAMIC) {
                final VideoInfo videoinfo = item.getVideoinfo();
                if (null != videoinfo) {
                    int firstVisiblePosition = listView.getFirstVisiblePosition();
                    // getChildAt counts from the first visible row, so position 7 with first
                    // visible 5 is child 2; an off-screen row gives null and nothing plays.
                    int wantedChild = visiblePosition - firstVisiblePosition;
                    View view = listView.getChildAt(wantedChild);
                    if (null != view) {
                        videoPlayer = (HomeCustomVideoPlayer) view.findViewById(R.id.custom_player);
                        // The row's duration label is hidden once auto-play starts on it.
                        View view_duration = view.findViewById(R.id.tv_duration);
                        if (null != view_duration) {
                            view_duration.setVisibility(View.GONE);
                        }
                        if (null != videoPlayer) {
                            // The video URL is passed through the application's proxy cache server
                            // before setUp.
                            videoPlayer.setUp(MyApplication.getProxyCacheServer().getProxyUrl(videoinfo.getVideourl()), 0, videoinfo.getTitle(), videoinfo);
                            videoPlayer.startVideo();
                            videoPlayer.setVideoStatusListener(new HomeCustomVideoPlayer.HomeVideoStatusListener() {
                                @Override
                                public void onVideoResume() {

                                }

                                @Override
                                public void onVideoPause() {

                                }

                                @Override
                                public void onVideoComplete() {

                                }

                                @Override
                                public void onVideoRelease() {
                                    // playedSeconds was stored by releaseVideo before it released
                                    // the players, so it reflects where playback stopped.
                                    TrackManager.traceThreeParam("video_autoplay", "param_videofrom", "likepage",
                                            "param_videoid", videoinfo.getVideoid() + "", "param_videotime", playedSeconds + "");
                                }
                            });
                            // playingPosition is set only when a player view was found; every
                            // other path leaves it -1, so autoplay can try again.
                            playingPosition = visiblePosition;
                        }
                    }
                }
            }
        }
    }

    private void stopRefreshDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.stopRefresh();
                }
            }
        }, 200);
    }

    private void stopLoadMoreDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.stopLoadMore();
                }
            }
        }, 200);
    }

    /**
     * 进入视频标签之后自动播放视频
     */
    private void autoPlayCheck() {
        // Runs only on Wi-Fi and when nothing is playing, choosing by where lastPlayPosition lies
        // against the visible range. If it is before the range, the first row plays, or the next
        // one if the first is mostly hidden or a header. If it is after the range, the last row
        // plays, or the one before it. If it is inside the range, the old row plays again unless
        // it is mostly hidden. At the top with nothing played yet, this calls autoPlayItem(1),
        // which is below headerCount and does nothing.
        if (listView != null && AppCache.getInstance().isWifiConnected() && playingPosition == -1) {
            //可视区域内的第一个Item位置和最后一个位置
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            if (lastPlayPosition < first) {
                //是否能完整显示，若不能，播放后面一个
                if (isItemMostlyHidden(first)) {
                    autoPlayItem(first + 1);
                } else {
                    if (first < headerCount) {
                        autoPlayItem(first + 1);
                    } else {
                        autoPlayItem(first);
                    }
                }
            } else if (lastPlayPosition > last) {
                if (isItemMostlyHidden(last)) {
                    if (last - 1 >= headerCount) {
                        autoPlayItem(last - 1);
                    }
                } else {
                    autoPlayItem(last);
                }
            } else {
                //上一次播放过的位置是否能完整显示
                if (isItemMostlyHidden(lastPlayPosition)) {
                    // A mostly hidden old row at the top edge gives way to the next row; anywhere
                    // else, to the row before the last.
                    if (lastPlayPosition == first) {
                        autoPlayItem(first + 1);
                    } else {
                        autoPlayItem(last - 1);
                    }
                } else {
                    autoPlayItem(lastPlayPosition);
                }
            }
        }
    }

    @Override
    public void onDynamicEmpty() {
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        refreshEmptyView();
    }

    @UiThread
    void refreshEmptyView() {
        // On page 1 an empty response clears items; on later pages the loaded rows stay and the
        // blank panel stays hidden.
        if (page == 1) {
            items.clear();
            if (adapter == null) {
                adapter = new LikeAdapter(context, items);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        if (items == null || items.isEmpty()) {
            setBlankVisible(true);
        } else {
            setBlankVisible(false);
        }
    }

    @Override
    public void onDynamicLoaded(DynamicRes res) {
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        // A null result keeps the header's previous entries.
        if (presenter.convertDynamic(res) != null) {
            followList = presenter.convertDynamic(res);
            headView.setData(followList);
            headDataAbsent = false;
        }
        dynamicRes = res;
        //空的动态item不显示
        List<DynamicItem> data = dynamicRes.getData();
        // Removing in place shifts later entries left, so i steps back: [A, U, U, B] becomes [A,
        // B] without skipping the second U. This changes the list inside dynamicRes, which
        // updateAdapter then adds to items.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == DynamicItem.UNKNOWN_DYNAMIC) {
                data.remove(i);
                i--;
            }
        }
        updateAdapter();
    }

    @UiThread
    void updateAdapter() {
        if (listView != null) {
            // Page 1 replaces and later pages append: with 10 rows shown and 10 arriving, a
            // refresh leaves 10 and a load-more leaves 20.
            if (page == 1) {
                items.clear();
            }
            if (this.dynamicRes != null) {
                items.addAll(this.dynamicRes.getData());
            }
            if (adapter == null) {
                adapter = new LikeAdapter(context, items);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (null != items && items.isEmpty()) {
                setBlankVisible(true);
            } else {
                setBlankVisible(false);
            }
        }
    }

    @UiThread
    void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @UiThread
    void setBlankVisible(boolean visible) {
        if (visible) {
            blankLayout.setVisibility(View.VISIBLE);
        } else {
            blankLayout.setVisibility(View.GONE);
        }
    }

    @UiThread
    void requestData(String cursor) {
        // The first argument is fixed at 0; only the cursor differs between first and later pages.
        presenter.loadDynamics(0, cursor);
    }

    @Override
    public void onLoadFailed() {
        setLoadingVisible(false);
        stopLoadMoreDelayed();
        stopRefreshDelayed();
    }

    @Override
    public void onNetworkError() {
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        // With rows loaded only a toast appears; with none, the full network panel replaces the
        // list.
        if (null != items && !items.isEmpty()) {
            ToastUtil.showToastText(context, getString(R.string.str_err_network));
        } else {
            networkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading is started from onResume instead of here.
     */
    @Override
    protected void onLazyLoad() {

    }

    /**
     * Records the tap before opening the follow page.
     */
    void openFollowPage() {
        TrackManager.trace(context, TrackManager.LIKEPAGE_BARICON);
        Intent intent = FollowPageActivity_.intent(this).get();
        startActivity(intent);
    }


    /**
     * 恢复视频播放
     */
    public void resumePlayback() {
        // Starts at most one video each time autoPlayEnabled is set, clearing the flag before
        // playing. With nothing played yet and the list at the top, position 2 is the first item
        // after the headerCount rows. With nothing played and the list scrolled, autoPlayItem(-1)
        // does nothing.
        if (AppCache.getInstance().isWifiConnected()) {
            if (null != listView && playingPosition == -1 && autoPlayEnabled) {
                autoPlayEnabled = false;
                int first = listView.getFirstVisiblePosition();
                if (lastPlayPosition == -1 && first == 0) {
                    autoPlayItem(2);
                } else {
                    autoPlayItem(lastPlayPosition);
                }
            }
        }
    }

    /**
     * 释放视屏
     */
    public void releaseVideo() {
        if (null != videoPlayer) {
            // Milliseconds become whole seconds: 12,345 ms gives 12.
            playedSeconds = videoPlayer.getCurrentPositionWhenPlaying() / 1000;
        }
        JCVideoPlayer.releaseAllVideos();
        // lastPlayPosition changes only when something was playing, so repeated releases keep the
        // last row that actually played.
        if (null != listView && playingPosition != -1) {
            lastPlayPosition = playingPosition;
            playingPosition = -1;
        }
    }

    public void setAutoPlayEnabled(boolean enabled) {
        this.autoPlayEnabled = enabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 257:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean dynamicNeedRefresh = data.getBooleanExtra("dynamic_need_refresh", false);
                    if (dynamicNeedRefresh) {
                    }
                }
                break;
            case 273:
                ((HomeActivity) getActivity()).reloadLikeTab();
                break;
            default:
                break;
        }
    }

    /**
     * 检查"喜欢"页面是否需要刷新
     */
    public void checkLikePageRefresh() {
        // After 1 s, repeats the pull-refresh reset only if the stamped page time has expired.
        // startRefresh shows the header, and unlike a user pull this does not add to refreshCount.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PrefsUtil.isPageExpired(getActivity(), "like_page")) {
                    listView.startRefresh();
                    releaseVideo();
                    page = 1;
                    autoPlayEnabled = true;
                    lastPlayPosition = -1;
                    PrefsUtil.markPageTime(getActivity(), "like_page");
                    requestData("0");
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed stops and the expiry check are dropped first, so none of them runs
        // against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        // Reports how many refresh and load-more pulls happened while the fragment lived.
        TrackManager.traceMap(context, TrackManager.LIKEPAGE_LOAD, TrackManager.KEY_PARAM_TIMES, "" + refreshCount);
        releaseVideo();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (adapter != null)
            adapter.unregister();
    }

    @Subscribe
    public void onEvent(UserFollowHolder userFollowHolder) {
        // Runs on the posting thread and calls headView.setData there. Entries without user info
        // are skipped, and each matching user takes the event's followState.
        if (followList != null) {
            for (int i = 0; i < followList.size(); i++) {
                LikeFollowInfo likeFollowInfo = followList.get(i);
                UserListInfo userInfo = likeFollowInfo.getUserinfo();
                if (userInfo == null)
                    continue;
                if (userInfo.getUserinfo().getUserid() == userFollowHolder.getUserId()) {
                    likeFollowInfo.getUserinfo().setIsfocus(userFollowHolder.getFollowState());
                }
            }
            headView.setData(followList);
        }
    }

    @Subscribe
    public void onEvent(ChannelHolder channelHolder) {
        // Channels are matched by ID and take the focus value of the event's channel.
        if (channelHolder != null && followList != null) {
            for (int i = 0; i < followList.size(); i++) {
                LikeFollowInfo likeFollowInfo = followList.get(i);
                ChannelListInfo channelinfo = likeFollowInfo.getChannelinfo();
                if (channelinfo == null) {
                    continue;
                }
                if (channelinfo.getChannelid() == channelHolder.channel.getChannelid()) {
                    channelinfo.setIsfocus(channelHolder.channel.getIsfocus());
                }
            }
            headView.setData(followList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeReturnHolder likeReturnHolder) {
        // MAIN thread mode is needed because this handler moves the list selection.
        int videoId = likeReturnHolder.getVideoId();
        int position = adapter.indexOfVideo(videoId);
        listView.setSelection(position + 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses, and a playing row becomes lastPlayPosition.
        releaseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in with no items, the first request uses cursor "", the same value
        // reloadData uses for an empty list; otherwise only the delayed expiry check runs.
        if (UserManager.getInstance().isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
            if (items.isEmpty()) {
                setLoadingVisible(true);
                page = 1;
                PrefsUtil.markPageTime(getActivity(), "like_page");
                requestData("");
            } else {
                checkLikePageRefresh();
            }
        } else {
            // When logged out, the login panel shows and data is dropped; clearing dynamicRes
            // makes load-more do nothing until the next response.
            loginLayout.setVisibility(View.VISIBLE);
            dynamicRes = null;
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
