/*
 * Concrete activity for the recommended users screen, using the activity_recommend_user layout.
 * onCreate registers it on lifecycleHelper while that notifier is current, restores the previous
 * one and then sets the layout. setContentView notifies lifecycleHelper, whose call to
 * onViewChanged binds the title, the state layout and the list, then calls initCommon().
 * IntentBuilder builds intents that start this class.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.SearchUserResultInfo;
import com.lorleria.xigua.ui.StatefulLayout;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views and the back button, and posts showUsers, showNoMoreUsers and
 * showLoadFailed to the main thread.
 */
public final class RecommendUserActivity_
    extends RecommendUserActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Current notifier only during registration and super.onCreate; its notifyViewChanged calls
     * onViewChanged.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    // Used to run the @UiThread methods on the main thread
    private Handler mainHandler;

    public RecommendUserActivity_() {
        // The main looper is fixed here, so every posted method runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static IntentBuilder intentBuilder(Context context) {
        // Each call returns a new builder aimed at RecommendUserActivity_.
        return new IntentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Registers with the notifier that is current at call time, which onCreate arranges to be
        // lifecycleHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void showUsers(final List<SearchUserResultInfo> users) {
        // Returns at once; showUsers runs later on the main thread after anything posted before
        // it, so pages are added in the order they were posted.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                RecommendUserActivity_.super.showUsers(users);
            }

        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups yield null for ids missing from the layout; the back button block tests for that
        // before attaching its listener.
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        stateLayout = ((StatefulLayout) hasViews.findViewById(R.id.stateLayout));
        listView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                });
            }
        }
        // Called once the fields and the back listener are in place.
        initCommon();
    }

    @Override
    public void showNoMoreUsers() {
        // The parent reads pageContext when the posted call runs, not when it is posted.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                RecommendUserActivity_.super.showNoMoreUsers();
            }

        });
    }

    @Override
    public void showLoadFailed() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                RecommendUserActivity_.super.showLoadFailed();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround restoreState so this activity registers on lifecycleHelper and
        // not on whichever notifier was current before.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Runs last, so onViewChanged binds the views only after super.onCreate has returned.
        setContentView(R.layout.activity_recommend_user);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the first back press (repeat count 0) calls onBackPressed directly; the
        // result of super.onKeyDown is still returned for every key.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads notify after setting the view, so the fields follow the latest
        // hierarchy.
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(((HasViews) this));
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, RecommendUserActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, then the framework fragment, then an Activity context; a
            // non-Activity context starts the intent without any result, ignoring requestCode.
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
