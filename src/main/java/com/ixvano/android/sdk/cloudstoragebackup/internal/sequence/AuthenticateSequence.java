/*
 * Starts authentication through CommunicateEntity and answers on the handler, not by return value.
 * A null context or handler returns -1 and sends nothing. Otherwise the method returns 0 at once
 * and the result arrives later as a handler message.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.communicate.CommunicateEntity;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;

/**
 * 認証処理を行うクラスです。クラウドストレージサーバからアクセストークンを取得し
 * DataManager.sAccessToken に設定する。結果は what 218, arg1 = 0 / -40 (利用者変更) /
 * -17 (接続不可) / -18 (タイムアウト) などのエラー, arg2 = requestId で通知する。
 */
public class AuthenticateSequence {

    public int authenticate(Context context, int requestId, Handler handler) {
        if (context == null || handler == null) {
            return -1;
        }
        if (!new CommunicateEntity().startAuthenticate(context, handler, requestId)) {
            DcmLog.error("Service run error.");
            // If the service cannot be started, the caller still gets its 218 reply, with arg1 -2
            // and the same requestId, so it is never left waiting.
            handler.sendMessage(Message.obtain(null, 218, -2, requestId));
        }
        return 0;
    }
}
