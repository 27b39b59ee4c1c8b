package com.lorleria.commom.shareloginlib.share.data;

/**
 * WEBPAGE shares a link with title, description and thumbnail; PICTURE shares the image alone.
 */
public enum ContentType {
    WEBPAGE, PICTURE
}
