package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.ClassListView;

/**
 * 刷新的p层接口
 */
public interface RefreshContract extends Presenter<ClassListView> {
    /**
     * Called once a refresh has finished.
     */
    void onRefreshComplete();
}
