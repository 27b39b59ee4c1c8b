package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.AllVideoListView;

/**
 *视频操作的p层的接口
 */
public interface ActionContract extends Presenter<AllVideoListView> {
    /**
     * Requests a page of the videos of videoDate in the given direction from cursor.
     */
    void loadAllVideoList(long videoDate, int direction, String cursor);
}
