/*
 * Restores either one backed-up file or one saved parameters JSON from cloud storage, and reports
 * the outcome to the caller's Handler. A restore first runs SetupSequence. It then lists the cloud
 * folder for the information type and looks for the entry whose path equals the expected upload
 * destination. It downloads that entry, and finally either moves the file beside the requested
 * path or parses the JSON. Each step answers through a main-looper Handler, so the fields set by
 * the restore call are the state every later step reads, and one instance carries one request at a
 * time.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.data.AppSecretData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StorageData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;
import com.ixvano.android.sdk.cloudstoragebackup.internal.storage.StorageEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters／ファイル復元のシーケンスを表すクラスです。
 */
public class RestoreSequence {

    private Context mContext;
    private int mRequestedId;
    private Handler mRequestedHandler;
    /**
     * Stays 0 until a restore starts; 101 marks a file restore and 102 a parameters restore. Both
     * path helpers and the final branch of the download result depend on it.
     */
    private int mServiceSequenceType = 0;
    private int mInformationType;
    private String mFilePath;
    private AppSecretData mAppSecrets;

    private final RestoreResultHandler mRestoreResultHandler = new RestoreResultHandler();
    private final SetupResultHandler mSetupResultHandler = new SetupResultHandler();
    /**
     * Collects folder-listing entries across the partial 221 messages, and is emptied once the
     * listing finishes.
     */
    private final ArrayList<StorageData> mBackUpList = new ArrayList<>();
    /**
     * Rebuilt on each restore call, so a retry after re-authentication gets a fresh helper bound
     * to the same request id.
     */
    private ReAuthenticateHelper mReAuthHandleHelper;

    /**
     * Returns -1 without starting anything when the context or handler is null. Otherwise it
     * returns 0 at once and delivers the real result later as a message.
     */
    public int restoreParameters(Context context, int informationType, int requestId, AppSecretData appSecrets,
                                 Handler completeHandler) {
        if (context == null || completeHandler == null) {
            return -1;
        }
        mServiceSequenceType = 102;
        mContext = context;
        mRequestedId = requestId;
        mRequestedHandler = completeHandler;
        mInformationType = informationType;
        mAppSecrets = appSecrets;

        mReAuthHandleHelper = new ReAuthenticateHelper(mContext, mRequestedId);

        requestSetup();
        return 0;
    }

    /**
     * Follows the same flow as restoreParameters but also needs filePath. Its parent directory
     * receives the restored file, and its name selects the cloud entry.
     */
    public int restoreFile(Context context, int informationType, String filePath, int requestId, AppSecretData appSecrets,
                           Handler completeHandler) {
        if (context == null || completeHandler == null || filePath == null) {
            return -1;
        }
        mServiceSequenceType = 101;
        mContext = context;
        mRequestedId = requestId;
        mRequestedHandler = completeHandler;
        mInformationType = informationType;
        mFilePath = filePath;
        mAppSecrets = appSecrets;

        mReAuthHandleHelper = new ReAuthenticateHelper(mContext, mRequestedId);

        requestSetup();
        return 0;
    }

    /**
     * Starts the cloud folder listing, whose entries arrive on requestedHandler as 221 messages.
     * Returns null and logs when the service could not be started.
     */
    private Object getBackUpFolderInfo(Context context, Handler requestedHandler, int requestId,
                                       int sync, boolean loadFlag, StorageData cloudData,
                                       int maxEntries) {
        Object result = DataManager.startGetBackUpFolder(context, requestedHandler, requestId,
                sync, loadFlag, cloudData, maxEntries);
        boolean serviceRunError = (result == null);
        if (serviceRunError) {
            DcmLog.error("Service run error.");
            return null;
        }
        return result;
    }

