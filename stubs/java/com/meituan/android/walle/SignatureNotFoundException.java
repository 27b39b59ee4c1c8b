// Stand-in for walle (com.meituan.android.walle.SignatureNotFoundException): the APK has no APK
// Signing Block to read a channel from.
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
