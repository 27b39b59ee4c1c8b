/*
 * Concrete activity for the profile page. It sets the activity_person layout, binds the view
 * fields and click handlers, and re-posts four PersonActivity callbacks to the main thread. In
 * onCreate, lifecycleHelper is the current notifier while this activity registers itself and while
 * super.onCreate runs; the previous notifier is then restored and the layout set. setContentView
 * notifies lifecycleHelper, which calls onViewChanged; that fills the fields, attaches the
 * listeners and finally calls initCommon(). IntentBuilder creates intents that start this class.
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
import com.lorleria.xigua.net.data.DynamicItem;
import com.lorleria.xigua.net.data.PersonDynamicRes;
import com.lorleria.xigua.ui.StatefulLayout;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonActivity_
    extends PersonActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity's registration in restoreState and calls onViewChanged each time a
     * content view is set.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    // Used to run the @UiThread methods on the main thread
    private Handler mainHandler;

    public PersonActivity_() {
        // Bound to the main looper, so posted callbacks run on the UI thread whichever thread
        // built the activity or calls them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static IntentBuilder intentBuilder(Context context) {
        // Each call returns a new builder for an intent that starts PersonActivity_.
        return new IntentBuilder(context);
    }

    /** The same builder under the name other callers use. */
    public static IntentBuilder intent(Context context) {
        return intentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Registers on whichever notifier is current; onCreate calls this only after swapping in
        // lifecycleHelper, so the registration lands there.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onPersonDynamicLoaded(final PersonDynamicRes res) {
        // Returns at once and runs the parent method later on the main thread, even when already
        // called from it; posted updates run in the order they were posted.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                PersonActivity_.super.onPersonDynamicLoaded(res);
            }

        });
    }

    @Override
    public void onPersonDynamicItems(final List<DynamicItem> list) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                PersonActivity_.super.onPersonDynamicItems(list);
            }

        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id, which the click blocks below test
        // for.
        dynamicTitleText = ((TextView) hasViews.findViewById(R.id.tv_hisDynamic));
        followLayout = hasViews.findViewById(R.id.layout_follow);
        myNameView = ((TextView) hasViews.findViewById(R.id.tv_myName));
        emptyLayout = hasViews.findViewById(R.id.layout_empty);
        followText = ((TextView) hasViews.findViewById(R.id.tv_follow));
        appBar = ((AppBarLayout) hasViews.findViewById(R.id.appbar));
        followCount = ((TextView) hasViews.findViewById(R.id.tv_follow_count));
        nameView = ((TextView) hasViews.findViewById(R.id.tv_name));
        titleText = ((TextView) hasViews.findViewById(R.id.tv_title));
        stateLayout = ((StatefulLayout) hasViews.findViewById(R.id.layout_person_state));
        bgImage = ((ImageView) hasViews.findViewById(R.id.iv_bg));
        dynamicList = ((RecyclerView) hasViews.findViewById(R.id.rv_dynamic));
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
        {
            View view = hasViews.findViewById(R.id.layout_fans);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        openFans();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        showShareDialog();
                    }

                });
            }
        }
        // followLayout was assigned above, so the tap handler sits on the same view whose selected
        // state shows the follow status.
        if (followLayout != null) {
            followLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    toggleFollow();
                }

            });
        }
        // Runs after every field and listener above is set, so code reached from initCommon() can
        // use them.
        initCommon();
    }

    @Override
    public void onPersonDynamicFollowChanged(final boolean followed, final int count) {
        // Posted like the others, so the follow UI update and the EventBus post in the parent
        // happen on the main thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                PersonActivity_.super.onPersonDynamicFollowChanged(followed, count);
            }

        });
    }

    /**
     * Only these four callbacks are re-posted; onLoadFailed and onNetworkError run on the calling
     * thread.
     */
    @Override
    public void onPersonDynamicFailed() {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                PersonActivity_.super.onPersonDynamicFailed();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // lifecycleHelper is current only while restoreState registers this activity and
        // super.onCreate runs; the previous notifier is back in place before the layout is set.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Setting the layout triggers onViewChanged through the overridden setContentView, so
        // views are bound at the end of onCreate.
        setContentView(R.layout.activity_person);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key is turned into onBackPressed by hand, for the first press only
        // (repeat count 0); super.onKeyDown still runs in every case.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the super call, so the fields are rebound to whichever
        // hierarchy was just set.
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
            // Targets PersonActivity_ itself, the class that binds the views.
            super(context, PersonActivity_.class);
        }

        /** The built intent, as get() gives it. */
        public android.content.Intent build() {
            return get();
        }

        @Override
        public void startForResult(int requestCode) {
            // Order: the support fragment, then the framework fragment, then an Activity context
            // through ActivityCompat; any other context starts the intent without a result, so
            // requestCode is dropped.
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
