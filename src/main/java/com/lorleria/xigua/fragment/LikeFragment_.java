/*
 * Extends LikeFragment with view binding and main-thread dispatch using the AndroidAnnotations
 * view API. onCreate registers this fragment with a private notifier. onCreateView stores the root
 * view, falling back to fragment_like. onViewCreated fires the notifier, whose onViewChanged binds
 * the inherited views and then runs afterViews. requestData and the view-updating overrides post
 * the parent's code onto the main looper, so background callers such as network callbacks can call
 * them.
 */
package com.lorleria.xigua.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LikeFragment_ extends LikeFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    /**
     * Only this fragment is registered on it; notifyViewChanged in onViewCreated drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier viewHelper =
            new OnViewChangedNotifier();
    /**
     * Main-looper handler behind every posted override in this class.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper());

    private void registerViewListener(Bundle savedInstanceState) {
        // The static call registers with the current notifier; onCreate makes that viewHelper for
        // the duration.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void requestData(final String cursor) {
        // The request starts on a later main-looper turn, not inside this call. Posts keep their
        // order, so two calls with cursors A then B run A first.
        handler2.post(new Runnable() {
            @Override
            public void run() {
                LikeFragment_.super.requestData(cursor);
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup resolves against rootView through findViewById below. Missing ids leave
        // null, and only emptyImage is checked before use.
        blankLayout = hasViews.findViewById(R.id.blank_page);
        loginLayout = hasViews.findViewById(R.id.unlogin_page);
        loadingLayout = hasViews.findViewById(R.id.page_loading_layout);
        networkLayout = (NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid);
        emptyImage = (ImageView) hasViews.findViewById(R.id.iv_followBtn);
        listView = (XListView) hasViews.findViewById(R.id.list_dynamic);
        if (emptyImage != null) {
            emptyImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                    openFollowPage();
                }
            });
        }
        // Called last, once all the views above are assigned.
        afterViews();
    }

    @Override
    public void setBlankVisible(final boolean visible) {
        // Deferred like the other posted overrides, so a state read right after this call still
        // shows the old visibility.
        handler2.post(new Runnable() {
            @Override
            public void run() {
                LikeFragment_.super.setBlankVisible(visible);
            }
        });
    }

    @Override
    public void setLoadingVisible(final boolean visible) {
        handler2.post(new Runnable() {
            @Override
            public void run() {
                LikeFragment_.super.setLoadingVisible(visible);
            }
        });
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void updateAdapter() {
        handler2.post(new Runnable() {
            @Override
            public void run() {
                LikeFragment_.super.updateAdapter();
            }
        });
    }

    @Override
    public void refreshEmptyView() {
        handler2.post(new Runnable() {
            @Override
            public void run() {
                LikeFragment_.super.refreshEmptyView();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps viewHelper in as the current notifier and keeps the displaced one, which is put
        // back after super.onCreate.
        OnViewChangedNotifier previousViewHelper =
                OnViewChangedNotifier.replaceNotifier(viewHelper);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Fallback used only when LikeFragment returns no view. It inflates without attaching,
            // as fragments require.
            rootView = inflater.inflate(R.layout.fragment_like, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups during teardown give null.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so onViewChanged can resolve each id.
        viewHelper.notifyViewChanged(this);
    }
}
