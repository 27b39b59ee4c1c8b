/*
 * Shows a paged channel list in an XListView, filled through a ChannelListPresenter that calls
 * back into this view. Pull-to-refresh, the retry button and reload start again with page 1 and
 * cursor "0". Load-more increments page and sends the context token of the last response.
 * onChannelListLoaded replaces channelList on page 1, appends to it otherwise, and redraws through
 * one adapter that wraps that same list. The error and empty callbacks hide the loading layout,
 * stop the list's header and footer after a short delay, and show the blank page or the network
 * layout only when nothing has loaded.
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

public class ChannelListFragment extends BaseFragment implements ChannelListView {

    /**
     * Package-private view fields with no assignment in this class. initViews and the callbacks
     * dereference them, so they must be set first.
     */
    XListView listView;
    NetworkInvalidLayout networkInvalidLayout;
    View blankPage;
    View loadingLayout;
    protected FailureContract presenter;
    private Context context;
    /**
     * The last non-null response. Its context is the cursor for the next load-more, and it stays
     * null until the first success.
     */
    private ChannelListRes channelRes;
    private ChannelListAdapter adapter;
    /**
     * Load requests and onChannelListLoaded share this counter. A value of 1 means the next
     * response replaces the list rather than appending to it.
     */
    private int page = 1;
    private List<ChannelListInfo> channelList = new ArrayList<>();
    /**
     * Made with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the fragment.
     */
    private Handler handler = new Handler();

    @Override
    protected void initData() {
        context = getContext();
        // The presenter reports back through this view, so setView must run before any load call.
        presenter = new ChannelListPresenter(context);
        presenter.setView(this);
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
                loadChannels("0");
            }

            @Override
            public void onLoadMore() {
                // With no response yet there is no cursor, so the footer is only stopped and page
                // stays unchanged.
                if (channelRes == null) {
                    stopLoadMoreDelayed();
                    return;
                }
                // Example: after the first page, page becomes 2 and the request carries the first
                // response's context.
                page++;
                loadChannels(channelRes.getContext());
            }
        });
        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                networkInvalidLayout.setVisibility(View.GONE);
                setLoadingVisible(true);
                page = 1;
                loadChannels("0");
            }
        });
    }

    @Override
    protected void reload() {
        setLoadingVisible(true);
        page = 1;
        loadChannels("0");
    }

    @Override
    public void onChannelListLoaded(ChannelListRes channelListRes,int type) {
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        // A null response leaves the list and page as they were. Only the loading and refresh
        // indicators are reset.
        if (channelListRes != null){
            this.channelRes = channelListRes;
            if (page == 1){
                // Clearing the existing list object keeps the adapter, which holds the same
                // reference, in step.
                channelList.clear();
            }
            channelList.addAll(channelListRes.getData());
            refreshList();
        }

    }

    @UiThread
    void refreshList(){
        // Nothing happens before listView is set. The adapter is built on the first non-empty list
        // and reused after that, so later changes need only notifyDataSetChanged.
        if (listView != null) {
            if (channelList == null || channelList.isEmpty()){
                setBlankVisible(true);
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }else{
                setBlankVisible(false);
                if (adapter == null){
                    adapter = new ChannelListAdapter(context,channelList);
                    listView.setAdapter(adapter);
                }
              adapter.notifyDataSetChanged();
            }
        }
    }

    @UiThread
    void setBlankVisible(boolean b) {
        if (b){
            blankPage.setVisibility(View.VISIBLE);
        }else {
            blankPage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoMoreData() {
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        // After an empty (202) response, the blank page appears only if nothing has loaded yet.
        if (channelList == null||channelList.isEmpty()){
            setBlankVisible(true);
        }
    }

    public void stopRefreshDelayed() {
        // The 200 ms delay holds the refresh header briefly before stopping it, and the null check
        // covers a view that has gone away in the meantime.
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

    @Override
    public void onLoadFailed() {
        // Only the loading layout is hidden here. The pull header and footer are not stopped, and
        // no error is shown.
        setLoadingVisible(false);

    }

    @Override
    public void onNetworkError() {
        setLoadingVisible(false);
        // With an empty list, the full-page network layout replaces content. Otherwise a toast
        // leaves the loaded channels visible.
        if (channelList == null || channelList.isEmpty()){
            networkInvalidLayout.setVisibility(View.VISIBLE);
        }else{
            ToastUtil.showToastText(context,getString(R.string.str_err_network));
        }
    }

    @UiThread
    void setLoadingVisible(boolean b){
        if (b) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The cursor is sent with 0 as the first argument.
     */
    protected void loadChannels(String cursor){
        //加载列表数据
        presenter.loadChannelList(0,cursor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only if a non-empty list was ever shown, so the null check covers a
        // fragment that never displayed channels.
        if (adapter != null) {
            adapter.unregisterBus();
        }
    }

}
