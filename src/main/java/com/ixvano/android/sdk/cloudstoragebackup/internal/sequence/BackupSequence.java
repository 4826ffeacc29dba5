/*
 * Runs one backup request as a chain of asynchronous steps. Each step reports back through a
 * handler bound to the main looper. An entry method stores the request in fields and starts setup.
 * SetupResultHandler then lists the cloud destination folder. BackupResultHandler collects the
 * listing, uploads the local source as a change to a matching cloud entry or as a new entry, and
 * reports the outcome to the caller's handler tagged with the request id. The fields set by the
 * entry method and the listing gathered in mBackUpList are shared by all later steps, so nothing
 * after setup may run before an entry method.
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The Class BackupSequence.
 */
public class BackupSequence {
    /** The m context. */
    private Context mContext;

    /** The m requested id. */
    private int mRequestedId;

    /** The m requested Handler. */
    private Handler mRequestedHandler;

    /** The m information type. */
    private int mInformationType;

    /** The m need send history. */
    private boolean mNeedSendHistory;

    /** The m input json. */
    private JSONObject mInputJson;

    /** The m app secrets. */
    private AppSecretData mAppSecrets;

    /** The m file path. */
    private String mFilePath;

    /** The m service sequence type. */
    private int mServiceSequenceType = 0;

    /** The backup result handler. */
    private final BackupResultHandler mBackupResultHandler = new BackupResultHandler();

    /** The setup result handler. */
    private final SetupResultHandler mSetupResultHandler = new SetupResultHandler();

    /** The m back up list. */
    private final ArrayList<StorageData> mBackUpList = new ArrayList<>();

    /** The m re authenticate helper. */
    private ReAuthenticateHelper mReAuthHandleHelper;

    /**
     * Backup parameters.
     *
     * @param context the context
     * @param informationType the information type
     * @param needSendHistory the need send history
     * @param inputJson the input json
     * @param requestedId the requested id
     * @param appSecrets the app secrets
     * @param handler the handler
     * @return the int
     */
    public int backupParameters(final Context context, final int informationType,
            final boolean needSendHistory, final JSONObject inputJson,
            final int requestedId, final AppSecretData appSecrets, final Handler handler) {
        // A null context, handler or JSON object returns -1 before any field is touched, so no
        // setup starts and no message is sent.
        if ((context == null) || (handler == null) || (inputJson == null)) {
            return -1;
        }
        // Type 2 makes the path getters use the JSON work file as the source, and it selects the
        // message type used by notifyComplete and notifyError.
        this.mServiceSequenceType = 2;
        this.mContext = context;
        this.mRequestedId = requestedId;
        this.mRequestedHandler = handler;
        this.mInformationType = informationType;
        this.mNeedSendHistory = needSendHistory;
        this.mInputJson = inputJson;
        this.mAppSecrets = appSecrets;
        // A new helper is made on every call, including re-runs after re-authentication, so it
        // always carries the current context and request id.
        this.mReAuthHandleHelper = new ReAuthenticateHelper(this.mContext, this.mRequestedId);
        // Setup runs asynchronously, so the 0 returned below only means the chain has started. The
        // real outcome arrives later as a message on the caller's handler.
        this.requestSetup();
        return 0;
    }

    /**
     * Backup file.
     *
     * @param context the context
     * @param informationType the information type
     * @param needSendHistory the need send history
     * @param filePath the file path
     * @param requestedId the Requested id
     * @param appSecrets the app secrets
     * @param handler the handler
     * @return the int
     */
    public int backupFile(final Context context, final int informationType,
            final boolean needSendHistory, final String filePath, final int requestedId,
            final AppSecretData appSecrets, final Handler handler) {
        // The same null checks as backupParameters apply, with the file path taking the place of
        // the JSON object.
        if ((context == null) || (handler == null) || (filePath == null)) {
            return -1;
        }
        // Type 1 uploads the caller's file as given. Its destination path is derived from the
        // information type and that file path.
        this.mServiceSequenceType = 1;
        this.mContext = context;
        this.mRequestedId = requestedId;
        this.mRequestedHandler = handler;
        this.mInformationType = informationType;
        this.mNeedSendHistory = needSendHistory;
        this.mFilePath = filePath;
        this.mAppSecrets = appSecrets;
        this.mReAuthHandleHelper = new ReAuthenticateHelper(this.mContext, this.mRequestedId);
        this.requestSetup();
        return 0;
    }

