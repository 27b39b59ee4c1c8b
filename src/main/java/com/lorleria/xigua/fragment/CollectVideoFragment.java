/*
 * Lists the user's collected videos in an XListView and lets them select and remove some in an
 * edit mode. CollectVideoPresenter delivers pages, and videoList is replaced on page 1 or appended
 * to, then refreshAdapter redraws through one adapter that wraps videoList. Edit mode switches the
 * adapter into select mode and tells the host MyCollectActivity to show or hide its delete bar and
 * button. deleteSelected confirms in a dialog, drops the chosen items from videoList, sends their
 * ids to uncollectVideos and leaves edit mode. An EventBus event moves the list to a given video's
 * row.
 */
package com.lorleria.xigua.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.MyCollectActivity;
import com.lorleria.xigua.adapter.VideoCollectAdapter;
import com.lorleria.xigua.event.ChoicenessReturnHolder;
import com.lorleria.xigua.net.data.GetCollectVideoRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.presenter.CollectVideoPresenter;
import com.lorleria.xigua.presenter.TagContract;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;
import com.lorleria.xigua.ui.dialog.DeleteDialog;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.view.CollectVideoView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏页面video fragment
 */
public class CollectVideoFragment extends BaseFragment implements VideoCollectAdapter.SelectionListener, CollectVideoView {

    /**
     * Package-private view fields. AnnotatedCollectVideoFragment.onViewChanged sets them before
     * initViews runs.
     */
    XListView listView;
    NetworkInvalidLayout networkInvalidLayout;
    View blankPage;
    View loadingLayout;

    private Context context;
    private VideoCollectAdapter adapter;
    private TagContract presenter;
    /**
     * The last loaded response. Its context is the load-more cursor, and it stays null until the
     * first success.
     */
    private GetCollectVideoRes videoRes;
    private DeleteDialog deleteDialog;
    private int page = 1;
    private List<VideoInfo> videoList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * true while the adapter is in select mode. handleBackPress reads it to decide whether Back
     * leaves edit mode.
     */
    private boolean editMode = false;

    /**
     * "0" requests from the start.
     */
    private void loadVideos(String cursor) {
        //加载列表数据
        presenter.loadCollectVideos(cursor);
    }

