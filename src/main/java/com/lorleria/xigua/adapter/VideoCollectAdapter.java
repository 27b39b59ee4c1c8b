/*
 * A ListView adapter for the collected-videos list, with two modes. Normally a tap opens the video
 * detail screen with up to 20 following videos as a playlist. In select mode a tap toggles the row
 * in selectedVideos and tells the SelectionListener whether the selection is now empty. A long
 * press outside select mode notifies the listener and toggles the pressed row. lastPosition
 * remembers the row that was opened, so findPositionById can look for a returning video from
 * there.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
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
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class VideoCollectAdapter extends BaseAdapter {

    private List<VideoInfo> videos;
    /**
     * Membership uses List.contains and remove, which rely on VideoInfo.equals; the getter returns
     * this same list.
     */
    private List<VideoInfo> selectedVideos = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Set whenever a video is opened and used as the start of the findPositionById scan; it is 0
     * until the first open.
     */
    private int lastPosition;

    private boolean selectMode = false;

    private SelectionListener listener;

    public VideoCollectAdapter(Context context, List<VideoInfo> videos) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
    }

    /**
     * Records the position, logs entry from the collected page, stores "other" under two
     * preference keys, and then starts the detail screen with the id, trace id and playlist.
     */
    private void openVideoDetail(VideoInfo videoInfo, int position) {
        lastPosition = position;
        TrackManager.traceMap(context, TrackManager.VIDEO_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "collected_page");
        TrackManager.traceTwoParam(context, "video_click", "param_videoid", String.valueOf(videoInfo.getVideoid()), "param_videofrom", "other");
        PrefsUtil.putValue(context, "key_video_detail_join", "other");
        PrefsUtil.putValue(context, "key_video_view", "other");
        Intent intent = VideoDetailActivity_.intent(context).build();
        intent.putExtra("video_id", videoInfo.getVideoid());
        intent.putExtra("trace_id", videoInfo.getTrace_id());
        // buildPlaylist builds an ArrayList, so the cast holds; it returns null only for an empty
        // list.
        intent.putParcelableArrayListExtra("video_list", (ArrayList<? extends Parcelable>) buildPlaylist(position));
        intent.putExtra("video_detail_from", "video_detail_from_classify");
        context.startActivity(intent);
    }

    // up to 20 videos starting at the given position
    private List<VideoInfo> buildPlaylist(int position) {
        // For example, with 30 videos, position 25 gives videos 25 to 29, and position 3 gives
        // videos 3 to 22.
        if (!videos.isEmpty()) {
            int size = videos.size();
            List<VideoInfo> playlist = new ArrayList<>();
            for (int i = position; i < size; i++) {
                playlist.add(videos.get(i));
                if (playlist.size() >= 20) {
                    break;
                }
            }
            return playlist;
        }
        return null;
    }

    // searches from the last opened position onward; 0 when not found
    public int findPositionById(int videoId) {
        // Rows before lastPosition are not checked.
        for (int i = lastPosition; i < videos.size(); i++) {
            if (videos.get(i).getVideoid() == videoId) {
                return i;
            }
        }
        return 0;
    }

    public List<VideoInfo> getSelectedVideos() {
        return this.selectedVideos;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the selection on every mode change, in either direction. It does not refresh the
     * list, so checkmarks already shown stay until their rows are bound again.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectedVideos.clear();
        this.selectMode = selectMode;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns no view for an empty list or a null entry.
        if (videos == null || videos.isEmpty()) {
            return null;
        }
        final VideoInfo video = videos.get(position);
        if (video == null) {
            return null;
        }
        final CollectViewHolder itemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_collect_video, parent, false);
            itemHolder = new CollectViewHolder();
            itemHolder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_video_thumbnail);
            itemHolder.channel = (TextView) convertView.findViewById(R.id.tv_channel);
            itemHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            itemHolder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            itemHolder.selectLayout = convertView.findViewById(R.id.select_layout);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (CollectViewHolder) convertView.getTag();
        }
        // Recycled rows get their overlay from the selection list, not from their previous state.
        if (selectedVideos.contains(video)) {
            itemHolder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            itemHolder.selectLayout.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadUrlImage(context, video.getIconurl(), itemHolder.thumbnail);
        itemHolder.title.setText(video.getTitle());
        itemHolder.channel.setText(video.getChannelname());
        // Seconds are converted to milliseconds and formatted in UTC, so the local offset cannot
        // shift the value. Hours are shown from one hour on: 3725 s shows as "1:02:05".
        long duration = video.getDuration() * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat(duration >= 3600000L ? "H:mm:ss" : "mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        itemHolder.duration.setText(sdf.format(duration));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's overlay and the list are updated together. The listener then hears
                // whether anything is still selected, for example to enable a delete action.
                if (selectMode) {
                    if (selectedVideos.contains(video)) {
                        itemHolder.selectLayout.setVisibility(View.GONE);
                        selectedVideos.remove(video);
                    } else {
                        itemHolder.selectLayout.setVisibility(View.VISIBLE);
                        selectedVideos.add(video);
                    }
                    if (listener != null) {
                        if (selectedVideos.isEmpty()) {
                            listener.onSelectionEmpty();
                        } else {
                            listener.onSelectionNotEmpty();
                        }
                    }
                } else {
                    openVideoDetail(video, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!selectMode) {
                    // The listener is called before the toggle. So if it calls setSelectMode,
                    // which clears the selection, the pressed row still ends up selected.
                    if (listener != null) {
                        listener.onEditModeEntered();
                    }
                    if (selectedVideos.contains(video)) {
                        itemHolder.selectLayout.setVisibility(View.GONE);
                        selectedVideos.remove(video);
                    } else {
                        itemHolder.selectLayout.setVisibility(View.VISIBLE);
                        selectedVideos.add(video);
                    }
                    // Consumed, so no click on release toggles the just-selected row off again.
                    return true;
                }
                return false;
            }
        });
        // Logged on every bind, with the source given as "other".
        TrackManager.traceTwoParam(context, "video_show", "param_videoid", String.valueOf(video.getVideoid()), "param_videofrom", "other");
        return convertView;
    }

    private class CollectViewHolder {
        ImageView thumbnail;
        TextView channel, title, duration;
        View selectLayout;
    }

    /**
     * Implemented by the screen that hosts the list. It is told when a long press starts editing
     * and whether the selection is empty after each toggle in select mode.
     */
    public interface SelectionListener {
        void onEditModeEntered();

        void onSelectionNotEmpty();

        void onSelectionEmpty();
    }

}
