/*
 * Subclass of AllVideoListActivity that sets its layout and follows the usual notifier sequence.
 * The listener registers during super.onCreate, then setContentView fires onViewChanged, which
 * binds views and calls initCommon. Each overridden callback posts a runnable that calls the
 * parent version. Replies from the presenter therefore reach the list in posting order whatever
 * thread they come from. An intent builder launches it from any Context.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.AllVideoListRes;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the list and state views, wires the back button, and posts UI callbacks to the main
 * thread. onAllVideoListEmpty and onLoadFailed are not wrapped, so they run on the
 * calling thread.
 */
public final class AllVideoListActivity_
    extends AllVideoListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();
    /**
     * Bound to Looper.getMainLooper, so the target thread does not depend on which thread
     * constructs or calls the activity.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectHelper);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // listView and stateLayout stay null until this call triggers onViewChanged.
        setContentView(R.layout.activity_all_video_list);
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectHelper.notifyViewChanged(((HasViews) this));
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((XListView) hasViews.findViewById(R.id.list_video));
        stateLayout = ((StatefulLayout) hasViews.findViewById(R.id.state_full_layout));
        View view_back = hasViews.findViewById(R.id.back);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AllVideoListActivity_.this.onBackClick();
                }

            });
        }
        initCommon();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is dispatched by hand only below SDK level 5, and the event is passed to super
        // either way.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAllVideoListLoaded(final AllVideoListRes response) {
        // The parent body runs one message later; since it calls the overridden showVideos, the
        // list refresh is posted again and runs one message after that.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                AllVideoListActivity_.super.onAllVideoListLoaded(response);
            }

        });
    }

    @Override
    public void showVideos() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                AllVideoListActivity_.super.showVideos();
            }

        });
    }

    @Override
    public void showEmpty() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                AllVideoListActivity_.super.showEmpty();
            }

        });
    }

    @Override
    public void showOffline() {
        // Even when called from the parent's onNetworkError, already on the main thread, this is
        // posted again and shows after the current message ends.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                AllVideoListActivity_.super.showOffline();
            }

        });
    }

    @Override
    public void onNetworkError() {
        // The spinner stops and the offline-or-toast choice run on the main thread; the stops
        // themselves are further delayed 200 ms by the parent.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                AllVideoListActivity_.super.onNetworkError();
            }

        });
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment appFragment;

        public IntentBuilder(Context context) {
            // Any Context can be passed; the intent targets this subclass.
            super(context, AllVideoListActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A result is delivered through a fragment or an Activity context; a non-Activity
            // context falls through to a plain start.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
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
