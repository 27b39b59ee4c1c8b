/*
 * Final subclass of the channel detail screen that binds its views, wires its clicks and moves
 * presenter callbacks onto the main thread. onCreate makes this instance's notifier current, runs
 * super.onCreate, restores the previous notifier and sets the activity_channel_detail layout. That
 * call reaches onViewChanged, which assigns every view field, attaches the back, share and follow
 * click handlers and then calls initCommon. onChannelDetailLoaded, onChannelVideosLoaded,
 * onNoMoreVideos and onLoadMoreFailed are re-posted through mainHandler, so the presenter may call
 * them from any thread.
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
import com.lorleria.xigua.net.data.ChannelDetailRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.ui.StatefulLayout;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelDetailActivity_
    extends ChannelDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The notifier that setContentView uses to reach onViewChanged for this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so every posted callback runs on the UI thread in the order it was
     * posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /** The same builder under the name other callers use. */
    public static IntentBuilder intent(Context context) {
        return intentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onChannelDetailLoaded(final ChannelDetailRes data) {
        // data is captured as final so the posted runnable can pass it to the parent method later
        // on the main thread.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                ChannelDetailActivity_.super.onChannelDetailLoaded(data);
            }
        });
    }

    @Override
    public void onChannelVideosLoaded(final List<VideoInfo> videos) {
        // The page is applied on the main thread after the post, so videoList and the adapter
        // change there together.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                ChannelDetailActivity_.super.onChannelVideosLoaded(videos);
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields must be set before initCommon, because initView uses recyclerView and
        // statefulLayout and initEvents uses appBarLayout.
        channelDescText = ((TextView) hasViews.findViewById(R.id.tv_channel_desc));
        shareButton = ((ImageView) hasViews.findViewById(R.id.iv_share));
        channelBgImage = ((ImageView) hasViews.findViewById(R.id.iv_channel_bg));
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appbar));
        videoCountText = ((TextView) hasViews.findViewById(R.id.tv_video_count));
        channelIcon = ((ImageView) hasViews.findViewById(R.id.iv_channel_icon));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_channel_video));
        followButton = ((TextView) hasViews.findViewById(R.id.tv_follow));
        channelNameText = ((TextView) hasViews.findViewById(R.id.tv_channel_name));
        statefulLayout = ((StatefulLayout) hasViews.findViewById(R.id.layout_channel_state));
        backButton = ((ImageView) hasViews.findViewById(R.id.iv_back));
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        followCountText = ((TextView) hasViews.findViewById(R.id.tv_follow_count));
        // Each click handler is attached only if its view exists in the layout.
        if (backButton!= null) {
            (backButton).setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View param_view_back) {
                onBackClick();
                }

            }
            );
        }
        if (shareButton!= null) {
            (shareButton).setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View param_view_share) {
                onShareClick();
                }

            }
            );
        }
        if (followButton!= null) {
            (followButton).setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View param_view_follow) {
                // Routes the tap to the follow toggle, which checks login first.
                onFollowClick();
                }

            }
            );
        }
        // Runs after every field is bound, so setup, event wiring and the first load all see the
        // views.
        initCommon();
    }

    @Override
    public void onNoMoreVideos() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                ChannelDetailActivity_.super.onNoMoreVideos();
            }
        });
    }

    @Override
    public void onLoadMoreFailed() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                ChannelDetailActivity_.super.onLoadMoreFailed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier stays current only for init_ and super.onCreate; the previous
        // one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override fires notifyViewChanged, so the views are bound and
        // initCommon runs before onCreate returns.
        setContentView(R.layout.activity_channel_detail);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is dispatched by hand only below SDK level 5.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ChannelDetailActivity_.class);
        }

        /** The built intent, as get() gives it. */
        public android.content.Intent build() {
            return get();
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context.
            // Otherwise it calls startActivity, which drops the request code.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

    }

}
