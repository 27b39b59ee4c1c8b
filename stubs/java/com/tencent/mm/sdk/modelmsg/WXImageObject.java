// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXImageObject): a shared picture (the app's
// image share; no screen sends one, and nothing here reads the picture back).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public WXImageObject(Bitmap bitmap) {
    }
}
