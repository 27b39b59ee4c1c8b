/*
 * Binds gather entries to rows that show an icon, a name, a collect count, a follow button and up
 * to two preview videos, and opens the gather or video detail page when one is tapped. Following
 * is optimistic: toggleFollow changes the button, the label and the GatherListInfo at once, sends
 * collectGather, and restores the old values if the server does not confirm. A follow tapped while
 * logged out is saved in pendingGather and pendingHolder until retryPendingFollow runs after
 * login. The constructor registers with EventBus so onEvent can copy focus changes made elsewhere,
 * and unregisterEvents ends that registration.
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
import com.lorleria.xigua.activity.GatherAllListActivity;
import com.lorleria.xigua.activity.GatherDetailActivity_;
import com.lorleria.xigua.activity.GatherListActivity;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.event.GatherHolder;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CollectGatherParam;
import com.lorleria.xigua.net.data.GatherListInfo;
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

/**
 * 合集列表adapter
 */

public class GatherListAdapter extends BaseAdapter {


    /**
     * Used for inflating rows, reading resources, loading images and starting activities;
     * toggleFollow casts it to Activity, so it must be an Activity.
     */
    private Context                                    context;
    /**
     * 合集提供数据
     */
    private List<GatherListInfo>                       gatherList;
    private LayoutInflater                             inflater;
    /**
     * 关注渠道时未登录的数据
     */
    private GatherListInfo                             pendingGather;
    /**
     * 关注渠道时未登录的holder
     */
    private com.lorleria.xigua.adapter.GatherListAdapter.ViewHolder pendingHolder;


    /**
     * gatherList is kept by reference, so toggleFollow and onEvent edit the caller's own
     * GatherListInfo objects.
     */
    public GatherListAdapter(Context context,
                             List<GatherListInfo> gatherList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.gatherList = gatherList;
        // Pairs with unregisterEvents: until that is called, EventBus holds this adapter and
        // delivers every GatherHolder event to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return gatherList == null ? 0 : gatherList.size();
    }

