/*
 * Public-field holder: a file-exists flag defaulting to false and a null queue array.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.data;

public class StartGetUploadListSyncData {
    public boolean fileExists_onlyFileSystem = false;
    public UploadQueueData[] queueDataList = null;
}
