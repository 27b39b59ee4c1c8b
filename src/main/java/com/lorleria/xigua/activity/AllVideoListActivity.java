/*
 * Shows a pull-to-refresh video list for a date passed in the intent. It pages forward with a
 * "next" cursor and pulls newer items with a "prev" cursor, both taken from server replies. A
 * presenter performs each load and calls back through AllVideoListView. pageMode records which
 * direction the pending request went, so each reply is either appended or prepended. Empty, failed
 * and offline replies stop the list's spinners and show a state page only when nothing is listed
 * yet.
 */
package com.lorleria.xigua.activity;

import android.os.Handler;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.VideoListAdapter;
import com.lorleria.xigua.net.data.AllVideoListRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.presenter.ActionContract;
import com.lorleria.xigua.presenter.AllVideoListPresenter;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.view.AllVideoListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;

public class AllVideoListActivity extends BaseActivity implements AllVideoListView {

    XListView listView;

    StatefulLayout stateLayout;

    private ActionContract presenter;
    private VideoListAdapter adapter;
    private AllVideoListRes listRes;
    /**
     * Read from the "video_date" extra, 0 when absent; only the first load sends it, and later
     * requests send 0.
     */
    private long videoDate;
    /**
     * Cursors returned by the server; the first load sends "0" before either is known.
     */
    private String nextContext;
    private String prevContext;
    private List<VideoInfo> videos = new ArrayList<>();

    // 1:加载更多,2:加载更新的
    private int pageMode = 1;
    /**
     * Stays true until the first non-empty reply, which then sets both cursors at once whatever
     * pageMode was.
     */
    private boolean firstLoad = true;

    /**
     * Created with the activity, so it posts to that thread's looper; used only to delay stopping
     * the spinners.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        presenter = new AllVideoListPresenter(this);
        presenter.attachView(this);

        videoDate = getIntent().getLongExtra("video_date", 0L);
    }

    private void loadVideos(long date, int pageMode, String dataContext) {
        presenter.loadAllVideoList(date, pageMode, dataContext);
    }

    @UiThread
    @Override
    public void onAllVideoListLoaded(AllVideoListRes response) {
        stopRefreshing();
        stopLoadingMore();

        // A null or empty reply only stops the spinners, leaving the list and both cursors
        // unchanged.
        if (response == null || response.getData().isEmpty()) {
            return;
        }

        listRes = response;
        // Reads the field set by the listener before each request; the first load relies on its
        // default of 1.
        if (pageMode == 1) {
            videos.addAll(response.getData());// 加载更多，追加到列表尾部
            nextContext = listRes.getContext();

        } else {
            for (int i = 0; i < response.getData().size(); i++) {
                VideoInfo videoInfo = response.getData().get(i);
                // Inserting each item at index 0 reverses the page ahead of existing items: reply
                // [a, b, c] over [x] gives [c, b, a, x].
                videos.add(0, videoInfo); // 下拉刷新 加载到头部
            }
            prevContext = listRes.getContext_pre();
        }

        // On the first reply both cursors come from it, including the one the branch above did not
        // set.
        if (firstLoad) {
            prevContext = listRes.getContext_pre();
            nextContext = listRes.getContext();
            firstLoad = false;
        }
        showVideos();
    }

    @Override
    protected void initEvents() {
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                pageMode = 1;
                // Later requests pass date 0 and the stored cursor.
                loadVideos(0, 1, nextContext);
            }

            @Override
            public void onRefresh() {
                // 下拉刷新
                pageMode = 2;
                loadVideos(0, 2, prevContext);
            }
        });
    }

    @Override
    protected void loadData() {
        // When offline at start, the offline page is shown and no request is sent.
        if (!NetworkUtils.isNetworkConnected(this)) {
            stateLayout.showOffline();
            return;
        }
        stateLayout.showLoading();
        loadVideos(videoDate, 1, "0");
    }

    void onBackClick() {
        super.onBackPressed();
    }

    @Override
    public void onAllVideoListEmpty() {
        stopRefreshing();
        stopLoadingMore();

        // An empty reply shows the empty page only when nothing is listed; otherwise the current
        // list stays.
        if (videos == null || videos.isEmpty()) {
            showEmpty();
        }
    }

    private void stopRefreshing() {
        // The stop call runs 200 ms later on the handler's thread, whatever callback triggered it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null){
                    listView.stopRefresh();
                }
            }
        }, 200);
    }

    private void stopLoadingMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null){
                    listView.stopLoadMore();
                }
            }
        }, 200);
    }

    @UiThread
    void showVideos() {
        if (listView != null) {
            if (videos == null || videos.isEmpty()) {
                stateLayout.showEmpty();
            } else {
                stateLayout.showContent();
                // The adapter is created on the first non-empty display and reused; later calls
                // only notify it of changes.
                if (adapter == null) {
                    adapter = new VideoListAdapter(this, videos);
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @UiThread
    void showEmpty() {
        stateLayout.showEmpty();
    }

    @UiThread
    void showOffline() {
        stateLayout.showOffline();
    }

    @Override
    public void onLoadFailed() {
        // A failed load only stops the spinners, with no page change or message.
        stopRefreshing();
        stopLoadingMore();
    }

    @UiThread
    @Override
    public void onNetworkError() {
        stopRefreshing();
        stopLoadingMore();

        // The offline page appears only for an empty list; otherwise a toast leaves the current
        // items visible.
        if (videos == null || videos.isEmpty()) {
            showOffline();
        } else {
            ToastUtil.showToastResId(this, R.string.network_invalid);
        }
    }
}
