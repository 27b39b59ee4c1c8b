/*
 * Binds each user search result to a row showing avatar, nickname, gender icon, fan count and a
 * follow button, and opens the user's person page when the row is tapped. Tapping the button sends
 * logged-out users to login and refuses a self-follow with a toast; otherwise it calls followUser
 * to follow or unfollow. The reply is handled on the UI thread. On success the item's follow flag
 * and fan count are updated, and the button is repainted only if the recycled row still shows the
 * same item. A UserFollowHolder event carrying the resulting state is then posted on EventBus.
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
import com.lorleria.xigua.net.data.FollowUserParam;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.SearchUserResultInfo;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: FollowUserAdapter
 */

public class FollowUserAdapter extends BaseQuickAdapter<SearchUserResultInfo,BaseViewHolder> {

    /**
     * Holds the event built by the most recent follow tap; each tap replaces it with a new
     * instance.
     */
    private UserFollowHolder focusEvent;

    public FollowUserAdapter(){
        // Uses the item_follow_user row layout and starts with an empty list that is filled later.
        super(R.layout.item_follow_user, new ArrayList<SearchUserResultInfo>());
    }

    /**
     * Starts the person page with the tapped user's id passed as the "target_id" extra.
     */
    private void openPersonPage(int userId) {
        Intent intent = PersonActivity_.intent(mContext).get();
        intent.putExtra("target_id", userId);
        mContext.startActivity(intent);
    }


    @Override
    protected void convert(BaseViewHolder helper,  SearchUserResultInfo item) {
        final UserInfo userInfo=item.getUserinfo();
        final TextView followView= helper.getView(R.id.tv_follow);
        // Tags the button with the item it shows, so the asynchronous follow reply can tell
        // whether this recycled row has since been rebound to another user.
        followView.setTag(R.id.tv_follow, item);
        TextView nameView= helper.getView(R.id.tv_name);
        ImageView sexView= helper.getView(R.id.iv_sex);
        ImageView avatarView= helper.getView(R.id.iv_avatar);
        final TextView followCountView= helper.getView(R.id.tv_follow_count);

        sexView.setVisibility(View.VISIBLE);
        // Any gender value other than female, including unknown ones, shows the selected icon
        // state.
        if (userInfo.getGender()==UserInfo.GENDER_FEMALE) {
            sexView.setSelected(false);
        } else {
            sexView.setSelected(true);
        }

        // An isfocus of 0 means not followed and 1 means followed; any other value is treated as a
        // mutual follow and sets isMutual to 1, so the reply handler can later show the mutual
        // text.
        if (item.getIsfocus()==0){
            followView.setSelected(false);
            followView.setText(R.string.follow);
        }else if (item.getIsfocus()==1){
            followView.setSelected(true);
            followView.setText(R.string.had_followed);
        }else{
            item.setIsMutual(1);
            followView.setSelected(true);
            followView.setText(R.string.had_followed_mutual);
        }

        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get the login screen, started for result with request code 272
                // (mContext must be an Activity). "follow" is stored under "key_register" and the
                // login entry source is tracked.
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent i = LoginActivity_.intent(mContext).get();
                    ((Activity) mContext).startActivityForResult(i, 272);
                    PrefsUtil.putValue(mContext, "key_register", "follow");
                    TrackManager.traceMap(mContext, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "user_list_page");
                } else {
                    // Following yourself is rejected locally with a toast and no request is sent.
                    if (userInfo.getUserid() == UserManager.getInstance().getUserId()) {
                        ToastUtil.showToastResId(mContext, R.string.follow_self_toast);
                    } else {

                        FollowUserParam param = new FollowUserParam(mContext);
                        param.setFocus_userid(userInfo.getUserid());

                        // The final local copy lets the reply post this tap's event even after a
                        // later tap has replaced focusEvent.
                        final UserFollowHolder event = focusEvent = new UserFollowHolder();
                        focusEvent.setUserId(userInfo.getUserid());

                        //关注或取消关注状态为0以外的所有关注用户
                        param.setOper(item.getIsfocus() == 0 ? 1 : 2);
                        // The request above uses oper 1 when isfocus is 0 and oper 2 for any other
                        // value, so a mutual follow is also undone. The reply work is posted
                        // through runOnUiThread before it touches the item or the views.
                        ApiClient.getInstance().followUser(param, new RequestCallback() {
                            @Override
                            protected void onRequest(final int resultCode, int requestCode, int unused, final Object response) {
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A resultCode of 1 marks a completed request, and a
                                        // returncode of 1 marks an accepted operation. Only when
                                        // both hold does the follow flag toggle; a mutual value of
                                        // 2 becomes 0.
                                        if (resultCode == 1) {
                                            OperRes res=(OperRes)response;
                                            if (res.getData().getReturncode() == 1) {
                                                if (item.getIsfocus()==0){
                                                    item.setIsfocus(1);
                                                }else {
                                                    item.setIsfocus(0);
                                                }

                                                // The count moves with the new state. For example,
                                                // 10 fans and a new follow (isfocus now 1) gives 11,
                                                // while an unfollow from 10 gives 9.
                                                item.setFansnum(item.getFansnum()+(item.getIsfocus()==0?-1:1));

                                                // The item model is always updated, but its views
                                                // are repainted only while the button's tag still
                                                // points at this item.
                                                final boolean stillBound = followView.getTag(R.id.tv_follow) == item;
                                                if (item.getIsfocus()==0){
                                                    if (stillBound) {
                                                        followView.setSelected(false);
                                                        followView.setText(R.string.follow);
                                                    }
                                                    TrackManager.traceMap(mContext, TrackManager.UNFOLLOW_USER_CLICK, TrackManager.KEY_USER_TYPE, "collected_user_list");
                                                }else {
                                                    // 关注用户流程入口
                                                    TrackManager.traceOneParam("follow_user", "param_from", "user_list_page");
                                                    // 收藏用户点击关注
                                                    TrackManager.traceMap(mContext, TrackManager.FOLLOW_USER_CLICK, TrackManager.KEY_USER_TYPE, "collected_user_list");
                                                    // The mutual text appears only if an earlier bind
                                                    // already set isMutual to 1; otherwise the plain
                                                    // followed text is shown.
                                                    if (!stillBound) {
                                                        // The row now shows another item.
                                                    } else if (item.getIsMutual()==1){
                                                        followView.setSelected(true);
                                                        followView.setText(R.string.had_followed_mutual);
                                                    }else{
                                                        followView.setSelected(true);
                                                        followView.setText(R.string.had_followed);
                                                    }
                                                }
                                                if (stillBound) {
                                                    followCountView.setText(item.getFansnum()+mContext.getString(R.string.person_follow));
                                                }
                                            }
                                            // This runs whenever resultCode is 1, even if the
                                            // server refused the change; in that case it reports
                                            // the unchanged state.
                                            if (item.getIsfocus()==0) {
                                                event.setFollowState(0);
                                            } else {
                                                event.setFollowState(1);
                                            }
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                });

                            }
                        });
                    }
                }
            }
        });

        // Shows the comments_68 drawable until the avatar loads.
        ImageLoader.getInstance().loadUrlWithPlaceholder(mContext, userInfo.getUser_icon(),
                avatarView, R.drawable.comments_68);

        nameView.setText(userInfo.getNickname());
        followCountView.setText(item.getFansnum()+mContext.getString(R.string.person_follow));

        // A tap anywhere on the row opens the user's page. The follow button keeps its own
        // listener.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonPage(userInfo.getUserid());
            }
        });
    }
}
