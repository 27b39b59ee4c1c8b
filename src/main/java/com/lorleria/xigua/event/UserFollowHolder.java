package com.lorleria.xigua.event;

/**
 * A follow change of a user: userId = user id, followState = new follow state (1 followed, 0 not),
 * fromFollowList = 1 when posted by the followed-users list itself.
 */
public class UserFollowHolder {

    private int userId;
    private int followState;
    private int fromFollowList;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getFromFollowList() {
        return fromFollowList;
    }

    public void setFromFollowList(int fromFollowList) {
        this.fromFollowList = fromFollowList;
    }
}
