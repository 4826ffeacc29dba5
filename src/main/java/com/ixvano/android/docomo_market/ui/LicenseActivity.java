/*
 * Hosts the first-start terms and push-permission dialogs and drives the registration that follows
 * agreement. onCreateExecution reads destination flags from the launch Intent and copies the four
 * saved push values into pending fields, which the dialogs edit through the public setters. OK on
 * the terms dialog starts the token request task, whose result goes to ErrorHandler; setLoading
 * then starts the notification task, whose result goes to ResultHandler. Handlers call back
 * through the static accessors: handleLoadComplete saves the pending values and registers changed
 * permissions, and handleLoadError opens the error screen. A non-null mProgressDialog marks a
 * request in progress.
 */
package com.ixvano.android.docomo_market.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.BaseTask;
import com.ixvano.android.docomo_market.service.SettingData;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * 概要:初回起動の利用規約・プッシュ受信許可画面.
 * 画面そのものは持たず、LicenseDialogFragment / PushDetailSettingFragment / ProgressDialogFragment の
 * ホストになる. 同意(OK)で FCM 登録トークンを取得し(結果は ErrorHandler)、続けて登録トークンを
 * サーバーに通知する(結果は ResultHandler). エラー画面は ActivityResultHandler が受ける.
 * <p>
 * Host of the first-start terms and push-permission dialog. The four pending push values start
 * from Configure, are edited by the two dialogs, sent with the registration and saved to
 * Configure once the registration succeeded.
 */
