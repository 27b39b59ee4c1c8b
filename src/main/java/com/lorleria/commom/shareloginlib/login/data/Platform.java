/*
 * The three platforms the sign-in code can name: QQ, WECHAT, WEIBO.
 */
package com.lorleria.commom.shareloginlib.login.data;

public enum Platform {
    QQ, WECHAT, WEIBO
}
