/*
 * A BaseQuickAdapter for a channel's video list. It starts with an empty data list, and convert
 * fills each row with channel, title, formatted duration and thumbnail. A tap sends the video id
 * and trace id to an optional VideoClickListener, and every bind logs a video_show event from
 * "channeldetail".
 */
package com.lorleria.xigua.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.TrackManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class VideoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    /**
     * May stay null; taps are then ignored.
     */
    private VideoClickListener listener;

    public VideoAdapter() {
        super(R.layout.item_detail_video);
        // Starts with an empty list so the base adapter has data to count before any videos are
        // added.
        mData = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoInfo video) {
        helper.setText(R.id.tv_channel, video.getChannelname());
        helper.setText(R.id.tv_title, video.getTitle());
        // Seconds become milliseconds and are formatted in UTC so the local offset does not shift
        // the value. 125 s gives "02:05", shown as 02'05''. Past an hour the hours are shown too.
        long duration = video.getDuration() * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat(duration >= 3600L * 1000L ? "HH:mm:ss" : "mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // shown as mm'ss'' or HH'mm'ss''
        helper.setText(R.id.tv_duration, sdf.format(duration).replace(":","'") + "''");

        ImageView thumbnail = helper.getView(R.id.iv_video_thumbnail);
        ImageLoader.getInstance().loadUrlWithPlaceholder(mContext, video.getIconurl(), thumbnail, R.drawable.placeholder_figure);
        // The listener field is read at tap time, so setListener after rows are bound still takes
        // effect.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(video.getVideoid(), video.getTrace_id());
                }
            }
        });
        // Runs on every bind, so a row scrolled out and back in is logged again.
        TrackManager.traceTwoParam(mContext, "video_show", "param_videoid", String.valueOf(video.getVideoid()), "param_videofrom", "channeldetail");
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped video's id and the trace id that came with it.
     */
    public interface VideoClickListener {
        void onVideoClick(int videoId, String traceId);
    }
}
