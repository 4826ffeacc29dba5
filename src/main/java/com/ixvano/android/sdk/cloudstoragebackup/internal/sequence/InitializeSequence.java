/*
 * Runs the SDK initialization as a chain of asynchronous steps. initialize stores the caller's
 * data and asks DataManager to stop uploads and downloads, and that reply, handled on
 * InitializeResultHandler, starts the SDK: it sets the owner application, takes a wake lock and
 * checks the storage status. Depending on that status the sequence either ends at once or first
 * deletes the work folder. Every outcome reaches the caller's handler as one message with what
 * 254, the result code in arg1 and the request id in arg2.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;
import com.ixvano.android.sdk.cloudstoragebackup.internal.storage.StorageEntity;
import com.ixvano.android.sdk.cloudstoragebackup.internal.util.CommonLogic;
import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

/**
 * 初期化シーケンスを行う.<br>
 */
public class InitializeSequence {
    /**
     * Bound to the main looper, so replies posted to it by the step calls are handled one at a
     * time on the main thread.
     */
    private final InitializeResultHandler mInitializeResultHandler = new InitializeResultHandler(Looper.getMainLooper());

    private Context mContext;

    private String mOwnerAp;

    private int mRequestedId;

    /**
     * Set to 104, which MessageUtils.messageTypeOf maps to 254, the what value of every reply this
     * class sends.
     */
    private int mServiceSequenceType = 0;

    private Handler mRequestedHandler;

    public int initialize(Context context, String ownerAp, int requestId, Handler requestedHandler) {
        // Returns -1 and starts nothing when any argument is null; otherwise returns 0 at once and
        // reports the real result later through requestedHandler.
        if ((context == null) || (requestedHandler == null) || (ownerAp == null)) {
            return -1;
        }
        mServiceSequenceType = 104;
        mContext = context;
        mOwnerAp = ownerAp;
        mRequestedId = requestId;
        mRequestedHandler = requestedHandler;

        requestStopCloudStorageSdk();
        return 0;
    }

    private void requestStopCloudStorageSdk() {
        // The stop request replies to mInitializeResultHandler, where what 222 continues with
        // requestStartCloudStorageSdk.
        DataManager.startUploadDownloadStop(mContext, mInitializeResultHandler, mRequestedId);
    }

    private void requestStartCloudStorageSdk() {
        int result = DataManager.setOwnerApFromUser(mOwnerAp);
        // A non-zero code from setting the owner application goes to the caller unchanged, and the
        // sequence stops here.
        if (result != 0) {
            notifyError(result);
            return;
        }
        CommonLogic.createWakeLock(mContext);
        WorkFolder.makeNomediaFile();
        // ストレージ状態が1(エラー)と3以外の場合はワークフォルダを削除する
        int storageStatus = WorkFolder.checkStorageStatus(mContext);
        boolean needDeleteWorkFolder = false;
        // Status 1 ends with error -2 and status 3 completes without touching the work folder; any
        // other status, for example 0, takes the default branch and deletes the work folder first.
        switch (storageStatus) {
            case 1 :
                break;
            case 3 :
                needDeleteWorkFolder = false;
                break;
            default:
                needDeleteWorkFolder = true;
                break;
        }
        if (needDeleteWorkFolder) {
            requestDeleteWorkFolder(mContext, mInitializeResultHandler, mRequestedId);
        } else {
            if (storageStatus != 1) {
                notifyComplete();
            } else {
                notifyError(-2);
            }
        }
    }

    private Object requestDeleteWorkFolder(Context context, Handler handler, int requestId) {
        StorageEntity service = new StorageEntity();

        // If the delete cannot be started, the error is only logged and the saved entries and
        // upload list are left as they are.
        if (!service.startDeleteWorkFolder(handler, requestId)) {
            DcmLog.error("Service run error.");
            return null;
        }
        // The three saved entries and the upload list are cleared only after the delete has
        // started.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("CsBackup_data_04");
        editor.remove("CsBackup_data_01");
        editor.remove("CsBackup_data_06");
        editor.commit();
        DataManager.clearUploadList();

        return service;
    }

    /**
     * 初期化処理が完了したときに呼び出す.
     */
    private void notifyComplete() {
        // arg1 carries the result code, 0 for success, and arg2 carries the request id so the
        // caller can match the reply.
        Message msg = Message.obtain(null, 254, 0, mRequestedId);
        mRequestedHandler.sendMessage(msg);
    }

    /**
     * 初期化結果をアプリに通知する.
     * @param resultType 結果種別(エラー)
     */
    private void notifyError(int resultType) {
        Message msg = Message.obtain(null, 254, resultType, mRequestedId);
        mRequestedHandler.sendMessage(msg);
    }

    private class InitializeResultHandler extends Handler {
        InitializeResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int messageType = msg.what;
            if (messageType == 222) {
                requestStartCloudStorageSdk();
            } else if (messageType == 105) {
                // arg1 0 means the work folder delete succeeded, and only then is
                // WorkFolder.createStorageDiscrimination run; a non-zero result from either step
                // becomes -2.
                if (msg.arg1 == 0) {
                    int createWorkFlderResult = WorkFolder.createStorageDiscrimination(mContext);
                    if (createWorkFlderResult == 0) {
                        notifyComplete();
                    } else {
                        notifyError(-2);
                    }
                } else {
                    notifyError(-2);
                }
            } else {
                // Any other message type ends the sequence with error -2.
                notifyError(-2);
            }
        }
    }
}
