/*
 * Renders the header of one dynamic entry: the author's avatar and name, a type label, an optional
 * comment, and an embedded video that starts playing as soon as data is set. setData fills the
 * views and starts playback. The click handlers set up in initView read the stored entry to open a
 * channel, a personal page or a video detail screen. The empty-comment area forwards taps to a
 * listener, and both showEmptyComment and the video-complete callback post their visibility
 * changes through a Handler.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.ChannelDetailActivity_;
import com.lorleria.xigua.activity.GatherDetailActivity_;
import com.lorleria.xigua.activity.PersonActivity_;
import com.lorleria.xigua.activity.VideoDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.DynamicItem;
import com.lorleria.xigua.net.data.DynamicMultiInfo;
import com.lorleria.xigua.utils.DateUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.TrackManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;


public class DynamicDetailHeadView extends LinearLayout{
    /**
     * Entry currently shown. Most click handlers read it directly, so they rely on setData having
     * been called first.
     */
    private DynamicMultiInfo mInfo;                 //头部视频信息
    private DynamicItem mItem;
    /**
     * Type labels from the dynamic_type array, indexed by the entry's type minus one.
     */
    private String[]   mDynamicTypes;               //动态类型
    /**
     * Created during construction, so it posts to the looper of the thread that built the view.
     */
    private Handler mHandler = new Handler();

    //header 相关
    private Context mContext;
    private LinearLayout mRoot;

    private CircleImageView mIcon;          //头像
    private TextView mName;                 //名称
    private TextView mDynamicType;          //动态类型
    private TextView mComment;              //动态评论
    private View mVideoLayout;               //视频布局
    private View mLayoutCommentEmpty;       //空评论布局

    private HomeCustomVideoPlayer mCustomPlayer;//视频播放器
    private TextView mVideoDuration;        //视频播放时长
    private TextView mVideoTitle;           //视频标题

    public DynamicDetailHeadView(Context context) {
        this(context, null);
    }

    public interface DynamicDetailHeadViewListener{
        void onClickEmptyComment();
    }

    /**
     * Optional receiver for taps on the empty-comment area. While it is null, those taps do
     * nothing.
     */
    public DynamicDetailHeadViewListener mListener;
    public void setListener(DynamicDetailHeadViewListener listener) {
        this.mListener = listener;
    }

    public DynamicDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mRoot = (LinearLayout) mInflater.inflate(R.layout.dynamic_detail_head_view, this);
        mDynamicTypes = mContext.getResources().getStringArray(R.array.dynamic_type);
        initView();
    }

    private void initView(){
        mIcon = (CircleImageView) mRoot.findViewById(R.id.iv_icon);
        mName = (TextView) mRoot.findViewById(R.id.tv_name);
        mDynamicType = (TextView) mRoot.findViewById(R.id.tv_dynamic_type);
        mComment = (TextView) mRoot.findViewById(R.id.tv_comment);
        mVideoLayout = mRoot.findViewById(R.id.video_layout);
        mCustomPlayer = (HomeCustomVideoPlayer) mRoot.findViewById(R.id.custom_player);
        mVideoDuration = (TextView) mRoot.findViewById(R.id.tv_duration);
        mVideoTitle = (TextView) mRoot.findViewById(R.id.tv_video_title);
        mLayoutCommentEmpty = mRoot.findViewById(R.id.layout_comment_empty);

        mIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // UPDATE_VIDEO opens the channel detail by channel id. Every other type opens the
                // user's personal page.
                if(mInfo.getType() == DynamicItem.UPDATE_VIDEO){
                    goToChannelDetail(mInfo.getChannelid());
                }else{
                    goToPersonal(mInfo.getUserid());
                }
            }
        });
        mName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInfo.getType() == DynamicItem.UPDATE_VIDEO){
                    goToChannelDetail(mInfo.getChannelid());
                }else{
                    goToPersonal(mInfo.getUserid());
                }
            }
        });
        // The comment, the video area and the title all open the same video detail screen.
        mComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToVideoDetail(mInfo.getVideoid());
            }
        });
        mVideoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToVideoDetail(mInfo.getVideoid());
            }
        });
        mVideoTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToVideoDetail(mInfo.getVideoid());
            }
        });
        mLayoutCommentEmpty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onClickEmptyComment();
                }
            }
        });

        // Tapping the player's layout also opens video detail, but only once an entry has been
        // set.
        mCustomPlayer.setListener(new HomeCustomVideoPlayer.HomeCustomVideoPlayerListener() {
            @Override
            public void onLayoutClick() {
                if(mInfo != null){
                    goToVideoDetail(mInfo.getVideoid());
                }
            }
        });
        mCustomPlayer.setVideoStatusListener(new HomeCustomVideoPlayer.HomeVideoStatusListener() {
            @Override
            public void onVideoPause() {
            }
            @Override
            public void onVideoResume() {
            }
            @Override
            public void onVideoComplete() {
                // On completion every player is released, and the duration label, hidden during
                // playback, is shown again through the handler.
                JCVideoPlayer.releaseAllVideos();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoDuration.setVisibility(VISIBLE);
                    }
                });
            }
            @Override
            public void onVideoRelease() {
            }
        });
    }

    /**
     * 播放和缓存视频
     * @param url
     */
    private void startVideo(String url, String title){
        // A null or empty URL starts nothing. Otherwise the URL is rewritten by the application's
        // proxy cache server, and the player is set up with it and the title and started at once.
        if(!TextUtils.isEmpty(url)){
            String proxyUrl = MyApplication.getProxyCacheServer().getProxyUrl(url);

            mCustomPlayer.setUp(proxyUrl, 0, title);
            mCustomPlayer.startVideo();
        }
    }

    /**
     * 跳转用户页
     * @param userid
     */
    private void goToPersonal(int userid){
        // A user id of 0 is treated as no user, so nothing is logged or opened.
        if(userid != 0){
            TrackManager.traceMap(mContext,
                    TrackManager.PERSONAL_PAGE_JOIN,
                    TrackManager.KEY_PERSONAL_TYPE,
                    "news_page");
            Intent intent = PersonActivity_.intentBuilder(mContext).build();
            intent.putExtra("target_id", userid);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转频道详情
     * @param channelId
     */
    private void goToChannelDetail(int channelId){
        // Unlike goToPersonal, this method does not check the id, so the channel screen opens for
        // any value including 0.
        TrackManager.traceMap(mContext,
                TrackManager.CHANNEL_DETAIL_JOIN,
                TrackManager.KEY_PARAM_CAT_PAGE,
                "news_page");
        Intent intent = ChannelDetailActivity_.intentBuilder(mContext).build();
        intent.putExtra("channel_id", channelId);
        mContext.startActivity(intent);
    }

    /**
     * 跳转合集详情
     * @param id
     */
    private void goToGatherDetail(int id){
        // Logs a collection-entry event with news_page as the source, then opens the collection
        // screen with the id in the gather_id extra.
        TrackManager.traceMap(mContext,
                TrackManager.COLLECTION_DETAIL_JOIN,
                TrackManager.KEY_COLLECTION_TYPE,
                "news_page");
        Intent intent = GatherDetailActivity_.intentBuilder(mContext).build();
        intent.putExtra("gather_id", id);
        mContext.startActivity(intent);
    }

    /**
     * 跳转视频详情
     * @param videoId
     */
    private void goToVideoDetail(int videoId){
        TrackManager.traceMap(mContext,
                TrackManager.VIDEO_DETAIL_JOIN,
                TrackManager.KEY_PARAM_CAT_PAGE,
                "news_page");
        // Records other as the source for the video-detail and video-view keys, where the banner
        // header records banner.
        PrefsUtil.putValue(mContext, "key_video_detail_join", "other");
        PrefsUtil.putValue(mContext, "key_video_view", "other");

        Intent intent = VideoDetailActivity_.intent(mContext).build();
        intent.putExtra("video_id", videoId);
        mContext.startActivity(intent);
    }

    public void setData(DynamicMultiInfo item){
        // A null entry leaves mInfo and all shown content unchanged.
        if(item == null)return;
        mInfo = item;
        int type = item.getType();
        int itemType = item.getItemtype();

        // The channel_68 drawable is shown both while the avatar loads and if loading fails.
        ImageLoader.getInstance().loadUrlWithPlaceholderAndError(mContext,
                item.getUserIcon(),
                mIcon, R.drawable.channel_68,
                R.drawable.channel_68);
        mName.setText(item.getUserName());
        // The type is one-based, so type 1 shows the first dynamic_type label. A type of 0, or one
        // larger than the array, throws ArrayIndexOutOfBoundsException.
        mDynamicType.setText(mDynamicTypes[type - 1]);
        if(!TextUtils.isEmpty(item.getComment())){
            mComment.setVisibility(VISIBLE);
            mComment.setText(item.getComment());
        }else{
            mComment.setVisibility(GONE);
        }
        // NO_VIDEO_DYNAMIC means no video. In that case the video layout's visibility is left as
        // it was.
        if(itemType != DynamicItem.NO_VIDEO_DYNAMIC){ //有视频
            mVideoLayout.setVisibility(VISIBLE);
            // Duration is in seconds and is shown as mm:ss. For example, 125
            // becomes "02:05".
            long seconds = (long) item.getDuration();
            String time = DateUtils.formatDuration(seconds);
            mVideoDuration.setText(time);

            mCustomPlayer.updateDefaultImage(item.getDefaultIamge(), item.getVideopix());
            // An empty title leaves the previous title text in place.
            if(!TextUtils.isEmpty(item.getTitle())){
                mVideoTitle.setText(item.getTitle());
            }
            startVideo(item.getVideourl(), item.getTitle());
            // The duration label stays hidden during playback, and onVideoComplete shows it again.
            mVideoDuration.setVisibility(GONE);
        }
    }

    /**
     * Posts the visibility change to the handler, so callers on other threads do not touch the
     * view directly.
     */
    public void showEmptyComment(final boolean isShow) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(isShow){
                    mLayoutCommentEmpty.setVisibility(VISIBLE);
                }else{
                    mLayoutCommentEmpty.setVisibility(GONE);
                }
            }
        });
    }
}
