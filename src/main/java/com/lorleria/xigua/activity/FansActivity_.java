/*
 * Extends the fans list to bind its RecyclerView, stateful layout and back button by id, and to
 * run the list-state methods on the main thread. onCreate installs the view-change notifier around
 * super.onCreate and then sets the layout, which triggers onViewChanged to bind the views and call
 * initCommon. The three @UiThread overrides post to a main-looper handler, so request callbacks
 * can call them from any thread. A builder starts the activity from a Context.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.FansInfo;
import com.lorleria.xigua.ui.StatefulLayout;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;

public final class FansActivity_ extends FansActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {


    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * A main-looper handler, so list updates queued from callbacks run on the UI thread.
     */
    private android.os.Handler handler_ = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectHasViews(savedInstanceState);
        // While it is installed, the registration in injectHasViews goes to
        // onViewChangedNotifier_; the previous notifier is restored after super.onCreate.
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only when this runs, after super.onCreate has returned.
        setContentView(R.layout.activity_fans_list);
    }

    private void injectHasViews(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Starts this activity from any Context; the target_id extra read in initView has to be put on
     * the intent.
     */
    public static FansActivityBuilder intent(Context context) {
        return new FansActivityBuilder(context);
    }

    @Override
    public void showFans(final List<FansInfo> fansInfoList) {
        // Posted, so the append runs on the main thread whichever thread the request callback
        // uses.
        handler_.post(new Runnable() {

            public void run() {
                FansActivity_.super.showFans(fansInfoList);
            }

        }
        );
    }

    @Override
    public void showNoMoreFans() {
        // Posted; the parent reads pageContext at the moment it runs on the main thread.
        handler_.post(new Runnable() {

            public void run() {
                FansActivity_.super.showNoMoreFans();
            }

        }
        );
    }

    @Override
    public void showLoadFailed() {
        // Posted like the others, so the offline view or footer failure is shown on the main
        // thread.
        handler_.post(new Runnable() {

            public void run() {
                FansActivity_.super.showLoadFailed();
            }

        }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Before Eclair the back key does not reach onBackPressed, so it is forwarded here on the
        // first press; the event still goes to super.
        if ((SdkVersionHelper.getSdkInt() <Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rcv_fans));
        statefulLayout = ((StatefulLayout) hasViews.findViewById(R.id.stateLayout_fans_list));
        {
            View view = hasViews.findViewById(R.id.iv_back);
            // The click is wired only if the layout has iv_back.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        FansActivity_.this.onBackClick();
                    }

                }
                );
            }
        }
        // Called once both list views are bound.
        initCommon();
    }

    public static class FansActivityBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<FansActivityBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment frameworkFragment;

        public FansActivityBuilder(Context context) {
            super(context, FansActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // This builder is only built from a Context, which leaves both fragment fields null,
            // so startForResult reaches the Context branch; a non-Activity context starts the
            // activity without a result.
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
