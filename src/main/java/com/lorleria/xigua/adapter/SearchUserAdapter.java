/*
 * Lists user search results with an avatar, name, fan count and a follow button whose label shows
 * not followed, followed or mutual. A tap on the button first checks login and self-follow. It
 * then sends a follow or unfollow request through ApiClient. On success, the callback runs on the
 * UI thread, flips the item's state, adjusts its fan count, refreshes the button and posts a
 * UserFollowHolder on EventBus. Taps on the row or avatar open the user's page. The context must
 * be an Activity, because the callback casts it to get back onto the UI thread.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
import com.lorleria.xigua.ui.CircleImageView;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
    private Context context;
    private List<SearchUserResultInfo> users;
    private LayoutInflater inflater;

    public SearchUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void openPersonPage(int userId) {
        Intent personPage = PersonActivity_.intent(context).get();
        personPage.putExtra("target_id",userId);
        context.startActivity(personPage);
    }

    /**
     * Holds the last follow event: userId is the target user id, followState is 1 after a follow
     * and 0 after an unfollow. It is posted on EventBus only when the request succeeds.
     */
    private UserFollowHolder followEvent;
    /**
     * Keeps the list by reference. A null list shows zero rows.
     */
    public void setData(List<SearchUserResultInfo> users) {
        this.users = users;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns null when the list is empty or when the item at this position is null.
        if (users != null && !users.isEmpty()) {
            final SearchUserResultInfo item = users.get(position);
            if (item == null) {
                return null;
            } else {
                View view = null;
                final SearchUserViewHolder holder;
                // Each result is expected to carry a UserInfo. The binding and the click handlers
                // below dereference it without a check.
                final UserInfo userInfo = item.getUserinfo();
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_search_user, parent, false);
                    holder = new SearchUserViewHolder();
                    holder.resultLabel = (TextView) view.findViewById(R.id.tv_result);
                    holder.avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
                    holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                    holder.fansView = (TextView) view.findViewById(R.id.tv_follow_count);
                    holder.followButton = (TextView) view.findViewById(R.id.tv_follow);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (SearchUserViewHolder) view.getTag();
                }

                // The results label appears only above the first row. It is set on every bind
                // because rows are recycled.
                if(position == 0){
                    holder.resultLabel.setVisibility(View.VISIBLE);
                }else{
                    holder.resultLabel.setVisibility(View.GONE);
                }

                // isfocus 0 means not followed and 1 means followed. Any other value is shown as
                // mutual, and that branch also marks the item mutual, so a later unfollow and
                // re-follow still shows the mutual label.
                if(item.getIsfocus() == 0) {
                    holder.followButton.setSelected(false);
                    holder.followButton.setText(R.string.follow);
                } else if(item.getIsfocus() == 1){
                    holder.followButton.setSelected(true);
                    holder.followButton.setText(R.string.had_followed);
                }else {
                    item.setIsMutual(1);
                    holder.followButton.setSelected(true);
                    holder.followButton.setText(R.string.had_followed_mutual);
                }
                // Tags the button with the item it currently shows. The request callback compares
                // this tag to tell whether the row has since been reused for another item.
                holder.followButton.setTag(item);

                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When nobody is logged in, the tap opens login and records in prefs that
                        // registration was triggered by a follow. No request is sent.
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity_.intent(context).start();
                            PrefsUtil.putValue(context,"key_register", "follow");
                        } else {
                            if(userInfo.getUserid() == UserManager.getInstance().getUserId()) {
                                ToastUtil.showToastResId(context, R.string.follow_self_toast);

                                return;
                            }
                            // A new event is created per click and kept by this request, then
                            // recorded in the shared field.
                            final UserFollowHolder followEvent = new UserFollowHolder();
                            SearchUserAdapter.this.followEvent = followEvent;
                            followEvent.setUserId(userInfo.getUserid());

                            FollowUserParam param = new FollowUserParam(context);
                            param.setFocus_userid(userInfo.getUserid());
                            // Oper 1 follows when isfocus is 0, and oper 2 is sent for any other
                            // state. For example, a mutual item with isfocus 2 sends oper 2.
                            param.setOper(item.getIsfocus() == 0 ? 1 : 2);

                            ApiClient.getInstance().followUser(param, new RequestCallback() {
                                @Override
                                protected void onRequest(final int resultCode, int requestCode, int unused, final Object object) {
                                    ((Activity)context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Changes are made only when both the transport result
                                            // code and the server return code are 1. Otherwise the
                                            // item, button and fan count stay as they were, and no
                                            // event is posted.
                                            if (resultCode == 1) {
                                                OperRes res = (OperRes)object;
                                                if(res.getData().getReturncode() == 1) {
                                                    // A state of 0 becomes 1, and any other state
                                                    // becomes 0. So a mutual item with isfocus 2 drops
                                                    // to 0 after unfollowing. Re-following then sets 1,
                                                    // and because isMutual stays 1, the mutual label is
                                                    // shown again.
                                                    if(item.getIsfocus() == 0){
                                                        item.setIsfocus(1);
                                                    }else{
                                                        item.setIsfocus(0);
                                                    }
                                                    // Uses the state just set. For example, 10 fans and
                                                    // a follow give isfocus 1, so the count becomes 11;
                                                    // an unfollow from 11 gives 10.
                                                    item.setFansnum(item.getFansnum() + (item.getIsfocus() == 0 ? -1 : 1));

                                                    if(item.getIsfocus() == 0){
                                                        holder.followButton.setSelected(false);
                                                        holder.followButton.setText(R.string.follow);

                                                        followEvent.setFollowState(0);
                                                    }else {
                                                        TrackManager.traceOneParam("follow_user","param_from","search");

                                                         followEvent.setFollowState(1);
                                                        if(item.getIsMutual() == 1) {
                                                            holder.followButton.setSelected(true);
                                                            holder.followButton.setText(R.string.had_followed_mutual);
                                                        }else{
                                                            holder.followButton.setSelected(true);
                                                            holder.followButton.setText(R.string.had_followed);
                                                        }
                                                    }
                                                    // If the row still shows this item, only its fan
                                                    // text is updated. Otherwise the row was recycled,
                                                    // and a full redraw shows the new count on whichever
                                                    // row now displays the item.
                                                    if (holder.followButton.getTag() == item) {
                                                        holder.fansView.setText(item.getFansnum() + context.getString(R.string.person_follow));
                                                    } else {
                                                        notifyDataSetChanged();
                                                    }
                                                    // Posts the event whose user id and follow state
                                                    // were set for this request, so other screens can
                                                    // update their own follow state.
                                                    EventBus.getDefault().post(followEvent);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                // Runs on every bind, so a recycled row gets the new avatar, or the placeholder,
                // and fresh text.
                ImageLoader.getInstance().loadUrlWithPlaceholder(context,userInfo.getUser_icon(), holder.avatarView, R.drawable.comments_68);
                holder.nameView.setText(userInfo.getNickname());
                // Shows the count followed by the person_follow string. For example, 11 fans shows
                // "11" with that suffix.
                holder.fansView.setText(item.getFansnum() + context.getString(R.string.person_follow));

                // The avatar and the rest of the row both open the same user's page. Only the
                // follow button sends requests.
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPersonPage(userInfo.getUserid());
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPersonPage(userInfo.getUserid());
                    }
                });
                return view;
            }
        }

        return null;
    }

    /**
     * Stored as the row's tag so that recycled rows skip the view lookups.
     */
    private class SearchUserViewHolder {
        TextView resultLabel;
        CircleImageView avatarView;
        TextView nameView;
        TextView fansView;
        TextView followButton;
    }
}
