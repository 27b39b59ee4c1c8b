/*
 * Subclass of AccountSettingActivity that sets its layout, binds the phone text and social icon,
 * and routes the back and logout views to the parent's handlers. It also offers an intent builder
 * keyed to a support fragment. Its notifier is current only while super.onCreate runs, so that is
 * where this registers as listener. The later setContentView call fires the notifier, which runs
 * onViewChanged and then initCommon.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountSettingActivity_
    extends AccountSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload, so replacing the content view repeats lookup and
     * listener wiring.
     */
    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener targets the current notifier, so this swap routes the
        // registration to injectHelper; the old notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectHelper);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Until this call, mobileText and snsIcon are still null.
        setContentView(R.layout.activity_account_setting);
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

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before initCommon is called at the end of this method.
        mobileText = ((TextView) hasViews.findViewById(R.id.mobile_num));
        snsIcon = ((ImageView) hasViews.findViewById(R.id.sns_icon));
        View view_back = hasViews.findViewById(R.id.back);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountSettingActivity_.this.onBackClick();
                }

            });
        }
        View view_exit_login = hasViews.findViewById(R.id.exit_login);
        if (view_exit_login!= null) {
            // A logout tap only opens the confirmation dialog; the request is sent from the
            // dialog's exit callback.
            view_exit_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountSettingActivity_.this.showExitDialog();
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

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Fragment fragment) {
            // The fragment's host activity becomes the builder's context for the intent aimed at
            // this subclass.
            super(fragment.getActivity(), AccountSettingActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A result reaches the support fragment when one is set, otherwise the platform
            // fragment, otherwise an Activity context; a non-Activity context can only start the
            // screen without a result.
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
