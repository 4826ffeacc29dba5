/*
 * Runs one restore of backed-up settings from cloud storage as a started service. onStartCommand
 * issues the request through CloudStorageUtil and gives it a JsonResultHandler, which later
 * receives the reply as a Message. The handler matches the reply against the id that the request
 * returned and turns a JSON result into RestoreData. It then either writes the settings to
 * Configure directly or passes them on to FcmRegisterForRestoreOrVersionUpService. Failures, and
 * results that need no registration, are reported here with a restore-result broadcast carrying
 * the caller's request id, and the handler stops the service with its start id.
 */
package com.ixvano.android.docomo_market.service;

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
import com.ixvano.android.docomo_market.util.JsonObjectUtil;
import com.ixvano.android.docomo_market.util.NotificationUtil;
import com.ixvano.android.docomo_market.util.Utility;

import org.json.JSONObject;

public class BulkRestoreService extends Service {

    private static final String TAG = "BulkRestoreService";

    /**
     * Application context, set at the start of each onStartCommand and read by the handler when
     * the reply arrives.
     */
    private Context mContext;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onStartCommand()");
        }

        mContext = getApplicationContext();

        // From Android O a service started in the background must go to the foreground promptly,
        // so the common notification is shown before the request is made; onDestroy removes it
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(Const.NOTIFICATION_ID_FOREGROUND, NotificationUtil.createCommonNotification(mContext));
        }

        // Stays 0 when the intent is null or lacks the extra, so every broadcast for this start
        // then carries request id 0.
        long requestId = 0L;
        if (intent != null) {
            requestId = intent.getLongExtra("EXTRA_CLOUD_SETTINGS_REQUEST_ID", 0L);
        }
        JsonResultHandler handler = new JsonResultHandler();
        // The returned int identifies this request, and -1 means it could not be issued; the
        // handler accepts only replies whose arg2 equals this value.
        int result = CloudStorageUtil.restoreParametersRequest(mContext, handler);
        // The handler belongs to the thread running this method, so messages queued to it are
        // handled only after this method returns, and these three ids are in place by then.
        handler.setRequestId(requestId);
        handler.setUniqueId(result);
        handler.setStartId(startId);
        // On -1 the failure is broadcast and the service stops; the handler also ignores every
        // message while its unique id is -1, so no second result can follow.
        if (result == -1) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(TAG, "CSBackup.restoreParameters bad request, result=" + result);
            }
            CloudStorageUtil.sendRestoreResultBroadcast(this, CloudStorageUtil.Result.FAILURE, requestId);
            stopSelf();
        }

        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onStartCommand()");
        }

        // The service is not restarted after its process is killed, and the pending restore is
        // dropped.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onDestroy()");
        }

        super.onDestroy();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification posted by startForeground in
            // onStartCommand.
            stopForeground(true);
        }

        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onDestroy()");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    /**
     * Returns false only when the app version stored in Configure is 0 and all four push-related
     * settings in restoreData are 0. In that case nothing needs registering, so this method
     * broadcasts success itself and copies all seven restored settings into Configure. In every
     * other case it writes nothing and returns true, leaving the settings to the registration
     * service.
     */
    private boolean isStartFcmRegistration(Context context, RestoreData restoreData, long requestId) {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isStartFcmRegistration()");
        }

        boolean isStartFcmRegistration = true;

        if (Configure.getAppVersion(context) == 0
                && restoreData.getPushSetting() == 0
                && restoreData.getMorningPushSetting() == 0
                && restoreData.getTopicsSetting() == 0
                && restoreData.getUpdateInfoSetting() == 0) {

            isStartFcmRegistration = false;
            CloudStorageUtil.sendRestoreResultBroadcast(this, CloudStorageUtil.Result.SUCCESS, requestId);
            Configure.setPushSetting(context, restoreData.getPushSetting());
            Configure.setMorningPushSetting(context, restoreData.getMorningPushSetting());
            Configure.setTopicsPushSetting(context, restoreData.getTopicsSetting());
            Configure.setMenuUpdateInfoPushSetting(context, restoreData.getUpdateInfoSetting());
            Configure.setRoamingSetting(context, restoreData.getRoamingSetting());
            Configure.setFavoriteNotificationFlag(context, restoreData.getFavoriteNotificationFlag());
            Configure.setPlaySetting(context, restoreData.getPlaySetting());
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isStartFcmRegistration()");
        }
        return isStartFcmRegistration;
    }

    /**
     * Hands the restored data to FcmRegisterForRestoreOrVersionUpService together with the type
     * and request id. RestoreData travels as an intent extra, so it has to be Parcelable or
     * Serializable.
     */
    private void startFcmRegistrationService(int serviceType, RestoreData restoreData, long requestId) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startFcmRegistrationService");
        }

        Intent intent = new Intent(getApplicationContext(), FcmRegisterForRestoreOrVersionUpService.class);
        intent.putExtra("EXTRA_CLOUD_SETTINGS_TYPE"
                , serviceType
        );
        intent.putExtra("RESTORE_DATA_STR"
                , restoreData
        );
        intent.putExtra("EXTRA_CLOUD_SETTINGS_REQUEST_ID"
                , requestId
        );
        startService(intent);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startFcmRegistrationService");
        }
    }

    /**
     * Receives the reply for one restore request; onStartCommand sets the three ids right after
     * the request is issued.
     */
    private class JsonResultHandler extends Handler {
        private long mRequestId;
        /**
         * Id returned by restoreParametersRequest; only messages whose arg2 equals it are
         * processed.
         */
        private int  mUniqueId;
        /**
         * Start id of the onStartCommand call that made the request, passed to stopSelf so that
         * only that start is ended.
         */
        private int  mStartId;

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
            int resultCode = msg.arg1;

            if(DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "JsonResultHandler() resultCode = " + resultCode);
            }

            // Example: if the request returned 7, a message with arg2 7 is handled, while one with
            // arg2 3 leads only to the stopSelf call below.
            if(msg.arg2 == mUniqueId && mUniqueId != -1) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.debug(TAG, "JsonResultHandler() mUniqueId ======= " + mUniqueId);
                    DcmLog.debug(TAG, "JsonResultHandler() mRequestId ======= " + mRequestId);
                }

                switch (resultCode) {
                    // Result code 0 means the reply succeeded, and msg.obj holds the JSON that is
                    // converted into RestoreData.
                    case 0 :
                        JSONObject json = (JSONObject) msg.obj;
                        // Any exception while converting or applying the data is reported as a
                        // restore failure instead of leaving the handler.
                        try {
                            RestoreData restoreData = JsonObjectUtil.bulkRestoreJsonObject(json);
                            if (BulkRestoreService.this.isStartFcmRegistration(mContext, restoreData, mRequestId)) {
                                BulkRestoreService.this.startFcmRegistrationService(BackupAndRestoreService.TYPE_RESTORE_FOR_BULK
                                        , restoreData
                                        , mRequestId
                                );
                            }
                        } catch (Exception e) {
                            CloudStorageUtil.sendRestoreResultBroadcast(BulkRestoreService.this, CloudStorageUtil.Result.FAILURE, mRequestId);
                        }
                        break;
                    // -404 is reported as a successful restore without applying anything, and a
                    // backup is started afterwards when the stored app version is non-zero.
                    case -404:
                        CloudStorageUtil.sendRestoreResultBroadcast(BulkRestoreService.this, CloudStorageUtil.Result.SUCCESS, mRequestId);
                        if (Configure.getAppVersion(mContext) != 0){
                            Utility.startBackupAndRestoreService(mContext, BackupAndRestoreService.TYPE_BACKUP);
                        }
                        break;
                    // Every other code is reported as a failure and is only logged with its value.
                    default:
                        CloudStorageUtil.sendRestoreResultBroadcast(BulkRestoreService.this, CloudStorageUtil.Result.FAILURE, mRequestId);
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.debug(TAG, "restore error code : " + resultCode);
                        }
                }
            }
            if(DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "JsonResultHandler()");
            }

            // Reached for every message, matching or not; stopping with this start's id leaves the
            // service running if a newer start arrived.
            BulkRestoreService.this.stopSelf(mStartId);
        }
    }

}
