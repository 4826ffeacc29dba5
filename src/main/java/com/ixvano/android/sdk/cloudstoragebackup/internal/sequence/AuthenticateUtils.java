/*
 * Each step replies on the caller's handler with its own what code, carrying 0 in arg1. The helper
 * drives the steps by reacting to those replies. Only getAuthStatus checks its arguments.
 * registService and getAuthToken call handler.sendMessage directly, so they need a non-null
 * handler.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.communicate.CommunicateEntity;
import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;

/**
 * 再認証の各段階 (ReAuthenticateHelper から順に呼ばれる)。アカウントはクラウドストレージサーバが
 * 管理し、端末側に登録すべきサービスはないため、状態確認 (239) と登録 (247) は常に成功を返す。
 * トークン取得 (260) で拒否されたトークンを破棄し、authenticateByDAccount (218) でサーバから
 * 新しいトークンを取得する。
 */
public class AuthenticateUtils {

    /** 認証状態を確認する. 応答 what 239. 開始できた場合 true. */
    public static boolean getAuthStatus(Context context, Handler handler) {
        if (context == null || handler == null) {
            return false;
        }
        // The reply is posted to the handler's queue, so it is handled only after this method has
        // returned true.
        handler.sendMessage(Message.obtain(null, 239, 0, 0));
        return true;
    }

    /** サービスを登録する. 応答 what 247. */
    public static void registService(Context context, Handler handler) {
        // context is unused; the reply carries 0 in both arguments.
        handler.sendMessage(Message.obtain(null, 247, 0, 0));
    }

    /** 拒否されたアクセストークンを破棄して取得の準備をする. 応答 what 260. */
    public static void getAuthToken(Context context, int requestId, Handler handler) {
        // The token is shared static state. Every reader of DataManager.sAccessToken sees it empty
        // until authentication stores a new one.
        DataManager.sAccessToken = "";
        // arg2 carries requestId so the helper can match this reply to its request.
        handler.sendMessage(Message.obtain(null, 260, 0, requestId));
    }

    /** サーバから新しいアクセストークンを取得する. 応答 what 218. */
    public static void authenticateByDAccount(Context context, Handler handler, int requestId) {
        // This is the same start-and-fallback step as AuthenticateSequence.authenticate, without
        // its null checks or return code.
        if (!new CommunicateEntity().startAuthenticate(context, handler, requestId)) {
            DcmLog.error("Service run error.");
            handler.sendMessage(Message.obtain(null, 218, -2, requestId));
        }
    }
}
