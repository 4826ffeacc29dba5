/*
 * Edits push permissions for PushSettingDialogActivity. OK compares the four edited values with
 * Configure and either finishes the activity or starts a SettingsChangeTask. The task blocks taps
 * through the listener and sends a full SettingData built from the edited values plus the other
 * stored settings. On success it saves the values and registers only the changed categories before
 * finishing. The dialog and the inner task share the listener field, which is the activity itself
 * when the host has not set one.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.BaseTask;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.service.SettingData;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * 概要:プッシュ受信許可の編集ダイアログ. PushSettingDialogActivity が表示する.
 * <p>
 * The push category dialog of PushSettingDialogActivity. It shows the category's title and the
 * dialog message and opens the detail dialog (PushDetailSettingFragment) through
 * {@link DialogListener#onConfirm()}. OK sends the four categories edited there to the app server
 * (settingNotify), stores them in Configure on success and registers each changed category's
 * permission with the push library; errors open ErrorActivity through the
 * host's resultLauncher, and its retry comes back through {@link #handleActivityResult}.
 */
public class SettingDialogFragment extends DialogFragment {

    private static final String TAG = "SettingDialogFragment";

    /** Host callbacks. Set by the host, or taken from the activity when the dialog is built. */
    DialogListener listener;

    public interface DialogListener {
        void onConfirm();

        boolean isPreviousTapActive();

        void onTaskStarted(BaseTask sender);

        void onTaskAborted(BaseTask sender);

        void setTapBlocked(boolean blocked);

        void onCompleted(BaseTask sender);
    }

