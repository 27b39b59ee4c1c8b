/*
 * Shows a paged list of collections in a RecyclerView through GatherListAdapter2 and its built-in
 * load-more. GatherListPresenter delivers pages to onGatherListLoaded, which updates gatherList
 * and then refreshList. refreshList creates the adapter once, hooks load-more to the next request,
 * and either resets the adapter's rows or appends the new page. Retry and reload restart from page
 * 1 with cursor "0". onNoMoreData sets a flag that turns later load-more requests into an end
 * marker.
 */
package com.lorleria.xigua.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.GatherListAdapter2;
import com.lorleria.xigua.net.data.GatherListInfo;
import com.lorleria.xigua.net.data.GatherListRes;
import com.lorleria.xigua.presenter.GatherListContract;
import com.lorleria.xigua.presenter.GatherListPresenter;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.view.GatherListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.UiThread;

public class CollectGatherFragment extends BaseFragment implements GatherListView {
    /**
     * Package-private view fields. AnnotatedCollectGatherFragment.onViewChanged assigns them
     * before initViews uses them.
     */
    RecyclerView recyclerView;
    NetworkInvalidLayout networkInvalidLayout;
    View blankPage;
    View loadingLayout;
    protected GatherListContract presenter;
    private Context context;
    /**
     * The latest non-null response. Its context is sent as the cursor on the next load-more, and
     * refreshList reads its data for the append step.
     */
    private GatherListRes gatherListRes;
    private GatherListAdapter2 adapter;
    /**
     * page is 1 for a first-page request and counts up on load-more, so only a first-page
     * response clears gatherList before adding.
     */
    private int page = 1;
    private List<GatherListInfo> gatherList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * 置位后不再请求更多数据
     */
    private boolean noMoreData = false;


    @Override
    protected void initData() {
        context = getContext();
        presenter = new GatherListPresenter(context);
        // The presenter reports into this view, so attachView must come before any loadGatherList
        // call.
        presenter.attachView(this);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                networkInvalidLayout.setVisibility(View.GONE);
                setLoadingVisible(true);
                // Resetting page to 1 makes the next response clear gatherList and reset the
                // adapter's rows.
                page = 1;
                loadGatherList("0");
            }
        });
    }

    @Override
    protected void reload() {
        setLoadingVisible(true);
        page = 1;
        loadGatherList("0");
    }

    @Override
    public void onGatherListLoaded(GatherListRes gatherListRes, int type) {
        setLoadingVisible(false);
        // A null response leaves both the list and the adapter as they were; only the loading
        // layout is hidden.
        if (gatherListRes != null) {
            this.gatherListRes = gatherListRes;
            // A first-page response replaces the list; a load-more response appends to it.
            if (page == 1) {
                gatherList.clear();
            }
            // Null data adds nothing, yet refreshList still runs, so the blank page can appear on
            // an empty first page.
            if (gatherListRes.getData() != null) {
                gatherList.addAll(gatherListRes.getData());
            }
            refreshList();
        }

    }

    @UiThread
    void refreshList() {
        if (recyclerView != null) {
            // With an empty list only the blank page changes. The adapter and its rows are left as
            // they are.
            if (gatherList == null || gatherList.isEmpty()) {
                setBlankVisible(true);
            } else {
                setBlankVisible(false);
                if (adapter == null) {
                    adapter = new GatherListAdapter2(context);
                    // The load-more listener is registered once, when the adapter is created.
                    // After onNoMoreData sets noMoreData, it marks the end instead of
                    // requesting again. Otherwise it sends the token from the last response.
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            if (noMoreData) {
                                adapter.loadMoreEnd(true);
                            } else {
                                page++;
                                // page goes up before the request. Example: after page 1, the next
                                // request has page 2 and the first response's context.
                                loadGatherList(gatherListRes.getContext());
                            }
                        }
                    }, recyclerView);
                    recyclerView.setAdapter(adapter);
                }
                // A first-page response replaces the adapter's rows; a load-more response passes
                // only its own data to the adapter.
                adapter.loadMoreComplete();
                List<GatherListInfo> data = gatherListRes.getData();
                if (page == 1) {
                    // The adapter gets a copy, so gatherList and the adapter's rows are separate
                    // lists. Example: a first page of 10 items gives 10 rows; a second page of 5
                    // grows gatherList to 15 and passes only those 5 to addData, making 15 rows.
                    adapter.setNewData((List) new ArrayList<>(gatherList));
                } else if (data != null) {
                    adapter.addData((Collection) data);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @UiThread
    void setBlankVisible(boolean b) {
        if (b) {
            blankPage.setVisibility(View.VISIBLE);
        } else {
            blankPage.setVisibility(View.GONE);
        }
    }

    @UiThread
    void showLoadMoreEnd() {
        // Does nothing until refreshList has created the adapter, so an end marker before the
        // first page is lost.
        if (adapter != null) {
            adapter.loadMoreEnd(true);
        }
    }

    @UiThread
    void setLoadingVisible(boolean b) {
        if (b) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoMoreData() {
        // Nothing in this class clears noMoreData again, so load-more requests stop for the rest of
        // this fragment's life.
        noMoreData = true;
        setLoadingVisible(false);
        showLoadMoreEnd();
        // An empty response after loaded data keeps the existing rows; the blank page is only for
        // an empty list.
        if (gatherList == null || gatherList.isEmpty()) {
            setBlankVisible(true);
        }
    }


    @Override
    public void onLoadFailed() {
        // Only hides the loading layout. The list and the load-more state are left unchanged.
        setLoadingVisible(false);
    }

    @Override
    public void onNetworkError() {
        setLoadingVisible(false);
        // An empty list gets the full-page network layout. Otherwise a toast leaves the loaded
        // items visible.
        if (gatherList == null || gatherList.isEmpty()) {
            networkInvalidLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToastText(context, getString(R.string.str_err_network));
        }
    }

    protected void loadGatherList(String cursor) {
        // Every request passes 1 as the first argument, together with the cursor.
        presenter.loadGatherList(1, cursor);
    }

}