    /**
     * Reads the downloaded JSON from the device path of deviceData. Returns null for a file
     * restore and when reading or parsing fails; notifyComplete then sends that null as the result
     * object.
     */
    private JSONObject loadJSONObject(StorageData deviceData) {
        if (mServiceSequenceType != 102) {
            return null;
        }

        String path = deviceData.getPath(4);
        try (InputStream input = new FileInputStream(path)) {
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            // The bytes are decoded with the platform default charset.
            String text = new String(buffer);
            return new JSONObject(text);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * Moves the downloaded file into dstData through StorageEntity, and the move result arrives as
     * a 103 message. Returns null and logs when the move could not be started.
     */
    private Object moveDeviceStorageFile(Context context, Handler requestedHandler, int requestId,
                                         StorageData[] srcDataList, StorageData dstData) {
        StorageEntity entity = new StorageEntity();
        boolean result = entity.startMoveFile(requestedHandler, requestId, srcDataList, dstData);
        boolean serviceRunError = !result;
        if (serviceRunError) {
            DcmLog.error("Service run error.");
            return null;
        }
        return entity;
    }

    /**
     * Starts downloading the given entries to local storage service 4; the result arrives as 202
     * messages.
     */
    private Object downloadCloudStorage(Context context, Handler requestedHandler, int requestId,
                                        int localStorageService, StorageData[] downloadDataList,
                                        boolean deviceRegisterFlag) {
        Object result = DataManager.startDownload(context, requestedHandler, requestId,
                localStorageService, downloadDataList, deviceRegisterFlag);
        boolean serviceRunError = (result == null);
        if (serviceRunError) {
            DcmLog.error("Service run error.");
            return null;
        }
        return result;
    }

    /**
     * Gives the cloud folder to list. For example, information type 2 gives "002" for a file
     * restore and "PARAMETERS" for a parameters restore. Throws IllegalStateException while no
     * restore has started.
     */
    private String getUploadDstParent() {
        String uploadDstParent;
        switch (mServiceSequenceType) {
            case 101:
                uploadDstParent = WorkPathUtils.getUploadDstFileParent(mInformationType);
                break;
            case 102:
                uploadDstParent = WorkPathUtils.getUploadDstJsonParent();
                break;
            default:
                throw new IllegalStateException("illegal sequence type.");
        }
        return uploadDstParent;
    }

    /**
     * Gives the full cloud path that listed entries are compared against. A file restore of
     * "/sdcard/a/b.txt" with type 2 gives "002/b.txt", and a parameters restore with type 3 gives
     * "PARAMETERS/003.json".
     */
    private String getUploadDstPath() {
        String uploadDstPath;
        switch (mServiceSequenceType) {
            case 101:
                uploadDstPath = WorkPathUtils.getUploadDstFilePath(mInformationType, mFilePath);
                break;
            case 102:
                uploadDstPath = WorkPathUtils.getUploadDstJsonPath(mInformationType);
                break;
            default:
                throw new IllegalStateException("illegal sequence type.");
        }
        return uploadDstPath;
    }

    /**
     * SetupSequence answers on mSetupResultHandler with MSG_SETUP_SEQUENCE after its availability,
     * initialization and authentication steps.
     */
    private void requestSetup() {
        SetupSequence sequence = new SetupSequence();
        sequence.startSetup(mContext, mRequestedId, mAppSecrets, mSetupResultHandler);
    }

    /**
     * Lists the parent folder with loading enabled and an entry limit of Integer.MAX_VALUE.
     */
    private void requestGetBackUpFolderInfo() {
        String dirPath = getUploadDstParent();
        StorageData cloudData = StorageDataFactory.createCloudStorage(dirPath, mAppSecrets.getOwnerAp());
        int sync = 1;
        boolean loadFlag = true;
        int maxEntries = Integer.MAX_VALUE; // 最大数

        getBackUpFolderInfo(mContext, mRestoreResultHandler, mRequestedId, sync, loadFlag,
                cloudData, maxEntries);
    }

    /**
     * The success message carries arg1 0, the request id in arg2 and the parsed JSON in obj, or
     * null for a file restore. Its what value is derived from the sequence type.
     */
    private void notifyComplete(JSONObject object) {
        int messageType = MessageUtils.messageTypeOf(mServiceSequenceType);
        Message message = Message.obtain(null, messageType,
                0, mRequestedId, object);
        mRequestedHandler.sendMessage(message);
    }

    /**
     * Codes -40 and -403 reset the authenticated state that SetupSequence shares across instances,
     * and both are reported as -403. The code is then mapped by MessageUtils; when that gives -33,
     * the original code also goes to NotificationUtils before the error message is sent.
     */
    private void notifyError(int resultCode) {
        if (resultCode == -40 || resultCode == -403) {
            SetupSequence sequence = new SetupSequence();
            sequence.resetAuthenticatedState();
            resultCode = -403;
        }
        int returnCode = MessageUtils.returnTypeOf(resultCode);
        int messageType = MessageUtils.messageTypeOf(mServiceSequenceType);
        Message message = Message.obtain(null, messageType, returnCode, mRequestedId);

        if (returnCode == -33) {
            NotificationUtils.notifyCommonErrorToCloudset(mContext, resultCode);
        }

        mRequestedHandler.sendMessage(message);
    }

    // SetupResultHandler
    private class SetupResultHandler extends Handler {
        public SetupResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message type from setup is treated as an error carrying its arg1.
            if (msg.what != SetupSequence.MSG_SETUP_SEQUENCE) {
                notifyError(msg.arg1);
                return;
            }
            if (msg.arg1 == 0) {
                requestGetBackUpFolderInfo();
            } else {
                notifyError(msg.arg1);
            }
        }
    }

    // RestoreResultHandler
    private class RestoreResultHandler extends Handler {
        /**
         * Bound to the main looper, so every result step and each change to mBackUpList runs on
         * one thread.
         */
        RestoreResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Handles the folder listing. A positive arg1 means entries are still arriving and 0
            // means the listing is complete. Other values are errors, with -452 reported as -404.
            if (msg.what == 221) {
                if (msg.arg1 > 0) { // 継続状態
                    StorageData[] entries = (StorageData[]) msg.obj;
                    for (StorageData entry : entries) {
                        mBackUpList.add(entry);
                    }
                    return;
                }
                if (msg.arg1 != 0) { // 即時エラー
                    if (msg.arg1 == -452) {
                        msg.arg1 = -404;
                    }
                    notifyError(msg.arg1);
                    return;
                }

                // 正常終了の場合
                StorageData findData = null;
                // Takes the first entry whose cloud path equals the expected destination; for
                // example, restoring b.txt with type 2 matches "002/b.txt". No match is reported
                // as -404.
                for (StorageData data : mBackUpList) {
                    String targetFolder = data.getPath(1);
                    String serchFolder = getUploadDstPath();
                    if (targetFolder != null && serchFolder != null && targetFolder.equals(serchFolder)) {
                        findData = data;
                        break;
                    }
                }
                // Cleared before downloading, so a retried or repeated restore cannot match
                // entries left over from an earlier listing.
                mBackUpList.clear();

                if (findData != null) {
                    StorageData[] downloadFiles = new StorageData[1];
                    downloadFiles[0] = findData;
                    // Downloads only the matched entry, to local storage service 4 with the
                    // register flag set.
                    downloadCloudStorage(mContext, mRestoreResultHandler, mRequestedId,
                            4, downloadFiles, true);
                } else {
                    notifyError(-404);
                }
                return;
            }

            // Handles the download result. A positive arg1, -3 and -4 return without any message
            // to the requester, 0 finishes the download, and other values are errors.
            if (msg.what == 202) {
                if (msg.arg1 <= 0 && msg.arg1 != -3
                        && msg.arg1 != -4) {
                    // A file restore moves the downloaded file into the parent of mFilePath, for
                    // example "/sdcard/a" for "/sdcard/a/b.txt", and the move answers with 103.
                    if (msg.arg1 == 0 && mServiceSequenceType == 101) {
                        // Serviceから渡されたmessageが正常終了の場合のみ、処理を進める
                        StorageData[] files = new StorageData[1];
                        files[0] = (StorageData) msg.obj;
                        File parentFile = new File(mFilePath);
                        String parent = parentFile.getParent();

                        moveDeviceStorageFile(mContext, mRestoreResultHandler, mRequestedId,
                                files, StorageDataFactory.createDeviceStorage(parent, false));
                    } else if (msg.arg1 == 0) {
                        StorageData deviceData = (StorageData) msg.obj;
                        JSONObject json = loadJSONObject(deviceData);
                        notifyComplete(json);
                    } else {
                        if (msg.arg1 == -452) {
                            msg.arg1 = -404;
                        }
                        notifyError(msg.arg1);
                    }
                }
                return;
            }

            // Handles the move result of a file restore; success completes with no result object.
            if (msg.what == 103) {
                if (msg.arg1 == 0) {
                    notifyComplete(null);
                } else {
                    notifyError(msg.arg1);
                }
                return;
            }

            // エラー処理
            mReAuthHandleHelper.handleMessageWithCallback(msg, new ReAuthenticateHelper.Callback() {
                // Other message types go to ReAuthenticateHelper. After re-authentication, the
                // whole restore, including setup, starts again with the stored arguments.
                @Override
                public void onComplete() {
                    // 同様の処理を行う
                    switch (mServiceSequenceType) {
                        case 101:
                            restoreFile(mContext, mInformationType, mFilePath, mRequestedId,
                                    mAppSecrets, mRequestedHandler);
                            break;
                        case 102:
                            restoreParameters(mContext, mInformationType, mRequestedId,
                                    mAppSecrets, mRequestedHandler);
                            break;
                        default:
                            break;
                    }
                }

                // A re-authentication failure goes through notifyError, so -40 and -403 still
                // reset the authenticated state.
                @Override
                public void onError(int what, int resultId) {
                    notifyError(resultId);
                }
            });

        }
    }
}