    @Override
    public Object getItem(int i) {
        return gatherList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position, so it does not follow an item when the list order changes.
        return i;
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById; toggleFollow
     * and pendingHolder also use it to reach the follow button and count label.
     */
    public class ViewHolder {
        CircleImageView icon;
        TextView        gatherName;
        TextView followNum, followButton;
        View            firstVideoView, secondVideoView;
        ImageView       cover1, cover2;
        TextView        duration1, duration2;
        TextView        title1, title2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View contentView = null;

        // With a null or empty list no row is built and contentView stays null.
        if (gatherList != null && !gatherList.isEmpty()) {
            com.lorleria.xigua.adapter.GatherListAdapter.ViewHolder holder;
            // A row is inflated only when none is recycled; otherwise the holder from the tag is
            // reused, so every view below is set on each bind to clear what the previous gather
            // left there.
            if (convertView == null) {
                contentView = inflater.inflate(R.layout.item_gather_list,
                        parent, false);

                holder = new com.lorleria.xigua.adapter.GatherListAdapter.ViewHolder();
                holder.icon = (CircleImageView) contentView
                        .findViewById(R.id.channel_icon);
                holder.gatherName = (TextView) contentView
                        .findViewById(R.id.channel_name);
                holder.followNum = (TextView) contentView
                        .findViewById(R.id.follow_num);
                holder.followButton = (TextView) contentView.findViewById(R.id
                        .tv_follow);
                holder.cover1 = (ImageView) contentView
                        .findViewById(R.id.iv_default1);
                holder.duration1 = (TextView) contentView.findViewById(R.id
                        .tv_duration1);
                holder.title1 = (TextView) contentView.findViewById(R.id
                        .tv_title1);

                holder.cover2 = (ImageView) contentView
                        .findViewById(R.id.iv_default2);
                holder.duration2 = (TextView) contentView.findViewById(R.id
                        .tv_duration2);
                holder.title2 = (TextView) contentView.findViewById(R.id
                        .tv_title2);

                holder.firstVideoView = contentView.findViewById(R.id
                        .first_video);
                holder.secondVideoView = contentView.findViewById(R.id
                        .second_video);

                contentView.setTag(holder);
            } else {
                contentView = convertView;
                holder = (com.lorleria.xigua.adapter.GatherListAdapter.ViewHolder) contentView
                        .getTag();
            }

            final GatherListInfo info = gatherList.get(position);
            if (null != info) {
                // An empty icon URL shows gather_68 directly, and the same drawable is the
                // placeholder and error image when a URL is given.
                if (!TextUtils.isEmpty(info.getGathericon())) {
                    ImageLoader.getInstance().loadUrlWithPlaceholderAndError(context,
                            info.getGathericon(), holder.icon, R.drawable
                                    .gather_68, R.drawable.gather_68);
                } else {
                    holder.icon.setImageResource(R.drawable.gather_68);
                }

                if (!TextUtils.isEmpty(info.getGathername())) {
                    holder.gatherName.setText(info.getGathername());
                } else {
                    // The name is cleared rather than left alone because the row may have shown
                    // another gather.
                    holder.gatherName.setText("");
                }

                //  收藏数
                if (info.getCollectnum() > 0) {
                    // A count of zero or less hides the label; a count of 12, for example, is
                    // formatted into the collect_num string and shown.
                    String followTip = String
                            .format(context.getResources().getString(R
                                            .string.collect_num),
                                    info.getCollectnum());
                    holder.followNum.setVisibility(View.VISIBLE);
                    holder.followNum.setText(followTip);
                } else {
                    holder.followNum.setVisibility(View.GONE);
                }

                // 是否关注
                if (info.getIsfocus() == 1) {      // 已关注
                    // isfocus 1 counts as collected and any other value as not collected. The
                    // selected state set here is what toggleFollow later reads to choose between
                    // collect and uncollect.
                    holder.followButton.setSelected(true);
                    holder.followButton.setText(R.string.had_collected);
                } else {   // 未关注
                    holder.followButton.setSelected(false);
                    holder.followButton.setText(R.string.gather_collect);
                }

                // Listeners are set again on each bind because the captured info and holder change
                // with the position this row shows.
                holder.followButton.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleFollow(info, holder);
                    }
                });


                //  进入合集详情
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openGatherDetail(info);
                    }
                });


                // 合集下面的视频
                List<VideoInfo> videoList = info.getVideo_list();
                // Rows with at least one video fill the preview slots and send the
                // collection_show_homepage event. This runs on every bind, so a row scrolled back
                // into view sends it again. Rows without videos hide both slots and send nothing.
                if (videoList != null && !videoList.isEmpty()) {

                    holder.firstVideoView.setVisibility(View.VISIBLE);

                    // Only the first two entries of the video list are shown; later ones are
                    // ignored.
                    final VideoInfo video1 = videoList.get(0);

                    // 第一个视频的封面
                    if (!TextUtils.isEmpty(video1.getIconurl())) {
                        // An empty cover URL shows placeholder_figure instead.
                        ImageLoader.getInstance().loadUrlImage(context,
                                video1.getIconurl(), holder.cover1);
                    } else {
                        holder.cover1.setImageResource(R.drawable
                                .placeholder_figure);
                    }

                    // 第一个视频时长
                    // Duration is in seconds and shows as mm:ss with total minutes, e.g. 95 s →
                    // "01:35" and 3725 s → "62:05".
                    long duration1 = video1.getDuration();
                    holder.duration1.setText(DateUtils.formatDuration(duration1));

                    // 第一个视频标题
                    if (!TextUtils.isEmpty(video1.getTitle())) {
                        holder.title1.setText(video1.getTitle());
                    } else {
                        holder.title1.setText("");
                    }

                    // 进入视频详情
                    contentView.findViewById(R.id.first_video)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openVideoDetail(video1);
                                }
                            });

                    if (videoList.size() > 1) {
                        holder.secondVideoView.setVisibility(View.VISIBLE);

                        final VideoInfo video2 = videoList.get(1);

                        // 第二个视频的封面
                        if (!TextUtils.isEmpty(video2.getIconurl())) {
                            ImageLoader.getInstance().loadUrlImage(context,
                                    video2.getIconurl(), holder.cover2);
                        } else {
                            holder.cover2.setImageResource(R.drawable
                                    .placeholder_figure);
                        }

                        long duration2 = video2.getDuration();
                        holder.duration2.setText(DateUtils.formatDuration(duration2));

                        // 第二个视频标题
                        if (!TextUtils.isEmpty(video2.getTitle())) {
                            holder.title2.setText(video2.getTitle());
                        } else {
                            holder.title2.setText("");
                        }

                        // 进入视频详情
                        contentView.findViewById(R.id.second_video)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openVideoDetail(video2);
                                    }
                                });
                    } else {
                        // With only one video, INVISIBLE rather than GONE keeps the empty second
                        // slot's space in the layout.
                        holder.secondVideoView.setVisibility(View.INVISIBLE);
                    }

                    // 合集展示
                    TrackManager.traceOneParam("collection_show_homepage",
                            "param_collectionid", String.valueOf
                                    (info.getGatherid()));

                } else {
                    holder.firstVideoView.setVisibility(View.GONE);
                    holder.secondVideoView.setVisibility(View.GONE);
                }

            }
        }
        return contentView;
    }

    /**
     * 进入合集详情页
     *
     * @param info
     */
    private void openGatherDetail(GatherListInfo info) {
        // The page label depends on the hosting activity: collection_list_page inside
        // GatherListActivity, collection_collected_page anywhere else.
        TrackManager.traceMap(context, TrackManager
                        .COLLECTION_DETAIL_JOIN,
                TrackManager.KEY_COLLECTION_TYPE, context instanceof
                        GatherListActivity ? "collection_list_page"
                        : "collection_collected_page");

        TrackManager.traceOneParam("collection_detail_join_homepage",
                "param_collectionid", String.valueOf(info
                        .getGatherid()));

        // Only the gather id is passed, under the gather_id extra.
        Intent intent = GatherDetailActivity_.intent(context).get();
        intent.putExtra("gather_id", info.getGatherid());
        context.startActivity(intent);
    }

    /**
     * 关注渠道时登陆成功后，再执行关注操作
     */
    public void retryPendingFollow() {
        // Reuses the item and holder that toggleFollow saved when it found no login. Call it only
        // after such a save, because both fields start null.
        toggleFollow(pendingGather, pendingHolder);
    }

    /**
     * 关注/取关合集
     *
     * @param info
     * @param holder
     */
    private void toggleFollow(final GatherListInfo info, final com.lorleria
            .xigua.adapter.GatherListAdapter.ViewHolder holder) {
        // Without a login the tapped item and holder are saved and the login screen opens with
        // request code 264, so the activity's result handling can later call retryPendingFollow.
        if (!UserManager.getInstance().isLoggedIn()) {
            this.pendingGather = info;
            this.pendingHolder = holder;
            Intent intent = LoginActivity_.intent(context)
                    .get();
            ((Activity) context).startActivityForResult(intent, 264);
            // Stores collect under key_register to record which action led to the login.
            PrefsUtil.putValue(context, "key_register",
                    "collect");
            TrackManager.traceMap(context, TrackManager.LOGIN_PAGE_JOIN,
                    TrackManager.KEY_LOGIN_FROM, "home_page");

        } else {

            CollectGatherParam param = new CollectGatherParam(context);
            param.setGatherid(info.getGatherid());
            // The old flag and count are taken before the optimistic change so the callback can
            // put them back.
            final int oldIsfocus = info.getIsfocus();
            final int oldCollectnum = info.getCollectnum();

            // Which action to take follows the button's selected state, not info.getIsfocus;
            // getView sets the button from that flag on every bind, so the two normally agree.
            if (holder.followButton.isSelected()) {
                // 取消关注
                // 统计
                if (context instanceof GatherAllListActivity) {
                    TrackManager.traceMap(context, TrackManager
                                    .UNFOLLOW_CHANNEL_CLICK,
                            TrackManager.KEY_UNFOLLOW_PAGES,
                            "channel_list_page");

                } else {
                    TrackManager.traceMap(context, TrackManager
                                    .UNFOLLOW_CHANNEL_CLICK,
                            TrackManager.KEY_UNFOLLOW_PAGES,
                            "ch_followed_page");
                }

                // oper 2 asks the server to uncollect; oper 1 in the other branch asks it to
                // collect.
                param.setOper(2);
                // The button and the model change before the request is sent. The callback below
                // puts them back when the server does not report success.
                holder.followButton.setSelected(false);
                holder.followButton.setText(R.string.gather_collect);

                // The count moves by one before any reply comes, e.g. 10 becomes 9 here or 11 in
                // the collect branch.
                info.setCollectnum(info.getCollectnum() - 1);
                info.setIsfocus(0);

            } else {
                // 关注
                // 统计
                if (context instanceof GatherAllListActivity) {
                    TrackManager.traceMap(context, TrackManager
                                    .FOLLOW_CHANNEL_CLICK,
                            TrackManager.KEY_FOLLOW_PAGES,
                            "channel_list_page");

                } else {
                    TrackManager.traceMap(context, TrackManager
                                    .FOLLOW_CHANNEL_CLICK,
                            TrackManager.KEY_FOLLOW_PAGES,
                            "ch_followed_page");
                }

                param.setOper(1);
                holder.followButton.setSelected(true);
                holder.followButton.setText(R.string.had_collected);

                info.setCollectnum(info.getCollectnum() + 1);
                info.setIsfocus(1);
            }

            // 收藏人数刷新
            String followTip = String.format(context.getResources()
                    .getString(R.string.collect_num), info.getCollectnum());
            holder.followNum.setText(followTip);

            ApiClient.getInstance().collectGather(param,
                    new RequestCallback() {

                        @Override
                        protected void onRequest(int resultCode, int requestCode,
                                                 int unused, Object entry) {
                            // On any failure the saved flag and count go back into the model, and
                            // notifyDataSetChanged makes getView redraw the button and label from
                            // them. On success nothing else happens, because the row already shows
                            // the new state.
                            if (!OperRes.succeeded(resultCode, entry)) {
                                info.setIsfocus(oldIsfocus);
                                info.setCollectnum(oldCollectnum);
                                notifyDataSetChanged();
                            }
                        }
                    });

        }

    }

    /**
     * 进入视频详情页
     * @param video
     */
    private void openVideoDetail(VideoInfo video) {
        // 统计
        if (context instanceof GatherAllListActivity) {
            TrackManager.traceMap(context, TrackManager
                            .VIDEO_DETAIL_JOIN,
                    TrackManager.KEY_FOLLOW_PAGES,
                    "collection_list_page");
        } else {
            TrackManager.traceMap(context, TrackManager
                            .VIDEO_DETAIL_JOIN,
                    TrackManager.KEY_FOLLOW_PAGES,
                    "collection_collected_page");
        }

        PrefsUtil.putValue(context, "key_video_detail_join",
                "collection");

        PrefsUtil.putValue(context, "key_video_view",
                "collection");

        Intent intent = VideoDetailActivity_.intent(context).get();
        intent.putExtra("video_id", video
                .getVideoid());
        intent.putExtra("trace_id", video
                .getTrace_id());
        intent.putExtra("image_url",
                video.getIconurl());
        intent.putExtra("video_pix",
                video.getVideopix());
        intent.putExtra("video_thumb_url", video
                .getIconurl());
        context.startActivity(intent);
    }

    /**
     * 合集的EventBus事件  同步状态
     *
     * @param holder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GatherHolder holder) {
        // Finds the first row with the same gather id and copies only its focus flag; the collect
        // count is not copied. If no row matches, the list and views stay as they are. The MAIN
        // thread mode lets notifyDataSetChanged run on the UI thread.
        int id = holder.gatherInfo.getGatherid();
        int isfocus = holder.gatherInfo.getIsfocus();

        int count = gatherList.size();

        for (int i = 0; i < count; i++) {
            GatherListInfo gatherInfo = gatherList.get(i);
            if (id == gatherInfo.getGatherid()) {
                gatherInfo.setIsfocus(isfocus);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void unregisterEvents(){
        // Stops delivery to onEvent; nothing in the adapter registers again.
        EventBus.getDefault().unregister(this);
    }

}
