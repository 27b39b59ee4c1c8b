/*
 * Subclass of AboutActivity that sets its layout, binds the version text and wires three clickable
 * views to the parent's handlers. It also offers an intent builder for launching it from a support
 * fragment. onCreate makes its own notifier current so the listener registration lands there, then
 * restores the previous one. The later setContentView call fires that notifier, which runs
 * onViewChanged to look up views, attach listeners and finally call initCommon.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.xigua.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_
    extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; every setContentView overload fires it, so replacing the content
     * view repeats view lookup and listener wiring.
     */
    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this swap must
        // surround that call; restoring the previous notifier afterwards leaves the global current
        // one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectHelper);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so versionText and the click listeners
        // exist only from this call on.
        setContentView(R.layout.activity_about);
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

    public static AboutActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new AboutActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        versionText = ((TextView) hasViews.findViewById(R.id.tv_version));
        View view_tv_version_update = hasViews.findViewById(R.id.tv_version_update);
        // A click target missing from the layout is skipped by this null check instead of failing.
        if (view_tv_version_update!= null) {
            view_tv_version_update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.onVersionUpdateClick();
                }

            });
        }
        View view_iv_back = hasViews.findViewById(R.id.iv_back);
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.onBackClick();
                }

            });
        }
        View view_tv_feedback = hasViews.findViewById(R.id.tv_feedback);
        if (view_tv_feedback!= null) {
            view_tv_feedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.openFeedback();
                }

            });
        }
        // Called last, after the field and all listeners are in place.
        initCommon();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below 5 is back handled by hand here; on every level the event still
        // goes on to super.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AboutActivity_.IntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Fragment fragment) {
            // The fragment's host activity supplies the context, and the intent targets this
            // subclass.
            super(fragment.getActivity(), AboutActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of preference is support fragment, platform fragment, then the context; only
            // the fragment and Activity paths can deliver a result, while a plain context just
            // starts the screen.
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
