/*
 * Routes launches of the app (launcher icon, URL scheme, notification tap or restore result) to a
 * target screen, then finishes without showing anything itself. onCreate first drops forced-finish
 * intents and works out a start type. It then either applies a delivered restore result or, on a
 * first start, shows the splash screen, starts the restore service and returns. A later launch
 * carrying RESTORE_STATUS closes the splash screen, saves the restored settings and continues into
 * the normal routing. The static mIsRestoreStarted flag is shared across launches and keeps a
 * second launch during the restore from starting another one.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.ixvano.android.docomo_market.service.APLRegistrationService;
import com.ixvano.android.docomo_market.service.BackupAndRestoreService;
import com.ixvano.android.docomo_market.service.FcmRegisterIntentService;
import com.ixvano.android.docomo_market.service.RestoreData;
import com.ixvano.android.docomo_market.service.StorageEntity;
import com.ixvano.android.docomo_market.service.WithBrwWorker;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * 概要:起動Activity (ランチャー、URLスキーム、通知、再起動の入口).
 * 起動時のフラグとIntentから遷移先を振り分け、自身は画面を持たずに終了する.
 * 初回起動はクラウドからの設定復元 (SplashActivity表示中) の後、利用規約画面 (LicenseActivity) へ進む.
 */
public class StartupActivity extends Activity {
    private static final String TAG = "StartupActivity";

