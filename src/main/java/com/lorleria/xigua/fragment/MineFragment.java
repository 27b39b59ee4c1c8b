/*
 * Shows the user's avatar, nickname and a badge of unread likes and replies, and routes taps on
 * its entries. onResume reads the login state and calls refreshUserInfo to fill or reset the
 * header. For a logged-in user it also calls fetchLikes, whose callback feeds updateLikesBadge.
 * Most entry handlers open their screen only when logged in and otherwise call gotoLogin.
 * updateLikesBadge and onMessageClick keep three things in step: the badge, the home activity's
 * new-message flag and the cached like counts handed to the message screen.
 */
package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.AboutActivity_;
import com.lorleria.xigua.activity.AccountSettingActivity_;
import com.lorleria.xigua.activity.EditProfileActivity_;
import com.lorleria.xigua.activity.HomeActivity;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.activity.MessageActivity_;
import com.lorleria.xigua.activity.MyCollectActivity_;
import com.lorleria.xigua.activity.MyFollowActivity_;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CommonParam;
import com.lorleria.xigua.net.data.GetLikesRes;
import com.lorleria.xigua.net.data.LikesInfo;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.ui.CircleImageView;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import org.androidannotations.annotations.UiThread;

public class MineFragment extends BaseFragment {
    CircleImageView avatarView;
    TextView nicknameView;
    TextView likesBadgeView;
    private Context context;
    private UserInfo userInfo;
    /**
     * Cached from the last successful likes fetch and passed to the message screen. Both
     * totalLikes and newLikes stay 0 until a fetch succeeds.
     */
    private int totalLikes;
    private int newLikes;
    /**
     * Refreshed on every onResume and false until then, so taps before the first resume send the
     * user to login.
     */
    private boolean isLoggedIn = false;

