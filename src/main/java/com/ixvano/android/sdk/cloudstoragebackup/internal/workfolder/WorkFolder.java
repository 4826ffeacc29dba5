package com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixvano.android.sdk.cloudstoragebackup.internal.encryption.Encryption;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.UUID;

/**
 * This class is a work folder class.
 */
public class WorkFolder {

    /** Return code(NG) */
    public static final int RETURN_NG = -1;
    /** Return code(OK) */
    public static final int RETURN_OK = 0;
    /** Return code(None External Storage) */
    public static final int RETURN_NONE_STORAGE = 1;
    /** Return code(Changed External Storage) */
    public static final int RETURN_CHANGED_STORAGE = 2;
    /** Return code(Not Changed External Storage) */
    public static final int RETURN_NOT_CHANGE_STORAGE = 3;
    /** files */
    private static final String FILES_FOLDER = "files";
    /** Meta cache */
    private static final String META_FOLDER = "meta";
    /** Download cache */
    private static final String DOWNLOAD_FOLDER = "download";
    /** Upload cache */
    private static final String UPLOAD_FOLDER = "upload";
    /** cache */
    private static final String CACHE_FOLDER = "cache";
    /** export */
    private static final String EXPORT_FOLDER = "export";
    /** offlineLink */
    private static final String OFFLINE_FOLDER = "offline";
    /** upload list */
    private static final String UPLOADLIST_FOLDER = "uploadlist";
    /** upload list file */
    public static final String UPLOADLIST_FILE = ".uploadlist";
    /** backup */
    private static final String BACKUP_FOLDER = "backup";
    /** Random */
    private static final SecureRandom RANDOM = new SecureRandom();
    /** 64 Storage distinction size */
    private static final int STORAGE_DISCRIMINATION_SIZE = 64;
    /** Word mixed into the storage discrimination hash */
    private static final String STORAGE_DISCRIMINATION_WORD = "b8]kd#[de4laiz5x%q21r";
    /** .check */
    private static final String STORAGE_DISCRIMINATION_FILE = ".check";
    /** .nomedia */
    private static final String NOMEDIA_FILE = ".nomedia";
    /** blank */
    private static final String BLANK_STRING = "";
    /** CsBackup */
    private static final String SDK_DATA_PATH = "CsBackup";
    /** Work folder */
    private static String sWorkFolderPath = null;

    /**
     * Get the cache path.
     * @return cache path
     */
    public static String getCachePath() {
        // All path getters return a blank string until the work folder is set; callers test for
        // blank to detect that.
        if (sWorkFolderPath != null) {
            return sWorkFolderPath + File.separator + CACHE_FOLDER;
        } else {
            return BLANK_STRING;
        }
    }

    /**
     * Get the internal cache path.
     * @return internal cache path
     */
    public static String getCachePathInternal() {
        if (sWorkFolderPath != null) {
            return sWorkFolderPath + File.separator + CACHE_FOLDER;
        } else {
            return BLANK_STRING;
        }
    }

    /**
     * Get the files path.
     * @return files path
     */
    public static String getFilesPath() {
        if (sWorkFolderPath != null) {
            return sWorkFolderPath + File.separator + FILES_FOLDER;
        } else {
            return BLANK_STRING;
        }
    }

    /**
     * Get the meta path.
     * @return meta path
     */
    public static String getMetaPath() {
        if (sWorkFolderPath != null) {
            return sWorkFolderPath + File.separator
            + CACHE_FOLDER + File.separator + META_FOLDER;
        } else {
            return BLANK_STRING;
        }
    }

    /**
     * Get the download path.
     * @return download path
     */
    public static String getDownloadPath() {
        if (sWorkFolderPath != null) {
            return sWorkFolderPath + File.separator + CACHE_FOLDER + File.separator + DOWNLOAD_FOLDER;
        } else {
            return BLANK_STRING;
        }
    }

    /**
     * Get the upload path.
     * @return upload path
     */
    public static String getUploadPath() {
        if (sWorkFolderPath != null) {
            return sWorkFolderPath + File.separator + CACHE_FOLDER + File.separator + UPLOAD_FOLDER;
        } else {
            return BLANK_STRING;
        }
    }

    /**
     * Get the offline path.
     * @return offline path
     */
    public static String getOfflinePath() {
        if (sWorkFolderPath != null) {
            return sWorkFolderPath + File.separator + FILES_FOLDER + File.separator + OFFLINE_FOLDER;
        } else {
            return BLANK_STRING;
        }
    }

