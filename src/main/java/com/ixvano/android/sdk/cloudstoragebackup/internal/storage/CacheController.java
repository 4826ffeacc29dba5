package com.ixvano.android.sdk.cloudstoragebackup.internal.storage;

import android.os.Build;
import android.os.StatFs;

import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StorageData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;
import com.ixvano.android.sdk.cloudstoragebackup.internal.util.CommonLogic;
import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Cache controller class.
 */
class CacheController {

    /**
     * Return values used inside the cache.
     * They are mapped to the service return codes by finalizeCache.
     */
    private static final int RET_OK = 0;
    /**
     * Keep these values contiguous from 0 down to -8; finalizeCache uses the negated value as the
     * index into SERVICE_RET_CODE.
     */
    private static final int RET_BAD_PARAM = -1;
    private static final int RET_READ_ERROR = -2;
    private static final int RET_WRITE_ERROR = -3;
    private static final int RET_GENERALERROR = -4;
    private static final int RET_NOT_FOUND = -5;
    private static final int RET_NO_CACHE = -6;
    private static final int RET_DIFFER_FORMAT = -7;
    private static final int RET_NOTHING = -8;

    /** Array to specify the return code response. */
    private static final int[] SERVICE_RET_CODE = {
            RET_OK,
            RET_READ_ERROR,
            RET_NOTHING,
            -9,
            -14,
            -404,
            -7,
            -14,
            RET_OK
    };

    /** The maximum length of the cache. */
    private static final int CACHE_LENGTH_MAXIMUM = 5000;
    /** Minimum cache length. */
    private static final int CACHE_LENGTH_MINIMUM = 0;
    /** Initial value. */
    private static final int CACHE_LENGTH_INITIALIZE = -1;
    /** It was not in the cache. */
    private static final int CACHE_HISTORY_NON_VIEW = -1;
    /** Cache length to reduce to. */
    private static final int CACHE_REDUCE_TARGET = 3500;

    /** Cache index file name . */
    private static final String CACHE_FILE_NAME_INDEX = ".index";
    /** Data file name of cache. */
    private static final String CACHE_FILE_NAME_DATA = ".data";
    /** Version of cache. */
    private static final int CACHE_FORMAT_VERSION = 10;
    /** No offset. */
    private static final int CACHE_OFFSET_NONE = -1;
    /** No FID. */
    private static final int CACHE_FID_NONE = -1;
    /** FID string written when there is no parent FID. */
    private static final String CACHE_FID_NONE_STRING = "E999999999";
    /** Cache file comparison value. */
    private static final int CACHE_COMPARE_EQUAL = 0;
    /** Cache file comparison value. */
    private static final int CACHE_COMPARE_NEXT = 1;
    /** Cache file comparison value. */
    private static final int CACHE_COMPARE_PREV = -1;
    /** Folder FID flag. */
    private static final int CACHE_FID_TYPE_FOLDER = 0;
    /** File FID flag. */
    private static final int CACHE_FID_TYPE_FILE = 1000000000;


    /** Header size that was written to the index file. */
    private static final int CACHE_INDEX_HEADER_SIZE = 20;
    /** Size of one record that was written to the index file. */
    private static final int CACHE_INDEX_RECORD_SIZE = 37;
    /** Index file size. */
    private static final long CACHE_INDEX_FILE_SIZE =
            CACHE_INDEX_HEADER_SIZE
                    + (CACHE_LENGTH_MAXIMUM * CACHE_INDEX_RECORD_SIZE);

    /** Header size that was written to the data file. */
    private static final int CACHE_DATA_HEADER_SIZE = 8;
    /** Size of one record that was written to the data file. */
    private static final int CACHE_DATA_RECORD_SIZE = 655;
    /** Bytes from the start of a data record to the path. */
    private static final int CACHE_DATA_RECORD_SKIP_TO_PATH = 44;
    /** Data file size. */
    private static final long CACHE_DATA_FILE_SIZE =
            CACHE_DATA_HEADER_SIZE
                    + (CACHE_LENGTH_MAXIMUM * CACHE_DATA_RECORD_SIZE);

    /**
     * List of information had held the cache.
     * It is called in the reading and writing of cache.
     */
    private static CacheIndex[] sIndexList = new CacheIndex[CACHE_LENGTH_MAXIMUM];

    /** The last time the cache was updated. */
    private static long sCacheFileUpdate = CACHE_LENGTH_INITIALIZE;
    /** TOP folder offset. */
    private static int sTopFolderOffset = CACHE_OFFSET_NONE;

    /**
     * The comparator for sorting by the access time.
     *
     */
    private class CacheLastAccsecComparator implements Comparator<CacheIndex> {
        /**
         * Orders entries oldest access first, so reduceCacheInfo empties the least recently used
         * folders before others. Explicit comparisons avoid casting a long difference to int.
         */
        @Override
        public int compare(CacheIndex o1, CacheIndex o2) {
            int ret = 0;
            if (o1.getLastAccess() < o2.getLastAccess()) {
                ret = -1;
            } else if (o1.getLastAccess() > o2.getLastAccess()) {
                ret = 1;
            }
            return ret;
        }

    }

    /** Number of cache. */
    private static int sCacheTotal = CACHE_LENGTH_INITIALIZE;

    /** Data File. */
    private RandomAccessFile mDataFile = null;

    /** Buffer for writing one data record. */
    private ByteArrayOutputStream mDataRecordBuffer = null;
    /**
     * Writes into mDataRecordBuffer; both are recreated for each updateCacheInfo call and sized
     * for one record.
     */
    private DataOutputStream mDataRecordStream = null;

    /**
     * Class of the cash index.
     *
     */
    public class CacheIndex {
        /**
         * This is the in-memory form of one 37-byte index record. Offsets are positions in
         * sIndexList, with -1 meaning none. A parent points at the head of its child list, and
         * siblings form a doubly linked list in compareCache order. A FID of -1 marks a blank
         * slot. Entries whose parent is not cached keep a parent offset of -1 but still carry the
         * parent FID.
         */
        private int mFid;
        private int mParentFid;
        private int mParentOffset;
        private int mChildOffset;
        private int mPrevOffset;
        private int mNextOffset;
        private long mLastAccess;
        /**
         * For a folder this is the highest revision seen in its listing, or -1 while it was never
         * viewed. For a file it is the file's own revision.
         */
        private int mHistory;
        private boolean mFolder;
        /**
         * Set by every setter that changes a stored field; only such records are rewritten on
         * flush.
         */
        private boolean mUpdate;
        /**
         * Not stored in the file; always equal to the entry's array position.
         */
        private int mMyOffset;

        /**
         * Holds the data last written, or the path and folder flag loaded for sorting; cleared
         * when the record is flushed.
         */
        private StorageData mTempData;

        /**
         * Gets the File ID of index.
         */
        public int getFid() {
            return this.mFid;
        }

        /**
         * sets the file ID of the index.
         */
        public void setFid(int fid) {
            this.mFid = fid;
            this.mUpdate = true;
        }

        /**
         * Get a parent File ID.
         */
        public int getParentFid() {
            return this.mParentFid;
        }

        /**
         * Set the file ID of the parent.
         */
        public void setParentFid(int parentFid) {
            this.mParentFid = parentFid;
            this.mUpdate = true;
        }

        /**
         * Get the offset of the parent.
         */
        public int getParentOffset() {
            return this.mParentOffset;
        }

        /**
         * Set the offset of the parent.
         */
        public void setParentOffset(int parentOffset) {
            this.mParentOffset = parentOffset;
            this.mUpdate = true;
        }

        /**
         * Get the offset of the child.
         */
        public int getChildOffset() {
            return this.mChildOffset;
        }

        /**
         * Set the offset of the child.
         */
        public void setChildOffset(int childOffset) {
            this.mChildOffset = childOffset;
            this.mUpdate = true;
        }

        /**
         * Get before offset.
         */
        public int getPrevOffset() {
            return this.mPrevOffset;
        }

        /**
         * Set offset before.
         */
        public void setPrevOffset(int prevOffset) {
            this.mPrevOffset = prevOffset;
            this.mUpdate = true;
        }

        /**
         * Get the next Offset.
         */
        public int getNextOffset() {
            return this.mNextOffset;
        }

        /**
         * Set the next Offset.
         */
        public void setNextOffset(int nextOffset) {
            this.mNextOffset = nextOffset;
            this.mUpdate = true;
        }

        /**
         * Get the last access time.
         */
        public long getLastAccess() {
            return this.mLastAccess;
        }

        /**
         * Set the last access time.
         */
        public void setLastAccess(long lastAccess) {
            this.mLastAccess = lastAccess;
            this.mUpdate = true;
        }

        /**
         * Get the revision.
         */
        public int getHistory() {
            return this.mHistory;
        }

        /**
         * Set the revision.
         */
        public void setHistory(int infoLv) {
            this.mHistory = infoLv;
            this.mUpdate = true;
        }

        /**
         * Check if it is the folder.
         */
        public boolean isFolder() {
            return this.mFolder;
        }

        /**
         * Set if it is the folder.
         */
        public void setmFolder(boolean folder) {
            this.mFolder = folder;
            this.mUpdate = true;
        }

        /**
         * Get whether it has been updated.
         */
        public boolean getUpdate() {
            return this.mUpdate;
        }

        /**
         * Set whether it has been updated.
         */
        public void setUpdate(boolean update) {
            this.mUpdate = update;
        }

        /**
         * Get own offset.
         */
        public int getMyOffset() {
            return this.mMyOffset;
        }

        /**
         * Set own offset.
         */
        public void setMyOffset(int offset) {
            // Does not mark the record as updated, because the offset is not part of the stored
            // record.
            this.mMyOffset = offset;
        }

        /**
         * Get the actual data that has been cached.
         */
        public StorageData getTempData() {
            return this.mTempData;
        }

        /**
         * Set the actual data that has been cached.
         */
        public void setTempData(StorageData tempData) {
            this.mTempData = tempData;
        }
    }

