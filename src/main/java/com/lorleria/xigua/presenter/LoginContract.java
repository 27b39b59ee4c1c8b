package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.MessageView;

/**
 *登录的p层接口
 */
public interface LoginContract extends Presenter<MessageView> {

    /**
     * show loading page
     */
    void showLoading();

    /**
     * dismiss loading page
     */
    void hideLoading();
}
