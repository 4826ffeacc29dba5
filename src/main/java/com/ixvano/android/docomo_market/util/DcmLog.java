/*
 * Wraps android.util.Log behind one compile-time switch. enter, exit, trace, debug and warning
 * emit only when ENABLE_LOG_DEBUG is true, while both error overloads always log. Callers also
 * test the flag themselves, so message strings are not built while it is off. trace, debug,
 * warning and error pass msg through String.valueOf, so a null message prints as the text null.
 */
package com.ixvano.android.docomo_market.util;

import android.util.Log;

/**
 * 概要:アプリ共通のログ出力クラス.
 * デバッグ用のログは ENABLE_LOG_DEBUG が true のときだけ出力し、エラーログは常に出力する.
 */
public class DcmLog {
    /** デバッグログ出力フラグ. */
    public static final boolean ENABLE_LOG_DEBUG = false;

    public static void enter(String tag, String msg) {
        if (ENABLE_LOG_DEBUG) {
            Log.d(tag, "[enter] " + msg);
        }
    }

    public static void exit(String tag, String msg) {
        if (ENABLE_LOG_DEBUG) {
            Log.d(tag, "[exit] " + msg);
        }
    }

    public static void trace(String tag, String msg) {
        if (ENABLE_LOG_DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (ENABLE_LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warning(String tag, String msg) {
        if (ENABLE_LOG_DEBUG) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
