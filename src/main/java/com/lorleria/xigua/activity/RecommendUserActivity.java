/*
 * Loads recommended users page by page from ApiClient.getRecommendUsers, each request asking for
 * AppPaths.PAGE_SIZE items after a server cursor. loadData and the state layout's refresh request
 * the first page with "0"; load-more passes the stored cursor, which a successful response
 * replaces. The request callback picks showUsers, showNoMoreUsers or showLoadFailed by result
 * code, and RecommendUserActivity_ posts those to the main thread. The activity is registered on
 * EventBus in initView and unregistered in onDestroy.
 */
package com.lorleria.xigua.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Paged list of recommended users. Follow changes posted as UserFollowHolder from other screens are
 * mirrored into this list.
 */
public class RecommendUserActivity extends BaseActivity {

    TextView titleView;
    RecyclerView listView;
    StatefulLayout stateLayout;

    /**
     * Holds every page loaded so far; onEvent edits its items in place.
     */
    private FollowUserAdapter adapter;

    // Paging cursor returned by the server, "0" for the first page
    private String pageContext = "0";

    private void loadUsers(String pageContext){
        GetIndexListParam param =new GetIndexListParam(this);
        param.setPagesize(AppPaths.PAGE_SIZE);
        param.setContext(pageContext);
        ApiClient.getInstance().getRecommendUsers(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object object) {
                // 1 is handled as success, 202 goes to showNoMoreUsers, and every other
                // value goes to showLoadFailed.
                if(resultCode==1){
                    RecommendUserRes res=(RecommendUserRes) object;
                    showUsers(res.getData());
                    // The cursor changes only on success, so after a failure or a 202 the next
                    // load-more sends the same cursor again.
                    RecommendUserActivity.this.pageContext=res.getContext();
                }else if(resultCode==202){
                    showNoMoreUsers();
                }else{
                    showLoadFailed();
                }
            }
        });
    }

    @Override
    protected void initView() {
        adapter=new FollowUserAdapter();
        EventBus.getDefault().register(this);
    }
    @UiThread
    public void showUsers(List<SearchUserResultInfo> users) {
        adapter.loadMoreComplete();
        adapter.addData(users);
        // A short page, say 13 items, calls adapter.loadMoreEnd(true). A full page of 20 does not.
        if(users.size()<AppPaths.PAGE_SIZE){
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    protected void initEvents() {
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        // A refresh tap calls loadData, which asks for the first page again.
        stateLayout.setOnRefreshListener(new StatefulLayout.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadUsers(pageContext);
            }
        },listView);
    }

    @Override
    protected void loadData() {
        loadUsers("0");
    }

    void onBackClick(){
        finish();
    }

    @UiThread
    void showNoMoreUsers() {
        // pageContext stays "0" until a page has succeeded, so a 202 then means no users at all
        // and shows the empty state; after a loaded page it only ends load-more.
        if(this.pageContext.equals("0")){
            stateLayout.showEmpty();
        }else{
            adapter.loadMoreEnd(true);
        }
    }

    @UiThread
    void showLoadFailed() {
        // Only load-more is marked failed; the state layout is not switched.
        adapter.loadMoreFail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UserFollowHolder event) {

        // The adapter holds every loaded page. Only the entry whose user id equals the event's
        // userId gets its isfocus set to the event's followState.
        List<SearchUserResultInfo> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            SearchUserResultInfo item = items.get(i);
            if (item.getUserinfo().getUserid() == event.getUserId()) {

                item.setIsfocus(event.getFollowState());

            }
        }
        // The whole list is refreshed even when no entry matched.
        adapter.notifyDataSetChanged();

    }
}
