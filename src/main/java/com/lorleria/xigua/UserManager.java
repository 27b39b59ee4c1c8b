package com.lorleria.xigua;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.PrefsUtil;

/**
 * The current user, kept as Gson JSON in the preferences. A signed-in user carries the token the
 * server issued at login; the anonymous device user (silent login, or after logout) has only a
 * user id.
 */
public class UserManager {

    private static final String KEY_USER_INFO = "key_user_info";

    private static UserManager instance;

    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Null when no user has been saved yet.
     */
    public UserInfo loadUser() {
        String json = (String) PrefsUtil.getValue(MyApplication.getInstance(), KEY_USER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, UserInfo.class);
    }

    /**
     * Replaces the saved user as a whole.
     */
    public void saveUser(UserInfo user) {
        PrefsUtil.putValue(MyApplication.getInstance(), KEY_USER_INFO, gson.toJson(user));
    }

    /**
     * 0 when no user is saved.
     */
    public int getUserId() {
        UserInfo user = loadUser();
        return user == null ? 0 : user.getUserid();
    }

    public String getToken() {
        UserInfo user = loadUser();
        return user == null ? null : user.getToken();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }
}