    /**
     * Upload create cloud storage.
     *
     * @param context the context
     * @param handler the handler
     * @param communicateId the communicate id
     * @param deviceStorages the device storages
     * @param cloudStorage the cloud storage
     * @param isUpdateUploadQueue the is update upload queue
     * @return the object
     */
    private Object uploadCreateCloudStorage(final Context context, final Handler handler,
            final int communicateId, final StorageData[] deviceStorages,
            final StorageData cloudStorage, final boolean isUpdateUploadQueue) {
        // The returned object is only null-checked here, and callers in this class ignore it.
        // Results arrive as messages on the handler passed in.
        Object service = DataManager.startUploadCreate(context, handler, communicateId,
                deviceStorages, cloudStorage, isUpdateUploadQueue);
        if (service == null) {
            DcmLog.error("Service run error.");
            return null;
        }
        return service;
    }

    /**
     * Upload change cloud storage.
     *
     * @param context the context
     * @param handler the handler
     * @param communicateId the communicate id
     * @param deviceStorages the device storages
     * @param isUpdateUploadQueue the is update upload queue
     * @return the object
     */
    private Object uploadChangeCloudStorage(final Context context, final Handler handler,
            final int communicateId, final StorageData[] deviceStorages,
            final boolean isUpdateUploadQueue) {
        Object service = DataManager.startUploadChange(context, handler, communicateId,
                deviceStorages, isUpdateUploadQueue);
        if (service == null) {
            DcmLog.error("Service run error.");
            return null;
        }
        return service;
    }

    /**
     * Gets the upload src path.
     *
     * @return the upload src path
     */
    private String getUploadSrcPath() {
        String path;
        // These path getters throw IllegalStateException while the type is still 0, that is,
        // before an entry method has set it to 1 or 2.
        switch (this.mServiceSequenceType) {
        case 1:
            path = this.mFilePath;
            break;
        case 2:
            path = WorkPathUtils.getUploadSrcJsonPath(this.mInformationType);
            break;
        default:
            throw new IllegalStateException("illegal sequence type.");
        }
        return path;
    }

    /**
     * Gets the upload dst parent.
     *
     * @return the upload dst parent
     */
    private String getUploadDstParent() {
        String parentPath;
        switch (this.mServiceSequenceType) {
        case 1:
            parentPath = WorkPathUtils.getUploadDstFileParent(this.mInformationType);
            break;
        case 2:
            parentPath = WorkPathUtils.getUploadDstJsonParent();
            break;
        default:
            throw new IllegalStateException("illegal sequence type.");
        }
        return parentPath;
    }

    /**
     * Gets the upload dst path.
     *
     * @return the upload dst path
     */
    private String getUploadDstPath() {
        String path;
        switch (this.mServiceSequenceType) {
        case 1:
            path = WorkPathUtils.getUploadDstFilePath(this.mInformationType, this.mFilePath);
            break;
        case 2:
            path = WorkPathUtils.getUploadDstJsonPath(this.mInformationType);
            break;
        default:
            throw new IllegalStateException("illegal sequence type.");
        }
        return path;
    }

    /**
     * Gets the back up folder info.
     *
     * @param context the context
     * @param handler the handler
     * @param communicateId the communicate id
     * @param informationType the information type
     * @param isDstPath the is dst path
     * @param cloudStorage the cloud storage
     * @param listNum the list num
     * @return the back up folder info
     */
    private Object getBackUpFolderInfo(final Context context, final Handler handler,
            final int communicateId, final int informationType,
            final boolean isDstPath, final StorageData cloudStorage, final int listNum) {
        Object service = DataManager.startGetBackUpFolder(context, handler,
                communicateId, informationType, isDstPath, cloudStorage, listNum);
        if (service == null) {
            DcmLog.error("Service run error.");
            return null;
        }
        return service;
    }

    /**
     * Delete cloud storage file.
     *
     * @param context the context
     * @param handler the handler
     * @param communicateId the communicate id
     * @param cloudStorage the cloud storage
     * @return the object
     */
    private Object deleteCloudStorageFile(final Context context, final Handler handler,
            final int communicateId, final StorageData[] cloudStorage) {
        CommunicateEntity service = new CommunicateEntity();
        if (!service.startDelete(context, handler, communicateId, cloudStorage)) {
            DcmLog.error("Service run error.");
            return null;
        }
        return service;
    }

