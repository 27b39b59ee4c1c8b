package com.orhanobut.logger;

/**
 * Implementations get the message and args exactly as d.a received them.
 */
public interface f {
    void a(final String message, final Object... args);
}
