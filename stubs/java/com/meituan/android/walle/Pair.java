// Stand-in for walle's pair type (com.meituan.android.walle): what a.c(FileChannel) returns, the APK
// Signing Block (a()) and its offset in the file.
package com.meituan.android.walle;

final class Pair<A, B> {

    private final A first;
    private final B second;

    Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A a() {
        return first;
    }
}
