/*
 * Describes one entry of the dynamic feed as sent by the server and adapts it for a multi-type
 * list. liketype is the entry kind, and getItemType folds it into three row types. createMultiInfo
 * reads the nested user, channel, album, video and counter objects to build a flat
 * DynamicMultiInfo for display. It copies text as it stands, so the copies are decoded only if
 * URLDecode ran first.
 */
package com.lorleria.xigua.net.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorleria.xigua.AppPaths;

public class DynamicItem implements MultiItemEntity {

    /**
     * Row types returned by getItemType. These three are not liketype values: 1 here means a video
     * row, while liketype 1 means following a channel.
     */
    public static final int NO_VIDEO_DYNAMIC = 0; //与影片无关的动态
    public static final int VIDEO_DYNAMIC = 1; //与影片有关的动态
    public static final int UNKNOWN_DYNAMIC = -1; //未知类型的动态

    //与视频无关的动态

    public static final int FOLLOW_CHANNEL = 1; //动态类型：关注频道
    public static final int COLLECT_GATHER = 2; //动态类型：收藏专辑

    //与影片有关的动态

    public static final int COMMENT_VIDEO = 3; //动态类型：评论视频
    public static final int PRAISE_VIDEO = 4; //动态类型：点赞视频
    public static final int SHARE_VIDEO = 5; //动态类型：分享视频
    public static final int UPDATE_VIDEO = 6; //动态类型：频道更新视频
    public static final int HOT_COMMENT_VIDEO = 7; //动态类型：热门评论视频
    public static final int RELATED_USER_COMMENT = 8; //动态类型：关联用户评论
    public static final int OFFICIAL_POST_VIDEO = 9;   //动态类型： 官方（运营）发布视频
    /**
     * Any liketype outside 1 to 10 maps to UNKNOWN_DYNAMIC in getItemType, so a new kind needs a
     * case there as well as a constant here.
     */
    public static final int OFFICIAL_POST_H5 = 10;   //动态类型： 官方（运营）发布H5

    /** 频道信息 **/
    private ChannelInfo channelinfo;
    /** 评论信息 **/
    private String commentcontent;
    /** 评论状态 **/
    private int commentstatus;
    /** 动态 信息 **/
    private DynamicInfo dynamicinfo;
    /** 专辑 信息 **/
    private GatherInfo gatherinfo;
    /** 动态相关的图标 **/
    private String icon;
    /**
     * islike is copied unchanged into DynamicMultiInfo by createMultiInfo.
     */
    private int islike;
    /** 动态类型 **/
    private int liketype;
    /** 点击后跳转的scheme **/
    private String scheme;
    /** 分享理由 **/
    private String sharereason;
    private int timeid;
    /** 标题 **/
    private String title;
    /** 用户 信息 **/
    private UserInfo userinfo;
    /** 影片信息 **/
    private VideoInfo videoinfo;

    /**
     * Builds the flat display object from an item. The header icon and name come from the channel
     * for UPDATE_VIDEO and from the user for every other kind. The thumbnail, title and count come
     * from the channel or album for non-video rows, and from the video for all other rows. A
     * nested object that is null leaves its target fields at null or 0.
     */
    public static DynamicMultiInfo createMultiInfo(DynamicItem dynamicItem) {
        DynamicMultiInfo info = new DynamicMultiInfo();
        info.setType(dynamicItem.getLiketype());
        info.setItemtype(dynamicItem.getItemType());

        // H5 posts show their title in the comment slot. Every other kind shows commentcontent,
        // which is null if it was never set.
        if (dynamicItem.getLiketype() == OFFICIAL_POST_H5) {
            info.setComment(dynamicItem.getTitle());
        }else {
            info.setComment(dynamicItem.getCommentcontent());
        }
        info.setIslike(dynamicItem.getIslike());
        UserInfo userinfo = dynamicItem.getUserinfo();
        DynamicInfo dynamicinfo = dynamicItem.getDynamicinfo();
        ChannelInfo channelinfo = dynamicItem.getChannelinfo();
        GatherInfo gatherinfo = dynamicItem.getGatherinfo();
        VideoInfo videoinfo = dynamicItem.getVideoinfo();

        // For example, liketype 6 shows the channel icon and name and sets channelid, while
        // liketype 3 shows the commenter's icon and nickname and sets userid.
        if (dynamicItem.getLiketype() == UPDATE_VIDEO) {
            if (channelinfo != null) {
                info.setUserIcon(channelinfo.getChannelicon());
                info.setUserName(channelinfo.getChannelname());
                info.setChannelid(channelinfo.getChannelid());
            }
        } else {
            if (userinfo != null) {
                info.setUserIcon(userinfo.getUser_icon());
                info.setUserName(userinfo.getNickname());
                info.setUserid(userinfo.getUserid());
            }
        }
        // Like count, comment count and dynamic id stay 0 when dynamicinfo is absent.
        if (dynamicinfo != null) {
            info.setLikeNum(dynamicinfo.getLikesnum());
            info.setCommentNum(dynamicinfo.getCommentnum());
            info.setDynamicId(dynamicinfo.getDynamicid());
        }

        // The row type decides the media block. Liketype 1 uses the channel, and liketype 2, the
        // only other value that yields NO_VIDEO_DYNAMIC, uses the album. The else branch also
        // takes UNKNOWN_DYNAMIC, so an unknown kind that carries video info still gets video
        // fields.
        if (dynamicItem.getItemType() == NO_VIDEO_DYNAMIC) {
            if (dynamicItem.getLiketype() == FOLLOW_CHANNEL) {
                if (channelinfo != null) {
                    info.setDefaultIamge(channelinfo.getChannelicon());
                    info.setVideoCounts(channelinfo.getCount_video());
                    info.setTitle(channelinfo.getChannelname());
                    info.setChannelid(channelinfo.getChannelid());
                }
            } else {
                if (gatherinfo != null) {
                    info.setDefaultIamge(gatherinfo.getGathericon());
                    info.setVideoCounts(gatherinfo.getVideonum());
                    info.setTitle(gatherinfo.getGathername());
                    info.setGatherid(gatherinfo.getGatherid());
                }
            }
        } else {
            if (videoinfo != null) {
                info.setDefaultIamge(videoinfo.getIconurl());
                info.setDuration(videoinfo.getDuration());
                info.setTitle(videoinfo.getTitle());
                info.setVideoid(videoinfo.getVideoid());
                info.setVideourl(videoinfo.getVideourl());
                info.setVideopix(videoinfo.getVideopix());
            }
        }

        return info;
    }

