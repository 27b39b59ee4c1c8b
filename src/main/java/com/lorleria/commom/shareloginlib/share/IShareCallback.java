package com.lorleria.commom.shareloginlib.share;

/**
 * Result of a share.
 */
public interface IShareCallback {
    void onShareSuc();

    void onShareError(Exception error);

    void onShareCancel();
}
