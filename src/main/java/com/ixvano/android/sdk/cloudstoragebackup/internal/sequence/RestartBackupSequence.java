/*
 * Restarts a pending backup upload. restartBackup saves the request data and runs SetupSequence;
 * when setup reports success, it asks DataManager to restart the upload. Upload results arrive on
 * RestartResultHandler, which completes, reports an error or deletes a failed cloud file. It hands
 * other message types to ReAuthenticateHelper and retries the restart once re-authentication
 * succeeds. Every final result reaches the caller's handler as what 273, with the mapped code in
 * arg1 and the request id in arg2. hasRemainedUploadQueue is a separate synchronous check.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.communicate.CommunicateEntity;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.AppSecretData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StartGetUploadListSyncData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StorageData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.UploadQueueData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;
import com.ixvano.android.sdk.cloudstoragebackup.internal.util.PackageInfoUtils;

public class RestartBackupSequence {

    private final SetupResultHandler mSetupResultHandler = new SetupResultHandler();

    private final RestartResultHandler mRestartResultHandler = new RestartResultHandler();

    private Context mContext;

    private int mRequestedId;

    private AppSecretData mAppSecrets;

    private Handler mRequestedHandler;

    private ReAuthenticateHelper mReAuthHandleHelper;

    public void restartBackup(Context context, int requestId, AppSecretData data, Handler requestedHandler) {
        mContext = context;
        mRequestedId = requestId;
        mAppSecrets = data;
        mRequestedHandler = requestedHandler;
        // A new helper is made for each restart so it carries this request's context and id.
        mReAuthHandleHelper = new ReAuthenticateHelper(mContext, mRequestedId);
        requestSetup();
    }

    public static boolean hasRemainedUploadQueue(Context context) {
        // Runs synchronously. The result is true when a leftover file exists on the file system or
        // the queue has at least one entry; a null queue counts as empty.
        StartGetUploadListSyncData result = DataManager.startGetUploadListSync(2, context); 
        boolean fileExists = result.fileExists_onlyFileSystem;
        UploadQueueData[] uploadQueue = result.queueDataList;
        return (fileExists || (uploadQueue != null && uploadQueue.length > 0));
    }

    private void requestSetup() {
        new SetupSequence().startSetup(mContext, mRequestedId, mAppSecrets, mSetupResultHandler);
    }

    private void requestGetUploadList() {
        DataManager.startGetUploadList(mContext, mRestartResultHandler, mRequestedId, 1);
    }

    private Object deleteCloudStorageFile(Context context, Handler handler, int requestId, StorageData[] upload_failed) {
        CommunicateEntity service = new CommunicateEntity();

        if (!service.startDelete(context, handler, requestId, upload_failed)) {
            DcmLog.error("Service run error.");
            return null;
        }

        return service;
    }

    private void requestUploadRestartQueue(UploadQueueData[] uploadQueueData) {
        DataManager.startUploadRestartQueue(mContext, mRestartResultHandler, mRequestedId, uploadQueueData);
    }

    private void requestUploadRestart() {
        DataManager.startUploadRestart(mContext, mRestartResultHandler, mRequestedId);
    }

    private void notifyComplete() {
        Message msg = Message.obtain(null, 273, 0, mRequestedId);
        mRequestedHandler.sendMessage(msg);
    }

    private void notifyError(int resultType) {
        // -40 is folded into -403 after the authenticated state is reset, so the caller sees -403
        // for both.
        if (resultType == -403 || resultType == -40) {
            new SetupSequence().resetAuthenticatedState();
            resultType = -403;
        }
        // Only COMMON codes map to -33. For those, the raw code, for example -2401, is broadcast,
        // while the caller gets -33 in arg1.
        if (MessageUtils.returnTypeOf(resultType) == -33) {
            NotificationUtils.notifyCommonErrorToCloudset(mContext, resultType);
        }
        Message msg = Message.obtain(null, 273, MessageUtils.returnTypeOf(resultType), mRequestedId);
        mRequestedHandler.sendMessage(msg);
    }

    private class SetupResultHandler extends Handler {
        public SetupResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message other than what 10000 counts as a setup failure, and its arg1 is
            // forwarded through notifyError.
            if (msg.what != 10000) {
                notifyError(msg.arg1);
            } else {
                if (msg.arg1 == 0) {
                    // The upload restart begins only after setup has succeeded.
                    requestUploadRestart();
                } else {
                    notifyError(msg.arg1);
                }
            }
        }
    }

    private class RestartResultHandler extends Handler {
        public RestartResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 210: {
                    notifyError(-41);
                    break;
                }
                case 203:
                case 204: {
                    // 結果-3, -4 の場合は何もしない
                    if (msg.arg1 == -3 || msg.arg1 == -4) {
                        break;
                    }
                    // -201 carries the failed StorageData in obj. The delete is started with this
                    // handler, so its reply is handled here.
                    if (msg.arg1 == -201) {
                        StorageData upload_failed[] = {
                                (StorageData) msg.obj
                        };
                        if (upload_failed[0] != null) {
                            deleteCloudStorageFile(mContext, mRestartResultHandler, mRequestedId, upload_failed);
                        } else {
                            notifyError(-41);
                        }
                    } else {
                        boolean needSendHistory = false;
                        StorageData storageData = (StorageData) msg.obj;
                        // With no StorageData, needSendHistory stays false, so the history branch
                        // below never reads a null object.
                        if (storageData != null) {
                            needSendHistory = storageData.getNeedSendHistory(4);
                        }
                        boolean historyAvailable = PackageInfoUtils.isAvailableCloudsetVersion(mContext);
                        boolean historyNotAvailable = needSendHistory && !historyAvailable;
                        // When history is needed but PackageInfoUtils.isAvailableCloudsetVersion
                        // returns false, error -31 is reported even if arg1 was 0.
                        if (historyNotAvailable) {
                            notifyError(-31);
                        } else if (msg.arg1 == 0) {
                            if (needSendHistory) {
                                // The time in the history broadcast comes from getLastModified(1)
                                // of the upload result.
                                long date = storageData.getLastModified(1);
                                NotificationUtils.notifyBackupCompleteToCloudset(mContext, mAppSecrets.getOwnerAp(), date);
                            }
                            notifyComplete();
                        } else {
                            notifyError(msg.arg1);
                        }
                    }
                    break;
                }
                case 205: {
                    if (msg.arg1 == 0) {
                        notifyComplete();
                    } else {
                        notifyError(msg.arg1);
                    }
                    break;
                }
                default: {
                    // Any other message goes to the re-authentication chain. On success the upload
                    // restart is requested again; on failure the chain's error code is reported
                    // through notifyError.
                    mReAuthHandleHelper.handleMessageWithCallback(msg, new ReAuthenticateHelper.Callback() {
                        @Override
                        public void onComplete() {
                            requestUploadRestart();
                        }

                        @Override
                        public void onError(int what, int errorType) {
                            notifyError(errorType);
                        }
                    });
                    break;
                }
            }
        }
    }
}
