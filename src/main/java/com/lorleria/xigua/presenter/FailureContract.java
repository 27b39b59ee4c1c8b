package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.ChannelListView;

/**
 *失败回调的p层接口
 */
public interface FailureContract extends Presenter<ChannelListView> {
    /**
     * Requests the page of the channel list of getType that starts at cursor.
     */
    void loadChannelList(int getType, String cursor);
}
