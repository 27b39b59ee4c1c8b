package com.lorleria.xigua.presenter;

import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.view.DynamicCommentView;

/**
 * 动态页面的用户信息的p层接口
 */
public interface UserContract extends Presenter<DynamicCommentView> {
    /**
     * Called when the follow state changes. isN carries the new state.
     */
    void onFollowChanged(boolean isN);
    void onStatusChanged(int status);
    void showUserInfo(String msg, int type, UserInfo userInfo);
    void onFailure(int errorCode, String errorMsg);
}