    /**
     * Decodes the five text fields and each nested object that has its own decoder. dynamicinfo
     * holds only numbers and is not touched.
     */
    public void URLDecode() {
        this.commentcontent = AppPaths.decodeUrl(commentcontent);
        this.title = AppPaths.decodeUrl(title);
        this.sharereason = AppPaths.decodeUrl(sharereason);
        this.scheme = AppPaths.decodeUrl(scheme);
        this.icon = AppPaths.decodeUrl(icon);
        if (userinfo != null) {
            userinfo.URLDecode();
        }
        if (channelinfo != null) {
            channelinfo.URLDecode();
        }
        if (gatherinfo != null) {
            gatherinfo.URLDecode();
        }
        if (videoinfo != null) {
            videoinfo.URLDecode();
        }
    }

    public ChannelInfo getChannelinfo() {
        return channelinfo;
    }

    public String getCommentcontent() {
        return commentcontent;
    }

    public int getCommentstatus() {
        return commentstatus;
    }

    public DynamicInfo getDynamicinfo() {
        return dynamicinfo;
    }

    public GatherInfo getGatherinfo() {
        return gatherinfo;
    }

    public String getIcon() {
        return icon;
    }

    public int getIslike() {
        return islike;
    }

    /**
     * Maps liketype to a row type: 1 and 2 give NO_VIDEO_DYNAMIC (0), 3 through 10 give
     * VIDEO_DYNAMIC (1), and anything else, such as 0 or 11, gives UNKNOWN_DYNAMIC (-1). The value
     * is computed on each call rather than stored, so it follows setLiketype.
     */
    @Override
    public int getItemType() {
        int result;
        switch (this.liketype) {
            case FOLLOW_CHANNEL:
            case COLLECT_GATHER:
                result = NO_VIDEO_DYNAMIC;
                break;
            case COMMENT_VIDEO:
            case PRAISE_VIDEO:
            case SHARE_VIDEO:
            case UPDATE_VIDEO:
            case HOT_COMMENT_VIDEO:
            case RELATED_USER_COMMENT:
            case OFFICIAL_POST_VIDEO:
            case OFFICIAL_POST_H5:
                result = VIDEO_DYNAMIC;
                break;
            default:
                result = UNKNOWN_DYNAMIC;
                break;
        }
        return result;
    }

    public int getLiketype() {
        return liketype;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSharereason() {
        return sharereason;
    }

    public int getTimeid() {
        return timeid;
    }

    public String getTitle() {
        return title;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public VideoInfo getVideoinfo() {
        return videoinfo;
    }

    public void setChannelinfo(ChannelInfo channelinfo) {
        this.channelinfo = channelinfo;
    }

    public void setCommentcontent(String commentcontent) {
        this.commentcontent = commentcontent;
    }

    public void setCommentstatus(int commentstatus) {
        this.commentstatus = commentstatus;
    }

    public void setDynamicinfo(DynamicInfo dynamicinfo) {
        this.dynamicinfo = dynamicinfo;
    }

    public void setGatherinfo(GatherInfo gatherinfo) {
        this.gatherinfo = gatherinfo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public void setLiketype(int liketype) {
        this.liketype = liketype;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSharereason(String sharereason) {
        this.sharereason = sharereason;
    }

    public void setTimeid(int timeid) {
        this.timeid = timeid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public void setVideoinfo(VideoInfo videoinfo) {
        this.videoinfo = videoinfo;
    }
}
