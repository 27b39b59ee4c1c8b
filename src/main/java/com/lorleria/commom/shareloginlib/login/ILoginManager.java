package com.lorleria.commom.shareloginlib.login;

/**
 * One platform's sign-in.
 */
public interface ILoginManager {
    void login(ILoginCallback callback);
}
