/*
 * Subclass that binds this screen's views and runs the list screen's UI-thread methods through the
 * main looper. During onCreate its own notifier is installed while super.onCreate runs, and then
 * the previous one is restored. The later setContentView call fires that notifier, and
 * onViewChanged then looks up every view field, wires the back button and calls initCommon. The
 * three view-updating methods are overridden to post the parent's version to a main-thread
 * handler.
 */
package com.lorleria.xigua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelListActivity_ extends ChannelListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as its view-changed listener; every setContentView variant fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread in the order they were
     * posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is active only while initAnnotations and super.onCreate run, so registrations
        // in that window go to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after super.onCreate, is what triggers onViewChanged; until then every
        // view field is null.
        setContentView(R.layout.activity_channel_list);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets findViewById in onViewChanged find the inflated
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
                               android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key handling for platforms below API level 5
        if ((SdkVersionHelper.getSdkInt() < 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup yields null if the layout lacks that id, which is why the parent null-checks
        // listView.
        blankView = finder.findViewById(R.id.blank_page);
        loadingView = finder.findViewById(R.id.page_loading_layout);
        networkInvalidLayout = (NetworkInvalidLayout) finder.findViewById(R.id.network_invalid);
        titleView = (TextView) finder.findViewById(R.id.title_txt);
        listView = (XListView) finder.findViewById(R.id.list_channel);
        {
            View view = finder.findViewById(R.id.back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back button calls onBackClick, which finishes the
                        // activity.
                        onBackClick();
                    }
                });
            }
        }
        // Runs only after all fields above are assigned, so anything it starts can use the views.
        initCommon();
    }

    /**
     * @see com.lorleria.xigua.activity.ChannelListActivity#setBlankVisible(boolean)
     */
    @Override
    public void setBlankVisible(final boolean  blankVisible) {
        // Posting queues the work even when called on the main thread, so visibility changes land
        // after the current message finishes, in call order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChannelListActivity_.super.setBlankVisible(blankVisible);
            }
        });
    }

    /**
     * @see com.lorleria.xigua.activity.ChannelListActivity#setLoadingVisible(boolean)
     */
    @Override
    public void setLoadingVisible(final boolean  loadingVisible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChannelListActivity_.super.setLoadingVisible(loadingVisible);
            }
        });
    }

    /**
     * @see com.lorleria.xigua.activity.ChannelListActivity#showChannels()
     */
    @Override
    public void showChannels() {
        // Deferred like the other two, so the list is rendered after onChannelListLoaded has
        // finished changing channelList.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChannelListActivity_.super.showChannels();
            }
        });
    }

}
