// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.WeiboMessage): a share with one object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public BaseMediaObject mediaObject;
}
