/*
 * Binds VideoInfo rows and routes taps: a row tap or a tap on the player's layout opens the video
 * detail page with the card as a shared element and a slice of the following videos, and the
 * channel icon or name opens channel detail. The card size is computed once from the screen width
 * and applied on every bind. setCatPage supplies the label sent with join events. openVideoDetail
 * records the tapped row so that findPositionByVideoId can later map a video id back to a row
 * index.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.ChannelDetailActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.event.VideoHolder;
import com.lorleria.xigua.net.data.CommentInfo;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.ui.CircleImageView;
import com.lorleria.xigua.ui.HomeCustomVideoPlayer;
import com.lorleria.xigua.ui.MarqueeView;
import com.lorleria.xigua.utils.CountFormatter;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ScreenUtils;
import com.lorleria.xigua.utils.TrackManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adapter for a video list page. Each row shows a channel header, a fixed-ratio inline player,
 * counters and the first comment. It registers with EventBus as soon as it is built, so like and
 * comment counts changed elsewhere flow back in through onEvent, until unregister() is called.
 */
public class VideoListAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VideoInfo> videoList;
    /**
     * Stays 0 until setCatPage is called; it is sent as a string with the join events.
     */
    private int catPage;
    /**
     * Written by openVideoDetail and used as the start index of findPositionByVideoId's search.
     */
    private int clickedPosition;


    private int itemWidth;
    private int itemHeight;
    private float aspectRatio = (9.0f / 16.0f);

    public VideoListAdapter2(Context context, List<VideoInfo> videoList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.videoList = videoList;
        // Width is the screen width minus 40dp, and height is width × 9/16 rounded to nearest.
        // Example: a 1080 px screen at density 3 gives 1080 − 120 = 960 px wide and 960 × 0.5625 =
        // 540 px high.
        itemWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40.0f);
        itemHeight = (int) (itemWidth * aspectRatio + 0.5f);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed through getItem, and every row reports id 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        TextView recTitle;

        CircleImageView authorIcon;
        TextView authorName;

        TextView videoTitle;
        CardView cardView;
        HomeCustomVideoPlayer player;
        TextView duration;
        TextView likeNum;
        TextView commentNum;

        View commentLayout;
        View singleComment;
        MarqueeView commentMarquee;
        TextView commentName;
        TextView commentContent;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (videoList == null || videoList.isEmpty()) {
            return null;
        }
        final VideoInfo info = videoList.get(position);
        if (info == null) {
            return null;
        }
        View view;
        final ViewHolder viewHolder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_video_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.recTitle = (TextView) view.findViewById(R.id.rec_title);
            viewHolder.authorIcon = (CircleImageView) view.findViewById(R.id.author_icon);
            viewHolder.authorName = (TextView) view.findViewById(R.id.author_name);
            viewHolder.videoTitle = (TextView) view.findViewById(R.id.video_title);
            viewHolder.cardView = (CardView) view.findViewById(R.id.card_view);
            viewHolder.player = (HomeCustomVideoPlayer) view.findViewById(R.id.custom_player);
            viewHolder.duration = (TextView) view.findViewById(R.id.tv_duration);
            viewHolder.likeNum = (TextView) view.findViewById(R.id.like_num);
            viewHolder.commentNum = (TextView) view.findViewById(R.id.comment_num);
            viewHolder.commentLayout = view.findViewById(R.id.comment_layout);
            viewHolder.singleComment = view.findViewById(R.id.single_comment);
            viewHolder.commentMarquee = (MarqueeView) view.findViewById(R.id.marquee_comment);
            viewHolder.commentName = (TextView) view.findViewById(R.id.tv_comment_name);
            viewHolder.commentContent = (TextView) view.findViewById(R.id.tv_comment_content);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        if (viewHolder == null) {
            return view;
        }

        // The cast requires the card's parent to be a LinearLayout. The size is reapplied on every
        // bind so that recycled cards also get the computed 16:9 size.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) viewHolder.cardView.getLayoutParams();
        linearLayoutParams.width = itemWidth;
        linearLayoutParams.height = itemHeight;
        viewHolder.cardView.setLayoutParams(linearLayoutParams);

        // Duration is in seconds and shows as mm:ss with total minutes: 125 s shows "02:05" and
        // 3725 s shows "62:05".
        long duration = info.getDuration();
        viewHolder.duration.setText(DateUtils.formatDuration(duration));
        viewHolder.player.updateDefaultImage(info.getIconurl(), info.getVideopix());
        // The listener is replaced on each bind. Only completion does anything: it releases every
        // player, stops the marquee, and shows the static comment in its place.
        viewHolder.player.setVideoStatusListener(new HomeCustomVideoPlayer.HomeVideoStatusListener() {
            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoRelease() {

            }

            @Override
            public void onVideoComplete() {
                JCVideoPlayer.releaseAllVideos();
                viewHolder.commentMarquee.stop();
                viewHolder.singleComment.setVisibility(View.VISIBLE);
                viewHolder.commentMarquee.setVisibility(View.GONE);
            }
        });

        if (!TextUtils.isEmpty(info.getChannelicon())) {
            ImageLoader.getInstance().loadUrlWithPlaceholderAndError(
                    context, info.getChannelicon(), viewHolder.authorIcon, R.drawable.channel_44, R.drawable.channel_44);
        } else {
            viewHolder.authorIcon.setImageResource(R.drawable.channel_44);
        }

        if (!TextUtils.isEmpty(info.getChannelname())) {
            viewHolder.authorName.setText(info.getChannelname());
        } else {
            viewHolder.authorName.setText("");
        }

        if (!TextUtils.isEmpty(info.getTitle())) {
            viewHolder.videoTitle.setText(info.getTitle());
        } else {
            viewHolder.videoTitle.setText("");
        }

        viewHolder.likeNum.setText(CountFormatter.formatCountOrEmpty(context, info.getLikesnum()));
        viewHolder.commentNum.setText(CountFormatter.formatCountOrEmpty(context, info.getCommentnum()));

        // Only the first comment is shown, and the comment area is hidden when there is none. A
        // missing user or nickname leaves the name blank.
        List<CommentInfo> commentInfoList = info.getCommentlist();
        if (commentInfoList == null || commentInfoList.isEmpty()) {
            viewHolder.commentLayout.setVisibility(View.GONE);
        } else {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            CommentInfo commentInfo = commentInfoList.get(0);
            if (!TextUtils.isEmpty(commentInfo.getCommentcontent())) {
                viewHolder.commentContent.setText(commentInfo.getCommentcontent());
            } else {
                viewHolder.commentContent.setText("");
            }
            UserInfo userInfo = commentInfo.getUserinfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
                viewHolder.commentName.setText(userInfo.getNickname());
            } else {
                viewHolder.commentName.setText("");
            }
        }

        // The row and the player's layout open the same page, with the card as the transition view
        // and onComment false.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDetail(info, false, viewHolder.cardView, position);
            }
        });

        viewHolder.player.setListener(new HomeCustomVideoPlayer.HomeCustomVideoPlayerListener() {
            @Override
            public void onLayoutClick() {
                openVideoDetail(info, false, viewHolder.cardView, position);
            }
        });

        viewHolder.authorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelDetail(info);
            }
        });

        viewHolder.authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelDetail(info);
            }
        });

        // Logged on every bind, so a row scrolled back into view is counted again.
        TrackManager.traceTwoParam(context, "video_show", "param_videoid",
                String.valueOf(info.getVideoid()), "param_videofrom", "catpage");
        return view;
    }

    private void openVideoDetail(VideoInfo info, boolean onComment, View view, final int position) {
        if (onComment) {
            TrackManager.trace(context, TrackManager.COMMENT_CLICK);
        } else {
            TrackManager.traceMap(context, TrackManager.VIDEO_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "" + catPage);
        }
        // Recorded before launching, so findPositionByVideoId starts from the row that was opened.
        clickedPosition = position;
        PrefsUtil.putValue(context, "key_video_detail_join", "catpage");
        PrefsUtil.putValue(context, "key_video_view", "catpage");
        TrackManager.traceTwoParam(context, "video_click", "param_videoid", String.valueOf(info.getVideoid()),
                "param_videofrom", "catpage");

        Intent intent = VideoDetailActivity_.intent(context).get();
        intent.putExtra("video_id", info.getVideoid());
        intent.putExtra("trace_id", info.getTrace_id());
        intent.putExtra("need_to_comment", onComment);
        intent.putExtra("image_url", info.getIconurl());
        intent.putExtra("video_pix", info.getVideopix());
        intent.putExtra("video_thumb_url", info.getIconurl());
        // videoListFrom returns an ArrayList, or null for an empty list, so the cast holds for
        // both.
        intent.putParcelableArrayListExtra("video_list", (ArrayList<? extends Parcelable>) videoListFrom(position));
        intent.putExtra("video_detail_from", "video_detail_from_classify");

        // From Lollipop on, the card is used as a shared element named by the image_transition
        // string; this cast also needs the context to be an Activity. Earlier versions start the
        // page without the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation((Activity) context, view, context.getString(R.string.image_transition));
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    // At most 20 videos starting at the given position, handed to the detail page.
    private List<VideoInfo> videoListFrom(int position) {
        if (videoList.isEmpty()) {
            return null;
        }
        List<VideoInfo> infoList = new ArrayList<>();
        // Example: with 30 videos, position 25 passes rows 25–29 (5 videos) and position 3 passes
        // rows 3–22 (20 videos).
        for (int i = position; i < videoList.size(); i++) {
            infoList.add(videoList.get(i));
            if (infoList.size() >= 20) {
                break;
            }
        }
        return infoList;
    }

    // Searches from the last clicked position onwards; 0 when the video is not found.
    public int findPositionByVideoId(int videoId) {
        // Example: with clickedPosition 5 and a match at row 7, the result is 7; if the id is only
        // at row 2, the result is 0, because the search begins at 5.
        int position = 0;
        for (int i = clickedPosition; i < videoList.size(); i++) {
            VideoInfo info = videoList.get(i);
            if (info.getVideoid() == videoId) {
                position = i;
                break;
            }
        }
        return position;
    }

    void openChannelDetail(VideoInfo info) {
        // Uses catPage as the page label, so it is "0" until setCatPage has been called.
        TrackManager.traceMap(context, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "" + catPage);
        Intent intent = ChannelDetailActivity_.intent(context).get();
        intent.putExtra("channel_id", info.getChannelid());
        context.startActivity(intent);
    }

    public void setCatPage(int catPage) {
        this.catPage = catPage;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoHolder videoHolder) {
        int videoId = videoHolder.videoInfo.getVideoid();
        int likeNum = videoHolder.videoInfo.getLikesnum();
        int commentNum = videoHolder.videoInfo.getCommentnum();
        int count = videoList.size();
        for (int i = 0; i < count; i++) {
            VideoInfo videoInfo = videoList.get(i);
            if (videoId == videoInfo.getVideoid()) {
                videoInfo.setCommentnum(commentNum);
                videoInfo.setLikesnum(likeNum);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void unregister() {
        // Until this is called, the bus keeps the adapter reachable and keeps delivering
        // VideoHolder events to it.
        EventBus.getDefault().unregister(this);
    }
}
