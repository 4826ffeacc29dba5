// Plain stand-in for a string-hiding log helper: no decoding, logs nothing.
package logging;

/**
 * The private constructor and static members make the class usable only through its static
 * methods. No method body does anything.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * These flags are constant false, so any logging guarded by them is left out when callers are
     * compiled.
     */
    public static final boolean DEBUG = false;
    public static final boolean debugEnabled = false;
    public static final boolean enabled = false;

    /**
     * begin/end, enter/exit and logStart/logEnd look like pairs, but the bodies are empty, so no
     * call order has to be kept.
     */
    public static void begin(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void end(String tag, String msg) {
    }

    public static void enter(String tag, String msg) {
    }

    /**
     * error and warn also discard their message, so no failure text reaches the device log through
     * this class.
     */
    public static void error(String tag, String msg) {
    }

    public static void exit(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void log(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logEnd(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logStart(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg) {
    }

    public static void trace(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }
}
