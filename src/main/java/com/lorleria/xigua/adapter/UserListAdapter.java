/*
 * Binds users to RecyclerView rows that show an avatar, a nickname with a gender icon and a follow
 * button, and opens the person page when a row is tapped. onCreateViewHolder and onBindViewHolder
 * hand off to createUserViewHolder and bindUser. Follow changes wait for the server: a tap sends
 * followUser, and only a confirmed reply flips the stored isfocus and, if the holder still shows
 * that user, the button. A logged-out tap opens login with request code 272 instead, and a tap on
 * one's own entry only shows a toast.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.FollowUserParam;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.net.data.UserListInfo;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

/**
 * 用户列表adapter
 */

public class UserListAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; bindUser and the reply check both read it by position.
     */
    private List<UserListInfo> users;
    private LayoutInflater       inflater;
    private Context            context;

    public UserListAdapter(Context context,
                           List<UserListInfo> users) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.users = users;

    }


    /**
     * Its fields are filled by createUserViewHolder, not by this constructor.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView  name;
        TextView followButton;

        public UserViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 进入用户个人页
     *
     * @param targetId 目标userId
     */
    private void openPersonPage(int targetId) {
        // Only the user id is passed, under the target_id extra.
        Intent intent = PersonActivity_.intent(context).get();
        intent.putExtra("target_id", targetId);
        context.startActivity(intent);
    }

    /**
     * viewType is not used; every row inflates item_user.
     */
    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.item_user, parent,
                false);
        UserViewHolder viewHolder = new UserViewHolder(contentView);
        viewHolder.icon = (ImageView) contentView.findViewById(R.id
                .iv_icon);
        viewHolder.name = (TextView) contentView.findViewById(R.id.tv_name);
        viewHolder.followButton = (TextView) contentView.findViewById(R.id
                .tv_follow);
        return viewHolder;
    }

    public void bindUser(final UserViewHolder holder, int position) {
        // Each entry must have a non-null userinfo, which supplies the avatar, name, gender, id
        // and follow target.
        final UserListInfo userListInfo = users.get(position);
        final UserInfo userInfo = userListInfo.getUserinfo();

        // 用户头像
        ImageLoader.getInstance().loadUrlWithPlaceholder(context, userInfo
                .getUser_icon(), holder.icon, R.drawable.comments_68);

        // 用户名
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            holder.name.setText(userInfo.getNickname());
        } else {
            holder.name.setText("");
        }

        // 用户是否关注
        int isFollow = userListInfo.getIsfocus();
        // 0 shows follow and 1 shows followed; any other value leaves the button as the recycled
        // holder last drew it.
        if (isFollow == 0) {
            holder.followButton.setText(R.string.follow);
            holder.followButton.setSelected(false);
        } else if (isFollow == 1) {
            holder.followButton.setText(R.string.had_followed);
            holder.followButton.setSelected(true);
        }

        // 性别
        Drawable drawable;
        // Any gender other than GENDER_MALE gets the female icon.
        if (userInfo.getGender() == UserInfo.GENDER_MALE) {
            drawable = context.getResources().getDrawable(R.drawable
                    .male_icon);
        } else {
            drawable = context.getResources().getDrawable(R.drawable
                    .female_icon);
        }
        // The icon goes in the right slot, after the name, and replaces any icon left from a
        // recycled row.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(null,
                null, drawable, null);

        // 关注/取关
        holder.followButton.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out tap opens login with request code 272 and stores follow under
                // key_register; no follow request is saved or retried from here.
                if (!UserManager.getInstance
                        ().isLoggedIn()) {
                    Intent intent = LoginActivity_
                            .intent(context)
                            .get();
                    ((Activity) context)
                            .startActivityForResult(
                                    intent,
                                    272);
                    PrefsUtil
                            .putValue(context,
                                    "key_register",
                                    "follow");
                    TrackManager.traceMap(context, TrackManager
                                    .LOGIN_PAGE_JOIN,
                            TrackManager.KEY_LOGIN_FROM,
                            "home_page");
                } else {

                    // 自己无法关注自己
                    if (userInfo
                            .getUserid() == UserManager
                            .getInstance().getUserId()){
                        // Comparing with UserManager's id stops the tap here, before any request
                        // is built.
                        ToastUtil.showToastResId(context,
                                R.string
                                        .follow_self_toast);
                        return;
                    }


                    final FollowUserParam param =
                            new FollowUserParam(context);

                    param.setFocus_userid(userInfo
                            .getUserid());

                    // The oper comes from the stored flag: isfocus 0 gives 1 to follow, and any
                    // other value gives 2 to unfollow.
                    param.setOper(userListInfo.getIsfocus() == 0 ?
                            1 : 2);

                    // Nothing on screen changes until the reply comes back.
                    ApiClient.getInstance().followUser(
                            param, new RequestCallback() {

                                @Override
                                protected void onRequest(
                                        final int resultCode,
                                        int requestCode,
                                        int unused,
                                        final Object entry) {

                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Changes apply only when resultCode is 1 and the return
                                                    // code is 1, and entry is then read as OperRes. Any
                                                    // other answer leaves the model and the button as
                                                    // they were. The work is posted with runOnUiThread
                                                    // because it touches views.
                                                    if (resultCode == 1
                                                            && ((OperRes) entry).getData()
                                                            .getReturncode() == 1){
                                                        // Flips the stored state; the button below is then
                                                        // drawn from the new value if the holder still shows this user.
                                                        int pos = holder.getAdapterPosition();
                                                        // The holder may have been rebound to another row
                                                        // while the request ran. So the button is touched
                                                        // only when the adapter position is valid and in
                                                        // range and maps to this same object by reference;
                                                        // the model flips either way.
                                                        boolean shown = pos != RecyclerView.NO_POSITION
                                                                && users != null
                                                                && pos < users.size()
                                                                && users.get(pos) == userListInfo;
                                                        // For example, isfocus 0 becomes 1 and any non-zero
                                                        // value becomes 0, so the next tap sends the other
                                                        // oper.
                                                        if (userListInfo
                                                                .getIsfocus() ==
                                                                0) {
                                                            userListInfo
                                                                    .setIsfocus(
                                                                            1);
                                                        } else {
                                                            userListInfo
                                                                    .setIsfocus(
                                                                            0);
                                                        }

                                                        if (userListInfo
                                                                .getIsfocus() ==
                                                                0) {
                                                            if (shown) {
                                                            holder.followButton
                                                                    .setSelected(
                                                                            false);
                                                            holder.followButton
                                                                    .setText(
                                                                            R.string
                                                                                    .follow);
                                                            }
                                                            // The unfollow event is sent even when the row no
                                                            // longer shows this user.
                                                            TrackManager
                                                                    .traceMap(
                                                                            context,
                                                                            TrackManager
                                                                                    .UNFOLLOW_USER_CLICK,
                                                                            TrackManager
                                                                                    .KEY_USER_TYPE,
                                                                            "home_page");
                                                        } else {
                                                            if (shown) {
                                                            holder.followButton
                                                                    .setSelected(
                                                                            true);
                                                            holder.followButton
                                                                    .setText(
                                                                            R.string
                                                                                    .had_followed);
                                                            }
                                                            // A follow sends two events: follow_user with
                                                            // param_from user_list_page, and FOLLOW_USER_CLICK
                                                            // with home_page.
                                                            TrackManager
                                                                    .traceOneParam(
                                                                            "follow_user",
                                                                            "param_from",
                                                                            "user_list_page");
                                                            TrackManager
                                                                    .traceMap(
                                                                            context,
                                                                            TrackManager
                                                                                    .FOLLOW_USER_CLICK,
                                                                            TrackManager
                                                                                    .KEY_USER_TYPE,
                                                                            "home_page");
                                                        }
                                                    }

                                                }
                                            }
                                    );
                                }
                            });
                }

            }
        });

        // 进入用户主页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap opens the person page for any user, including the one who is logged
                // in.
                openPersonPage(userInfo.getUserid());
            }
        });

    }

    /**
     * Swaps in a new list and rebinds every row; later edits to that list show only after another
     * refresh.
     */
    public void setUsers(List<UserListInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns UserViewHolder.
        bindUser((UserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

}
