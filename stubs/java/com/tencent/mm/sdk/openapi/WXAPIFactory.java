// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): creates the app's IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImplStandIn(context);
    }
}
