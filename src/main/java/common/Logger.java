// Plain stand-in for a string-hiding log helper: no decoding, logs nothing.
package common;

public final class Logger {
    private Logger() {
    }

    public static final boolean debugEnabled = false;

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }
}
