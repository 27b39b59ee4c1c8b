/*
 * Lists like notifications in a ListView adapter. addMessages appends to an internal list and
 * refreshes. getView inflates a row or reuses one through a ViewHolder tag, then fills in the
 * content icon, relative like time, liker name and avatar. Tapping a row opens video detail for
 * message type 4 and dynamic detail otherwise, both keyed by oper_entityid. Tapping the avatar
 * opens the liker's profile when user info is present.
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
import com.lorleria.xigua.activity.DynamicDetailActivity_;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.LikeMsgInfo;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.ArrayList;
import java.util.List;

public class LikeMessageAdapter extends BaseAdapter {
    private List<LikeMsgInfo> messages;
    private Context context;

    public LikeMessageAdapter(Context context) {
        messages = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends without clearing or removing duplicates, so repeated pages of data accumulate in
     * arrival order.
     */
    public void addMessages(List<LikeMsgInfo> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LikeMsgInfo message = messages.get(position);
        if(message == null) {
        	return null;
        }
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_like, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same drawable serves as placeholder and error image, so a failed or missing icon
        // looks like one still loading.
        ImageLoader.getInstance().loadUrlWithPlaceholderAndError(context, message.getIconurl(), holder.icon, R.drawable.placeholder_figure, R.drawable.placeholder_figure);
        // liketime is shown as time elapsed relative to now rather than as a fixed date.
        holder.time.setText(DateUtils.formatTimeAgo(context, message.getLiketime()));
        final UserInfo userinfo = message.getUserinfo();
        // Without a userinfo, the name is cleared and the avatar shows the placeholder.
        if(userinfo != null) {
	        holder.name.setText(userinfo.getNickname());
			ImageLoader.getInstance().loadUrlWithPlaceholderAndError(context, userinfo.getUser_icon(), holder.avatar,
	        		R.drawable.comments_68, R.drawable.comments_68);
        } else {
	        holder.name.setText("");
			// The load still runs with a null url, so a recycled row does not keep the previous
			// liker's avatar.
			ImageLoader.getInstance().loadUrlWithPlaceholderAndError(context, null, holder.avatar,
	        		R.drawable.comments_68, R.drawable.comments_68);
        }
        // Listeners are set again on each bind so that the closure refers to this row's current
        // message, not one from a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A message with no icon url, type 1 and entity id 0 only shows a toast. Example:
            	// type 4 with entity id 12 opens video 12, and type 1 with id 12 opens dynamic 12.
            	if(message.getIconurl() == null && message.getMessagetype() == 1 && message.getOper_entityid() == 0) {
					ToastUtil.showToastResId(context, R.string.video_off);
				} else {
	            	if(message.getMessagetype() == 4) {
	            		openVideoDetail(message.getOper_entityid());
	            	} else {
	            		openDynamicDetail(message.getOper_entityid());
	            	}
				}
            }
        });
        // With no userinfo the avatar tap does nothing.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (userinfo != null) {
					openPerson(userinfo.getUserid());
				}
			}
		});

        return convertView;
    }
    private void openVideoDetail(int videoId) {
    	TrackManager.traceMap(context, TrackManager.VIDEO_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "notice_page");
    	// Both preference keys are set to "other" before launch, so the video detail screen can
    	// read where it was opened from.
    	PrefsUtil.putValue(context, "key_video_detail_join", "other");
		PrefsUtil.putValue(context, "key_video_view", "other");
		Intent intent = VideoDetailActivity_.intent(context).get();
		intent.putExtra("video_id", videoId);
		// need_to_comment is always true when a video is opened from a like notice.
		intent.putExtra("need_to_comment", true);
		context.startActivity(intent);
    }
    private void openDynamicDetail(int dynamicId) {
    	TrackManager.trace(context, TrackManager.NEWS_PAGE_JOIN);
	    Intent intent = DynamicDetailActivity_.intentBuilder(context).get();
	    intent.putExtra("dynamic_id", dynamicId);
	    context.startActivity(intent);
    }
    private void openPerson(int userId) {
    	Intent intent = PersonActivity_.intentBuilder(context).get();
    	intent.putExtra("target_id", userId);
    	context.startActivity(intent);
    }
    
    /**
     * Caches the four child views of a row so that binding a reused row skips the view lookups.
     */
    private class ViewHolder {
        public TextView time;
        public TextView name;
        public ImageView avatar;
        public ImageView icon;
    }
}
