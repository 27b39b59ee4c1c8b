/*
 * Callbacks for search: video results and hot words arrive through separate methods, and failures
 * and network errors share two callbacks.
 */
package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.GetSearchVideoRes;
import com.lorleria.xigua.net.data.HotWordRes;

/**
 * Search: video results and hot words.
 */
public interface SearchView extends BaseView {
    void onSearchVideosLoaded(GetSearchVideoRes res);
    void onHotWordsLoaded(HotWordRes res);
    void onLoadFailed();
    void onNetworkError();
}
