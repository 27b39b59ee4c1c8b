/*
 * Shows a user's messages (video and dynamic comments, follows and official notices) in a ListView
 * and sends taps to the matching screen. addReplies appends each batch to an internal list, so
 * rows build up across calls. getView reuses rows through a tag holder. Because rows are recycled,
 * it first resets every property that some message type changes (content visibility and colour,
 * name, avatar) and then applies the settings for the message's type. Tap handlers, chosen by
 * type, log a tracking event, store navigation prefs where needed, and start the video detail,
 * dynamic detail or person page, or open a URL scheme.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.DynamicDetailActivity_;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.ReplyMsgInfo;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.utils.UrlRouter;

import java.util.ArrayList;
import java.util.List;

public class ReplyMessageAdapter extends BaseAdapter {
    private Context context;
    private List<ReplyMsgInfo> replies = new ArrayList<>();

    public ReplyMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Records in prefs that the video detail screen was entered from elsewhere, then opens it for
     * the given id with need_to_comment set.
     */
    private void openVideoDetail(int videoId) {
        TrackManager.traceMap(context,TrackManager.VIDEO_DETAIL_JOIN,TrackManager.KEY_PARAM_CAT_PAGE,"notice_page");
        PrefsUtil.putValue(context,"key_video_detail_join", "other");
        PrefsUtil.putValue(context,"key_video_view","other");
        Intent intent = VideoDetailActivity_.intent(context).get();
        intent.putExtra("video_id", videoId);
        intent.putExtra("need_to_comment", true);
        context.startActivity(intent);
    }

    /**
     * A null or empty scheme is ignored. The cast requires this adapter to be built with an
     * Activity context whenever an official message carries a scheme.
     */
    private void openScheme(String scheme) {
        if(!TextUtils.isEmpty(scheme)){
            UrlRouter.openUrl((Activity)context,scheme);
        }
    }


    /**
     * Logs the join event twice, once tagged with the notice page and once without parameters,
     * before opening the dynamic detail screen.
     */
    private void openDynamicDetail(int dynamicId) {
        TrackManager.traceMap(context,TrackManager.NEWS_PAGE_JOIN,TrackManager.KEY_NEWS_TYPE,"notice_page");

        TrackManager.trace(context, TrackManager.NEWS_PAGE_JOIN);
        Intent i = DynamicDetailActivity_.intent(context).get();
        i.putExtra("dynamic_id", dynamicId);
        context.startActivity(i);
    }

    private void openPersonPage(int userid) {
        TrackManager.traceMap(context,TrackManager.PERSONAL_PAGE_JOIN,TrackManager.KEY_PERSONAL_TYPE,"notice_page");
        Intent personPage = PersonActivity_.intent(context).get();
        personPage.putExtra("target_id",userid);
        context.startActivity(personPage);
    }

    /**
     * Appends rather than replaces, so each page of results follows the ones already shown. The
     * argument must not be null, because addAll throws on null.
     */
    public void addReplies(List<ReplyMsgInfo> replyMsgInfos) {
        replies.addAll(replyMsgInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. Since addReplies only appends, an existing row keeps its
        // id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns null for an empty list. getCount is zero in that case, so ListView does not ask
        // for a view.
        if (replies != null && !replies.isEmpty()) {
            final ReplyViewHolder holder;
            final View itemView;
            if (convertView == null) {
                holder = new ReplyViewHolder();
                // Inflated with a null parent, so the layout_ attributes on the root of
                // item_message_reply are not applied.
                itemView = LayoutInflater.from(context).inflate(R.layout.item_message_reply, null);
                holder.avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
                holder.timeView = (TextView) itemView.findViewById(R.id.tv_time);
                holder.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                holder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
                holder.typeView = (TextView) itemView.findViewById(R.id.tv_reply_type);
                holder.contentView = (TextView) itemView.findViewById(R.id.tv_content);
                // Captures the layout's original content colours once per inflated row. The bind
                // step restores them after an official message has recoloured the text of a
                // recycled row.
                holder.defaultContentColors = holder.contentView.getTextColors();
                holder.cardView = (FrameLayout)itemView.findViewById(R.id.card_view);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ReplyViewHolder) itemView.getTag();
            }

            final ReplyMsgInfo msg = replies.get(position);
            if (msg != null) {
                // The card is shown only when there is an icon URL. The official branch below
                // overrides this choice.
                if(TextUtils.isEmpty(msg.getIconurl())){
                    holder.cardView.setVisibility(View.GONE);
                }else
                {
                    holder.cardView.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().loadUrlWithPlaceholderAndError(context,msg.getIconurl(),holder.iconView, R.drawable.placeholder_figure, R.drawable.placeholder_figure);
                holder.timeView.setText(DateUtils.formatTimeAgo(context, msg.getReplytime()));
                holder.contentView.setText(msg.getCommentcontent());
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setTextColor(holder.defaultContentColors);

                UserInfo userinfo = msg.getUserinfo();
                // The name and avatar are reset to defaults first. A recycled row from another
                // sender then never keeps the old name or picture when this message lacks user
                // info or those fields.
                holder.nameView.setText("");
                holder.avatarView.setImageResource(R.drawable.comments_68);
                if (userinfo != null) {
                    if (!TextUtils.isEmpty(userinfo.getNickname())) {
                        holder.nameView.setText(userinfo.getNickname());
                    }
                    if (!TextUtils.isEmpty(userinfo.getUser_icon())) {
                        ImageLoader.getInstance().loadUrlWithPlaceholderAndError(context, userinfo.getUser_icon(), holder.avatarView,
                                R.drawable.comments_68, R.drawable.comments_68);
                    }
                }

                // Every branch sets the name width, because a recycled row would otherwise keep
                // the width of the type it last showed. Follow rows and official rows without a
                // scheme use 20 ems; the other cases use 8.
                if(msg.getMessagetype() == ReplyMsgInfo.DYNAMIC_COMMENT){
                    holder.nameView.setMaxEms(8);

                    holder.typeView.setText(R.string.comment_you);
                }else if(msg.getMessagetype() == ReplyMsgInfo.FOLLOW_USER){
                    holder.nameView.setMaxEms(20);

                    holder.typeView.setText(R.string.attention_you);
                    // Hidden only for follows. The bind step makes it visible again when the row
                    // is reused for another type.
                    holder.contentView.setVisibility(View.GONE);
                }else if(msg.getMessagetype() == ReplyMsgInfo.OFFICIAL){
                    // An official message without a scheme gets the whisper label, colour4 and no
                    // card. One with a scheme gets the notify label, colour3 and a visible card,
                    // even when its icon URL is empty.
                    if(TextUtils.isEmpty(msg.getScheme())){
                        holder.nameView.setMaxEms(20);
                        holder.contentView.setTextColor(context.getResources().getColor(R.color.color4));
                        holder.cardView.setVisibility(View.GONE);
                        holder.typeView.setText(R.string.whisper_you);
                    }else{
                        holder.nameView.setMaxEms(8);
                        holder.contentView.setTextColor(context.getResources().getColor(R.color.color3));
                        holder.cardView.setVisibility(View.VISIBLE);
                        holder.typeView.setText(R.string.notify_you);
                    }
                }
                else{
                    // Covers every remaining type, including video comments.
                    holder.nameView.setMaxEms(8);
                    holder.typeView.setText(R.string.reply_you);
                }

                // type 1 opens the video, 6 the sender's page, 7 the scheme, any other the dynamic
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a null icon URL on a video comment whose entity id is 0 shows the
                        // video-off toast; an empty URL does not match. Any other video comment
                        // opens the video detail.
                        if(msg.getIconurl() == null && (msg.getMessagetype() == ReplyMsgInfo.VIDEO_COMMENT && msg.getOper_entityid() == 0))
                        {
                            ToastUtil.showToastResId(context,R.string.video_off);
                        }else if (msg.getMessagetype() == ReplyMsgInfo.VIDEO_COMMENT) {
                            openVideoDetail(msg.getOper_entityid());
                        } else if(msg.getMessagetype() == ReplyMsgInfo.FOLLOW_USER){
                            // A follow message without user info does nothing when tapped.
                            if (msg.getUserinfo() != null) {
                                openPersonPage(msg.getUserinfo().getUserid());
                            }
                        }else if(msg.getMessagetype() == ReplyMsgInfo.OFFICIAL){
                            openScheme(msg.getScheme());
                        }
                        else {
                            openDynamicDetail(msg.getOper_entityid());
                        }
                    }
                });

                // For every message type, an avatar tap opens the sender's page. It does nothing
                // when the message has no user info.
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msg.getUserinfo() != null) {
                            openPersonPage(msg.getUserinfo().getUserid());
                        }
                    }
                });
            }

            return itemView;
        }

        return null;
    }

    /**
     * Stored as the row's tag. It holds the child views plus the content colours from the layout,
     * so they can be restored.
     */
    private class ReplyViewHolder {
        public ImageView avatarView;
        public TextView timeView;
        public ImageView iconView;
        public TextView nameView;
        public TextView typeView;
        public TextView contentView;
        public FrameLayout cardView;
        public ColorStateList defaultContentColors;
    }
}
