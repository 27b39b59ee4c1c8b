package com.lorleria.commom.shareloginlib.share.data;

/**
 * What to share. imageUrl is a local file path: the share managers decode the image from it.
 */
public class ShareContent {
    public String title;
    public String description;
    public String url;
    public String imageUrl;
    public ContentType contentType;
}
