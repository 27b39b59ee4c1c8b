package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.GatherListView;

/**
 * 合集列表的p层的接口
 */
public interface GatherListContract extends Presenter<GatherListView> {
    /**
     *加载合集的列表的接口
     */
    void loadGatherList(int getType, String cursor);

}
