/*
 * Routes the result code reported to a LicenseActivity either to an error screen or to the next
 * screen after a successful run. The handler is built bound to its owning activity, and onProgress
 * is the single entry point that reads the code. When the flag given at construction is set, any
 * code, including 0, is reported as error -8. Otherwise each negative code in the switch opens
 * ErrorActivity through the owner's launcher, -3 goes to the owner's load-error handling, and 0
 * saves the startup settings, picks a follow-up screen or background job, and closes the owner.
 * After each error launch the owner's activity-started and download-done state is updated.
 */
package com.ixvano.android.docomo_market.ui;

import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.ixvano.android.docomo_market.service.WithBrwWorker;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;

import common.Logger;

/**
 * 処理結果のコードに応じて，
 * 適切なアクションに振り分けるハンドラ
 */
class ResultHandler extends LicenseActivity.ChangeListener {
    /**
     * Activity whose screen, launcher and launch-source fields every branch reads or updates; the
     * handler holds it for its whole lifetime.
     */
    final LicenseActivity owner;
    /**
     * Fixed at construction; when true, onProgress ignores the incoming code and always takes the
     * -8 error path.
     */
    final boolean flag;

    ResultHandler(final LicenseActivity owner, final boolean flag) {
        // ChangeListener is an inner class of LicenseActivity, so this binds the new listener to
        // the same owner instance that the handler stores.
        owner.super();
        this.owner = owner;
        this.flag = flag;
    }

