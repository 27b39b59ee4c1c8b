/*
 * Shows the liked-dynamics feed as list rows. Each row binds an avatar and name taken from a
 * channel or a user depending on the like type, a type label and badge, an optional comment or
 * share reason, an optional video card, and like and comment counts. Taps on the row, card,
 * player, avatar or name lead to an H5 scheme, the dynamic detail page, the video detail page with
 * the videos that follow, a channel page or a personal page. The adapter registers itself with the
 * default EventBus when constructed and refreshes counts when a DynamicMultiHolder event arrives,
 * so its owner must call unregister to end that subscription.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.ChannelDetailActivity_;
import com.lorleria.xigua.activity.DynamicDetailActivity_;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.event.DynamicMultiHolder;
import com.lorleria.xigua.net.data.ChannelInfo;
import com.lorleria.xigua.net.data.CommentInfo;
import com.lorleria.xigua.net.data.DynamicInfo;
import com.lorleria.xigua.net.data.DynamicItem;
import com.lorleria.xigua.net.data.DynamicMultiInfo;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.ui.CircleImageView;
import com.lorleria.xigua.ui.HomeCustomVideoPlayer;
import com.lorleria.xigua.utils.ActivityTransitionUtils;
import com.lorleria.xigua.utils.CountFormatter;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.EasyTransitionOptions;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ScreenUtils;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.utils.UrlRouter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：喜欢页的动态列表
 */
public class LikeAdapter extends BaseAdapter {

    private final static String TAG = LikeAdapter.class.getSimpleName();
    private Context context;
    private List<DynamicItem> items;
    private LayoutInflater inflater;

    /**
     * Labels indexed by like type minus one, so like types are expected to start at 1 and stay
     * within the array.
     */
    private String[] typeNames;
    private int itemWidth;
    // 视频区域高宽比 9:16
    private float aspectRatio = 0.5625F;
    private int itemHeight;
    private int startIndex;

    public LikeAdapter(Context context, List<DynamicItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        typeNames = this.context.getResources().getStringArray(R.array.dynamic_type);
        // The card is the screen width less 40 dp, with its height at 9:16 and rounded. For
        // example, on a 1080 px screen where 40 dp is 120 px, itemWidth is 960 and itemHeight is
        // (int)(540 + 0.5) = 540.
        itemWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40.0F);
        itemHeight = (int) (itemWidth * aspectRatio + 0.5f);

