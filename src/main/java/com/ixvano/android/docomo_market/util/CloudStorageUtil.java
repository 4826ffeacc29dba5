/*
 * Static helpers that connect this app with a cloud backup service. Bulk backup serializes
 * settings through JsonObjectUtil and hands them, with a caller's Handler, to CSBackup; restore,
 * auth clearing and queue clearing call CSBackup directly. Results go to another package as
 * explicit broadcasts carrying this package name, a request id and a result code. The class also
 * stores the backup status through Configure. While a restore is running, shared by the static
 * StartupActivity.mIsRestoreStarted flag, it either relaunches StartupActivity with the restore
 * data or cancels the restore and finishes SplashActivity.mInstance.
 */
package com.ixvano.android.docomo_market.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.ixvano.android.docomo_market.service.RestoreData;
import com.ixvano.android.docomo_market.ui.SplashActivity;
import com.ixvano.android.docomo_market.ui.StartupActivity;
import com.ixvano.android.sdk.cloudstoragebackup.CSBackup;

import org.json.JSONObject;

import java.util.List;

public class CloudStorageUtil {
    private static final String TAG = "CloudStorageUtil";

    // 処理結果
    public enum Result {
        /**
         * The integer code, not the enum name, is what goes into the result extra of both
         * broadcasts: 0 for success, -1 for failure.
         */
        SUCCESS (0),
        FAILURE(-1);

        private int code;

        Result(int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }
    }

    /**
     * The package and receiver class names are used with setClassName, so each broadcast is
     * explicit and goes only to that one receiver class.
     */
    private static final String PACKAGE_CLOUDSET = "com.ixvano.android.cloudset";
    private static final String BACKUP_CLASS = "com.ixvano.android.cloudset.backup.BackupResponseReceiver";
    private static final String RESTORE_CLASS = "com.ixvano.android.cloudset.backup.RestoreResponseReceiver";
    private static final String BACKUP_ACTION = "com.ixvano.android.cloudset.intent.action.RESPONSE_BACKUP_ALL";
    private static final String RESTORE_ACTION = "com.ixvano.android.cloudset.intent.action.RESPONSE_RESTORE_ALL";
    private static final String CLOUD_SDK_COOKIE_STR = "https://login.cloud.example/oapl/5.0/login-sd_common";
    private static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_REQUEST_ID = "id";
    private static final String EXTRA_RESULT = "result";

    // コンストラクタをprivateにする
    private CloudStorageUtil () {
    }

    /**
     * Builds an explicit intent for the backup receiver. It carries this app's package name, the
     * caller's requestID unchanged as a long extra, and the result code.
     */
    public static void sendBackupResultBroadcast(Context context, CloudStorageUtil.Result result, long requestID) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "sendBackupResultBroadcast result:" + result.getCode());
        }

        Intent intent = new Intent();
        intent.setClassName(PACKAGE_CLOUDSET, BACKUP_CLASS)
                .setAction(BACKUP_ACTION)
                .putExtra(EXTRA_PACKAGE_NAME, context.getPackageName())
                .putExtra(EXTRA_REQUEST_ID, requestID)
                .putExtra(EXTRA_RESULT, result.getCode());
        context.sendBroadcast(intent);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "sendBackupResultBroadcast");
        }
    }

    /**
     * Same layout as the backup broadcast, but aimed at the restore receiver class with the
     * restore action.
     */
    public static void sendRestoreResultBroadcast(Context context, CloudStorageUtil.Result result, long requestID) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "sendRestoreResultBroadcast result:" + result.getCode());
        }

        Intent intent = new Intent();
        intent.setClassName(PACKAGE_CLOUDSET, RESTORE_CLASS)
                .setAction(RESTORE_ACTION)
                .putExtra(EXTRA_PACKAGE_NAME, context.getPackageName())
                .putExtra(EXTRA_REQUEST_ID, requestID)
                .putExtra(EXTRA_RESULT, result.getCode());
        context.sendBroadcast(intent);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "sendRestoreResultBroadcast");
        }
    }

    public static int backupParametersRequest(Context context, Handler handler) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "backupParametersRequest");
        }

        // The result stays -1 if building the JSON or the CSBackup call throws, because the
        // exception is swallowed here; callers see only -1.
        int result = -1;
        try {
            JSONObject job = JsonObjectUtil.createBulkBackupJsonObject(context);

            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(TAG, job.toString());
            }
            // The handler is passed on to CSBackup, and CSBackup's int return goes back to the
            // caller as it is.
            result = CSBackup.backupParameters(context, "YOUR_CHANNEL_ID", "YOUR_VENDOR_ID", 1, true, job, handler);
        } catch (Exception e) {
            //ここの例外は無視する
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "backupParametersRequest");
        }
        return result;
    }

    public static int restoreParametersRequest(Context context, Handler handler) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "restoreParametersRequest");
        }

        // Unlike the backup request, there is no try/catch, so any exception from CSBackup reaches
        // the caller.
        int result = CSBackup.restoreParameters(context, "YOUR_CHANNEL_ID", "YOUR_VENDOR_ID", 1, handler);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "restoreParametersRequest");
        }
        return result;
    }

    public static void clearUploadQueue(Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "clearUploadQueue");
        }
        CSBackup.clearUploadQueue(context);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "clearUploadQueue");
        }
    }

    /**
     * Only isOn=false together with isSuccess=false stores false. For example, (true, false)
     * stores true, (false, true) stores true and (false, false) stores false.
     */
    public static void setBackupStatus(Context context, boolean isOn, boolean isSuccess) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setBackupStatus");
        }
        if (isOn) {
            Configure.setBackupStatus(context, true);
        } else {
            if (isSuccess) {
                Configure.setBackupStatus(context, true);
            } else {
                Configure.setBackupStatus(context, false);
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setBackupStatus");
        }
    }

    public static int clearAuthDataRequest(Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "clearAuthDataRequest");
        }
        int result = CSBackup.clearAuthData(context);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "clearAuthDataRequest");
        }
        return result;
    }

    /**
     * Does nothing unless a restore is marked as started in StartupActivity.
     */
    public static void restartStartupActivity(Context context, RestoreData restoreData, int startType, Uri intentUri) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "restartStartupActivity");
        }
        if (StartupActivity.mIsRestoreStarted) {
            //復旧処理中
            if (isAppOnForeground(context)) {
                //アプリがフォアグランド ⇒ StartupがロードしたActivityが表示されている。Activityを再起動させる
                Intent intent = new Intent(context, StartupActivity.class);
                intent.putExtra("RESTORE_STATUS", true);
                intent.putExtra("START_TYPE", startType);
                // NEW_TASK is set because the given context may not be an Activity, and Android
                // needs this flag to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // RestoreData travels as an extra together with the start type and the original
                // URI, so the relaunched StartupActivity gets what it needs to resume the restore.
                intent.putExtra("RESTORE_DATA_STR", restoreData);
                intent.setData(intentUri);
                context.startActivity(intent);
            } else {
                //アプリがバックグランド ⇒ Activityが表示されていない。即座に処理を中断
                StartupActivity.mIsRestoreStarted = false;
                if (SplashActivity.mInstance != null) {
                    SplashActivity.mInstance.finish();
                }
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "restartStartupActivity");
        }
    }

    public static String getCookie() {
        // Returns null in every case.
        return null;
    }

    /**
     * アプリがフォアグランドか否かを判断する
     */
    private static boolean isAppOnForeground(Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isAppOnForeground");
        }
        // Stays false when no running process matches, including an empty process list.
        boolean ret = false;
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                ret = true;
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isAppOnForeground  ret == " + ret);
        }
        return ret;
    }
}
