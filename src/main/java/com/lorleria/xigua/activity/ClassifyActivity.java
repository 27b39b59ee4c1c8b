/*
 * Shows tag categories in a two-column staggered grid. A presenter loads the list and calls back
 * onClassListLoaded, onLoadFailed or onNetworkError. Success installs or refreshes the adapter.
 * Either failure shows the full-screen network layout when nothing is shown, and only a toast
 * otherwise.
 */
package com.lorleria.xigua.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.ClassifyAdapter;
import com.lorleria.xigua.view.ClassListView;
import com.lorleria.xigua.presenter.ClassListPresenter;
import com.lorleria.xigua.presenter.RefreshContract;
import com.lorleria.xigua.net.data.GetClassListRes;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;

/**
 * 标签界面
 *
 */

public class ClassifyActivity extends BaseActivity implements ClassListView {

    /**
     * Retry layout; its refresh requests the list again and then hides itself.
     */
    NetworkInvalidLayout networkInvalidLayout;

    RecyclerView recyclerView;

    private RefreshContract presenter;
    private ClassifyAdapter adapter;
    /**
     * Replaced by the response's own list on the first result; after that the adapter and this
     * field share one list.
     */
    private List<GetClassListRes.ClassInfo> classList = new ArrayList<>();

    @Override
    protected void initView() {
        presenter = new ClassListPresenter(this);
        presenter.setView(this);
    }

    @UiThread
    @Override
    public void onClassListLoaded(GetClassListRes res) {

        // The first result creates the adapter over the response's list, and classList is replaced
        // by that list. Later calls copy the new data into that list and call notifyDataSetChanged.
        if (adapter == null) {
            // An empty first result still creates the adapter, so later results go through the
            // clear-and-add branch.
            classList = res.getData();
            adapter = new ClassifyAdapter(this, classList);
            recyclerView.setAdapter(adapter);
        } else {
            classList.clear();
            classList.addAll(res.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvents() {
        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {

            @Override
            public void onRefresh() {
                presenter.loadClassList();
                networkInvalidLayout.setVisibility(View.GONE);
            }
        });

        // Two columns laid out vertically; the layout manager must be set for the RecyclerView to
        // lay out its items.
        StaggeredGridLayoutManager mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mManager);
    }

    @Override
    protected void loadData() {
        presenter.loadClassList();
    }

    void onBackClick() {
        finish();
    }

    @UiThread
    @Override
    public void onLoadFailed() {
        // The error layout appears only when no classes have been shown, so loaded content is not
        // covered by it.
        if (classList == null || classList.size() == 0) {
            networkInvalidLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToastText(this, getString(R.string.str_err_network));
        }
    }

    @UiThread
    @Override
    public void onNetworkError() {

        // Same handling as onLoadFailed.
        if (classList == null || classList.size() == 0) {
            networkInvalidLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToastText(this, getString(R.string.str_err_network));
        }
    }

}
