/*
 * A ListView adapter for a video's comments. setComments replaces the list and refreshes the view.
 * getView reuses rows through a tagged holder and fills in the avatar, name, reply target, like
 * count, text and relative time. Each click is forwarded to an optional CommentActionListener:
 * reply, delete, report, or like toggle. A like toggle also updates the comment object and the row
 * locally. Whether a row offers reply or delete is decided at every bind by comparing the author's
 * id with the signed-in user's id. The result is stored on the UserInfo as isMyself, which the
 * reply click reads later.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.CountFormatter;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private List<CommentInfo> comments;
    private Context context;
    /**
     * Optional; while it is null, taps still log events and likes still change locally, but
     * nothing is reported outward.
     */
    private CommentActionListener listener;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself; null is accepted and gives a count of 0.
     */
    public void setComments(List<CommentInfo> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setComments calls.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final CommentViewHolder holder;
        // A null view means a fresh inflate and lookup; otherwise the holder stored in the tag is
        // reused.
        if (view == null) {
            holder = new CommentViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_detail_comment, null);
            holder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.praise = (TextView) view.findViewById(R.id.tv_praise);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.reportView = view.findViewById(R.id.tv_report);
            holder.reply = (TextView)view.findViewById(R.id.tv_reply);
            holder.replyName = (TextView) view.findViewById(R.id.tv_reply_name);

            holder.replyLayout = view.findViewById(R.id.layout_reply);
            // The holder is kept in the tag so a recycled view skips findViewById.
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }

        final CommentInfo comment = comments.get(position);
        final UserInfo user = comment.getUserinfo();
        // With a null user, the avatar shows the placeholder and the name is cleared.
        if (user != null) {
            ImageLoader.getInstance().loadUrlWithPlaceholder(context, user.getUser_icon(), holder.avatar, R.drawable.comments_68);
            holder.name.setText(user.getNickname());
        } else {
            holder.avatar.setImageResource(R.drawable.comments_68);
            holder.name.setText("");
        }

        // own comments can be deleted, others can be replied to
        try {
            // A null user makes getUserid throw here; the catch logs it, and the reply click then
            // shows the user_not_exist toast instead.
            if (user.getUserid() == UserManager.getInstance().getUserId()) {
                holder.reply.setText(R.string.delete);
                // This flag, not the label, decides what the reply click does.
                user.setIsMyself(1);
            } else {
                holder.reply.setText(R.string.reply);
                user.setIsMyself(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final UserInfo replyUser = comment.getReply_userinfo();
        // When a reply target is shown, the author name is limited to 7 ems instead of 12.
        // INVISIBLE, unlike GONE, keeps the reply area's space in the layout.
        if (replyUser != null) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyName.setText(replyUser.getNickname());
            holder.name.setMaxEms(7);
        } else {
            holder.replyLayout.setVisibility(View.INVISIBLE);
            holder.name.setMaxEms(12);
        }

        holder.praise.setText(CountFormatter.formatCountOrEmpty(context, comment.getLikesnum()));
        holder.content.setText(comment.getCommentcontent());
        holder.time.setText(DateUtils.formatTimeAgo(context, comment.getAdddate()));

        // Listeners are created again on every bind, so each one captures the comment and user of
        // this position rather than those of a recycled row.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user == null) {
                    ToastUtil.showToastResId(context, R.string.user_not_exist);
                    return;
                }
                if (user.getIsMyself()==1){
                    TrackManager.trace(context, TrackManager.COMMENT_DELETE);
                    if (listener != null) {
                        listener.onCommentDelete(comment.getVideocommentid());
                    }
                }else {
                    TrackManager.trace(context, TrackManager.REPLY_CLICK);
                    if (listener != null) {
                        listener.onReply(comment.getVideocommentid(), user);
                    }
                }
            }
        });

        holder.reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackManager.trace(context,TrackManager.REPORT_COMM_CLICK);
                if (listener != null) {
                    listener.onCommentReport(comment.getVideocommentid());
                }
            }
        });

        // The selected state marks the like button as liked; it is set both ways because the view
        // may be recycled from another comment.
        if (comment.getIslike() == 1) {
            holder.praise.setSelected(true);
        } else {
            holder.praise.setSelected(false);
        }
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment == null) {
                    return;
                }
                // The flag passed is the state before the toggle, so true means the user is
                // unliking. The listener is skipped when the author is null, but the local toggle
                // below still runs.
                if (listener != null && user != null) {
                    listener.onLikeToggled(comment.getIslike() == 1, comment.getVideocommentid(), comment.getUserinfo().getUserid());
                }
                // The count changes locally without waiting for the listener. For example, a liked
                // comment with 5 likes becomes unliked and shows 4; another tap restores it to
                // liked and 5.
                if (comment.getIslike() == 1) {
                    TrackManager.trace(context,TrackManager.DISLIKE_COMM_CLICK);
                    comment.setIslike(0);
                    int count = comment.getLikesnum() - 1;
                    comment.setLikesnum(count);
                    holder.praise.setText(CountFormatter.formatCountOrEmpty(context, count));
                    holder.praise.setSelected(false);
                } else {
                    TrackManager.trace(context,TrackManager.LIKE_COMM_CLICK);
                    comment.setIslike(1);
                    int count = comment.getLikesnum() + 1;
                    comment.setLikesnum(count);
                    holder.praise.setText(CountFormatter.formatCountOrEmpty(context, count));
                    holder.praise.setSelected(true);
                }

            }
        });

        // Opens the author's profile with the target_id extra, after logging that it was entered
        // from the video detail page.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user == null) {
                    ToastUtil.showToastResId(context, R.string.user_not_exist);
                } else {
                    TrackManager.traceMap(context, TrackManager.PERSONAL_PAGE_JOIN, TrackManager.KEY_PERSONAL_TYPE, "video_detail_page");
                    Intent intent = PersonActivity_.intentBuilder(context).build();
                    intent.putExtra("target_id", user.getUserid());
                    context.startActivity(intent);
                }
            }
        });

        // status -2 marks a deleted comment
        if(comment.getStatus() == CommentInfo.STATUS_DELETE){
            // Deleted comments hide reply, like and report. The else branch restores all three and
            // the normal color, because a recycled row may come from a deleted comment.
            holder.content.setText(R.string.comment_be_deleted);
            holder.content.setTextColor(context.getResources().getColor(R.color.color4));
            holder.reply.setVisibility(View.GONE);
            holder.praise.setVisibility(View.GONE);
            holder.reportView.setVisibility(View.GONE);
        }else {
            holder.content.setTextColor(context.getResources().getColor(R.color.color3));
            holder.reply.setVisibility(View.VISIBLE);
            holder.praise.setVisibility(View.VISIBLE);
            holder.reportView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Implemented by the screen that hosts the list; every method receives the server's comment
     * id, not a list position.
     */
    public interface CommentActionListener {
        void onReply(int commentId, UserInfo user);
        void onCommentReport(int commentId);
        void onCommentDelete(int commentId);
        void onLikeToggled(boolean praise, int commentId, int userId);
    }

    /**
     * Holds the row's views so getView finds them only once per inflated view.
     */
    private class CommentViewHolder {
        private ImageView avatar;
        private TextView reply;
        private TextView name;
        private TextView praise;
        private TextView content;
        private TextView time;
        private TextView replyName;
        private View replyLayout;
        private View reportView;
    }
}
