/*
 * Shows one gather: its header, its collect state and a paged list of its videos, and opens a
 * video's detail screen with a playlist cut from the loaded list. The presenter is asked for pages
 * through loadFirstPage and loadNextPage, and this class takes results through its
 * GatherDetailView methods. A first page replaces gatherInfo and videos and fills the header;
 * later pages append to videos and the adapter. videos and currentIndex are shared by
 * buildPlaylist and indexOfVideo, while gatherInfo is shared by the header, toggleCollect and
 * showShareDialog. The EventBus registration made in initView is undone in onDestroy.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.adapter.GatherDetailAdapter;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.event.GatherHolder;
import com.lorleria.xigua.event.GatherReturnHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CollectGatherParam;
import com.lorleria.xigua.net.data.GatherDetailRes;
import com.lorleria.xigua.net.data.GatherInfo;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.presenter.GatherDetailPresenter;
import com.lorleria.xigua.ui.AppBarStateChangeListener;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.ui.dialog.ShareDialog;
import com.lorleria.xigua.utils.ActivityTransitionUtils;
import com.lorleria.xigua.utils.CountFormatter;
import com.lorleria.xigua.utils.EasyTransitionOptions;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.GatherDetailView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GatherDetailActivity extends BaseActivity implements GatherDetailView{

    TextView nameView;

    TextView collectButton;

    TextView videoCountView;

    RecyclerView recyclerView;

    StatefulLayout statefulLayout;

    TextView titleView;

    TextView descView;

    ImageView bgView;

    ImageView backButton;

    TextView followCountView;

    AppBarLayout appBar;

    ImageView iconView;

    ImageView shareButton;

    private GatherDetailPresenter presenter;
    private GatherDetailAdapter adapter;

    private GatherInfo gatherInfo;
    private ShareDialog shareDialog;

    private List<VideoInfo> videos;
    /**
     * Index into videos where the last opened video was found. It starts at 0, is set only by
     * buildPlaylist, and is also where indexOfVideo begins its search.
     */
    private int currentIndex;

    /**
     * Records the entry source in tracking and prefs, then starts VideoDetailActivity_ with the
     * clicked id, its trace id and a playlist of up to 20 videos starting at that id. From API 21
     * it adds back_press and starts with a transition built from centerView; earlier versions
     * start the activity plainly.
     */
    private void openVideoDetail(int id, String traceId, View centerView) {
        TrackManager.traceMap(this, TrackManager.VIDEO_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "collection_detail_page");
        TrackManager.traceTwoParam(this, "video_click", "param_videoid", String.valueOf(id), "param_videofrom", "collection");
        PrefsUtil.putValue(this, "key_video_detail_join", "collection");
        PrefsUtil.putValue(this, "key_video_view", "collection");
        Intent intent = VideoDetailActivity_.intent(this).get();
        intent.putExtra("video_id", id);
        intent.putExtra("trace_id", traceId);
        intent.putParcelableArrayListExtra("video_list", (ArrayList<VideoInfo>) buildPlaylist(id));
        intent.putExtra("video_detail_from", "video_detail_from_gather");
        if(Build.VERSION.SDK_INT >= 21) {
            intent.putExtra("back_press", true);
            ActivityTransitionUtils.startActivityWithTransition(intent, EasyTransitionOptions.create(this, centerView));
        } else {
            startActivity(intent);
        }
    }

    /**
     * Finds the first video whose id matches, then copies it and the videos after it, at most 20,
     * in list order. Example: with 50 videos and the match at index 35, the result is indexes 35
     * to 49 (15 items); a match at 10 gives 10 to 29. If no id matches, currentIndex keeps its
     * previous value and the copy starts there. An empty list yields null, not an empty list.
     */
    private List<VideoInfo> buildPlaylist(int id) {
        if (!videos.isEmpty()) {
            List<VideoInfo> result = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) {
                if (id == videos.get(i).getVideoid()) {
                    currentIndex = i;
                    break;
                }
            }
            for (int i = currentIndex; i < videos.size(); i++) {
                result.add(videos.get(i));
                if (result.size() >= 20)
                    break;
            }
            return result;
        }
        return null;
    }

    @Override
    protected void initView() {
        presenter = new GatherDetailPresenter(this);
        presenter.setView(this);

        adapter = new GatherDetailAdapter();
        adapter.setClickListener(new GatherDetailAdapter.VideoClickListener() {
            @Override
            public void onItemClick(int id, String traceId, View centerView) {
                openVideoDetail(id, traceId, centerView);
            }
        });
        recyclerView.setAdapter(adapter);
        statefulLayout.setOnRefreshListener(new StatefulLayout.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Needed by the two @Subscribe handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @UiThread
    @Override
    public void onGatherDetailLoaded(GatherDetailRes res) {
        // Ends both the full-page loading state and any pending load-more spinner before the new
        // data is shown.
        statefulLayout.showContent();
        adapter.loadMoreComplete();

        // gatherInfo is replaced on each first-page load. toggleCollect and showShareDialog
        // read it, so they rely on this having run.
        gatherInfo = res.getData().getGatherdetail();
        videos = res.getData().getVideolist();
        if (videos != null) {
            // A first page with fewer than 20 videos takes the same adapter.loadMoreEnd(true) call as
            // onNoMoreData.
            if (videos.size() < AppPaths.PAGE_SIZE) {
                adapter.loadMoreEnd(true);
            }
            adapter.addData(videos);
        }

        //isFocus
        if (gatherInfo.getIsfocus() == 1) {
            collectButton.setSelected(true);
            collectButton.setText(R.string.had_collected);
        } else {
            collectButton.setSelected(false);
            collectButton.setText(R.string.gather_collect);
        }

        if (!TextUtils.isEmpty(gatherInfo.getGathericon())) {
            ImageLoader.getInstance().loadUrlImage(this, gatherInfo.getGathericon(), bgView);
        }
        if (!TextUtils.isEmpty(gatherInfo.getGatherdesc())) {
            descView.setText(Html.fromHtml(gatherInfo.getGatherdesc()));
        }
        // A count of 0 skips CountFormatter and shows the literal "0".
        if (gatherInfo.getCollectnum() == 0) {
            followCountView.setText(String.format(getString(R.string.had_collect_count), "0"));
        } else {
            followCountView.setText(String.format(getString(R.string.had_collect_count),
                    CountFormatter.formatCount(this, gatherInfo.getCollectnum())));
        }
        nameView.setText(gatherInfo.getGathername());
        titleView.setText(gatherInfo.getGathername());
        videoCountView.setText(String.format(getString(R.string.format_num_video), gatherInfo.getVideonum()));
    }

    @UiThread
    @Override
    public void onGatherVideosLoaded(List<VideoInfo> videoInfos) {
        // Later pages are appended to videos, so buildPlaylist and indexOfVideo see them. A null
        // page takes the adapter.loadMoreEnd(true) path.
        if (videoInfos != null) {
            videos.addAll(videoInfos);
            adapter.addData(videoInfos);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    protected void initEvents() {
        // The title in the bar shows only when the app bar is fully collapsed; the expanded and
        // in-between states both hide it.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if(state == State.EXPANDED) {
                    titleView.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
        });

        // The adapter fires this when the list nears its end, with recyclerView as the scroll
        // target. loadMoreComplete, loadMoreEnd and loadMoreFail elsewhere close each such
        // request.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadNextPage();
            }
        }, recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        // Shows the loading state before the request. onGatherDetailLoaded switches to content and
        // onNetworkError to the error view, whose refresh listener calls back here.
        statefulLayout.showLoading();
        presenter.loadFirstPage();
    }

    /**
     * A logged-out user is sent to login with request 264 instead, and a successful login
     * re-enters this method from onActivityResult. Otherwise the change is applied at once (button
     * state, gatherInfo counts, follow text and a GatherHolder event) and sent with oper 2 to
     * uncollect or oper 1 to collect. The old values are captured first so that a failed request
     * can restore them and post a second GatherHolder. Example: a selected button with collectnum
     * 5 sends oper 2 and shows 4; a failure puts back 5 and the selected state.
     */
    void toggleCollect() {
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivityForResult(LoginActivity_.createIntentBuilder(this).get(), 264);
            PrefsUtil.putValue(this, "key_register", "collect");
            TrackManager.traceMap(this, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "collection_detail_page");
        } else {
            CollectGatherParam param = new CollectGatherParam(this);
            param.setGatherid(gatherInfo.getGatherid());
            final boolean wasSelected = collectButton.isSelected();
            final int oldIsfocus = gatherInfo.getIsfocus();
            final int oldCollectnum = gatherInfo.getCollectnum();
            if (collectButton.isSelected()) {
                param.setOper(2);
                collectButton.setSelected(false);
                collectButton.setText(R.string.gather_collect);
                gatherInfo.setCollectnum(gatherInfo.getCollectnum() - 1);
                gatherInfo.setIsfocus(0);
            } else {
                param.setOper(1);
                collectButton.setSelected(true);
                collectButton.setText(R.string.had_collected);
                gatherInfo.setCollectnum(gatherInfo.getCollectnum() + 1);
                gatherInfo.setIsfocus(1);
            }
            followCountView.setText(String.format(getString(R.string.had_collect_count), CountFormatter.formatCount(this, gatherInfo.getCollectnum())));
            EventBus.getDefault().post(new GatherHolder(gatherInfo));
            ApiClient.getInstance().collectGather(param, new RequestCallback(){
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object originRes) {
                    // State is restored only on failure; a success keeps the change already shown.
                    if (!OperRes.succeeded(resultCode, originRes)) {
                        collectButton.setSelected(wasSelected);
                        collectButton.setText(wasSelected ? R.string.had_collected : R.string.gather_collect);
                        gatherInfo.setIsfocus(oldIsfocus);
                        gatherInfo.setCollectnum(oldCollectnum);
                        followCountView.setText(String.format(getString(R.string.had_collect_count), CountFormatter.formatCount(GatherDetailActivity.this, gatherInfo.getCollectnum())));
                        EventBus.getDefault().post(new GatherHolder(gatherInfo));
                    }
                }
            });
        }
    }

    /**
     * Only finishes the activity. The subclass binds it to the back button.
     */
    void onBackClick() {
        finish();
    }

    /**
     * The dialog is built once and reused, so onActivityResult can forward results to it. It is
     * shown with the current gatherInfo.
     */
    void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog();
            shareDialog.setmTitle(getString(R.string.share_gather));
        }
        shareDialog.show(getSupportFragmentManager(), "share_channel", gatherInfo);
    }

    @Override
    @UiThread
    public void onNoMoreData(){
        // The true argument asks the adapter to hide its load-more footer rather than show an end
        // marker.
        adapter.loadMoreEnd(true);
    }

    @UiThread
    @Override
    public void onLoadFailed(){
        // Marks the load-more footer as failed and shows a toast; the first-page loading state is
        // left as it is.
        adapter.loadMoreFail();
        ToastUtil.showToastResId(this, R.string.load_error);
    }

    @Override
    public void onNetworkError() {
        // Only this callback switches statefulLayout to its error view, whose refresh listener
        // from initView calls loadData.
        statefulLayout.showError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog sees every result first. Request 264 is the login started from
        // toggleCollect.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 264:
                if (resultCode == RESULT_OK) {
                    toggleCollect();
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(GatherHolder holder) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GatherReturnHolder gatherReturnHolder) {
        int index = indexOfVideo(gatherReturnHolder.getVideoId());
        recyclerView.scrollToPosition(index);
    }

    /**
     * Searches only from currentIndex onward, where buildPlaylist's playlist starts. It returns 0
     * when nothing matches, which is also a valid position.
     */
    public int indexOfVideo(int videoId) {
        for (int i = currentIndex; i < videos.size(); i++) {
            if (videos.get(i).getVideoid() == videoId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
