/*
 * Runs a settings backup for a bulk request and reports the outcome with a broadcast tagged with
 * the caller's request id. onStartCommand either reports success at once, when Configure's app
 * version is 0, or sends the backup request. JsonResultHandler holds the request id, the backup
 * request id and the start id. When its result arrives it broadcasts success or failure, records
 * the backup status, and stops that start.
 */
package com.ixvano.android.docomo_market.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.annotation.Nullable;

import com.ixvano.android.docomo_market.util.CloudStorageUtil;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.NotificationUtil;

/**
 * バルクBackup API実行サービスクラス
 *
 */
public class BulkBackupService extends Service {

    private static final String TAG = "BulkBackupService";

    private Context mContext = null;

    public BulkBackupService() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.enter(TAG, "onStartCommand()");
        }

        mContext = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationUtil.createCommonNotification(mContext);
            startForeground(Const.NOTIFICATION_ID_FOREGROUND, notification);
        }
        // The caller's request id defaults to 0 when the intent or the extra is missing, and it is
        // echoed back in every result broadcast.
        long requestId = 0L;

        if (intent != null) {
            requestId = intent.getLongExtra("EXTRA_CLOUD_SETTINGS_REQUEST_ID", 0L);
        }

        // With an app version of 0 no backup request is sent; success is broadcast right away and
        // the service stops.
        if (Configure.getAppVersion(mContext) != 0){
            JsonResultHandler handler = new JsonResultHandler();
            // backupParametersRequest returns -1 on rejection; otherwise it returns an id that the
            // handler later compares with msg.arg2.
            int result = CloudStorageUtil.backupParametersRequest(mContext, handler);
            handler.setRequestId(requestId);
            handler.setUniqueId(result);
            handler.setStartId(startId);
            if (result == -1) {
                if( DcmLog.ENABLE_LOG_DEBUG ) {
                    DcmLog.debug(TAG, "CSBackup.backupParametersRequest bad request, result=" + result);
                }
                // A rejected request is reported as a failure at once, with status and queue
                // handling that match a failed result.
                CloudStorageUtil.sendBackupResultBroadcast(this, CloudStorageUtil.Result.FAILURE, requestId);
                CloudStorageUtil.setBackupStatus(mContext, false, false);
                // キューの削除
                CloudStorageUtil.clearUploadQueue(mContext);
                stopSelf();
            }

        } else {
            CloudStorageUtil.sendBackupResultBroadcast(this, CloudStorageUtil.Result.SUCCESS, requestId);
            stopSelf();
        }
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.exit(TAG, "onStartCommand()");
        }
        return START_NOT_STICKY;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * サービス終了時の処理を行います。
     *
     */
    @Override
    public void onDestroy() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onDestroy()");
        }
        super.onDestroy();
        // stopForeground(true) also removes the foreground notification posted in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onDestroy()");
        }
    }

    /**
     * Created with the no-argument Handler constructor on the thread running onStartCommand, so
     * messages are handled on that thread's looper.
     */
    private class JsonResultHandler extends Handler {
        private long mRequestId;
        private int mUniqueId;
        private int mStartId;

        private void setStartId(int startId) {
            mStartId = startId;
        }

        private void setRequestId(long requestId) {
            mRequestId = requestId;
        }

        private void setUniqueId(int uniqueId) {
            mUniqueId = uniqueId;
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the result code (0 means success), and arg2 carries the id of the
            // request the result belongs to.
            int resultCode = msg.arg1;
            if( DcmLog.ENABLE_LOG_DEBUG ) {
                DcmLog.enter(TAG, "JsonResultHandler() resultCode = " + resultCode);
            }

            boolean match = (mUniqueId == msg.arg2);

            // Results for any other request id, or for a rejected request (-1), are ignored, but
            // this start is still stopped below.
            if( match && mUniqueId != -1) {
                if( DcmLog.ENABLE_LOG_DEBUG ) {
                    DcmLog.debug(TAG, "JsonResultHandler() mUniqueId ======= " + mUniqueId);
                    DcmLog.debug(TAG, "JsonResultHandler() mRequestId ======= " + mRequestId);
                }
                if (resultCode == 0) {
                    CloudStorageUtil.sendBackupResultBroadcast(BulkBackupService.this, CloudStorageUtil.Result.SUCCESS, mRequestId);
                    CloudStorageUtil.setBackupStatus(mContext, true, false);
                } else {
                    CloudStorageUtil.sendBackupResultBroadcast(BulkBackupService.this, CloudStorageUtil.Result.FAILURE, mRequestId);
                    CloudStorageUtil.setBackupStatus(mContext, false, false);
                    // キューの削除
                    CloudStorageUtil.clearUploadQueue(mContext);
                }
            }
            if( DcmLog.ENABLE_LOG_DEBUG ) {
                DcmLog.exit(TAG, "JsonResultHandler()");
            }
            // Stopping with this start's id leaves the service running if a newer start arrived.
            stopSelf(mStartId);
        }
    }
}
