package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.ChannelListView;

/**
 *失败回调的p层接口
 */
public interface FailureContract extends Presenter<ChannelListView> {
    /**
     * Called when an operation of oprationType fails for the given video path.
     */
    void onFailure(int oprationType, String videoPath);
}
