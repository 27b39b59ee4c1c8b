/*
 * Binds channel rows, each with icon, name, description, a follow toggle and up to two preview
 * videos, and routes taps to the channel detail, video detail or login pages. Show and click
 * events are logged with a source label chosen by whether the host context is a
 * FollowPageActivity. A follow tap updates the row and model at once, posts a ChannelHolder event
 * and sends the request; if the request fails, the old values are restored and posted again. The
 * adapter listens for the same ChannelHolder events, so posts from here and from elsewhere both
 * redraw the matching row. A tap made while logged out is stored until resumeFollow replays it.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.ChannelDetailActivity_;
import com.lorleria.xigua.activity.FollowPageActivity;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.event.ChannelHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelInfo;
import com.lorleria.xigua.net.data.ChannelListInfo;
import com.lorleria.xigua.net.data.FollowChannelParam;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.ui.CircleImageView;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ChannelListInfo> channels;
    /**
     * Set only by a logged-out follow tap, then read back by resumeFollow. A later logged-out tap
     * overwrites both fields, so only the last tapped row is replayed.
     */
    private ChannelListInfo pendingChannel;
    private ViewHolder pendingHolder;

    public ChannelListAdapter(Context context, List<ChannelListInfo> channels) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.channels = channels;
        // Registration keeps the adapter reachable from the default bus until unregisterBus is
        // called.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it changes when rows are inserted or removed above.
        return position;
    }

    /**
     * Caches the row's child views on the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public class ViewHolder {
        CircleImageView channelIcon;
        TextView channelName;
        TextView channelDesc;
        TextView followButton;

        ImageView cover1;
        TextView duration1;
        TextView title1;

        ImageView cover2;
        TextView duration2;
        TextView title2;

        View firstVideo;
        View secondVideo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (channels == null || channels.isEmpty()) {
            return null;
        }

        View view;
        final ViewHolder viewHolder;
        // A new row is inflated and gets a holder as its tag; a recycled row reuses the holder
        // already stored on its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_channel_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.channelIcon = (CircleImageView) view.findViewById(R.id.channel_icon);
            viewHolder.channelName = (TextView) view.findViewById(R.id.channel_name);
            viewHolder.channelDesc = (TextView) view.findViewById(R.id.channel_des);
            viewHolder.followButton = (TextView) view.findViewById(R.id.tv_follow);
            viewHolder.cover1 = (ImageView) view.findViewById(R.id.iv_default1);
            viewHolder.duration1 = (TextView) view.findViewById(R.id.tv_duration1);
            viewHolder.title1 = (TextView) view.findViewById(R.id.tv_title1);
            viewHolder.cover2 = (ImageView) view.findViewById(R.id.iv_default2);
            viewHolder.duration2 = (TextView) view.findViewById(R.id.tv_duration2);
            viewHolder.title2 = (TextView) view.findViewById(R.id.tv_title2);
            viewHolder.firstVideo = view.findViewById(R.id.first_video);
            viewHolder.secondVideo = view.findViewById(R.id.second_video);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final ChannelListInfo channel = channels.get(position);
        if (channel == null) {
            return view;
        }

        // The loader uses the same channel drawable as both placeholder and error image. An empty
        // URL sets that drawable directly, so a recycled row does not keep the previous channel's
        // icon.
        if (!TextUtils.isEmpty(channel.getChannelicon())) {
            ImageLoader.getInstance().loadUrlWithPlaceholderAndError(
                    context, channel.getChannelicon(), viewHolder.channelIcon, R.drawable.channel_68, R.drawable.channel_68);
        } else {
            viewHolder.channelIcon.setImageResource(R.drawable.channel_68);
        }

        // Empty text is set explicitly because a recycled view would otherwise still show the
        // previous row's name.
        if (!TextUtils.isEmpty(channel.getChannelname())) {
            viewHolder.channelName.setText(channel.getChannelname());
        } else {
            viewHolder.channelName.setText("");
        }

        if (!TextUtils.isEmpty(channel.getChanneldesc())) {
            viewHolder.channelDesc.setText(channel.getChanneldesc());
        } else {
            viewHolder.channelDesc.setText("");
        }

        // Only 1 counts as followed. The selected state sets the button's look, and toggleFollow
        // reads it to decide whether the tap follows or unfollows.
        if (channel.getIsfocus() == 1) {
            viewHolder.followButton.setSelected(true);
            viewHolder.followButton.setText(R.string.had_followed);
        } else {
            viewHolder.followButton.setSelected(false);
            viewHolder.followButton.setText(R.string.follow);
        }

        // Listeners are rebound on every bind so that they capture this row's channel and holder
        // rather than those of a row that used this view before.
        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(channel, viewHolder);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelDetail(channel);
            }
        });

        // With no videos both slots are hidden. With one video the second slot is INVISIBLE and
        // keeps its space. With two or more both slots are filled; entries past index 1 are not
        // shown.
        final List<VideoInfo> videoList = channel.getVideo_list();
        if (videoList == null || videoList.isEmpty()) {
            viewHolder.firstVideo.setVisibility(View.GONE);
            viewHolder.secondVideo.setVisibility(View.GONE);
        } else {
            viewHolder.firstVideo.setVisibility(View.VISIBLE);
            final VideoInfo firstVideoInfo = videoList.get(0);
            if (!TextUtils.isEmpty(firstVideoInfo.getIconurl())) {
                ImageLoader.getInstance().loadUrlImage(context, firstVideoInfo.getIconurl(), viewHolder.cover1);
            } else {
                viewHolder.cover1.setImageResource(R.drawable.placeholder_figure);
            }
            // Seconds are shown as "mm:ss" with total minutes. 95 s shows "01:35", 3725 s "62:05".
            long duration = firstVideoInfo.getDuration();
            viewHolder.duration1.setText(DateUtils.formatDuration(duration));
            if (!TextUtils.isEmpty(firstVideoInfo.getTitle())) {
                viewHolder.title1.setText(firstVideoInfo.getTitle());
            } else {
                viewHolder.title1.setText("");
            }
            viewHolder.firstVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoDetail(firstVideoInfo);
                }
            });
            if (videoList.size() > 1) {
                viewHolder.secondVideo.setVisibility(View.VISIBLE);
                final VideoInfo secondVideoInfo = videoList.get(1);
                if (!TextUtils.isEmpty(secondVideoInfo.getIconurl())) {
                    ImageLoader.getInstance().loadUrlImage(context, secondVideoInfo.getIconurl(), viewHolder.cover2);
                } else {
                    viewHolder.cover2.setImageResource(R.drawable.placeholder_figure);
                }
                duration = secondVideoInfo.getDuration();
                viewHolder.duration2.setText(DateUtils.formatDuration(duration));
                if (!TextUtils.isEmpty(secondVideoInfo.getTitle())) {
                    viewHolder.title2.setText(secondVideoInfo.getTitle());
                } else {
                    viewHolder.title2.setText("");
                }
                viewHolder.secondVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideoDetail(secondVideoInfo);
                    }
                });

                // A video_show event is logged on every bind, so scrolling a row back into view
                // logs it again. The source is "channellist" on FollowPageActivity and "other"
                // elsewhere.
                if (context instanceof FollowPageActivity) {
                    TrackManager.traceTwoParam(context, "video_show", "param_videoid",
                            String.valueOf(secondVideoInfo.getVideoid()), "param_videofrom", "channellist");
                } else {
                    TrackManager.traceTwoParam(context, "video_show", "param_videoid",
                            String.valueOf(secondVideoInfo.getVideoid()), "param_videofrom", "other");
                }
            } else {
                viewHolder.secondVideo.setVisibility(View.INVISIBLE);
            }

            if (context instanceof FollowPageActivity) {
                TrackManager.traceTwoParam(context, "video_show", "param_videoid",
                        String.valueOf(firstVideoInfo.getVideoid()), "param_videofrom", "channellist");
            } else {
                TrackManager.traceTwoParam(context, "video_show", "param_videoid",
                        String.valueOf(firstVideoInfo.getVideoid()), "param_videofrom", "other");
            }
        }

        return view;
    }

    /**
     * Logs CHANNEL_DETAIL_JOIN with "channel_list_page" on FollowPageActivity and
     * "ch_followed_page" otherwise, then opens the detail page with the id under "channel_id".
     */
    private void openChannelDetail(ChannelListInfo channel) {
        if (context instanceof FollowPageActivity) {
            TrackManager.traceMap(context, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "channel_list_page");
        } else {
            TrackManager.traceMap(context, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "ch_followed_page");
        }
        Intent intent = ChannelDetailActivity_.intent(context).get();
        intent.putExtra("channel_id", channel.getChannelid());
        context.startActivity(intent);
    }

    /**
     * When logged out, the tap only stores the pair and opens login. When logged in, the new state
     * is applied to the button and model first, broadcast, and then sent to the server.
     */
    private void toggleFollow(final ChannelListInfo channel, final ViewHolder viewHolder) {
        if (!UserManager.getInstance().isLoggedIn()) {
            // Remember the pending follow so it can be retried after login.
            pendingChannel = channel;
            pendingHolder = viewHolder;
            Intent intent = LoginActivity_.intent(context).get();
            ((Activity) context).startActivityForResult(intent, 272);
            PrefsUtil.putValue(context, "key_register", "collect");
            TrackManager.traceMap(context, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "channel_list_page");
        } else {
            final FollowChannelParam param = new FollowChannelParam(context);
            param.setChannelid(channel.getChannelid());
            // These are captured before the optimistic change so that the failure callback can put
            // them back.
            final int oldIsfocus = channel.getIsfocus();
            final int oldFocusnum = channel.getFocusnum();

            // The direction comes from the button's selected state, not from the model. Example: a
            // selected button with focusnum 10 sends oper 0, deselects the button, and sets
            // focusnum to 9 and isfocus to 0.
            if (viewHolder.followButton.isSelected()) {
                if (context instanceof FollowPageActivity) {
                    TrackManager.traceMap(context, TrackManager.UNFOLLOW_CHANNEL_CLICK, TrackManager.KEY_UNFOLLOW_PAGES, "channel_list_page");
                } else {
                    TrackManager.traceMap(context, TrackManager.UNFOLLOW_CHANNEL_CLICK, TrackManager.KEY_UNFOLLOW_PAGES, "ch_followed_page");
                }
                param.setOper(0);
                viewHolder.followButton.setSelected(false);
                viewHolder.followButton.setText(R.string.follow);
                channel.setFocusnum(channel.getFocusnum() - 1);
                channel.setIsfocus(0);
            } else {
                if (context instanceof FollowPageActivity) {
                    TrackManager.traceMap(context, TrackManager.FOLLOW_CHANNEL_CLICK, TrackManager.KEY_FOLLOW_PAGES, "channel_list_page");
                } else {
                    TrackManager.traceMap(context, TrackManager.FOLLOW_CHANNEL_CLICK, TrackManager.KEY_FOLLOW_PAGES, "ch_followed_page");
                }
                TrackManager.traceOneParam("follow_channel", "param_from", "channel_list_page");
                param.setOper(1);
                viewHolder.followButton.setSelected(true);
                viewHolder.followButton.setText(R.string.had_followed);
                channel.setFocusnum(channel.getFocusnum() + 1);
                channel.setIsfocus(1);
            }

            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setChannelid(channel.getChannelid());
            channelInfo.setIsfocus(channel.getIsfocus());
            // This post also reaches this adapter's own onEvent, which sets isfocus again and
            // redraws. Any other subscriber sees the new follow state before the server answers.
            EventBus.getDefault().post(new ChannelHolder(channelInfo));

            ApiClient.getInstance().followChannel(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object object) {
                    // On failure, isfocus and focusnum return to their earlier values and the old
                    // state is posted, which redraws the button as it was. On success nothing more
                    // happens.
                    if (!OperRes.succeeded(resultCode, object)) {
                        channel.setIsfocus(oldIsfocus);
                        channel.setFocusnum(oldFocusnum);
                        ChannelInfo oldInfo = new ChannelInfo();
                        oldInfo.setChannelid(channel.getChannelid());
                        oldInfo.setIsfocus(oldIsfocus);
                        EventBus.getDefault().post(new ChannelHolder(oldInfo));
                    }
                }
            });
        }
    }

    /**
     * Logs CHANNEL_DETAIL_JOIN and then video_click, and stores the source in two preference keys.
     * The icon URL is passed twice, as image_url and as video_thumb_url.
     */
    private void openVideoDetail(VideoInfo info) {
        if (context instanceof FollowPageActivity) {
            TrackManager.traceMap(context, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "channel_list_page");
        } else {
            TrackManager.traceMap(context, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "ch_followed_page");
        }
        if (context instanceof FollowPageActivity) {
            TrackManager.traceTwoParam(context, "video_click", "param_videoid", String.valueOf(info.getVideoid()),
                    "param_videofrom", "channellist");
            PrefsUtil.putValue(context, "key_video_detail_join", "channellist");
            PrefsUtil.putValue(context, "key_video_view", "channellist");
        } else {
            TrackManager.traceTwoParam(context, "video_click", "param_videoid", String.valueOf(info.getVideoid()),
                    "param_videofrom", "other");
            PrefsUtil.putValue(context, "key_video_detail_join", "other");
            PrefsUtil.putValue(context, "key_video_view", "other");
        }
        Intent intent = VideoDetailActivity_.intent(context).get();
        intent.putExtra("video_id", info.getVideoid());
        intent.putExtra("trace_id", info.getTrace_id());
        intent.putExtra("image_url", info.getIconurl());
        intent.putExtra("video_pix", info.getVideopix());
        intent.putExtra("video_thumb_url", info.getIconurl());
        context.startActivity(intent);
    }

    // Retries the follow action that was interrupted by the login prompt.
    public void resumeFollow() {
        // If the user is still logged out, toggleFollow stores the pair again and reopens login.
        toggleFollow(pendingChannel, pendingHolder);
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChannelHolder channelHolder) {
        int channelId = channelHolder.channel.getChannelid();
        int followStatus = channelHolder.channel.getIsfocus();
        int count = channels.size();

        for (int i = 0; i < count; i++) {
            ChannelListInfo channel = channels.get(i);
            if (channelId == channel.getChannelid()) {
                channel.setIsfocus(followStatus);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
