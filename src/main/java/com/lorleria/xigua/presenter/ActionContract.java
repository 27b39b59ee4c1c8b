package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.AllVideoListView;

/**
 *视频操作的p层的接口
 */
public interface ActionContract extends Presenter<AllVideoListView> {
    /**
     * Callback with the outcome for coverId, plus an extra code and a message.
     */
    void onActionResult(long coverId, int extra, String message);
}
