// Stand-in for the QQ open SDK's UiError (com.tencent.tauth.d): c = what went wrong.
package com.tencent.tauth;

public class d {

    public String c;

    public d(String detail) {
        this.c = detail;
    }
}
