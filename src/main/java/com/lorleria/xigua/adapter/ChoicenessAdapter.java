/*
 * Binds a mixed feed of four row kinds (video, gather, channel and user list) to ListView rows,
 * and reuses recycled rows through per-kind holder objects kept in each view's tag. getView reads
 * the row kind from getItemViewType and either inflates a layout and fills a new holder or reads
 * the holder back from the recycled view. It then calls the matching bind method and attaches the
 * row-level click listeners. Clicks open detail and list screens, sending tracking events and in
 * some cases writing preference values first. Channel follow toggles and ChannelFollowEvent
 * messages both change the same shared ChannelListInfo objects, then refresh the list.
 * lastClickedPosition, set when a video is opened, is where findVideoPosition starts searching.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.AllVideoListActivity_;
import com.lorleria.xigua.activity.ChannelAllListActivity;
import com.lorleria.xigua.activity.ChannelAllListActivity_;
import com.lorleria.xigua.activity.ChannelDetailActivity_;
import com.lorleria.xigua.activity.GatherDetailActivity_;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.activity.RecommendUserActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.event.ChannelFollowEvent;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelListInfo;
import com.lorleria.xigua.net.data.ChoicenessDataInfo;
import com.lorleria.xigua.net.data.FollowChannelParam;
import com.lorleria.xigua.net.data.GatherInfo;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.UserListInfo;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.ui.CircleImageView;
import com.lorleria.xigua.utils.ActivityTransitionUtils;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.EasyTransitionOptions;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ListView adapter for the choiceness feed. The row layout comes from
 * ChoicenessDataInfo.getType(): 0 video, 1 gather, 2 channel, 3 user list. The constructor
 * subscribes the adapter to the default EventBus, so follow events reach it until unregister() is
 * called.
 */
public class ChoicenessAdapter extends BaseAdapter {
    /**
     * Several paths cast this to Activity to call startActivityForResult: login, video detail and
     * the shared-element transition. Those paths need an Activity context.
     */
    private Context context;
    /**
     * The constructor keeps the caller's list itself. getCount, getItem and getItemViewType read
     * it directly, so the caller's changes show up after notifyDataSetChanged.
     */
    private List<ChoicenessDataInfo> dataList;
    private LayoutInflater inflater;
    /**
     * Row index of the last video opened through openVideoDetail. It starts at 0 and is the
     * starting point of the forward scan in findVideoPosition.
     */
    private int lastClickedPosition;
    /**
     * One adapter shared by every user-list row. It is created on the first bind that has three or
     * more users, and later binds only hand it a new list through setUsers.
     */
    private UserListAdapter userAdapter;

    /**
     * View lookups for a channel row. The holder is stored as the row's tag, so findViewById runs
     * once per inflated row rather than on every bind.
     */
    public class ChannelHolder {
        ImageView defaultImage1;
        ImageView defaultImage2;
        TextView describeText;
        CircleImageView channelIcon;
        TextView channelName;
        RelativeLayout convertLayout;
        TextView followButton;
        View firstVideo;
        View secondVideo;
        TextView titleText;
        TextView titleText1;
        TextView titleText2;
        View titleLayout;
    }

    /**
     * View lookups for a gather row. Only the first GatherInfo of the row's list is ever shown.
     */
    public class GatherHolder {
        TextView titleText;
        ImageView pictureView;
        TextView videoNumText;
    }

    /**
     * View lookups for a user-list row, whose users are shown in a horizontal RecyclerView.
     */
    public class UserListHolder {
        TextView titleText;
        RecyclerView userRecycler;
        View titleLayout;
    }

    /**
     * View lookups for a video row. dateText, paddingView and checkMoreLayout are shown or hidden
     * per row by the position rules in bindVideoHolder.
     */
    public class VideoHolder {
        TextView checkMoreText;
        View checkMoreLayout;
        TextView dateText;
        TextView durationText;
        View paddingView;
        TextView titleText;
        View customPlayer;
        ImageView videoImage;
    }