        // This registration pairs with unregister; until unregister is called, EventBus keeps a
        // reference to this adapter and, through it, to the context.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view is returned at all when the list is null or empty.
        if (items == null || items.isEmpty()) return null;
        final LikeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_like_dynamic, parent, false);
            holder = new LikeViewHolder();

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.dynamicType = (TextView) convertView.findViewById(R.id.tv_dynamic_type);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.commentLine = convertView.findViewById(R.id.comment_line);
            holder.commentType = (TextView) convertView.findViewById(R.id.comment_type);

            holder.videoLayout = (CardView) convertView.findViewById(R.id.video_layout);
            holder.player = (HomeCustomVideoPlayer) convertView.findViewById(R.id.custom_player);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.defaultCover = (ImageView) convertView.findViewById(R.id.iv_default);
            holder.videoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);

            holder.likeNum = (TextView) convertView.findViewById(R.id.tv_like_num);
            holder.commentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.attentionLayout = (LinearLayout) convertView.findViewById(R.id.ll_attention);

            convertView.setTag(holder);
        } else {
            holder = (LikeViewHolder) convertView.getTag();
        }

        // The card size is reapplied on every bind, so each video area gets the computed width and
        // 9:16 height.
        LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) holder.videoLayout.getLayoutParams();
        videoLayoutParams.width = itemWidth;
        videoLayoutParams.height = itemHeight;
        holder.videoLayout.setLayoutParams(videoLayoutParams);

        if (position < items.size()) {
            final DynamicItem item = items.get(position);
            if (item != null) {
                final UserInfo user = item.getUserinfo();
                final ChannelInfo channelInfo = item.getChannelinfo();
                final VideoInfo videoInfo = item.getVideoinfo();

                final int likeType = item.getLiketype();

                // Video-update likes come from a channel, so they show the channel's icon and name
                // with the channel placeholder. Every other like type shows the user who acted,
                // with the editor placeholder.
                if (likeType == DynamicItem.UPDATE_VIDEO) {
                    if (channelInfo != null) {
                        ImageLoader.getInstance().loadUrlWithPlaceholderAndError(context, channelInfo.getChannelicon(), holder.avatar,
                                R.drawable.channel_68, R.drawable.channel_68);

                        holder.name.setText(channelInfo.getChannelname());
                    } else {
                        holder.avatar.setImageResource(R.drawable.channel_68);
                        holder.name.setText("");
                    }
                } else {
                    if (user != null) {
                        ImageLoader.getInstance().loadUrlWithPlaceholderAndError(context, user.getUser_icon(), holder.avatar,
                                R.drawable.editor_64, R.drawable.editor_64);

                        holder.name.setText((user.getNickname()));
                    } else {
                        holder.avatar.setImageResource(R.drawable.editor_64);
                        holder.name.setText("");
                    }
                }

                // Like type 1 shows typeNames[0], type 2 shows typeNames[1], and so on.
                holder.dynamicType.setText(typeNames[likeType - 1]);
                // Reset to visible before the badge branches because the activity branch hides it
                // and this row may be recycled.
                holder.attentionLayout.setVisibility(View.VISIBLE);
                // Hot-comment, related-user and activity likes each get a badge with their own
                // text and background; every other type hides the badge.
                if (likeType == DynamicItem.HOT_COMMENT_VIDEO) {
                    holder.commentType.setVisibility(View.VISIBLE);
                    holder.commentType.setText(R.string.hot);
                    holder.commentType.setBackground(context.getResources().getDrawable(R.drawable.shape_hot_comment_bg));

                } else if (likeType == DynamicItem.RELATED_USER_COMMENT) {
                    holder.commentType.setVisibility(View.VISIBLE);
                    holder.commentType.setText(R.string.related_user);
                    holder.commentType.setBackground(context.getResources().getDrawable(R.drawable.shape_releated_comment_bg));

                } else if (likeType == DynamicItem.OFFICIAL_POST_H5) {
                    holder.commentType.setVisibility(View.VISIBLE);
                    holder.commentType.setText(R.string.activity);
                    holder.commentType.setBackground(context.getResources().getDrawable(R.drawable.bg_like_activity));
                    holder.attentionLayout.setVisibility(View.GONE);
                }

                else {
                    holder.commentType.setVisibility(View.GONE);
                }


                // Share and official posts show the share reason. All other types show the comment
                // content, replaced by a fixed deleted notice in a muted colour when the comment's
                // status is deleted. The divider is hidden together with the text when there is
                // nothing to show.
                if (likeType == DynamicItem.SHARE_VIDEO || likeType == DynamicItem.OFFICIAL_POST_VIDEO || likeType == DynamicItem.OFFICIAL_POST_H5) {
                    if (!TextUtils.isEmpty(item.getSharereason())) {
                        holder.commentLine.setVisibility(View.VISIBLE);
                        holder.comment.setVisibility(View.VISIBLE);
                        holder.comment.setText(item.getSharereason());
                    } else {
                        holder.commentLine.setVisibility(View.GONE);
                        holder.comment.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getCommentcontent())) {
                        holder.commentLine.setVisibility(View.VISIBLE);
                        holder.comment.setVisibility(View.VISIBLE);
                        if (item.getCommentstatus() == CommentInfo.STATUS_DELETE) {
                            holder.comment.setText("该评论已删除");
                            holder.comment.setTextColor(context.getResources().getColor(R.color.color4));
                        } else if(item.getCommentstatus() == CommentInfo.STATUS_NORMAL) {
                            holder.comment.setText(item.getCommentcontent());
                            holder.comment.setTextColor(context.getResources().getColor(R.color.color3));
                        }
                    } else {
                        holder.commentLine.setVisibility(View.GONE);
                        holder.comment.setVisibility(View.GONE);
                    }
                }

                // The card is hidden first and shown only for video dynamics, so rows of other
                // item types never keep a card from a recycled view.
                holder.videoLayout.setVisibility(View.GONE);
                if (item.getItemType() != DynamicItem.NO_VIDEO_DYNAMIC) {
                    if (item.getItemType() == DynamicItem.VIDEO_DYNAMIC) {  // 视频
                        holder.videoLayout.setVisibility(View.VISIBLE);
                        // Activity posts show a static cover loaded from the item's icon, in place
                        // of the player, duration and title.
                        if(likeType == DynamicItem.OFFICIAL_POST_H5) { //如果是活动类型
                            holder.player.setVisibility(View.GONE);
                            holder.duration.setVisibility(View.GONE);
                            holder.defaultCover.setVisibility(View.VISIBLE);
                            holder.videoTitle.setVisibility(View.GONE);
                            ImageLoader.getInstance().loadUrlWithPlaceholderAndError(context, item.getIcon(), holder.defaultCover,
                                    R.drawable.banner_default, R.drawable.banner_default);
                        } else if (videoInfo != null) {
                            holder.player.setVisibility(View.VISIBLE);
                            holder.duration.setVisibility(View.VISIBLE);
                            holder.defaultCover.setVisibility(View.GONE);

                            holder.player.updateDefaultImage(videoInfo.getIconurl(), videoInfo.getVideopix());
                            // When inline playback completes, every JCVideoPlayer instance is
                            // released; the other callbacks do nothing.
                            holder.player.setVideoStatusListener(new HomeCustomVideoPlayer.HomeVideoStatusListener() {
                                @Override
                                public void onVideoComplete() {
                                    JCVideoPlayer.releaseAllVideos();
                                }

                                @Override
                                public void onVideoPause() {
                                }

                                @Override
                                public void onVideoResume() {
                                }

                                @Override
                                public void onVideoRelease() {
                                }
                            });
                            if (!TextUtils.isEmpty(videoInfo.getTitle())) {
                                holder.videoTitle.setVisibility(View.VISIBLE);
                                holder.videoTitle.setText(videoInfo.getTitle());
                            } else {
                                holder.videoTitle.setVisibility(View.GONE);
                            }
                            // Duration is in seconds and shows as mm:ss with total minutes, so
                            // 3725 s shows "62:05".
                            long duration = videoInfo.getDuration();
                            String dateString = DateUtils.formatDuration(duration);
                            holder.duration.setText(dateString);
                        }
                    }
                }

                DynamicInfo dynamicInfo = item.getDynamicinfo();
                if (dynamicInfo != null) {
                    // Counts are formatted for display; an item without dynamic info clears both
                    // fields so that recycled rows show no stale numbers.
                    String likeNum = CountFormatter.formatCountOrEmpty(context, dynamicInfo.getLikesnum());
                    holder.likeNum.setText(likeNum);

                    String commentNum = CountFormatter.formatCountOrEmpty(context, dynamicInfo.getCommentnum());
                    holder.commentNum.setText(commentNum);
                } else {
                    holder.likeNum.setText("");
                    holder.commentNum.setText("");
                }

                //然后监听
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(likeType == DynamicItem.OFFICIAL_POST_H5) {
                            openScheme(item.getScheme());
                        } else {
                            openDynamicDetail(DynamicItem.createMultiInfo(item));
                        }
                    }
                });

                // The avatar and the name route the same way: to the channel page for video-update
                // likes, and otherwise to the user's personal page, doing nothing when that source
                // is null.
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeType == DynamicItem.UPDATE_VIDEO) {
                            if (channelInfo != null) {
                                openChannelPage(channelInfo.getChannelid());
                            }
                        } else {
                            if(user != null) {
                                openPersonPage(user.getUserid());
                            }
                        }
                    }
                });

                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (likeType == DynamicItem.UPDATE_VIDEO) {
                            if (channelInfo != null) {
                                openChannelPage(channelInfo.getChannelid());
                            }
                        } else {
                            if(user != null) {
                                openPersonPage(user.getUserid());
                            }
                        }
                    }
                });

                // The card and the player's layout behave alike, and both pass this row's position
                // so the detail page receives the videos from this row onward.
                holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(likeType == DynamicItem.OFFICIAL_POST_H5) {
                            openScheme(item.getScheme());
                        } else {
                            if (videoInfo == null) {
                                ToastUtil.showToastResId(context, R.string.video_off);
                            } else {
                                playVideo(videoInfo.getVideoid(), holder.videoLayout, position);
                            }
                        }
                    }
                });
                holder.player.setListener(new HomeCustomVideoPlayer.HomeCustomVideoPlayerListener() {
                    @Override
                    public void onLayoutClick() {
                        if(likeType == DynamicItem.OFFICIAL_POST_H5) {
                            openScheme(item.getScheme());
                        } else {
                            if (videoInfo == null) {
                                ToastUtil.showToastResId(context, R.string.video_off);
                            } else {
                                playVideo(videoInfo.getVideoid(), holder.player, position);
                            }
                        }
                    }
                });
                // Records a video impression on each bind; any exception thrown here is printed
                // and the row is still returned.
                try {
                    TrackManager.traceTwoParam(context, "video_show", "param_videoid", String.valueOf(videoInfo.getVideoid()),"param_videofrom","likepage");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }

    /**
     * Records the entry source as likepage in three preferences and two tracking events, then
     * opens the video detail page with the id and the videos collected from this position. From
     * API 21 it sets back_press and starts the page through ActivityTransitionUtils with options
     * built from the tapped view. That path casts the context to Activity, so the adapter needs an
     * Activity context.
     */
    private void playVideo(int id, View view, int position) {
        TrackManager.traceMap(context, TrackManager.VIDEO_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "like_page");
        PrefsUtil.putValue(context, "key_video_detail_join", "likepage");
        PrefsUtil.putValue(context, "follow_channel", "likepage");
        PrefsUtil.putValue(context, "key_video_view", "likepage");
        TrackManager.traceTwoParam(context, "video_click", "param_videoid", String.valueOf(id), "param_videofrom", "likepage");
        Intent intent = VideoDetailActivity_.intent(context).get();
        intent.putExtra("video_id", id);
        intent.putParcelableArrayListExtra("video_list", (ArrayList<? extends Parcelable>) collectVideos(position));
        intent.putExtra("video_detail_from", "video_detail_from_choice");
        if (Build.VERSION.SDK_INT >= 21) {
            intent.putExtra("back_press", true);
            ActivityTransitionUtils.startActivityWithTransition(intent, EasyTransitionOptions.create((Activity) context, view));
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Records a news-page entry from the like page, then opens the dynamic detail page with the
     * given info as its extra.
     */
    private void openDynamicDetail(DynamicMultiInfo info) {
        TrackManager.traceMap(context, TrackManager.NEWS_PAGE_JOIN, TrackManager.KEY_NEWS_TYPE, "like_page");
        Intent intent = DynamicDetailActivity_.intentBuilder(context).get();
        intent.putExtra("dynamic_multi_info", info);
        context.startActivity(intent);

    }

    /**
     * Casts the context to Activity for the router, so this too requires the adapter to be built
     * with an Activity.
     */
    private void openScheme(String scheme) {
        UrlRouter.openUrl((Activity)context, scheme);
    }
    /**
     * 跳转到个人主页
     */
    private void openPersonPage(int targetId) {
        // Records a personal-page entry with like_page as its type before opening the page for the
        // target id.
        TrackManager.traceMap(context, TrackManager.PERSONAL_PAGE_JOIN, TrackManager.KEY_PERSONAL_TYPE, "like_page");
        Intent intent = PersonActivity_.intentBuilder(context).get();
        intent.putExtra("target_id", targetId);
        context.startActivity(intent);
    }

    private void openChannelPage(int channelId) {
        // Records a channel-detail entry from the like page before opening the channel by id.
        TrackManager.traceMap(context, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "like_page");
        Intent intent = ChannelDetailActivity_.intentBuilder(context).get();
        intent.putExtra("channel_id", channelId);
        context.startActivity(intent);
    }

    /**
     * Walks from start to the end of the list and keeps the video info of video dynamics, stopping
     * once 20 are kept. For example, with a video at every index and start 5, it returns those at
     * indexes 5 to 24. It returns null rather than an empty list when items is empty.
     */
    private List<VideoInfo> collectVideos(int start) {
        if (!items.isEmpty()) {
            List<VideoInfo> videos = new ArrayList<>();
            int size = items.size();
            for (int i = start; i < size; i++) {
                DynamicItem item = items.get(i);
                if (item != null) {
                    if (item.getItemType() == DynamicItem.VIDEO_DYNAMIC) {
                        videos.add(item.getVideoinfo());
                    }
                }
                // 抓取前20个视频的数据
                if (videos.size() >= 20) break;
            }
            return videos;
        }
        return null;
    }

    /**
     * 寻找起始位置的视频索引
     */
    public int indexOfVideo(int videoId) {
        // Returns the first position at or after startIndex whose video dynamic carries the given
        // video id, and 0 when none matches. Items are read without a null check.
        for (int i = startIndex, size = items.size(); i < size; i++) {
            DynamicItem item = items.get(i);
            VideoInfo videoInfo = item.getVideoinfo();
            if (item.getItemType() == DynamicItem.VIDEO_DYNAMIC) {
                if (videoInfo != null && videoInfo.getVideoid() == videoId) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Row views looked up once at inflation and reused on every later bind of the same row.
     */
    private class LikeViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView comment;

        TextView dynamicType;
        View commentLine;
        TextView commentType;

        CardView videoLayout;
        HomeCustomVideoPlayer player;
        TextView duration;
        ImageView defaultCover;
        TextView videoTitle;

        TextView likeNum;
        TextView commentNum;

        LinearLayout attentionLayout;
    }

    /**
     * 点赞、评论时更新相应的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicMultiHolder holder) {
        // Runs on the main thread. It finds the first item whose dynamic id matches the event,
        // copies the event's like and comment counts into it, refreshes the list and stops, so any
        // later item with the same id keeps its old counts.
        int dynamicid = holder.dynamicInfo.getDynamicId();
        int likenum = holder.dynamicInfo.getLikeNum();
        int commentnum = holder.dynamicInfo.getCommentNum();

        int size = items.size();
        for(int i = 0; i < size; i++) {
            DynamicItem item = items.get(i);
            if(item != null && item.getDynamicinfo() != null && dynamicid == item.getDynamicinfo().getDynamicid()) {
                item.getDynamicinfo().setCommentnum(commentnum);
                item.getDynamicinfo().setLikesnum(likenum);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
