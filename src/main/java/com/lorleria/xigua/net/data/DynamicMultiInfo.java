/*
 * Flat display model for one feed entry. DynamicItem.createMultiInfo fills it field by field, and
 * it is passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must list the nineteen fields in the same order with matching read and write
 * types, because a Parcel carries no field names. Fields with no matching source in an entry keep
 * null or 0.
 */
package com.lorleria.xigua.net.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicMultiInfo implements Parcelable {

    /** 用户头像 **/
    private String userIcon;
    /** 用户名字 **/
    private String userName;
    /** 评论 **/
    private String comment;
    /** 默认图片 **/
    private String defaultIamge;
    /** 标题 **/
    private String title;
    /** 动态类型 **/
    private int type;
    /** 视频时长 **/
    private int duration;
    /** 影片数量 **/
    private int videoCounts;
    /** 点赞数量 **/
    private int likeNum;
    /** 评论数量 **/
    private int commentNum;
    /** 动态ID **/
    private int dynamicId;
    /** 是否已点赞 **/
    private int islike;
    /** item的类型 **/
    private int itemtype;
    /** 视频的id **/
    private int videoid;
    /** 频道id **/
    private int channelid;
    /** 专辑id **/
    private int gatherid;
    /** 用户id **/
    private int userid;
    /** 视频url **/
    private String videourl;
    /** 视频尺寸 **/
    private String videopix;

    /**
     * Creates an empty object; createMultiInfo starts from it and calls setters, so every field it
     * does not set stays null or 0.
     */
    public DynamicMultiInfo() {

    }

    /**
     * Reads five strings, then twelve ints, then two strings, exactly the sequence writeToParcel
     * writes. Moving or adding a field here without the same change there shifts every later value
     * into the wrong field.
     */
    protected DynamicMultiInfo(Parcel in) {
        userIcon = in.readString();
        userName = in.readString();
        comment = in.readString();
        defaultIamge = in.readString();
        title = in.readString();
        type = in.readInt();
        duration = in.readInt();
        videoCounts = in.readInt();
        likeNum = in.readInt();
        commentNum = in.readInt();
        dynamicId = in.readInt();
        islike = in.readInt();
        itemtype = in.readInt();
        videoid = in.readInt();
        channelid = in.readInt();
        gatherid = in.readInt();
        userid = in.readInt();
        videourl = in.readString();
        videopix = in.readString();
    }

    /**
     * Lets Android rebuild objects and arrays of this type from a Parcel; createFromParcel goes
     * through the protected constructor.
     */
    public static final Creator<DynamicMultiInfo> CREATOR = new Creator<DynamicMultiInfo>() {
        @Override
        public DynamicMultiInfo createFromParcel(Parcel in) {
            return new DynamicMultiInfo(in);
        }

        // Returns an array of nulls of the given length.
        @Override
        public DynamicMultiInfo[] newArray(int size) {
            return new DynamicMultiInfo[size];
        }
    };

    public int getChannelid() {
        return channelid;
    }

    /**
     * For OFFICIAL_POST_H5 entries this holds the item's title rather than comment text.
     */
    public String getComment() {
        return comment;
    }

    public int getCommentNum() {
        return commentNum;
    }

    /**
     * Holds the channel icon, the album icon or the video icon URL, depending on which branch of
     * createMultiInfo filled it.
     */
    public String getDefaultIamge() {
        return defaultIamge;
    }

    public int getDuration() {
        return duration;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public int getGatherid() {
        return gatherid;
    }

    public int getIslike() {
        return islike;
    }

    public int getItemtype() {
        return itemtype;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getTitle() {
        return title;
    }

    /**
     * type holds the DynamicItem liketype, such as 10 for an H5 post, while itemtype holds its row
     * type (0, 1 or -1).
     */
    public int getType() {
        return type;
    }

    /**
     * For UPDATE_VIDEO entries this is the channel icon; for other kinds it is the user's icon.
     */
    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserid() {
        return userid;
    }

    /**
     * Channel video count or album video number for non-video rows; 0 for rows filled from video
     * info.
     */
    public int getVideoCounts() {
        return videoCounts;
    }

    public int getVideoid() {
        return videoid;
    }

    public String getVideopix() {
        return videopix;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDefaultIamge(String defaultIamge) {
        this.defaultIamge = defaultIamge;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setGatherid(int gatherid) {
        this.gatherid = gatherid;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setVideoCounts(int videoCounts) {
        this.videoCounts = videoCounts;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public void setVideopix(String videopix) {
        this.videopix = videopix;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. The write order matches the Parcel constructor field by
     * field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userIcon);
        parcel.writeString(userName);
        parcel.writeString(comment);
        parcel.writeString(defaultIamge);
        parcel.writeString(title);
        parcel.writeInt(type);
        parcel.writeInt(duration);
        parcel.writeInt(videoCounts);
        parcel.writeInt(likeNum);
        parcel.writeInt(commentNum);
        parcel.writeInt(dynamicId);
        parcel.writeInt(islike);
        parcel.writeInt(itemtype);
        parcel.writeInt(videoid);
        parcel.writeInt(channelid);
        parcel.writeInt(gatherid);
        parcel.writeInt(userid);
        parcel.writeString(videourl);
        parcel.writeString(videopix);
    }
}
