/*
 * Decides whether an app version change calls for FCM re-registration, then repeats a version
 * check on the IntentService worker thread before handing off. checkVersionUp is the entry point:
 * it starts this service only when the push-confirm flag equals PUSH_CONFIRM_FLG_NOT_INITIAL, at
 * least one of four push settings is 1, FCM is recorded as registered, and Utility.isVersionUp
 * reports true. onHandleIntent then runs handleVersionUp, which compares the stored and current
 * application version codes and, when they differ, requests a backup and starts
 * FcmRegisterForRestoreOrVersionUpService.
 */
package com.ixvano.android.docomo_market.service;

import static com.ixvano.android.docomo_market.util.DcmLog.ENABLE_LOG_DEBUG;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FcmRegisterIntentService extends IntentService {
    private static final String TAG = FcmRegisterIntentService.class.getSimpleName();

    /**
     * VersionUp時のFCM再登録
     *
     * <P>
     * マーケットをバージョンアップした際にFCMの再登録を行う
     *
     * @param context コンテキスト
     */
    public static void checkVersionUp(Context context) {
        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "checkVersionUp()");
        }

        // isPush stays false unless the flag check below passes, so any other flag value skips
        // reading the four settings at all.
        boolean isPush = false;

        int pushConfirmFlag = Configure.getPushConfirmFlag(context);
        if (pushConfirmFlag == Const.PUSH_CONFIRM_FLG_NOT_INITIAL) {
            int morningStatus = Configure.getMorningPushSetting(context);
            int menuUpdateInfoStatus = Configure.getMenuUpdateInfoPushSetting(context);
            int topicsStatus = Configure.getTopicsPushSetting(context);
            int pushStatus = Configure.getPushSetting(context);

            // Any single setting equal to 1 is enough; for example topics = 1 with the other three
            // at 0 still sets isPush, while any value other than 1 counts as off.
            if ((morningStatus == 1) || (menuUpdateInfoStatus == 1)
                    || (topicsStatus == 1) || (pushStatus == 1)) {
                isPush = true;
            }
        }

        // プッシュ表示有効、通知設定ONの場合は、プッシュサービスのバージョンアップ時にIntent Serviceを起動する
        if ((pushConfirmFlag == Const.PUSH_CONFIRM_FLG_NOT_INITIAL) && isPush) {
            // FCM登録済みの場合
            boolean isFcmRegistered = Configure.getFcmRegistered(context);
            // Registration is tested before Utility.isVersionUp, so an install without FCM
            // registration never reaches the version check.
            if (isFcmRegistered) {
                if (Utility.isVersionUp(context)) {
                    // バージョンアップされた場合
                    if (ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "versionUp");
                    }
                    // The explicit intent starts this class, whose work then runs in
                    // onHandleIntent.
                    Intent intent = new Intent(context, FcmRegisterIntentService.class);
                    context.startService(intent);
                }
            }
        }

        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "checkVersionUp()");
        }
    }
    /**
     * コンストラクタ
     */
    public FcmRegisterIntentService() {
        // The name given to super names the worker thread that IntentService creates.
        super(FcmRegisterIntentService.class.getSimpleName());
    }
    /**
     * onHandleIntent
     *
     * @param intent IntentService
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onHandleIntent()");
        }

        // バージョンアップ処理判定
        handleVersionUp();

        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onHandleIntent()");
        }
    }

    /**
     * バージョンアップ処理判定
     */
    private void handleVersionUp() {

        if (ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "handleVersionUp()");
        }

        Context context = getApplicationContext();

        int versionCode = Configure.getApplicationVersion(context);
        int currentVersionCode = Configure.getCurrentApplicationVersion(context);
        // Equal codes mean no version change, so neither service is started.
        if (versionCode == currentVersionCode) {
            if (ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "handleVersionUp() Not VersionUp.");
            }
            return;
        }
        // Backup is requested before the re-registration service is started; both calls only
        // request a start.
        Utility.startBackupAndRestoreService(context, BackupAndRestoreService.TYPE_BACKUP);
        Intent intent = new Intent(context, FcmRegisterForRestoreOrVersionUpService.class);
        context.startService(intent);

        if (ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "handleVersionUp()");
        }
    }

}
