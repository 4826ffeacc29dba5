package com.ixvano.android.sdk.cloudstoragebackup.internal.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;

import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StorageData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;
import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds the shared wake locks as statics. Each instance only carries the type and direction of its
 * current sort, which the comparator reads, so one instance should run one sortName call at a
 * time.
 */
public class CommonLogic {

    /**
     * ASC and DESC multiply every comparator result, so DESC reverses the whole order, including
     * folders before files.
     */
    public static final int ASC = 1;
    public static final int DESC = -1;

    public static final int WAKELOCK_TYPE_CONNECT = 1;
    public static final int WAKELOCK_TYPE_UPLOAD = 2;
    public static final int WAKELOCK_TYPE_DOWNLOAD = 3;
    public static final int WAKELOCK_TYPE_CLOUD_DELETE = 4;
    public static final int WAKELOCK_TYPE_CLOUD_MOVE = 5;
    public static final int WAKELOCK_TYPE_CLOUD_COPY = 6;

    private static final String WAKELOCK_TAG_CONNECT = "Connect";
    private static final String WAKELOCK_TAG_UPLOAD = "Upload";
    private static final String WAKELOCK_TAG_DOWNLOAD = "Download";
    private static final String WAKELOCK_TAG_CLOUD_DELETE = "CloudDelete";
    private static final String WAKELOCK_TAG_CLOUD_MOVE = "CloudMove";
    private static final String WAKELOCK_TAG_CLOUD_COPY = "CloudCopy";

    private static WakeLockSemaphore sWakeLockConnect;
    private static WakeLockSemaphore sWakeLockUpload;
    private static WakeLockSemaphore sWakeLockDownload;
    private static WakeLockSemaphore sWakeLockCloudDelete;
    private static WakeLockSemaphore sWakeLockCloudMove;
    private static WakeLockSemaphore sWakeLockCloudCopy;

    private int mType;
    private int mSort;

    private void setType(int type) {
        mType = type;
    }

    private int getType() {
        return mType;
    }

    private int getSort() {
        return mSort;
    }

    private void setSort(int sort) {
        mSort = sort;
    }

    /**
     * Orders folders before files, then by file name; the result is multiplied by the sort direction.
     */
    private class StorageNameComparator implements Comparator<StorageData> {

        public StorageNameComparator() {

        }

        @Override
        public int compare(StorageData storageData1, StorageData storageData2) {
            if (storageData1.isFolder(getType()) == storageData2.isFolder(getType())) {
                // String.compareTo is case-sensitive, so with ASC "B.txt" sorts before "a.txt".
                return getSort() * storageData1.getFileName(getType()).compareTo(storageData2.getFileName(getType()));
            } else {
                if (storageData1.isFolder(getType())) {
                    // Folder against file gives -1 with ASC (folder first) and +1 with DESC
                    // (folder last).
                    return getSort() * -1;
                } else {
                    return getSort() * 1;
                }
            }
        }
    }

    /**
     * The file list is sorted by name.
     *
     * @param type       storage type (1, 2, 4 or 8)
     * @param targetList Targeted directory/file array attributes (folders -> Files)
     * @param option     Specify option (ASC|DESC)
     */
    public void sortName(int type, ArrayList<StorageData> targetList, int option) {
        // A null list, or any option other than 1 or -1, only logs and leaves the list as it was.
        if (targetList != null && (option == ASC || option == DESC)) {
            if (type != 1 && type != 4
                    && type != 2 && type != 8) {
                DcmLog.error("type err.");
                return;
            }
            // The type and direction must be set before sorting because the comparator reads them
            // on every compare.
            setType(type);
            setSort(option);
            // Collections.sort is stable, so entries whose names compare equal keep their original
            // order.
            Collections.sort(targetList, new StorageNameComparator());
        } else {
            DcmLog.error("param err.");
        }
    }
    /**
     * Get the available size of the device storage.<br>
     * Get the available size of the priority external storage path (disk partition)<br>
     *
     * @return available size in bytes, or -1 if the storage path could not be obtained
     */
    public static long getDeviceAvailableSize() {
        // An empty path means no storage, and the method reports -1 instead of calling StatFs.
        String path = WorkFolder.getPriorityExternalStoragePath();
        if (path.equals("")) {
            DcmLog.error("get using storagePath failed.");
            return -1L;
        }
        StatFs statfs = new StatFs(path);
        long availableSize = -1;
        if (Build.VERSION.SDK_INT >= 18) {
            availableSize = statfs.getBlockSizeLong() * statfs.getAvailableBlocksLong();
        } else {
            // One factor is cast to long before multiplying, so the int product cannot overflow.
            // For example, 4096 bytes times 1,000,000 blocks is 4,096,000,000, which exceeds the
            // int range.
            availableSize = statfs.getBlockSize() * (long) statfs.getAvailableBlocks();
        }
        return availableSize;

    }

    /**
     * Get the last modified date of the specified file.<br>
     *
     * @param srcPath Target File Path
     * @return {@code > = 0}: Last updated date compliant with the UNIX time (millisecond increments)<br> {@code = -1}: error occurred
     */
    public static long getCurrentLastModified(String srcPath) {
        if (srcPath == null || srcPath.equals("")) {
            DcmLog.error("path is null.");
            return -1L;
        }
        File file = new File(srcPath);
        // File.lastModified returns 0, not -1, when the file does not exist or cannot be read.
        return file.lastModified();
    }

