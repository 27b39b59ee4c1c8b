package com.lorleria.xigua.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. The annotated subclass binds the views and then calls afterViews,
 * which runs the set-up hooks and, once the fragment is shown to the user (a pager page becomes
 * current, or at once outside a pager), the first load. Subclasses override only the hooks they need.
 */
public abstract class BaseFragment extends Fragment {

    private boolean viewsReady;
    private boolean loaded;

    protected void afterViews() {
        initData();
        initPresenter();
        onInitialize();
        initViews();
        viewsReady = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!viewsReady || !getUserVisibleHint()) {
            return;
        }
        if (loaded) {
            onReloadData();
            return;
        }
        loaded = true;
        onLazyLoad();
        reload();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // New views need a new first load.
        viewsReady = false;
        loaded = false;
        super.onDestroyView();
    }

    /** Reads arguments and context, creates the presenter. */
    protected void initData() {
    }

    protected void initPresenter() {
    }

    protected void onInitialize() {
    }

    /** Sets up the bound views and their listeners. */
    protected void initViews() {
    }

    /** The first load, when the fragment is first shown. */
    protected void onLazyLoad() {
    }

    protected void reload() {
    }

    protected void loadData() {
    }

    /** Shown again after its first load. */
    protected void onReloadData() {
    }
}
