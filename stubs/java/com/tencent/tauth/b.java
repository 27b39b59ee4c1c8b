// Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth.b): the answer to a sign-in, user-info
// or share request.
package com.tencent.tauth;

public interface b {

    void onComplete(Object response);

    void onError(d error);

    void onCancel();
}
