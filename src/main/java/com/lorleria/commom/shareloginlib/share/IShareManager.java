/*
 * One platform's share: it sends the given content to a share type and reports through the
 * callback.
 */
package com.lorleria.commom.shareloginlib.share;

import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;

/**
 * One platform's share.
 */
public interface IShareManager {
    void share(ShareContent shareContent, ShareType shareType, IShareCallback listener);
}
