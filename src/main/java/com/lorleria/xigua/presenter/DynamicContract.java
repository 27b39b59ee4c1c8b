/*
 * Declares the presenter for a DynamicView: it converts a DynamicRes into LikeFollowInfo items and
 * loads dynamics by cursor.
 */
package com.lorleria.xigua.presenter;

import com.lorleria.xigua.net.data.DynamicRes;
import com.lorleria.xigua.net.data.LikeFollowInfo;
import com.lorleria.xigua.view.DynamicView;

import java.util.List;

/**
 * 动态的回调接口
 */
public interface DynamicContract extends Presenter<DynamicView> {
    List<LikeFollowInfo> convertDynamic(DynamicRes dynamicRes);
    void loadDynamics(int dynamicId, String cursor);
}
