/*
 * Subclass that binds this screen's views, marshals presenter callbacks onto the main thread and
 * offers a builder for starting it. Its onCreate installs its own notifier around super.onCreate,
 * then restores the previous one and inflates the layout. Through setContentView, that inflation
 * triggers onViewChanged, which fills networkInvalidLayout and recyclerView, wires the back icon
 * and calls initCommon. onClassListLoaded, onLoadFailed and onNetworkError each post the parent's
 * version to a main-looper handler, so they may be called from any thread. IntentBuilder_ targets
 * this subclass and picks how to launch it from whatever the builder holds.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.GetClassListRes;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassifyActivity_
        extends ClassifyActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the posted callbacks below reach the views on the UI thread in
     * posting order.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Entry point for starting this screen; the builder's intent targets this subclass, not the
     * parent.
     */
    public static IntentBuilder_ intent (Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only for initAnnotations and super.onCreate, then restored, so only
        // registrations made during that window attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This inflation fires the notifier; the view fields stay null until it completes.
        setContentView(R.layout.activity_classify);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is set is what lets onViewChanged find the views.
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
        // findViewById yields null for ids missing from the layout; the casts assume the declared
        // widget types.
        networkInvalidLayout = (NetworkInvalidLayout) finder.findViewById(R.id.network_invalid);
        recyclerView = (RecyclerView) finder.findViewById(R.id.rv_classify);
        {
            View view = finder.findViewById(R.id.iv_back);
            // The click handler is attached only if the layout has that view.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // onBackClick finishes the activity.
                        onBackClick();
                    }
                });
            }
        }
        // Called last, after both view fields are assigned.
        initCommon();
    }

    /**
     * @see com.lorleria.xigua.activity.ClassifyActivity#onLoadFailed()
     */
    @Override
    public void onLoadFailed() {
        // The parent decides between the error layout and a toast; posting makes that decision run
        // on the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ClassifyActivity_.super.onLoadFailed();
            }
        });
    }

    /**
     * @see com.lorleria.xigua.activity.ClassifyActivity#onNetworkError()
     */
    @Override
    public void onNetworkError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ClassifyActivity_.super.onNetworkError();
            }
        });
    }

    /**
     * @see com.lorleria.xigua.activity.ClassifyActivity#onClassListLoaded(GetClassListRes)
     */
    @Override
    public void onClassListLoaded(final GetClassListRes  res) {
        // res is captured by the runnable, so the parent receives it unchanged on the main thread,
        // after any earlier posted callback.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ClassifyActivity_.super.onClassListLoaded(res);
            }
        });
    }

    /**
     * Builds the intent for this activity and starts it, optionally for a result, from a fragment,
     * an activity or a plain context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassifyActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch choice in order: support fragment, then framework fragment, then an Activity
            // context; for any other context the intent is started normally, so requestCode is
            // dropped and no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

    }

}
