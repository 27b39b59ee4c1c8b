// Stand-in for the QQ open SDK's UiError (com.tencent.tauth.d): a = error code, b = message, c = detail.
package com.tencent.tauth;

public class d {

    public int a;
    public String b;
    public String c;

    public d(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
