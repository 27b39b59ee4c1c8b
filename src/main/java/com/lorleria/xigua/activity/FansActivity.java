/*
 * Lists the fans of the user given by the target_id extra, ten per request, with load-more paging.
 * pageContext is a server cursor that starts at "0" and is replaced by each successful reply. The
 * show methods use it to tell a failed or empty first page, shown in the stateful layout, from a
 * later page, shown in the adapter's load-more footer.
 */
package com.lorleria.xigua.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorleria.xigua.adapter.FansAdapter;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.FansInfo;
import com.lorleria.xigua.net.data.FansRes;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.utils.NetworkUtils;

import java.util.List;

import org.androidannotations.annotations.UiThread;

public class FansActivity extends BaseActivity {
    private FansAdapter adapter;
    StatefulLayout statefulLayout;
    RecyclerView recyclerView;
    /**
     * Stays "0" until a page loads, which is how the handlers recognise the first page.
     */
    private String pageContext = "0";
    private int targetUserId;

    private void loadFans(){
        PersonDynamicParam param=new PersonDynamicParam(this);
        param.setTarget_userid(targetUserId);
        param.setPagesize(10);
        param.setContext(pageContext);
        ApiClient.getInstance().getFans(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                // Code 1 appends the page and advances the cursor, 202 means there are no more
                // fans, and anything else is a failure.
                if (resultCode == 1) {
                    FansRes fansRes = (FansRes) data;
                    List<FansInfo> fansInfoList=fansRes.getData();
                    showFans(fansInfoList);
                    // The next request sends the cursor taken from this reply.
                    pageContext = fansRes.getContext();
                } else if (resultCode == 202) {
                    showNoMoreFans();
                } else {
                    showLoadFailed();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the extra is missing.
        targetUserId=getIntent().getIntExtra("target_id",0);
        adapter=new FansAdapter();
    }

    @UiThread
    void showFans(List<FansInfo> fansInfoList){
        // Ends the load-more state and leaves any loading view before appending; addData adds to
        // the end, so pages accumulate.
        adapter.loadMoreComplete();
        statefulLayout.showContent();
        adapter.addData(fansInfoList);
    }

    @Override
    protected void initEvents() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        statefulLayout.setOnRefreshListener(new StatefulLayout.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadFans();
            }
        },recyclerView);
    }

    @Override
    protected void loadData() {
        // No request is made without a network; the offline view is shown instead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            statefulLayout.showOffline();
        } else {
            statefulLayout.showLoading();
            loadFans();
        }
    }

    void onBackClick(){
        finish();
    }

    @UiThread
    void showNoMoreFans() {
        // With the cursor still "0" no page has ever loaded, so the empty view is shown; otherwise
        // the footer marks the end of the list.
        if (pageContext.equals("0")) {
            statefulLayout.showEmpty();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @UiThread
    void showLoadFailed() {
        // First-page failures use the full-screen offline view; later pages mark the footer as
        // failed.
        if (pageContext.equals("0")) {
            statefulLayout.showOffline();
            return;
        }
        adapter.loadMoreFail();
    }
}
