/*
 * Binds a list of related videos into RecyclerView rows that show a thumbnail, title and duration,
 * and passes taps to a registered listener. The framework callbacks onCreateViewHolder and
 * onBindViewHolder hand off to createHolder and bindHolder, which inflate the row and fill it.
 * setVideos replaces the whole list and redraws it; until it is called the adapter reports zero
 * rows. Each bind logs a show event, and each tap logs a click event, with the row position as the
 * rank.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

public class RelatedVideoAdapter<T extends VideoInfo> extends RecyclerView.Adapter {
    private Context context;
    private List<T> items;
    private LayoutInflater inflater;
    private RelatedVideoListener listener;

    public RelatedVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates the row without attaching it to parent, since RecyclerView attaches it itself. The
     * three child views are cached on the holder so bindHolder does no view lookups.
     */
    public RelatedVideoAdapter<T>.RelatedViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = inflater.inflate(R.layout.item_detail_related_video, parent, false);
        final RelatedViewHolder holder = new RelatedViewHolder(view);
        holder.thumbnail = (ImageView) view.findViewById(R.id.iv_video_thumbnail);
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.durationView = (TextView) view.findViewById(R.id.tv_duration);

        return holder;
    }

    public void setOnVideoClickListener(RelatedVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Runs for every row that scrolls into view, including recycled ones. It therefore overwrites
     * all three views and replaces the click listener, and the show tracking below fires on each
     * rebind, not once per item.
     */
    public void bindHolder(RelatedViewHolder holder, final int position) {
        final VideoInfo video = items.get(position);

        ImageLoader.getInstance().loadUrlImage(context,video.getIconurl(), holder.thumbnail);
        holder.titleView.setText(video.getTitle());
        // For example, 65 s formats as "01:05" and is displayed as "01'05''".
        String formattedDuration = DateUtils.formatDuration(video.getDuration());
        holder.durationView.setText(formattedDuration.replace(":","'") + "''");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps. With none set, the tap does nothing and no click event is logged.
                if (listener != null) {
                    listener.onVideoClick(video.getVideoid(), video.getTrace_id(),position);
                    TrackManager.traceMap(context,TrackManager.VDETAIL_VIDEOCLICK,TrackManager.KEY_VIDEO_RANKID,""+position);
                }
            }
        });

        TrackManager.traceTwoParam(context, "video_show","param_videoid",String.valueOf(video.getVideoid()),
                "param_videofrom","videodetail");
        TrackManager.traceMap(context,TrackManager.VDETAIL_VIDEOSHOW,TrackManager.KEY_VIDEO_RANKID,""+position);

    }

    /**
     * Keeps the caller's list by reference. Later changes to that list appear only after another
     * notify call.
     */
    public void setVideos(List<T> videos) {
        this.items = videos;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bindHolder is not reached before setVideos has
        // supplied data.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RelatedViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class RelatedViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView durationView;

        public RelatedViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface RelatedVideoListener {
        void onVideoClick(int videoId, String traceId, int position);
    }
}
