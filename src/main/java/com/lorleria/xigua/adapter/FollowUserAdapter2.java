/*
 * Binds each followed-user entry into an item_follow_user row and lets the user unfollow or
 * refollow from it. convert paints the follow button from isfocus, sets the gender icon, avatar,
 * name and count, and wires the clicks. The button sends a followUser request; after the server
 * confirms, it rewrites isfocus and fansnum on the FollowUserInfo and posts a UserFollowHolder on
 * the default EventBus. The entry is tagged on the button, so a late reply repaints only a row
 * still showing it. Avatar and row taps both open the person page.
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
import com.lorleria.xigua.event.UserFollowHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.FollowUserInfo;
import com.lorleria.xigua.net.data.FollowUserParam;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class FollowUserAdapter2 extends BaseQuickAdapter<FollowUserInfo, BaseViewHolder> {

    public FollowUserAdapter2() {
        // The list starts empty and is filled by the owner.
        super(R.layout.item_follow_user, new ArrayList<>());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final FollowUserInfo followInfo) {
        final UserInfo userInfo = followInfo.getUserinfo();
        final TextView followView = holder.getView(R.id.tv_follow);
        // Retagging on every bind lets the reply check whether this view still shows the same
        // entry.
        followView.setTag(R.id.tv_follow, followInfo);
        ImageView sexView = holder.getView(R.id.iv_sex);
        // The codes differ from FansAdapter's: here 0 means followed and 1 mutual. Any other
        // value, such as the -1 set after an unfollow, shows the follow button.
        if (followInfo.getIsfocus() == 0) {
            followView.setSelected(true);
            followView.setText(R.string.had_followed);
        } else if (followInfo.getIsfocus() == 1) {
            followView.setSelected(true);
            followView.setText(R.string.had_followed_mutual);
        } else {
            followView.setSelected(false);
            followView.setText(R.string.follow);
        }
        // Gender 1 selects the icon. Any other value clears it, so a recycled view never keeps
        // the previous row's state.
        if (userInfo.getGender() == UserInfo.GENDER_MALE) {
            sexView.setSelected(true);
        } else {
            sexView.setSelected(false);
        }
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out tap opens login and stores "follow" under "key_register". Nothing
                // is sent.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity_.createIntentBuilder(mContext).start();
                    PrefsUtil.putValue(mContext, "key_register", "follow");
                } else {
                    // A tap on one's own entry shows a toast and sends nothing.
                    if (userInfo.getUserid() == UserManager.getInstance().getUserId()) {
                        ToastUtil.showToastResId(mContext, R.string.follow_self_toast);
                        return;
                    }
                    // userId holds the target user id and fromFollowList is always 1. followState
                    // is filled in only after the server confirms the change.
                    final UserFollowHolder followEvent = new UserFollowHolder();
                    followEvent.setUserId(userInfo.getUserid());
                    followEvent.setFromFollowList(1);
                    FollowUserParam param = new FollowUserParam(mContext);
                    param.setFocus_userid(userInfo.getUserid());
                    // A followed or mutual entry (0 or 1) sends oper 2 to unfollow. Any other
                    // state sends 1 to follow.
                    param.setOper(followInfo.getIsfocus() == 0 || followInfo.getIsfocus() == 1 ? 2 : 1);
                    ApiClient.getInstance().followUser(param, new RequestCallback() {
                        @Override
                        protected void onRequest(int resultCode, int requestCode, int unused, final Object object) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a request result of 1 together with a server returncode
                                    // of 1 changes anything. Any other outcome leaves the entry,
                                    // the views and the count unchanged and posts no event.
                                    if (resultCode == 1) {
                                        if (((OperRes) object).getData().getReturncode() == 1) {
                                            // The row may have been recycled during the request.
                                            // The entry and the event are still updated, but views
                                            // change only while this row still shows the entry.
                                            final boolean stillBound = followView.getTag(R.id.tv_follow) == followInfo;
                                            // An unfollow moves the entry to -1 with followState
                                            // 0. A refollow moves it to 0, plain followed, so a
                                            // former mutual entry is not shown as mutual again.
                                            if (followInfo.getIsfocus() == 0 || followInfo.getIsfocus() == 1) {
                                                if (stillBound) {
                                                    followView.setSelected(false);
                                                    followView.setText(R.string.follow);
                                                }
                                                TrackManager.traceMap(mContext, TrackManager.UNFOLLOW_USER_CLICK, TrackManager.KEY_USER_TYPE, "followed_user_list");
                                                followEvent.setFollowState(0);
                                                followInfo.setIsfocus(-1);
                                            } else {
                                                followEvent.setFollowState(1);
                                                TrackManager.traceMap(mContext, TrackManager.FOLLOW_USER_CLICK, TrackManager.KEY_USER_TYPE, "followed_user_list");
                                                if (stillBound) {
                                                    followView.setSelected(true);
                                                    followView.setText(R.string.had_followed);
                                                }
                                                followInfo.setIsfocus(0);
                                            }
                                            // Reached only after a confirmed change, with
                                            // followState already set by the branch above.
                                            EventBus.getDefault().post(followEvent);
                                            // This runs after isfocus is updated, so 0 now means a
                                            // follow just happened and a fansnum of 10 becomes 11.
                                            // After an unfollow, isfocus is -1 and 10 becomes 9.
                                            followInfo.setFansnum(followInfo.getFansnum() + (followInfo.getIsfocus() == 0 ? 1 : -1));
                                            if (stillBound) {
                                                holder.setText(R.id.tv_follow_count, followInfo.getFansnum() + mContext.getString(R.string.person_follow));
                                            }
                                        }
                                    }

                                }
                            });
                        }
                    });
                }
            }
        });

        final ImageView avatarView = holder.getView(R.id.iv_avatar);
        // Placeholder and error share the default avatar drawable, so a missing or failed icon
        // shows it.
        ImageLoader.getInstance().loadUrlWithPlaceholderAndError(mContext, userInfo.getUser_icon(), avatarView, R.drawable.editor_64, R.drawable.editor_64);
        holder.setText(R.id.tv_name, userInfo.getNickname());
        // Uses the same format as the count update in the reply, so a rebind matches it.
        holder.setText(R.id.tv_follow_count, followInfo.getFansnum() + mContext.getString(R.string.person_follow));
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
     * Passes the user id to the person page under the "target_id" extra.
     */
    private void openPersonPage(int userId) {
        Intent intent = PersonActivity_.intentBuilder(mContext).get();
        intent.putExtra("target_id", userId);
        mContext.startActivity(intent);
    }
}
