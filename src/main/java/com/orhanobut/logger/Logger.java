package com.orhanobut.logger;

public final class Logger {

    /**
     * One shared instance, created when the class loads and used by every call.
     */
    private static Printer printer = new LoggerPrinter();

    private Logger() {
    }

    public static void d(final String message, final Object... args) {
        Logger.printer.d(message, args);
    }
}
