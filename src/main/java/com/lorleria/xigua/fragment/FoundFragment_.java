/*
 * Extends ChoicenessFragment2 with view binding and main-thread dispatch through the
 * AndroidAnnotations view API. onCreate registers this object with its own notifier. onCreateView
 * keeps the root view, and onViewCreated fires the notifier, which calls onViewChanged. That binds
 * the inherited fields from the root and then runs afterViews. The state-changing overrides post
 * the parent's code to the main looper, so callers on any thread reach the UI thread.
 */
package com.lorleria.xigua.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoundFragment_ extends ChoicenessFragment2 implements HasViews, OnViewChangedListener {

    private View rootView;
    /**
     * Holds this fragment as its listener; notifyViewChanged in onViewCreated triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void registerViewListener(Bundle savedInstanceState) {
        // The static registration goes to whichever notifier is current, which is why onCreate
        // swaps viewHelper in around this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through findViewById below, so they resolve only against rootView. Ids
        // missing from the layout leave null fields; only the search button is null-checked.
        viewPager = (CustomViewPager) hasViews.findViewById(R.id.home_viewpager);
        networkInvalid = (NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid);
        headerLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_titleBar);
        tabLayout = (SegmentTabLayout) hasViews.findViewById(R.id.home_tabLayout);
        loadingView = hasViews.findViewById(R.id.page_loading_layout);
        View view = hasViews.findViewById(R.id.btn_search);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                    openSearch();
                }
            });
        }
        // Runs after every field above is bound, so afterViews can use them.
        afterViews();
    }

    /**
     * Posting keeps messages in FIFO order, but the parent's change happens on a later main-looper
     * turn, not before this call returns, even on the UI thread.
     */
    @Override
    public void setLoadingVisible(final boolean visible) {
        handler.post(new Runnable(){
            @Override
            public void run() {
                FoundFragment_.super.setLoadingVisible(visible);
            }
        });
    }

    @Override
    public void onChoicenessEmpty() {
        handler.post(new Runnable(){
            @Override
            public void run() {
                FoundFragment_.super.onChoicenessEmpty();
            }
        });
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onLoadFailed() {
        handler.post(new Runnable(){
            @Override
            public void run() {
                FoundFragment_.super.onLoadFailed();
            }
        });
    }

    @Override
    public void onNetworkError() {
        handler.post(new Runnable(){
            @Override
            public void run() {
                FoundFragment_.super.onNetworkError();
            }
        });
    }

    @Override
    public void showLoginDialog() {
        handler.post(new Runnable(){
            @Override
            public void run() {
                FoundFragment_.super.showLoginDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces. That one is restored after
        // super.onCreate, so other objects register with their own notifier.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the parent creates no view. attachToRoot is false because the
            // fragment manager adds the view itself.
            rootView = inflater.inflate(R.layout.fragment_found_sec, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so lookups made during teardown return null.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so onViewChanged finds every id.
        viewHelper.notifyViewChanged(this);
    }
}
