package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.CollectVideoView;

import java.util.List;

/**
 * 添加标签的p层的接口
 */
public interface TagContract extends Presenter<CollectVideoView> {
    /**
     * Removes the given videos from the collection.
     * @param videoIds the ids of the videos
     */
    void uncollectVideos(final List<Integer> videoIds);
    /**
     * Requests the page of collected videos that starts at cursor.
     */
    void loadCollectVideos(String cursor);
}
