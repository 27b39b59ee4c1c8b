/*
 * Binds each follower entry into an item_follow_user row and lets the user follow or unfollow that
 * person from the row. convert fills the follow button, avatar, name, gender icon and count from
 * the FansInfo, then attaches click handlers. The follow button sends a followUser request; once
 * the server confirms, it flips the entry's isfocus, adjusts its fansnum and repaints the row. The
 * FansInfo object is the shared state: it is changed in place and tagged onto the button, so a
 * late reply repaints only if the row still shows that entry. Avatar and row taps both go through
 * openPersonPage.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.FansInfo;
import com.lorleria.xigua.net.data.FollowUserParam;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.ArrayList;

public class FansAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    public FansAdapter() {
        // Starts with an empty list, which the owner fills later.
        super(R.layout.item_follow_user, new ArrayList<>());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final FansInfo fans) {
        final UserInfo userInfo = fans.getUserinfo();
        final TextView followView = holder.getView(R.id.tv_follow);
        // Tags the button with the entry it now shows. A recycled view is retagged on each bind,
        // and the stillBound check below compares against this tag.
        followView.setTag(R.id.tv_follow, fans);

        // isfocus 0 means not followed, 1 followed, and any other value is treated as mutual. The
        // mutual case also sets isMutual to 1 on the entry, so the mutual label can return after
        // an unfollow and a refollow.
        if (fans.getIsfocus() == 0) {
            followView.setSelected(false);
            followView.setText(R.string.follow);
        } else if (fans.getIsfocus() == 1) {
            followView.setSelected(true);
            followView.setText(R.string.had_followed);
        } else {
            fans.setIsMutual(1);
            followView.setSelected(true);
            followView.setText(R.string.had_followed_mutual);
        }
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user is sent to login instead, and the "key_register" preference is
                // set to "follow". No request is made.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity_.createIntentBuilder(mContext).start();
                    PrefsUtil.putValue(mContext, "key_register", "follow");
                } else {
                    // Following oneself is refused locally with a toast, without a network call.
                    if (userInfo.getUserid() == UserManager.getInstance().getUserId()) {
                        ToastUtil.showToastResId(mContext, R.string.follow_self_toast);
                        return;
                    }
                    FollowUserParam param = new FollowUserParam(mContext);
                    param.setFocus_userid(userInfo.getUserid());
                    // oper 1 asks to follow when isfocus is 0. Any other state, mutual included,
                    // sends 2 to unfollow.
                    param.setOper(fans.getIsfocus() == 0 ? 1 : 2);
                    ApiClient.getInstance().followUser(param, new RequestCallback() {
                        @Override
                        protected void onRequest(int resultCode, int requestCode, int unused, final Object object) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The entry changes only when both the request result and the
                                    // server's returncode are 1. A failed request shows a toast,
                                    // while a returncode other than 1 leaves everything as it was.
                                    if (resultCode == 1) {
                                        if (((OperRes) object).getData().getReturncode() == 1) {
                                            // Toggle: 1 or 2 becomes 0, and 0 becomes 1, so
                                            // unfollowing a mutual entry also drops it to 0.
                                            if (fans.getIsfocus() != 0) {
                                                fans.setIsfocus(0);
                                            } else {
                                                fans.setIsfocus(1);
                                            }
                                            // The count follows the new state: a fansnum of 10
                                            // becomes 9 after an unfollow and 11 after a follow.
                                            fans.setFansnum(fans.getFansnum() + (fans.getIsfocus() == 0 ? -1 : 1));
                                            // The view may have been recycled for another entry
                                            // while the request ran. The entry is updated either
                                            // way, so a later bind shows the new state, but views
                                            // are touched only while still bound.
                                            final boolean stillBound = followView.getTag(R.id.tv_follow) == fans;
                                            if (fans.getIsfocus() == 0) {
                                                if (stillBound) {
                                                    followView.setSelected(false);
                                                    followView.setText(R.string.follow);
                                                }
                                                TrackManager.traceMap(mContext, TrackManager.UNFOLLOW_USER_CLICK, TrackManager.KEY_USER_TYPE, "be_followed_list");
                                            } else {
                                                TrackManager.traceMap(mContext, TrackManager.FOLLOW_USER_CLICK, TrackManager.KEY_USER_TYPE, "be_followed_list");
                                                if (!stillBound) {
                                                    // The row now shows another item.
                                                } else if (fans.getIsMutual() == 1) {
                                                    followView.setSelected(true);
                                                    followView.setText(R.string.had_followed_mutual);
                                                } else {
                                                    followView.setSelected(true);
                                                    followView.setText(R.string.had_followed);
                                                }
                                            }
                                            if (stillBound) {
                                                // Uses the same text format as the bind below, so a
                                                // later rebind shows the same value.
                                                holder.setText(R.id.tv_follow_count, fans.getFansnum() + mContext.getString(R.string.person_follow));
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToastText(mContext, mContext.getString(R.string.follow_fault));
                                    }

                                }
                            });
                        }
                    });
                }
            }
        });

        final ImageView avatarView = holder.getView(R.id.iv_avatar);
        // The same drawable serves as placeholder and error image, so a missing or failed icon
        // shows the default avatar.
        ImageLoader.getInstance().loadUrlWithPlaceholderAndError(mContext, userInfo.getUser_icon(), avatarView, R.drawable.editor_64, R.drawable.editor_64);
        holder.setText(R.id.tv_name, userInfo.getNickname());
        ImageView sexView = holder.getView(R.id.iv_sex);
        // Both branches set the state, so a recycled view never keeps the previous row's icon.
        if (userInfo.getGender() == UserInfo.GENDER_MALE) {
            sexView.setSelected(true);
        } else {
            sexView.setSelected(false);
        }
        holder.setText(R.id.tv_follow_count, fans.getFansnum() + mContext.getString(R.string.person_follow));
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonPage(userInfo.getUserid());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonPage(userInfo.getUserid());
            }
        });
    }

    /**
     * Opens the person page for the given id, passed as the "target_id" extra.
     */
    private void openPersonPage(int userId) {
        Intent intent = PersonActivity_.intentBuilder(mContext).get();
        intent.putExtra("target_id", userId);
        mContext.startActivity(intent);
    }
}
