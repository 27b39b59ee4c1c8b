/*
 * Shows choiceness items under a banner header in an XListView and reports scrolling and paging to
 * a host through Listener. The host sets the listener first. onCreateView then sets up the list
 * and calls onFragmentReady. After that, showChoiceness and showBanners may be called from any
 * thread, because both hop to the UI thread. Crossing a scroll threshold flips a two-state flag
 * that is reported only when it changes. EventBus ChoicenessReturnHolder events scroll back to a
 * given video, with registration held from onCreate to onDestroy.
 */
package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.ChoicenessAdapter;
import com.lorleria.xigua.event.ChoicenessReturnHolder;
import com.lorleria.xigua.net.data.BannerInfo;
import com.lorleria.xigua.net.data.ChoicenessDataInfo;
import com.lorleria.xigua.ui.ChosenHeadView;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.utils.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoicenessFragment extends Fragment {
    /**
     * Host callbacks; may be null, and each call site checks it first.
     */
    private Listener listener;

    /**
     * The hosting activity, set in onCreate. showChoiceness and showBanners cast it to Activity
     * and do nothing while it is null.
     */
    public Context        context;
    private View               rootView;
    private XListView          listView;
    private ChoicenessAdapter adapter;
    private NetworkInvalidLayout networkView;
    public ChosenHeadView   headView;
    /**
     * Built without a looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private Handler            handler           = new Handler();
    /**
     * Pixel offset past which the list counts as scrolled. onCreate replaces 200 with 40% of
     * screen width, so a width of 1080 gives 432.
     */
    private int                scrollThreshold   = 200;
    /**
     * Both states start at -1, so the first scroll report always differs from lastScrollState and
     * reaches the listener.
     */
    private int                scrollState       = -1;
    private int                lastScrollState   = -1;

    public static ChoicenessFragment newInstance() {
        ChoicenessFragment fragment = new ChoicenessFragment();
        return fragment;
    }

    public interface Listener {


        /**
         * call on scroll state changed
         */
        void onScrollStateChanged(Boolean state);

        void onFragmentReady();

        void onLoadMoreRequested();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Needs listView, so call it only after onCreateView. The adapter is built from the first
     * non-empty list and kept; later calls reuse it and only call notifyDataSetChanged. Null or
     * empty lists and a null context are ignored.
     */
    public void showChoiceness(final List<ChoicenessDataInfo> dataInfoList) {
        if (dataInfoList != null && !dataInfoList.isEmpty() && context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        adapter = new ChoicenessAdapter(context, dataInfoList);
                        listView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * @param state 头部轮播的自动播放状态
     */
    public void setHeadAutoPlay(boolean state) {
        if (headView != null) {
            headView.setBannerAutoPlay(state);
        }
    }

    /**
     * 初始化ListView
     */
    public void initListView() {
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //没有下拉刷新
            }

            @Override
            public void onLoadMore() {

                if (listener != null) {

                    listener.onLoadMoreRequested();
                }
            }
        });
        headView = new ChosenHeadView(context);
        listView.addHeaderView(headView);

        // With a threshold of 432, top 500 sets state 1 and reports true. Top 432 then sets 0,
        // reports false and restarts banner autoplay. Further values in the same band report
        // nothing.
        listView.setIXListViewHeightListener(new XListView.IXListViewHeightListener() {
            @Override
            public void onGetScrollY(int top) {
                if (headView == null) {
                    return;
                }
                if (top > scrollThreshold) {
                    scrollState = 1;
                } else {
                    scrollState = 0;
                }
                if (scrollState != lastScrollState) {
                    // lastScrollState moves even when there is no listener, so a listener set
                    // later hears only the next change.
                    lastScrollState = scrollState;
                    if (listener != null) {
                        Boolean state;
                        if (scrollState == 1) {
                            state = true;
                        } else {
                            state = false;
                            //未滚过阈值时恢复头部banner的自动播放
                            setHeadAutoPlay(true);
                        }
                        listener.onScrollStateChanged(state);
                    }
                }
            }
        });
    }

    /**
     * 传入头部轮播的数组
     */
    public void showBanners(final List<BannerInfo> banners) {
        // An empty list still goes through to headView.setData.
        if (banners == null || context == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (headView != null) {
                    headView.setData(banners);
                }
            }
        });
    }

    /**
     * 延迟停止加载更多
     */
    public void stopLoadMoreDelayed() {
        // Ends the load-more footer 200 ms later. It does nothing if onCreateView has not yet set
        // listView.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Uses context, so it must follow the getActivity assignment.
        scrollThreshold = (int) (ScreenUtils.getScreenWidth(context) * 0.4);
        //在EventBus中注册
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.fragment_choiceness, null);

        listView = (XListView) rootView.findViewById(R.id.xListView);
        networkView = (NetworkInvalidLayout) rootView.findViewById(R.id.network_invalid);
        // initListView needs listView from the line above. onFragmentReady comes after it, so the
        // host pushes data into a ready list.
        initListView();
        if (listener != null) {
            listener.onFragmentReady();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. adapter.unregister runs only if showChoiceness
        // built an adapter.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.unregister();
        }
    }

    /**
     * Runs on the main thread and needs an adapter, so showChoiceness must have run. It selects
     * one row past the adapter position; for example, position 3 selects list row 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChoicenessReturnHolder choicenessReturnHolder) {
        int target = choicenessReturnHolder.getVideoId();
        int targetIndex = adapter.findVideoPosition(target);
        listView.setSelection(targetIndex+1);
    }


}
