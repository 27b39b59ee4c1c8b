/*
 * Extends MessageActivity to set its layout, bind the list, network page, blank page and like
 * count views, and wire the back button and the like row. Startup swaps in its own notifier and
 * registers, runs the parent onCreate, restores the previous notifier, and then sets the layout so
 * onViewChanged binds the views and calls initCommon. onReplyMessagesLoaded and onLoadFailed are
 * reposted to the main thread through mainHandler. IntentBuilder_ opens the screen from a context
 * or from a support fragment.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.ReplyMsgInfo;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.ui.XListView.XListView;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageActivity_
        extends MessageActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Fired by every setContentView overload, so the fields are bound again when the content
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Work posted here runs on the UI thread. Only the two presenter callbacks below use it;
     * onNoMoreData and onNetworkError run on whichever thread calls them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MessageActivity_.IntentBuilder_ intent(Context context) {
        return new MessageActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment needs to be attached, because its activity becomes the context.
     */
    public static MessageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MessageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ makes the registration land on it. Restoring the
        // previous one afterwards leaves the static current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_message);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before initCommon runs. Ids absent from the layout leave them null.
        listView = ((XListView) hasViews.findViewById(R.id.lv_reply));
        networkLayout = ((NetworkInvalidLayout) hasViews.findViewById(R.id.network_invalid));
        blankPage = hasViews.findViewById(R.id.blank_page);
        newLikesText = ((TextView) hasViews.findViewById(R.id.tv_new_like));
        totalLikesText = ((TextView) hasViews.findViewById(R.id.tv_total_like));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageActivity_.this.closePage();
                    }
                });
            }
        }
        {
            // The like row opens the like list and clears the unread badge.
            View view = hasViews.findViewById(R.id.layout_like);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageActivity_.this.openLikeMessages();
                    }
                });
            }
        }
        initCommon();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Devices below API 5 do not dispatch the back key to onBackPressed themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReplyMessagesLoaded(final List<ReplyMsgInfo> list) {
        // Returns at once, and the list is handled later on the main thread in posting order.
        // Callers therefore should not change the list after passing it.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                MessageActivity_.super.onReplyMessagesLoaded(list);
            }
        });
    }

    @Override
    public void onLoadFailed() {
        // Stopping the load-more footer touches the view, so this call is posted too.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageActivity_.super.onLoadFailed();
            }
        });
    }

    /**
     * Builds an intent targeting MessageActivity_. The fragment constructor also keeps the
     * fragment so it can receive results.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<MessageActivity_.IntentBuilder_> {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MessageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then an Activity context through
            // ActivityCompat. A plain context just starts the screen and gets no result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (nativeFragment != null) {
                nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }

}
