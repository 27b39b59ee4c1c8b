package com.lorleria.xigua.presenter;

import com.lorleria.xigua.view.MessageView;

/**
 *登录的p层接口
 */
public interface LoginContract extends Presenter<MessageView> {

    /**
     * load the next page of reply messages
     */
    void loadReplyMessages();

    /**
     * load the next page of like messages
     */
    void loadLikeMessages();
}
