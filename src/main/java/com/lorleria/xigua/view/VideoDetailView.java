/*
 * Callbacks for a video detail screen: the first load and later refreshes of the detail, a list of
 * comments, a newly added comment, and registering or unregistering its network receiver.
 */
package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.CommentInfo;
import com.lorleria.xigua.net.data.VideoDetailRes;

import java.util.List;

/**
 * Video detail: the detail and its comments.
 */
public interface VideoDetailView extends BaseView {
    void onVideoDetailLoaded(VideoDetailRes res);
    void onVideoDetailRefreshed(VideoDetailRes res);
    void onCommentsLoaded(List<CommentInfo> comments);
    void onCommentAdded(CommentInfo comment);
    void registerNetworkReceiver();
    void unregisterNetworkReceiver();
}
