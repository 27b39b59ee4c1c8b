package com.lorleria.xigua.presenter;

import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.view.DynamicCommentView;

/**
 * 动态页面的用户信息的p层接口
 */
public interface UserContract extends Presenter<DynamicCommentView> {
    /**
     * Praises the dynamic, or takes the praise back. praised carries the new state.
     */
    void praiseDynamic(boolean praised);
    void setDynamicId(int dynamicId);
    void submitComment(String content, int replyCommentId, UserInfo replyUser);
    void loadComments(int dynamicId, String cursor);
}
