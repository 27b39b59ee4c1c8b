/*
 * Binds a gather's videos into item_gather_detail rows with cover, title, duration and HTML
 * description. Taps are reported through a VideoClickListener that the owner sets. Each bind also
 * logs a video_show event with the source "collection".
 */
package com.lorleria.xigua.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.TrackManager;

import java.util.ArrayList;

public class GatherDetailAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    public interface VideoClickListener {
        void onItemClick(int videoId, String traceId, View coverView);
    }

    private VideoClickListener clickListener;

    public GatherDetailAdapter() {
        super(R.layout.item_gather_detail);
        // Starts the adapter with an empty list that the owner fills later.
        mData = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder holder, final VideoInfo video) {
        ImageView coverView = holder.getView(R.id.custom_player);

        ImageLoader.getInstance().loadUrlImage(mContext, video.getIconurl(), coverView);
        holder.setText(R.id.txt_video_title, video.getTitle());
        long duration = video.getDuration();
        // A duration of 125 s becomes "02:05" and then "02'05''". Minutes run past 59, so 3725 s
        // shows 62'05''.
        String time = DateUtils.formatDuration(duration);
        holder.setText(R.id.txt_video_duration, time.replace(":", "'") + "''");
        // An empty description clears the view, so a recycled row shows no earlier text.
        if (!TextUtils.isEmpty(video.getVideodesc())) {
            ((TextView) holder.getView(R.id.txt_video_des)).setText(Html.fromHtml(video.getVideodesc()));
        } else {
            ((TextView) holder.getView(R.id.txt_video_des)).setText("");
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing. Otherwise the listener gets the video id,
                // the trace id and the cover view of the tapped row.
                if (clickListener != null) {
                    clickListener.onItemClick(video.getVideoid(), video.getTrace_id(), coverView);
                }
            }
        });

        // Logged on every bind, so rows that scroll back into view are counted again.
        TrackManager.traceTwoParam(mContext, "video_show", "param_videoid", String.valueOf(video.getVideoid()), "param_videofrom", "collection");
    }

    /**
     * Replaces any earlier listener, and passing null turns row taps off.
     */
    public void setClickListener(VideoClickListener listener) {
        clickListener = listener;
    }
}
