/*
 * Callbacks for a dynamic's comments: a newly added comment, a loaded page, an empty list, a
 * failed load or a network error.
 */
package com.lorleria.xigua.view;

import com.lorleria.xigua.net.data.DynamicCommentInfo;
import com.lorleria.xigua.net.data.DynamicCommentRes;

/**
 * Comments of a dynamic (activity item).
 */
public interface DynamicCommentView extends BaseView {
    void onDynamicCommentAdded(DynamicCommentInfo info);
    void onDynamicCommentLoaded(DynamicCommentRes res);
    void onDynamicCommentEmpty();
    void onLoadFailed();
    void onNetworkError();
}
