/*
 * Extends MineFragment with view binding, click wiring and main-thread dispatch through the
 * AndroidAnnotations view API. onCreate registers this fragment with a private notifier, and
 * onCreateView keeps the root view, falling back to fragment_user_profile. onViewCreated fires the
 * notifier. Its onViewChanged binds the avatar, nickname and likes badge, attaches click handlers
 * that call the inherited methods, and finally runs afterViews. refreshUserInfo and
 * updateLikesBadge post the parent's code to the main looper, so they may be called from
 * background threads.
 */
package com.lorleria.xigua.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.LikesInfo;
import com.lorleria.xigua.ui.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileFragment_ extends MineFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    /**
     * Has only this fragment as listener; onViewCreated calls notifyViewChanged on it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    /**
     * Main-looper handler for both posted overrides.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void registerViewListener(Bundle savedInstanceState) {
        // Registers with the current notifier, which onCreate sets to viewHelper around this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void refreshUserInfo() {
        // The refresh runs on a later main-looper turn. Posts run in FIFO order with
        // updateLikesBadge's posts.
        handler.post(new Runnable(){
            @Override
            public void run() {
                UserProfileFragment_.super.refreshUserInfo();
            }
        });
    }

    @Override
    public void updateLikesBadge(final LikesInfo likesInfo) {
        // likesInfo is captured as final and handed to the parent on the main thread.
        handler.post(new Runnable(){
            @Override
            public void run() {
                UserProfileFragment_.super.updateLikesBadge(likesInfo);
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups resolve against rootView through findViewById below. An id absent from the
        // layout leaves null here.
        avatarView = (CircleImageView) hasViews.findViewById(R.id.icon_user);
        nicknameView = (TextView) hasViews.findViewById(R.id.txt_user);
        likesBadgeView = (TextView) hasViews.findViewById(R.id.message_num);
        // Each clickable view is null-checked, so a layout lacking an id simply gets no handler
        // for it.
        View view = hasViews.findViewById(R.id.btn_msg);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                    onMessageClick();
                }
            });
        }
        View view2 = hasViews.findViewById(R.id.about_us);
        if (view2 != null){
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                    onAboutClick();
                }
            });
        }
        View view3 = hasViews.findViewById(R.id.my_collect);
        if (view3 != null){
            view3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                    onCollectClick();
                }
            });
        }
        View view4 = hasViews.findViewById(R.id.edit_profile);
        if (view4 != null){
            view4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                   onEditProfileClick();
                }
            });
        }
        if (avatarView != null){
            // The avatar image calls onUserClick.
            avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                   onUserClick();
                }
            });
        }
        if (nicknameView != null){
            // The nickname text calls onAvatarClick.
            nicknameView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                   onAvatarClick();
                }
            });
        }
        View view5 = hasViews.findViewById(R.id.my_follow);
        if (view5 != null){
            view5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                   onFollowedClick();
                }
            });
        }
        View view6 = hasViews.findViewById(R.id.btn_setting);
        if (view6 != null){
            view6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View param1) {
                   onSettingClick();
                }
            });
        }
        // Runs after all bindings and handlers are in place.
        afterViews();
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is kept and restored after super.onCreate, so viewHelper is
        // current only while this fragment registers.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Fallback inflation, used only when MineFragment returns no view, without attaching
            // to container.
            rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups during teardown give null.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once the view exists, so every lookup in onViewChanged can succeed.
        viewHelper.notifyViewChanged(this);
    }
}
