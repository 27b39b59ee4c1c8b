/*
 * Shows reply messages in a paged list together with new and total like counts, and opens the like
 * list. initView creates and attaches a MessagePresenter, then adds the new-likes count from the
 * intent to the stored running total. loadData and each load-more pull ask the presenter for reply
 * messages, which come back through the MessageView callbacks. onReplyMessagesLoaded clears the
 * network error page, filters the list, updates the like badges and appends to the adapter.
 */
package com.lorleria.xigua.activity;

import android.view.View;
import android.widget.TextView;

import com.lorleria.xigua.adapter.ReplyMessageAdapter;
import com.lorleria.xigua.net.data.LikeMsgInfo;
import com.lorleria.xigua.net.data.ReplyMsgInfo;
import com.lorleria.xigua.presenter.LoginContract;
import com.lorleria.xigua.presenter.MessagePresenter;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.view.MessageView;

import java.util.List;

import org.androidannotations.annotations.UiThread;

public class MessageActivity extends BaseActivity implements MessageView {
    XListView listView;

    TextView totalLikesText;

    TextView newLikesText;

    NetworkInvalidLayout networkLayout;

    View blankPage;

    private LoginContract presenter;
    private ReplyMessageAdapter adapter;
    private int newLikes, totalLikes;

    @Override
    protected void initView() {
        presenter = new MessagePresenter(this);
        presenter.attachView(this);
        adapter = new ReplyMessageAdapter(this);
        // Unopened likes add up across visits. For example, an extra of 3 with 5 stored gives 8,
        // which is shown and also stored back until openLikeMessages resets it to 0.
        newLikes = getIntent().getIntExtra("new_likes", 0) + (int) PrefsUtil.getValue(this, "key_likes_total", 0);
        PrefsUtil.putValue(this, "key_likes_total", newLikes);
        totalLikes = getIntent().getIntExtra("total_likes", 0);
    }

    @UiThread
    @Override
    public void onReplyMessagesLoaded(List<ReplyMsgInfo> list) {
        if (networkLayout.getVisibility() == View.VISIBLE) {
            networkLayout.setVisibility(View.GONE);
        }
        // An empty result while paging only stops the load-more footer. Otherwise the blank page
        // is shown.
        if (list == null || list.isEmpty()) {
            if (listView.isPullLoading()) {
                listView.stopLoadMore();
            } else {
                blankPage.setVisibility(View.VISIBLE);
            }
        }
        // Drop entries whose message type marks them as invalid
        for (int i = 0; list != null && i < list.size(); i++) {
            ReplyMsgInfo msg = list.get(i);
            if (msg.getMessagetype() == ReplyMsgInfo.UNKNOWN_TYPE) {
                list.remove(i);
                // Stepping back after a removal keeps the element that moved into slot i from
                // being skipped. For example, with invalid entries at 0 and 1, both are removed.
                i--;
            }
        }
        if (newLikes == 0) {
            newLikesText.setVisibility(View.GONE);
        } else {
            // Counts above 99 show as "99+", and zero hides the badge.
            if (newLikes <= 99) {
                newLikesText.setText(String.valueOf(newLikes));
                newLikesText.setVisibility(View.VISIBLE);
            } else {
                newLikesText.setText("99+");
                newLikesText.setVisibility(View.VISIBLE);
            }
        }
        if (totalLikes > 0) {
            totalLikesText.setText(String.valueOf(totalLikes));
        }
        adapter.addReplies(list);
    }

    @Override
    public void onLikeMessagesLoaded(List<LikeMsgInfo> list) {
    }

    @Override
    protected void initEvents() {
        listView.setAdapter(adapter);
        // Only paging is enabled, which is why onRefresh has nothing to do.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.loadReplyMessages();
            }
        });
        networkLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {

            @Override
            public void onRefresh() {
                // The network error page's retry reloads through loadData.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        presenter.loadReplyMessages();
    }

    void closePage() {
        finish();
    }

    void openLikeMessages() {
        MessageLikeActivity_.intent(this).start();
        // Opening the like list clears the stored unread total and hides the badge.
        PrefsUtil.putValue(this, "key_likes_total", 0);
        newLikesText.setVisibility(View.GONE);
    }

    @Override
    public void onNoMoreData() {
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
