/*
 * Holds a row item for a multi-type list via the MultiItemEntity interface of the adapter library.
 * It stores a type code together with either a UserListInfo or a ChannelListInfo, and nothing ties
 * the type to which of the two fields is set. getItemType turns the stored type into the value the
 * adapter uses to pick a layout.
 */
package com.lorleria.xigua.net.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LikeFollowInfo implements MultiItemEntity {
    //喜欢的人 关注
    public static final int TYPE_USER = 0;

    //喜欢的频道 喜欢
    public static final int TYPE_CHANNEL = 1;

    //更多
    public static final int TYPE_MORE = 2;

    /**
     * Starts as TYPE_USER, so an item whose type is never set reports item type 0.
     */
    private int type = TYPE_USER;

    private UserListInfo userinfo;

    private ChannelListInfo channelinfo;

    @Override
    public int getItemType() {
        // Stays -1 unless type matches one of the three constants.
        int itemtype = -1;
        // Each known type maps to itself. For example, setType(1) gives 1, while setType(5)
        // matches no case and gives -1.
        switch (type){
            case TYPE_USER:
                itemtype = TYPE_USER;
                break;
            case TYPE_CHANNEL:
                itemtype = TYPE_CHANNEL;
                break;
            case TYPE_MORE:
                itemtype = TYPE_MORE;
                break;
        }
        return itemtype;
    }

    public ChannelListInfo getChannelinfo() {
        return channelinfo;
    }

    public int getType() {
        return type;
    }

    public UserListInfo getUserinfo() {
        return userinfo;
    }

    public void setChannelinfo(ChannelListInfo channelinfo) {
        this.channelinfo = channelinfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserinfo(UserListInfo userinfo) {
        this.userinfo = userinfo;
    }
}
