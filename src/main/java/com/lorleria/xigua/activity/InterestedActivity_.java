/*
 * Subclass that makes InterestedActivity usable. It inflates activity_interested, binds the two
 * RecyclerViews and the loading layout by id, and connects the choose button to onChooseClick. It
 * also posts populateRecommendations and setLoading to the main looper, so network callbacks can
 * call them from any thread. View binding goes through AndroidAnnotations' OnViewChangedNotifier,
 * and the nested IntentBuilder starts the screen.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.InterestedChannelRes;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InterestedActivity_
    extends InterestedActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity's registration during onCreate. Each setContentView overload notifies
     * it so that onViewChanged runs.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary notifier swap limits the registration in init_ to this activity. The
        // layout is set only after the base class's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_interested);
    }

    /**
     * The channel response callback calls this method. The adapter work runs in a later
     * main-looper message, not inside the callback.
     */
    @Override
    public void populateRecommendations(final InterestedChannelRes data) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                InterestedActivity_.super.populateRecommendations(data);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than Eclair, the first back press is sent to onBackPressed. In every
        // case the key also goes to the default handling.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setLoading(final Boolean isLoading) {
        // It always posts. From onChooseClick, the overlay appears after the click handler returns,
        // once the channel request has already been sent.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                InterestedActivity_.super.setLoading(isLoading);
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be assigned before initCommon runs, because initEvents sets layout
        // managers and adapters on these lists.
        userList = ((RecyclerView) hasViews.findViewById(R.id.rcv_user));
        loadingLayout = hasViews.findViewById(R.id.loadingLayout);
        channelList = ((RecyclerView) hasViews.findViewById(R.id.rcv_channel));
        {
            // The button is not stored in a field. It only gets the click listener, and only if
            // the layout contains it.
            View view = hasViews.findViewById(R.id.btn_choose);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        InterestedActivity_.this.onChooseClick();
                    }

                }
                );
            }
        }
        initCommon();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, InterestedActivity_.class);
        }

        /**
         * The target is chosen in this order: support fragment, platform fragment, an Activity
         * context, and otherwise a plain startActivity that cannot return a result.
         */
        @Override
        public void startForResult(int requestCode) {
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
