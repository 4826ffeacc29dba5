package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.communicate.CommunicateEntity;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.AppSecretData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StorageData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;

import java.util.ArrayList;

/**
 * The Class DeleteBackupsSequence.
 */
public class DeleteBackupsSequence {

    /** The m context. */
    private Context mContext;

    /** The m requested id. */
    private int mRequestedId;

    /** The m requested Handler. */
    private Handler mRequestedHandler;

    /** The m information type. */
    private int mInformationType;

    /** The m app secrets. */
    private AppSecretData mAppSecrets;

    /** The m service sequence type. */
    private int mServiceSequenceType = 0;

    /** The delete result handler. */
    private final DeleteResultHandler mDeleteResultHandler = new DeleteResultHandler();

    /** The setup result handler. */
    private final SetupResultHandler mSetupResultHandler = new SetupResultHandler();

    /** The m back up list. */
    private ArrayList<StorageData> mBackUpList = new ArrayList<StorageData>();

    /** The m back up file. */
    private StorageData mBackUpFile = new StorageData();

    /** The m re authenticate helper. */
    private ReAuthenticateHelper mReAuthHandleHelper;

    /**
     * Gets the cloud storage path for delete sequence.
     *
     * @return the cloud storage path for delete sequence
     */
    private String getCloudStoragePathForDeleteSequence() {
        // The parent folder path is returned unchanged, including null. The delete matches the
        // folder entry itself, not a file inside it.
        final String dstPath = WorkPathUtils.getUploadDstFileParent(this.mInformationType);
        return dstPath == null ? null : dstPath;
    }

