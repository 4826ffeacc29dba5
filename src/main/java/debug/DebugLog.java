// Plain stand-in for a string-hiding log helper: no decoding, logs nothing.
package debug;

public final class DebugLog {
    private DebugLog() {
    }

    public static final boolean enabled = false;

    public static void enter(String tag, String msg) {
    }

    public static void exit(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void trace(String tag, String msg) {
    }

    public static void value(String tag, String msg) {
    }
}