    /**
     * When offline, shows a network-error toast and stops. Only result code 1 with a non-null
     * response updates the badge; code 0 and any other code leave the badge as it is.
     */
    private void fetchLikes() {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            ToastUtil.showToastText(this.context, getString(R.string.str_err_network));
            return;
        }
        CommonParam param = new CommonParam(this.context);
        ApiClient.getInstance().getLikes(param, new RequestCallback() {
            protected void onRequest(int resultCode, int requestCode, int unused, Object res) {
                switch (resultCode) {
                    case 1:
                        GetLikesRes result = (GetLikesRes) res;
                        if (result != null) {
                            LikesInfo info = result.getData();
                            updateLikesBadge(info);
                        }
                        break;
                    case 0:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void gotoLogin() {
        if (!this.isLoggedIn) {
            // Request code 257 identifies the login screen's result in onActivityResult. Nothing
            // happens when the user is already logged in.
            startActivityForResult(LoginActivity_.intent(this).get(), 257);
            PrefsUtil.putValue(this.context, "key_register", "my");
            TrackManager.traceMap(this.context, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "me_page");
        }
    }

    private void gotoPersonalPage() {
        TrackManager.traceMap(this.context, TrackManager.PERSONAL_PAGE_JOIN, TrackManager.KEY_PERSONAL_TYPE, "mine_page");
        Intent intent = PersonActivity_.intent(this.context).get();
        // Opens the current user's own profile by passing that user's id as the target.
        intent.putExtra("target_id", UserManager.getInstance().getUserId());
        this.context.startActivity(intent);
    }

    @UiThread
    void refreshUserInfo() {
        // When logged in, the header is filled from the stored user. If no user is stored, or the
        // nickname is empty, the nickname text is left unchanged. When logged out, the header
        // falls back to the placeholder text and image, and the badge and home indicator are
        // hidden.
        if (this.isLoggedIn) {
            this.userInfo = UserManager.getInstance().loadUser();
            if (this.userInfo != null) {
                String icon = this.userInfo.getUser_icon();
                String nickname = this.userInfo.getNickname();
                // The same placeholder drawable is shown while loading and on error.
                ImageLoader.getInstance().loadUrlWithPlaceholderAndError(this.context, icon, this.avatarView, R.drawable.my_168, R.drawable.my_168);
                if (!TextUtils.isEmpty(nickname)) {
                    this.nicknameView.setText(nickname);
                    return;
                }
                return;
            }
            return;
        }
        this.nicknameView.setText(R.string.unlogin);
        this.avatarView.setImageResource(R.drawable.my_168);
        this.likesBadgeView.setVisibility(View.GONE);
        ((HomeActivity) this.context).setNewMsgVisible(false);
    }

    @UiThread
    void updateLikesBadge(LikesInfo info) {
        if (info != null) {
            int newLikes = info.getNewlikes();
            int newReplys = info.getNewreplys();
            // The badge sums the server's new likes and new replies with a counter kept in
            // preferences, which defaults to 0. For example, 3 likes, 2 replies and a stored 10
            // show "15". Values of 60, 30 and 20 give 110, which shows "99+". A total of 0 or less
            // hides the badge.
            int likeCounter = (Integer) PrefsUtil.getValue(this.context, "key_likes_total", Integer.valueOf(0));
            int total = (newLikes + newReplys) + likeCounter;
            if (total <= 0) {
                this.likesBadgeView.setVisibility(View.GONE);
                ((HomeActivity) this.context).setNewMsgVisible(false);
            } else if (total <= 0 || total > 99) {
                ((HomeActivity) this.context).setNewMsgVisible(true);
                this.likesBadgeView.setVisibility(View.VISIBLE);
                this.likesBadgeView.setText("99+");
            } else {
                ((HomeActivity) this.context).setNewMsgVisible(true);
                this.likesBadgeView.setVisibility(View.VISIBLE);
                this.likesBadgeView.setText(total + "");
            }
            // Only the new-likes count and the server's total are cached for onMessageClick, not
            // the summed badge value.
            this.newLikes = newLikes;
            this.totalLikes = info.getTotallikes();
        }
    }

    void onUserClick() {
        if (!this.isLoggedIn) {
            gotoLogin();
        } else {
            gotoPersonalPage();
        }
    }

    void onAvatarClick() {
        if (!this.isLoggedIn) {
            gotoLogin();
        } else {
            gotoPersonalPage();
        }
    }

    protected void onInitialize() {
        // Every later call uses this context. The HomeActivity casts elsewhere need it to be a
        // HomeActivity, or they throw ClassCastException.
        this.context = getContext();
    }

    void onSettingClick() {
        if (this.isLoggedIn) {
            TrackManager.trace(this.context, TrackManager.SETTING_JOIN);
            // Request code 262 makes onActivityResult reload the discover tab whatever the
            // settings screen returns.
            startActivityForResult(AccountSettingActivity_.intentBuilder(this).get(), 262);
            return;
        }
        gotoLogin();
    }

    protected void onLazyLoad() {
    }

    void onEditProfileClick() {
        if (this.isLoggedIn) {
            TrackManager.trace(this.context, TrackManager.PROFILE_JOIN);
            startActivity(EditProfileActivity_.intent(this).get());
            return;
        }
        gotoLogin();
    }

    void onMessageClick() {
        if (this.isLoggedIn) {
            TrackManager.trace(this.context, TrackManager.MESSAGE_JOIN);
            // Opening messages hides the badge and the home indicator. They come back only when a
            // later fetch gives a positive total.
            this.likesBadgeView.setVisibility(View.GONE);
            ((HomeActivity) this.context).setNewMsgVisible(false);
            Intent intent = MessageActivity_.intent(this).get();
            intent.putExtra("total_likes", this.totalLikes);
            intent.putExtra("new_likes", this.newLikes);
            startActivity(intent);
            return;
        }
        gotoLogin();
    }

    protected void onReloadData() {
    }

    void onFollowedClick() {
        if (this.isLoggedIn) {
            TrackManager.trace(this.context, TrackManager.CHANNEL_FOLLOWED_JOIN);
            startActivity(MyFollowActivity_.intent(this).get());
            return;
        }
        gotoLogin();
    }

    void onCollectClick() {
        if (this.isLoggedIn) {
            TrackManager.trace(this.context, TrackManager.VIDEO_COLLECTED_JOIN);
            startActivity(MyCollectActivity_.intent(this).get());
            return;
        }
        gotoLogin();
    }

    void onAboutClick() {
        TrackManager.trace(this.context, TrackManager.ABOUTUS_JOIN);
        startActivity(AboutActivity_.intentBuilder(this).get());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 257 nothing further happens whatever the result. For 262, any result code
        // reloads the discover tab.
        switch (requestCode) {
            case 257:
                if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("dynamic_need_refresh", false)) {
                }
                return;
            case 262:
                ((HomeActivity) this.context).reloadDiscoverTab();
                return;
            default:
                return;
        }
    }

    public void onResume() {
        super.onResume();
        // Login state can change on other screens, so it is read again on every resume, before the
        // header is redrawn and likes are fetched.
        this.isLoggedIn = UserManager.getInstance().isLoggedIn();
        refreshUserInfo();
        if (this.isLoggedIn) {
            fetchLikes();
        }
    }
}
