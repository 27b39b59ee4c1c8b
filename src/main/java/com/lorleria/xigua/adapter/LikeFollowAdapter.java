/*
 * Binds a mixed list of user rows, channel rows and a "more" row, and wires their follow buttons
 * and row taps. convert switches on the item type to fill the row. Follow buttons call
 * toggleUserFollow or toggleChannelFollow, which send a request through ApiClient and handle the
 * answer on the UI thread by casting mContext to Activity, so the context must be an Activity. A
 * channel toggle flips the view and model at once and restores the model if the request fails. A
 * user toggle changes nothing until the server confirms.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.ChannelDetailActivity_;
import com.lorleria.xigua.activity.FollowPageActivity_;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelListInfo;
import com.lorleria.xigua.net.data.FollowChannelParam;
import com.lorleria.xigua.net.data.FollowUserParam;
import com.lorleria.xigua.net.data.LikeFollowInfo;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.net.data.UserListInfo;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

public class LikeFollowAdapter extends BaseMultiItemQuickAdapter<LikeFollowInfo, BaseViewHolder> {

    public LikeFollowAdapter() {
        // No initial list is passed; items reach the adapter later through the base adapter.
        super(null);
        // item types: 0 = user, 1 = channel, 2 = "more" footer
        addItemType(LikeFollowInfo.TYPE_USER, R.layout.item_like_user);
        addItemType(LikeFollowInfo.TYPE_CHANNEL, R.layout.item_like_channel);
        addItemType(LikeFollowInfo.TYPE_MORE, R.layout.item_like_more);
    }

    @Override
	protected void convert(final BaseViewHolder helper,
			LikeFollowInfo likeFollowInfo) {
        switch (likeFollowInfo.getType()) {
        case LikeFollowInfo.TYPE_USER:
        	final UserListInfo listInfo = likeFollowInfo.getUserinfo();
        	final UserInfo userInfo = listInfo.getUserinfo();
        	int follow = listInfo.getIsfocus();
        	int gender = userInfo.getGender();
        	final TextView followView = helper.getView(R.id.tv_follow);
        	// The bound UserListInfo is stored on the follow view so the async callback in
        	// toggleUserFollow can check the view still shows this user before changing it.
        	followView.setTag(R.id.tv_follow, listInfo);
        	TextView nameView = helper.getView(R.id.tv_name);
        	// isfocus 0 means not followed and 1 means followed. Any other value leaves text and
        	// selection as a recycled view last had them.
        	if(follow == 0) {
    			followView.setText(R.string.follow);
    			followView.setSelected(false);
    		} else if(follow == 1){
    			followView.setText(R.string.had_followed);
    			followView.setSelected(true);
    		} 
        	followView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleUserFollow(listInfo, followView);
    			}
			});
			helper.itemView.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				openPerson(userInfo.getUserid());
    			}
    		});
            
        	// Only GENDER_MALE gets the male icon; every other gender value shows the female icon.
        	nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, gender == UserInfo.GENDER_MALE
        			? mContext.getResources().getDrawable(R.drawable.male_icon)
        			: mContext.getResources().getDrawable(R.drawable.female_icon), null);
        	ImageLoader.getInstance().loadUrlWithPlaceholder(mContext, userInfo.getUser_icon(), (ImageView)helper.getView(R.id.iv_icon), R.drawable.channel_68);
        	nameView.setText(userInfo.getNickname());
            break;

        case LikeFollowInfo.TYPE_CHANNEL:
        	final ChannelListInfo channelInfo = likeFollowInfo.getChannelinfo();
        	int isfollow = channelInfo.getIsfocus();
        	final TextView channelfollow = helper.getView(R.id.tv_follow);
        	TextView channelname = helper.getView(R.id.tv_name);
        	// The channel follow view gets no tag, because toggleChannelFollow updates the view
        	// synchronously before the request.
        	if(isfollow == 0) {
        		channelfollow.setText(R.string.follow);
        		channelfollow.setSelected(false);
    		} else if(isfollow == 1){
    			channelfollow.setText(R.string.had_followed);
    			channelfollow.setSelected(true);
    		} 
        	channelfollow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleChannelFollow(channelInfo, channelfollow);
				}
			});
        	helper.itemView.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				openChannelDetail(channelInfo);
    			}
    		});
        	ImageLoader.getInstance().loadUrlWithPlaceholder(mContext, channelInfo.getChannelicon(), (ImageView)helper.getView(R.id.iv_icon), R.drawable.channel_68);
			channelname.setText(channelInfo.getChannelname());
			
            break;
        case LikeFollowInfo.TYPE_MORE:
        	// The "more" row binds no data and only gets the tap that opens the follow page.
        	helper.itemView.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				openFollowPage();
    			}
    		});
        	
        	break;
        default:
            break;
        }
    }

	private void openChannelDetail(ChannelListInfo channelListInfo) {
		// The channel id travels to the detail activity under the "channel_id" extra.
		Intent intent = ChannelDetailActivity_.intentBuilder(mContext).get();
		intent.putExtra("channel_id", channelListInfo.getChannelid());
		mContext.startActivity(intent);
	}
	/**
	 * 频道关注
	 * @param channelInfo
	 */
	private void toggleChannelFollow(final ChannelListInfo channelInfo, TextView followView) {
		// The view and channelInfo flip before the request is sent, and the callback puts the
		// previous state back when the server does not report success.
		final boolean wasSelected = followView.isSelected();
		// The current state is read from the view's selected flag, not from channelInfo. Oper 0
		// unfollows and oper 1 follows.
		FollowChannelParam param = new FollowChannelParam(mContext);
		param.setChannelid(channelInfo.getChannelid());
		if(followView.isSelected()){
			param.setOper(0);
			followView.setSelected(false);
			followView.setText(R.string.follow);
			channelInfo.setIsfocus(0);
			TrackManager.traceMap(mContext, TrackManager.UNFOLLOW_CHANNEL_CLICK, TrackManager.KEY_UNFOLLOW_PAGES, "likepage");
		} else {
			param.setOper(1);
			followView.setSelected(true);
			followView.setText(R.string.had_followed);
			channelInfo.setIsfocus(1);
			TrackManager.traceOneParam("follow_channel", "param_from", "likepage2");
			TrackManager.traceMap(mContext, TrackManager.FOLLOW_CHANNEL_CLICK, TrackManager.KEY_FOLLOW_PAGES, "likepage");
		}
		// Example: the view is selected, so oper 0 is sent and isfocus becomes 0 at once. If the
		// server rejects it, wasSelected is true, isfocus returns to 1, and the rebind in convert
		// shows "followed" again.
		ApiClient.getInstance().followChannel(param, new RequestCallback() {

			@Override
			protected void onRequest(final int resultCode, int requestCode, int unused,
					final Object data) {
				((Activity)mContext).runOnUiThread(new Runnable() {
					public void run() {
						if (!OperRes.succeeded(resultCode, data)) {
							channelInfo.setIsfocus(wasSelected ? 1 : 0);
							// The view is not reset directly. Rebinding every row redraws its text
							// and selection from the restored isfocus.
							notifyDataSetChanged();
						}
					}
				});
			}
		});
		
	}
	private void toggleUserFollow(final UserListInfo listInfo, final TextView followView) {
		// Following yourself only shows a toast and no request is sent.
		if(listInfo.getUserinfo().getUserid() == UserManager.getInstance().getUserId()) {
			ToastUtil.showToastResId(mContext, R.string.follow_self_toast);
		} else {
			final UserInfo userInfo = listInfo.getUserinfo();
			final FollowUserParam param = new FollowUserParam(mContext);
			param.setFocus_userid(userInfo.getUserid());
			// User requests use 1 to follow and 2 to unfollow, unlike the 0/1 opers of the channel
			// request. Example: isfocus 0 sends oper 1.
			param.setOper(listInfo.getIsfocus() == 0 ? 1 : 2);
			ApiClient.getInstance().followUser(param, new RequestCallback() {

				@Override
				protected void onRequest(final int resultCode, final int requestCode, final int unused, final Object data) {
					((Activity)mContext).runOnUiThread(new Runnable() {
						public void run() {
							// Only resultCode 1 with return code 1 counts as success; any other
							// answer leaves isfocus and the view unchanged.
							if (resultCode == 1 && ((OperRes) data).getData().getReturncode() == 1) {
								// The model flips only after success, so a failed request leaves
								// no state to roll back.
								if(listInfo.getIsfocus() == 0) {
									listInfo.setIsfocus(1);
								} else {
									listInfo.setIsfocus(0);
								}
								// The identity check against the tag catches a view rebound to
								// another user while the request was pending. In that case only
								// the model and tracking change.
								final boolean stillBound = followView.getTag(R.id.tv_follow) == listInfo;
								if(listInfo.getIsfocus() == 0) {
									if (stillBound) {
										followView.setSelected(false);
										followView.setText(R.string.follow);
									}
									TrackManager.traceMap(mContext, TrackManager.UNFOLLOW_USER_CLICK, TrackManager.KEY_USER_TYPE, "likepage");
								} else {
									if (stillBound) {
										followView.setSelected(true);
										followView.setText(R.string.had_followed);
									}
									TrackManager.traceOneParam("follow_user", "param_from", "likepage");
									TrackManager.traceMap(mContext, TrackManager.FOLLOW_USER_CLICK, TrackManager.KEY_USER_TYPE, "likepage");
								}
							}
						}
					});
				}
			});
		}
	}
	private void openPerson(int userId) {
		// The user id is passed as the "target_id" extra.
		Intent intent = PersonActivity_.intentBuilder(mContext).get();
		intent.putExtra("target_id", userId);
		mContext.startActivity(intent);
	}
	/**
	 * 我的关注
	 */
	private void openFollowPage() {
		// The tracking event is recorded before the follow page is launched.
		TrackManager.trace(mContext, TrackManager.LIKEPAGE_MORE);
		Intent intent = FollowPageActivity_.intent(mContext).get();
		mContext.startActivity(intent);
	}

}
