/*
 * Reports the network state once as a single handler message. A null context or handler returns -1
 * and sends nothing. Otherwise checkNetwork computes the code and the method returns 0 after
 * sending it.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;

/**
 * バックアップ可否 (通信状態) を確認するクラスです。
 * 結果は what 280, arg1 = 0 / -16 (圏外) / -39 (ローミング中) / -2, arg2 = requestId で通知する。
 */
public class AvailabilityCheckSequence {

    public int verifyBackupAvailability(Context context, Handler handler, int requestId) {
        if (context == null || handler == null) {
            return -1;
        }
        // checkNetwork runs before the message is obtained, so the message is already queued when
        // 0 is returned.
        Message msg = Message.obtain(null, 280, checkNetwork(context), requestId);
        handler.sendMessage(msg);
        return 0;
    }

    /**
     * getActiveNetworkInfo and NetworkInfo are deprecated platform APIs.
     */
    @SuppressWarnings("deprecation")
    private int checkNetwork(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
            // A missing ConnectivityManager, no active network, and a network that is not
            // connected all give -16.
            if (info == null || !info.isConnected()) {
                DcmLog.warning("network not connected");
                return -16;
            }
            // Roaming is checked only after connectivity, so a disconnected roaming network
            // reports -16, not -39.
            if (info.isRoaming()) {
                DcmLog.warning("roaming");
                return -39;
            }
            return 0;
        } catch (SecurityException e) {
            DcmLog.error("network state not readable", e);
            return -2;
        }
    }
}
