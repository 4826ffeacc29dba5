package com.ixvano.android.docomo_market.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.ixvano.android.docomo_market.util.CloudStorageUtil;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.NotificationUtil;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * Requests clearing of the auth data, starts the restore for the new account and stops itself in
 * the same call. It is marked foreground only for that short span on Android O and later.
 */
public class DAccountChangeService extends Service {

    private static final String TAG = "DAccountChangeService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "onStartCommand()");
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Required on Android O and later for a service started in the background. This uses
            // the same notification id 4 as CeilingMessageService.
            startForeground(Const.NOTIFICATION_ID_FOREGROUND, NotificationUtil.createCommonNotification(getApplicationContext()));
        }

        //Request clearing of the auth data
        CloudStorageUtil.clearAuthDataRequest(getApplicationContext());
        // Fetch the new account's settings.
        Utility.startBackupAndRestoreService(getApplicationContext(), BackupAndRestoreService.TYPE_RESTORE_FOR_ID_CHANGED);

        stopSelf();
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.exit(TAG, "onStartCommand()");
        }
        return (Service.START_NOT_STICKY);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "onDestroy()");
        }
        super.onDestroy();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Removes the notification that startForeground posted.
            stopForeground(true);
        }
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.exit(TAG, "onDestroy()");
        }
    }
}
