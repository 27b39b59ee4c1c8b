/*
 * Callbacks that deliver reply messages and like messages as separate lists, plus the end of the
 * data, a failed load and a network error.
 */
package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.LikeMsgInfo;
import com.lorleria.xigua.net.data.ReplyMsgInfo;

import java.util.List;

/**
 * The reply and like messages of the user.
 */
public interface MessageView extends BaseView {
    void onReplyMessagesLoaded(List<ReplyMsgInfo> list);
    void onLikeMessagesLoaded(List<LikeMsgInfo> list);
    void onNoMoreData();
    void onLoadFailed();
    void onNetworkError();
}