    /**
     * Create a Wake Lock Object<br>
     * Locks that already exist are kept.<br>
     *
     * @param context Context of the application
     * @note The lock will not be acquired by this method
     */
    public static void createWakeLock(Context context) {
        // With a null context no lock is created, and later acquire and release calls return
        // false.
        if (context == null) {
            // Nothing to do
        } else {
            // Only missing locks are created, so calling this again keeps existing locks and their
            // counters.
            if (sWakeLockConnect == null) {
                sWakeLockConnect = new WakeLockSemaphore(context, PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG_CONNECT, true);
            }
            if (sWakeLockUpload == null) {
                // Upload and download are single locks: repeated acquires do not stack, and one
                // release frees them.
                sWakeLockUpload = new WakeLockSemaphore(context, PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG_UPLOAD, false);
            }
            if (sWakeLockDownload == null) {
                sWakeLockDownload = new WakeLockSemaphore(context, PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG_DOWNLOAD, false);
            }
            if (sWakeLockCloudDelete == null) {
                sWakeLockCloudDelete = new WakeLockSemaphore(context, PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG_CLOUD_DELETE, true);
            }
            if (sWakeLockCloudMove == null) {
                sWakeLockCloudMove = new WakeLockSemaphore(context, PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG_CLOUD_MOVE, true);
            }
            if (sWakeLockCloudCopy == null) {
                sWakeLockCloudCopy = new WakeLockSemaphore(context, PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG_CLOUD_COPY, true);
            }
        }
    }

    /**
     * Execute a lock.<br>
     *
     * @param lockType The kind of lock
     * @return true: Completion of lock, false: Lock is not obtained
     */
    public static boolean acquireWakeLock(int lockType) {
        // The result is false only for an unknown type or a lock that was never created. The
        // acquire itself reports nothing.
        boolean result = true;
        switch (lockType) {
            case WAKELOCK_TYPE_CONNECT:
                if (sWakeLockConnect != null) {
                    sWakeLockConnect.acquire();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_UPLOAD:
                if (sWakeLockUpload != null) {
                    sWakeLockUpload.acquire();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_DOWNLOAD:
                if (sWakeLockDownload != null) {
                    sWakeLockDownload.acquire();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_CLOUD_DELETE:
                if (sWakeLockCloudDelete != null) {
                    sWakeLockCloudDelete.acquire();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_CLOUD_MOVE:
                if (sWakeLockCloudMove != null) {
                    sWakeLockCloudMove.acquire();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_CLOUD_COPY:
                if (sWakeLockCloudCopy != null) {
                    sWakeLockCloudCopy.acquire();
                } else {
                    result = false;
                }
                break;
            default:
                DcmLog.warning("No such LockType.");
                result = false;
        }
        if (!result) {
            DcmLog.error("not createWakeLock");
        }
        return result;
    }

    /**
     * Release a lock.<br>
     *
     * @param lockType Type of lock
     * @return true: Completion of releasing, false: Lock is not released
     */
    public static boolean releaseWakeLock(int lockType) {
        // Mirrors acquireWakeLock: the result is false only for an unknown type or a lock that was
        // never created.
        boolean result = true;
        switch (lockType) {
            case WAKELOCK_TYPE_CONNECT:
                if (sWakeLockConnect != null) {
                    sWakeLockConnect.release();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_UPLOAD:
                if (sWakeLockUpload != null) {
                    sWakeLockUpload.release();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_DOWNLOAD:
                if (sWakeLockDownload != null) {
                    sWakeLockDownload.release();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_CLOUD_DELETE:
                if (sWakeLockCloudDelete != null) {
                    sWakeLockCloudDelete.release();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_CLOUD_MOVE:
                if (sWakeLockCloudMove != null) {
                    sWakeLockCloudMove.release();
                } else {
                    result = false;
                }
                break;
            case WAKELOCK_TYPE_CLOUD_COPY:
                if (sWakeLockCloudCopy != null) {
                    sWakeLockCloudCopy.release();
                } else {
                    result = false;
                }
                break;
            default:
                DcmLog.warning("No such LockType.");
                result = false;
        }
        if (!result) {
            DcmLog.error("not createWakeLock");
        }
        return result;
    }

    /**
     * Wraps a single wake lock with a use counter.<br>
     * Only multi locks count nested acquire / release calls.
     */
    static class WakeLockSemaphore {
        private PowerManager.WakeLock mLock = null;
        private int mCounter = 0;
        private boolean mMultiLock = false;
        private final String mLockTag;

        /**
         * Creates the wake lock with the given level and tag.<br>
         */
        WakeLockSemaphore(Context context, int level, String lockTag, boolean multi) {
            mLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(level, lockTag);
            mMultiLock = multi;
            mLockTag = lockTag;
        }

        /**
         * Acquires the lock on first use; later calls only count up for multi locks.<br>
         */
        public synchronized void acquire() {
            if (mLock != null) {
                // For a single lock, an acquire while it is held is ignored and the counter stays
                // at 1.
                if (mCounter > 0) {
                    if (mMultiLock) {
                        mCounter++;
                    }
                } else {
                    mCounter = 1;
                    mLock.acquire();
                }
            } else {
                DcmLog.warning("mLock is null.");
            }
        }

        /**
         * Counts down for multi locks and releases the lock when the last user is gone.<br>
         */
        public synchronized void release() {
            if (mLock != null) {
                // The counter only goes above 1 for multi locks. Three acquires need three
                // releases before the lock is freed.
                if (mCounter > 1) {
                    if (mMultiLock) {
                        mCounter--;
                    }
                } else if (mCounter == 1) {
                    mCounter = 0;
                    mLock.release();
                } else {
                    DcmLog.warning("Allready released.");
                    mCounter = 0;
                }
            } else {
                DcmLog.warning("mLock is null.");
            }
        }
    }
}
