/*
 * Shows a pull-to-refresh list of channels fed by a ChannelListPresenter, and switches between
 * loading, blank and network-error panels. Pull-down refresh, the network panel's retry and the
 * lazy first load all set page to 1 and request cursor "0", while pull-up sends the cursor from
 * the last response. Presenter results come back through the ChannelListView callbacks: a page-1
 * result replaces channelList, a later one is appended, and refreshList pushes the list to a
 * single adapter built on it. The view fields must be bound before initViews or any callback runs;
 * ChannelFragmentImpl assigns them.
 */
package com.lorleria.xigua.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.ChannelListAdapter;
import com.lorleria.xigua.net.data.ChannelListInfo;
import com.lorleria.xigua.net.data.ChannelListRes;
import com.lorleria.xigua.presenter.ChannelListPresenter;
import com.lorleria.xigua.presenter.FailureContract;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.view.ChannelListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;

public class ChannelFragment2 extends BaseFragment implements ChannelListView {
    /**
     * Declared as FailureContract but built as a ChannelListPresenter in initPresenter, with this
     * fragment attached as its view.
     */
    protected FailureContract presenter;
    /**
     * Left null here; ChannelFragmentImpl assigns these views from the layout in onViewChanged.
     */
    XListView listView;
    NetworkInvalidLayout networkLayout;
    View blankLayout, loadingLayout;
    private Context context;
    /**
     * Last non-null response. Its getContext() is the cursor for the next page, and null means
     * load-more has nothing to continue from.
     */
    private ChannelListRes channelRes;
    private ChannelListAdapter adapter;
    /**
     * 1 means first page; onChannelListLoaded uses it to choose between replacing and appending.
     */
    private int page = 1;
    private List<ChannelListInfo> channelList = new ArrayList<>();
    /**
     * Created with the fragment, so the no-argument Handler uses the looper of the thread that
     * created it.
     */
    private Handler handler = new Handler();

    @Override
    protected void initPresenter() {
        context = getContext();
        presenter = new ChannelListPresenter(context);
        presenter.attachView(this);
    }

    @Override
    protected void initViews() {
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestChannels("0");
            }

            @Override
            public void onLoadMore() {
                // No response yet means no cursor, so the footer is closed instead of sending a
                // request.
                if (channelRes == null) {
                    listView.stopLoadMore();
                    return;
                }
                // For example, after a refresh page goes from 1 to 2, and the request uses the
                // cursor of the page-1 response.
                page += 1;
                requestChannels(channelRes.getContext());
            }
        });
        networkLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                // The spinner replaces the error panel while the retry request runs.
                networkLayout.setVisibility(View.GONE);
                setLoadingVisible(true);
                page = 1;
                requestChannels("0");
            }
        });
    }

    protected void requestChannels(String cursor) {
        // The page number is not sent; paging depends only on the cursor, and the first argument
        // stays 1.
        presenter.loadChannelList(1, cursor);
    }

    @Override
    public void onChannelListLoaded(ChannelListRes channelListRes, int type) {
        setLoadingVisible(false);
        // Both the header and the footer are closed, because this callback answers either a
        // refresh or a load-more.
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        // A null result leaves channelList and channelRes unchanged, so the next load-more reuses
        // the old cursor.
        if (channelListRes != null) {
            channelRes = channelListRes;
            // With 3 rows shown and 10 arriving, a refresh (page 1) leaves 10 rows and a load-more
            // leaves 13.
            if (this.page == 1) {
                channelList.clear();
            }
            channelList.addAll(channelRes.getData());
            refreshList();
        }
    }

    /**
     * The stop runs 200 ms later and is skipped if listView has been cleared by then.
     */
    public void stopRefreshDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.stopRefresh();
                }
            }
        }, 200);
    }

    public void stopLoadMoreDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.stopLoadMore();
                }
            }
        }, 200);
    }

    /**
     * ChannelFragmentImpl overrides this method and the two panel setters below to post their
     * bodies to the main looper.
     */
    @UiThread
    void refreshList() {
        if (listView != null) {
            if (channelList != null && !channelList.isEmpty()) {
                setBlankVisible(false);
                // The adapter is created once on channelList; later loads change that list in
                // place and only notify the adapter.
                if (adapter == null) {
                    adapter = new ChannelListAdapter(context, channelList);
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            } else {
                // An emptied list still notifies the adapter, so old rows go before the blank
                // panel is shown.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                setBlankVisible(true);
            }
        }
    }

    @UiThread
    void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @UiThread
    void setBlankVisible(boolean visible) {
        if (visible) {
            blankLayout.setVisibility(View.VISIBLE);
        } else {
            blankLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoMoreData() {
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        // The blank panel appears only when nothing has been loaded; rows already shown stay when
        // a later page reports no more data.
        if (channelList == null || channelList.isEmpty()) {
            setBlankVisible(true);
        }
    }

    @Override
    public void onNetworkError() {
        setLoadingVisible(false);
        // With no rows, the full network panel is shown; otherwise only a toast appears and the
        // loaded list stays usable.
        if (channelList == null || channelList.isEmpty()) {
            networkLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToastText(context, getString(R.string.str_err_network));
        }
    }

    @Override
    public void onLoadFailed() {
        setLoadingVisible(false);
    }

    /**
     * Starts the first load with the loading panel shown, page 1 and cursor "0".
     */
    @Override
    protected void onLazyLoad() {
        setLoadingVisible(true);
        page = 1;
        requestChannels("0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter exists only after the first non-empty result, hence the null check.
            adapter.unregisterBus();
        }
    }

}
