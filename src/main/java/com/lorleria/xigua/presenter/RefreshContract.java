package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.ClassListView;

/**
 * 刷新的p层接口
 */
public interface RefreshContract extends Presenter<ClassListView> {
    /**
     * Requests the list of video categories.
     */
    void loadClassList();
}
