// Stand-in for walle's pair type (com.meituan.android.walle): what a.c(FileChannel) returns; of its two
// parts the app reads only the first, the APK Signing Block (a()).
package com.meituan.android.walle;

final class Pair<A> {

    private final A first;

    Pair(A first) {
        this.first = first;
    }

    public A a() {
        return first;
    }
}
