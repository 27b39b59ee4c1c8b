// Stand-in for the QQ open SDK's UiError: errorDetail = what went wrong.
package com.tencent.tauth;

public class UiError {

    public String errorDetail;

    public UiError(String detail) {
        this.errorDetail = detail;
    }
}
