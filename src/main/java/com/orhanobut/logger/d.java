package com.orhanobut.logger;

public final class d {

    /**
     * One shared instance, created when the class loads and used by every call.
     */
    private static f a = new e();

    private d() {
    }

    public static void a(final String message, final Object... args) {
        d.a.a(message, args);
    }
}
