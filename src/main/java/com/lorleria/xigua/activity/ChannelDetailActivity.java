/*
 * Channel detail screen: loadData shows a loading state and asks the presenter for the channel.
 * onChannelDetailLoaded fills the header and the first page of videos, and load-more requests
 * append later pages to both videoList and the adapter. Tapping follow updates the button and
 * count at once, posts a ChannelHolder event and sends the request; on failure the saved values
 * and the event are restored. A follow tap without login opens the login screen with request 272,
 * and a RESULT_OK return repeats the tap. Clicking a video opens the player with up to 20 videos
 * from the clicked one onward. A ChannelReturnHolder event scrolls the list back to a video.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.adapter.VideoAdapter;
import com.lorleria.xigua.event.ChannelHolder;
import com.lorleria.xigua.event.ChannelReturnHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelDetailRes;
import com.lorleria.xigua.net.data.ChannelInfo;
import com.lorleria.xigua.net.data.FollowChannelParam;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.presenter.ChannelDetailPresenter;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.ui.AppBarStateChangeListener;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.ui.dialog.ShareDialog;
import com.lorleria.xigua.utils.CountFormatter;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.ChannelDetailView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 频道详情页面
 */
public class ChannelDetailActivity extends BaseActivity implements ChannelDetailView {

    ImageView backButton;
    ImageView shareButton;
    ImageView channelBgImage;

    ImageView channelIcon;
    TextView channelNameText;
    TextView channelDescText;
    TextView followCountText;
    TextView followButton;
    TextView videoCountText;
    TextView titleText;

    AppBarLayout appBarLayout;

    StatefulLayout statefulLayout;

    RecyclerView recyclerView;

    /**
     * Receives every page the presenter delivers; items are only ever appended after the first
     * page.
     */
    private VideoAdapter adapter;
    private ChannelInfo channelInfo;

    private ShareDialog shareDialog;

    private ChannelDetailPresenter presenter;
    /**
     * Set from the first-page response and grown by each later page; buildPlayList and
     * indexOfVideo read from it.
     */
    private List<VideoInfo> videoList;

    /**
     * Index of the last clicked video in videoList; indexOfVideo starts its search here.
     */
    private int currentIndex;

    @Override
    protected void initView() {
        // The presenter gets this activity both as its context and, through setView, as the view
        // that receives its callbacks.
        presenter = new ChannelDetailPresenter(this);
        presenter.setView(this);
        adapter = new VideoAdapter();

        // 设置事件监听
        adapter.setListener(new VideoAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(int videoId, String traceID) {
                startVideoDetail(videoId, traceID);
            }
        });

        recyclerView.setAdapter(adapter);
        statefulLayout.setOnRefreshListener(new StatefulLayout.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Registered once when initCommon runs; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 启动播放页
     *
     * @param videoId id
     */
    private void startVideoDetail(int videoId, String traceId) {
        // 埋点 --> 进入播放页
        TrackManager.traceMap(ChannelDetailActivity.this, TrackManager.VIDEO_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "ch_detail_page");
        // 埋点 --> 视频点击
        TrackManager.traceTwoParam(ChannelDetailActivity.this, "video_click",
                "param_videoid", String.valueOf(videoId), "param_videofrom", "channeldetail");
        // Both keys are set to "other" before the player opens.
        PrefsUtil.putValue(this, "key_video_detail_join", "other");
        PrefsUtil.putValue(this, "key_video_view", "other");
        Intent intent = VideoDetailActivity_.intent(ChannelDetailActivity.this).get();
        intent.putExtra("video_id", videoId);
        intent.putExtra("trace_id", traceId);
        // 传递播放列表
        List<VideoInfo> playList = buildPlayList(videoId);
        intent.putParcelableArrayListExtra("video_list", (ArrayList<? extends Parcelable>) playList);
        intent.putExtra("video_detail_from", "video_detail_from_channel");

        // 播放视频
        startActivity(intent);
    }

    /**
     * Finds the clicked video and copies up to 20 items from that index. Example: 50 videos with
     * the click at index 45 give items 45 to 49 (5 items); a click at index 10 gives items 10 to
     * 29. If the id is not found, currentIndex keeps its previous value. An empty list returns
     * null.
     */
    private List<VideoInfo> buildPlayList(int videoId) {
        if (!videoList.isEmpty()) {
            List<VideoInfo> tempList = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                if (videoId == videoList.get(i).getVideoid()) {
                    currentIndex = i;
                    break;
                }
            }
            for (int j = currentIndex; j < videoList.size(); j++) {
                tempList.add(videoList.get(j));
                // Caps the play list at 20 entries.
                if (tempList.size() >= 20) {
                    break;
                }
            }
            return tempList;
        }
        return null;
    }

