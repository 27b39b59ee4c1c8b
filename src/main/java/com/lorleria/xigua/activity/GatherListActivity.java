/*
 * Lists gathers page by page in an XListView with pull-to-refresh and load-more. Requests go to
 * the GatherListContract presenter with a context string. Results arrive through
 * onGatherListLoaded, onNoMoreData, onLoadFailed and onNetworkError, which stop the loading
 * indicators and fill, keep or explain gatherList. gatherList is handed to the adapter by
 * reference, so showGathers only needs to notify it after the list changes. pageIndex decides
 * whether a response replaces or extends the list.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.GatherListAdapter;
import com.lorleria.xigua.net.data.GatherListInfo;
import com.lorleria.xigua.net.data.GatherListRes;
import com.lorleria.xigua.presenter.GatherListContract;
import com.lorleria.xigua.presenter.GatherListPresenter;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.view.GatherListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;

/**
 * 精选集列表页
 */
public class GatherListActivity extends BaseActivity implements GatherListView{

    XListView listView;

    View blankPageView;

    TextView titleView;

    View loadingView;

    NetworkInvalidLayout networkInvalidLayout;

    /**
     * Only ever compared with 1: a response at page 1 clears gatherList first, and any later page
     * appends.
     */
    private int pageIndex = 1;
    protected GatherListContract presenter;
    /**
     * The last non-null response. Its context drives the next load-more, and while it is null,
     * load-more does nothing.
     */
    private GatherListRes listResponse;
    private GatherListAdapter adapter;
    private List<GatherListInfo> gatherList = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        presenter = new GatherListPresenter(this);
        presenter.attachView(this);
    }

    /**
     * A null response stops the indicators but leaves the list and its display as they were. A
     * response with null data still calls showGathers, so a cleared first page shows the blank
     * page.
     */
    @Override
    public void onGatherListLoaded(GatherListRes response, int type) {
        setLoadingVisible(false);
        stopRefreshing();
        stopLoadingMore();
        if (response != null) {
            listResponse = response;
            if (pageIndex == 1) {
                gatherList.clear();
            }
            if (response.getData() != null) {
                gatherList.addAll(response.getData());
            }
            showGathers();
        }
    }

    protected void loadGatherList(String context) {
        // The 1 is the get-type (sent as gettype), not a page number. Paging rides on the context
        // string: "0" for a fresh load, and the last response's context for more.
        presenter.loadGatherList(1, context);
    }

    @UiThread
    void setBlankPageVisible(boolean isVisible) {
        if (isVisible) {
            blankPageView.setVisibility(View.VISIBLE);
        } else {
            blankPageView.setVisibility(View.GONE);
        }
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
                // Nothing has loaded yet, so there is no context to continue from. The spinner is
                // stopped and pageIndex is left alone.
                if (listResponse == null) {
                    stopLoadingMore();
                    return;
                }
                pageIndex++;
                loadGatherList(listResponse.getContext());
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadGatherList("0");
            }
        });
        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                // Retry hides the network error layout and restarts with a fresh load, as loadData
                // does.
                networkInvalidLayout.setVisibility(View.GONE);
                setLoadingVisible(true);
                loadGatherList("0");
            }
        });
    }

    @UiThread
    void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        setLoadingVisible(true);
        loadGatherList("0");
    }

    @UiThread
    void showGathers() {
        // Returns early if the views are not bound yet.
        if (listView == null) {
            return;
        }
        if (gatherList == null || gatherList.isEmpty()) {
            setBlankPageVisible(true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            setBlankPageVisible(false);
            // The adapter is created once, on the first non-empty list, and keeps a reference to
            // gatherList. While the list is empty, only an existing adapter is refreshed.
            if (adapter == null) {
                adapter = new GatherListAdapter(this, gatherList);
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    void onBackClick() {
        finish();
    }

    @Override
    public void onNoMoreData() {
        setLoadingVisible(false);
        stopRefreshing();
        stopLoadingMore();
        if (gatherList == null || gatherList.isEmpty()) {
            setBlankPageVisible(true);
        }
    }

    public void stopRefreshing() {
        // Deferred by 200 ms through handler; the null check guards against a listView that is not
        // bound.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.stopRefresh();
                }
            }
        }, 200);
    }

    @Override
    public void onLoadFailed() {
        setLoadingVisible(false);
    }

    @Override
    public void onNetworkError() {
        setLoadingVisible(false);
        // With nothing listed, the full-screen network error layout appears. With data already
        // shown, a toast appears instead and the list stays.
        if (gatherList == null || gatherList.isEmpty()) {
            networkInvalidLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToastText(this, getString(R.string.str_err_network));
        }
    }

    public void stopLoadingMore() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 264:
                if (resultCode == RESULT_OK) {
                    // Request 264 with RESULT_OK tells the adapter to retry its pending follow.
                    adapter.retryPendingFollow();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Released only if showGathers ever created the adapter.
            adapter.unregisterEvents();
        }
    }

}
