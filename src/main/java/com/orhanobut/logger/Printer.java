package com.orhanobut.logger;

/**
 * Implementations get the message and args exactly as Logger.d received them.
 */
public interface Printer {
    void d(final String message, final Object... args);
}
