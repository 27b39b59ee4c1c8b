// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.SendMessageToWeiboResponse): the share answer
// read from the extras of the intent Weibo returns with.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public class SendMessageToWeiboResponse extends BaseResponse {

    static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public SendMessageToWeiboResponse(Bundle bundle) {
        if (bundle != null) {
            errCode = bundle.getInt(EXTRA_ERR_CODE);
            errMsg = bundle.getString(EXTRA_ERR_MSG);
        }
    }
}