    /**
     * Request store Json File.
     *
     * @return 0, -36 if the json file is currently being uploaded, or -500 if it could not be stored
     */
    private int requestStoreJsonFile() {
        // Reads the upload queue synchronously. If the first entry has status 2 and any queued
        // source path equals this information type's JSON work path, the method returns -36
        // without overwriting that file. Only the first entry's status is checked.
        final StartGetUploadListSyncData uploadListSyncData = DataManager.startGetUploadListSync(
                2, this.mContext);
        UploadQueueData[] queueSet = uploadListSyncData.queueDataList;
        if (queueSet != null && queueSet.length > 0) {
            if (queueSet[0].getStatus() == 2) {
                String intendedUpdateJson = WorkPathUtils.getUploadSrcJsonPath(this.mInformationType);
                for (int i = 0; i < queueSet.length; i++) {
                    if (intendedUpdateJson != null &&
                            intendedUpdateJson.equals(queueSet[i].getSourcePath())) {
                        return -36;
                    }
                }
            }
        }
        // When the queue does not block it, the work file is overwritten with the current JSON. A
        // failed write is reported as -500.
        if (!this.storeJsonFile(this.mInputJson)) {
            return -500;
        }
        return 0;
    }

    /**
     * Store json file.
     *
     * @param jsonObject the json object
     * @return true, if successful
     */
    private boolean storeJsonFile(final JSONObject jsonObject) {
        try {
            String path = WorkPathUtils.getUploadSrcJsonPath(this.mInformationType);
            File jsonFile = new File(path);
            File parentDir = jsonFile.getParentFile();
            // Missing parent directories are created first. If mkdirs fails, the method returns
            // false before any file is opened.
            if (!parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    DcmLog.error("mkdirs failed.");
                    return false;
                }
            }
            // The FileWriter constructor is the only step here that throws IOException.
            // PrintWriter hides its own write errors, which is why the outcome is read from
            // checkError.
            FileWriter fileWriter = new FileWriter(jsonFile);
            BufferedWriter bufferWriter = new BufferedWriter(fileWriter);
            PrintWriter printWriter = new PrintWriter(bufferWriter);
            printWriter.write(jsonObject.toString());
            // Closing flushes the buffered text before checkError is read, so an error raised
            // during that final flush still makes the method return false.
            printWriter.close();
            return !printWriter.checkError();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Request setup.
     */
    private void requestSetup() {
        // The setup result goes to mSetupResultHandler. Only a successful result there continues
        // the chain to the folder listing.
        new SetupSequence().startSetup(
                this.mContext, this.mRequestedId, this.mAppSecrets, this.mSetupResultHandler);
    }

    /**
     * Request get back up folder info.
     */
    private void requestGetBackUpFolderInfo() {
        // Lists the destination parent folder with Integer.MAX_VALUE as the list count. Results
        // come back to mBackupResultHandler as what 221 messages.
        StorageData cloudStorage = StorageDataFactory.createCloudStorage(getUploadDstParent(),
                this.mAppSecrets.getOwnerAp());
        this.getBackUpFolderInfo(this.mContext, this.mBackupResultHandler,
                this.mRequestedId, 1, true, cloudStorage, Integer.MAX_VALUE);
    }

    /**
     * Notify back up complete.
     */
    private void notifyComplete() {
        // arg1 0 means success and arg2 carries the request id. The message type depends on
        // whether the request was a file or a JSON backup.
        Message message = Message.obtain(
                null, MessageUtils.messageTypeOf(this.mServiceSequenceType), 0, this.mRequestedId);
        this.mRequestedHandler.sendMessage(message);
    }

    /**
     * Notify back up error.
     *
     * @param result the result
     */
    private void notifyError(final int result) {
        // Both -403 and -40 reset the authenticated state and are reported as -403, so the caller
        // sees a single code for either case.
        int normalizedResult = result;
        if ((normalizedResult == -403)
                || (normalizedResult == -40)) {
            new SetupSequence().resetAuthenticatedState();
            normalizedResult = -403;
        }
        // The result is mapped to a response code. Only when that code is -33 is a common-error
        // notification also sent, and it uses the normalized result rather than the mapped one.
        int responseId = MessageUtils.returnTypeOf(normalizedResult);
        Message message = Message.obtain(
                null, MessageUtils.messageTypeOf(this.mServiceSequenceType), responseId, this.mRequestedId);
        if (responseId == -33) {
            NotificationUtils.notifyCommonErrorToCloudset(this.mContext, normalizedResult);
        }
        this.mRequestedHandler.sendMessage(message);
    }

    /**
     * The Class BackupResultHandler.
     */
    private class BackupResultHandler extends Handler {

        /**
         * Instantiates a new backup result handler.
         */
        BackupResultHandler() {
            // Binding to the main looper makes every result run on the main thread one message at
            // a time. This keeps access to the shared fields in order.
            super(Looper.getMainLooper());
        }

        /* (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(final Message message) {
            // For what 221, a positive arg1 means obj holds a page of folder entries to collect.
            // An arg1 of 0, -404 or -452 ends the listing and starts the upload. Any other value
            // is reported as an error.
            if (message.what == 221) {
                if (message.arg1 > 0) {
                    // Pages build up in mBackUpList across messages until a closing message
                    // arrives.
                    StorageData[] backUpList = (StorageData[]) message.obj;
                    for (StorageData bl : backUpList) {
                        BackupSequence.this.mBackUpList.add(bl);
                    }
                } else {
                    if ((message.arg1 == 0)
                            || (message.arg1 == -404)
                            || (message.arg1 == -452)) {
                        // Finds the first collected entry whose path in slot 1 equals the
                        // destination path. That entry becomes the target of a change upload.
                        StorageData fileToDelete = null;
                        for (StorageData bl : BackupSequence.this.mBackUpList) {
                            String filePath = bl.getPath(1);
                            String uploadDstPath = getUploadDstPath();
                            if (filePath != null && uploadDstPath != null &&
                                    filePath.equals(uploadDstPath)) {
                                fileToDelete = bl;
                                break;
                            }
                        }
                        // Clearing the list here means a later listing, for example after
                        // re-authentication, starts from an empty list.
                        BackupSequence.this.mBackUpList.clear();

                        // In JSON mode the work file is written only now, after the listing and
                        // just before the upload. If requestStoreJsonFile returns -36 or -500, the
                        // upload is skipped and that code is reported.
                        if (BackupSequence.this.mServiceSequenceType == 2) {
                            int result = BackupSequence.this.requestStoreJsonFile();
                            if (result != 0) {
                                BackupSequence.this.notifyError(result);
                                return;
                            }
                        }

                        // A matching cloud entry is reused: slot 4 gets the local source path and
                        // the history flag, and it is sent as a change. Without a match, a new
                        // device entry is created under the destination parent.
                        if (fileToDelete != null) {
                            String devicePath = BackupSequence.this.getUploadSrcPath();
                            fileToDelete.createDataInfo(4);
                            fileToDelete.setPath(4, devicePath);
                            fileToDelete.setNeedSendHistory(
                                    4, BackupSequence.this.mNeedSendHistory);
                            StorageData[] storageData  = {fileToDelete};
                            BackupSequence.this.uploadChangeCloudStorage(BackupSequence.this.mContext,
                                    BackupSequence.this.mBackupResultHandler,
                                    BackupSequence.this.mRequestedId, storageData, true);
                            return;
                        } else {
                            StorageData[] storageData  = {
                                StorageDataFactory.createDeviceStorage(BackupSequence.this.getUploadSrcPath(),
                                        BackupSequence.this.mNeedSendHistory)
                            };
                            StorageData cloudStorage = StorageDataFactory.createCloudStorage(
                                    BackupSequence.this.getUploadDstParent(),
                                    BackupSequence.this.mAppSecrets.getOwnerAp());
                            BackupSequence.this.uploadCreateCloudStorage(BackupSequence.this.mContext,
                                    BackupSequence.this.mBackupResultHandler,
                                    BackupSequence.this.mRequestedId, storageData, cloudStorage, true);
                            return;
                        }
                    } else if (message.arg1 == -17
                            || message.arg1 == -18) {
                        message.arg1 = -500;
                    }
                    BackupSequence.this.notifyError(message.arg1);
                }

            } else if (message.what == 204 || message.what == 203) {
                // For what 204 or 203, an arg1 of -201 starts deleting the cloud entry carried in
                // obj. If obj is null, -41 is reported instead.
                if (message.arg1 == -201) {
                    StorageData[] storageData  = {
                            (StorageData) message.obj
                    };

                    if (storageData[0] != null) {
                        BackupSequence.this.deleteCloudStorageFile(BackupSequence.this.mContext,
                                BackupSequence.this.mBackupResultHandler,
                                BackupSequence.this.mRequestedId, storageData);
                    } else {
                        BackupSequence.this.notifyError(-41);
                    }
                } else if (message.arg1 != -3 && message.arg1 != -4) {
                    // Results -3 and -4 are not handled here.
                    StorageData deviceStorage = (StorageData) message.obj;
                    // The flag is read from slot 4 of the returned entry and stays false when obj
                    // is null. This guarantees deviceStorage is non-null wherever isSendCloudset
                    // is true below.
                    boolean isSendCloudset = false;
                    if (null != deviceStorage) {
                        isSendCloudset = deviceStorage.getNeedSendHistory(4);
                    }
                    boolean isSuccess =
                            PackageInfoUtils.isAvailableCloudsetVersion(BackupSequence.this.mContext);
                    // The version check matters only when the flag is set. With the flag set and
                    // the check failing, -31 is reported in place of the upload result.
                    if (!isSendCloudset || isSuccess) {
                        if (message.arg1 == 0) {
                            if (isSendCloudset) {
                                // The last-modified time from slot 1 is passed to the notification
                                // together with the owner from the app secrets.
                                long lastModified = deviceStorage.getLastModified(1);
                                NotificationUtils.notifyBackupCompleteToCloudset(
                                        BackupSequence.this.mContext, BackupSequence.this.mAppSecrets.getOwnerAp(),
                                        lastModified);
                            }
                            BackupSequence.this.notifyComplete();
                        } else {
                            BackupSequence.this.notifyError(message.arg1);
                        }
                    } else {
                        BackupSequence.this.notifyError(-31);
                    }
                }
            } else if (message.what == 210) {
                // Any what 210 message is reported as -41, whatever its arg1.
                BackupSequence.this.notifyError(-41);
            } else {
                // All other message types go to the re-authentication helper. On completion, the
                // entry method for the current type is called again with the saved fields,
                // restarting from setup. On error, the helper's result is reported.
                BackupSequence.this.mReAuthHandleHelper.handleMessageWithCallback(
                        message, new ReAuthenticateHelper.Callback() {

                    @Override
                    public void onComplete() {
                        // Type 0 matches neither case, so a completion before any entry method has
                        // run does nothing.
                        switch (BackupSequence.this.mServiceSequenceType) {
                        case 1:
                            BackupSequence.this.backupFile(
                                    BackupSequence.this.mContext,
                                    BackupSequence.this.mInformationType,
                                    BackupSequence.this.mNeedSendHistory,
                                    BackupSequence.this.mFilePath,
                                    BackupSequence.this.mRequestedId,
                                    BackupSequence.this.mAppSecrets,
                                    BackupSequence.this.mRequestedHandler);
                            break;
                        case 2:
                            BackupSequence.this.backupParameters(
                                    BackupSequence.this.mContext,
                                    BackupSequence.this.mInformationType,
                                    BackupSequence.this.mNeedSendHistory,
                                    BackupSequence.this.mInputJson,
                                    BackupSequence.this.mRequestedId,
                                    BackupSequence.this.mAppSecrets,
                                    BackupSequence.this.mRequestedHandler);
                            break;
                        default:
                        }
                    }

                    @Override
                    public void onError(final int id, final int result) {
                        BackupSequence.this.notifyError(result);
                    }
                });
            }
        }
    }

    /**
     * Handle the result for set up operation.
     */
    private class SetupResultHandler extends Handler {
        /**
         * Instantiates a new setup result handler.
         */
        public SetupResultHandler() {
            // Setup results are also handled on the main thread, in the same order as the backup
            // results.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(final Message message) {
            // Any message type other than 10000 is reported using its arg1. A 10000 message
            // continues to the folder listing only when its arg1 is 0.
            if (message.what != 10000) {
                BackupSequence.this.notifyError(message.arg1);
            } else {
                if (message.arg1 != 0) {
                    BackupSequence.this.notifyError(message.arg1);
                    return;
                }
                BackupSequence.this.requestGetBackUpFolderInfo();
            }
        }
    }
}
