package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.GetCollectVideoRes;

/**
 * The videos the user has collected.
 */
public interface CollectVideoView extends BaseView {
    void onCollectVideoLoaded(GetCollectVideoRes res);
    void onCollectVideoEmpty();
    void onLoadFailed();
    void onNetworkError();
}
