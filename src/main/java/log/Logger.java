// Plain stand-in for a string-hiding log helper: no decoding, logs nothing.
package log;

/**
 * Every method has an empty body. Calls produce no output, but callers still build their argument
 * strings.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * The three flags are compile-time constant false, so javac drops code guarded by them in
     * classes compiled against this one.
     */
    public static final boolean DEBUG = false;
    public static final boolean debugEnabled = false;
    public static final boolean enabled = false;

    public static void debug(String tag, String msg) {
    }

    public static void end(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void start(String tag, String msg) {
    }

    public static void trace(String tag, String msg) {
    }

    public static void verbose(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }
}
