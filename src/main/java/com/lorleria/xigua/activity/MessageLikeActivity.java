/*
 * Lists like messages with load-more paging. It uses the same presenter and MessageView callbacks
 * as the reply screen but reads only the like data. initView creates and attaches the presenter
 * and the adapter. loadData, each load-more pull and the network page's retry all call
 * loadLikeMessages, and the results arrive in onLikeMessagesLoaded.
 */
package com.lorleria.xigua.activity;

import android.view.View;

import com.lorleria.xigua.adapter.LikeMessageAdapter;
import com.lorleria.xigua.net.data.LikeMsgInfo;
import com.lorleria.xigua.net.data.ReplyMsgInfo;
import com.lorleria.xigua.presenter.LoginContract;
import com.lorleria.xigua.presenter.MessagePresenter;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.view.MessageView;

import java.util.List;

import org.androidannotations.annotations.UiThread;

public class MessageLikeActivity extends BaseActivity implements MessageView {
    XListView listView;

    NetworkInvalidLayout networkLayout;

    View blankPage;

    private LoginContract presenter;
    private LikeMessageAdapter adapter;

    @Override
    protected void initView() {
        presenter = new MessagePresenter(this);
        presenter.attachView(this);
        adapter = new LikeMessageAdapter(this);
    }

    @Override
    public void onReplyMessagesLoaded(List<ReplyMsgInfo> list) {
    }

    @Override
    protected void initEvents() {
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        // Pull-to-refresh is off, which leaves onRefresh empty, so new pages come only from load
        // more.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.loadLikeMessages();
            }
        });
        networkLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {

            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @UiThread
    @Override
    public void onLikeMessagesLoaded(List<LikeMsgInfo> list) {
        // A successful load hides the network error page if an earlier failure showed it.
        if (networkLayout.getVisibility() == View.VISIBLE) {
            networkLayout.setVisibility(View.GONE);
        }
        // An empty page during load more just stops the footer; otherwise the blank page appears.
        // Each result, empty or not, is then appended to the adapter.
        if (list == null || list.isEmpty()) {
            if (listView.isPullLoading()) {
                listView.stopLoadMore();
            } else {
                blankPage.setVisibility(View.VISIBLE);
            }
        }
        adapter.addMessages(list);
    }

    @Override
    protected void loadData() {
        presenter.loadLikeMessages();
    }

    void closePage() {
        finish();
    }

    @Override
    public void onNoMoreData() {
        // Both this and onLoadFailed end the footer's loading state. A failure leaves the messages
        // already loaded in place.
        listView.stopLoadMore();
    }

    @UiThread
    @Override
    public void onLoadFailed() {
        listView.stopLoadMore();
    }

    @Override
    public void onNetworkError() {
        networkLayout.setVisibility(View.VISIBLE);
    }
}
