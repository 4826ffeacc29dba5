// Plain stand-in for a string-hiding log helper: no decoding, logs nothing.
package util;

public final class Logger {
    private Logger() {
    }

    public static final boolean debugEnabled = false;

    public static void debug(String tag, String msg) {
    }

    public static void enter(String tag, String msg) {
    }

    public static void exit(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }
}
