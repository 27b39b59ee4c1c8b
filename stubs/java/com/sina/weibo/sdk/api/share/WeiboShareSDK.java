// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK): creates the app's IWeiboShareAPI.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPIStandIn(context);
    }
}
