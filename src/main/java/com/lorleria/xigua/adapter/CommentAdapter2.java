/*
 * Binds a list of comments on a dynamic post to ListView rows, reusing each inflated row through a
 * view holder kept as the row's tag. Each bind fills in the avatar, nickname, content and relative
 * time. It also marks whether the author is the current user and attaches click handlers that pass
 * delete, reply or report requests, by comment id, to one OnCommentClickListener. Tapping an
 * avatar opens the author's personal page directly. Comments with the deleted status show a fixed
 * notice instead of their text and hide the reply and report actions.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.CommentInfo;
import com.lorleria.xigua.net.data.DynamicCommentInfo;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

public class CommentAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference as passed in. getCount treats null as empty, but getItem and getView index
     * it directly, so a caller that edits the list must call notifyDataSetChanged to see the
     * change.
     */
    private List<DynamicCommentInfo> comments;
    /**
     * Optional; each click handler checks it for null, so with no listener set a tap only records
     * tracking.
     */
    private OnCommentClickListener listener;

    public CommentAdapter2(Context context, List<DynamicCommentInfo> data) {
        this.context = context;
        comments = data;
    }

    public void setOnCommentClickListener(OnCommentClickListener l) {
        listener = l;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            // Inflated with a null parent, so the layout params declared on the item's root are
            // not resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_comment, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.praise = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.report = convertView.findViewById(R.id.tv_report);
            holder.reply = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.replyName = (TextView) convertView.findViewById(R.id.tv_reply_name);
            holder.replyLayout = convertView.findViewById(R.id.layout_reply);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final DynamicCommentInfo comment = comments.get(position);
        final UserInfo userInfo = comment.getUserinfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getUser_icon())) {
                ImageLoader.getInstance().loadUrlImage(context, userInfo.getUser_icon(), holder.avatar);
            } else {
                holder.avatar.setImageResource(R.drawable.comments_68);
            }
            holder.name.setText(userInfo.getNickname());
        } else {
            holder.avatar.setImageResource(R.drawable.comments_68);
            holder.name.setText("");
        }
        // The result is written back into the UserInfo as isMyself, which the reply handler reads
        // later. The reply label becomes delete for the current user's own comments. Any exception
        // here is printed and the row still binds.
        try {
            if (userInfo.getUserid() == UserManager.getInstance().getUserId()) {
                holder.reply.setText(R.string.delete);
                userInfo.setIsMyself(1);
            } else {
                holder.reply.setText(R.string.reply);
                userInfo.setIsMyself(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.praise.setVisibility(View.GONE);

        UserInfo replyInfo = comment.getReply_userinfo();
        if (replyInfo != null) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyName.setText(replyInfo.getNickname());
        } else {
            // INVISIBLE rather than GONE keeps the reply line's space reserved in the row.
            holder.replyLayout.setVisibility(View.INVISIBLE);
        }

        holder.content.setText(comment.getCommentcontent());
        holder.time.setText(DateUtils.formatTimeAgo(context, comment.getAdddate()));

        // Handlers are replaced on every bind so that a recycled row does not act on the comment
        // it showed before.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    return;
                }
                // A flag of 1, set during binding, means this is the current user's comment, so
                // the tap requests deletion; any other value requests a reply addressed to that
                // author.
                if (userInfo.getIsMyself() == 1) {
                    TrackManager.trace(context, TrackManager.COMMENT_DELETE);
                    if (listener != null) {
                        listener.onDelete(comment.getDynamiccommentid());
                    }
                } else {
                    TrackManager.trace(context, TrackManager.REPLY_CLICK);
                    if (listener != null) {
                        listener.onReply(comment.getDynamiccommentid(), userInfo);
                    }
                }
            }
        });

        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null ) {
                    listener.onReport(comment.getDynamiccommentid());
                }
            }
        });

        // 跳转到个人主页
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    return;
                }
                TrackManager.traceMap(context, TrackManager.PERSONAL_PAGE_JOIN, TrackManager.KEY_PERSONAL_TYPE, "news_page");
                Intent intent = PersonActivity_.intentBuilder(context).get();
                intent.putExtra("target_id",  userInfo.getUserid());
                context.startActivity(intent);
            }
        });


        // The else branch restores colour and visibility because a recycled row may last have
        // shown a deleted comment.
        if(comment.getStatus() == CommentInfo.STATUS_DELETE) {
            holder.content.setText("该评论已删除");
            holder.content.setTextColor(context.getResources().getColor(R.color.color4));
            holder.reply.setVisibility(View.GONE);
            holder.report.setVisibility(View.GONE);

        } else {
            holder.content.setTextColor(context.getResources().getColor(R.color.color3));
            holder.reply.setVisibility(View.VISIBLE);
            holder.report.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    private class CommentViewHolder {

        private ImageView avatar;
        private TextView name;
        private TextView praise;
        private TextView content;
        private TextView time;
        private TextView reply;
        private TextView replyName;
        private View replyLayout;
        private View report;
    }

    /**
     * Each callback receives the comment's dynamic comment id; onReply also receives the comment's
     * author.
     */
    public interface OnCommentClickListener {
        void onDelete(int commentId);
        void onReport(int commentId);

        void onReply(int commentId, UserInfo user);
    }

}