public class LicenseActivity extends BaseActivity implements LicenseDialogFragment.Callbacks,
        PushDetailSettingFragment.Callbacks {

    /**
     * Log tag for every DcmLog call in this class, its cancel listener and its two task classes.
     */
    private static final String TAG = "LicenseActivity";

    /** 同意後にカード画面を開く (INTENT_URL_SCHEME_LUNCH). */
    boolean isUrlSchemeLaunch = false;
    /** 同意後に設定画面を開く (INTENT_URL_SCHEME_SETTINGS_LUNCH). */
    boolean isUrlSchemeSettingsLaunch = false;
    /** 同意後に WithBrwWorker でカード画面を開く (INTENT_URL_SCHEME_WITHBRW_LUNCH). */
    boolean isUrlSchemeWithBrwLaunch = false;
    /** プッシュ設定のURLスキームで起動された (INTENT_URL_SCHEME_PUSH_SETTINGS_LUNCH). 同意後は何も開かない. */
    boolean isUrlSchemePushSettingsLaunch = false;
    /** 遷移先の指定付きで起動された (上の4つのいずれかが true). エラー後にポータルへ進まない. */
    boolean hasLaunchExtra = false;
    /** バージョンアップ後の表示 (FROM_VERSION_UP_FLAG). LicenseDialogFragment が読み、落とす. */
    boolean mFromVersionUp = false;

    /** 同意後にお知らせ履歴画面を開く. (この値を渡す起動元・キーは無く、常に false.) */
    private boolean mShowInfoHistory = false;

    /** 保留中のプッシュ設定値: user = メニュー更新情報 (カテゴリ4). */
    private int mPushUser;
    /** 保留中のプッシュ設定値: morning = 朝のプッシュ (カテゴリ2). */
    private int mPushMorning;
    /** 保留中のプッシュ設定値: subject = トピックス (カテゴリ3). */
    private int mPushSubject;
    /** 保留中のプッシュ設定値: common = プッシュ (カテゴリ1). */
    private int mPushCommon;
    /** 保存値から変わった (受信許可の登録が要る) かどうか. */
    private boolean mPushUserStatus = false;
    /**
     * Like mPushUserStatus, each of these three flags is written only through its setter and read
     * in handleLoadComplete, which registers that category's permission only when its flag is
     * true.
     */
    private boolean mPushMorningStatus = false;
    private boolean mPushSubjectStatus = false;
    private boolean mPushCommonStatus = false;

    /** 通信中のプログレスダイアログ. */
    private ProgressDialogFragment mProgressDialog = null;
    /** エラー画面を表示中. */
    private boolean mActivityStarted = false;
    /** エラー画面を閉じたらポータル (Docomo_market) へ進む. */
    private boolean mDownloadDone = false;
    /** エラー画面から戻った: 閉じないなら再開時に規約ダイアログを出し直す. */
    private boolean mReshowLicenseDialog = false;

    /** エラー画面の起動口. 結果は ActivityResultHandler. */
    private final ActivityResultLauncher<Intent> mStartActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this));

    /**
     * FCM 登録トークン取得タスクのコールバック (ErrorHandler).
     */
    abstract class ProgressListener {
        /**
         * @param error ステータスコード (0: 成功)
         */
        public void onError(int error) {
        }
    }

    /**
     * 登録トークン通知タスクのコールバック (ResultHandler).
     */
    abstract class ChangeListener {
        /**
         * @param errorCode ステータスコード (0: 成功)
         */
        public void onProgress(int errorCode) {
        }
    }

    /**
     * 生成: 起動Intentの遷移先フラグと保存済みのプッシュ設定値を読み、規約ダイアログを表示する.
     *
     * @param savedInstanceState Bundle (復元時はダイアログも復元されるので表示しない)
     */
    @Override
    protected void onCreateExecution(Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateExecution()");
        }
        // Each extra defaults to false when absent, so a plain launch leaves all four destination
        // flags off and hasLaunchExtra false.
        Intent intent = getIntent();
        isUrlSchemeLaunch = intent.getBooleanExtra(Const.INTENT_URL_SCHEME_LUNCH, false);
        isUrlSchemeSettingsLaunch = intent.getBooleanExtra(Const.INTENT_URL_SCHEME_SETTINGS_LUNCH, false);
        isUrlSchemeWithBrwLaunch = intent.getBooleanExtra(Const.INTENT_URL_SCHEME_WITHBRW_LUNCH, false);
        isUrlSchemePushSettingsLaunch = intent.getBooleanExtra(Const.INTENT_URL_SCHEME_PUSH_SETTINGS_LUNCH, false);
        hasLaunchExtra = isUrlSchemeLaunch || isUrlSchemeSettingsLaunch || isUrlSchemeWithBrwLaunch || isUrlSchemePushSettingsLaunch;
        mFromVersionUp = intent.getBooleanExtra(Const.FROM_VERSION_UP_FLAG, false);

        // The pending values start as the saved settings. This class writes them back to Configure
        // only in handleLoadComplete, so declining the terms leaves the saved values as they were.
        mPushUser = Configure.getMenuUpdateInfoPushSetting(this);
        mPushMorning = Configure.getMorningPushSetting(this);
        mPushSubject = Configure.getTopicsPushSetting(this);
        mPushCommon = Configure.getPushSetting(this);

        if (savedInstanceState == null) {
            showLicenseDialog();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateExecution()");
        }
    }

    /**
     * 再開: エラー画面から戻って画面を閉じない場合は、規約ダイアログを出し直す (再度の同意・辞退用).
     */
    @Override
    protected void onResumeExecution() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onResumeExecution()");
        }
        // The base class resume work runs before the dialog check below.
        super.onResumeExecution();
        // The flag is consumed even when the checks below block the dialog, so one return from the
        // error screen re-shows the dialog at most once.
        if (mReshowLicenseDialog) {
            mReshowLicenseDialog = false;
            // Skips the dialog while finishing, while an error screen is marked as shown, or while
            // a progress dialog (a running request) is up.
            if (!isFinishing() && !mActivityStarted && mProgressDialog == null) {
                showLicenseDialog();
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onResumeExecution()");
        }
    }

    // ------------------------------------------------------------
    // LicenseDialogFragment.Callbacks / PushDetailSettingFragment.Callbacks
    // ------------------------------------------------------------

    /**
     * 同意(OK): 登録処理を開始する.
     */
    @Override
    public void onLicenseDialogClicked(String tag, boolean isChecked) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onLicenseDialogClicked() isChecked:" + isChecked);
        }
        // A non-null progress dialog means a request is already running; this guard keeps a
        // repeated OK from starting a second token request.
        if (mProgressDialog == null) {
            startFcmRegistrationTokenRequestTask();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onLicenseDialogClicked()");
        }
    }

    /**
     * バックキー (同意しない): 画面を閉じる.
     */
    @Override
    public void onLicenseDialogCancelled(String tag) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onLicenseDialogCancelled()");
        }
        // Declining ends the activity without saving any pending value or contacting the server.
        finish();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onLicenseDialogCancelled()");
        }
    }

    /**
     * 詳細設定: 規約ダイアログは閉じているので、プッシュ詳細設定ダイアログを表示する.
     */
    @Override
    public void onLicenseDialogDetailClicked(String tag, boolean isChecked) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onLicenseDialogDetailClicked() isChecked:" + isChecked);
        }
        // Shown on the framework FragmentManager, the same one the license and progress dialogs
        // use.
        new PushDetailSettingFragment().show(getFragmentManager(), Const.DIALOG_TAG_PUSH_DETAIL_SETTING);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onLicenseDialogDetailClicked()");
        }
    }

    /**
     * 詳細設定 OK: 値は保存済み. 規約ダイアログに戻る.
     */
    @Override
    public void onPushDetailSettingOkClicked() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onPushDetailSettingOkClicked()");
        }
        // Both exits of the detail dialog return to the license dialog, so the user ends there to
        // accept or decline.
        showLicenseDialog();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onPushDetailSettingOkClicked()");
        }
    }

    /**
     * 詳細設定 バックキー: 値は保存済み. 規約ダイアログに戻る.
     */
    @Override
    public void onPushDetailSettingCancelled() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onPushDetailSettingCancelled()");
        }
        showLicenseDialog();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onPushDetailSettingCancelled()");
        }
    }

    // ------------------------------------------------------------
    // pending push values
    // ------------------------------------------------------------

    public int getPushUser() {
        return mPushUser;
    }

    public int getPushMorning() {
        return mPushMorning;
    }

    public int getPushSubject() {
        return mPushSubject;
    }

    public int getPushCommon() {
        return mPushCommon;
    }

    /**
     * Setters change only the pending copy; the matching status setter must also be called with
     * true for handleLoadComplete to register the new value with the server.
     */
    public void setPushUser(int value) {
        mPushUser = value;
    }

    public void setPushMorning(int value) {
        mPushMorning = value;
    }

    public void setPushSubject(int value) {
        mPushSubject = value;
    }

    public void setPushCommon(int value) {
        mPushCommon = value;
    }

    /**
     * Status flags are independent of the values: a value set without its flag is still saved to
     * Configure, but its permission is not registered.
     */
    public void setPushUserStatus(boolean changed) {
        mPushUserStatus = changed;
    }

    public void setPushMorningStatus(boolean changed) {
        mPushMorningStatus = changed;
    }

    public void setPushSubjectStatus(boolean changed) {
        mPushSubjectStatus = changed;
    }

    public void setPushCommonStatus(boolean changed) {
        mPushCommonStatus = changed;
    }

    // ------------------------------------------------------------
    // accessors for ErrorHandler / ResultHandler / ActivityResultHandler
    // ------------------------------------------------------------

    static ProgressDialogFragment getProgressDialog(LicenseActivity activity) {
        // Static accessors let the handler classes read and change this activity's private state.
        return activity.mProgressDialog;
    }

    static void setProgressDialog(LicenseActivity activity, ProgressDialogFragment dialog) {
        activity.mProgressDialog = dialog;
    }

    static ActivityResultLauncher<Intent> getStartActivityLauncher(LicenseActivity activity) {
        return activity.mStartActivityLauncher;
    }

    /**
     * エラー画面の表示中フラグ. false (エラー画面から戻った) で、再開時の規約ダイアログ再表示を予約する.
     */
    static void setActivityStarted(LicenseActivity activity, boolean started) {
        // Only a true-to-false change schedules the re-show. Example: handleLoadError sets true,
        // then a handler passes false when the error screen returns, so the next onResumeExecution
        // may show the license dialog; passing false a second time schedules nothing more.
        if (!started && activity.mActivityStarted) {
            activity.mReshowLicenseDialog = true;
        }
        activity.mActivityStarted = started;
    }

    static void setDownloadDone(LicenseActivity activity, boolean done) {
        activity.mDownloadDone = done;
    }

    static boolean isLoaded(LicenseActivity activity) {
        return activity.mDownloadDone;
    }

    static boolean isShowInfoHistory(LicenseActivity activity) {
        return activity.mShowInfoHistory;
    }

    /**
     * 登録トークン取得の成功後: 登録トークン通知を開始する. 結果は ResultHandler(flag).
     */
    static void setLoading(LicenseActivity activity, boolean flag) {
        activity.startFcmRegistrationTokenNotificationTask(flag);
    }

    /**
     * プログレスダイアログを閉じる.
     */
    static void refreshScreen(LicenseActivity activity) {
        // The null check makes repeated calls harmless; dismissAllowingStateLoss lets the
        // dismissal run even after the activity's state has been saved.
        if (activity.mProgressDialog != null) {
            activity.mProgressDialog.dismissAllowingStateLoss();
            activity.mProgressDialog = null;
        }
    }

    /**
     * ユーザーID不明 (-3): 登録トークン通知のエラーとしてエラー画面を表示する.
     */
    static void handleLoadError(LicenseActivity activity) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "handleLoadError()");
        }
        // Dismissing first also clears mProgressDialog, which onResumeExecution requires before it
        // re-shows the license dialog after the error screen.
        refreshScreen(activity);
        Intent errorIntent = new Intent(activity.getApplicationContext(), ErrorActivity.class);
        // The extras give ErrorActivity the error type, the translucent flag and the server
        // interface that failed, the registration-token notification.
        errorIntent.putExtra(Const.INTENT_ERROR_TYPE, Const.RET_USER_ID_NOT_FOUND);
        errorIntent.putExtra(Const.INTENT_TRANSLUCENT_FLAG, true);
        errorIntent.putExtra(Const.INTENT_SERVER_IF, Const.INTENT_VALUE_REG_ID_NOTIFY);
        activity.mStartActivityLauncher.launch(errorIntent);
        // Marking the error screen as shown keeps onResumeExecution from re-showing the license
        // dialog until it is marked closed; mDownloadDone false stops the move on to the portal.
        setActivityStarted(activity, true);
        setDownloadDone(activity, false);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "handleLoadError()");
        }
    }

    /**
     * 登録成功後: 保留中のプッシュ設定値を保存し、変わったカテゴリの受信許可を登録する.
     */
    static void handleLoadComplete(LicenseActivity activity) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "handleLoadComplete()");
        }
        Context context = activity.getApplicationContext();
        // The four pending values are saved first, whether or not their status flags are set.
        Configure.setMenuUpdateInfoPushSetting(context, activity.mPushUser);
        Configure.setMorningPushSetting(context, activity.mPushMorning);
        Configure.setTopicsPushSetting(context, activity.mPushSubject);
        Configure.setPushSetting(context, activity.mPushCommon);
        // 4カテゴリを個別に保存した (バージョンアップ時に更新情報の値で上書きしない)
        Configure.setExtendsSettingFlag(context, true);
        // 初回設定済み: 以降の設定はクラウドにバックアップされる
        Configure.setAppVersion(context, Const.APP_VERSION);
        // Registered only for a category whose status flag was set; the enabled argument is true
        // only for the value 1, so 0 or any other value passes false.
        if (activity.mPushUserStatus) {
            activity.mServiceManager.registerPermission(context, Const.MANAGE_TYPE_CODE_USER,
                    activity.mPushUser == 1, Const.PERMISSION_MODE_FAIL_STATUS);
        }
        if (activity.mPushMorningStatus) {
            activity.mServiceManager.registerPermission(context, Const.MANAGE_TYPE_CODE_MORNING,
                    activity.mPushMorning == 1, Const.PERMISSION_MODE_FAIL_STATUS);
        }
        if (activity.mPushSubjectStatus) {
            activity.mServiceManager.registerPermission(context, Const.MANAGE_TYPE_CODE_SUBJECT,
                    activity.mPushSubject == 1, Const.PERMISSION_MODE_FAIL_STATUS);
        }
        if (activity.mPushCommonStatus) {
            activity.mServiceManager.registerPermission(context, Const.MANAGE_TYPE_CODE_COMMON,
                    activity.mPushCommon == 1, Const.PERMISSION_MODE_FAIL_STATUS);
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "handleLoadComplete()");
        }
    }

    /**
     * エラー画面のリトライ (結果 2): 登録処理をやり直す.
     */
    static void finishLoading(LicenseActivity activity) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "finishLoading()");
        }
        // Cleared directly rather than through setActivityStarted, so a retry does not schedule a
        // license-dialog re-show.
        activity.mActivityStarted = false;
        activity.startFcmRegistrationTokenRequestTask();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "finishLoading()");
        }
    }

    // ------------------------------------------------------------
    // dialogs and tasks
    // ------------------------------------------------------------

    /**
     * 規約ダイアログを表示する.
     */
    private void showLicenseDialog() {
        new LicenseDialogFragment().show(getFragmentManager(), Const.DIALOG_TAG_LICENSE);
    }

    /**
     * 通信中のプログレスダイアログを表示する (表示済みなら使い回す). キャンセルでタスクを止め、規約ダイアログに戻る.
     */
    private void showProgressDialog(final BaseTask task) {
        // An existing dialog is reused, so if the notification task starts while the request's
        // dialog is still up, the same dialog stays on screen.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance();
            mProgressDialog.setMessage(getString(R.string.dialog_progress_communications));
            mProgressDialog.show(getFragmentManager(), Const.DIALOG_TAG_PROGRESS);
        }
        // The listener is replaced on every call, so cancelling stops the task passed most
        // recently, not one started earlier.
        mProgressDialog.setCancelListener(new ProgressDialogFragment.CancelListener() {
            @Override
            public void onDialogCancel() {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "progress dialog cancelled");
                }
                task.cancel(true);
                // Cleared so onLicenseDialogClicked can start a new request from the re-shown
                // license dialog.
                mProgressDialog = null;
                showLicenseDialog();
            }
        });
    }

    /**
     * FCM 登録トークン取得を開始する. 結果は ErrorHandler.
     */
    private void startFcmRegistrationTokenRequestTask() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startFcmRegistrationTokenRequestTask()");
        }
        FcmRegistrationTokenRequestTask task = new FcmRegistrationTokenRequestTask(new ErrorHandler(this));
        // The progress dialog is shown before the task runs, so mProgressDialog is already set if
        // OK is pressed again.
        showProgressDialog(task);
        setTaskList(task);
        task.executeTask();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startFcmRegistrationTokenRequestTask()");
        }
    }

    /**
     * 登録トークン通知を開始する. 設定値は保留中のプッシュ設定値とその他の保存値. 結果は ResultHandler.
     */
    private void startFcmRegistrationTokenNotificationTask(boolean flag) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startFcmRegistrationTokenNotificationTask() flag:" + flag);
        }
        // The stored play setting is converted to the server's form; the other stored settings are
        // passed as saved.
        int playSetting = Utility.convertPlaySettingToServerPlaySetting(Configure.getPlaySetting(this), this);
        // SettingData takes its values by position: common, morning, reserve eleven, reserve
        // twelve, play, roaming, subject, user, then reserve five to ten. Swapping two int
        // arguments still compiles but sends the wrong setting.
        SettingData settingData = new SettingData(mPushCommon, mPushMorning,
                Configure.getReserveElevenPushSetting(this), Configure.getReserveTwelvePushSetting(this),
                playSetting, Configure.getRoamingSetting(this), mPushSubject, mPushUser,
                Configure.getPushSettingReserveFive(this), Configure.getPushSettingReserveSix(this),
                Configure.getPushSettingReserveSeven(this), Configure.getPushSettingReserveEight(this),
                Configure.getPushSettingReserveNine(this), Configure.getPushSettingReserveTen(this));
        FcmRegistrationTokenNotificationTask task = new FcmRegistrationTokenNotificationTask(
                Const.TEST_FLAG, settingData, new ResultHandler(this, flag));
        showProgressDialog(task);
        setTaskList(task);
        task.executeTask();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startFcmRegistrationTokenNotificationTask()");
        }
    }

    /**
     * FCM 登録トークン取得タスク.
     */
    class FcmRegistrationTokenRequestTask extends BaseTask {
        /** サービスが値を返すまでは接続エラー. */
        private int mResponseCode = Const.RET_CONNECT_ERROR;
        private final ProgressListener mCallBack;

        FcmRegistrationTokenRequestTask(ProgressListener callBack) {
            mCallBack = callBack;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "FcmRegistrationTokenRequestTask#doInBackground()");
            }
            // The service manager's returned status replaces the connect-error default; if this
            // line never completes, the default stays.
            mResponseCode = mServiceManager.startFcmRegistrationTokenRequest(this);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "FcmRegistrationTokenRequestTask#doInBackground() " + mResponseCode);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Completion is reported to the base activity before ErrorHandler receives the status
            // code.
            onTaskFinished(this);
            mCallBack.onError(mResponseCode);
        }

        @Override
        protected void onCancelled() {
            // On cancel only the bookkeeping runs; the callback is not called, so ErrorHandler
            // sees no status.
            onTaskCanceled(this);
        }

        @Override
        public boolean isSuccessed() {
            // Success means exactly RET_OK; the connect-error default counts as failure.
            return mResponseCode == Const.RET_OK;
        }

        @Override
        public void executeNext() {
        }
    }

    /**
     * 登録トークン通知タスク.
     */
    class FcmRegistrationTokenNotificationTask extends BaseTask {
        /** サービスが値を返すまでは接続エラー. */
        private int mResponseCode = Const.RET_CONNECT_ERROR;
        private final int mTestFlag;
        private final SettingData mSettingData;
        private final ChangeListener mCallBack;

        FcmRegistrationTokenNotificationTask(int testFlag, SettingData settingData, ChangeListener callBack) {
            mTestFlag = testFlag;
            mSettingData = settingData;
            mCallBack = callBack;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "FcmRegistrationTokenNotificationTask#doInBackground()");
            }
            // The test flag and setting data were fixed at construction, so edits made after the
            // task started are not sent.
            mResponseCode = mServiceManager.startFcmRegistrationTokenNotification(this, mTestFlag, mSettingData);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "FcmRegistrationTokenNotificationTask#doInBackground() " + mResponseCode);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Completion is reported first, then ResultHandler receives the status code.
            onTaskFinished(this);
            mCallBack.onProgress(mResponseCode);
        }

        @Override
        protected void onCancelled() {
            // Cancelling skips the callback, so ResultHandler sees no status and
            // handleLoadComplete is not reached from this task.
            onTaskCanceled(this);
        }

        @Override
        public boolean isSuccessed() {
            // Success means exactly RET_OK; the connect-error default counts as failure.
            return mResponseCode == Const.RET_OK;
        }

        @Override
        public void executeNext() {
        }
    }
}