    /** 初回起動のリストア処理中フラグ. */
    public static boolean mIsRestoreStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreate()");
        }
        Intent intent = getIntent();
        if (intent.getBooleanExtra(Const.INTENT_FORCE_FINISH, false)) {
            finish();
            return;
        }
        // An explicit START_TYPE extra wins, which lets the restore flow carry the original type
        // through; otherwise the type is derived from the intent. getStartType is evaluated either
        // way, as the default argument.
        int startType = intent.getIntExtra(Const.START_TYPE, getStartType(intent));
        // The flag is cleared so a later first start can begin a new restore. The splash screen is
        // closed if it is still alive, and the result's data is applied before the first-start
        // check below.
        if (intent.getBooleanExtra(Const.RESTORE_STATUS, false)) {
            // リストア完了 (またはタイムアウト)
            mIsRestoreStarted = false;
            if (SplashActivity.mInstance != null) {
                SplashActivity.mInstance.finish();
            }
            applyRestoreData((RestoreData) intent.getSerializableExtra(Const.RESTORE_DATA_STR));
        } else if (!isFirstStartDone()) {
            // A repeated first-start launch while a restore is running only finishes. The URI is
            // handed to the service together with the start type.
            if (!mIsRestoreStarted) {
                startRestore(startType, intent.getData());
            }
            finish();
            return;
        }

        // This is re-evaluated rather than cached, because applyRestoreData may just have set both
        // first-start flags.
        if (isFirstStartDone()) {
            // 初回起動済み: 失敗したAPL登録・バックアップの再試行、10日毎の再登録、バージョンアップ時の再登録
            startService(new Intent(this, APLRegistrationService.class));
            FcmRegisterIntentService.checkVersionUp(this);
        }

        // This is still true after a restore result that carried no usable data. For example, a
        // null RestoreData leaves the flags unset, so the user goes to the license screen with the
        // original start type.
        if (!isFirstStartDone()) {
            startLicense(startType);
        } else if (intent.getBooleanExtra(Const.INTENT_SHOW_DIALOG, false)) {
            // PushDialogActivity reads the push under hidden extra keys (README), so nothing is relayed to it.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "push dialog request");
            }
        } else if (intent.getBooleanExtra(Const.INTENT_SHOW_NOTIFICATION, false)) {
            startFromNotification(intent);
        } else {
            startTarget(startType);
        }
        // Every path through onCreate ends in finish(), because this activity only dispatches.
        finish();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreate()");
        }
    }

    /**
     * 概要:初回起動 (利用規約同意、プッシュ受信確認) が済んでいるかを返す.
     */
    private boolean isFirstStartDone() {
        // Both conditions must hold: the initial-startup flag has left its default, and the
        // push-confirm flag is in its not-initial state. applyRestoreData sets both at once.
        return Configure.getInitialStartupFlag(this) != Const.INITIAL_STARTUP_FLG_DEFAULT
                && Configure.getPushConfirmFlag(this) == Const.PUSH_CONFIRM_FLG_NOT_INITIAL;
    }

    /**
     * 概要:起動Intentから起動種別を返す.
     */
    private static int getStartType(Intent intent) {
        // The checks run in a fixed order and the first match wins. An intent matching none of
        // them, such as a plain launcher intent, gets START_WITH_LUNCH_ICON.
        if (Utility.isUrlSchemeCard(intent)) {
            return Const.START_URL_SCHEME_CARD;
        } else if (Utility.isUrlSchemeWithbrw(intent)) {
            return Const.START_URL_SCHEME_WITH_BRW;
        } else if (Utility.isUrlSchemeSettings(intent)) {
            return Const.START_URL_SCHEME_SETTINGS;
        } else if (Utility.isUrlSchemePushSettings(intent)) {
            return Const.START_URL_SCHEME_PUSH_SETTINGS;
        }
        return Const.START_WITH_LUNCH_ICON;
    }

    /**
     * 概要:スプラッシュ画面を表示し、クラウドからの設定復元を開始する.
     */
    private void startRestore(int startType, Uri data) {
        // This is set before anything is launched, so another onCreate in the same process sees
        // the restore as running. It lives only in memory, so a new process starts with it false.
        mIsRestoreStarted = true;
        startActivity(new Intent(this, SplashActivity.class));
        Intent service = new Intent(this, BackupAndRestoreService.class);
        service.putExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, BackupAndRestoreService.TYPE_RESTORE_INITIAL_START_UP);
        service.putExtra(Const.START_TYPE, startType);
        service.setData(data);
        // ContextCompat.startForegroundService uses startForegroundService on Android O and later,
        // where the started service must promote itself to the foreground shortly after it starts.
        ContextCompat.startForegroundService(this, service);
    }

    /**
     * 概要:復元した設定を保存し、初回起動済みとする (サーバー登録が不要な復元データのみ届く).
     */
    private void applyRestoreData(RestoreData restoreData) {
        // A null payload or an app version below 1 counts as no usable backup, so nothing is
        // written and the first-start flags stay unset. For example, a restored version of 0
        // returns here and the launch continues to the license screen.
        if (restoreData == null || restoreData.getAppVersion() < 1) {
            return;
        }
        Context context = getApplicationContext();
        Configure.setAppVersion(context, restoreData.getAppVersion());
        Configure.setPushSetting(context, restoreData.getPushSetting());
        Configure.setMorningPushSetting(context, restoreData.getMorningPushSetting());
        Configure.setTopicsPushSetting(context, restoreData.getTopicsSetting());
        Configure.setMenuUpdateInfoPushSetting(context, restoreData.getUpdateInfoSetting());
        Configure.setExtendsSettingFlag(context, true);
        Configure.setPlaySetting(context, restoreData.getPlaySetting());
        Configure.setFavoriteNotificationFlag(context, restoreData.getFavoriteNotificationFlag());
        Configure.setRoamingSetting(context, restoreData.getRoamingSetting());
        // The two first-start flags are written last, after all restored settings, so
        // isFirstStartDone turns true only once the values are in place.
        Configure.setPushConfirmFlag(context, Const.PUSH_CONFIRM_FLG_NOT_INITIAL);
        Configure.setInitialStartupFlag(context, Const.INITIAL_STARTUP_FLG_NOT_INITIAL);
    }

    /**
     * 概要:利用規約画面を起動する. URLスキームの遷移先は同意後に開く.
     */
    private void startLicense(int startType) {
        Intent license = new Intent(this, LicenseActivity.class);
        // At most one of these four booleans is true, matching the URL-scheme start type, and all
        // are false for a launcher start. This tells the license screen which target was
        // requested.
        license.putExtra(Const.INTENT_URL_SCHEME_LUNCH, startType == Const.START_URL_SCHEME_CARD);
        license.putExtra(Const.INTENT_URL_SCHEME_WITHBRW_LUNCH, startType == Const.START_URL_SCHEME_WITH_BRW);
        license.putExtra(Const.INTENT_URL_SCHEME_SETTINGS_LUNCH, startType == Const.START_URL_SCHEME_SETTINGS);
        license.putExtra(Const.INTENT_URL_SCHEME_PUSH_SETTINGS_LUNCH, startType == Const.START_URL_SCHEME_PUSH_SETTINGS);
        startActivity(license);
    }

    /**
     * 概要:通知タップからの起動. カード通知はカード画面、ブラウザ通知は通知のURLをポータル起動で開く.
     */
    private void startFromNotification(Intent intent) {
        // 開封した通知として記録する (次の利用ログ送信で報告される)
        new StorageEntity(this).setPushOpenDate(intent.getStringExtra(Const.INTENT_MANAGE_NO),
                Utility.getNowDate(Const.DATE_NOW_DATE), getApplicationContext());
        // A missing action type falls back to ACTION_TYPE_INVALID. That value, like every value
        // other than ACTION_TYPE_BROWSER, opens the cards screen.
        int actionType = intent.getIntExtra(Const.INTENT_ACTION_TYPE, Const.ACTION_TYPE_INVALID);
        if (actionType == Const.ACTION_TYPE_BROWSER) {
            Intent browser = new Intent(this, Docomo_market.class);
            // The pushed URL is forwarded as the transition URL; if the notification carried none,
            // the extra is null.
            browser.putExtra(Const.INTENT_TRANSITION_URL, intent.getStringExtra(Const.INTENT_PUSHED_URL));
            startActivity(browser);
        } else {
            startTarget(Const.START_URL_SCHEME_CARD);
        }
    }

    /**
     * 概要:起動種別の遷移先を開く.
     */
    private void startTarget(int startType) {
        switch (startType) {
            case Const.START_URL_SCHEME_CARD:
                startActivity(new Intent(this, CardsActivity.class));
                break;
            case Const.START_URL_SCHEME_WITH_BRW:
                // Any earlier queued request is cancelled by tag before a new one is enqueued, so
                // repeated scheme launches leave only the latest pending. The request asks to be
                // expedited and runs as ordinary work if the expedited quota is used up.
                WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag(WithBrwWorker.class.getSimpleName());
                WorkManager.getInstance(getApplicationContext()).enqueue(new OneTimeWorkRequest.Builder(WithBrwWorker.class)
                        .addTag(WithBrwWorker.class.getSimpleName())
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .build());
                break;
            case Const.START_URL_SCHEME_SETTINGS:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case Const.START_URL_SCHEME_PUSH_SETTINGS:
                startActivity(new Intent(this, PushSettingDialogActivity.class));
                break;
            // START_WITH_LUNCH_ICON and any unknown type open the main screen.
            default:
                startActivity(new Intent(this, Docomo_market.class));
                break;
        }
    }
}
