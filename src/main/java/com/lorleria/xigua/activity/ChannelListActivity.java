/*
 * Shows a paged list of channels with pull-to-refresh and load-more, fed through a presenter that
 * calls back into the view methods here. initView creates the presenter, and loadData shows the
 * loading view and requests the first page with cursor "0". onChannelListLoaded keeps the last
 * response, rebuilds or extends channelList depending on pageNumber, and hands off to
 * showChannels. showChannels builds the adapter once over that same list instance. Load-more sends
 * the previous response's context string as the next cursor. The no-more-data, failure and
 * network-error callbacks hide the loading view, and the list then falls back to a blank page, an
 * error layout or a toast.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.ChannelListAdapter;
import com.lorleria.xigua.view.ChannelListView;
import com.lorleria.xigua.presenter.ChannelListPresenter;
import com.lorleria.xigua.presenter.FailureContract;
import com.lorleria.xigua.net.data.ChannelListInfo;
import com.lorleria.xigua.net.data.ChannelListRes;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;

/**
 * 频道列表Activity
 *
 */

public class ChannelListActivity extends BaseActivity implements ChannelListView {

    /**
     * View fields stay null until ChannelListActivity_ binds them in onViewChanged after
     * setContentView. That is why showChannels and the delayed tasks check listView for null.
     */
    XListView listView;

    /**
     * Full-screen network error view, shown only when a network error arrives while no channels
     * are held; its own retry hides it again.
     */
    NetworkInvalidLayout networkInvalidLayout;

    /**
     * Empty-state view, shown whenever a result leaves channelList empty.
     */
    View blankView;

    TextView titleView;

    View loadingView;

    protected FailureContract presenter;
    /**
     * Last non-null response; load-more reads its context as the next cursor, so while it is null
     * load-more is cancelled instead of sent.
     */
    private ChannelListRes channelListRes;
    private ChannelListAdapter adapter;
    /**
     * 1 means the next result replaces the list; onRefresh resets it to 1 and onLoadMore raises
     * it, so results after a refresh append.
     */
    private int pageNumber = 1;
    /**
     * The adapter keeps this same instance, so it is only cleared and appended in place, never
     * reassigned.
     */
    private List<ChannelListInfo> channelList = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        presenter = new ChannelListPresenter(this);
        presenter.setView(this);
    }

    @Override
    public void onChannelListLoaded(ChannelListRes res, int pageIndex) {
        // The indicators are stopped before the null check, so they end even when the response is
        // null.
        setLoadingVisible(false);

        stopRefreshing();
        stopLoadingMore();

        if (res == null) {
            return;
        }

        channelListRes = res;
        // For example, a refresh sets pageNumber to 1 and the old rows are dropped; a later
        // load-more makes it 2 and the new page is appended after them.
        if (pageNumber == 1) {
            channelList.clear();
        }
        channelList.addAll(res.getData());

        showChannels();
    }

    /**
     * The cursor is "0" for a fresh load, otherwise the context of the previous response.
     */
    protected void loadChannels(String cursor) {
        presenter.loadChannelList(1, cursor);
    }

    @UiThread
    void setBlankVisible(boolean blankVisible) {
        if (blankVisible) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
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
            public void onRefresh() {
                // Reset before the request so the coming result clears the old rows rather than
                // appending to them.
                pageNumber = 1;
                loadChannels("0");
            }

            @Override
            public void onLoadMore() {
                if (channelListRes == null) {
                    stopLoadingMore();
                    return;
                }
                // Raised before the request so that the result of this call is appended.
                pageNumber++;
                loadChannels(channelListRes.getContext());
            }
        });

        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {

            @Override
            public void onRefresh() {
                networkInvalidLayout.setVisibility(View.GONE);
                setLoadingVisible(true);
                loadChannels("0");
            }
        });
    }

    @UiThread
    void setLoadingVisible(boolean loadingVisible) {
        if (loadingVisible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        setLoadingVisible(true);
        loadChannels("0");
    }

    @UiThread
    void showChannels() {
        if (listView == null) {
            return;
        }
        // An empty list still notifies an existing adapter, so rows it showed before are cleared
        // and not left stale.
        if (channelList == null || channelList.isEmpty()) {
            setBlankVisible(true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        setBlankVisible(false);
        // The adapter is created lazily on the first non-empty result and then reused for every
        // later change.
        if (adapter == null) {
            adapter = new ChannelListAdapter(this, channelList);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    void onBackClick() {
        finish();
    }

    @Override
    public void onNoMoreData() {
        setLoadingVisible(false);
        stopRefreshing();
        stopLoadingMore();

        // Existing rows stay visible; the blank page appears only if nothing was ever loaded.
        if (channelList == null || channelList.isEmpty()) {
            setBlankVisible(true);
        }
    }

    public void stopRefreshing() {
        // Stopping runs 200 ms later on this handler, and the null check covers a list view that
        // is not bound.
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
        // With rows already on screen, the error is only a toast, so the loaded content stays
        // visible.
        if (channelList == null || channelList.isEmpty()) {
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
            case 272:
                if (resultCode == RESULT_OK) {
                    adapter.resumeFollow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null when no non-empty result ever arrived, so only an existing one is
        // unregistered.
        if (adapter != null) {
            adapter.unregisterBus();
        }
    }
}