    /**
     * Delete backup files.
     *
     * @param context the context
     * @param informationType the information type
     * @param requestedId the requested id
     * @param appSecrets the app secrets
     * @param handler the handler
     * @return the int
     */
    public int deleteBackupFiles(final Context context,
            final int informationType, final int requestedId,
            final AppSecretData appSecrets, final Handler handler) {
        // Only a null context or handler is rejected with -1, and no field is changed in that
        // case.
        if ((context == null) || (handler == null)) {
            return -1;
        }
        // 103 is the only type that the re-authentication restart acts on.
        this.mServiceSequenceType = 103;
        this.mContext = context;
        this.mRequestedId = requestedId;
        this.mRequestedHandler = handler;
        this.mInformationType = informationType;
        this.mAppSecrets = appSecrets;
        // A new helper is built on each start, including the restart after re-authentication.
        this.mReAuthHandleHelper = new ReAuthenticateHelper(this.mContext, this.mRequestedId);
        this.requestSetup();
        return 0;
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
     * Request setup.
     */
    private void requestSetup() {
        new SetupSequence().startSetup(
                this.mContext, this.mRequestedId, this.mAppSecrets, this.mSetupResultHandler);
    }

    /**
     * Request get back up folder info.
     */
    private void requestGetBackUpFolderInfo() {
        // The listing covers the same parent folder path that the match later looks for.
        StorageData cloudStorage = StorageDataFactory.createCloudStorage(
                WorkPathUtils.getUploadDstFileParent(
                        this.mInformationType), this.mAppSecrets.getOwnerAp());
        // Integer.MAX_VALUE is passed as the list count so the listing is not capped by count.
        this.getBackUpFolderInfo(this.mContext,
                this.mDeleteResultHandler, this.mRequestedId, 1,
                true, cloudStorage, Integer.MAX_VALUE);
    }

    /**
     * Notify back up complete.
     */
    private void notifyComplete() {
        // Success and errors share message type 259. Here arg1 0 means success and arg2 is the
        // requested id.
        Message message = Message.obtain(null, 259,
                0, this.mRequestedId);
        this.mRequestedHandler.sendMessage(message);
    }

    /**
     * Notify back up error.
     *
     * @param result the result
     */
    private void notifyError(final int result) {
        int normalizedResult = result;
        // Both -403 and -40 clear the authenticated state and are reported as -403.
        if ((normalizedResult == -403)
                || (normalizedResult == -40)) {
            new SetupSequence().resetAuthenticatedState();
            normalizedResult = -403;
        }
        int responseId = MessageUtils.returnTypeOf(normalizedResult);
        Message message = Message.obtain(
                null, 259, responseId, this.mRequestedId);
        // When the mapped response is -33, the common error notification is also raised, carrying
        // the unmapped result.
        if (responseId == -33) {
            NotificationUtils.notifyCommonErrorToCloudset(this.mContext, normalizedResult);
        }
        this.mRequestedHandler.sendMessage(message);
    }

    /**
     *
     * The Class DeleteResultHandler.
     *
     */
    private class DeleteResultHandler extends Handler {

        /**
         * Instantiates a new delete result handler.
         */
        DeleteResultHandler() {
            // Bound to the main looper, so results are handled one at a time on the main thread
            // without locks.
            super(Looper.getMainLooper());
        }

        /* (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(final Message message) {
            if (message.what == 221) {
                // The match is reset on every 221 message, so only a match found at the terminal
                // message counts.
                DeleteBackupsSequence.this.mBackUpFile = null;
                if (message.arg1 <= 0) {
                    // Only arg1 0 ends the listing normally. Every negative code, -404 included,
                    // is reported to the caller.
                    if (message.arg1 != 0) {
                        DeleteBackupsSequence.this.notifyError(message.arg1);
                        return;
                    }
                    if ((DeleteBackupsSequence.this.mBackUpList != null)
                            && (DeleteBackupsSequence.this.mBackUpList.size()
                                            > 0)) {
                        // The first entry whose slot-1 path equals the folder path is chosen.
                        for (int i = 0; i < DeleteBackupsSequence.this.mBackUpList.size(); i++) {
                            String filePath = DeleteBackupsSequence.this.mBackUpList.get(
                                    i
                                    ).getPath(1);
                            String uploadDstPath = DeleteBackupsSequence.this.getCloudStoragePathForDeleteSequence();
                            if ((filePath != null) && (uploadDstPath != null)
                                    && filePath.equals(uploadDstPath)) {
                                DeleteBackupsSequence.this.mBackUpFile = DeleteBackupsSequence.this.mBackUpList.get(i);
                                break;
                            }
                        }
                        // The list is cleared after the search, so a restart begins with no
                        // entries.
                        DeleteBackupsSequence.this.mBackUpList.clear();
                    }
                    if (DeleteBackupsSequence.this.mBackUpFile != null) {
                        StorageData[] storageData  = {
                                DeleteBackupsSequence.this.mBackUpFile
                        };
                        DeleteBackupsSequence.this.deleteCloudStorageFile(DeleteBackupsSequence.this.mContext,
                                DeleteBackupsSequence.this.mDeleteResultHandler,
                                DeleteBackupsSequence.this.mRequestedId, storageData);
                    } else {
                        // With no match, arg1, which is 0 at this point, goes to notifyError and
                        // no delete is started.
                        DeleteBackupsSequence.this.notifyError(message.arg1);
                    }
                } else {
                    // A positive arg1 delivers a batch of entries in obj, which are appended until
                    // the terminal code arrives.
                    StorageData[] backUpList = (StorageData[]) message.obj;
                    for (StorageData bl : backUpList) {
                        DeleteBackupsSequence.this.mBackUpList.add(bl);
                    }
                }
            } else if (message.what == 210) {
                // Message 210 carries the delete result, and arg1 0 completes the sequence.
                if (message.arg1 == 0) {
                    DeleteBackupsSequence.this.notifyComplete();
                } else {
                    DeleteBackupsSequence.this.notifyError(message.arg1);
                }
            } else {
                // All other messages go to the re-authentication helper. On completion the delete
                // restarts from setup with the saved arguments.
                DeleteBackupsSequence.this.mReAuthHandleHelper.handleMessageWithCallback(
                        message, new ReAuthenticateHelper.Callback() {

                            @Override
                            public void onComplete() {
                                if (DeleteBackupsSequence.this.
                                        mServiceSequenceType == 103) {
                                    DeleteBackupsSequence.this.deleteBackupFiles(
                                            DeleteBackupsSequence.this.mContext,
                                            DeleteBackupsSequence.this.mInformationType,
                                            DeleteBackupsSequence.this.mRequestedId,
                                            DeleteBackupsSequence.this.mAppSecrets,
                                            DeleteBackupsSequence.this.mRequestedHandler);
                                }
                            }

                            @Override
                            public void onError(final int id, final int result) {
                                DeleteBackupsSequence.this.notifyError(result);
                            }
                        });
            }
        }
    }

    /**
     * The Class SetupResultHandler.
     */
    private class SetupResultHandler extends Handler {

        /**
         * Instantiates a new setup result handler.
         */
        public SetupResultHandler() {
            super(Looper.getMainLooper());
        }

        /* (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(final Message message) {
            // Any message other than 10000, or a nonzero arg1, is reported as a setup failure, and
            // the listing is never requested.
            if (message.what != 10000) {
                DeleteBackupsSequence.this.notifyError(message.arg1);
            } else {
                if (message.arg1 != 0) {
                    DeleteBackupsSequence.this.notifyError(message.arg1);
                    return;
                }
                DeleteBackupsSequence.this.requestGetBackUpFolderInfo();
            }
        }
    }
}