    /**
     * Searches only from currentIndex forward and returns 0 when nothing matches. Example: with
     * currentIndex 10, a video at index 5 is not found, so the result is 0 and the list scrolls to
     * the top.
     */
    public int indexOfVideo(int videoId) {
        for (int i = currentIndex; i < videoList.size(); i++) {
            if (videoList.get(i).getVideoid() == videoId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    @UiThread
    public void onChannelDetailLoaded(ChannelDetailRes data) {
        // The subclass posts this call to the main thread before it runs.
        statefulLayout.showContent();
        adapter.loadMoreComplete();
        channelInfo = data.getData().getChanneldetail();
        videoList = data.getData().getVideolist();

        if (videoList != null) {
            // A first page shorter than AppPaths.PAGE_SIZE is taken as the last page, so
            // loadMoreEnd stops further load-more requests.
            if (videoList.size() < AppPaths.PAGE_SIZE) {
                adapter.loadMoreEnd(true);
            }
            adapter.addData(videoList);
        }
        // isfocus 1 means the user follows the channel; any other value shows the follow state.
        if (channelInfo.getIsfocus() == 1) {
            followButton.setSelected(true);
            followButton.setText(R.string.had_followed);
        } else {
            followButton.setSelected(false);
            followButton.setText(R.string.follow);
        }
        if (!TextUtils.isEmpty(channelInfo.getChannelicon())) {
            // The icon loads only for a non-empty URL; the blurred background is requested with
            // the same URL either way.
            ImageLoader.getInstance().loadUrlWithPlaceholderAndError(this, channelInfo.getChannelicon(), channelIcon, R.drawable.channel_136, R.drawable.channel_136);
        }
        ImageLoader.getInstance().loadBlurredImage(this, channelInfo.getChannelicon(), channelBgImage, 14);
        channelDescText.setText(channelInfo.getChanneldesc());
        // A count of zero is shown as the literal "0" without going through CountFormatter.
        if (channelInfo.getFocusnum() == 0) {
            followCountText.setText(String.format(getString(R.string.had_follower_count), "0"));
        } else {
            followCountText.setText(String.format(getString(R.string.had_follower_count), CountFormatter.formatCount(this, channelInfo.getFocusnum())));
        }
        channelNameText.setText(channelInfo.getChannelname());
        titleText.setText(channelInfo.getChannelname());
        videoCountText.setText(String.format(getString(R.string.format_num_video), channelInfo.getCount_video()));
    }

    @Override
    @UiThread
    public void onChannelVideosLoaded(List<VideoInfo> videos) {
        // A null page is taken as the end of the list.
        if (videos != null) {
            videoList.addAll(videos);
            adapter.addData(videos);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    protected void initEvents() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The title shows only when the bar is fully collapsed and hides in both the
                // expanded and in-between states.
                if (state == State.EXPANDED) {
                    //展开状态
                    titleText.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    titleText.setVisibility(View.GONE);
                }
            }
        });

        // The load-more listener is tied to recyclerView, which initView has already given its
        // adapter.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 埋点，详情页的加载更多
                TrackManager.trace(ChannelDetailActivity.this, TrackManager.MORE_CHANNEL_CLICK);
                presenter.loadMore();
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        statefulLayout.showLoading();
        presenter.loadChannel();
    }

    void onFollowClick() {//频道关注/取消关注
        // Without a logged-in user, the login screen opens with request 272 and nothing else
        // changes. onActivityResult calls this method again on RESULT_OK.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = LoginActivity_.createIntentBuilder(this).get();
            startActivityForResult(intent, 272);
            PrefsUtil.putValue(this, "key_register", "follow");
            TrackManager.traceMap(ChannelDetailActivity.this, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "ch_detail_page");
            return;
        }
        FollowChannelParam param = new FollowChannelParam(this);
        param.setChannelid(channelInfo.getChannelid());
        // Snapshot of the button and channel state, restored if the request fails.
        final boolean wasSelected = followButton.isSelected();
        final int oldIsfocus = channelInfo.getIsfocus();
        final int oldFocusnum = channelInfo.getFocusnum();
        // The button's selected state picks the operation. Example: a followed channel with 9
        // followers switches to 8 with isfocus 0 and oper 0; a failed request puts back 9 and 1.
        if (followButton.isSelected()) {
            // 取消关注
            TrackManager.traceMap(ChannelDetailActivity.this, TrackManager.UNFOLLOW_CHANNEL_CLICK, TrackManager.KEY_UNFOLLOW_PAGES, "ch_detail_page");
            param.setOper(0);// opertate 0:取消频道关注 1:频道关注
            followButton.setSelected(false);
            followButton.setText(R.string.follow);
            channelInfo.setFocusnum(channelInfo.getFocusnum() - 1);
            channelInfo.setIsfocus(0);
        } else {
            // 关注
            TrackManager.traceMap(ChannelDetailActivity.this, TrackManager.FOLLOW_CHANNEL_CLICK, TrackManager.KEY_FOLLOW_PAGES, "ch_detail_page");
            param.setOper(1);
            followButton.setSelected(true);
            followButton.setText(R.string.had_followed);
            channelInfo.setFocusnum(channelInfo.getFocusnum() + 1);
            channelInfo.setIsfocus(1);
        }
        followCountText.setText(String.format(getString(R.string.had_follower_count), CountFormatter.formatCount(this, channelInfo.getFocusnum())));
        // The holder wraps the same channelInfo object, so the second post after a rollback
        // carries the restored values.
        final ChannelHolder holder = new ChannelHolder(channelInfo);
        EventBus.getDefault().post(holder);
        ApiClient.getInstance().followChannel(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                // Success is decided by OperRes.succeeded; a success leaves the new state as it
                // is.
                if (!OperRes.succeeded(resultCode, data)) {
                    followButton.setSelected(wasSelected);
                    followButton.setText(wasSelected ? R.string.had_followed : R.string.follow);
                    channelInfo.setIsfocus(oldIsfocus);
                    channelInfo.setFocusnum(oldFocusnum);
                    followCountText.setText(String.format(getString(R.string.had_follower_count), CountFormatter.formatCount(ChannelDetailActivity.this, channelInfo.getFocusnum())));
                    EventBus.getDefault().post(holder);
                }
            }
        });
    }

    @Override
    public void onSocketTimeout() {
        // Shows the error state; its refresh listener, set in initView, calls loadData again.
        statefulLayout.showError();
    }

    void onBackClick() {
        finish();
    }

    void onShareClick() {
        // The dialog is created and titled once, then reused for later shares.
        if (shareDialog == null) {
            shareDialog = new ShareDialog();
            shareDialog.setmTitle(getString(R.string.share_channel));
        }
        shareDialog.show(getSupportFragmentManager(), "share_channel", channelInfo);
    }

    @UiThread
    @Override
    public void onNoMoreVideos() {
        adapter.loadMoreEnd(true);
    }

    @UiThread
    @Override
    public void onLoadMoreFailed() {
        adapter.loadMoreFail();
        ToastUtil.showToastResId(this, R.string.load_error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChannelReturnHolder holder) {
        // Scrolls to the reported video's position, or to the top when indexOfVideo finds nothing.
        int index = indexOfVideo(holder.getVideoId());
        recyclerView.scrollToPosition(index);
    }

    @Subscribe
    public void onEvent(ChannelHolder holder) {

    }

    /**
     * 登录成功返回后继续关注操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share dialog first, if one exists, before request 272 is
        // checked.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 272:
                if (resultCode == RESULT_OK) {
                    onFollowClick();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
