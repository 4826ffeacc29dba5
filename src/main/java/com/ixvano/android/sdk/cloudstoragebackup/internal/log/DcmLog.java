/*
 * Wraps android.util.Log at the debug, warning and error levels. Every line gets the tag from
 * tag(), so setting the shared static ownerAP changes the tag of all later SDK log lines.
 * String.valueOf turns a null message into the text "null".
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.log;

import android.util.Log;

/**
 * 概要:SDK内のログ出力クラス. タグは固定で、ownerAP が設定されていれば付加する.
 */
public class DcmLog {
    private static final String TAG = "CSBackup";

    /** 呼出元アプリ (ログ用). */
    public static String ownerAP;

    private static String tag() {
        // With ownerAP set to "app", the tag is "CSBackup:app"; while ownerAP is null it stays
        // "CSBackup".
        return ownerAP == null ? TAG : TAG + ":" + ownerAP;
    }

    public static void debug(String msg) {
        Log.d(tag(), String.valueOf(msg));
    }

    public static void warning(String msg) {
        Log.w(tag(), String.valueOf(msg));
    }

    public static void warning(String msg, Throwable t) {
        Log.w(tag(), String.valueOf(msg), t);
    }

    public static void error(String msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(tag(), String.valueOf(msg), t);
    }
}
