/*
 * Feeds a ListView with video rows showing a cover, title and duration. A date header is shown
 * only on the first row and on rows whose day differs from the row above. Rows reuse inflated
 * views through a ViewHolder kept in the view tag. Tapping the player area tracks the click,
 * stores "videolist" as the entry source and opens the video detail, with a shared-element
 * transition from the cover on Lollipop and later.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.ActivityTransitionUtils;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.EasyTransitionOptions;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

/**
 *  视频收藏适配器
 *
 */
public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes to the caller's list show after the caller notifies the
     * adapter; a null list reports zero rows.
     */
    private List<VideoInfo> videoList;

    public VideoListAdapter(Context context, List<VideoInfo> videoList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; callers pass positions below getCount().
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (videoList == null || videoList.isEmpty()) {
            return null;
        }

        ViewHolder holder;
        // A new row is inflated and its views looked up once; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_all_video_list, parent, false);

            holder = new ViewHolder();
            holder.layoutDate = convertView.findViewById(R.id.layout_date);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
            holder.customPlayer = convertView.findViewById(R.id.custom_player);
            holder.ivDefault = (ImageView) convertView.findViewById(R.id.iv_default);//封面
            holder.txtVideoTitle = (TextView) convertView.findViewById(R.id.txt_video_title);//标题
            holder.txtVideoDuration = (TextView) convertView.findViewById(R.id.txt_video_duration);//时长

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VideoInfo videoInfo = videoList.get(position);
        if(videoInfo != null) {
            long videodate = videoInfo.getVideodate();
            // The header depends on the previous entry. For example, videos dated day 5, day 5,
            // day 6 show a header on rows 0 and 2 only.
            if (position == 0) {
                holder.layoutDate.setVisibility(View.VISIBLE);
                holder.txtDate.setText(DateUtils.formatShortDate(videodate));
            } else {
                if(DateUtils.isSameDay(videodate, videoList.get(position - 1).getVideodate())) {
                    holder.layoutDate.setVisibility(View.GONE);
                } else {
                    holder.layoutDate.setVisibility(View.VISIBLE);
                    // The text is set again on each bind because a recycled row may still hold
                    // another date.
                    holder.txtDate.setText(DateUtils.formatShortDate(videodate));
                }
            }

            // An empty cover URL shows banner_default directly instead of starting a load.
            if(!TextUtils.isEmpty(videoInfo.getIconurl())) {
                ImageLoader.getInstance().loadUrlWithPlaceholder(context, videoInfo.getIconurl(), holder.ivDefault, R.drawable.banner_default);
            } else {
                holder.ivDefault.setImageResource(R.drawable.banner_default);
            }

            if(!TextUtils.isEmpty(videoInfo.getTitle())) {
                holder.txtVideoTitle.setText(videoInfo.getTitle());
            } else {
                // Clearing the title keeps a recycled row from showing the previous video's title.
                holder.txtVideoTitle.setText("");
            }

            //秒数
            long timeValue = videoInfo.getDuration();
            // Duration arrives in seconds and shows as mm:ss with total minutes, so 125 s gives
            // "02:05", then "02'05''", and 3725 s gives 62'05''.
            String time = DateUtils.formatDuration(timeValue);
            time = time.replace(":", "'");
            time = time + "''";
            if(!TextUtils.isEmpty(time)) {
                holder.txtVideoDuration.setText(time);
            }

            // The listener is reset on every bind so that a recycled row opens its current video,
            // and the player view is passed on as the transition's shared element.
            holder.customPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoDetail(videoInfo.getVideoid(), holder.customPlayer);
                }
            });
            // A "video_show" event is sent on each bind of a row, including when it scrolls back
            // into view.
            TrackManager.traceTwoParam(context, "video_show",
                    "param_videoid", String.valueOf(videoInfo.getVideoid()),
                    "param_videofrom", "videolist");
        }

        return convertView;
    }

    /** Open video detail */
    private void openVideoDetail(int videoId, final View coverView) {
        TrackManager.traceMap(context, TrackManager.VIDEO_DETAIL_JOIN,
                TrackManager.KEY_PARAM_CAT_PAGE, "collected_video_list");
        TrackManager.traceTwoParam(context, "video_click",
                "param_videoid", String.valueOf(videoId),
                "param_videofrom", "videolist");
        PrefsUtil.putValue(context, "key_video_detail_join", "videolist");
        PrefsUtil.putValue(context, "key_video_view", "videolist");
        Intent intent = VideoDetailActivity_.intent(context).get();
        intent.putExtra("video_id", videoId);
        // On Lollipop and later the detail is opened with the "back_press" extra and a transition
        // from the cover view, which needs an Activity context; older versions use a plain start.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.putExtra("back_press", true);
            ActivityTransitionUtils.startActivityWithTransition(intent,
                    EasyTransitionOptions.create((Activity) context, coverView));
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        View layoutDate;
        TextView txtDate;
        View customPlayer;
        ImageView ivDefault;
        TextView txtVideoTitle;//标题
        TextView txtVideoDuration;//时长
    }
}
