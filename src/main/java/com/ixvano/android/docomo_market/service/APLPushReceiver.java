/*
 * Takes each push broadcast and stores its string extras as one database row, keyed by the
 * management number. When that insert succeeds, it starts a background card fetch and keeps the
 * broadcast alive with goAsync. Once the fetch succeeds, the stored push is read back and shown,
 * either as a status-bar notification or through the lock-screen ceiling message service. The
 * insert has to come first, because the card fetch needs the push row to exist already. A failed
 * insert stops the flow before any network work starts.
 */
package com.ixvano.android.docomo_market.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.NotificationUtil;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * プッシュ受信クラス.<br>
 * プッシュライブラリから渡されたプッシュ（各項目は文字列のextra）を保存し、事前カード情報を取得して
 * から、通知種別と通知階層に従ってステータスバー通知または天井メッセージ（ロック画面）を出す。
 * 保存済みの管理番号のプッシュは保存できないため破棄する。
 */
public class APLPushReceiver extends BroadcastReceiver {

    private static final String TAG = "APLPushReceiver";

    /** Push date format stored in push_data.date (see CardsFragment). */
    private static final String DATE_FORMAT_PUSH_DATE = "yyyyMMddHHmm";

    /** 通知種別3（サウンド＋バイブレーション）のバイブレーションパターン */
    private static final long[] VIBRATION_PATTERN = {0, 300, 200, 300};

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onReceive()");
        }
        // The application context is kept because the started task outlives this onReceive call
        // and the receiver's own context.
        Context appContext = context.getApplicationContext();
        String manageNo = intent.getStringExtra(Const.JSON_KEY_PUSH_MANAGE_NO);
        // Numeric items go through getInt, so an absent value is stored as 0 and a non-numeric one
        // as -1. Text items are stored as received, possibly null.
        long result = new StorageEntity(appContext).insertPush(manageNo,
                getInt(intent, Const.JSON_KEY_PUSH_NOTICE_TYPE),
                getInt(intent, Const.JSON_KEY_PUSH_ACTION_TYPE),
                getInt(intent, Const.JSON_KEY_PUSH_ACTION_TYPE_2),
                Utility.getNowDate(DATE_FORMAT_PUSH_DATE),
                intent.getStringExtra(Const.JSON_KEY_PUSH_TITLE),
                intent.getStringExtra(Const.JSON_KEY_PUSH_MSG),
                intent.getStringExtra(Const.JSON_KEY_PUSH_URL),
                getInt(intent, Const.JSON_KEY_PUSH_NOTICE_TYPE_2),
                getInt(intent, Const.JSON_KEY_PUSH_NOTICE_LAYER),
                intent.getStringExtra(Const.JSON_KEY_PUSH_READ_MORE),
                intent.getStringExtra(Const.JSON_KEY_PUSH_PUSH_LIST),
                appContext,
                getInt(intent, Const.JSON_KEY_PUSH_APL),
                intent.getStringExtra(Const.JSON_KEY_PUSH_MESSAGE_ID),
                intent.getStringExtra(Const.JSON_KEY_BACK_COLOR),
                intent.getStringExtra(Const.JSON_KEY_LARGE_ICON_URL),
                getInt(intent, Const.JSON_KEY_LARGE_ICON_DISP),
                getInt(intent, Const.JSON_KEY_STYLE),
                intent.getStringExtra(Const.JSON_KEY_PICTURE),
                intent.getStringExtra(Const.JSON_KEY_INBOX_LIST));
        // A failed insert ends handling here. goAsync is never called in this case, so the
        // broadcast is over as soon as onReceive returns.
        if (result == StorageEntity.SQL_RESULT_INSERT_FAILED) {
            DcmLog.error(TAG, "onReceive() push not stored (already received?). manageNo: " + manageNo);
        } else {
            // goAsync must be called inside onReceive. It keeps the broadcast pending until the
            // task calls finish in onPostExecute.
            new CardGetTask(appContext, manageNo, goAsync()).executeTask();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onReceive()");
        }
    }

    /**
     * 数値項目を取得する（未設定は0、数値でない場合は-1）.
     */
    private static int getInt(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        // For example, a missing extra gives 0, "12" gives 12, and "abc" gives -1.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 保存したプッシュの通知を出す.<br>
     * 通知種別10（ダイアログ）でロック画面階層のものは天井メッセージサービスを起動し、
     * それ以外の通知種別はステータスバーに通知する（サウンドは種別2,3、バイブレーションは種別3）。
     * Dialog pushes of the other layers are the push dialog's (PushDialogActivity).
     */
    private static void notifyPush(Context context, String manageNo) {
        // The row is read back after the card fetch, so it also carries the push fields that
        // savePreCardInfo stored from the server reply.
        PushData pushData = new StorageEntity(context).getPushData(manageNo, context);
        int noticeType = pushData.getNoticeType();
        // Every non-dialog type goes to the status bar. Sound is on for the SOUND and SOUND_VIB
        // types, and the vibration pattern is used only for SOUND_VIB. A dialog push on a layer
        // other than the keyguard produces nothing here.
        if (noticeType != Const.NOTICE_TYPE_DIALOG) {
            NotificationUtil.showNotification(context, ServiceManager.getInstance(context), pushData,
                    noticeType == Const.NOTICE_TYPE_NOTI_SOUND || noticeType == Const.NOTICE_TYPE_NOTI_SOUND_VIB,
                    noticeType == Const.NOTICE_TYPE_NOTI_SOUND_VIB ? VIBRATION_PATTERN : null, false);
        } else if (pushData.getNoticeLayer() == Const.DIALOG_NOTICE_LAYER_KEYGUARD) {
            Intent intent = new Intent(context, CeilingMessageService.class);
            intent.putExtra(Const.INTENT_CEILING_TITLE, pushData.getTitle());
            intent.putExtra(Const.INTENT_CEILING_MESSAGE, pushData.getMessage());
            intent.putExtra(Const.INTENT_CEILING_ICON, pushData.getIconPath());
            intent.putExtra(Const.INTENT_ACTION_TYPE, pushData.getActionType());
            intent.putExtra(Const.INTENT_ACTION_TYPE_2, pushData.getActionType2());
            intent.putExtra(Const.INTENT_MANAGE_NUMBER, manageNo);
            intent.putExtra(Const.INTENT_PUSHED_URL, pushData.getURL());
            intent.putExtra(Const.INTENT_PUSHED_READ_MORE, pushData.getReadMore());
            // These two flags mark the request as a keyguard-layer push that should show its
            // dialog.
            intent.putExtra(Const.INTENT_PUSHED_KEYGUARD_LAYER_FLAG, true);
            intent.putExtra(Const.INTENT_SHOW_DIALOG, true);
            // The service is started as a foreground service, so it is still allowed to start
            // while the app is in the background. The platform then expects the service to call
            // startForeground.
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /**
     * 事前カード情報取得タスク.<br>
     * 取得・保存に成功した場合のみ通知を出す（サーバーにないプッシュ(-4)等は何も出さない）。
     */
    private static class CardGetTask extends BaseTask {
        private final Context mContext;
        private final PendingResult mPendingResult;
        /**
         * Overwritten in doInBackground with the code returned by startCardGet.
         */
        private int mResult = Const.RET_OK;

        CardGetTask(Context context, String manageNo, PendingResult pendingResult) {
            mContext = context;
            mPendingResult = pendingResult;
            setManageNo(manageNo);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the task's worker thread. The task itself is passed in so that the request
            // can see whether it has been cancelled.
            mResult = ServiceManager.getInstance(mContext).startCardGet(this, getManageNo());
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // Only RET_OK counts as success. For example, -4 (no cards on the server) is only
            // logged, and no notification is shown.
            if (isSuccessed()) {
                executeNext();
            } else {
                DcmLog.error(TAG, "cardGet failed: " + mResult + ", manageNo: " + getManageNo());
            }
            // Called on both branches, after any notification has been posted, so the pending
            // broadcast taken by goAsync is released.
            mPendingResult.finish();
        }

        @Override
        public boolean isSuccessed() {
            return mResult == Const.RET_OK;
        }

        @Override
        public void executeNext() {
            notifyPush(mContext, getManageNo());
        }
    }
}
