/*
 * Extends LoginActivity to set the login layout, bind its fields and click handlers, and move
 * three callbacks onto the main thread. onCreate swaps in its own notifier and registers the
 * activity, runs the parent onCreate, restores the previous notifier, and then sets the layout so
 * onViewChanged fires. onViewChanged looks up the views and connects each button to its
 * LoginActivity method before it calls initCommon. loginWithPlatform, onLoginSuccess and
 * onLoginFailed post the parent's code to mainHandler, so calls from SDK or network callbacks on
 * other threads touch views on the UI thread. IntentBuilder_ builds the intent that opens this
 * screen and picks who starts it for a result.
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
import android.widget.EditText;
import android.widget.TextView;

import com.lorleria.commom.shareloginlib.login.data.UserData;
import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.UserInfo;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
        extends LoginActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread posts
     * it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Entry point for opening this screen from an activity or other context; call start or
     * startForResult on the returned builder.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment must be attached, because its getActivity() becomes the builder's context. With
     * startForResult, the fragment receives the result.
     */
    public static LoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    /** The same builder under the name other callers use. */
    public static LoginActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return intent(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier first makes init_ register the activity on it. The old notifier
        // is restored after super.onCreate and before setContentView triggers the lookup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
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
        // Fields are bound before any listener is set and before initCommon, so the code that
        // follows sees them.
        phoneEdit = ((EditText) hasViews.findViewById(R.id.et_phone_num));
        getCodeButton = ((TextView) hasViews.findViewById(R.id.btn_get_code));
        loadingLayout = hasViews.findViewById(R.id.layout_loading);
        authCodeEdit = ((EditText) hasViews.findViewById(R.id.et_auth_code));
        {
            // Tapping the background hides the soft keyboard.
            View view = hasViews.findViewById(R.id.layout_login_bg);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.hideSoftInput();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_qq);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.loginWithQq();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_weibo);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.loginWithWeibo();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.goBack();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_wechat);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.loginWithWechat();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_login);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.loginWithPhone();
                    }
                });
            }
        }
        // The code button gets its click handler only if it was found, the same rule each button
        // above follows.
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.requestAuthCode();
                }
            });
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
    public void loginWithPlatform(final UserData userData) {
        // Returns at once. The parent's server login runs later on the main thread, in posting
        // order, even when this call already comes from the main thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.loginWithPlatform(userData);
            }
        });
    }

    @Override
    public void onLoginSuccess(final UserInfo userInfo) {
        // The same posting means a network callback on another thread reaches saveUser, the event
        // post and finish on the UI thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.onLoginSuccess(userInfo);
            }
        });
    }

    @Override
    public void onLoginFailed() {
        // Hiding the loading layout and showing the toast need the UI thread, so this call is
        // posted too.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.onLoginFailed();
            }
        });
    }

    /**
     * Wraps an intent targeting LoginActivity_. The context constructor serves activities and
     * other contexts; the fragment constructor also remembers the fragment so the result can go to
     * it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        /** The built intent, as get() gives it. */
        public android.content.Intent build() {
            return get();
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of preference is support fragment, then platform fragment, then the context as
            // an Activity through ActivityCompat. A context that is not an activity can only start
            // the screen, so no result comes back. Example: a builder made with intent(fragment)
            // sends the result to that fragment's onActivityResult.
            if (supportFragment != null) {
                // This overload has no options parameter, so lastOptions is not passed on this
                // path.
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
