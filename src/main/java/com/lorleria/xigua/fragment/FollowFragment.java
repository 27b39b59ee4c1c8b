/*
 * Shows the followed users in a RecyclerView, paged by a server cursor. onLazyLoad, which the
 * StatefulLayout retry also calls, checks the network and then calls loadFollowList to send
 * pageContext with the fixed page size. The adapter's load-more hook calls loadFollowList again
 * for later pages. Result 1 appends the page and advances pageContext, 202 shows the empty state
 * or ends paging, and any other code marks a failure. pageContext stays "0" until a page arrives,
 * which is how the empty and failure handlers tell the first page from later ones.
 */
package com.lorleria.xigua.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.adapter.FollowUserAdapter2;
import com.lorleria.xigua.event.UserFollowHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.FollowUserInfo;
import com.lorleria.xigua.net.data.FollowUserRes;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.UserListInfo;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.utils.NetworkUtils;

import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowFragment extends BaseFragment {

    StatefulLayout statefulLayout;

    RecyclerView recyclerView;

    private int userId;
    private FollowUserAdapter2 adapter;
    private Context context;
    /**
     * Cursor for the next request; it stays "0" until a page has loaded.
     */
    private String pageContext = "0";

    @Override
    protected void initPresenter() {
        context = getContext();
        // Registered here and unregistered in onDestroy; onEvent receives follow changes only in
        // between.
        EventBus.getDefault().register(this);
        userId = UserManager.getInstance().getUserId();
        adapter = new FollowUserAdapter2();
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        statefulLayout.setOnRefreshListener(new StatefulLayout.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                onLazyLoad();
            }
        });

        // Each load-more request sends the current pageContext, so pages continue from the last
        // successful one.
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadFollowList();
            }
        }, recyclerView);
    }


    @Override
    protected void onLazyLoad() {
        // When offline, the offline state is shown and no request is made; its retry leads back
        // here.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            statefulLayout.showOffline();
        } else {
            statefulLayout.showLoading();
            loadFollowList();
        }
    }

    private void loadFollowList() {
        PersonDynamicParam param = new PersonDynamicParam(context);
        param.setPagesize(AppPaths.PAGE_SIZE);
        param.setContext(pageContext);
        ApiClient.getInstance().getFollowUsers(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object res) {
                // Result code 1 carries data, 202 means no data, and anything else is a failure.
                if (resultCode == 1) {
                    FollowUserRes followUserRes = (FollowUserRes) res;
                    List<FollowUserInfo> data = followUserRes.getData();
                    onFollowListLoaded(data);
                    // pageContext advances only after a successful page, so a failed load-more is
                    // retried with the same cursor.
                    pageContext = followUserRes.getContext();
                } else if (resultCode == 202) {
                    showEmptyOrLoadEnd();
                } else {
                    onLoadMoreFailed();
                }
            }
        });
    }

    @UiThread
    void showEmptyOrLoadEnd() {
        // A 202 while pageContext is still "0" means there are no follows at all; after any page
        // it only ends the footer.
        if (pageContext.equals("0")) {
            statefulLayout.showEmpty();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @UiThread
    void onFollowListLoaded(List<FollowUserInfo> followList) {
        // The footer is reset and the content state shown before rows are added; addData appends,
        // so pages accumulate.
        adapter.loadMoreComplete();
        statefulLayout.showContent();
        adapter.addData((Collection) followList);
    }

    @UiThread
    void onLoadMoreFailed() {
        adapter.loadMoreFail();
        // A failed first page has no rows to keep, so the offline state replaces the list; later
        // failures only affect the footer.
        if (pageContext.equals("0")) {
            statefulLayout.showOffline();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, so no events reach the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(UserFollowHolder userFollowHolder) {
        // Events with fromFollowList 1 are ignored. An entry matching userId toggles the event's
        // followState (0 becomes -1, anything else 0) and stores the result. Because the event
        // object itself is changed, subscribers that receive it later see the new value.
        if (userFollowHolder.getFromFollowList() != 1) {
            // The adapter holds every loaded page.
            List<FollowUserInfo> followList = adapter.getData();
            for (int i = 0; i < followList.size(); i++) {
                UserListInfo userInfo = followList.get(i);
                if (userInfo.getUserinfo().getUserid() == userFollowHolder.getUserId()) {
                    if (userFollowHolder.getFollowState() == 0) {
                        userFollowHolder.setFollowState(-1);
                    } else {
                        userFollowHolder.setFollowState(0);
                    }
                    userInfo.setIsfocus(userFollowHolder.getFollowState());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
