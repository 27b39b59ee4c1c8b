/*
 * Binds the views and the back click for GatherAllListActivity once its layout is set, and moves
 * three display calls onto the main looper. onCreate swaps lifecycleHelper in as the current
 * notifier so that injectBundle registers this activity with it. It restores the previous notifier
 * before calling setContentView. Each setContentView overload then notifies lifecycleHelper, which
 * calls onViewChanged to look up the views, wire the back view and run initCommon.
 * setBlankPageVisible, setLoadingVisible and showGathers do no work when called; they post the
 * parent version to the main looper instead.
 */
package com.lorleria.xigua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GatherAllListActivity_
    extends GatherAllListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    /**
     * Bound to the main looper in the constructor, so posted work runs on the UI thread whatever
     * thread calls the overrides below. A call made on the UI thread still runs later, after the
     * current message.
     */
    private Handler mainHandler;

    public GatherAllListActivity_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void injectBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (XListView) hasViews.findViewById(R.id.list_channel);
        blankPageView = hasViews.findViewById(R.id.blank_page);
        titleView = (TextView) hasViews.findViewById(R.id.title_txt);
        loadingView = hasViews.findViewById(R.id.page_loading_layout);
        networkInvalidLayout = (NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid);
        // The back view is optional: if the layout has no R.id.back, no listener is set.
        View view = hasViews.findViewById(R.id.back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            });
        }
        initCommon();
    }

    @Override
    public void setBlankPageVisible(final boolean visible) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                GatherAllListActivity_.super.setBlankPageVisible(visible);
            }
        }
);
    }

    @Override
    public void setLoadingVisible(final boolean visible) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                GatherAllListActivity_.super.setLoadingVisible(visible);
            }
        }
);
    }

    @Override
    public void showGathers() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                GatherAllListActivity_.super.showGathers();
            }
        }
);
    }

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier c1 = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        injectBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(c1);
        setContentView(R.layout.activity_gather_list);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Key code 4 is the back key. Below SDK 5 a first press is routed to onBackPressed, and
        // the event still goes to super either way.
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        lifecycleHelper.notifyViewChanged(this);
    }

}
