/*
 * Final subclass of the all-channels screen that binds its views and starts it. onCreate makes
 * this instance's notifier current, registers itself as listener, runs super.onCreate, restores
 * the previous notifier, then sets the activity_channel_list layout. Setting the layout fires
 * notifyViewChanged, which calls onViewChanged. That method binds the list, title, blank, network
 * and loading views, hooks the back button and finally calls initCommon. The visibility and
 * show-channels callbacks are re-posted to the main looper, and IntentBuilder starts the screen.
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
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelAllListActivity_
    extends ChannelAllListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance; setContentView uses it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables always run on the UI thread, whatever thread
     * posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        // Called while onViewChangedNotifier_ is the current notifier, so this listener attaches
        // to this instance's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout; only the back view is
        // null-checked before use.
        listView = ((XListView) hasViews.findViewById(R.id.list_channel));
        titleView = ((TextView) hasViews.findViewById(R.id.title_txt));
        blankView = hasViews.findViewById(R.id.blank_page);
        networkInvalidLayout = ((NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid));
        loadingView = hasViews.findViewById(R.id.page_loading_layout);
        View view_back = hasViews.findViewById(R.id.back);
        if (view_back!= null) {
            (view_back).setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View param_view_back) {
                onBackClick();
                }

            }
            );
        }
        // Runs last so that initView, initEvents and loadData in initCommon see the bound views.
        initCommon();
    }

    @Override
    public void setBlankVisible(final boolean visible) {
        // Always posts, even from the main thread, so the change runs after the current message;
        // posts run in the order they were made.
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                ChannelAllListActivity_.super.setBlankVisible(visible);
            }
        });
    }

    @Override
    public void setLoadingVisible(final boolean visible) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                ChannelAllListActivity_.super.setLoadingVisible(visible);
            }
        });
    }

    @Override
    public void showChannels() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                ChannelAllListActivity_.super.showChannels();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs while this instance's notifier is current.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored. The setContentView override notifies this
        // instance, so onViewChanged and initCommon finish before onCreate returns.
        setContentView(R.layout.activity_channel_list);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by hand only on SDK levels below 5; on later levels only
        // super.onKeyDown runs.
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
            super(context, ChannelAllListActivity_.class);
        }

        /** The built intent, as get() gives it. */
        public android.content.Intent build() {
            return get();
        }

        @Override
        public void startForResult(int requestCode) {
            // Checks the support fragment, then the platform fragment, then an Activity context. A
            // non-Activity context falls back to startActivity, where the request code is dropped
            // and no result comes back.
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
