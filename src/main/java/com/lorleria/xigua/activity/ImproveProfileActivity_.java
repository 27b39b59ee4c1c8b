/*
 * Subclass that makes ImproveProfileActivity usable. It inflates activity_improve_profile and
 * binds the four view fields by id. It attaches the click handlers for avatar, back, complete and
 * gender, and moves setAvatar onto the main thread. Binding works through AndroidAnnotations'
 * OnViewChangedNotifier: onCreate registers this activity, and every setContentView overload then
 * triggers onViewChanged. The nested IntentBuilder is how other screens start this one.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImproveProfileActivity_
    extends ImproveProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate. Each setContentView overload notifies it,
     * which is what runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * The notifier is swapped in before init_ registers this activity and restored right after
     * super.onCreate. As a result only registrations made during this window reach this activity's
     * notifier. The layout is set last, so view binding happens after the base class's onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_improve_profile);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms older than Eclair is the first back key press turned into
        // onBackPressed. The key is always passed on to the default handling as well.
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

    /**
     * Posts to the main looper instead of calling directly, so the upload listener can update the
     * ImageView from whatever thread it runs on.
     */
    @Override
    public void setAvatar(final Bitmap bitmap) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ImproveProfileActivity_.super.setAvatar(bitmap);
            }
        });
    }

    /**
     * Looks up the views in the newly set layout. A click handler is attached only when its view
     * was found. The back button is looked up for its listener but not stored in a field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        nicknameEdit = ((EditText) hasViews.findViewById(R.id.et_nickname));
        completeButton = hasViews.findViewById(R.id.btn_complete);
        avatarView = ((ImageView) hasViews.findViewById(R.id.iv_avatar));
        genderText = ((TextView) hasViews.findViewById(R.id.tv_gender));
        {
            View view = avatarView;
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ImproveProfileActivity_.this.showAvatarDialog();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ImproveProfileActivity_.this.onBackClick();
                    }

                }
                );
            }
        }
        {
            View view = completeButton;
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ImproveProfileActivity_.this.onCompleteClick();
                    }

                }
                );
            }
        }
        {
            TextView view = genderText;
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ImproveProfileActivity_.this.showGenderDialog();
                    }

                }
                );
            }
        }
        // Runs after every field and listener is in place, so anything initCommon triggers can use
        // the bound views.
        initCommon();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ImproveProfileActivity_.class);
        }

        /**
         * Chooses where the result goes: the support fragment first, then the platform fragment,
         * then the context if it is an Activity. Any other context gets a plain startActivity,
         * which returns no result.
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
