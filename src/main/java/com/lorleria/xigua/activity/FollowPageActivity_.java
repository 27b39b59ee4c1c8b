/*
 * Extends the follow page to bind its network-error layout, view pager, loading view and tab
 * layout to the parent's fields, and to route the back view to onBackClick. onCreate puts this
 * activity's notifier in place while super.onCreate runs, then sets the layout. setContentView
 * notifies the notifier, and onViewChanged binds the views and calls initCommon. Builders start it
 * from a Context or from a support fragment; no main-thread posting is added here.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.CustomTabLayout;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowPageActivity_ extends FollowPageActivity
    implements HasViews, OnViewChangedListener {


    /**
     * Gets this activity as listener in injectHasViews and is notified by each setContentView
     * variant.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While installed, the registration done by injectHasViews lands on
        // onViewChangedNotifier_; the previous notifier returns after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectHasViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views are looked up only from this call on, after super.onCreate has returned.
        setContentView(R.layout.activity_my_follow);
    }

    private void injectHasViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FollowPageActivityBuilder intent(Context context) {
        return new FollowPageActivityBuilder(context);
    }

    /**
     * With a fragment, startForResult sends the result back to that fragment.
     */
    public static FollowPageActivityBuilder intent(Fragment fragment) {
        return new FollowPageActivityBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the back key does not reach onBackPressed, so it is forwarded here on the
        // first press; super still handles the key.
        if ((SdkVersionHelper.getSdkInt() <Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        networkInvalidLayout = ((NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid));
        viewPager = ((CustomViewPager) hasViews.findViewById(R.id.follow_viewpager));
        loadingLayout = ((View) hasViews.findViewById(R.id.page_loading_layout));
        tabLayout = ((CustomTabLayout) hasViews.findViewById(R.id.tab));
        {
            View view = hasViews.findViewById(R.id.back);
            // Wired only when the layout contains the back view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        FollowPageActivity_.this.onBackClick();
                    }

                }
                );
            }
        }
        // Runs after the four views are bound.
        initCommon();
    }

    public static class FollowPageActivityBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<FollowPageActivityBuilder> {

        private Fragment supportFragment;

        private android.app.Fragment frameworkFragment;

        public FollowPageActivityBuilder(Context context) {
            super(context, FollowPageActivity_.class);
        }

        /**
         * The fragment must be attached so that getActivity() returns its host, which becomes the
         * intent's context.
         */
        public FollowPageActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), FollowPageActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, then the framework fragment, then the context. Only the
            // fragment constructor sets a fragment, and a non-Activity context starts the activity
            // without a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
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
