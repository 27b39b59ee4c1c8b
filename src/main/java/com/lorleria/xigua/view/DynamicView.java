package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.DynamicRes;

/**
 * The feed of dynamics from followed users and channels.
 */
public interface DynamicView extends BaseView {
    void onDynamicLoaded(DynamicRes res);
    void onDynamicEmpty();
    void onLoadFailed();
    void onNetworkError();
}
