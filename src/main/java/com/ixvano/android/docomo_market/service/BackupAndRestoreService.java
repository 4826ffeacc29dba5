/*
 * Runs cloud backup and restore requests for app settings as a started Service and stops itself
 * once a result arrives. onStartCommand reads the request type (plus the start type and deep-link
 * Uri for an initial-startup restore) and passes them to doBackupOrRestoreParameters. That method
 * sends the request through CloudStorageUtil with a result-handler inner class. The handler later
 * records backup status, starts FCM registration, or relaunches the startup activity. Each handler
 * keeps the start id that was current when it was created, so it stops only that start.
 */
package com.ixvano.android.docomo_market.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.annotation.Nullable;

import com.ixvano.android.docomo_market.ui.StartupActivity;
import com.ixvano.android.docomo_market.util.CloudStorageResultHandler;
import com.ixvano.android.docomo_market.util.CloudStorageUtil;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.JsonObjectUtil;
import com.ixvano.android.docomo_market.util.NotificationUtil;
import com.ixvano.android.docomo_market.util.Utility;

import org.json.JSONObject;

/**
 * Backup、Restore API実行サービスクラス
 *
 */
public class BackupAndRestoreService extends Service {

    private static final String TAG = "BackupAndRestoreService";

    private Context mContext = null;
    /**
     * The id of the start being handled. Each result handler keeps the one it was made for and
     * stops with it, so an earlier start's result leaves the service running for a newer one.
     */
    private int mLatestStartId;

    /**
     * Request types read from the EXTRA_CLOUD_SETTINGS_TYPE extra. TYPE_NONE is the default when
     * the extra or the intent is missing. TYPE_RESTORE_FOR_BULK has no case in
     * doBackupOrRestoreParameters, so it sends no request from this service.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_BACKUP = 1;
    public static final int TYPE_BACKUP_RETRY = 2;
    public static final int TYPE_RESTORE_INITIAL_START_UP = 3;
    public static final int TYPE_RESTORE_FOR_ID_CHANGED = 4;
    public static final int TYPE_RESTORE_FOR_BULK = 5;

    public BackupAndRestoreService() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onStartCommand()");
        }

        // The application context is kept in a field because the result handlers and the timeout
        // runnable read it after this call returns.
        mContext = getApplicationContext();
        // On Android O and later the service runs in the foreground with the shared notification;
        // onDestroy removes that notification again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationUtil.createCommonNotification(mContext);
            startForeground(Const.NOTIFICATION_ID_FOREGROUND, notification);
        }
        int type = TYPE_NONE;
        int startType = TYPE_NONE;
        Uri data = null;
        // A null intent leaves type at TYPE_NONE, so no request is sent for this start.
        if (intent != null) {
            type = intent.getIntExtra("EXTRA_CLOUD_SETTINGS_TYPE", TYPE_NONE);
            if (type == TYPE_RESTORE_INITIAL_START_UP) {
                // The start type (default 1) and the deep-link data are read only for an
                // initial-startup restore; every other type passes TYPE_NONE and null.
                startType = intent.getIntExtra("START_TYPE", 1);
                data = intent.getData();
            }
        }
        // This must be stored before dispatching, because the handlers built in
        // doBackupOrRestoreParameters copy mLatestStartId into their mStartId field when they are
        // constructed.
        mLatestStartId = startId;
        if (type != TYPE_NONE) {
            doBackupOrRestoreParameters(type, startType, data);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onStartCommand()");
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it until
        // another start request arrives.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onDestroy()");
        }
    }

    /**
     * Backup、Restore処理を行います。
     *
     * @param type Backup、Restore処理の種別
     * @param startType アプリ起動時の起動種別
     * @param data アプリ起動時のDeepLinkデータ
     */
    public void doBackupOrRestoreParameters(int type, int startType, Uri data) {
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.enter(TAG, "doBackupOrRestoreParameters");
        }

