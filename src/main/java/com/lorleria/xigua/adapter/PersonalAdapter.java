/*
 * Binds a user's activity entries on a personal page, each entry being a channel follow, gather
 * collect, video action or H5 post. The like type picks which nested object supplies the icon,
 * title and, for video comments, the comment text. Taps on the content area open the matching
 * channel, gather, video or URL, while taps elsewhere on the row open the activity's detail page.
 * The adapter registers itself on EventBus when built and updates like and comment counts from
 * DynamicMultiHolder events, so its owner must call unregister() when done.
 */
package com.lorleria.xigua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.ChannelDetailActivity_;
import com.lorleria.xigua.activity.DynamicDetailActivity_;
import com.lorleria.xigua.activity.GatherDetailActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.event.DynamicMultiHolder;
import com.lorleria.xigua.net.data.ChannelInfo;
import com.lorleria.xigua.net.data.DynamicInfo;
import com.lorleria.xigua.net.data.DynamicItem;
import com.lorleria.xigua.net.data.GatherInfo;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.utils.UrlRouter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalAdapter extends BaseQuickAdapter<DynamicItem, BaseViewHolder> {
    /**
     * Type labels are loaded lazily on the first bind and indexed by like type minus one, so like
     * types must run from 1 to the array length.
     */
    String[] dynamicTypes;
    public PersonalAdapter() {
        super(R.layout.item_personal, new ArrayList<DynamicItem>());
        // Registration keeps this adapter referenced by EventBus until unregister() is called.
        EventBus.getDefault().register(this);
    }

    private void openScheme(String url) {
        // Routes the scheme URL; the cast requires mContext to be an Activity.
        UrlRouter.openUrl((Activity) mContext, url);
    }

    /** 打开动态详情 */
    private void openDynamicDetail(int dynamicId) {
        // Tracks entry to the news page from the personal page, then opens the activity detail
        // with the "dynamic_id" extra.
        TrackManager.traceMap(mContext, TrackManager.NEWS_PAGE_JOIN, TrackManager.KEY_NEWS_TYPE, "personal_page");
        Intent intent = DynamicDetailActivity_.intent(mContext).get();
        intent.putExtra("dynamic_id", dynamicId);
        mContext.startActivity(intent);
    }

    /** 打开频道详情 */
    private void openChannelDetail(int id) {
        // Tracks the channel detail entry, then opens it with the "channel_id" extra.
        TrackManager.traceMap(mContext, TrackManager.CHANNEL_DETAIL_JOIN, TrackManager.KEY_PARAM_CAT_PAGE, "personal_page");
        Intent intent = ChannelDetailActivity_.intent(mContext).get();
        intent.putExtra("channel_id", id);
        mContext.startActivity(intent);
    }

    /**
     * 打开合集
     */
    private void openGatherDetail(int id) {
        // 首页合辑流程入口
        TrackManager.traceMap(mContext, TrackManager.COLLECTION_DETAIL_JOIN, TrackManager.KEY_COLLECTION_TYPE, "personal_page");
        // Sends a second event carrying the gather id before the gather detail opens with the
        // "gather_id" extra.
        TrackManager.traceOneParam("collection_detail_join_homepage", "param_collectionid", String.valueOf(id));
        Intent intent = GatherDetailActivity_.intent(mContext).get();
        intent.putExtra("gather_id", id);
        mContext.startActivity(intent);
    }

    /** Open video detail */
    private void openVideoDetail(int videoId) {
        // Records "other" as the source in two tracking events and in the "key_video_detail_join"
        // and "key_video_view" preferences before starting the video detail.
        TrackManager.traceMap(mContext, TrackManager.VIDEO_DETAIL_JOIN,
                TrackManager.KEY_PARAM_CAT_PAGE, "personal_page");
        TrackManager.traceTwoParam(mContext, "video_click",
                "param_videoid", String.valueOf(videoId),
                "param_videofrom", "other");
        PrefsUtil.putValue(mContext, "key_video_detail_join", "other");
        PrefsUtil.putValue(mContext, "key_video_view", "other");
        Intent intent = VideoDetailActivity_.intent(mContext).get();
        intent.putExtra("video_id", videoId);
        mContext.startActivity(intent);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicItem item) {


        if (dynamicTypes==null) {
            // Loaded here rather than in the constructor because mContext is used to reach the
            // resources.
            dynamicTypes=mContext.getResources().getStringArray(R.array.person_dynamic_type);
        }

        final DynamicInfo dynamicinfo=item.getDynamicinfo();
        helper.setText(R.id.tv_like_num,String.valueOf(dynamicinfo.getLikesnum()));
        helper.setText(R.id.tv_comment_num,String.valueOf(dynamicinfo.getCommentnum()));
        // For example, a like type of 3 shows dynamicTypes[2]; a like type of 0 would index -1 and
        // throw.
        helper.setText(R.id.tv_dynamic_name,dynamicTypes[item.getLiketype()-1]);

        String iconUrl = null;
        String title = null;
        String comment = null;
        ChannelInfo channelinfo;
        GatherInfo gatherinfo;
        VideoInfo videoinfo;
        // A like type not listed here leaves the icon, title and comment all null, so the row
        // shows the placeholder image and no title.
        switch (item.getLiketype()) {
            case DynamicItem.FOLLOW_CHANNEL:    //频道
                channelinfo=item.getChannelinfo();
                if(channelinfo!=null) {
                    iconUrl = channelinfo.getChannelicon();
                    title = channelinfo.getChannelname();
                    channelinfo.getCount_video();
                }
                break;
            case DynamicItem.COLLECT_GATHER:    //合集
                gatherinfo=item.getGatherinfo();
                if(gatherinfo!=null) {
                    iconUrl = gatherinfo.getGathericon();
                    title = gatherinfo.getGathername();
                    gatherinfo.getVideonum();
                }
                break;
            case DynamicItem.COMMENT_VIDEO:    //评论
                // There is no break here on purpose: a comment entry keeps its text and falls
                // through to take its icon and title from the video like the other video types.
                comment = item.getCommentcontent();
            case DynamicItem.PRAISE_VIDEO:
            case DynamicItem.SHARE_VIDEO:
            case DynamicItem.UPDATE_VIDEO:
            case DynamicItem.OFFICIAL_POST_VIDEO:
                videoinfo= item.getVideoinfo();
                if(videoinfo!=null) {
                    iconUrl = videoinfo.getIconurl();
                    title = videoinfo.getTitle();
                    // A "video_show" event is sent every time a video entry is bound, including
                    // rebinding after scrolling or a refresh.
                    TrackManager.traceTwoParam(mContext, "video_show",
                            "param_videoid", String.valueOf(videoinfo.getVideoid()),
                            "param_videofrom", "other");
                }
                break;
            case DynamicItem.OFFICIAL_POST_H5:
                iconUrl = item.getIcon();
                title = item.getTitle();
                break;
        }

        // Only item type 1 fills the comment line, and comment is set for like type 3 only.
        if (item.getItemType() == DynamicItem.VIDEO_DYNAMIC) {
            // Video entries also fill the comment line. BaseQuickAdapter's setGone shows
            // tv_comment only when its second argument is true, so the line appears only for
            // non-empty comment text.
            helper.setText(R.id.tv_title, title);
            ImageView icon= helper.getView(R.id.iv_icon);
            ImageLoader.getInstance().loadUrlWithPlaceholderAndError(mContext, iconUrl, icon, R.drawable.placeholder_figure, R.drawable.placeholder_figure);
            helper.setGone(R.id.tv_comment, !TextUtils.isEmpty(comment));
            helper.setText(R.id.tv_comment, comment);
        } else {
            ImageView icon= helper.getView(R.id.iv_icon);
            ImageLoader.getInstance().loadUrlWithPlaceholderAndError(mContext, iconUrl, icon, R.drawable.placeholder_figure, R.drawable.placeholder_figure);
            helper.setText(R.id.tv_title, title);
        }

        // This switch repeats the binding switch so that the content area opens the same object
        // whose icon and title it displays.
        helper.getView(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getLiketype()) {
                    case DynamicItem.FOLLOW_CHANNEL:    //频道
                        ChannelInfo channelinfo=item.getChannelinfo();
                        if(channelinfo!=null) {
                            openChannelDetail(channelinfo.getChannelid());
                        }
                        break;
                    case DynamicItem.COLLECT_GATHER:    //合集
                        GatherInfo gatherinfo=item.getGatherinfo();
                        if(gatherinfo!=null) {
                            openGatherDetail(gatherinfo.getGatherid());
                        }
                        break;
                    case DynamicItem.COMMENT_VIDEO:    //评论
                    case DynamicItem.PRAISE_VIDEO:
                    case DynamicItem.SHARE_VIDEO:
                    case DynamicItem.UPDATE_VIDEO:
                    case DynamicItem.OFFICIAL_POST_VIDEO:
                        VideoInfo videoinfo=item.getVideoinfo();
                        if(videoinfo!=null) {
                            openVideoDetail(videoinfo.getVideoid());
                        }
                        break;
                    case DynamicItem.OFFICIAL_POST_H5:
                        openScheme(item.getScheme());
                        break;
                }
            }
        });
        // The whole row view opens the activity detail; the content area's own listener takes taps
        // inside it.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDynamicDetail(dynamicinfo.getDynamicid());
            }
        });

        // For entries without gather info the call throws, and the catch only prints the trace, so
        // this event is sent only for entries that carry a gather.
        try {
            TrackManager.traceOneParam("collection_show_homepage",
                    "param_collectionid",
                    String.valueOf(item.getGatherinfo().getGatherid()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent( DynamicMultiHolder event) {
        // Runs on the main thread. It finds the first entry with the event's activity id, copies
        // its like and comment counts, redraws the whole list and stops searching.
        int dynamicId = event.dynamicInfo.getDynamicId();
        int likeNum = event.dynamicInfo.getLikeNum();
        int commentNum = event.dynamicInfo.getCommentNum();
        int length = mData.size();
        for(int i = 0; i < length; i++) {
            DynamicItem item = mData.get(i);
            if(dynamicId == item.getDynamicinfo().getDynamicid()) {
                item.getDynamicinfo().setCommentnum(commentNum);
                item.getDynamicinfo().setLikesnum(likeNum);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Removes the EventBus registration made in the constructor.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
