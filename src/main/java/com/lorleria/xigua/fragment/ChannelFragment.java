/*
 * Binds the views of a ChannelListFragment and moves its UI updates onto the main thread. Calls to
 * refreshList, setBlankVisible and setLoadingVisible are re-posted to a main-looper Handler, which
 * then runs the superclass version, so any thread may call them. onCreate registers the fragment
 * with its own OnViewChangedNotifier. After onViewCreated, that notifier calls onViewChanged,
 * which finds the list, network-error, blank and loading views in rootView and then calls
 * afterViews. rootView exists only between onCreateView and onDestroyView, so findViewById returns
 * null outside that window.
 */
package com.lorleria.xigua.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelFragment extends ChannelListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The posted work runs later, not inside the call, so when the call returns the view has not
     * changed yet.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void refreshList() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // A plain super call inside the anonymous Runnable would not reach
                // ChannelListFragment. The qualified form calls the superclass method directly
                // instead of this override, which would post again without end.
                ChannelFragment.super.refreshList();
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four view fields are set before afterViews runs, because afterViews may read any of
        // them.
        listView = (XListView) hasViews.findViewById(R.id.list_channel);
        networkInvalidLayout = (NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid);
        blankPage = hasViews.findViewById(R.id.blank_page);
        loadingLayout = hasViews.findViewById(R.id.page_loading_layout);
        afterViews();
    }

    @Override
    public void setBlankVisible(final boolean visible) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ChannelFragment.super.setBlankVisible(visible);
            }
        });
    }

    @Override
    public void setLoadingVisible(final boolean visible) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ChannelFragment.super.setLoadingVisible(visible);
            }
        });
    }

    private View rootView;

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration done in bindHelper go to
        // onViewChangedNotifier_. The previous notifier is restored after super.onCreate so later
        // registrations are not captured here.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        bindHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the superclass is kept if there is one. Otherwise fragment_follow_channel
        // is inflated with attachToRoot false, because the fragment manager attaches the view
        // itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_follow_channel, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void bindHelper(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier runs only after super.onViewCreated, and rootView is already set by then,
        // so the lookups in onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
