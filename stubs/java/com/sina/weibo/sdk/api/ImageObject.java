// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.ImageObject): a shared picture (the app's image
// share; no screen sends one, and nothing here reads the picture back).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public void setImageObject(Bitmap bitmap) {
    }
}
