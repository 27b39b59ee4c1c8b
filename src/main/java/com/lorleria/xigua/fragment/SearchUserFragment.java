/*
 * Pages a list of recommended users into a FollowUserAdapter inside a StatefulLayout. loadData
 * checks the network, shows the loading state and requests from cursor "0". After that, the
 * adapter's load-more callback requests using the stored pageContext. A response code of 1 adds
 * the users and saves the returned cursor, 202 means nothing more, and any other code is a
 * failure. Each outcome branches on whether pageContext is still "0": the whole page shows the
 * empty or offline state, otherwise only the adapter's load-more footer changes. UserFollowHolder
 * events from EventBus update the follow flag of loaded users in place.
 */
package com.lorleria.xigua.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.adapter.FollowUserAdapter;
import com.lorleria.xigua.event.UserFollowHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.GetIndexListParam;
import com.lorleria.xigua.net.data.RecommendUserRes;
import com.lorleria.xigua.net.data.SearchUserResultInfo;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.utils.NetworkUtils;

import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchUserFragment extends BaseFragment {

    StatefulLayout statefulLayout;
    RecyclerView   recyclerView;

    private FollowUserAdapter adapter;
    private Context context;
    /**
     * Next-page cursor, "0" until a successful response replaces it. The "0" value marks that no
     * page has loaded, which the show methods check.
     */
    private String pageContext = "0";

    private void loadUsers(String page_context) {
        final GetIndexListParam param = new GetIndexListParam(context);
        // Each request asks for PAGE_SIZE users. showUsers compares the number returned with the
        // same constant.
        param.setPagesize(AppPaths.PAGE_SIZE);
        param.setContext(page_context);
        ApiClient.getInstance().getRecommendUsers(param, new RequestCallback() {

            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object object) {
                if (resultCode == 1) {
                    RecommendUserRes res = (RecommendUserRes)object;
                    // Users are shown first, then the cursor from the response becomes the start
                    // of the next load-more request.
                    showUsers(res.getData());
                    SearchUserFragment.this.pageContext = res.getContext();
                } else if (resultCode == 202) {
                    showEmptyOrEnd();
                } else {
                    showLoadMoreFailed();
                }
            }
        });
    }

    @UiThread
    void showEmptyOrEnd() {
        // A 202 response with nothing loaded shows the empty state. The same response after a page
        // has loaded only marks the footer as ended.
        if (pageContext.equals("0")) {
            statefulLayout.showEmpty();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @UiThread
    public void showUsers(List<SearchUserResultInfo> datas) {
        // The pending load-more is closed and the page is appended, not replaced. A page shorter
        // than PAGE_SIZE is taken as the last one, so the footer is marked ended.
        adapter.loadMoreComplete();
        adapter.addData((Collection) datas);
        statefulLayout.showContent();
        if (datas.size() < AppPaths.PAGE_SIZE) {
            adapter.loadMoreEnd(true);
        }
    }

    @UiThread
    void showLoadMoreFailed() {
        adapter.loadMoreFail();
        // A failure before any page has loaded switches the whole layout to offline. Later
        // failures only show the adapter's failed footer.
        if (pageContext.equals("0")) {
            statefulLayout.showOffline();
        }
    }

    @Override
    protected void initData() {
        context = getContext();
        adapter = new FollowUserAdapter();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        statefulLayout.setOnRefreshListener(new StatefulLayout.OnRefreshClickListener() {

            @Override
            public void onRefresh() {
                // The refresh button restarts from the first page through loadData, including the
                // network check.
                loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load more is bound to recyclerView and resumes from the last saved cursor.
                loadUsers(pageContext);
            }
        }, recyclerView);
    }

    @Override
    protected void loadData() {
        // With no network, the offline state is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            statefulLayout.showOffline();
        } else {
            statefulLayout.showLoading();
            loadUsers("0");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //更新关注消息
    @Subscribe
    public void onEvent(UserFollowHolder event) {
        // The adapter holds every loaded page; its entries are updated in place.
        List<SearchUserResultInfo> users = adapter.getData();
        // Every loaded entry with the event's user id gets the new follow state, not just the
        // first match. The list is then redrawn in full.
        for(int i=0;i<users.size();i++){
            SearchUserResultInfo info = users.get(i);
            if(info.getUserinfo().getUserid()==event.getUserId()){
                info.setIsfocus(event.getFollowState());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