    private void stopRefreshDelayed() {
        // Waits 200 ms before stopping the pull header and checks listView again, since it may be
        // gone by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.stopRefresh();
                }
            }
        }, 200);
    }

    private void stopLoadMoreDelayed() {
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
     * Casts the host activity, so this fragment only works inside MyCollectActivity; any other
     * host fails with a ClassCastException.
     */
    @Override
    public void onSelectionNotEmpty() {
        ((MyCollectActivity) getActivity()).enableDeleteButton();
    }

    @Override
    public void onCollectVideoLoaded(GetCollectVideoRes collectVideoRes) {
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        this.videoRes = collectVideoRes;
        // A first page replaces the list and later pages append. The adapter holds this same list,
        // so refreshAdapter only has to redraw.
        if (page == 1) {
            videoList.clear();
        }
        videoList.addAll(collectVideoRes.getData());
        refreshAdapter();
    }

    @UiThread
    void setBlankVisible(boolean b) {
        if (b) {
            blankPage.setVisibility(View.VISIBLE);
        } else {
            blankPage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionEmpty() {
        ((MyCollectActivity) getActivity()).disableDeleteButton();
    }

    @Override
    public void onCollectVideoEmpty() {
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        // The blank page appears only when nothing has loaded. An empty (202) response keeps
        // earlier items.
        if (videoList == null || videoList.isEmpty()) {
            setBlankVisible(true);
        }
    }

    @Override
    public void onEditModeEntered() {
        // Goes through enterEditMode, which ignores the request when no videos are loaded.
        enterEditMode();
    }

    @UiThread
    void setLoadingVisible(boolean b) {
        if (b) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        context = getContext();
        presenter = new CollectVideoPresenter(context);
        presenter.setView(this);
        // Registered here and unregistered in onDestroy, so onEvent can be called from initData
        // until the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @UiThread
    void refreshAdapter() {
        // With no listView nothing changes. The adapter is built the first time the list is
        // non-empty and only notified after that.
        if (listView != null) {
            // An emptied list keeps its adapter but shows the blank page on top, which covers
            // deleting the last items.
            if (videoList.isEmpty()) {
                setBlankVisible(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                setBlankVisible(false);
                if (adapter == null) {
                    adapter = new VideoCollectAdapter(context, videoList);
                    adapter.setSelectionListener(this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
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
                loadVideos("0");
            }

            @Override
            public void onLoadMore() {
                // No response yet means no cursor, so only the footer is stopped and page stays
                // the same.
                if (videoRes == null) {
                    stopLoadMoreDelayed();
                    return;
                }
                page++;
                loadVideos(videoRes.getContext());
            }

        });
        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                networkInvalidLayout.setVisibility(View.GONE);
                setLoadingVisible(true);
                page = 1;
                loadVideos("0");
            }
        });
    }

    @Override
    public void onLoadFailed() {
        // Loaded items stay on screen; only the indicators are reset.
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
    }

    @Override
    public void onNetworkError() {
        setLoadingVisible(false);
        stopRefreshDelayed();
        stopLoadMoreDelayed();
        // Only an empty list gets the full-page network layout; otherwise a toast appears over the
        // current items.
        if (videoList == null || videoList.isEmpty()) {
            networkInvalidLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToastText(context, getString(R.string.str_err_network));
        }
    }

    @Override
    protected void reload() {
        setLoadingVisible(true);
        // The loading layout shows while page 1 is fetched again with cursor "0".
        page = 1;
        loadVideos("0");
    }

    public void enterEditMode() {
        // With no videos there is nothing to select, so edit mode is not entered.
        if (videoList == null || videoList.isEmpty()) return;
        editMode = true;
        ((MyCollectActivity) getActivity()).showDeleteBar();
        adapter.setSelectMode(editMode);
        refreshAdapter();
    }

    public void exitEditMode() {
        editMode = false;
        // Select mode is switched off before the redraw, so rows come back without selection
        // controls.
        adapter.setSelectMode(editMode);
        ((MyCollectActivity) getActivity()).hideDeleteBar();
        refreshAdapter();
    }

    public boolean handleBackPress() {
        // Returns true only when Back was used to leave edit mode, so the caller handles every
        // other press itself.
        boolean handled = false;
        if (editMode) {
            handled = true;
            exitEditMode();
        }
        return handled;
    }

    public void deleteSelected() {
        // One dialog is reused. Each call sets a new listener that captures the selection as it is
        // now.
        if (deleteDialog == null) {
            deleteDialog = new DeleteDialog(context);
        }
        final List<VideoInfo> selectedVideos = adapter.getSelectedVideos();
        // Nothing selected means no dialog.
        if (selectedVideos == null || selectedVideos.isEmpty()) return;
        deleteDialog.setOnDialogClickListener(new DeleteDialog.OnDeleteDialogListener() {
            @Override
            public void delete() {
                List<Integer> list = new ArrayList<>();
                if (selectedVideos.isEmpty()) return;

                for (int i = 0; i < selectedVideos.size(); i++) {
                    VideoInfo videoInfo = selectedVideos.get(i);
                    list.add(selectedVideos.get(i).getVideoid());
                    // Items are removed from videoList before the uncollect request, so the list
                    // updates without waiting for the server.
                    if (videoList.contains(videoInfo)) {
                        videoList.remove(videoInfo);
                    }

                }

                // Sends only the ids gathered above; the response is left to the presenter.
                presenter.uncollectVideos(list);
                deleteDialog.dismiss();
                // Leaving edit mode redraws through refreshAdapter, which shows the shortened
                // list, or the blank page if it is now empty.
                exitEditMode();
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the list can be moved directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChoicenessReturnHolder choicenessReturnHolder) {
        int id = choicenessReturnHolder.getVideoId();
        int position = adapter.findPositionById(id);
        // Selects the row one past the position that findPositionById returns.
        listView.setSelection(position + 1);
    }
}
