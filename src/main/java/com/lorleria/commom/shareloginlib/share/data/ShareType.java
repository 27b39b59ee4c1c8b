/*
 * The five places a share can go, passed with each share call.
 */
package com.lorleria.commom.shareloginlib.share.data;

public enum ShareType {
    WECHAT_FRIEND, FRIENDS_CIRCLE, QQ_FRIEND, QZONE, WEIBO
}
