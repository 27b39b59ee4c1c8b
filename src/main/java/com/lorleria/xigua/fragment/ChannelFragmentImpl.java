/*
 * Concrete ChannelFragment2 that supplies the layout and the view fields and moves its UI updates
 * onto the main thread. onCreate registers the fragment with its own OnViewChangedNotifier, and
 * onCreateView keeps the root view. onViewCreated then fires the notifier, which calls
 * onViewChanged to bind listView and the three panels before calling afterViews. refreshList,
 * setBlankVisible and setLoadingVisible post the parent's version to a main-looper Handler, so
 * presenter callbacks on any thread reach the views on the main thread.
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

public final class ChannelFragmentImpl extends ChannelFragment2 implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper explicitly, so each post lands on the UI thread whatever thread
     * calls.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private View rootView;

    private void initAnnotations(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void refreshList() {
        // The call returns before the update runs; channelList is read when the post executes, not
        // when it is queued.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChannelFragmentImpl.super.refreshList();
            }
        });
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Each ID must exist in the inflated layout; a missing one leaves its field null.
        listView = ((XListView) hasViews.findViewById(R.id.list_channel));
        loadingLayout = hasViews.findViewById(R.id.page_loading_layout);
        networkLayout = ((NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid));
        blankLayout = hasViews.findViewById(R.id.blank_page);
        afterViews();
    }

    @Override
    public void setBlankVisible(final boolean visible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChannelFragmentImpl.super.setBlankVisible(visible);
            }
        });
    }

    @Override
    public void setLoadingVisible(final boolean visible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChannelFragmentImpl.super.setLoadingVisible(visible);
            }
        });
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups only work while the
        // view exists.
        return (this.rootView == null) ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped out only during registration and super.onCreate, then
        // restored, so the listener is tied to this fragment's annotationHelper.
        org.androidannotations.api.view.OnViewChangedNotifier previousAnnotationHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from the parent takes priority; fragment_follow_channel is inflated only
        // when the parent returns null, without attaching to container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_follow_channel, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so findViewById stops returning views from the destroyed
        // hierarchy.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, once rootView is set.
        this.annotationHelper.notifyViewChanged(this);
    }

}