    /** Result of a registration task (PushDialogActivity.PushRequestTask). */
    public interface ResultCallback {
        void onResult(int code);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateDialog()");
        }
        // The host must be PushSettingDialogActivity; the edited push values and the
        // resultLauncher used on errors are read from it.
        final PushSettingDialogActivity activity = (PushSettingDialogActivity) getActivity();
        if (listener == null) {
            listener = activity;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Utility.getDialogTitle(Utility.getIntType(activity.getCategory()), activity));
        builder.setMessage(activity.getDialogMessage());
        builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap while the host reports an earlier action as still active sends nothing,
                // though AlertDialog still dismisses itself after the click.
                if (listener.isPreviousTapActive()) {
                    return;
                }
                startSettingsChange(activity);
            }
        });
        builder.setNeutralButton(R.string.license_detail_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateDialog()");
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back ends the whole edit by finishing the host; getActivity() is null once the fragment
        // is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 概要:編集したプッシュ受信許可をサーバーに通知する. 変更がなければ画面を閉じる.
     */
    private void startSettingsChange(PushSettingDialogActivity activity) {
        // Values are compared with ==. For example, edited common 1, morning 0, topics 1 and user
        // 1 against the same stored numbers finishes without contacting the server.
        if (activity.getPushCommon() == Configure.getPushSetting(activity)
                && activity.getPushMorning() == Configure.getMorningPushSetting(activity)
                && activity.getPushSubject() == Configure.getTopicsPushSetting(activity)
                && activity.getPushUser() == Configure.getMenuUpdateInfoPushSetting(activity)) {
            activity.finish();
            return;
        }
        // Taps stay blocked until onPostExecute or onCancelled unblocks them, which also covers
        // the retry path.
        listener.setTapBlocked(true);
        SettingsChangeTask task = new SettingsChangeTask(activity);
        // The host receives the task before it runs, and onCompleted or onTaskAborted later
        // reports how it ended.
        listener.onTaskStarted(task);
        task.executeTask();
    }

    /**
     * Result of ErrorActivity, forwarded by the host. Retry (result code 2) sends the edited
     * categories again; any other result leaves them unsent.
     */
    void handleActivityResult(int returnType, int resultCode, Intent data) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.trace(TAG, "handleActivityResult() returnType:" + returnType + " resultCode:" + resultCode);
        }
        if (resultCode == Const.RET_RETRY) {
            // Retry builds a fresh task that rereads the edited values; for this cast to succeed,
            // listener must be the PushSettingDialogActivity itself.
            startSettingsChange((PushSettingDialogActivity) listener);
        }
    }

    /**
     * 設定変更通知タスク. 成功時に Configure へ保存して画面を閉じ、失敗時は ErrorActivity を開く.
     */
    class SettingsChangeTask extends BaseTask {
        private final PushSettingDialogActivity mActivity;
        private final SettingData mSettingData;
        /**
         * Stays the connect-error code until doInBackground stores the server's response code.
         */
        private int mResponseCode = Const.RET_CONNECT_ERROR;

        SettingsChangeTask(PushSettingDialogActivity activity) {
            mActivity = activity;
            Context context = activity.getApplicationContext();
            // This snapshot is taken when the task is created. Only common, morning, subject and
            // user come from the edits; every other field is the stored value, with the play
            // setting converted to the server's form.
            mSettingData = new SettingData(activity.getPushCommon(), activity.getPushMorning(),
                    Configure.getReserveElevenPushSetting(context), Configure.getReserveTwelvePushSetting(context),
                    Utility.convertPlaySettingToServerPlaySetting(Configure.getPlaySetting(context), context),
                    Configure.getRoamingSetting(context), activity.getPushSubject(), activity.getPushUser(),
                    Configure.getPushSettingReserveFive(context), Configure.getPushSettingReserveSix(context),
                    Configure.getPushSettingReserveSeven(context), Configure.getPushSettingReserveEight(context),
                    Configure.getPushSettingReserveNine(context), Configure.getPushSettingReserveTen(context));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The returned response code is the task's whole outcome; isSuccessed compares it with
            // Const.RET_OK.
            mResponseCode = ServiceManager.getInstance(mActivity.getApplicationContext())
                    .startSettingsChangeNotification(this, mSettingData);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Taps are unblocked first, so the error screen and any later retry tap are not held
            // back.
            listener.setTapBlocked(false);
            if (isSuccessed()) {
                // executeNext saves the values and finishes the activity before the host hears
                // onCompleted.
                executeNext();
                listener.onCompleted(this);
                return;
            }
            listener.onTaskAborted(this);
            Intent intent = new Intent(mActivity, ErrorActivity.class);
            // ErrorActivity receives the response code as the error type, plus a translucent flag
            // and the settings-change interface value; its result returns through the host to
            // handleActivityResult.
            intent.putExtra(Const.INTENT_ERROR_TYPE, mResponseCode);
            intent.putExtra(Const.INTENT_TRANSLUCENT_FLAG, true);
            intent.putExtra(Const.INTENT_SERVER_IF, Const.INTENT_VALUE_CHANGE_SETTINGS);
            mActivity.resultLauncher.launch(intent);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task only unblocks taps and reports the abort; no error screen is shown
            // and nothing is saved.
            listener.setTapBlocked(false);
            listener.onTaskAborted(this);
        }

        /** 成功時: 通知した値を保存し、変わったカテゴリの受信許可を登録して画面を閉じる. */
        @Override
        public void executeNext() {
            Context context = mActivity.getApplicationContext();
            // The stored values must be read before the setters below overwrite them; otherwise
            // every pair would match and no permission would be registered.
            int[] previous = {Configure.getPushSetting(context), Configure.getMorningPushSetting(context),
                    Configure.getTopicsPushSetting(context), Configure.getMenuUpdateInfoPushSetting(context)};
            int[] next = {mSettingData.getPushSetting(), mSettingData.getMorningPushSetting(),
                    mSettingData.getTopicsSetting(), mSettingData.getUpdateInfoSetting()};
            Configure.setPushSetting(context, mSettingData.getPushSetting());
            Configure.setMorningPushSetting(context, mSettingData.getMorningPushSetting());
            Configure.setTopicsPushSetting(context, mSettingData.getTopicsSetting());
            Configure.setMenuUpdateInfoPushSetting(context, mSettingData.getUpdateInfoSetting());
            // codes 1 to 4: common, morning, topics, user
            for (int code = 1; code <= next.length; code++) {
                // The index code - 1 pairs each code with its category. For example, morning going
                // from 0 to 1 gives code 2 and calls registerPermission with true, since only the
                // value 1 counts as allowed.
                if (previous[code - 1] != next[code - 1]) {
                    ServiceManager.getInstance(context).registerPermission(context, code, next[code - 1] == 1,
                            Const.PERMISSION_MODE_FAIL_STATUS);
                }
            }
            mActivity.finish();
        }

        @Override
        public boolean isSuccessed() {
            return mResponseCode == Const.RET_OK;
        }
    }
}
