/*
 * Declares the presenter operations a PersonDynamicView page relies on, bound through Presenter's
 * view methods.
 */
package com.lorleria.xigua.presenter;

import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.view.PersonDynamicView;

/**
 * 个人信息的接口
 */
public interface ProfileContract extends Presenter<PersonDynamicView> {


    void loadDynamics();
    void loadMoreDynamics();
    void toggleFollow();
    UserInfo getUserInfo();
}