    /**
     * Determine the cache history.
     * @param data Information array that you want to determine the cache history.
     * @param ret Array after decision.
     * @return Return value information.
     */
    int getCacheDiscriminationHistory(StorageData[] data, int[] ret) {

        /** Verify the parameters before the cache is read. */
        if (ret.length != data.length) {
            // The output array must match the input length; in that case ret is left untouched.
            return finalizeCache(RET_BAD_PARAM);
        }
        synchronized (sIndexList) {
            int result = RET_OK;
            /** Cache initialization. */
            result = initializeCache();
            if (result != RET_OK) {
                /** Mark every entry as not cached and abort. */
                DcmLog.warning("Subroutine result:" + result);
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = -99;
                }
                return finalizeCache(result);
            }

            /** Discrimination history of the cache. */
            for (int i = 0; i < data.length; i++) {
                // -99 (CACHE_HISTORY_NON_VIEW - 98) is reported for null entries, entries not in
                // the cache and entries with no history.
                ret[i] = -99;
                if (data[i] == null) {
                    continue;
                }

                if (!isTopFolder(data[i])) {
                    // Entries other than TOP are looked up by FID; the TOP folder is found only
                    // through sTopFolderOffset.
                    int fid = parseIntFid(data[i].getFid(1), data[i].isFolder(1));
                    ret[i] = getCacheDiscriminationHistorySingle(fid, sIndexList);
                } else {
                    /** If you are TOP folder, check if cached. */
                    if ((sTopFolderOffset != CACHE_OFFSET_NONE) && (sIndexList[sTopFolderOffset].getHistory() != CACHE_HISTORY_NON_VIEW)) {
                        ret[i] = sIndexList[sTopFolderOffset].getHistory();
                    }
                }
            }
        }
        return finalizeCache(RET_OK);
    }

    /**
     * Drops the cached children of a folder, while the folder entry itself stays, marked as
     * unviewed. If the folder is not cached, orphans cached under its FID are dropped instead.
     */
    int deleteCacheInfo(StorageData data) {
        synchronized (sIndexList) {
            int result = RET_OK;
            /** Cache initialization. */
            result = initializeCache();
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return finalizeCache(result);
            }

            int fid = parseIntFid(data.getFid(1), data.isFolder(1));
            result = deleteCacheInfoListOnly(fid, isTopFolder(data));
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return finalizeCache(result);
            }
        }
        return finalizeCache(RET_OK);
    }

    /**
     * Applies a listing of a folder. With delAll, its previously cached children are dropped
     * first, and room is made when the cache could exceed 5000 entries.
     */
    int updateCache(boolean delAll, StorageData parernt, StorageData[] child) {
        // An empty array returns before delAll is applied, so previously cached children stay.
        if (child.length <= 0) {
            return finalizeCache(RET_OK);
        }

        synchronized (sIndexList) {
            int result = RET_OK;
            /** Cache initialization. */
            result = initializeCache();
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return finalizeCache(result);
            }
            if (delAll) {
                /** Remove the child from the list of cache. */
                int fid = parseIntFid(parernt.getFid(1), parernt.isFolder(1));
                result = deleteCacheInfoListOnly(fid, isTopFolder(parernt));
                if (result != RET_OK) {
                    DcmLog.error("result:" + result);
                    return finalizeCache(result);
                }
            }
            // Example: 4900 cached entries plus 200 children exceed 5000, so reduceCacheInfo runs
            // before any entry is added.
            if ((sCacheTotal + child.length) > CACHE_LENGTH_MAXIMUM) {
                result = reduceCacheInfo();
                if (result != RET_OK) {
                    DcmLog.error("result:" + result);
                    return finalizeCache(result);
                }
            }
            result = updateCacheInfo(delAll, parernt, child);
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return finalizeCache(result);
            }
        }
        return finalizeCache(RET_OK);
    }

    /**
     * Resets the history of every folder so each one reads as unviewed; file entries keep their
     * revision. Blank slots still flagged as folders are reset too, which has no effect on lookups
     * because blank FIDs never match.
     */
    int clearCacheDiscriminationHistory() {
        synchronized (sIndexList) {
            int result = RET_OK;
            /** Cache initialization. */
            result = initializeCache();
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return finalizeCache(result);
            }
            /** Deletion of history has been cached folder.  */
            for (CacheIndex idx : sIndexList) {
                if (idx.isFolder()) {
                    idx.setHistory(CACHE_HISTORY_NON_VIEW);
                }
            }

        }
        return finalizeCache(RET_OK);
    }

    /**
     * Returns the folder followed by its cached children. An empty array means the folder is not
     * cached, or was never viewed and has no children. Null means an error.
     */
    StorageData[] getCacheInfo(int beginIndex, StorageData folder) {
        StorageData[] results = new StorageData[0];

        synchronized (sIndexList) {
            int result = RET_OK;
            /** Cache initialization. */
            result = initializeCache();
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                finalizeCache(result);
                return null;
            }

            int offset;

            if (isTopFolder(folder)) {
                offset = sTopFolderOffset;
            } else {
                int fid = parseIntFid(folder.getFid(1), folder.isFolder(1));
                CacheIndex index = searchCacheIndex(fid);
                if (index == null) {
                    DcmLog.warning("No cache data.");
                    return results;
                }
                offset = index.getMyOffset();
            }
            // A stored TOP offset can be -1 or come unchecked from the file, so it is
            // bounds-checked here.
            if ((offset == CACHE_OFFSET_NONE) || (offset >= sIndexList.length)) {
                return results;
            }

            try {
                /**
                 * Detects a situation that has not been viewed.
                 * The state of which has not been viewed before, and returns to the unconcerned.
                 */
                if ((sIndexList[offset].getHistory() == CACHE_HISTORY_NON_VIEW) && (sIndexList[offset].getChildOffset() == CACHE_OFFSET_NONE)) {
                    DcmLog.warning("Not view and have no children.");
                    return results;
                }
            } catch (IndexOutOfBoundsException e) {
                DcmLog.error("Out of cache index. " + e);
                return null;
            }

            int[] offsets = getCacheDataOffsetFromList(beginIndex, offset, sIndexList);
            if (offsets == null) {
                DcmLog.error("Read index error.");
                finalizeCache(RET_READ_ERROR);
                return null;
            }

            results = readCacheDataFile(offsets);
            if (results == null) {
                DcmLog.error("Read data error.");
                finalizeCache(RET_READ_ERROR);
                return null;
            }

        }

        return results;
    }

    /**
     * Fills cached fields into the given objects in place and returns the same array. Entries not
     * found in the cache are left unchanged; on failure the array is returned as far as it was
     * filled.
     */
    StorageData[] getCacheFile(StorageData[] datas) {
        synchronized (sIndexList) {
            int result = RET_OK;
            /** Cache initialization. */
            result = initializeCache();
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                finalizeCache(result);
                return datas;
            }

            /** Add the cache of the data. */
            int[] offsets = getCacheDataOffsetFromId(datas, sIndexList);
            result = readCacheDataFileToGeneratied(offsets, datas);
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                finalizeCache(result);
                return datas;
            }

        }
        return datas;
    }

    /**
     * Persists the changed index records and stamps both files with one new time.
     */
    int flushCacheFile() {
        synchronized (sIndexList) {
            int result = RET_OK;
            /** Cache initialization. */
            result = initializeCache();
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return finalizeCache(result);
            }
            long cacheFileUpdate = new Date().getTime();
            sCacheFileUpdate = cacheFileUpdate;
            // The index is written before the data header is stamped with the same time.
            // openCacheDataFile relies on this order to detect a flush cut short between the two
            // writes.
            result = writeCacheIndexFile(sIndexList, cacheFileUpdate);
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return finalizeCache(result);
            }
            mDataFile = openCacheDataFile(true, cacheFileUpdate);
            if (mDataFile == null) {
                return finalizeCache(RET_WRITE_ERROR);
            }
            // Only the header stamp is written here; data records were already written during
            // updateCacheInfo.
            closeCacheDataFile(mDataFile);
        }
        return finalizeCache(RET_OK);
    }

    // Class private methods

    private int initializeCache() {
        // Runs at the start of every public call and makes sure the folder and both files exist
        // and the index is in memory. Freshly created files replace an index already held in
        // memory, and a format mismatch deletes and recreates both files once.
        int result = RET_OK;
        /** Create a folder for the cache. */
        result = createCacheFolder();
        if (result != RET_OK) {
            DcmLog.error("result:" + result);
            return result;
        }
        /** Index file to check if already exists. */
        result = createCacheFile();
        if (result == RET_OK) {
            // The files were just created while an older index is still loaded; dropping it forces
            // the new empty index to be read.
            if (sCacheTotal != CACHE_LENGTH_INITIALIZE) {
                /** Whether to reset because it has read before. */
                result = clearCache(false);
                if (result != RET_OK) {
                    DcmLog.error("result:" + result);
                    return result;
                }
            }
        } else if (result != RET_NOTHING) {
            DcmLog.error("result:" + result);
            return result;
        }

        /** Read the index file. */
        result = readCacheIndexFile();
        if (result == RET_DIFFER_FORMAT) {
            /** Delete cache files because it is of a different format. */
            result = clearCache(true);
            if (result == RET_OK) {
                result = createCacheFile();
                if (result == RET_OK) {
                    /** To reopen. */
                    result = readCacheIndexFile();
                }
            }
        }

        if (result != RET_OK) {
            DcmLog.error("result:" + result);
            return result;
        }
        return RET_OK;
    }

    private static int finalizeCache(int result) {
        // Any failure other than RET_NOTHING drops the in-memory index and deletes both files, so
        // the next call starts again from freshly created, empty cache files.
        if ((result != RET_OK) && (result != RET_NOTHING)) {
            int clearResult = clearCache(true);
            if (clearResult != RET_OK) {
                DcmLog.error("Cache clear error. result:" + clearResult);
            }
        }
        // Each internal code is negated to index SERVICE_RET_CODE, so results must lie between 0
        // and -8 or this throws. For example RET_WRITE_ERROR (-3) maps to -9, and RET_NOTHING (-8)
        // maps to RET_OK.
        return SERVICE_RET_CODE[-result];

    }

    /**
     * Returns the history of the entry with this FID, or -99 when the entry is missing or
     * unviewed.
     */
    private static int getCacheDiscriminationHistorySingle(int fid, CacheIndex[] list) {
        if ((list == null) || (fid == CACHE_FID_NONE)) {
            return CACHE_HISTORY_NON_VIEW - 98;
        }
        for (CacheIndex idx : list) {
            if (idx.getFid() == fid) {
                return (CACHE_HISTORY_NON_VIEW != idx.getHistory()) ? idx.getHistory() : CACHE_HISTORY_NON_VIEW - 98;
            }
        }
        return CACHE_HISTORY_NON_VIEW - 98;
    }

    /**
     * If the folder is cached, its child list is erased and the folder is marked unviewed with no
     * children. Otherwise the orphans carrying its FID as parent are erased. Returns RET_OK when
     * there is nothing to erase.
     */
    private static int deleteCacheInfoListOnly(int fid, boolean top) {
        CacheIndex idx = null;
        int result = RET_OK;

        if (top == false) {
            idx = searchCacheIndex(fid);
        } else {
            /** If it is TOP folder, obtain the offset from the index directly. */
            if (sTopFolderOffset != CACHE_OFFSET_NONE) {
                idx = sIndexList[sTopFolderOffset];
            }
        }
        try {
            if (idx != null) {

                /** Delete from the child area. */
                CacheIndex idxChild = getCacheIndex(idx.getChildOffset());
                if (idxChild != null) {
                    result = deleteCacheRecordListOnly(idxChild);
                    if (result != RET_OK) {
                        DcmLog.error("result:" + result);
                        return result;
                    }
                }
                idx.setChildOffset(CACHE_OFFSET_NONE);
                idx.setHistory(CACHE_HISTORY_NON_VIEW);

            } else {
                /** If the child is not exist on the parent, it is not cache operation to be performed in this processing. */
                idx = searchCacheIndexFromParentFid(fid, CACHE_OFFSET_NONE);
                if (idx == null) {
                    return RET_OK;
                }

                /** If there is a brother Cache delete it. */
                int offset = idx.getPrevOffset();
                // Any orphan may have been found, so walk back to the head to erase the whole
                // list.
                while (offset != CACHE_OFFSET_NONE) {
                    idx = getCacheIndex(offset);
                    offset = idx.getPrevOffset();
                }
                result = deleteCacheRecordListOnly(idx);
                if (result != RET_OK) {
                    DcmLog.error("result:" + result);
                    return result;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            DcmLog.error("" + e);
            return RET_GENERALERROR;
        }

        return RET_OK;
    }

    /**
     * Erases parent and every sibling after it, one level only. Their own children are not erased
     * but lose their parent offset, so they become orphans that reduceCacheInfo can later drop.
     */
    private static int deleteCacheRecordListOnly(CacheIndex parent) throws IndexOutOfBoundsException {
        int result = RET_OK;
        CacheIndex child;
        CacheIndex brother;
        CacheIndex target = parent;
        /** Delete along the sibling list, detaching each child list from its parent. */
        do {
            child = getCacheIndex(target.getChildOffset());
            brother = getCacheIndex(target.getNextOffset());
            CacheIndex idx = child;
            while (idx != null) {
                idx.setParentOffset(CACHE_OFFSET_NONE);
                idx = getCacheIndex(idx.getNextOffset());
            }
            result = eraseCacheIndex(target);
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return result;
            }
            target = brother;
        } while (target != null);
        return RET_OK;
    }

    private static int createCacheFolder() {
        String cacheFolderPath = WorkFolder.getMetaPath();
        /** When you have set the path to the cache is not blank.   */
        if (cacheFolderPath.equals("")) {
            DcmLog.error("cache file path is blank.");
            return RET_BAD_PARAM;
        }

        File cacheDir = new File(cacheFolderPath);
        /** Create a folder before you try to access the index. */
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                DcmLog.error("Mkdirs failed path:" + cacheDir.getPath());
                return RET_GENERALERROR;
            }
        }
        return RET_OK;
    }

    /**
     * Update the child cache and folder.
     * @param delAll Boolean value on whether the child of data you want to update.
     * @param parernt Folder to be updated.
     * @param child Does the child to be added.
     * @return Return value information.
     */
    private int updateCacheInfo(boolean delAll, StorageData parernt, StorageData[] child) {

        int result = RET_OK;
        int parentFid = CACHE_FID_NONE;
        boolean isTop = false;

        /** Get the parent of the ID. */
        if (isTopFolder(parernt)) {
            isTop = true;
        } else {
            parentFid = parseIntFid(parernt.getFid(1), parernt.isFolder(1));
        }

        /** Open the data file. */
        mDataFile = openCacheDataFile(false, sCacheFileUpdate);
        // Opening in read mode also checks that the data file matches the loaded index; all record
        // writes below go through this handle.
        if (mDataFile == null) {
            DcmLog.error("CacheData file open error");
            return RET_READ_ERROR;
        }
        // One shared buffer and stream build every record written during this update.
        mDataRecordBuffer = new ByteArrayOutputStream(CACHE_DATA_RECORD_SIZE);
        mDataRecordStream = new DataOutputStream(mDataRecordBuffer);

        // Stays true while nothing was updated or entered; deletions alone do not refresh access
        // times.
        boolean isOnlyOne = true;

        /** First blank offset found; kept until a new record is entered there. */
        int blankOffset = CACHE_OFFSET_NONE;
        StorageData topData = null;
        try {
            for (StorageData data : child) {
                if (data == null) {
                    continue;
                }
                int fid = parseIntFid(data.getFid(1), data.isFolder(1));
                // An unusable FID aborts the whole update, and children handled before it stay
                // changed in memory.
                if (fid == CACHE_FID_NONE) {
                    mDataRecordStream.close();
                    closeCacheDataFile(mDataFile);
                    DcmLog.error("fid is null");
                    return RET_BAD_PARAM;
                }

                // isSameParent marks the child that is the updated folder itself: the same FID, or
                // another TOP entry when the parent is the TOP folder.
                boolean isSameParent;
                if (isTop == false) {
                    isSameParent = (fid == parentFid);
                } else {
                    isSameParent = isTopFolder(data);
                }

                /** Remember the updated folder itself when its control type is -404. */
                if (isSameParent && (data.getControlType(1) == -404)) {
                    topData = data;
                }

                int count = 0;
                // The scan ends either at the matching entry or with count equal to the list
                // length, which means the child is not cached.
                for (CacheIndex idx : sIndexList) {
                    if (idx.getFid() == fid) {
                        /** If the ID in the index yet, removal or updating is performed. */
                        if (!data.isDelete(1)) {
                            result = updateCacheRecord(idx, data, isSameParent);
                            isOnlyOne = false;
                        } else {
                            result = deleteCacheRecord(idx, data, isSameParent);
                        }
                        break;
                    }
                    // Only the first blank is remembered. It stays blank until entryCacheRecord
                    // fills it, because updates and deletions never fill slots.
                    if (idx.getFid() == CACHE_FID_NONE) {
                        if (blankOffset == CACHE_OFFSET_NONE) {
                            blankOffset = idx.getMyOffset();
                        }
                    }
                    count++;
                }

                if (count >= sIndexList.length) {
                    /** When you reach the end of the index list, enter the new cache. */
                    if (!data.isDelete(1)) {
                        result = entryCacheRecord(blankOffset, data, isSameParent, delAll);
                        // Reset so the next new child searches for a fresh blank; this value
                        // equals CACHE_OFFSET_NONE.
                        blankOffset = CACHE_LENGTH_INITIALIZE;
                        isOnlyOne = false;
                    } else {
                        // A deleted child that was never cached still raises its parent's history.
                        CacheIndex idxParent = searchCacheIndex(getParentFidFromStorageData(data));
                        if (idxParent != null) {
                            updateHistory(idxParent, data);
                        }
                    }
                }

                if (result != RET_OK) {
                    mDataRecordStream.close();
                    closeCacheDataFile(mDataFile);
                    DcmLog.error("result:" + result);
                    return result;
                }
            }

            /** Subroutine is called if the TOP folder is target . */
            if (topData != null) {
                // Drops the children cached under the parent of the updated folder.
                result = deleteCacheInfoListOnly(getParentFidFromStorageData(topData), false);
                if (result != RET_OK) {
                    DcmLog.error("result:" + result);
                    return result;
                }
            }
            /** If anything was updated, refresh the access time of the folder and its parents. */
            if (isOnlyOne != true) {
                // Refreshing the folder and its ancestors keeps reduceCacheInfo from picking them
                // first.
                CacheIndex idxMe;
                if (isTop == false) {
                    idxMe = searchCacheIndex(parentFid);
                } else {
                    idxMe = getCacheIndex(sTopFolderOffset);
                }
                if (idxMe != null) {
                    Date lastAccess = new Date();
                    idxMe.setLastAccess(lastAccess.getTime());
                    updateParentLastAccess(idxMe);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            DcmLog.error("" + e);
            return RET_GENERALERROR;
        } catch (IOException e) {
            DcmLog.error("" + e);
            return RET_WRITE_ERROR;
        } finally {
            closeCacheDataFile(mDataFile);
            try {
                mDataRecordStream.close();
            } catch (IOException e) {
                DcmLog.error("" + e);
                return RET_WRITE_ERROR;
            }
        }
        return result;
    }

    /**
     * Update a cached record.
     *
     * Moves it to a new parent when the parent has changed, or re-sorts it
     * among its siblings when needed, then writes the latest data.
     *
     * @param index Cache index.
     * @param data StorageData(Used as data only, but do not hold a reference.)
     * @param isSameParent Whether the data is the folder being updated.
     * @return Return value information.
     * @throws IndexOutOfBoundsException
     * Internal error. It means that there is no list to be corrupted index or index list.
     */
    private int updateCacheRecord(CacheIndex index, StorageData data, boolean isSameParent) throws IndexOutOfBoundsException {
        int result = RET_OK;

        int parentFid = getParentFidFromStorageData(data);

        // A known parent FID that differs from the stored one means the entry has moved, so it is
        // unlinked from the old list and inserted into the new parent's list.
        if ((parentFid != CACHE_FID_NONE) && (index.getParentFid() != parentFid)) {
            /** Update the Parent information. */
            CacheIndex idxParent = getCacheIndex(index.getParentOffset());
            index.setParentFid(parentFid);
            /** Remove yourself from the list of parent. */
            result = removeCacheIndex(index, idxParent);

            /** Add to the parent list. */
            result = insertCacheIndexLinkParent(index.getMyOffset(), index, data, parentFid, isSameParent, false);
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return result;
            }

        } else {
            /**
             * If the parent is has not changed, you want to manage updation at the brother。
             *  However,we can not manage updating if there is only you.
             */
            CacheIndex idxParent = getCacheIndex(index.getParentOffset());

            if (isTopFolder(data) == false) {
                int offset = CACHE_OFFSET_NONE;
                /** Obtain the information has been cached. */
                StorageData temp = loadCacheData(index);
                if (temp == null) {
                    DcmLog.error("result:" + result);
                    return RET_READ_ERROR;
                }
                int compResult;
                /** Compare with the new information and cached information. */
                try {
                    // EQUAL means the name and folder flag are unchanged, so the entry is still in
                    // order.
                    compResult = compareCache(data, temp);
                } catch (NullPointerException e) {
                    DcmLog.error("Illegal StorageData.");
                    return RET_BAD_PARAM;
                }

                /**
                 * If it is a brother, move where the brother in.
                 * If the child has a change, to register what is on the parent that will arise here.
                 */
                if (compResult != CACHE_COMPARE_EQUAL) {
                    // Reinsertion starts from the neighbour on the side the entry now sorts to;
                    // with no neighbour there, the entry is already at that end.
                    offset = (compResult == CACHE_COMPARE_PREV) ? index.getPrevOffset() : index.getNextOffset();
                    if (offset != CACHE_OFFSET_NONE) {

                        /** Remove yourself from the list. */
                        result = removeCacheIndex(index, idxParent);

                        /** Add to the list again。 */
                        if (idxParent != null) {
                            // removeCacheIndex cleared the parent offset, so it is restored before
                            // relinking.
                            index.setParentOffset(idxParent.getMyOffset());
                        }
                        result = insertCacheIndexLinkList(index.getMyOffset(), index, data, offset, idxParent);
                        if (result != RET_OK) {
                            DcmLog.error("result:" + result);
                            return result;
                        }
                    }
                }
            }
            /** Set whether there is revision information. */
            if (isSameParent == false) {
                /** Set the history of the parent. */
                if (idxParent != null) {
                    updateHistory(idxParent, data);
                }
            } else {
                /** Set the history of their own. */
                updateHistory(index, data);
            }
        }

        /** Access to set the current time. */
        Date lastAccess = new Date();
        index.setLastAccess(lastAccess.getTime());
        // Written at the entry's own slot; the new data then replaces the cached copy, so later
        // comparisons use the new name.
        result = writeCacheDataFile(mDataFile, mDataRecordBuffer
                , mDataRecordStream, index.getMyOffset(), data);
        if (result != RET_OK) {
            DcmLog.error("result:" + result);
            return result;
        }
        index.setTempData(data);

        return RET_OK;
    }

    /**
     * Remove the cache.
     * @param index Cache index.
     * @param data StorageData(Used as data only, but do not hold a reference.)
     * @param isSameParent Whether the data is the folder being updated.
     * @return Return value information.
     * @throws IndexOutOfBoundsException
     * Internal error. It means that there is no list to be corrupted index or index list.
     */
    private static int deleteCacheRecord(CacheIndex index, StorageData data, boolean isSameParent) throws IndexOutOfBoundsException {
        // Removes the entry with all its descendants. A child's deletion raises the parent's
        // history, but the deletion of the updated folder itself does not.
        int result = RET_OK;
        CacheIndex idxChild = getCacheIndex(index.getChildOffset());
        /** Remove children. */
        if (idxChild != null) {
            result = deleteCacheRecordAll(idxChild);
        }
        CacheIndex idxParent = getCacheIndex(index.getParentOffset());
        /** Set the history of the parent.  */
        if ((idxParent != null) && (isSameParent != true)) {
            updateHistory(idxParent, data);
        }
        /** Isolate from the parent. */
        result = removeCacheIndex(index, idxParent);
        if (result != RET_OK) {
            DcmLog.error("result:" + result);
            return result;
        }
        result = eraseCacheIndex(index);
        if (result != RET_OK) {
            DcmLog.error("result:" + result);
            return result;
        }
        return RET_OK;
    }

    /**
     * Delete all of the cache.
     * @param delIdx root of the index.
     * @return Return value information.
     * @throws IndexOutOfBoundsException
     * Internal error. 
     */
    private static int deleteCacheRecordAll(CacheIndex delIdx) throws IndexOutOfBoundsException {
        /** Nothing to do for an already erased index. */
        if (delIdx.getFid() == CACHE_FID_NONE) {
            return RET_OK;
        }

        // Walks depth first with an explicit stack instead of recursion, so deep folder trees
        // cannot overflow the call stack. The start entry and every sibling after it are erased
        // together with all their descendants.
        ArrayDeque<CacheIndex> bifurkOffset = new ArrayDeque<>();

        CacheIndex idx = delIdx;

        while (idx != null) {
            /**
             * Obtain the child, cousin or brother that you want to delete。
             * after delete, brother release all, switch to the child or cousins.
             */
            CacheIndex idxChild = getCacheIndex(idx.getChildOffset());
            // Both links are read before eraseCacheIndex clears them.
            CacheIndex idxBrother = getCacheIndex(idx.getNextOffset());
            /** Delete yourself. */
            int result = eraseCacheIndex(idx);
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return result;
            }

            idx = null;
            if (idxChild != null) {
                if (idxBrother != null) {
                    // A brother is deferred on the stack while its sibling's children are handled
                    // first.
                    bifurkOffset.push(idxBrother);
                }
                idx = idxChild;
            } else if (idxBrother != null) {
                idx = idxBrother;
            } else {
                if (!bifurkOffset.isEmpty()) {
                    idx = bifurkOffset.pop();
                }
            }
        }

        return RET_OK;
    }

    /**
     * Add the cache.
     * @param offset Blank Offset.
     * @param data StorageData(Used as data only, but do not hold a reference.)
     * @param isSameParent Whether the data is the folder being updated.
     * @param delAll Whether to append to the end of the sibling list.
     * @return Return value information.
     * @throws IndexOutOfBoundsException
     * Internal error. It means that there is no list to be corrupted index or index list.
     */
    private int entryCacheRecord(int offset, StorageData data, boolean isSameParent, boolean delAll) throws IndexOutOfBoundsException {
        /** If you can not get a blank offset. */
        if (offset == CACHE_OFFSET_NONE) {
            DcmLog.error("none blank offset");
            return RET_GENERALERROR;
        }

        // offset must be a blank slot found by updateCacheInfo; CACHE_OFFSET_NONE above means the
        // scan found no blank among the 5000 slots.
        CacheIndex target = sIndexList[offset];
        int result = RET_OK;
        int parentFid;

        int fid = parseIntFid(data.getFid(1), data.isFolder(1));
        if (fid == CACHE_FID_NONE) {
            DcmLog.error("FID is null");
            return RET_BAD_PARAM;
        }

        parentFid = getParentFidFromStorageData(data);

        if (parentFid != CACHE_FID_NONE) {
            result = insertCacheIndexLinkParent(offset, target, data, parentFid, isSameParent, delAll);
            if (result != RET_OK) {
                DcmLog.error("result" + result);
                return result;
            }
        } else {
            target.setParentOffset(CACHE_OFFSET_NONE);
            target.setPrevOffset(CACHE_OFFSET_NONE);
            target.setNextOffset(CACHE_OFFSET_NONE);
        }

        result = insertCacheIndexLinkChild(offset, target, data, fid, isSameParent);
        if (result != RET_OK) {
            DcmLog.error("result" + result);
            return result;
        }

        target.setFid(fid);
        target.setParentFid(parentFid);
        Date lastAccess = new Date();
        target.setLastAccess(lastAccess.getTime());
        target.setmFolder(data.isFolder(1));
        target.setMyOffset(offset);

        /** If you are TOP folder to hold the Offset until list. */
        if (isTopFolder(data)) {
            // getCacheDiscriminationHistory, getCacheInfo and deleteCacheInfoListOnly find the TOP
            // folder through this offset, not by FID.
            sTopFolderOffset = offset;
        }

        result = writeCacheDataFile(mDataFile, mDataRecordBuffer,
                mDataRecordStream, offset, data);
        if (result != RET_OK) {
            DcmLog.error("result" + result);
            return result;
        }
        target.setTempData(data);

        // More than 5000 entries means the count and the slots disagree; the error makes
        // finalizeCache rebuild the cache.
        sCacheTotal++;
        if (sCacheTotal > CACHE_LENGTH_MAXIMUM) {
            DcmLog.error("Cache length [" + sCacheTotal + "] is over than " + CACHE_LENGTH_MAXIMUM);
            return RET_GENERALERROR;
        }

        return result;
    }

    /**
     * Unlinks an entry from its sibling list; if it was the head, the parent's child offset moves
     * to the next sibling. The entry's own children stay attached, so the subtree moves with it.
     * The parent offset is cleared only when a parent is given.
     */
    private static int removeCacheIndex(CacheIndex index, CacheIndex parent) throws IndexOutOfBoundsException {

        /** Remove yourself from the list of siblings.  */
        CacheIndex idxPrev = getCacheIndex(index.getPrevOffset());
        if (idxPrev != null) {
            idxPrev.setNextOffset(index.getNextOffset());
        } else if (parent != null) {
            parent.setChildOffset(index.getNextOffset());
        }

        CacheIndex idxNext = getCacheIndex(index.getNextOffset());
        if (idxNext != null) {
            idxNext.setPrevOffset(index.getPrevOffset());
        }

        if (parent != null) {
            index.setParentOffset(CACHE_OFFSET_NONE);
        }
        index.setNextOffset(CACHE_OFFSET_NONE);
        index.setPrevOffset(CACHE_OFFSET_NONE);

        return RET_OK;
    }

    /**
     * Frees a slot by setting its FID to CACHE_FID_NONE, which is what updateCacheInfo looks for
     * as a blank. The folder flag, own offset and cached data are left as they are. Erasing an
     * already blank slot only warns and does not decrement the total, so reaching a record twice
     * keeps sCacheTotal consistent.
     */
    private static int eraseCacheIndex(CacheIndex index) {
        if (index.getFid() != CACHE_FID_NONE) {

            /** Release yourself from the list of the lineage. */
            index.setParentOffset(CACHE_OFFSET_NONE);
            index.setChildOffset(CACHE_OFFSET_NONE);
            index.setPrevOffset(CACHE_OFFSET_NONE);
            index.setNextOffset(CACHE_OFFSET_NONE);
            index.setLastAccess(CACHE_LENGTH_INITIALIZE);
            index.setHistory(CACHE_HISTORY_NON_VIEW);
            index.setFid(CACHE_FID_NONE);
            index.setParentFid(CACHE_FID_NONE);
            if (sTopFolderOffset == index.getMyOffset()) {
                sTopFolderOffset = CACHE_OFFSET_NONE;
            }
            sCacheTotal--;

            // A negative total means the links and the count disagree; the error lets
            // finalizeCache rebuild the cache.
            if (sCacheTotal < 0) {
                DcmLog.error("Cache length [" + sCacheTotal + "] is less than " + CACHE_LENGTH_MINIMUM);
                return RET_GENERALERROR;
            }
        } else {
            DcmLog.warning("Deleted cache.");
        }
        return RET_OK;
    }

    /**
     * If the parent is cached, the entry joins its child list, sorted, or appended when delAll is
     * set. If not, the entry joins an existing orphan list with the same parent FID, so a later
     * entryCacheRecord for that parent can adopt the whole list at once.
     */
    private int insertCacheIndexLinkParent(int offset, CacheIndex index, StorageData data, int parentFid, boolean isSameParent, boolean delAll) throws IndexOutOfBoundsException {
		/* Get an index of the parent.
		 * * Acquired, register yourself on the parent.
		 * * As much as possible, the following is not made.
		 * * Get, it is already registered in the upstream children.
		 * * If you do not have even the upstream, just register yourself.
		 */
        CacheIndex idxParent = searchCacheIndex(parentFid);
        if (idxParent != null) {
            index.setParentOffset(idxParent.getMyOffset());
            int result = RET_OK;
            if (delAll == false) {
                result = insertCacheIndexLinkList(offset, index, data, idxParent.getChildOffset(), idxParent);
            } else {
                result = insertCacheIndexListTail(offset, index, data, idxParent.getChildOffset(), idxParent);
            }
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return result;
            }

            // A child's revision raises the parent's history, while the folder being updated
            // raises its own.
            if (isSameParent == false) {
                /** Set the history of the parent. */
                updateHistory(idxParent, data);
            } else {
                /** Set the history of their own. */
                updateHistory(index, data);
            }
        } else {
            index.setParentOffset(CACHE_OFFSET_NONE);
            int idxOffset = CACHE_OFFSET_NONE; //index to register one level of children
            int result;
            CacheIndex idxBrother = searchCacheIndexFromParentFid(parentFid, offset);
            /** If you have a brother, get their own Offset.  */
            if (idxBrother != null) {
                idxOffset = idxBrother.getMyOffset();
            }
            if (delAll == false) {
                result = insertCacheIndexLinkList(offset, index, data, idxOffset, null);
            } else {
                result = insertCacheIndexListTail(offset, index, data, idxOffset, null);
            }

            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return result;
            }

            if (isSameParent == true) {
                /** Set the history of their own. */
                updateHistory(index, data);
            }
        }
        return RET_OK;
    }

    /**
     * When a folder is entered, children cached earlier without it are found by parent FID; the
     * walk to the list head and the loop below make that whole list its children. A folder's
     * history is taken from its revision only for the folder being updated; otherwise it starts as
     * unviewed. A file's history is its revision, and a revision of -1 equals
     * CACHE_HISTORY_NON_VIEW.
     */
    private static int insertCacheIndexLinkChild(int offset, CacheIndex index, StorageData data, int fid, boolean isSameParent) throws IndexOutOfBoundsException {

        /** Get the index of the child. */
        if (data.isFolder(1) == true) {
            /**
             * Acquired and yourself, in the downstream children.
             * * Index, get only one children.
             * * I do not need it even get all the children if you have to me to the child already.
             */
            CacheIndex idxChild = searchCacheIndexFromParentFid(fid, offset);
            if (idxChild != null) {
                int childIndex = idxChild.getMyOffset();
                /** Put yourself in the first position on the list of children. */
                int childNext = idxChild.getPrevOffset();
                // Any member of the list may have been found, so walk back to the head first.
                while (childNext != CACHE_OFFSET_NONE) {
                    childIndex = childNext;
                    childNext = getCacheIndex(childNext).getPrevOffset();
                }
                index.setChildOffset(childIndex);

                while (childIndex != CACHE_OFFSET_NONE) {
                    idxChild = getCacheIndex(childIndex);
                    idxChild.setParentOffset(offset);
                    childIndex = idxChild.getNextOffset();
                }

                int history = CACHE_HISTORY_NON_VIEW;
                if (isSameParent == true) {
                    history = data.getRevision(1);
                    if (history == -1) {
                        DcmLog.warning("Revision is none.");
                        history = CACHE_HISTORY_NON_VIEW;
                    }
                }
                index.setHistory(history);
            } else {
                int history = CACHE_HISTORY_NON_VIEW;
                index.setChildOffset(CACHE_OFFSET_NONE);
                /** Set the history of the revision. */
                if (isSameParent == true) {
                    history = data.getRevision(1);
                    if (history == -1) {
                        DcmLog.warning("Revision is none.");
                        history = CACHE_HISTORY_NON_VIEW;
                    }
                }
                index.setHistory(history);
            }

        } else {
            index.setChildOffset(CACHE_OFFSET_NONE);
            index.setHistory(data.getRevision(1));
        }

        return RET_OK;
    }

    /**
     * Inserts into a sibling list kept in compareCache order, starting from any member at
     * insertOffset. The direction is chosen by comparing with that member, where equal counts as
     * after. The walk then continues until the list ends or the neighbour sorts on the other side.
     * Example: with siblings A, C, E and a new D starting at A, D sorts after A and after C but
     * before E, so it lands between C and E. Sibling data is read through loadCacheData, so
     * mDataFile must be open.
     */
    private int insertCacheIndexLinkList(int offset, CacheIndex index, StorageData data, int insertOffset, CacheIndex parent)
            throws IndexOutOfBoundsException {
        int insertDirection;
        int nowOffset = insertOffset;
        /** If you have children, check into which direction. */
        if (insertOffset == CACHE_OFFSET_NONE) {
            if (parent != null) {
                parent.setChildOffset(offset);
            }
            index.setPrevOffset(CACHE_OFFSET_NONE);
            index.setNextOffset(CACHE_OFFSET_NONE);
            return RET_OK;
        }

        StorageData tempData = loadCacheData(nowOffset);
        if (tempData == null) {
            DcmLog.error("RET_READ_ERROR");
            return RET_READ_ERROR;
        }

        try {
            insertDirection = (compareCache(data, tempData) == CACHE_COMPARE_PREV)
                    ? CACHE_COMPARE_PREV : CACHE_COMPARE_NEXT;
        } catch (NullPointerException e) {
            DcmLog.error("Illegal StorageData.");
            return RET_BAD_PARAM;
        }

        int lastOffset = CACHE_OFFSET_NONE;
        CacheIndex idxNow;
        while (true) {
            /** Seek yourself, the space to insert. */
            if (insertDirection == CACHE_COMPARE_PREV) {
                idxNow = getCacheIndex(nowOffset);
                if (idxNow == null) {
                    DcmLog.error("Cache index is not found.");
                    return RET_GENERALERROR;
                }

                lastOffset = idxNow.getPrevOffset();
            } else {
                idxNow = getCacheIndex(nowOffset);
                if (idxNow == null) {
                    DcmLog.error("Cache index is not found.");
                    return RET_GENERALERROR;
                }
                lastOffset = idxNow.getNextOffset();
            }
            if (lastOffset == CACHE_OFFSET_NONE) {
                break;
            }

            tempData = loadCacheData(lastOffset);
            if (tempData == null) {
                DcmLog.error("RET_READ_ERROR");
                return RET_READ_ERROR;
            }
            int compareDirection = CACHE_COMPARE_NEXT;
            try {
                compareDirection = (compareCache(data, tempData) == CACHE_COMPARE_PREV) ? CACHE_COMPARE_PREV : CACHE_COMPARE_NEXT;
            } catch (NullPointerException e) {
                DcmLog.error("Illegal StorageData.");
                return RET_BAD_PARAM;
            }
            if (insertDirection != compareDirection) {
                break;
            }
            nowOffset = lastOffset;
        }

        /** Add the yourself from the space you like. */
        if (insertDirection == CACHE_COMPARE_PREV) {
            index.setNextOffset(nowOffset);
            index.setPrevOffset(lastOffset);
            idxNow.setPrevOffset(offset);

            if (lastOffset != CACHE_OFFSET_NONE) {
                CacheIndex idxLast = getCacheIndex(lastOffset);
                if (idxLast != null) {
                    idxLast.setNextOffset(offset);
                }
            } else {
                // Inserting before the head makes the new entry the parent's first child; with no
                // parent, the orphan list simply gets a new head.
                if (parent != null) {
                    parent.setChildOffset(offset);
                }
            }
        } else {
            // Walking forward never changes the head, so the parent's child offset stays as it is.
            index.setPrevOffset(nowOffset);
            index.setNextOffset(lastOffset);
            idxNow.setNextOffset(offset);
            if (lastOffset != CACHE_OFFSET_NONE) {
                CacheIndex idxLast = getCacheIndex(lastOffset);
                if (idxLast != null) {
                    idxLast.setPrevOffset(offset);
                }
            }
        }

        return RET_OK;
    }

    /**
     * Appends after the last sibling reachable from insertOffset, so entries keep the order in
     * which they are entered instead of being sorted. The head changes only when the list is
     * empty.
     */
    private static int insertCacheIndexListTail(int offset, CacheIndex index, StorageData data, int insertOffset, CacheIndex parent) throws IndexOutOfBoundsException {
        int nowOffset = insertOffset;

        if ((insertOffset == CACHE_OFFSET_NONE)) {
            if (parent != null) {
                parent.setChildOffset(offset);
            }
            index.setPrevOffset(CACHE_OFFSET_NONE);
            index.setNextOffset(CACHE_OFFSET_NONE);
            return RET_OK;
        }
        CacheIndex idxNow = null;
        while (nowOffset != CACHE_OFFSET_NONE) {
            idxNow = getCacheIndex(nowOffset);
            nowOffset = idxNow.getNextOffset();
        }
        idxNow.setNextOffset(offset);
        index.setPrevOffset(idxNow.getMyOffset());
        index.setNextOffset(CACHE_OFFSET_NONE);

        return RET_OK;

    }

    /**
     * Frees slots until fewer than 3500 entries remain. Files whose parent is not cached are
     * removed first. Folders are then taken oldest access first: a folder with a cached parent
     * loses its children and is marked unviewed, while a folder without one is erased along with
     * its children. The target may not be reached if too few entries qualify.
     */
    private int reduceCacheInfo() {
        ArrayList<CacheIndex> list = new ArrayList<>();
        ArrayList<CacheIndex> guardian = new ArrayList<>();

        int result;
        /** Back up the cache of the folder in the list。 */
        for (CacheIndex index : sIndexList) {
            if (index.isFolder()) {
                list.add(index);
            } else if ((index.getFid() != CACHE_FID_NONE)
                    && (index.getParentOffset() == CACHE_OFFSET_NONE)) {
                /** Files without a parent in the cache. */
                guardian.add(index);
            }
        }

		/* Remove the cached files without a parent first.
		 * Leaving only those of the parent in the list.
		 */
        for (CacheIndex index : guardian) {
            result = removeCacheIndex(index, null);
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return result;
            }
            result = eraseCacheIndex(index);
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return result;
            }
        }

        // Stop early when dropping the orphan files was enough.
        if (sCacheTotal < CACHE_REDUCE_TARGET) {
            return RET_OK;
        }

        /** Sort by last access time. */
        Collections.sort(list, new CacheLastAccsecComparator());

        /** Delete the child of the oldest parent access time. */
        for (CacheIndex index : list) {
            // Erased slots keep their folder flag, and folders erased by an earlier subtree
            // deletion stay in the sorted list, so only entries with a real FID are processed.
            if (index.getFid() != CACHE_FID_NONE) {
                CacheIndex idx = getCacheIndex(index.getChildOffset());
                if (idx != null) {
                    result = deleteCacheRecordAll(idx);
                    if (result != RET_OK) {
                        DcmLog.error("result:" + result);
                        return result;
                    }
                }
                if (index.getParentOffset() != CACHE_OFFSET_NONE) {
                    // The folder stays in its parent's list but is marked unviewed, so
                    // getCacheInfo reports it as not yet viewed.
                    index.setHistory(CACHE_HISTORY_NON_VIEW);
                    index.setChildOffset(CACHE_OFFSET_NONE);
                } else {
                    result = removeCacheIndex(index, null);
                    if (result != RET_OK) {
                        DcmLog.error("result:" + result);
                        return result;
                    }
                    result = eraseCacheIndex(index);
                    if (result != RET_OK) {
                        DcmLog.error("result:" + result);
                        return result;
                    }
                }
            }

            /** End. */
            if (sCacheTotal < CACHE_REDUCE_TARGET) {
                break;
            }
        }

        return RET_OK;
    }

    /**
     * Set the revision.
     * @param index Cache index.
     * @param data Use the StorageData.Single data cache.(Use as a data only, do not hold a reference.)
     */
    private static void updateHistory(CacheIndex index, StorageData data) {
        // History only rises: with a history of 5, revision 3 leaves it at 5 and revision 7 sets
        // it to 7. A revision of -1 is ignored.
        int revision = data.getRevision(1);
        if (revision != -1) {
            if (index.getHistory() < revision) {
                index.setHistory(revision);
            }
        } else {
            DcmLog.warning("Revision is none.");
        }
    }

    private static void updateParentLastAccess(CacheIndex child) throws IndexOutOfBoundsException {

        // Walks up until an entry without a parent; this relies on the parent links having no
        // cycle.
        CacheIndex parent = getCacheIndex(child.getParentOffset());
        Date time;
        /** Update the access time of the parent and its parents.  */
        while (parent != null) {
            time = new Date();
            parent.setLastAccess(time.getTime());
            parent = getCacheIndex(parent.getParentOffset());
        }
    }

    private static void updateParentLastAccess(int offset, CacheIndex[] indexList) throws IndexOutOfBoundsException {
        Date time;
        /** Update the access time of the parent and its parents.  */
        int parentOffset = indexList[offset].getParentOffset();
        while (parentOffset != CACHE_OFFSET_NONE) {
            time = new Date();
            indexList[parentOffset].setLastAccess(time.getTime());
            parentOffset = indexList[parentOffset].getParentOffset();
        }
    }

    /**
     * Compare information of the two.
     * @param x Use the StorageData.Single data one comparison.(Use as a data only, do not hold a reference.)
     * @param y Use the StorageData.Single data compared to the other.(Use as a data only, do not hold a reference.)
     * @return Return value information.
     */
    private static int compareCache(StorageData x, StorageData y) throws NullPointerException {
        // Returns PREV when x sorts before y. String.compareTo compares UTF-16 code units, so
        // upper-case names sort before lower-case ones. A NullPointerException is logged and
        // rethrown, so callers can turn it into RET_BAD_PARAM.
        try {
            /** Folders come first; otherwise the file names are compared case-sensitive. */
            int ret = CACHE_COMPARE_EQUAL;
            if (x.isFolder(1) == y.isFolder(1)) {
                int strResult = x.getFileName(1).compareTo(y.getFileName(1));
                ret = (strResult < 0) ? CACHE_COMPARE_PREV : (strResult == 0) ? CACHE_COMPARE_EQUAL : CACHE_COMPARE_NEXT;
            } else {
                ret = (x.isFolder(1)) ? CACHE_COMPARE_PREV : CACHE_COMPARE_NEXT;
            }
            return ret;
        } catch (NullPointerException e) {
            DcmLog.error("" + e);
            throw e;
        }
    }

    /**
     * A linear scan over all 5000 slots. CACHE_FID_NONE is never searched for, so blank slots
     * never match.
     */
    private static CacheIndex searchCacheIndex(int fid) {
        if (fid != CACHE_FID_NONE) {
            for (int i = 0; i < sIndexList.length; i++) {
                if (sIndexList[i].getFid() == fid) {
                    return sIndexList[i];
                }
            }
        }
        return null;
    }

    /**
     * Returns the first entry with the given parent FID, which can be any member of that sibling
     * list, not necessarily the head. The entry at myOffset is skipped because updateCacheRecord
     * stores the new parent FID before relinking; without the skip, the entry could find itself as
     * its own brother.
     */
    private static CacheIndex searchCacheIndexFromParentFid(int fid, int myOffset) {
        if ((fid != CACHE_FID_NONE)) {
            for (int idx = 0; idx < sIndexList.length; idx++) {
                if (idx == myOffset) {
                    continue;
                }
                if (sIndexList[idx].getParentFid() == fid) {
                    return sIndexList[idx];
                }
            }
        }
        return null;
    }

    /**
     * Maps CACHE_OFFSET_NONE to null. An offset past the end throws here. Any other negative value
     * throws ArrayIndexOutOfBoundsException from the array access, which callers also catch as
     * IndexOutOfBoundsException.
     */
    private static CacheIndex getCacheIndex(int offset) throws IndexOutOfBoundsException {
        if (offset != CACHE_OFFSET_NONE) {
            if (offset >= sIndexList.length) {
                /** Out of the index is clearly an error.  */
                DcmLog.error("Offset is out of index.");
                throw new IndexOutOfBoundsException();
            }
            return sIndexList[offset];
        }
        return null;
    }

    private static int getParentFidFromStorageData(StorageData data) {
        StorageData parent = data.getParentInfo(1);
        if (parent != null) {
            return parseIntFid(parent.getFid(1), parent.isFolder(1));
        }
        return CACHE_FID_NONE;
    }

    private static String getParentFidStringFromStorageData(StorageData data) {
        StorageData parent = data.getParentInfo(1);
        if (parent != null) {
            String fid = parent.getFid(1);
            if (fid != null) {
                return fid;
            }
        }
        // "E999999999" has the 10 characters needed to pass the length check and fill the fixed
        // 12-byte field; readAccessCacheDataFile turns it back into no parent.
        return CACHE_FID_NONE_STRING;
    }

    /**
     * Check if it's a TOP folder.
     * @param data Use the StorageData.Single data to check.(Use as a data only, do not hold a reference.)
     * @return Return value information.
     */
    private static boolean isTopFolder(StorageData data) {
        boolean isTop = false;
        String path = data.getPathLocal(1);
        if (path != null) {
            // An empty local path marks the TOP folder; a null path is treated as not TOP.
            isTop = path.equals("");
        } else {
            DcmLog.warning("Path is null.");
        }
        return isTop;
    }

    /**
     * Only a 10-character FID is accepted. Its first character is dropped and the other nine are
     * parsed. Files get 1000000000 added, so a file and a folder with the same digits get
     * different keys. For example, "x000000123" gives 123 as a folder and 1000000123 as a file.
     * The largest result, 1999999999, fits in an int. Any other length, or digits that do not
     * parse, give CACHE_FID_NONE.
     */
    private static int parseIntFid(String fid, boolean isFolder) {
        int ret = CACHE_FID_NONE;
        if ((fid != null) && (fid.length() == 10)) {
            try {
                ret = Integer.parseInt(fid.substring(1));
            } catch (NumberFormatException e) {
                DcmLog.warning("FID[" + fid + "] is illegal format. " + e);
                return CACHE_FID_NONE;
            }

            ret += (isFolder) ? CACHE_FID_TYPE_FOLDER : CACHE_FID_TYPE_FILE;
        }
        return ret;
    }

    private static void copyStorageData(StorageData src, StorageData dist) {
        // Copies exactly the fields held in a data record into the caller's object; other fields
        // of dist keep their values.
        dist.setFileSize(1, src.getFileSize(1));
        dist.setLastmodified(1, src.getLastModified(1));
        dist.setRevision(1, src.getRevision(1));
        dist.setFid(1, src.getFid(1));
        StorageData parent = src.getParentInfo(1);
        dist.setParentFid(1, (parent != null) ? parent.getFid(1) : null);
        dist.setPath(1, src.getPath(1));
        dist.setFolder(1, src.isFolder(1));
        dist.setHash(1, src.getHash(1));
        dist.setScanStatusCd(1, src.getScanStatusCd(1));
    }

    private StorageData loadCacheData(int offset) {
        CacheIndex index = getCacheIndex(offset);
        if (index != null) {
            return loadCacheData(index);
        }
        DcmLog.error("Cache index is none.");
        return null;
    }

    /**
     * Returns the cached copy, or reads the path and folder flag from the data file and keeps them
     * until the next flush clears them. Reads through mDataFile, so it only works while
     * updateCacheInfo has that file open.
     */
    private StorageData loadCacheData(CacheIndex index) {
        StorageData tempData = index.getTempData();
        if (tempData == null) {
            tempData = new StorageData();
            int result = readCacheDataForSort(mDataFile, index.getMyOffset(), tempData);
            if (result != RET_OK) {
                DcmLog.error("result:" + result);
                return null;
            }
            index.setTempData(tempData);
        }
        return tempData;
    }

    /**
     * The result starts with the folder itself, followed by its children in sibling order. With
     * beginIndex 2 only folder children are returned. Every returned entry and all ancestors get
     * the current time as last access, so reduceCacheInfo keeps browsed folders longest.
     */
    private static int[] getCacheDataOffsetFromList(int beginIndex, int offset, CacheIndex[] list) {
        ArrayList<Integer> offsetList = new ArrayList<>();
        try {
            offsetList.add(offset);
            int ofs = list[offset].getChildOffset();
            while (ofs != CACHE_OFFSET_NONE) {
                Date date = new Date();
                if (beginIndex == 2) {
                    if (list[ofs].isFolder()) {
                        offsetList.add(ofs);
                        /** Update the last access time. */
                        list[ofs].setLastAccess(date.getTime());
                    }
                } else {
                    offsetList.add(ofs);
                    list[ofs].setLastAccess(date.getTime());
                }
                ofs = list[ofs].getNextOffset();
            }

            Date date = new Date();
            /** Update the last access time. */
            list[offset].setLastAccess(date.getTime());
            updateParentLastAccess(offset, list);
        } catch (IndexOutOfBoundsException e) {
            DcmLog.error("Out of cache index. " + e);
            return null;
        }

        int[] offs = new int[offsetList.size()];
        for (int i = 0; i < offs.length; i++) {
            offs[i] = offsetList.get(i);
        }
        return offs;
    }

    /**
     * Returns one offset per input position: CACHE_OFFSET_NONE for a null entry, an unusable FID
     * or an entry that is not in the cache.
     */
    private static int[] getCacheDataOffsetFromId(StorageData[] datas, CacheIndex[] list) {

        int[] offsetList = new int[datas.length];

        for (int i = 0; i < datas.length; i++) {
            offsetList[i] = CACHE_OFFSET_NONE;
            if (datas[i] == null) {
                continue;
            }

            int fid = parseIntFid(datas[i].getFid(1), datas[i].isFolder(1));
            if (fid == CACHE_FID_NONE) {
                continue;
            }
            for (int idx = 0; idx < list.length; idx++) {
                if (fid == list[idx].getFid()) {
                    offsetList[i] = idx;
                    break;
                }
            }
        }

        return offsetList;
    }
    // Methods related to the cache file

    private static int clearCache(boolean delete) {

        // The array holds only nulls until readCacheIndexFile fills it, and a total of -1 is
        // what makes that read happen. initializeCache must run before entries are touched again.
        Arrays.fill(sIndexList, null);
        sCacheTotal = CACHE_LENGTH_INITIALIZE;
        sTopFolderOffset = CACHE_OFFSET_NONE;

        if (delete == true) {
            if (deleteCacheFile() == false) {
                DcmLog.error("Delete cache file failed.");
                return RET_GENERALERROR;
            }
        }

        return RET_OK;
    }

    private int readCacheIndexFile() {
        // A total other than -1 means the index is already in memory, so the file is not read
        // again. clearCache sets the total back to -1 to force a reload.
        if (sCacheTotal != CACHE_LENGTH_INITIALIZE) {
            return RET_OK;
        }
        int result = RET_OK;
        String cacheFolderPath;
        cacheFolderPath = WorkFolder.getMetaPath();
        if (cacheFolderPath.equals("")) {
            DcmLog.error("cache file path is blank.");
            return RET_BAD_PARAM;
        }

        File cacheIndexFile = new File(cacheFolderPath, CACHE_FILE_NAME_INDEX);
        DataInputStream is = null;
        if (!cacheIndexFile.exists()) {
            DcmLog.warning("Cache index file not exist. path:" + cacheFolderPath + File.separator + CACHE_FILE_NAME_INDEX);
            return RET_NOT_FOUND;
        }

        try {
            is = new DataInputStream(new BufferedInputStream(new FileInputStream(cacheIndexFile)));
            // The field order must match writeAccessChacheIndexFile and createCacheFile: four
            // offsets, last access, history, FID, parent FID and folder flag, 37 bytes in all.
            int version = is.readInt();
            if (version != CACHE_FORMAT_VERSION) {
                DcmLog.warning("CACHE FORMAT differ. application is " + CACHE_FORMAT_VERSION + "  file is " + version);
                // On a version mismatch the records are not read and sCacheTotal stays -1;
                // initializeCache then deletes and recreates both files.
                result = RET_DIFFER_FORMAT;
            } else {
                sTopFolderOffset = is.readInt();
                sCacheTotal = is.readInt();
                sCacheFileUpdate = is.readLong();
                for (int i = 0; i < sIndexList.length; i++) {
                    CacheIndex index = new CacheIndex();
                    index.setParentOffset(is.readInt());
                    index.setChildOffset(is.readInt());
                    index.setPrevOffset(is.readInt());
                    index.setNextOffset(is.readInt());
                    index.setLastAccess(is.readLong());
                    index.setHistory(is.readInt());
                    index.setFid(is.readInt());
                    index.setParentFid(is.readInt());
                    index.setmFolder(is.readBoolean());
                    // The setters above mark the record as updated. Resetting the flag keeps a
                    // freshly loaded record from being rewritten on the next flush.
                    index.setUpdate(false);
                    // The array position is not stored in the file; it is the record's own offset.
                    index.setMyOffset(i);
                    index.setTempData(null);
                    sIndexList[i] = index;
                }
            }
        } catch (FileNotFoundException e) {
            DcmLog.error("RET_NOT_FOUND:" + e);
            result = RET_NOT_FOUND;
        } catch (IOException e) {
            DcmLog.error("RET_READ_ERROR:" + e);
            result = RET_READ_ERROR;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DcmLog.error("RET_READ_ERROR:" + e);
                    if (result == RET_OK) {
                        result = RET_READ_ERROR;
                    }
                }
            }
        }
        return result;
    }

    private static int writeCacheIndexFile(CacheIndex[] list, long cacheFileUpdate) {
        // A total of -1 means nothing was loaded, and sIndexList may hold nulls, so there is
        // nothing to write.
        if (sCacheTotal == CACHE_LENGTH_INITIALIZE) {
            return RET_OK;
        }
        RandomAccessFile cacheIndexFile = null;
        String cacheFolderPath = WorkFolder.getMetaPath();
        if (cacheFolderPath.equals("")) {
            DcmLog.error("Cache file path is blank.");
            return RET_BAD_PARAM;
        }
        try {
            // "rw" mode keeps the existing contents, so the records skipped below keep their
            // previous bytes.
            cacheIndexFile = new RandomAccessFile(cacheFolderPath
                    + File.separator + CACHE_FILE_NAME_INDEX, "rw");
            cacheIndexFile.writeInt(CACHE_FORMAT_VERSION);
            cacheIndexFile.writeInt(sTopFolderOffset);
            cacheIndexFile.writeInt(sCacheTotal);
            cacheIndexFile.writeLong(cacheFileUpdate);
            writeAccessChacheIndexFile(cacheIndexFile, list);
        } catch (FileNotFoundException e) {
            DcmLog.error("RET_WRITE_ERROR:" + e);
            return RET_WRITE_ERROR;
        } catch (IOException e) {
            DcmLog.error("RET_WRITE_ERROR:" + e);
            return RET_WRITE_ERROR;
        } finally {
            if (cacheIndexFile != null) {
                try {
                    cacheIndexFile.close();
                } catch (IOException e) {
                    DcmLog.error("file close error. " + e);
                    return RET_WRITE_ERROR;
                }
            }
        }
        return RET_OK;
    }

    /**
     * Only records marked as updated are written. Unchanged ones are skipped by 37 bytes, so
     * record i always lands at 20 + i * 37 (record 2 at byte 94). This relies on createCacheFile
     * having written all 5000 records.
     */
    private static void writeAccessChacheIndexFile(RandomAccessFile cacheIndexFile, CacheIndex[] list) throws IOException {
        ByteArrayOutputStream writeBuff = new ByteArrayOutputStream(CACHE_INDEX_RECORD_SIZE);
        DataOutputStream writeData = new DataOutputStream(writeBuff);
        try {
            for (CacheIndex index : list) {
                if (index.getUpdate()) {
                    writeData.writeInt(index.getParentOffset());
                    writeData.writeInt(index.getChildOffset());
                    writeData.writeInt(index.getPrevOffset());
                    writeData.writeInt(index.getNextOffset());
                    writeData.writeLong(index.getLastAccess());
                    writeData.writeInt(index.getHistory());
                    writeData.writeInt(index.getFid());
                    writeData.writeInt(index.getParentFid());
                    writeData.writeBoolean(index.isFolder());
                    writeData.flush();
                    cacheIndexFile.write(writeBuff.toByteArray());
                    writeBuff.reset();
                    // Clearing tempData drops the sorting data loaded from the data file, so
                    // loadCacheData reads it again after a flush.
                    index.setUpdate(false);
                    index.setTempData(null);
                } else {
                    cacheIndexFile.skipBytes(CACHE_INDEX_RECORD_SIZE);
                }
            }
        } catch (IOException e) {
            DcmLog.error("" + e);
            throw e;
        } finally {
            try {
                writeData.close();
            } catch (IOException e) {
                DcmLog.error("RET_WRITE_ERROR:" + e);
                throw e;
            }
        }
    }

    private static StorageData[] readCacheDataFile(int[] offset) {
        String cacheFolderPath = WorkFolder.getMetaPath();
        if (cacheFolderPath.equals("")) {
            DcmLog.error("cache file path is blank.");
            return null;
        }
        StorageData[] datas = new StorageData[offset.length];
        RandomAccessFile cacheDataFile = null;
        try {
            cacheDataFile = new RandomAccessFile(cacheFolderPath
                    + File.separator + CACHE_FILE_NAME_DATA, "r");

            for (int i = 0; i < offset.length; i++) {
                StorageData data = new StorageData();
                data.createDataInfo(1);
                readAccessCacheDataFile(cacheDataFile, offset[i], data);
                datas[i] = data;
            }
        } catch (FileNotFoundException e) {
            DcmLog.error("File not found. " + e);
            return null;
        } catch (IOException e) {
            DcmLog.error("Read error. " + e);
            return null;
        } finally {
            if (cacheDataFile != null) {
                try {
                    cacheDataFile.close();
                } catch (IOException e) {
                    DcmLog.error("Close error. " + e);
                    return null;
                }
            }
        }
        return datas;
    }

    private static void readAccessCacheDataFile(RandomAccessFile dataFile, int offset, StorageData data) throws IOException {
        // A record starts at offset * 655 + 8, so offset 3 starts at byte 1973. The largest
        // offset, 4999, gives 3274353, well within int range.
        long startPos = (offset * CACHE_DATA_RECORD_SIZE)
                + CACHE_DATA_HEADER_SIZE;
        try {
            dataFile.seek(startPos);

            data.setFileSize(1, dataFile.readLong());
            data.setLastmodified(1, dataFile.readLong());
            data.setRevision(1, dataFile.readInt());
            String fid = dataFile.readUTF();
            if (fid.getBytes().length != 10) {
                throw new IOException("FID length is illegal.");
            }
            data.setFid(1, fid);
            String parentFid = dataFile.readUTF();
            if (parentFid.getBytes().length != 10) {
                throw new IOException("FID length is illegal.");
            }

            // The placeholder written for a missing parent is turned back into no parent FID.
            if (!parentFid.equals(CACHE_FID_NONE_STRING)) {
                data.setParentFid(1, parentFid);
            }

            String path = dataFile.readUTF();
            int len = path.getBytes().length;
            // This is the same 477-byte path area as in writeCacheDataFile; skipping the padding
            // puts the file position on the folder flag.
            int pad = 477 - len;
            if (pad < 0) {
                throw new IOException("Read path error.");
            }

            data.setPath(1, path);
            dataFile.skipBytes(pad);
            data.setFolder(1, dataFile.readBoolean());

            if (data.isFile(1)) {
                String hash = dataFile.readUTF();
                if (hash.getBytes().length != 32) {
                    throw new IOException("Read hash error.");
                }
                data.setHash(1, hash);
            } else {
                dataFile.skipBytes(34);
            }
            data.setScanStatusCd(1, dataFile.readInt());
        } catch (IOException e) {
            DcmLog.error("" + e);
            throw e;
        }
    }

    /**
     * Loads only the path and folder flag of a record; loadCacheData uses it when ordering
     * siblings, and the other fields stay unset.
     */
    private static int readCacheDataForSort(RandomAccessFile dataFile, int offset
            , StorageData data) {
        data.createDataInfo(1);
        long startPos = (offset * CACHE_DATA_RECORD_SIZE)
                + CACHE_DATA_HEADER_SIZE;
        try {
            dataFile.seek(startPos);
            // Skips 44 bytes: two longs (16), the revision (4) and the two UTF-encoded FIDs (12
            // each), landing on the length prefix of the path.
            dataFile.skipBytes(CACHE_DATA_RECORD_SKIP_TO_PATH);
            String path = dataFile.readUTF();
            int len = path.getBytes().length;
            int pad = 477 - len;
            if (pad < 0) {
                throw new IOException("Read path error.");
            }

            data.setPath(1, path);
            dataFile.skipBytes(pad);
            data.setFolder(1, dataFile.readBoolean());

        } catch (IOException e) {
            DcmLog.error("RET_READ_ERROR:" + e);
            return RET_READ_ERROR;
        }
        return RET_OK;

    }

    private static int readCacheDataFileToGeneratied(int[] offsets, StorageData[] datas) {
        String cacheFolderPath = WorkFolder.getMetaPath();
        if (cacheFolderPath.equals("")) {
            DcmLog.error("Cache file path is blank.");
            return RET_BAD_PARAM;
        }
        RandomAccessFile dataFile = null;
        try {
            dataFile = new RandomAccessFile(cacheFolderPath
                    + File.separator + CACHE_FILE_NAME_DATA, "r");
            for (int i = 0; i < offsets.length; i++) {
                if (offsets[i] == CACHE_OFFSET_NONE) {
                    continue;
                }
                StorageData data = new StorageData();
                data.createDataInfo(1);
                readAccessCacheDataFile(dataFile, offsets[i], data);
                copyStorageData(data, datas[i]);
            }
        } catch (FileNotFoundException e) {
            DcmLog.error("RET_NOT_FOUND:" + e);
            return RET_NOT_FOUND;
        } catch (IOException e) {
            DcmLog.error("RET_READ_ERROR:" + e);
            return RET_READ_ERROR;
        } finally {
            if (dataFile != null) {
                try {
                    dataFile.close();
                } catch (IOException e) {
                    DcmLog.error("File close error. " + e);
                    return RET_READ_ERROR;
                }
            }
        }
        return RET_OK;
    }

    /**
     * Open the cache data files.
     * @param writeMode Writing Time. 
     *                  If true, overwrite the current time, read and compare the time you are false.
     * @param cacheFileUpdate Time to be set.
     * @return open Cache data file handle.
     */
    private static RandomAccessFile openCacheDataFile(boolean writeMode, long cacheFileUpdate) {
        // Opens the data file in "rw" mode in both cases; the caller owns the returned handle and
        // must close it. Returns null on any failure, including a file too short to hold the
        // 8-byte header.
        String cacheFolderPath = null;
        cacheFolderPath = WorkFolder.getMetaPath();
        if (cacheFolderPath.equals("")) {
            DcmLog.error("Cache file path is blank.");
            return null;
        }
        RandomAccessFile dataFile = null;
        try {
            dataFile = new RandomAccessFile(cacheFolderPath + File.separator + CACHE_FILE_NAME_DATA, "rw");
            if (!writeMode) {
                long cacheFileUpdateTmp = dataFile.readLong();
                // The data file header must equal the time stored in the index header.
                // flushCacheFile writes the index first and stamps the data header last, so a
                // mismatch means the last flush did not complete. The caller's error then clears
                // the cache.
                if (cacheFileUpdateTmp != cacheFileUpdate) {
                    throw new IOException("Cache index file updating may be not finish.");
                }
            } else {
                dataFile.writeLong(cacheFileUpdate);
            }
            return dataFile;
        } catch (FileNotFoundException e) {
            DcmLog.error(cacheFolderPath + File.separator + CACHE_FILE_NAME_DATA + " is not found. " + e);
        } catch (IOException e) {
            if (dataFile != null) {
                try {
                    dataFile.close();
                } catch (IOException e1) {
                    DcmLog.error("Close error. " + e1);
                    return null;
                }
            }
            DcmLog.error("Read error. " + e);
        }
        return null;
    }

    /**
     * Builds one data record in the shared buffer and writes it with a single call at offset * 655
     * + 8. Layout: file size (8), last modified (8), revision (4), FID as UTF (2 + 10), parent FID
     * as UTF (2 + 10), path as UTF (2 + n) followed by 477 - n zero bytes, folder flag (1), hash
     * as UTF or 34 zero bytes, scan status (4). With a 32-byte hash this fills 562 of the 655
     * bytes of the slot.
     */
    private static int writeCacheDataFile(RandomAccessFile cacheDataFile
            , ByteArrayOutputStream writeBuff, DataOutputStream writeData
            , int offset, StorageData data) {

        try {
            long startPos = (offset * CACHE_DATA_RECORD_SIZE) + CACHE_DATA_HEADER_SIZE;
            cacheDataFile.seek(startPos);

            writeData.writeLong(data.getFileSize(1));
            writeData.writeLong(data.getLastModified(1));
            writeData.writeInt(data.getRevision(1));

            String fid = data.getFid(1);
            if (fid == null) {
                DcmLog.error("Illigal storageData. Fid is null.");
                return RET_BAD_PARAM;
            }
            if (fid.getBytes().length != 10) {
                DcmLog.error("FID length is illegal.");
                return RET_BAD_PARAM;
            }

            writeData.writeUTF(fid);
            String parentFid = getParentFidStringFromStorageData(data);
            // A missing parent is written as "E999999999", so this field always takes 12 bytes.
            if (parentFid.getBytes().length != 10) {
                DcmLog.error("FID length is illegal.");
                return RET_BAD_PARAM;
            }
            writeData.writeUTF(parentFid);
            String path = data.getPath(1);
            if (path == null) {
                DcmLog.error("Illigal storageData. Path is null.");
                return RET_BAD_PARAM;
            }
            // The padding keeps the folder flag at a fixed position whatever the path length. A
            // path over 477 bytes is rejected, and finalizeCache then wipes the cache.
            int pad = 477 - path.getBytes().length;
            if (pad < 0) {
                return RET_BAD_PARAM;
            }

            writeData.writeUTF(path);
            if (pad > 0) {
                writeData.write(new byte[pad]);
            }
            writeData.writeBoolean(data.isFolder(1));
            String hash = data.getHash(1);
            if (hash != null) {
                writeData.writeUTF(hash);
            } else {
                // 34 bytes is the size a 32-byte hash takes when written as UTF, so the scan
                // status stays at the same position either way.
                writeData.write(new byte[34]);
            }
            writeData.writeInt(data.getScanStatusCd(1));
            writeData.flush();
            cacheDataFile.write(writeBuff.toByteArray());
            writeBuff.reset();
        } catch (IOException e) {
            DcmLog.error("RET_WRITE_ERROR:" + e);
            return RET_WRITE_ERROR;
        }
        return RET_OK;
    }

    /**
     * Close the Cache data files.
     * @param fd File handle
     */
    private static void closeCacheDataFile(RandomAccessFile fd) {
        try {
            if (fd != null) {
                fd.close();
            }
        } catch (IOException e) {
            DcmLog.warning("File close error. " + e);
        }
    }

    /**
     * Tries to delete both files and returns false if either delete fails.
     */
    private static boolean deleteCacheFile() {
        boolean result = true;
        String cacheFolderPath = WorkFolder.getMetaPath();
        if (cacheFolderPath.equals("")) {
            DcmLog.error("Cache file path is blank.");
            return false;
        }

        File indexFile;
        File dataFile;

        indexFile = new File(cacheFolderPath, CACHE_FILE_NAME_INDEX);
        dataFile = new File(cacheFolderPath, CACHE_FILE_NAME_DATA);
        if (indexFile.exists()) {
            result &= indexFile.delete();
        }
        if (dataFile.exists()) {
            result &= dataFile.delete();
        }
        return result;
    }

    private static int createCacheFile() {
        String cacheFolderPath = null;
        RandomAccessFile fd = null;
        cacheFolderPath = WorkFolder.getMetaPath();
        /** When you have set the path to the cache is not blank.  */
        if (cacheFolderPath.equals("")) {
            DcmLog.error("Cache file path is blank.");
            return RET_BAD_PARAM;
        }

        File indexFile = new File(cacheFolderPath, CACHE_FILE_NAME_INDEX);
        File dataFile = new File(cacheFolderPath, CACHE_FILE_NAME_DATA);

        // Both files being present is not an error; RET_NOTHING lets initializeCache keep an index
        // already held in memory.
        if (indexFile.exists() && dataFile.exists()) {
            /** Check whether the file exists. */
            return RET_NOTHING;
        }

        /** If one of the files is missing, delete all cache files. */
        if (indexFile.exists()) {
            // The two files share a timestamp, so a single surviving file is deleted and both are
            // created anew.
            if (indexFile.delete() == false) {
                DcmLog.error("Cache index file delete error.");
                return RET_GENERALERROR;
            }
        }
        if (dataFile.exists()) {
            if (dataFile.delete() == false) {
                DcmLog.error("Cache data file delete error.");
                return RET_GENERALERROR;
            }
        }

        long deviceSize = CommonLogic.getDeviceAvailableSize();

        String storagePath = WorkFolder.getPriorityExternalStoragePath();
        if (storagePath.equals("")) {
            DcmLog.error("get using storagePath failed.");
            return RET_BAD_PARAM;
        }
        StatFs stat = new StatFs(storagePath);

        long blockSize;
        // getBlockSizeLong exists from JELLY_BEAN_MR2; older versions only offer the int form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
        } else {
            blockSize = stat.getBlockSize();
        }
        // Sizes are rounded up to whole blocks. With 4096-byte blocks, the index (185020 bytes)
        // takes 188416 and the data file (3275008 bytes) takes 3276800, 3465216 in all.
        long allocIndexSize = (CACHE_INDEX_FILE_SIZE / blockSize) * blockSize;
        if ((CACHE_INDEX_FILE_SIZE % blockSize) > 0L) {
            allocIndexSize += blockSize;
        }
        long allocDataFileSize = (CACHE_DATA_FILE_SIZE / blockSize) * blockSize;
        if ((CACHE_DATA_FILE_SIZE % blockSize) > 0L) {
            allocDataFileSize += blockSize;
        }

        /** And compared the size of the required cache. */
        if (deviceSize < (allocIndexSize + allocDataFileSize)) {
            DcmLog.error("Storage capacity lack. FileSize:" + (allocIndexSize + allocDataFileSize) + " StorageAvailableSize:" + deviceSize);
            // finalizeCache turns RET_NO_CACHE into -7 and also clears the cache.
            return RET_NO_CACHE;
        }

        // Both files get the same time, so the header check in openCacheDataFile passes.
        long cacheFileUpdate = new Date().getTime();

        if (!indexFile.exists()) {
            DataOutputStream indexWrite = null;
            try {
                indexWrite = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(indexFile)));
                indexWrite.writeInt(CACHE_FORMAT_VERSION);
                indexWrite.writeInt(CACHE_OFFSET_NONE);
                // A stored total of 0, rather than -1, marks the index as loaded once it is read.
                indexWrite.writeInt(0);
                indexWrite.writeLong(cacheFileUpdate);

                // Writes 5000 blank records with all offsets, history and IDs -1, last access -1
                // and no folder flag, matching the layout readCacheIndexFile expects.
                for (int i = 0; i < CACHE_LENGTH_MAXIMUM; i++) {
                    indexWrite.writeInt(CACHE_OFFSET_NONE);
                    indexWrite.writeInt(CACHE_OFFSET_NONE);
                    indexWrite.writeInt(CACHE_OFFSET_NONE);
                    indexWrite.writeInt(CACHE_OFFSET_NONE);
                    indexWrite.writeLong(CACHE_LENGTH_INITIALIZE);
                    indexWrite.writeInt(CACHE_OFFSET_NONE);
                    indexWrite.writeInt(CACHE_OFFSET_NONE);
                    indexWrite.writeInt(CACHE_OFFSET_NONE);
                    indexWrite.writeBoolean(false);
                }
            } catch (FileNotFoundException e) {
                DcmLog.error("RET_WRITE_ERROR:" + e);
                return RET_WRITE_ERROR;
            } catch (IOException e) {
                DcmLog.error("RET_WRITE_ERROR:" + e);
                return RET_WRITE_ERROR;
            } finally {
                if (indexWrite != null) {
                    try {
                        indexWrite.close();
                    } catch (IOException e) {
                        DcmLog.error("File close error. " + e);
                        return RET_WRITE_ERROR;
                    }
                }
            }
        }

        if (!dataFile.exists()) {
            try {
                fd = new RandomAccessFile(dataFile, "rw");
                fd.writeLong(cacheFileUpdate);
                /** Extend the data file to its full size. */
                fd.seek(CACHE_DATA_FILE_SIZE - 4);
                fd.writeInt(0);
            } catch (FileNotFoundException e) {
                DcmLog.error("RET_WRITE_ERROR:" + e);
                return RET_WRITE_ERROR;
            } catch (IOException e) {
                DcmLog.error("RET_WRITE_ERROR:" + e);
                return RET_WRITE_ERROR;
            } finally {
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                        DcmLog.error("File close error. " + e);
                    }
                }
            }
        }
        return RET_OK;
    }
}
