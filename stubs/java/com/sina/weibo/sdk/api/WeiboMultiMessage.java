// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.WeiboMultiMessage): a share with text, a picture and
// a media object together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
