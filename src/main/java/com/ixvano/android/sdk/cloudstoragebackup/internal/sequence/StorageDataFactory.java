/*
 * Builds StorageData descriptors for a local path in slot 4 and a cloud folder in slot 1, and
 * returns null instead of a descriptor when the input is rejected.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StorageData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;

import java.io.File;

/**
 * StorageDataを生成するクラスです。
 */
public class StorageDataFactory {

    /**
     * Returns null for a null, empty or non-existent path. The folder flag is set for anything
     * that is not a regular file, and the stored path is absolute.
     */
    public static StorageData createDeviceStorage(String path, boolean flag) {
        if (path == null || path.equals("")) {
            DcmLog.error("Path is null.");
            return null;
        }

        File file;
        try {
            file = new File(path);
            if (!file.exists()) {
                DcmLog.error("Path not exist.");
                return null;
            }
        } catch (Exception e) {
            DcmLog.error("Exception Message", e);
            return null;
        }

        StorageData storageData = new StorageData();
        storageData.createDataInfo(4);
        storageData.setFolder(4, !file.isFile());
        storageData.setPath(4, file.getAbsolutePath());
        storageData.setNeedSendHistory(4, flag);
        return storageData;
    }

    /**
     * Returns null when the owner AP code is invalid. Otherwise the path is stored as given and is
     * always marked as a folder.
     */
    public static StorageData createCloudStorage(String path, String ownerApCode) {
        if (!StorageData.isValidOwnerApCode(ownerApCode)) {
            return null;
        }
        StorageData storageData = new StorageData();
        storageData.createDataInfo(1);
        storageData.setFolder(1, true);
        storageData.setOwnerApCode(1, ownerApCode);
        storageData.setPath(1, path);
        return storageData;
    }
}
