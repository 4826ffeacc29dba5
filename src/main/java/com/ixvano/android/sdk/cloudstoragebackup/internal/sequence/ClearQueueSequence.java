/*
 * Clears the stored upload queue. If the list file exists on the file system, it is deleted
 * directly. Otherwise a missing or empty queue returns -404, and a queue whose first entry has
 * status 2 is left alone and returns -38.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;

import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StartGetUploadListSyncData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.UploadQueueData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.storage.StorageEntity;

/**
 * The Class ClearQueueSequence.
 */
public class ClearQueueSequence {
    /**
     * Clear upload queue.
     *
     * @param context the context
     * @return the result of deleting the upload list, or an error code
     */
    public static int clearUploadQueue(final Context context) {
        final StartGetUploadListSyncData uploadListSyncData = DataManager
                .startGetUploadListSync(2, context);
        boolean listFileExists = uploadListSyncData.fileExists_onlyFileSystem;
        UploadQueueData[] queue = uploadListSyncData.queueDataList;
        if (listFileExists) {
            return StorageEntity.deleteUploadList(context);
        }
        if (queue == null || queue.length <= 0) {
            return -404;
        }
        // For any other first-entry status, the in-memory list is cleared before the stored list
        // is deleted, and the delete result is returned.
        if (queue[0].getStatus() != 2) {
            DataManager.clearUploadList();
            return StorageEntity.deleteUploadList(context);
        }
        return -38;
    }
}
