/*
 * Binds the views of a SearchUserFragment from fragment_follow_user and moves its result callbacks
 * onto the main thread. The request callback in SearchUserFragment calls showUsers, showEmptyOrEnd
 * and showLoadMoreFailed. Here each one is re-posted to a main-looper Handler, which then runs the
 * superclass version. onCreate registers the fragment with its own OnViewChangedNotifier. After
 * onViewCreated, that notifier calls onViewChanged, which finds the stateful layout and the
 * recycler view and then calls afterViews. rootView exists only between onCreateView and
 * onDestroyView.
 */
package com.lorleria.xigua.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.SearchUserResultInfo;
import com.lorleria.xigua.ui.StatefulLayout;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FansListFragment extends SearchUserFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Posting delays the superclass call. The request callback therefore goes on, and stores the
     * next page cursor, before the UI update runs.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showEmptyOrEnd() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                FansListFragment.super.showEmptyOrEnd();
            }
        });
    }

    @Override
    public void showUsers(final List<SearchUserResultInfo> datas) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // The qualified super call runs the superclass version instead of this override.
                // The list is captured when posted and read when the Runnable runs.
                FansListFragment.super.showUsers(datas);
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are set before afterViews, which uses them to attach the adapter and the
        // listeners.
        statefulLayout = (StatefulLayout) hasViews.findViewById(R.id.stateLayout_fans_list);
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.rcv_fans);
        afterViews();
    }

    @Override
    public void showLoadMoreFailed() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                FansListFragment.super.showLoadMoreFailed();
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
        // This fragment's notifier is active only while super.onCreate runs, so only the
        // registration in bindHelper goes to it.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        bindHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The superclass view wins if it returns one. Otherwise the layout is inflated without
            // attaching, because the fragment manager attaches it.
            rootView = inflater.inflate(R.layout.fragment_follow_user, container, false);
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
        // Fires after super.onViewCreated, when rootView is set, so findViewById can resolve the
        // view ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
