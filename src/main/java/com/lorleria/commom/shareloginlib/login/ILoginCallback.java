package com.lorleria.commom.shareloginlib.login;

import com.lorleria.commom.shareloginlib.login.data.UserData;

/**
 * Result of a third-party sign-in. The login managers may call it from a worker thread.
 */
public interface ILoginCallback {
    void onLoginSuc(UserData userData);

    void onLoginError(Exception error);

    void onLoginCancel();
}