    public ChoicenessAdapter(Context context, List<ChoicenessDataInfo> dataList) {
        this.context = context;
        // The inflater is built once from the context and reused for every new row.
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        // Registers this adapter with the default event bus for follow-state events.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns null when dataList is null. Otherwise it returns a row of the kind getItemViewType
     * reports. ListView hands back a convertView only from the same view type, which is why the
     * tag casts in the recycled branch match the holder class.
     */
    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder videoHolder = null;
        ChannelHolder channelHolder = null;
        UserListHolder userHolder = null;
        GatherHolder gatherHolder = null;
        View view = null;
        if (!(this.dataList == null)) {
            int itemViewType = getItemViewType(position);
            final ChoicenessDataInfo info = (ChoicenessDataInfo) getItem(position);
            // New rows are inflated with attachToRoot false, because ListView adds the returned
            // row to itself.
            if (convertView == null) {
                switch (itemViewType) {
                    case ChoicenessDataInfo.VIDEO_LAYOUT:
                        view = this.inflater.inflate(R.layout.item_choiceness_video, parent, false);
                        videoHolder = new VideoHolder();
                        videoHolder.paddingView = view.findViewById(R.id.padding_view);
                        videoHolder.dateText = (TextView) view.findViewById(R.id.tv_date);
                        videoHolder.checkMoreText = (TextView) view.findViewById(R.id.tv_checkMore);
                        videoHolder.videoImage = (ImageView) view.findViewById(R.id.iv_video);
                        videoHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
                        videoHolder.durationText = (TextView) view.findViewById(R.id.tv_duration);
                        videoHolder.customPlayer = view.findViewById(R.id.custom_player);
                        videoHolder.checkMoreLayout = view.findViewById(R.id.ll_checkMore);
                        // The tag is set before binding, so that a later call that gets this view
                        // as convertView can read the holder back.
                        view.setTag(videoHolder);
                        bindVideoHolder(videoHolder, info, position);
                        break;
                    case ChoicenessDataInfo.GATHER_LAYOUT:
                        view = this.inflater.inflate(R.layout.item_choiceness_gather, parent, false);
                        gatherHolder = new GatherHolder();
                        gatherHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
                        gatherHolder.pictureView = (ImageView) view.findViewById(R.id.iv_picture);
                        gatherHolder.videoNumText = (TextView) view.findViewById(R.id.tv_videoNum);
                        view.setTag(gatherHolder);
                        bindGatherHolder(gatherHolder, info.getGatherlist());
                        break;
                    case ChoicenessDataInfo.CHANNEL_LAYOUT:
                        view = this.inflater.inflate(R.layout.item_channel_list_sec, parent, false);
                        channelHolder = new ChannelHolder();
                        channelHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
                        channelHolder.titleLayout = view.findViewById(R.id.ll_title);
                        channelHolder.convertLayout = (RelativeLayout) view.findViewById(R.id.rl_convert);
                        channelHolder.channelIcon = (CircleImageView) view.findViewById(R.id.channel_icon);
                        channelHolder.channelName = (TextView) view.findViewById(R.id.channel_name);
                        channelHolder.describeText = (TextView) view.findViewById(R.id.tv_describe);
                        channelHolder.followButton = (TextView) view.findViewById(R.id.tv_follow);
                        channelHolder.defaultImage1 = (ImageView) view.findViewById(R.id.iv_default1);
                        channelHolder.titleText1 = (TextView) view.findViewById(R.id.tv_title1);
                        channelHolder.defaultImage2 = (ImageView) view.findViewById(R.id.iv_default2);
                        channelHolder.titleText2 = (TextView) view.findViewById(R.id.tv_title2);
                        channelHolder.firstVideo = view.findViewById(R.id.first_video);
                        channelHolder.secondVideo = view.findViewById(R.id.second_video);
                        view.setTag(channelHolder);
                        bindChannelHolder(channelHolder, info, position);
                        break;
                    case ChoicenessDataInfo.USER_LAYOUT:
                        view = this.inflater.inflate(R.layout.item_index_user, parent, false);
                        userHolder = new UserListHolder();
                        userHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
                        userHolder.userRecycler = (RecyclerView) view.findViewById(R.id.rv_user);
                        userHolder.titleLayout = view.findViewById(R.id.ll_title);
                        view.setTag(userHolder);
                        bindUserListHolder(userHolder, info.getUserlist());
                        // This is called on both the new-row and recycled paths. A recycled user
                        // row may have been collapsed for an earlier item and must be expanded
                        // again.
                        setUserListVisibility(info.getUserlist(), view);
                        break;
                }
            } else {
                // On a recycled row only binding happens. The holder from the tag is rebound to
                // the current item and position.
                switch (itemViewType) {
                    case ChoicenessDataInfo.VIDEO_LAYOUT:
                        view = convertView;
                        VideoHolder videoHolder2 = (VideoHolder) view.getTag();
                        bindVideoHolder(videoHolder2, info, position);
                        videoHolder = videoHolder2;
                        break;
                    case ChoicenessDataInfo.GATHER_LAYOUT:
                        view = convertView;
                        bindGatherHolder((GatherHolder) view.getTag(), info.getGatherlist());
                        gatherHolder = null;
                        break;
                    case ChoicenessDataInfo.CHANNEL_LAYOUT:
                        view = convertView;
                        ChannelHolder channelHolder2 = (ChannelHolder) view.getTag();
                        bindChannelHolder(channelHolder2, info, position);
                        channelHolder = channelHolder2;
                        break;
                    case ChoicenessDataInfo.USER_LAYOUT:
                        view = convertView;
                        UserListHolder userHolder2 = (UserListHolder) view.getTag();
                        bindUserListHolder(userHolder2, info.getUserlist());
                        setUserListVisibility(info.getUserlist(), view);
                        userHolder = userHolder2;
                        break;
                    // A type outside the four layouts returns convertView unchanged and unbound.
                    default:
                        view = convertView;
                        break;
                }
            }
            // Row-level listeners are set again on every call. Each one captures the current info,
            // so a recycled row never opens its previous item.
            if (itemViewType == ChoicenessDataInfo.GATHER_LAYOUT) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        // Only the first gather of the row is opened. A null or empty list, or a
                        // null first entry, makes the click do nothing.
                        if (info.getGatherlist() != null && !info.getGatherlist().isEmpty() && info.getGatherlist().get(0) != null) {
                            ChoicenessAdapter.this.openGatherDetail(info.getGatherlist().get(0).getGatherid());
                        }
                    }
                });
            }
            if (itemViewType == ChoicenessDataInfo.CHANNEL_LAYOUT) {
                // channelHolder is assigned in both the new-row and recycled branches for this
                // type, so the title click always targets the current row's holder.
                channelHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        ChoicenessAdapter.this.openChannelList();
                    }
                });
            }
            if (itemViewType == ChoicenessDataInfo.VIDEO_LAYOUT) {
                videoHolder.checkMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        String type;
                        // The date of this row's video picks which day's full list opens.
                        ChoicenessAdapter.this.openVideoListByDate(info.getVideoInfo().getVideodate());
                        // "1" to "3" are tracked as they are, and anything else (also no day
                        // label, as on days after the third) as "more".
                        switch (String.valueOf(info.getWhichDay())) {
                            case ChoicenessDataInfo.FIRST_DAY:
                                type = "1";
                                break;
                            case ChoicenessDataInfo.SECOND_DAY:
                                type = "2";
                                break;
                            case ChoicenessDataInfo.THIRD_DAY:
                                type = "3";
                                break;
                            default:
                                type = "more";
                                break;
                        }
                        // The tracked day type is worked out on each click from the row's
                        // getWhichDay value.
                        TrackManager.traceMap(ChoicenessAdapter.this.context, TrackManager.COLLECTED_VIDEO_LIST, TrackManager.KEY_DAY_TYPE, type);
                    }
                });
            }
            if (itemViewType == ChoicenessDataInfo.USER_LAYOUT) {
                // This title-layout click records COLLECTED_USER_LIST in addition to the
                // RECOMMEND_USER event sent by openRecommendUsers.
                userHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        ChoicenessAdapter.this.openRecommendUsers();
                        TrackManager.trace(ChoicenessAdapter.this.context, TrackManager.COLLECTED_USER_LIST);
                    }
                });
            }
        }
        // This is null when dataList is null, because no branch above assigns it.
        return view;
    }

    // Collapses the row when there are fewer than three users to show.
    private View setUserListVisibility(List<UserListInfo> userlist, View view) {
        // The threshold of three matches bindUserListHolder, which binds nothing below it. Hiding
        // alone does not remove a ListView row, so the row is also given a 0-wide, 1-high size.
        if (userlist == null || userlist.size() < 3) {
            view.setVisibility(View.GONE);
            view.setLayoutParams(new AbsListView.LayoutParams(0, 1));
        } else {
            // A recycled row that was collapsed earlier keeps its GONE state and its 0-by-1 size.
            // Both are reset here before the row is shown again.
            view.setVisibility(View.VISIBLE);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /**
     * Records the CHANNEL_LIST_JOIN event, then opens the full channel list with a plain
     * startActivity.
     */
    private void openChannelList() {
        TrackManager.trace(this.context, TrackManager.CHANNEL_LIST_JOIN);
        this.context.startActivity(ChannelAllListActivity_.intentBuilder(this.context).get());
    }

    /**
     * The date goes in the "video_date" extra as a long, exactly as it came from
     * VideoInfo.getVideodate.
     */
    private void openVideoListByDate(long videoDate) {
        Intent intent = AllVideoListActivity_.intentBuilder(this.context).get();
        intent.putExtra("video_date", videoDate);
        this.context.startActivity(intent);
    }

    private void openChannelDetail(ChannelListInfo channelInfo) {
        // The page tag depends on the hosting screen: channel_list_page inside
        // ChannelAllListActivity, and ch_followed_page in any other context.
        if (this.context instanceof ChannelAllListActivity) {
            TrackManager.traceMap(this.context, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "channel_list_page");
        } else {
            TrackManager.traceMap(this.context, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "ch_followed_page");
        }
        Intent intent = ChannelDetailActivity_.intentBuilder(this.context).get();
        intent.putExtra("channel_id", channelInfo.getChannelid());
        this.context.startActivity(intent);
    }

    /**
     * The follow button's selected state decides the operation: selected sends oper 0 (unfollow),
     * otherwise oper 1 (follow). The button, the follower count and isfocus change before the
     * request is sent, and the callback puts them back on a failure. Without a login the user is
     * sent to the login screen with request code 272 instead, which needs the context to be an
     * Activity.
     */
    private void toggleChannelFollow(final ChannelListInfo channelInfo, ChannelHolder channelHolder) {
        if (!UserManager.getInstance().isLoggedIn()) {
            ((Activity) this.context).startActivityForResult(LoginActivity_.createIntentBuilder(this.context).get(), 272);
            // Before the login screen opens, "follow" is written to preferences under
            // key_register. No follow request is sent on this path.
            PrefsUtil.putValue(this.context, "key_register", "follow");
            TrackManager.traceMap(this.context, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "home_page");
            return;
        }
        FollowChannelParam param = new FollowChannelParam(this.context);
        param.setChannelid(channelInfo.getChannelid());
        // The old values are captured before the optimistic change below, because the callback
        // needs them to roll back.
        final int oldIsfocus = channelInfo.getIsfocus();
        final int oldFocusnum = channelInfo.getFocusnum();
        // The follower count changes by one locally, and is put back if the request fails.
        if (channelHolder.followButton.isSelected()) {
            TrackManager.traceMap(this.context, TrackManager.UNFOLLOW_CHANNEL_CLICK, TrackManager.KEY_UNFOLLOW_PAGES, "home_page");
            param.setOper(0);
            channelHolder.followButton.setSelected(false);
            channelHolder.followButton.setText(R.string.follow);
            channelInfo.setFocusnum(channelInfo.getFocusnum() - 1);
            channelInfo.setIsfocus(0);
        } else {
            TrackManager.traceMap(this.context, TrackManager.FOLLOW_CHANNEL_CLICK, TrackManager.KEY_FOLLOW_PAGES, "home_page");
            TrackManager.traceOneParam("follow_channel", "param_from", "channel_list_page");
            param.setOper(1);
            channelHolder.followButton.setSelected(true);
            channelHolder.followButton.setText(R.string.had_followed);
            channelInfo.setFocusnum(channelInfo.getFocusnum() + 1);
            channelInfo.setIsfocus(1);
        }
        // On failure the callback restores isfocus and focusnum and calls notifyDataSetChanged.
        // The rebind then resets the button from isfocus in bindChannelHolder, so the button text
        // and selected state also go back. On success the local change stays.
        ApiClient.getInstance().followChannel(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object obj) {
                if (!OperRes.succeeded(resultCode, obj)) {
                    channelInfo.setIsfocus(oldIsfocus);
                    channelInfo.setFocusnum(oldFocusnum);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A null videoInfo makes the call do nothing. Every start uses request code 275, with or
     * without a transition. A non-null view on API 21 or higher gets a shared-element transition
     * from that view, plus a back_press extra.
     */
    private void openVideoDetail(VideoInfo videoInfo, View view, int position) {
        if (videoInfo != null) {
            // The position is saved first so that findVideoPosition can search from this row when
            // the detail screen returns a video id.
            this.lastClickedPosition = position;
            TrackManager.traceMap(this.context, TrackManager.VIDEO_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "home_page");
            // The rank id is the adapter row index sent as a string. Non-video rows count toward
            // that index.
            TrackManager.traceMap(this.context, TrackManager.HOMEPAGE_VIDEOCLICK, TrackManager.KEY_VIDEO_RANKID, position + "");
            Intent intent = VideoDetailActivity_.intent(this.context).get();
            intent.putExtra("video_id", videoInfo.getVideoid());
            intent.putExtra("image_url", videoInfo.getIconurl());
            intent.putExtra("video_pix", videoInfo.getVideopix());
            // The cast holds because getVideoListFrom builds an ArrayList. The extra is null when
            // dataList is empty.
            intent.putParcelableArrayListExtra("video_list", (ArrayList) getVideoListFrom(position));
            intent.putExtra("video_detail_from", "video_detail_from_choice");
            // Channel-row videos pass a null view and so always start without a transition.
            if (view == null) {
                ((Activity) this.context).startActivityForResult(intent, 275);
            } else if (Build.VERSION.SDK_INT >= 21) {
                intent.putExtra("back_press", true);
                ActivityTransitionUtils.startActivityForResultWithTransition(intent, 275, EasyTransitionOptions.create((Activity) this.context, view));
            } else {
                ((Activity) this.context).startActivityForResult(intent, 275);
            }
        }
    }

    // Collects up to 20 videos starting at the given row.
    private List<VideoInfo> getVideoListFrom(int position) {
        // An empty feed gives null rather than an empty list.
        if (this.dataList.isEmpty()) {
            return null;
        }
        List<VideoInfo> videoList = new ArrayList<>();
        // Non-video rows are skipped and do not count toward the limit. For example, starting at
        // row 3 when rows 3 to 30 are all videos returns rows 3 to 22, which is 20 items.
        for (int i = position; i < this.dataList.size(); i++) {
            ChoicenessDataInfo choicenessDataInfo = this.dataList.get(i);
            if (choicenessDataInfo != null && choicenessDataInfo.getType() == ChoicenessDataInfo.VIDEO_LAYOUT) {
                videoList.add(choicenessDataInfo.getVideoInfo());
            }
            // The check runs after each add, so the list stops at exactly 20 and never goes past
            // it.
            if (videoList.size() >= 20) {
                break;
            }
        }
        return videoList;
    }

    /**
     * Records the RECOMMEND_USER event, then opens the recommended users screen.
     */
    private void openRecommendUsers() {
        TrackManager.trace(this.context, TrackManager.RECOMMEND_USER);
        this.context.startActivity(RecommendUserActivity_.intentBuilder(this.context).get());
    }

    private void openGatherDetail(int gatherid) {
        // The gather id is sent in the tracking event and in the "gather_id" extra.
        TrackManager.traceMap(this.context, TrackManager.COLLECTION_DETAIL_JOIN, TrackManager.KEY_COLLECTION_TYPE, "home_page");
        TrackManager.traceTwoParam(this.context, "collection_detail_join", "param_collectionid", String.valueOf(gatherid), "param_from", "homepage");
        Intent intent = GatherDetailActivity_.intentBuilder(this.context).get();
        intent.putExtra("gather_id", gatherid);
        this.context.startActivity(intent);
    }

    /**
     * The section title shows only on the row whose position is 0. Name and description are
     * cleared when empty. With no videos both slots are GONE; with one video the second slot is
     * INVISIBLE, so the first keeps its place. Opening a channel video passes the channel row's
     * position, not an index within the channel.
     */
    public void bindChannelHolder(ChannelHolder channelHolder, ChoicenessDataInfo rowData, final int position) {
        // Channel rows are expected to carry a ChannelListInfo. Its getters are called below
        // without a null check.
        final ChannelListInfo channelInfo = rowData.getChannelinfo();
        // The section title depends only on whether getPosition equals POSITION_HEAD. Every other
        // row hides it.
        if (rowData.getPosition() == ChoicenessDataInfo.POSITION_HEAD) {
            channelHolder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            channelHolder.titleLayout.setVisibility(View.GONE);
        }
        // channel_68 serves as both the placeholder and the error image. An empty URL sets it
        // directly without a load.
        if (!TextUtils.isEmpty(channelInfo.getChannelicon())) {
            ImageLoader.getInstance().loadUrlWithPlaceholderAndError(this.context, channelInfo.getChannelicon(), channelHolder.channelIcon, R.drawable.channel_68, R.drawable.channel_68);
        } else {
            channelHolder.channelIcon.setImageResource(R.drawable.channel_68);
        }
        // Empty text is set explicitly so that a recycled row does not keep its previous channel's
        // name or description.
        if (!TextUtils.isEmpty(channelInfo.getChannelname())) {
            channelHolder.channelName.setText(channelInfo.getChannelname());
        } else {
            channelHolder.channelName.setText("");
        }
        if (!TextUtils.isEmpty(channelInfo.getChanneldesc())) {
            channelHolder.describeText.setText(channelInfo.getChanneldesc());
        } else {
            channelHolder.describeText.setText("");
        }
        // The follow button's selected state mirrors isfocus == 1. toggleChannelFollow later reads
        // this selected state to choose between follow and unfollow.
        if (channelInfo.getIsfocus() == 1) {
            channelHolder.followButton.setSelected(true);
            channelHolder.followButton.setText(R.string.had_followed);
        } else {
            channelHolder.followButton.setSelected(false);
            channelHolder.followButton.setText(R.string.follow);
        }
        // Listeners are replaced on every bind. They capture this row's channelInfo and holder, so
        // follow and detail clicks always act on the current channel.
        channelHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ChoicenessAdapter.this.toggleChannelFollow(channelInfo, channelHolder);
            }
        });
        channelHolder.convertLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ChoicenessAdapter.this.openChannelDetail(channelInfo);
            }
        });
        final List<VideoInfo> videoDataList = channelInfo.getVideo_list();
        if (videoDataList == null || videoDataList.isEmpty()) {
            channelHolder.firstVideo.setVisibility(View.GONE);
            channelHolder.secondVideo.setVisibility(View.GONE);
        } else {
            channelHolder.firstVideo.setVisibility(View.VISIBLE);
            final VideoInfo videoInfo1 = videoDataList.get(0);
            // The first video's thumbnail uses placeholder_figure while it loads.
            ImageLoader.getInstance().loadUrlWithPlaceholder(this.context, videoInfo1.getIconurl(), channelHolder.defaultImage1, R.drawable.placeholder_figure);
            if (!TextUtils.isEmpty(videoInfo1.getTitle())) {
                channelHolder.titleText1.setText(videoInfo1.getTitle());
            } else {
                channelHolder.titleText1.setText("");
            }
            channelHolder.firstVideo.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // A null view means this open skips the shared-element transition. The channel
                    // row's position is passed on as the start of the video list.
                    ChoicenessAdapter.this.openVideoDetail(videoInfo1, null, position);
                    PrefsUtil.putValue(ChoicenessAdapter.this.context, "key_video_detail_join", "goodchannel");
                    PrefsUtil.putValue(ChoicenessAdapter.this.context, "key_video_view", "goodchannel");
                    TrackManager.traceTwoParam(ChoicenessAdapter.this.context, "video_click", "param_videoid", String.valueOf(videoInfo1.getVideoid()), "param_videofrom", "goodchannel");
                }
            });
            // A second slot appears only when the channel has at least two videos. Any videos
            // after the second are not shown.
            if (videoDataList.size() > 1) {
                channelHolder.secondVideo.setVisibility(View.VISIBLE);
                final VideoInfo videoInfo2 = videoDataList.get(1);
                ImageLoader.getInstance().loadUrlWithPlaceholder(this.context, videoInfo2.getIconurl(), channelHolder.defaultImage2, R.drawable.placeholder_figure);
                if (!TextUtils.isEmpty(videoInfo2.getTitle())) {
                    channelHolder.titleText2.setText(videoInfo2.getTitle());
                } else {
                    channelHolder.titleText2.setText("");
                }
                channelHolder.secondVideo.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        ChoicenessAdapter.this.openVideoDetail(videoInfo2, null, position);
                        PrefsUtil.putValue(ChoicenessAdapter.this.context, "key_video_detail_join", "goodchannel");
                        PrefsUtil.putValue(ChoicenessAdapter.this.context, "key_video_view", "goodchannel");
                        TrackManager.traceTwoParam(ChoicenessAdapter.this.context, "video_click", "param_videoid", String.valueOf(videoInfo2.getVideoid()), "param_videofrom", "goodchannel");
                    }
                });
                // video_show is sent on every bind, so a row that scrolls back into view is
                // reported again.
                TrackManager.traceTwoParam(this.context, "video_show", "param_videoid", String.valueOf(videoInfo2.getVideoid()), "param_videofrom", "goodchannel");
            } else {
                channelHolder.secondVideo.setVisibility(View.INVISIBLE);
            }
            TrackManager.traceTwoParam(this.context, "video_show", "param_videoid", String.valueOf(videoInfo1.getVideoid()), "param_videofrom", "goodchannel");
        }
    }

    public void bindGatherHolder(GatherHolder gatherHolder, List<GatherInfo> list) {
        // A null holder or a null or empty list leaves the row's views as they were and sends no
        // collection_show event.
        if (gatherHolder != null && list != null && !list.isEmpty()) {
            GatherInfo gatherInfo = list.get(0);
            ImageLoader.getInstance().loadUrlWithPlaceholder(this.context, gatherInfo.getGathericon(), gatherHolder.pictureView, R.drawable.placeholder_figure);
            // Html.fromHtml renders any markup in the gather name rather than showing the tags as
            // text.
            gatherHolder.titleText.setText(Html.fromHtml(gatherInfo.getGathername()));
            // The count is followed by the video_num string. A videonum of 12 shows "12" followed
            // by that text.
            gatherHolder.videoNumText.setText(gatherInfo.getVideonum() + this.context.getString(R.string.video_num));
            TrackManager.traceTwoParam(this.context, "collection_show", "param_collectionid", String.valueOf(gatherInfo.getGatherid()), "param_from", "homepage");
        }
    }

    /**
     * Fewer than three users binds nothing, which matches the collapsed row from
     * setUserListVisibility. A new horizontal LinearLayoutManager is set on each bind.
     */
    public void bindUserListHolder(final UserListHolder userListHolder, final List<UserListInfo> list) {
        if (list != null && list.size() >= 3) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userListHolder.userRecycler.setLayoutManager(layoutManager);
            if (this.userAdapter == null) {
                this.userAdapter = new UserListAdapter(this.context, list);
                userListHolder.userRecycler.setAdapter(this.userAdapter);
            } else {
                // Later binds reuse the shared adapter and only swap its user list.
                this.userAdapter.setUsers(list);
            }
            // The shared adapter is attached to any recycler that lacks it, such as the recycler
            // of a second inflated user row.
            if (userListHolder.userRecycler.getAdapter() != this.userAdapter) {
                userListHolder.userRecycler.setAdapter(this.userAdapter);
            }
            // Clicking the title text opens recommended users but sends no COLLECTED_USER_LIST
            // event, unlike the title-layout click set in getView.
            userListHolder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    ChoicenessAdapter.this.openRecommendUsers();
                }
            });
        }
    }

    /**
     * A null holder does nothing. The row's VideoInfo is used without a null check, so video rows
     * must carry one.
     */
    public void bindVideoHolder(final VideoHolder videoHolder, ChoicenessDataInfo videoData, final int position) {
        if (videoHolder != null) {
            final VideoInfo videoInfo = videoData.getVideoInfo();
            ImageLoader.getInstance().loadUrlWithPlaceholder(this.context, videoInfo.getIconurl(), videoHolder.videoImage, R.drawable.placeholder_figure);
            videoHolder.titleText.setText(Html.fromHtml(videoInfo.getTitle()));
            // Seconds are shown as mm:ss with total minutes, so 125 s gives "02:05", then
            // "02'05''", and 3725 s gives 62'05''.
            long duration = videoInfo.getDuration();
            String formatDuration = DateUtils.formatDuration(duration);
            videoHolder.durationText.setText(formatDuration.replace(":", "'") + "''");
            // HOMEPAGE_VIDEOSHOW uses the adapter row index as rank, the same value
            // HOMEPAGE_VIDEOCLICK reports when the video is clicked.
            TrackManager.traceMap(this.context, TrackManager.HOMEPAGE_VIDEOSHOW, TrackManager.KEY_VIDEO_RANKID, position + "");
            TrackManager.traceTwoParam(this.context, "video_show", "param_videoid", String.valueOf(videoInfo.getVideoid()), "param_videofrom", "goodvideo");
            // There are four cases. FIRST_HEAD shows the date with no padding. HEAD shows the date
            // with padding, except that padding is removed for today. END shows only the
            // check-more bar. Any other position hides all three views.
            if (videoData.getPosition() == ChoicenessDataInfo.POSITION_FIRST_HEAD) {
                videoHolder.dateText.setVisibility(View.VISIBLE);
                videoHolder.checkMoreLayout.setVisibility(View.GONE);
                videoHolder.paddingView.setVisibility(View.GONE);
                // A video dated on the same day as the current time shows the today_video label.
                // Any other date shows formatShortDate of the video date.
                if (DateUtils.isSameDay(videoInfo.getVideodate(), System.currentTimeMillis())) {
                    videoHolder.dateText.setText(R.string.today_video);
                } else {
                    videoHolder.dateText.setText(DateUtils.formatShortDate(videoInfo.getVideodate()));
                }
            } else if (videoData.getPosition() == ChoicenessDataInfo.POSITION_HEAD) {
                videoHolder.dateText.setVisibility(View.VISIBLE);
                videoHolder.paddingView.setVisibility(View.VISIBLE);
                videoHolder.checkMoreLayout.setVisibility(View.GONE);
                if (DateUtils.isSameDay(videoInfo.getVideodate(), System.currentTimeMillis())) {
                    videoHolder.paddingView.setVisibility(View.GONE);
                    videoHolder.dateText.setText(R.string.today_video);
                } else {
                    videoHolder.dateText.setText(DateUtils.formatShortDate(videoInfo.getVideodate()));
                }
            } else if (videoData.getPosition() == ChoicenessDataInfo.POSITION_END) {
                videoHolder.paddingView.setVisibility(View.GONE);
                videoHolder.dateText.setVisibility(View.GONE);
                videoHolder.checkMoreLayout.setVisibility(View.VISIBLE);
            } else {
                videoHolder.paddingView.setVisibility(View.GONE);
                videoHolder.dateText.setVisibility(View.GONE);
                videoHolder.checkMoreLayout.setVisibility(View.GONE);
            }
            // customPlayer is passed as the transition view, so on API 21 and higher the detail
            // screen opens from the thumbnail.
            videoHolder.customPlayer.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    ChoicenessAdapter.this.openVideoDetail(videoInfo, videoHolder.customPlayer, position);
                    PrefsUtil.putValue(ChoicenessAdapter.this.context, "key_video_detail_join", "goodvideo");
                    PrefsUtil.putValue(ChoicenessAdapter.this.context, "key_video_view", "goodvideo");
                    TrackManager.traceTwoParam(ChoicenessAdapter.this.context, "video_click", "param_videoid", String.valueOf(videoInfo.getVideoid()), "param_videofrom", "goodvideo");
                }
            });
        }
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getCount() {
        // Unlike getView, this does not check dataList for null.
        return this.dataList.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Row positions serve as ids, so an id only stays valid until the list changes.
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        // Four types match the four layout constants. getItemViewType returns getType directly, so
        // every row's type must lie within 0 to 3.
        return 4;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getItemViewType(int position) {
        return this.dataList.get(position).getType();
    }

    public int findVideoPosition(int videoId) {
        // The scan starts at lastClickedPosition and moves forward, so rows before the last opened
        // video are never searched.
        int i = this.lastClickedPosition;
        while (true) {
            int pos = i;
            if (pos >= this.dataList.size()) {
                // Not found, or a start point past the end, returns 0. For example, with
                // lastClickedPosition 4, a match at row 7 returns 7, and a match only at row 2
                // returns 0.
                return 0;
            }
            ChoicenessDataInfo dataInfo = this.dataList.get(pos);
            VideoInfo videoInfo = dataInfo.getVideoInfo();
            // The type is tested first, so getVideoid is called only on video rows.
            if (dataInfo.getType() == ChoicenessDataInfo.VIDEO_LAYOUT && videoInfo.getVideoid() == videoId) {
                return pos;
            }
            i = pos + 1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChannelFollowEvent event) {
        int channelId = event.channel.getChannelid();
        int isFocus = event.channel.getIsfocus();
        int size = this.dataList.size();
        for (int i = 0; i < size; i++) {
            ChannelListInfo channelListInfo = this.dataList.get(i).getChannelinfo();
            if (channelListInfo != null && channelId == channelListInfo.getChannelid()) {
                channelListInfo.setIsfocus(isFocus);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * The default EventBus holds a reference to every registered subscriber. Calling this removes
     * the adapter, and it then stops receiving ChannelFollowEvent.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
