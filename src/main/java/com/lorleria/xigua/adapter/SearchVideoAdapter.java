/*
 * Lists video search results with a thumbnail, channel, title and duration, and opens the video
 * detail screen on tap. setData stores the results together with the keyword that produced them,
 * and the keyword is passed on to the detail screen. Each bind logs a show event. Each tap logs
 * click and join events and records in prefs how the detail screen was entered before starting it.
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
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

public class SearchVideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoInfo> videos;
    private LayoutInflater inflater;
    private String keyword;

    public SearchVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Logs the join and click events, marks in prefs that the detail screen was entered from
     * elsewhere, then opens it with the video id, trace id and the keyword stored by setData.
     */
    private void openVideoDetail(final VideoInfo video) {
        TrackManager.traceMap(context,TrackManager.VIDEO_DETAIL_JOIN,TrackManager.KEY_PARAM_CAT_PAGE,"search_page");
        TrackManager.traceTwoParam(context, "video_click", "param_videoid", String.valueOf(video.getVideoid()),
                "param_videofrom", "search");

        PrefsUtil.putValue(context,"key_video_detail_join", "other");
        PrefsUtil.putValue(context,"key_video_view","other");

        Intent intent = VideoDetailActivity_.intent(context).get();
        intent.putExtra("video_id", video.getVideoid());
        intent.putExtra("trace_id", video.getTrace_id());
        intent.putExtra("key_word",keyword);
        context.startActivity(intent);
    }

    /**
     * Replaces the list by reference and stores the keyword with it. A null list shows zero rows.
     */
    public void setData(List<VideoInfo> videos, String keyword) {
        this.videos = videos;
        this.keyword = keyword;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null when the list is empty or when the item at this position is null.
        if (videos != null && !videos.isEmpty()) {
            final VideoInfo video = videos.get(position);
            if (video == null) {
                return null;
            } else {
                View view = null;
                SearchVideoViewHolder holder = null;

                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_search_video, parent, false);
                    holder = new SearchVideoViewHolder();
                    holder.resultLabel = (TextView) view.findViewById(R.id.search_result);
                    holder.thumbnail = (ImageView) view.findViewById(R.id.iv_video_thumbnail);
                    holder.channelView = (TextView) view.findViewById(R.id.tv_channel);
                    holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                    holder.durationView = (TextView) view.findViewById(R.id.tv_duration);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (SearchVideoViewHolder) view.getTag();
                }

                // The results label appears only above the first row. It is set on every bind
                // because rows are recycled.
                if(position == 0){
                    holder.resultLabel.setVisibility(View.VISIBLE);
                }else{
                    holder.resultLabel.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().loadUrlWithPlaceholder(context,video.getIconurl(),holder.thumbnail, R.drawable.placeholder_figure);
                holder.titleView.setText(video.getTitle());
                holder.channelView.setText(video.getChannelname());
                // For example, 125 s is displayed as "02'05''".
                String formattedDuration = DateUtils.formatDuration(video.getDuration()).replace(":", "'") + "''";
                holder.durationView.setText(formattedDuration);

                // The listener is replaced on each bind, so a recycled row opens the video it
                // currently shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideoDetail(video);
                    }
                });
                // Runs on every bind, so scrolling a result out of view and back logs the show
                // event again.
                TrackManager.traceTwoParam(context,"video_show","param_videoid",String.valueOf(video.getVideoid()),
                        "param_videofrom","search");

                return view;
            }
        }

        return null;
    }

    private class SearchVideoViewHolder {
        TextView resultLabel;
        ImageView thumbnail;
        TextView channelView;
        TextView titleView;
        TextView durationView;
    }
}
