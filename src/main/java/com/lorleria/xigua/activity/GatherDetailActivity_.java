/*
 * Binds the views and the three buttons of GatherDetailActivity once its layout is set, moves the
 * presenter callbacks onto the main looper, and supplies an intent builder for starting it.
 * onCreate puts lifecycleHelper in place as the current notifier so that injectBundle registers
 * this activity with it. It restores the previous notifier after super.onCreate and then sets the
 * layout. Each setContentView overload notifies lifecycleHelper, which calls onViewChanged.
 * onGatherDetailLoaded, onGatherVideosLoaded, onNoMoreData and onLoadFailed each post the parent
 * version instead of running it, so all four touch views only from the UI thread.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.GatherDetailRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.ui.StatefulLayout;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GatherDetailActivity_
    extends GatherDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    /**
     * Tied to the main looper in the constructor. Work posted here runs after the current message,
     * even when the caller is already on the UI thread.
     */
    private Handler mainHandler;

    public GatherDetailActivity_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Each call returns a new builder, so options set on one do not carry over to another.
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /** The same builder under the name other callers use. */
    public static IntentBuilder intent(Context context) {
        return intentBuilder(context);
    }

    private void injectBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onGatherDetailLoaded(final GatherDetailRes res) {
        // The Runnable captures res, and the parent method runs when the main looper reaches it,
        // not before this method returns.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                GatherDetailActivity_.super.onGatherDetailLoaded(res);
            }
        }
);
    }

    @Override
    public void onGatherVideosLoaded(final List<VideoInfo> videoInfos) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                GatherDetailActivity_.super.onGatherVideosLoaded(videoInfos);
            }
        }
);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is a plain lookup and stays null if its id is missing from the layout. Only
        // the three clickable views are null-checked before a listener is set.
        nameView = (TextView) hasViews.findViewById(R.id.tv_channel_name);
        collectButton = (TextView) hasViews.findViewById(R.id.tv_collect);
        videoCountView = (TextView) hasViews.findViewById(R.id.tv_video_count);
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.rv_channel_video);
        statefulLayout = (StatefulLayout) hasViews.findViewById(R.id.layout_gather_state);
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        descView = (TextView) hasViews.findViewById(R.id.tv_channel_desc);
        bgView = (ImageView) hasViews.findViewById(R.id.iv_channel_bg);
        backButton = (ImageView) hasViews.findViewById(R.id.iv_back);
        followCountView = (TextView) hasViews.findViewById(R.id.tv_follow_count);
        appBar = (AppBarLayout) hasViews.findViewById(R.id.appbar);
        iconView = (ImageView) hasViews.findViewById(R.id.iv_channel_icon);
        shareButton = (ImageView) hasViews.findViewById(R.id.iv_share);
        if (collectButton != null) {
            collectButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The collect button runs toggleCollect, the collect toggle.
                    toggleCollect();
                }

            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The back button runs onBackClick, which finishes the activity.
                    onBackClick();
                }

            });
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The share button runs showShareDialog, which opens the share
                    // dialog.
                    showShareDialog();
                }

            });
        }
        // Called last, after every view field and listener is in place.
        initCommon();
    }

    @Override
    public void onNoMoreData() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                GatherDetailActivity_.super.onNoMoreData();
            }
        }
);
    }

    @Override
    public void onLoadFailed() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                GatherDetailActivity_.super.onLoadFailed();
            }
        }
);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swapping in lifecycleHelper is what makes injectBundle's static registration land on
        // this activity's own notifier; the previous notifier is put back once super.onCreate
        // returns.
        OnViewChangedNotifier c1 = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        injectBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(c1);
        // The layout is set after the notifier is restored. setContentView uses the
        // lifecycleHelper field directly, so onViewChanged still runs.
        setContentView(R.layout.activity_gather_detail);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Key code 4 is the back key. Below SDK 5 a first press calls onBackPressed, and the event
        // is passed to super in every case.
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

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        /**
         * Chooses the starter in a fixed order: a support fragment, then a platform fragment, then
         * an Activity context through ActivityCompat with lastOptions. A context that is not an
         * Activity cannot receive a result, so it starts the intent plainly and requestCode is
         * dropped.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public IntentBuilder(Context context) {
            // Targets GatherDetailActivity_ rather than GatherDetailActivity, so the started
            // screen gets the view binding above.
            super(context, com.lorleria.xigua.activity.GatherDetailActivity_.class);
        }

        /** The built intent, as get() gives it. */
        public android.content.Intent build() {
            return get();
        }
    }

}