    /**
     * Get the uploadlist path.
     * @return uploadlist path
     */
    public static String getUploadListPath() {
        if (sWorkFolderPath != null) {
            return sWorkFolderPath + File.separator + FILES_FOLDER + File.separator + UPLOADLIST_FOLDER;
        } else {
            return BLANK_STRING;
        }
    }

    /**
     * Get the backup path.
     * @return backup path
     */
    public static String getBackupPath() {
        if (sWorkFolderPath != null) {
            return sWorkFolderPath + File.separator + FILES_FOLDER + File.separator + BACKUP_FOLDER;
        } else {
            return BLANK_STRING;
        }
    }

    /**
     * Get the path of the highest priority of the external storage.
     * @return Path of the highest priority
     */
    public static String getPriorityExternalStoragePath() {
        // Returns null, not blank, until checkStorageStatus has set the work folder.
        return sWorkFolderPath;
    }

    /**
     * Storage state check.
     * @param context context
     * @return Storage state.
     */
    public static int checkStorageStatus(Context context) {
        // Defaults to changed storage, so a read failure, a size mismatch or a hash failure is
        // reported as changed rather than unchanged.
        int ret = RETURN_CHANGED_STORAGE;
        if (null == sWorkFolderPath) {
            sWorkFolderPath = getSdkDataPath(context);
        }
        String filesPath = getFilesPath();
        if (filesPath.equals(BLANK_STRING)) {
            // None External Strage
            return RETURN_NONE_STORAGE;
        }
        File checkFile = new File(filesPath
                + File.separator + STORAGE_DISCRIMINATION_FILE);
        if (!checkFile.exists()) {
            // Changed Strage
            return RETURN_CHANGED_STORAGE;
        }
        FileInputStream fis = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The expected word is rebuilt from the device id and the time and random values
            // stored when the check file was written; missing values read as 0, which will not
            // match a word built from real values.
            final String checkWord = makeStorageDiscrimination(context,
                    prefs.getLong("CsBackup_data_02", 0),
                    prefs.getLong("CsBackup_data_03", 0));
            fis = new FileInputStream(checkFile);
            byte[] data = new byte[STORAGE_DISCRIMINATION_SIZE];
            int readSize = 0;
            readSize = fis.read(data);
            // A single read may return fewer than 64 bytes, and bytes past the 64th are never
            // read; either short case throws and falls through to the default changed result.
            if (readSize != STORAGE_DISCRIMINATION_SIZE) {
                throw new IOException("Storage discrimination file size is illegal.");
            }
            // Decoded with the platform charset, the same one getBytes uses when the file is
            // written, so both sides compare alike.
            String tmpWord = new String(data);
            if (tmpWord.equals(checkWord)) {
                // Not Changed Strage
                ret = RETURN_NOT_CHANGE_STORAGE;
            } else {
                // Changed Strage
                ret = RETURN_CHANGED_STORAGE;
            }
        } catch (FileNotFoundException e) {
            DcmLog.error("FileNotFoundException", e);
        } catch (IOException e) {
            DcmLog.error("IOException", e);
        } catch (NoSuchAlgorithmException e) {
            DcmLog.error("NoSuchAlgorithmException", e);
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    DcmLog.error(BLANK_STRING, e);
                }
            }
        }
        return ret;
    }

    /**
     * Creation of storage discrimination of storage.
     * @param context Context
     * @return creation result
     */
    public static int createStorageDiscrimination(Context context) {
        // Depends on sWorkFolderPath already being set, as checkStorageStatus does; before that
        // this returns RETURN_NONE_STORAGE.
        final String filesPath = getFilesPath();
        if (filesPath.equals(BLANK_STRING)) {
            // None External Strage
            return RETURN_NONE_STORAGE;
        }
        File filesDir = new File(filesPath);
        if (!filesDir.exists()) {
            if (!filesDir.mkdirs()) {
                return RETURN_NONE_STORAGE;
            }
        }
        // Placed in the parent of the files folder, which is the work folder itself, the same file
        // makeNomediaFile creates.
        File nomediaFile = new File(filesDir.getParent()
                + File.separator + NOMEDIA_FILE);
        try {
            // createNewFile returns false when the file exists, which is not treated as an error.
            nomediaFile.createNewFile();
        } catch (IOException e1) {
            DcmLog.error("Exception Message", e1);
            return RETURN_NG;
        }
        int ret = RETURN_NG;
        FileOutputStream fos = null;
        try {
            final long time = (new Date()).getTime();
            final long rand = RANDOM.nextLong();
            final String checkWord = makeStorageDiscrimination(context, time, rand);
            if (null == checkWord) {
                return RETURN_NG;
            }
            // The check file is written before the time and random values are committed; if
            // writing fails, the old stored values no longer match and the next check reports
            // changed storage.
            fos = new FileOutputStream(filesPath
                    + File.separator + STORAGE_DISCRIMINATION_FILE);
            fos.write(checkWord.getBytes());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("CsBackup_data_02", time);
            edit.putLong("CsBackup_data_03", rand);
            edit.commit();
            ret = RETURN_OK;
        } catch (FileNotFoundException e) {
            DcmLog.error("FileNotFoundException", e);
        } catch (IOException e) {
            DcmLog.error("IOException", e);
        } catch (NoSuchAlgorithmException e) {
            DcmLog.error("NoSuchAlgorithmException", e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    DcmLog.error(BLANK_STRING, e);
                    // A failed close turns an OK result into RETURN_NG, since the written word may
                    // be incomplete.
                    ret = RETURN_NG;
                }
            }
        }
        return ret;
    }

    /**
     * Deletion of storage discrimination of storage.
     * @param context Context
     * @return delete result
     */
    public static int deleteStorageDiscrimination(Context context) {
        // Uses the context-derived path, so it works even before sWorkFolderPath is set; a missing
        // file counts as success.
        File storageFile = new File(getStorageDiscriminationFilePath(context));
        if (storageFile.exists()) {
            boolean ret = storageFile.delete();
            if (!ret) {
                return RETURN_NG;
            } else {
                return RETURN_OK;
            }
        } else {
            return RETURN_OK;
        }
    }

    /**
     * Make Nomedia File.
     */
    public static void makeNomediaFile() {
        // Does nothing until the work folder is set.
        if (sWorkFolderPath != null) {
            File nomediaFile = new File(sWorkFolderPath
                    + File.separator + NOMEDIA_FILE);
            try {
                nomediaFile.createNewFile();
            } catch (IOException e1) {
                DcmLog.error("Exception Message", e1);
            }
        }
    }

    /**
     * Make storage discrimination of storage.
     * @param context context
     * @param time current time
     * @param rand Random number
     * @return storage discrimination
     */
    private static String makeStorageDiscrimination(Context context, long time, long rand)
            throws NoSuchAlgorithmException {
        final String deviceId = getDeviceId(context);
        if (null == deviceId) {
            DcmLog.error("deviceId is null");
            return null;
        }
        // Plain concatenation, e.g. device id "000000000012345", time 1000 and rand -7 give
        // "0000000000123451000-7" followed by the fixed word, before hashing.
        final String checkWord = (deviceId + time + rand + STORAGE_DISCRIMINATION_WORD);
        return Encryption.encode(checkWord.getBytes(), "SHA-256");
    }
    /**
     * Get the SDKBackup data path
     * @param context context
     * @return data path
     */
    private static String getSdkDataPath(Context context) {
        return context.getFilesDir() + File.separator + SDK_DATA_PATH;
    }

    /**
     * Get the DeviceId
     * @param context
     * @return device id
     */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String deviceId = prefs.getString("CsBackup_data_07", null);
        // Generated once and then persisted, so every check word on this install uses the same id;
        // clearing it makes existing check files compare as changed.
        if (deviceId != null) {
            return deviceId;
        } else {
            UUID uuid = UUID.randomUUID();
            // Math.abs of Integer.MIN_VALUE stays negative, so the id may carry a minus sign;
            // otherwise it is at most 10 digits.
            long deviceUuid = Math.abs(uuid.hashCode());
            // Left-pads to 15 characters with zeros, e.g. 12345 becomes "000000000012345".
            deviceId = String.format("%15s", String.valueOf(deviceUuid)).replace(" ", "0");
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("CsBackup_data_07", deviceId);
            edit.commit();
            return deviceId;
        }
    }

    /**
     * Get the upload list path
     * @param context
     * @return upload list path
     */
    public static String getUploadListPath(Context context) {
        // Built from the context each time, so it matches getUploadListPath() once the work folder
        // comes from the same context.
        return getSdkDataPath(context) + File.separator + FILES_FOLDER + File.separator + UPLOADLIST_FOLDER;
    }

    /**
     * Get the storage discrimination file path.
     * @param context
     * @return storage discrimination file path
     */
    public static String getStorageDiscriminationFilePath(Context context) {
        return getSdkDataPath(context) + File.separator + FILES_FOLDER + File.separator + STORAGE_DISCRIMINATION_FILE;
    }
}
