package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.CollectVideoView;

import java.util.List;

/**
 * 添加标签的p层的接口
 */
public interface TagContract extends Presenter<CollectVideoView> {
    /**
     * 显示标签
     * @param tagId 标签的id
     */
    void showTagIds(final List<Integer> tagId);
    /**
     * Called after a tag has been added, with the tag text.
     */
    void onTagAdded(String tag);
}