    /**
     * Called with the result code; negative values are errors, 0 is success, and any other value
     * only refreshes the owner's screen.
     */
    @Override
    public void onProgress(final int errorCode) {
        // Read once so the opening and closing log calls agree even if the logger setting changes
        // during the call.
        final boolean debug = Logger.debugEnabled;
        if (debug) {
            Logger.d(resources.TextHelper.decode(6, ""), resources.TextHelper.decode(45, "") + errorCode);
        }
        // Shared by the error branches only; the success branch builds its own intent.
        Intent intent = new Intent();
        // Example: flag true and errorCode 0 still opens ErrorActivity with -8 and saves none of
        // the startup flags that case 0 would save.
        if (this.flag) {
            LicenseActivity.refreshScreen(owner);
            intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
            intent.putExtra(resources.TextHelper.decode(329, ""), -8);
            intent.putExtra(resources.TextHelper.decode(6, ""), true);
            intent.putExtra(resources.TextHelper.decode(3, ""), 1);
            LicenseActivity.getStartActivityLauncher(this.owner).launch(intent);
            // Both state updates follow the launch; this path marks the download done, like cases
            // -1 to -9.
            LicenseActivity.setActivityStarted(owner, true);
            LicenseActivity.setDownloadDone(owner, true);
        } else {
            // 各エラーに応じてIntentを編集
            switch (errorCode) {
            // Every ErrorActivity case follows the same order: refresh the owner's screen, set the
            // target class, add the code, a true flag and the value 1 as extras, launch, then
            // update the owner's state.
            case -1:
                LicenseActivity.refreshScreen(owner);
                intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                intent.putExtra(resources.TextHelper.decode(38, ""), -1);
                intent.putExtra(resources.TextHelper.decode(1525, ""), true);
                intent.putExtra(resources.TextHelper.decode(735, ""), 1);
                LicenseActivity.getStartActivityLauncher(owner).launch(intent);
                LicenseActivity.setActivityStarted(owner, true);
                LicenseActivity.setDownloadDone(owner, true);
                break;
            // Unlike the other errors, -3 opens no ErrorActivity here and leaves the owner's
            // started and done state to handleLoadError.
            case -3:
                LicenseActivity.handleLoadError(owner);
                break;
            case -5:
                LicenseActivity.refreshScreen(owner);
                intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                intent.putExtra(resources.TextHelper.decode(147, ""), -5);
                intent.putExtra(resources.TextHelper.decode(81, ""), true);
                intent.putExtra(resources.TextHelper.decode(6, ""), 1);
                LicenseActivity.getStartActivityLauncher(this.owner).launch(intent);
                LicenseActivity.setActivityStarted(owner, true);
                LicenseActivity.setDownloadDone(owner, true);
                break;
            case -6:
                LicenseActivity.refreshScreen(owner);
                intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                intent.putExtra(resources.TextHelper.decode(3, ""), -6);
                intent.putExtra(resources.TextHelper.decode(4, ""), true);
                intent.putExtra(resources.TextHelper.decode(5, ""), 1);
                LicenseActivity.getStartActivityLauncher(this.owner).launch(intent);
                LicenseActivity.setActivityStarted(owner, true);
                LicenseActivity.setDownloadDone(owner, true);
                break;
            case -7:
                LicenseActivity.refreshScreen(owner);
                intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                intent.putExtra(resources.TextHelper.decode(693, ""), -7);
                intent.putExtra(resources.TextHelper.decode(48, ""), true);
                intent.putExtra(resources.TextHelper.decode(103, ""), 1);
                LicenseActivity.getStartActivityLauncher(this.owner).launch(intent);
                LicenseActivity.setActivityStarted(owner, true);
                LicenseActivity.setDownloadDone(owner, true);
                break;
            case -8:
                LicenseActivity.refreshScreen(owner);
                intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                intent.putExtra(resources.TextHelper.decode(1305, ""), -8);
                intent.putExtra(resources.TextHelper.decode(3, ""), true);
                intent.putExtra(resources.TextHelper.decode(6, ""), 1);
                LicenseActivity.getStartActivityLauncher(this.owner).launch(intent);
                LicenseActivity.setActivityStarted(owner, true);
                LicenseActivity.setDownloadDone(owner, true);
                break;
            case -9:
                LicenseActivity.refreshScreen(owner);
                intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                intent.putExtra(resources.TextHelper.decode(4, ""), -9);
                intent.putExtra(resources.TextHelper.decode(5, ""), resources.TextHelper.decode(53, ""));
                intent.putExtra(resources.TextHelper.decode(4, ""), true);
                intent.putExtra(resources.TextHelper.decode(2, ""), 1);
                LicenseActivity.getStartActivityLauncher(this.owner).launch(intent);
                LicenseActivity.setActivityStarted(owner, true);
                LicenseActivity.setDownloadDone(owner, true);
                break;
            // Cases -10, -11 and -12 pass false to setDownloadDone, while -1 to -9 pass true.
            case -10:
                LicenseActivity.refreshScreen(owner);
                intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                // Here the code extra is joined by a string extra in the same intent, which the -9
                // case also adds.
                intent.putExtra(resources.TextHelper.decode(-56, ""), -10);
                intent.putExtra(resources.TextHelper.decode(3339, ""), resources.TextHelper.decode(3, ""));
                intent.putExtra(resources.TextHelper.decode(40, ""), true);
                intent.putExtra(resources.TextHelper.decode(4, ""), 1);
                LicenseActivity.getStartActivityLauncher(this.owner).launch(intent);
                LicenseActivity.setActivityStarted(owner, true);
                LicenseActivity.setDownloadDone(owner, false);
                break;
            case -11:
                LicenseActivity.refreshScreen(owner);
                intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                intent.putExtra(resources.TextHelper.decode(6, ""), -11);
                intent.putExtra(resources.TextHelper.decode(1173, ""), true);
                intent.putExtra(resources.TextHelper.decode(6, ""), 1);
                LicenseActivity.getStartActivityLauncher(this.owner).launch(intent);
                LicenseActivity.setActivityStarted(owner, true);
                LicenseActivity.setDownloadDone(owner, false);
                break;
            case -12:
                LicenseActivity.refreshScreen(owner);
                intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                intent.putExtra(resources.TextHelper.decode(4, ""), -12);
                intent.putExtra(resources.TextHelper.decode(61, ""), true);
                intent.putExtra(resources.TextHelper.decode(32, ""), 1);
                LicenseActivity.getStartActivityLauncher(this.owner).launch(intent);
                LicenseActivity.setActivityStarted(owner, true);
                LicenseActivity.setDownloadDone(owner, false);
                break;
            // Success path; the settings are saved before any screen is chosen, so the next screen
            // sees the updated flags.
            case 0: {
                // 正常終了時は遷移先を決めてから画面を閉じる
                Context context = owner.getApplicationContext();
                // Marks initial startup, push confirmation and FCM registration as done, so these
                // values already hold when any later screen reads them.
                Configure.setInitialStartupFlag(context, Const.INITIAL_STARTUP_FLG_NOT_INITIAL);
                Configure.setPushConfirmFlag(owner.getApplicationContext(), Const.PUSH_CONFIRM_FLG_NOT_INITIAL);
                Configure.setFcmRegistered(owner.getApplicationContext(), true);
                LicenseActivity.refreshScreen(owner);
                Intent intent2 = new Intent();
                // The launch-source checks are tried in order and the first true one wins; for
                // example, if both isUrlSchemeLaunch and isUrlSchemeSettingsLaunch are set, only
                // CardsActivity is chosen.
                if (owner.isUrlSchemeLaunch) {
                    intent2.setClass(owner.getApplicationContext(), CardsActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else if (owner.isUrlSchemeSettingsLaunch) {
                    intent2.setClass(owner.getApplicationContext(), SettingActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else if (owner.isUrlSchemeWithBrwLaunch) {
                    resources.TextHelper.decode(1323, "");
                    // Cancelling by the same tag before enqueueing leaves only the new
                    // WithBrwWorker request queued under that tag.
                    WorkManager.getInstance(owner.getApplicationContext()).cancelAllWorkByTag(WithBrwWorker.class.getSimpleName());
                    OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(WithBrwWorker.class)
                            .addTag(WithBrwWorker.class.getSimpleName())
                            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                            .build();
                    WorkManager.getInstance(owner.getApplicationContext()).enqueue(worker);
                } else if (LicenseActivity.isShowInfoHistory(owner)) {
                    intent2.setClass(owner.getApplicationContext(), InfoHistoryActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    // Fallback target when no launch flag matches and the history screen is not
                    // requested; no task flag is set here.
                    intent2.setClass(owner.getApplicationContext(), Docomo_market.class);
                }
                // For the WithBrw launch the worker replaces the screen change, and for the
                // push-settings launch intent2 is prepared but not started.
                if (!owner.isUrlSchemeWithBrwLaunch && !owner.isUrlSchemePushSettingsLaunch) {
                    owner.startActivity(intent2);
                }
                // handleLoadComplete runs before finish, while the owner is still active.
                LicenseActivity.handleLoadComplete(owner);
                owner.finish();
                break;
            }
            // Codes not listed, such as -2, -4 or positive values, only refresh the screen; no
            // error screen opens and the owner's state is not updated.
            default:
                LicenseActivity.refreshScreen(owner);
                break;
            }
        }
        // Closing log call, made only when the logger was enabled at the start of onProgress.
        if (debug) {
            Logger.e(resources.TextHelper.decode(513, ""), resources.TextHelper.decode(-8, ""));
        }
    }
}
