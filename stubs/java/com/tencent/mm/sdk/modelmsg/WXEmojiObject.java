// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXEmojiObject): a shared emoji file.
package com.tencent.mm.sdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {

    public String emojiPath;

    public WXEmojiObject(String emojiPath) {
        this.emojiPath = emojiPath;
    }
}