        switch (type) {
            case TYPE_BACKUP:// Backup
            case TYPE_BACKUP_RETRY:// Backupリトライ
                BackupResultHandler handler = new BackupResultHandler();
                // backupParametersRequest returns -1 when the request is rejected, and otherwise
                // an id; the actual result arrives later through handler.handleMessage.
                int requestId = CloudStorageUtil.backupParametersRequest(mContext, handler);
                // The type is stored on the handler so it can later tell a retry apart from a
                // first backup when it records the backup status.
                handler.setType(type);
                handler.setId(requestId);
                if (requestId == -1) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.debug(TAG, "CSBackup.doBackupOrRestoreParameters bad request, requestId = " + requestId);
                    }
                    boolean isRetry = false;
                    if (type == TYPE_BACKUP_RETRY) {
                        isRetry = true;
                    }
                    // On a rejected backup request the failure is recorded right away, and the
                    // upload queue is cleared, just as a failed result would do.
                    CloudStorageUtil.setBackupStatus(mContext, false, isRetry);
                    // キューの削除
                    CloudStorageUtil.clearUploadQueue(mContext);
                    // stopSelf() with no id stops the service whatever later start requests are
                    // pending.
                    stopSelf();
                }
                break;

            case TYPE_RESTORE_INITIAL_START_UP:// Initial StartUp Restore
                // Restore (Initial StartUp)
                final RestoreForInitialStartResultHandler handlerInitialStart = new RestoreForInitialStartResultHandler();
                int requestIdInitialStart = CloudStorageUtil.restoreParametersRequest(mContext, handlerInitialStart);
                if (requestIdInitialStart == -1) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.debug(TAG, "CSBackup.doBackupOrRestoreParameters bad request, requestId = " + requestIdInitialStart);
                    }
                    // If the restore request cannot be sent, the startup activity is relaunched
                    // with no restored data so that app startup still continues.
                    CloudStorageUtil.restartStartupActivity(mContext, null, startType, data);
                    stopSelf();
                } else {
                    // The timeout Handler uses the calling thread's looper. After 10000 ms (10
                    // seconds) it relaunches the startup activity with no data and stops the
                    // service, unless the result handler has already removed this callback.
                    Handler timeOutHandler = new Handler();
                    timeOutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if( DcmLog.ENABLE_LOG_DEBUG ) {
                                DcmLog.debug(TAG, "CSBackup.doBackupOrRestoreParameters restore timeup");
                            }
                            CloudStorageUtil.restartStartupActivity(mContext, null, startType, data);
                            stopSelf();
                        }
                    }, 10000L);
                    // The handler keeps the timeout handler so it can cancel the pending timeout
                    // when a result arrives first.
                    handlerInitialStart.setTimeOutHandler(timeOutHandler);
                    handlerInitialStart.setStartType(startType);
                    handlerInitialStart.setData(data);
                    handlerInitialStart.setId(requestIdInitialStart);
                }
                break;

            case TYPE_RESTORE_FOR_ID_CHANGED:// ID Changed Restore
                // Restore (ID Changed)
                RestoreForIDChangedResultHandler handlerIdChanged = new RestoreForIDChangedResultHandler();
                int requestIdIdChanged = CloudStorageUtil.restoreParametersRequest(mContext, handlerIdChanged);
                handlerIdChanged.setId(requestIdIdChanged);
                if (requestIdIdChanged == -1) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.debug(TAG, "CSBackup.doBackupOrRestoreParameters bad request, requestId = " + requestIdIdChanged);
                    }
                    // A failed ID-changed restore request just stops the service; nothing is
                    // relaunched.
                    stopSelf();
                }
                break;

            default:
                break;
        }
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.exit(TAG, "doBackupOrRestoreParameters");
        }
    }

    /**
     * Backup実行のResultHandler
     *
     */
    private class BackupResultHandler extends CloudStorageResultHandler {
        /**
         * The field initializer runs at construction, so it captures the start id of the
         * onStartCommand call that created this handler, even if later starts change
         * mLatestStartId.
         */
        private final int mStartId = mLatestStartId;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if( DcmLog.ENABLE_LOG_DEBUG ) {
                DcmLog.enter(TAG, "BackupResultHandler handleMessage");
            }

            // These values are read through the base class after super.handleMessage has run on
            // the message.
            int resultCode = getResultCode();
            boolean isContinue = getIsContinue();
            int type = getType();
            // When getIsContinue() is false, no status is recorded, but the service still stops
            // this start below.
            if (isContinue) {
                boolean isRetry = false;
                if (type == TYPE_BACKUP_RETRY) {
                    isRetry = true;
                }
                // A result code of 0 records success; any other code records failure and also
                // clears the upload queue.
                if (resultCode == 0) {
                    // onResultReceived
                    CloudStorageUtil.setBackupStatus(mContext, true, isRetry);
                } else {
                    // onError
                    CloudStorageUtil.setBackupStatus(mContext, false, isRetry);
                    // キューの削除
                    CloudStorageUtil.clearUploadQueue(mContext);
                }
            }
            if( DcmLog.ENABLE_LOG_DEBUG ) {
                DcmLog.exit(TAG, "BackupResultHandler handleMessage");
            }
            stopSelf(mStartId);
        }
    }

    /**
     * Restore実行（ID Changed）のResultHandler
     *
     */
    private class RestoreForIDChangedResultHandler extends CloudStorageResultHandler {
        private final int mStartId = mLatestStartId;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if( DcmLog.ENABLE_LOG_DEBUG ) {
                DcmLog.enter(TAG, "RestoreForIDChangedResultHandler handleMessage");
            }

            int resultCode = getResultCode();
            boolean isContinue = getIsContinue();
            if (isContinue) {
                if (resultCode == 0) {
                    // onResultReceived
                    RestoreData restoreData = getRestoreData((JSONObject) msg.obj);
                    if( needFcmRegisterAfterRestoreForDAccountChange(mContext, restoreData) ) {
                        startFcmRegistrationService(BackupAndRestoreService.TYPE_RESTORE_FOR_ID_CHANGED, restoreData, -1, null);
                    }
                } else if (resultCode == -404) {
                    //取得失敗（Not Found エラー）
                    if(Configure.getAppVersion(mContext) != 0) {
                        Utility.startBackupAndRestoreService(mContext, BackupAndRestoreService.TYPE_BACKUP);
                    }
                }
            }
            if( DcmLog.ENABLE_LOG_DEBUG ) {
                DcmLog.exit(TAG, "RestoreForIDChangedResultHandler handleMessage");
            }
            stopSelf(mStartId);
        }
    }

    /**
     * Restore実行（Initial StartUp）のResultHandler
     *
     */
    private class RestoreForInitialStartResultHandler extends CloudStorageResultHandler {
        private final int mStartId = mLatestStartId;

        private int mStartType;
        private Uri mData;
        private Handler mTimeOutHandler;

        private RestoreForInitialStartResultHandler() {
        }

        private void setStartType(int startType) {
            mStartType = startType;
        }

        private void setData(Uri data) {
            mData = data;
        }

        private void setTimeOutHandler(Handler timeOutHandler) {
            mTimeOutHandler = timeOutHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if( DcmLog.ENABLE_LOG_DEBUG ) {
                DcmLog.enter(TAG, "RestoreForInitialStartResultHandler handleMessage");
            }

            int resultCode = getResultCode();
            boolean isContinue = getIsContinue();
            if (isContinue) {
                // Cancelling the timeout stops it from relaunching the startup activity a second
                // time. Clearing the field means a later message does not touch the timeout again.
                if (mTimeOutHandler != null) {
                    mTimeOutHandler.removeCallbacksAndMessages(null);
                    mTimeOutHandler = null;
                }
                if (resultCode == 0) {
                    // onResultReceived
                    RestoreData restoreData = getRestoreData((JSONObject) msg.obj);
                    // The activity is relaunched or FCM registration is started only when
                    // StartupActivity.mIsRestoreStarted is set; otherwise this start simply stops.
                    if( StartupActivity.mIsRestoreStarted ) {
                        if( needFcmRegisterAfterRestore(restoreData) ) {
                            // The FCM registration service receives the start type and the
                            // deep-link data so it can carry on the startup relaunch. Without
                            // registration, the activity is relaunched here directly with the
                            // restored data.
                            startFcmRegistrationService(BackupAndRestoreService.TYPE_RESTORE_INITIAL_START_UP, restoreData, mStartType, mData);
                        } else {
                            CloudStorageUtil.restartStartupActivity(mContext, restoreData, mStartType, mData);
                        }
                    }

                } else {
                    // Any non-zero result relaunches the startup activity without restored data.
                    CloudStorageUtil.restartStartupActivity(mContext, null, mStartType, mData);
                }
            }
            if( DcmLog.ENABLE_LOG_DEBUG ) {
                DcmLog.exit(TAG, "RestoreForInitialStartResultHandler handleMessage");
            }
            stopSelf(mStartId);
        }
    }

    /**
     * Turns the restore response into RestoreData with JsonObjectUtil.bulkRestoreJsonObject. The
     * raw JSON is logged before parsing.
     */
    private RestoreData getRestoreData(JSONObject msg) {
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.enter(TAG, "getRestoreData");
        }
        RestoreData restoreData = null;
        String jsonStr = msg.toString();
        DcmLog.debug(TAG, "restore finish jsonStr ======= " + jsonStr);
        try {
            // Any exception from parsing is caught and logged, so the method returns null instead
            // of throwing.
            restoreData = JsonObjectUtil.bulkRestoreJsonObject(msg);
        } catch (Exception e) {
            if( DcmLog.ENABLE_LOG_DEBUG ) {
                DcmLog.debug(TAG, "RestoreResultHandler JsonObjectUtil error ");
            }
        }
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.exit(TAG, "getRestoreData");
        }
        return restoreData;
    }

    /**
     * Starts FcmRegisterForRestoreOrVersionUpService, passing the restore type and the RestoreData
     * under RESTORE_DATA_STR.
     */
    private void startFcmRegistrationService(int type, RestoreData restoreData, int startType, Uri data) {
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.enter(TAG, "startFcmRegistrationService");
        }
        Intent fcmIntent = new Intent(getApplicationContext(), FcmRegisterForRestoreOrVersionUpService.class);
        fcmIntent.putExtra("EXTRA_CLOUD_SETTINGS_TYPE", type);
        fcmIntent.putExtra("RESTORE_DATA_STR", restoreData);
        // Only an initial-startup restore passes the deep-link Uri and the start type, which the
        // FCM service needs in order to continue startup.
        if(type == TYPE_RESTORE_INITIAL_START_UP){
            fcmIntent.setData(data);
            fcmIntent.putExtra("START_TYPE", startType);
        }
        startService(fcmIntent);
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.exit(TAG, "startFcmRegistrationService");
        }
    }

    /**
     * Returns false when there is no data, when the restored app version is below 1, or when all
     * four notification settings are 0. Example: version 3 with push 0, morning 0, topics 1 and
     * update 0 returns true.
     */
    private boolean needFcmRegisterAfterRestore(RestoreData restoreData) {
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.enter(TAG, "needFcmRegisterAfterRestore");
        }
        boolean ret = true;
        if( restoreData == null || restoreData.getAppVersion() < 1 || (
                restoreData.getPushSetting() == 0 &&
                        restoreData.getMorningPushSetting() == 0 &&
                        restoreData.getTopicsSetting() == 0 &&
                        restoreData.getUpdateInfoSetting() == 0)) {
            // 復元データがない、または通知設定がすべてオフのときは登録しない
            ret = false;
        }

        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.exit(TAG, "needFcmRegisterAfterRestore ret === " + ret);
        }
        return ret;
    }

    /**
     * Returns true when restoreData is non-null and either the local Configure app version is
     * non-zero or any of the four restored notification settings is non-zero. For example, local
     * version 0 with all four settings at 0 copies seven restored settings into Configure and
     * returns false. Null data returns false and writes nothing.
     */
    private boolean needFcmRegisterAfterRestoreForDAccountChange(Context context, RestoreData restoreData) {
        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.enter(TAG, "needFcmRegisterAfterRestoreForDAccountChange()");
        }
        boolean ret = false;
        if(restoreData != null) {
            if (Configure.getAppVersion(context) != 0 || (
                    restoreData.getPushSetting() != 0 ||
                            restoreData.getMorningPushSetting() != 0 ||
                            restoreData.getTopicsSetting() != 0 ||
                            restoreData.getUpdateInfoSetting() != 0)) {
                ret = true;
            } else {
                // The settings are written locally only on this path; when true is returned they
                // are left for the FCM registration service to handle.
                Configure.setPushSetting(context, restoreData.getPushSetting());
                Configure.setMorningPushSetting(context, restoreData.getMorningPushSetting());
                Configure.setTopicsPushSetting(context, restoreData.getTopicsSetting());
                Configure.setMenuUpdateInfoPushSetting(context, restoreData.getUpdateInfoSetting());
                Configure.setRoamingSetting(context, restoreData.getRoamingSetting());
                Configure.setFavoriteNotificationFlag(context, restoreData.getFavoriteNotificationFlag());
                Configure.setPlaySetting(context, restoreData.getPlaySetting());
            }
        }
        // 上記は restoreData != null のとき

        if( DcmLog.ENABLE_LOG_DEBUG ) {
            DcmLog.exit(TAG, "needFcmRegisterAfterRestoreForDAccountChange ret === " + ret);
        }
        return ret;
    }
}
