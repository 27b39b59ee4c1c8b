/*
 * Extends the profile editor to bind its views by id, attach its click handlers and run its
 * @UiThread methods on the main thread. onCreate installs this activity's view-change notifier
 * around super.onCreate and then sets the layout. Each setContentView variant notifies that
 * notifier, which calls onViewChanged to look up the views, wire the clicks and call initCommon.
 * The @UiThread overrides post the parent method to a main-looper handler, so they run later even
 * when called from the main thread. A nested builder starts this activity from a support fragment.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.CircleImageView;

import org.androidannotations.api.SdkVersionHelper;

public final class EditProfileActivity_ extends EditProfileActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {


    /**
     * Gets this activity as listener in injectHasViews and is notified by every setContentView
     * variant.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * Bound to the main looper, so work posted from request and upload callbacks runs on the UI
     * thread.
     */
    private android.os.Handler handler_ = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Swapping notifiers makes the registration in injectHasViews land on
        // onViewChangedNotifier_; the previous one is put back once super.onCreate returns.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectHasViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the view fields such as userNameView stay
        // null until this call binds them.
        setContentView(R.layout.activity_edit_profile);
    }

    private void injectHasViews(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies after the content is set, so findViewById in onViewChanged sees
        // the new views.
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
     * Starts this activity from a support fragment; startForResult then delivers the result to
     * that fragment.
     */
    public static EditProfileActivityBuilder intent(android.support.v4.app.Fragment fragment) {
        return new EditProfileActivityBuilder(fragment);
    }

    @Override
    public void showAvatar(final Bitmap bitmap) {
        // Posting makes showAvatar return at once; the bitmap is set on a later pass of the main
        // loop.
        handler_.post(new Runnable() {

            public void run() {
                EditProfileActivity_.super.showAvatar(bitmap);
            }

        }
        );
    }

    @Override
    public void showToast(final String content) {
        handler_.post(new Runnable() {

            public void run() {
                EditProfileActivity_.super.showToast(content);
            }

        }
        );
    }

    @Override
    public void showKeyboard() {
        handler_.post(new Runnable() {

            public void run() {
                EditProfileActivity_.super.showKeyboard();
            }

        }
        );
    }

    @Override
    public void hideKeyboard() {
        handler_.post(new Runnable() {

            public void run() {
                EditProfileActivity_.super.hideKeyboard();
            }

        }
        );
    }

    @Override
    public void finishNameEdit() {
        // The parent then calls hideKeyboard, which is posted again, so the keyboard hides after
        // the label has been updated.
        handler_.post(new Runnable() {

            public void run() {
                EditProfileActivity_.super.finishNameEdit();
            }

        }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Before Eclair the platform does not call onBackPressed from the back key, so it is
        // called here on the first press; the key still goes to super.
        if ((SdkVersionHelper.getSdkInt() <Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        userNameView = ((TextView) hasViews.findViewById(R.id.user_name));
        nameEdit = ((EditText) hasViews.findViewById(R.id.edit_text));
        editNameLayout = ((View) hasViews.findViewById(R.id.edit_name));
        saveButton = ((TextView) hasViews.findViewById(R.id.save));
        // nameInput is the same EditText as nameEdit, so the filter set on nameInput in initEvents
        // applies to the name field.
        nameInput = nameEdit;
        avatarView = ((CircleImageView) hasViews.findViewById(R.id.user_icon));
        titleView = ((TextView) hasViews.findViewById(R.id.title_txt));
        genderText = ((TextView) hasViews.findViewById(R.id.user_sex));
        {
            View view = hasViews.findViewById(R.id.clear);
            // Each click handler is attached only when its view exists in the layout; a missing id
            // leaves that action unwired.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditProfileActivity_.this.clearName();
                    }

                }
                );
            }
        }
        {
            if (saveButton!= null) {
                // Reuses the field bound above; this button saves the name overlay through
                // saveName, not the whole profile.
                saveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditProfileActivity_.this.saveName();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditProfileActivity_.this.closeNameEdit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.user_icon_item);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditProfileActivity_.this.showAvatarDialog();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.user_name_item);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditProfileActivity_.this.openNameEdit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.user_sex_item);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditProfileActivity_.this.showGenderDialog();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The back view goes through onBackClick, so it triggers the same save as
                        // the back key.
                        EditProfileActivity_.this.onBackClick();
                    }

                }
                );
            }
        }
        // initCommon runs only after every view is bound and every click is wired.
        initCommon();
    }

    public static class EditProfileActivityBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<EditProfileActivityBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private android.app.Fragment frameworkFragment;

        public EditProfileActivityBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment must be attached, since its getActivity() supplies the intent's
            // context.
            super(fragment.getActivity(), EditProfileActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of preference is support fragment, framework fragment, then the context. A
            // support fragment gets the result itself; the plain startActivity at the end has no
            // request code, so no result comes back.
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
