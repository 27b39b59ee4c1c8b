/*
 * Shows the gather list in a recycler, loading it one page at a time through the presenter.
 * loadData checks the network and asks for the first page with cursor "0". Each loaded page is
 * appended to gatherList and handed to showGathers, which builds the adapter on the first
 * non-empty page and adds that page's items. Further pages are requested with the cursor from the
 * last response until onNoMoreData sets a flag, and failures switch the layout to its empty or
 * offline state.
 */
package com.lorleria.xigua.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorleria.xigua.adapter.GatherListAdapter2;
import com.lorleria.xigua.presenter.GatherListContract;
import com.lorleria.xigua.presenter.GatherListPresenter;
import com.lorleria.xigua.net.data.GatherListInfo;
import com.lorleria.xigua.net.data.GatherListRes;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.GatherListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;

public class NewGatherAllActivity extends BaseActivity implements GatherListView{

    private GatherListContract presenter;

    RecyclerView recyclerView;
    StatefulLayout statefulLayout;
    /**
     * Holds the latest response only. Its context is the cursor for the next page, and its data is
     * what showGathers adds to the adapter.
     */
    private GatherListRes listRes;
    private GatherListAdapter2 adapter;
    private int pageIndex = 1;

    /**
     * Every item received so far, used only to decide between the content and empty states.
     */
    private List<GatherListInfo> gatherList = new ArrayList<>();
    private boolean noMoreData = false;

    private void loadGather(String cursor) {
        // The first argument is always 0 here; only the cursor varies between pages.
        presenter.loadGatherList(0, cursor);
    }

    @Override
    protected void initView() {
        presenter = new GatherListPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void onGatherListLoaded(GatherListRes listRes, int type) {
        if(listRes != null){
            this.listRes = listRes;
            if(listRes.getData() != null){
                gatherList.addAll(listRes.getData());
            }
            showGathers();
        }

    }

    @Override
    protected void initEvents() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        if(!NetworkUtils.isNetworkAvailable(this)){
            statefulLayout.showOffline();
        }else{
            statefulLayout.showLoading();
            loadGather("0");
        }
    }

    void onBackClick(){
        super.onBackPressed();
    }

    @UiThread
    void showGathers() {
        if(recyclerView == null) {
            return;
        }
        if(gatherList != null && !gatherList.isEmpty()){
            if(adapter == null){
                adapter = new GatherListAdapter2(this);
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){

                    @Override
                    public void onLoadMoreRequested() {
                        // Ask for the next page unless the last one was already reached
                        if(noMoreData){
                            adapter.loadMoreEnd(true);
                        }else{
                            loadGather(listRes.getContext());
                        }
                    }
                }, recyclerView);
                recyclerView.setAdapter(adapter);
            }
            statefulLayout.showContent();
            adapter.loadMoreComplete();
            // Only the newest page is added, because earlier pages are already in the adapter. For
            // example, a first page of 10 items and then a second of 5 gives 15 rows, with
            // gatherList also at 15.
            List<GatherListInfo> list = listRes.getData();
            if(list != null){
                adapter.addData(list);
            }

        }else{
            // Reached only while no item has arrived in any page so far.
            showEmpty();
        }
    }

    @Override
    public void onNoMoreData() {
        // Once set, noMoreData is never cleared here, so no further page is requested.
        noMoreData = true;
        stopLoadMore();
        // A list that ends before any item has come in shows the empty state instead of a blank
        // list.
        if (gatherList.isEmpty()) {
            showEmpty();
        }
    }

    @UiThread
    void showEmpty() {
        statefulLayout.showEmpty();
    }

    @Override
    public void onLoadFailed() {
        showEmpty();
    }

    @Override
    public void onNetworkError() {
        showOffline();
    }

    @UiThread
    void showOffline() {
        statefulLayout.showOffline();
    }

    @UiThread
    void stopLoadMore() {
        // The adapter only exists once a non-empty page has arrived
        if (adapter != null) {
            adapter.loadMoreEnd(true);
        }
    }
}
