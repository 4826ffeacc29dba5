package com.ixvano.android.sdk.cloudstoragebackup.internal.data;

import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;
import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

import java.io.File;
import java.io.Serializable;

/**
 *
 * Storage data
 *
 *
 */
public class StorageData implements Serializable
{

    /**
     * StorageData and its nested info classes are serialized together, so all of them keep a fixed
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Executes debug log output.
     *
     * @param storageData[in] storage data
     * @param cc[in] current cloud output flag
     * @param dc[in] download cloud output flag
     * @param cd[in] current device output flag
     * @param dd[in] download device output flag
     */
    public static void debugLog (final StorageData storageData, final boolean cc, final boolean dc, final boolean cd, final boolean dd)
    {
        if (storageData == null)
        {
            DcmLog.debug("StorageData is null");
            return;
        }

        if (cc != false)
        {
            // 65535 sets bits 0 to 15, so every STR_ field flag is included in the output.
            DcmLog.debug("storageData(current cloud)="+storageData.toString(1, 65535));
        }

        if (dc != false)
        {
            DcmLog.debug("storageData(download cloud)="+storageData.toString(2, 65535));
        }

        if (cd != false)
        {
            DcmLog.debug("storageData(current device)="+storageData.toString(4, 65535));
        }

        if (dd != false)
        {
            DcmLog.debug("storageData(download device)="+storageData.toString(8, 65535));
        }
    }

    /**
     * Executes debug log output.
     *
     * @param dataList[in] storage data list
     * @param cc[in] current cloud output flag
     * @param dc[in] download cloud output flag
     * @param cd[in] current device output flag
     * @param dd[in] download device output flag
     */
    public static void debugLog (final StorageData[] dataList, final boolean cc, final boolean dc, final boolean cd, final boolean dd)
    {
        if (dataList == null)
        {
            DcmLog.debug("StorageData[] is null");
            return;
        }

        DcmLog.debug("dataList.length="+dataList.length);
        for (int index =0;index<dataList.length;index++)
        {
            DcmLog.debug("[StorageData index]="+index);
            // Null elements of the array are logged as "StorageData is null" rather than skipped.
            debugLog(dataList[index],cc,dc,cd,dd);
        }
    }

    /**
     * Checks whether it is Type.
     *
     * @param type Type
     * @return boolean check result true Exists false instances do not exist
     */
    public boolean isDataInfo(final int type)
    {
        boolean result = false;

        if (1 == type)
        {
            if (mCurrentCloudDataInfo != null)
            {
                result = true;
            }
        }
        else if (2 == type)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                result = true;
            }
        }
        else if (4 == type)
        {
            if (mCurrentDeviceDataInfo != null)
            {
                result = true;
            }
        }
        else if (8 == type)
        {
            if (mDownloadedDeviceDataInfo != null)
            {
                result = true;
            }
        }
        else
        {
            DcmLog.error( "type err.");
        }
        return result;
    }

    /**
     * Get the folder flag.
     *
     * @param[in] type type
     * @return folder true and not folder false
     */
    public boolean isFolder(final int type)
    {
        // Both isFolder and isFile return false for a missing slot, so one being false does not
        // imply the other is true.
        boolean result = false;

        if (1 == type)
        {
            if (mCurrentCloudDataInfo != null)
            {
                result = mCurrentCloudDataInfo.isFolder();
            }
        }
        else if (2 == type)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                result = mDownloadedCloudDataInfo.isFolder();
            }
        }
        else if (4 == type)
        {
            if (mCurrentDeviceDataInfo != null)
            {
                result = mCurrentDeviceDataInfo.isFolder();
            }
        }
        else if (8 == type)
        {
            if (mDownloadedDeviceDataInfo != null)
            {
                result = mDownloadedDeviceDataInfo.isFolder();
            }
        }
        else
        {
            DcmLog.error( "type err.");
        }
        return result;
    }

    /**
     * Gets the file flag.
     *
     * @param[in] type type
     * @return file true false is not a file
     */
    public boolean isFile(final int type)
    {
        boolean result = false;

        if (1 == type)
        {
            if (mCurrentCloudDataInfo != null)
            {
                result = mCurrentCloudDataInfo.isFile();
            }
        }
        else if (2 == type)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                result = mDownloadedCloudDataInfo.isFile();
            }
        }
        else if (4 == type)
        {
            if (mCurrentDeviceDataInfo != null)
            {
                result = mCurrentDeviceDataInfo.isFile();
            }
        }
        else if (8 == type)
        {
            if (mDownloadedDeviceDataInfo != null)
            {
                result = mDownloadedDeviceDataInfo.isFile();
            }
        }
        else
        {
            DcmLog.error( "type err.");
        }
        return result;
    }

    /**
     * Gets the file name.
     *
     * @param[in] type type
     * @return file name
     */
    public String getFileName(final int type)
    {
        String result = null;

        // A deleted or missing entry yields null before the slot is read.
        if (isDelete(type))
        {
            result = null;
            return result;
        }

        if (1 == type)
        {
            if (mCurrentCloudDataInfo != null)
            {
                result = mCurrentCloudDataInfo.getFileName();
            }
        }
        else if (2 == type)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                result = mDownloadedCloudDataInfo.getFileName();
            }
        }
        else if (4 == type)
        {
            if (mCurrentDeviceDataInfo != null)
            {
                result = mCurrentDeviceDataInfo.getFileName();
            }
        }
        else if (8 == type)
        {
            if (mDownloadedDeviceDataInfo != null)
            {
                result = mDownloadedDeviceDataInfo.getFileName();
            }
        }
        else
        {
            DcmLog.error( "type err.");
        }
        return result;
    }

    /**
     * Get the file size.
     *
     * @param[in] type type
     * @return file size -1 error
     */
    public long getFileSize(final int type)
    {
        long result = -1;

        // -1 is returned for deleted entries and, through the isFile check, for folders as well as
        // missing slots.
        if (isDelete(type))
        {
            result = -1;
            return result;
        }

        if (isFile(type))
        {
            if (1 == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    result = mCurrentCloudDataInfo.getFileSize();
                }
            }
            else if (2 == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    result = mDownloadedCloudDataInfo.getFileSize();
                }
            }
            else if (4 == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    result = mCurrentDeviceDataInfo.getFileSize();
                }
            }
            else if (8 == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    result = mDownloadedDeviceDataInfo.getFileSize();
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }
        return result;
    }

    /**
     * Get the last modified date and time.
     *
     * @param[in] type type
     * @return the last modified date and time -1 error
     */
    public long getLastModified(final int type)
    {
        long result = -1;

        // Returns -1 when the entry is deleted or absent. Otherwise the stored value is returned,
        // which is itself -1 if it was never set.
        if (isDelete(type))
        {
            result = -1;
            return result;
        }

        if (1 == type)
        {
            if (mCurrentCloudDataInfo != null)
            {
                result = mCurrentCloudDataInfo.getLastModified();
            }
        }
        else if (2 == type)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                result = mDownloadedCloudDataInfo.getLastModified();
            }
        }
        else if (4 == type)
        {
            if (mCurrentDeviceDataInfo != null)
            {
                result = mCurrentDeviceDataInfo.getLastModified();
            }
        }
        else if (8 == type)
        {
            if (mDownloadedDeviceDataInfo != null)
            {
                result = mDownloadedDeviceDataInfo.getLastModified();
            }
        }
        else
        {
            DcmLog.error( "type err.");
        }
        return result;
    }

    /**
     * Gets the relative path.
     *
     * @param[in] type type
     * @return relative path null delete
     */
    public String getPath(final int type)
    {
        // Returns null for deleted entries. Use getPathLocal to read the path regardless of the
        // delete flag.
        String path = null;
        if (isDelete(type))
        {
            return path;
        }

        path = getPathLocal(type);
        return path;
    }

    /**
     * Get the hash value.
     *
     * @param[in] type type
     * @return hash value null error
     */
    public String getHash(final int type)
    {
        String result = null;

        if (isDelete(type))
        {
            result = null;
            return result;
        }

        // Only files carry a hash, so a folder returns null even when a hash was set on it.
        if (isFile(type))
        {
            if (1 == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    result = mCurrentCloudDataInfo.getHash();
                }
            }
            else if (2 == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    result = mDownloadedCloudDataInfo.getHash();
                }
            }
            else if (4 == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    result = mCurrentDeviceDataInfo.getHash();
                }
            }
            else if (8 == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    result = mDownloadedDeviceDataInfo.getHash();
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }
        return result;
    }

    /**
     * Get the control to enum value.
     *
     * @param[in] type type
     * @return control to enum value -1 error
     */
    public int getControlType(final int type)
    {
        // No delete check is made here, so a deleted entry still reports the control type that
        // marks it as deleted. -1 means the slot is missing or the type is invalid.
        int result = -1;

        if (1 == type)
        {
            if (mCurrentCloudDataInfo != null)
            {
                result = mCurrentCloudDataInfo.getControlType();
            }
        }
        else if (2 == type)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                result = mDownloadedCloudDataInfo.getControlType();
            }
        }
        else if (4 == type)
        {
            if (mCurrentDeviceDataInfo != null)
            {
                result = mCurrentDeviceDataInfo.getControlType();
            }
        }
        else if (8 == type)
        {
            if (mDownloadedDeviceDataInfo != null)
            {
                result = mDownloadedDeviceDataInfo.getControlType();
            }
        }
        else
        {
            DcmLog.error( "type err.");
        }
        return result;
    }

    /**
     * Get the needSendHistory flag.
     *
     * @param[in] type type
     * @return needSendHistory true false is not a need send history
     */
    public boolean getNeedSendHistory(final int type)
    {
        // No delete check is made, so the flag is readable on deleted entries. A missing slot
        // gives false.
        boolean result = false;

        if (1 == type)
        {
            if (mCurrentCloudDataInfo != null)
            {
                result = mCurrentCloudDataInfo.getNeedSendHistory();
            }
        }
        else if (2 == type)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                result = mDownloadedCloudDataInfo.getNeedSendHistory();
            }
        }
        else if (4 == type)
        {
            if (mCurrentDeviceDataInfo != null)
            {
                result = mCurrentDeviceDataInfo.getNeedSendHistory();
            }
        }
        else if (8 == type)
        {
            if (mDownloadedDeviceDataInfo != null)
            {
                result = mDownloadedDeviceDataInfo.getNeedSendHistory();
            }
        }
        else
        {
            DcmLog.error( "type err.");
        }

        return result;
    }

    /**
     * Gets parent information.
     *
     * @param[in] type type
     * @return parent information
     */
    public StorageData getParentInfo(final int type)
    {
        // A missing slot or an invalid type yields null, with an error logged.
        if (!isDataInfo(type))
        {
            DcmLog.error( "StorageData not exist.");
            return null;
        }

        // isDataInfo has already confirmed that the slot for this type exists. A cloud entry
        // without a parent fid is treated as having no parent.
        if(((1 == type) && (mCurrentCloudDataInfo.getParentFid() == null))
            || ((2 == type) && (mDownloadedCloudDataInfo.getParentFid() == null)))
        {
            return null;
        }

        String pfid = null;

        if(type == 4 || type == 8)
        {
            pfid = null;
        }
        else if(type == 1 || type == 2)
        {
            pfid = (type == 1) ? mCurrentCloudDataInfo.getParentFid() : mDownloadedCloudDataInfo.getParentFid();
        }
        else
        {
            DcmLog.error( "type err.");
            return null;
        }

        // getPathLocal is used so that a parent can be built even for an entry flagged as deleted.
        String path = getPathLocal(type);

        if(path == null)
        {
            DcmLog.error("Path is null.");
            return null;
        }

        // A trailing separator is accepted only for the root itself. For example, "a/b/" is
        // rejected with an error, while "/" falls through and gets no parent below.
        if(path.endsWith(File.separator) && !path.equals(File.separator))
        {
            DcmLog.error("Wrong path.");
            return null;
        }
        
        // Examples with "/" as separator: "a/b/c" gives "a/b", "/a" gives "/", "a" gives "" (the
        // top folder), and "" or "/" gives null, since a top folder has no parent.
        String pPath = null;
        int lastIndexOf = path.lastIndexOf(File.separator);
        if (lastIndexOf > 0)
        {
            pPath = path.substring(0, lastIndexOf);
        }
        else if(lastIndexOf == 0 && !path.equals(File.separator))
        {
            pPath = File.separator;
        }
        else if(lastIndexOf < 0 && !path.equals(""))
        {
            pPath = "";
        }
        else
        {
            return null;
        }

        // The parent is always a folder with only path, fid and owner ap code set. For device
        // types, pfid is null and setFid and setOwnerApCode ignore those types, so only the path
        // is stored.
        StorageData parentStorageData = new StorageData();
        parentStorageData.createDataInfo(type);
        parentStorageData.setFolder(type, true);
        parentStorageData.setPath(type,pPath);
        parentStorageData.setFid(type, pfid);
        parentStorageData.setOwnerApCode(type, getOwnerApCode(type));
        
        return parentStorageData;
    }

    /**
     * Gets the file ID.
     *
     * @param[in] type type
     * @return file ID null device information
     */
    public String getFid(final int type)
    {
        // Device types carry no fid. They return null without logging, unlike an invalid type.
        String fid = null;

        if (1 == type)
        {
            if (mCurrentCloudDataInfo != null)
            {
                fid = mCurrentCloudDataInfo.getFid();
            }
        }
        else if (2 == type)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                fid = mDownloadedCloudDataInfo.getFid();
            }
        }
        else if (4 == type)
        {
            return fid;
        }
        else if (8 == type)
        {
            return fid;
        }
        else
        {
            DcmLog.error( "type err.");
        }
        return fid;
    }

    /**
     * Gets the owner ap code.
     * @param[in] type type
     * @return owner ap code
     */
    public String getOwnerApCode(final int type)
    {
        String code = null;

        // Unlike most accessors, this tests bits, with bit 1 checked first. A combined type such
        // as 3 therefore reads only the current cloud slot. Device types and a missing slot give
        // null.
        if ((type&1) == 1)
        {
            if (mCurrentCloudDataInfo != null)
            {
                code = mCurrentCloudDataInfo.getOwnerApCode();
                // A null stored code, or one equal to DataManager.sOwnerAp, is reported as
                // DataManager.sOwnerAp. So a cloud slot that exists never yields null here unless
                // DataManager.sOwnerAp is null.
                if (isOtherOwnerApCode(code))
                {
                    return code;
                }
                else
                {
                    return DataManager.sOwnerAp;
                }
            }
        }
        else if ((type&2) == 2)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                code = mDownloadedCloudDataInfo.getOwnerApCode();
                if (isOtherOwnerApCode(code))
                {
                    return code;
                }
                else
                {
                    return DataManager.sOwnerAp;
                }
            }
            return code;
        }
        return code;
    }

    /**
     * Gets whether it is offline.
     *
     * @return offline true If false, it is not offline
     */
    public boolean isOffline()
    {
        // Goes through getPath, so a missing or deleted current device entry is never offline.
        // Offline means the path starts with WorkFolder.getOfflinePath(), which is a plain string
        // prefix match.
        String realPath = getPath(TYPE_CURRENT_DEVICE);
        boolean result = (realPath == null) ? false : realPath.startsWith(WorkFolder.getOfflinePath());
        return result;
    }

    /**
     * Is Get.delete flag.
     *
     * @param[in] type type
     * @return delete flag True (also when there is no information) If false, it is not deleted
     */
    public boolean isDelete(final int type)
    {
        // Starts as true, so a missing slot or an invalid type also counts as deleted. The getters
        // that check isDelete first therefore return null or -1 for absent data.
        boolean result = true;

        if (1 == type)
        {
            if (mCurrentCloudDataInfo != null)
            {
                result = mCurrentCloudDataInfo.isDelete();
            }
        }
        else if (2 == type)
        {
            if (mDownloadedCloudDataInfo != null)
            {
                result = mDownloadedCloudDataInfo.isDelete();
            }
        }
        else if (4 == type)
        {
            if (mCurrentDeviceDataInfo != null)
            {
                result = mCurrentDeviceDataInfo.isDelete();
            }
        }
        else if (8 == type)
        {
            if (mDownloadedDeviceDataInfo != null)
            {
                result = mDownloadedDeviceDataInfo.isDelete();
            }
        }
        else
        {
            DcmLog.error( "type err.");
        }
        return result;
    }

        /**
         * Data info
         *
         */
        private class DataInfo implements Serializable
        {
            private static final long serialVersionUID = 1L;

            /** FOLDER/FILE flag. */
            private boolean mFolder;

            /** File size in bytes. */
            private long mSize = -1;

            /** Last modified. */
            private long mLastmod = -1;

            /** Relative path with respect to user’s root folder. */
            private String mPath = null;

            /** Hash of file contents. */
            private String mHash = null;

            /** Control type. */
            private int mControlType = -1;

            /** Need send History flag. */
            private boolean mNeedSendHistory = false;

            /**
             * Represents current data
             * @param flags flag string output at toStringBuilder function
             * @return  current data
             */
            public StringBuilder toStringBuilder(final int flags)
            {
                StringBuilder sb = new StringBuilder();
                if(StorageData.STR_NAME == (flags & StorageData.STR_NAME))
                {
                    sb.append(" Name:" + getFileName());
                }
                if(StorageData.STR_PATH == (flags & StorageData.STR_PATH))
                {
                    sb.append(" Path:" + mPath);
                }
                if(StorageData.STR_SIZE == (flags & StorageData.STR_SIZE))
                {
                    sb.append(" Size:" + mSize);
                }

                if(StorageData.STR_LMD == (flags & StorageData.STR_LMD))
                {
                    sb.append(" LMD:" + mLastmod);
                }

                if(StorageData.STR_HASH == (flags & StorageData.STR_HASH))
                {
                    sb.append(" Hash:" + mHash);
                }

                if(StorageData.STR_CONTROL_TYPE == (flags & StorageData.STR_CONTROL_TYPE))
                {
                    sb.append(" CtrlType:" + mControlType);
                }

                return sb;
            }

            /**
             * Gets the folder flag.
             *
             * @return folder flag
             *      true    folder
             *      false   not folder
             */
            boolean isFolder()
            {
                return mFolder;
            }

            /**
             * Gets the file flag.
             *
             * @return file flag         <br>
             *      true    file         <br>
             *      false   not file     <br>
             */
            boolean isFile()
            {
                // Simply the negation of the folder flag. A freshly created slot has the flag
                // false, so it reads as a file until setFolder(true) is called.
                return !mFolder;
            }


            /**
             * Gets the file name.
             *
             * @return file name          <br>
             *      not null    The path and there the last part of reported file name. <br>
             *      null        There is no path and there is no file name.            <br>
             */
            String getFileName()
            {
                // Examples with "/" as separator: "a/b.txt" gives "b.txt", "b.txt" gives "b.txt",
                // and both "" and "a/" give null.
                String filename = null;

                if (getPath() == null)
                {
                    return null;
                }
                if (getPath().endsWith(File.separator))
                {
                    return null;
                }
                int lis = getPath().lastIndexOf(File.separator);
                if (lis >= 0)
                {
                    filename = getPath().substring(lis   + 1, getPath().length());
                }
                else if (lis < 0 && !getPath().equals(""))
                {
                    filename = getPath();
                }
                return filename;
            }

            /**
             * Gets the file size.
             *
             * @return File size in bytes.  <br>
             */
            long getFileSize()
            {
                return mSize;
            }

            /**
             * Gets the last edit date and time.
             *
             * @return last edit date and time <br>
             */
            long getLastModified()
            {
                return mLastmod;
            }

            /**
             * Gets the file relative path.
             *
             * @return file relative path         <br>
             *      not null    File relative path <br>
             *      null        no file            <br>
             */
            String getPath()
            {
                return mPath;
            }

            /**
             * Gets the hash code of file content.
             *
             * @return hash code of file content            <br>
             *      not null    hash code of file content  <br>
             *      null        no hash code               <br>
             */
            String getHash()
            {
                return mHash;
            }

            /**
             * Gets the server code.
             *
             * @return server code
             */
            int getControlType()
            {
                return mControlType;
            }

            /**
             * Gets needSendHistory flag.
             *
             * @return needSendHistory flag
             *      true    need sending history
             *      false   no need sending history
             */
            boolean getNeedSendHistory()
            {
                return mNeedSendHistory;
            }

            /**
             * Gets the delete flag.
             *
             * @return delete flag            <br>
             *      true    deleted         <br>
             *      false   not deleted     <br>
             */
            boolean isDelete()
            {
                // Exactly two control type values mark an entry as deleted. The default of -1 is
                // not one of them.
                return (mControlType == -404
                     || mControlType == -452);
            }

            /**
             * Sets the folder flag.
             *
             * @param folder folder flag
             */
            void setFolder(final boolean folder)
            {
                mFolder = folder;
            }

            /**
             * Sets the file size.
             *
             * @param fileSize file size
             */
            void setFileSize(final long fileSize)
            {
                mSize = fileSize;
            }

            /**
             * Sets the last edit date and time.
             *
             * @param lastmodified  last edit date and time
             */
            void setLastmodified(final long lastmodified)
            {
                mLastmod = lastmodified;
            }


            /**
             * Sets relative path.
             *
             * @param path  relative path
             */
            void setPath(final String path)
            {
                mPath = path;
            }


            /**
             * Sets hash code of file content.
             *
             * @param hashCode  hash code
             */
            void setHash(final String hashCode)
            {
                mHash = hashCode;
            }

            /**
             * Sets the server code.
             *
             * @param controlType server code
             */
            void setControlType(final int controlType)
            {
                mControlType = controlType;
            }

            /**
             * Sets needSendHistory flag.
             *
             * @param needSendHistory flag
             */
            void setNeedSendHistory(final boolean needSendHistory)
            {
                mNeedSendHistory = needSendHistory;
            }
        }

        /**
         * Cloud data info.
         *
         *
         *
         */
        class CloudDataInfo extends DataInfo
        {
            private static final long serialVersionUID = 1L;

            /** File ID. */
            private String mFid = null;

            /** Parent file ID. */
            private String mParentFid = null;

            /** Revision. */
            private int mRevision = -1;

            private String mOwnerApCode = null;

            private int mScanStatusCd = -1;


            /**
             * Gets the file ID.
             *
             * @return File ID        <br>
             *      not null    File ID        <br>
             *      null        no file        <br>
             *          */
            String getFid()
            {
                return mFid;
            }

            /**
             * Gets the file ID of the parent folder.
             *
             * @return File ID of the parent file
             */
            String getParentFid()
            {
                return mParentFid;
            }

            /**
             * Gets the revision.
             *
             * @return revision
             */
            int getRevision()
            {
                return mRevision;
            }

            /**
             * Sets the file ID.
             *
             * @param fid   file ID
             */
            void setFid(final String fid)
            {
                mFid = fid;
            }

            /**
             * Sets the file ID of the parent folder.
             *
             * @param parentFid     the file ID of the parent folder
             */
            void setParentFid(final String parentFid)
            {
                mParentFid = parentFid;
            }

            /**
             * Sets the revision.
             *
             * @param revision  revision
             */
            void setRevision(final int revision)
            {
                mRevision = revision;
            }

            /**
             * Represents current data
             * @param flags flag string output at toStringBuilder function
             * @return  current data
             */
            @Override
            public StringBuilder toStringBuilder(final int flags)
            {
                // Cloud-only fields are written before the common fields from the base class.
                StringBuilder sb = new StringBuilder();
                if(StorageData.STR_FID == (flags & StorageData.STR_FID))
                {
                    sb.append(" Fid:" + mFid);
                }

                if(StorageData.STR_PFID == (flags & StorageData.STR_PFID))
                {
                    sb.append(" ParentFid:" + mParentFid);
                }

                if(StorageData.STR_REV == (flags & StorageData.STR_REV))
                {
                    sb.append(" Rev:" + mRevision);
                }

                if(StorageData.STR_SCAN_STATUS_CD == (flags & StorageData.STR_SCAN_STATUS_CD))
                {
                    sb.append(" scan_status_code:" + mScanStatusCd);
                }

                sb.append(super.toStringBuilder(flags));

                return sb;
            }

            /**
             * Sets the owner ap code.
             *
             * @param ownerApCode   the owner ap code.
             */
            void setOwnerApCode(final String ownerApCode)
            {
               mOwnerApCode = ownerApCode;

            }

            /**
             * Gets the owner ap code.
             * @return the owner ap code
             */
            String getOwnerApCode()
            {
                return mOwnerApCode;
            }

            /**
             * Gets the scanStatusCd.
             * @return the scanStatusCd
             */
            int getScanStatusCd() 
            {
                // Every read is logged at debug level.
                DcmLog.debug("mScanStatusCd["+mScanStatusCd+"]");
                return mScanStatusCd; 
            }

            /**
             * Sets the scanStatusCd.
             * @param scanStatusCd the scanStatusCd to set
             */
            void setScanStatusCd(final int scanStatusCd) 
            { 
                mScanStatusCd = scanStatusCd; 
            }
        }

        /**
         * Device data info.
         *
         */
        private class DeviceDataInfo extends DataInfo
        {
            /**
             * Adds no fields, so the STR_FID, STR_PFID, STR_REV and STR_SCAN_STATUS_CD bits have
             * no effect on device slots.
             */
            private static final long serialVersionUID = 1L;
        }

        /** Type of current on-server information. */
        public static final int TYPE_CURRENT_CLOUD      = 1 << 0;

        /** Type of server information before updating. */
        public static final int TYPE_DOWNLOADED_CLOUD   = 1 << 1;

        /** Type of current on-device  information. */
        public static final int TYPE_CURRENT_DEVICE     = 1 << 2;

        /** Type of device information of before updating. */
        public static final int TYPE_DOWNLOADED_DEVICE  = 1 << 3;


        /** String flag for file ID */
        private static final int STR_FID        = 1 << 6;

        /** String flag for file ID of a parent folder */
        private static final int STR_PFID       = 1 << 7;

        /** String flag for revision */
        private static final int STR_REV        = 1 << 8;

        /** String flag for name. */
        private static final int STR_NAME       = 1 << 0;

        /** String flag for path. */
        private static final int STR_PATH       = 1 << 1;

        /** String flag for size. */
        private static final int STR_SIZE       = 1 << 2;

        /** String flag for last modified. */
        private static final int STR_LMD        = 1 << 3;

        /** String flag for hash. */
        private static final int STR_HASH       = 1 << 4;

        /** String flag for control type. */
        private static final int STR_CONTROL_TYPE       = 1 << 5;


        /** String flag for scan status code*/
        private static final int STR_SCAN_STATUS_CD       = 1 << 9;

    /** The constant for owner ap code invalid value **/
    private static final String OWNER_AP_ALL_ZERO = "00000000";

    /** debugstring for current cloud data info. */
    private static final String STRING_CURRENT_CLOUD     = " [CURRENT_CLOUD]";

    /** debugstring for downloaded cloud data info. */
    private static final String STRING_DOWNLOADED_CLOUD  = " [DOWNLOADED_CLOUD]";

    /** debugstring for current device data info. */
    private static final String STRING_CURRENT_DEVICE    = " [CURRENT_DEVICE]";

    /** debugstring for downloaded device data info. */
    private static final String STRING_DOWNLOADED_DEVICE = " [DOWNLOADED_DEVICE]";

    /** Device data info 1(current device information). */
    private DeviceDataInfo mCurrentDeviceDataInfo;

    /** Device data info 2(downloaded device information). */
    private DeviceDataInfo mDownloadedDeviceDataInfo;

    /** Cloud data info 1(current cloud information). */
    private CloudDataInfo mCurrentCloudDataInfo;

    /** Cloud data info 2(downloaded cloud information). */
    private CloudDataInfo mDownloadedCloudDataInfo;

        /**
         * Gets the top folder of the cloud.
         *
         * @return Top information                                        <br>
         *      not null    top information(acquisition successful)      <br>
         *      null        null(acquisition failed)                     <br>
         */
        private static StorageData getCloudTopFolder()
        {
            StorageData storageData = new StorageData();

            // With no valid DataManager.sOwnerAp there is no top folder to describe, so null is
            // returned.
            if (!isValidOwnerApCode(DataManager.sOwnerAp))
            {
                return null;
            }

            // The top folder is a current cloud folder with path "" and no fid. The empty path is
            // what getParentInfo treats as having no parent.
            storageData.createDataInfo(StorageData.TYPE_CURRENT_CLOUD);
            storageData.setFolder(StorageData.TYPE_CURRENT_CLOUD, true);
            storageData.setPath(StorageData.TYPE_CURRENT_CLOUD, "");
            storageData.setOwnerApCode(StorageData.TYPE_CURRENT_CLOUD,DataManager.sOwnerAp);

            return storageData;
        }

        /**
         * Gets the top folder of the cloud.
         * @param ownerCode owner ap code
         * @return Top information                                        <br>
         *      not null    top information(acquisition successful)      <br>
         *      null        null(acquisition failed)                     <br>
         */
        static StorageData getCloudTopFolder(final String ownerCode)
        {
            if (!isValidOwnerApCode(ownerCode))
            {
                DcmLog.error("");
                return null;
            }
            // The own owner code goes through the private overload. Since the code was already
            // validated, the result is the same as the branch below.
            if (ownerCode.equals(DataManager.sOwnerAp))
            {
                return getCloudTopFolder();
            }

            StorageData storageData = new StorageData();

            storageData.createDataInfo(StorageData.TYPE_CURRENT_CLOUD);
            storageData.setFolder(StorageData.TYPE_CURRENT_CLOUD, true);
            storageData.setPath(StorageData.TYPE_CURRENT_CLOUD, "");
            storageData.setOwnerApCode(StorageData.TYPE_CURRENT_CLOUD,ownerCode);

            return storageData;
        }



        /**
         * Represents current data
         * @param type a type of storage data
         * @param flags flag string output at toStringBuilder function
         * @return  current data
         */
        public String toString (final int type, final int flags)
        {
            // Returns "StorageData none." both when the slot is missing and when the type is not
            // one of the four single-bit types.
            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    return STRING_CURRENT_CLOUD + mCurrentCloudDataInfo.toStringBuilder(flags).toString();
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    return STRING_DOWNLOADED_CLOUD + mDownloadedCloudDataInfo.toStringBuilder(flags).toString();
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    return STRING_CURRENT_DEVICE + mCurrentDeviceDataInfo.toStringBuilder(flags).toString();
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    return STRING_DOWNLOADED_DEVICE + mDownloadedDeviceDataInfo.toStringBuilder(flags).toString();
                }
            }

            return "StorageData none.";
        }

        /**
         * Gets the relative path regardless of the delete flag.
         *
         * @param[in] type type
         * @return relative path
         */
        public String getPathLocal(final int type)
        {
            // Unlike getPath, this ignores the delete flag. It returns null for a missing slot or
            // an invalid type.
            String path = null;

            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    path= mCurrentCloudDataInfo.getPath();
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    path= mDownloadedCloudDataInfo.getPath();
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    path= mCurrentDeviceDataInfo.getPath();
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    path= mDownloadedDeviceDataInfo.getPath();
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
            return path;
        }

        /**
         * Get the revision.
         *
         * @param[in] type type
         * @return revision
         */
        public int getRevision(final int type)
        {
            // Device types have no revision and return -1 without logging an error.
            int result = -1;

            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    result = mCurrentCloudDataInfo.getRevision();
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    result = mDownloadedCloudDataInfo.getRevision();
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
            }
            else
            {
                DcmLog.error( "type err.");
            }
            return result;
        }

        /**
         * Get the scanStatusCd
         * @param[in] type type
         * @return scanStatusCd
         */
         public int getScanStatusCd(final int type)
         {
             // Only the current cloud slot holds a scan status code. Even the downloaded cloud
             // type is logged as a type error and gives -1.
             int result = -1;
             if(StorageData.TYPE_CURRENT_CLOUD == type){
                 if (mCurrentCloudDataInfo != null)
                 {
                     result = mCurrentCloudDataInfo.getScanStatusCd();
                 }
             }
             else
             {
                 DcmLog.error( "type err.");
             }
             return result;

         }
         /**
          * Sets scanStatusCd.
          * @param type type
          * @param scanStatusCd scanStatusCd
          */
        public void setScanStatusCd(final int type, final int scanStatusCd)
        {
            // Only the current cloud slot accepts a scan status code. The downloaded cloud type is
            // logged as a type error.
            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setScanStatusCd(scanStatusCd);
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets the folder flag.
         *
         * @param[in] type   type
         * @param[in] folder folder flag
         */
        public void setFolder(final int type, final boolean folder)
        {

            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setFolder(folder);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setFolder(folder);
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    mCurrentDeviceDataInfo.setFolder(folder);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    mDownloadedDeviceDataInfo.setFolder(folder);
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets the file size.
         *
         * @param[in] type     type
         * @param[in] fileSize file size
         */
        public void setFileSize(final int type, final long fileSize)
        {


            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setFileSize(fileSize);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setFileSize(fileSize);
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    mCurrentDeviceDataInfo.setFileSize(fileSize);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    mDownloadedDeviceDataInfo.setFileSize(fileSize);
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets the last edit date and time.
         *
         * @param lastmodified  last edit date and time
         */
        public void setLastmodified(final int type, final long lastmodified)
        {


            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setLastmodified(lastmodified);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setLastmodified(lastmodified);
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    mCurrentDeviceDataInfo.setLastmodified(lastmodified);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    mDownloadedDeviceDataInfo.setLastmodified(lastmodified);
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets relative path.
         *
         * @param path relative path
         */
        public void setPath(final int type, final String path)
        {


            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setPath(path);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setPath(path);
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    mCurrentDeviceDataInfo.setPath(path);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    mDownloadedDeviceDataInfo.setPath(path);
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }


        /**
         * Sets hash code of file content.
         *
         * @param hashCode  hash code
         */
        public void setHash(final int type, final String hashCode)
        {


            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setHash(hashCode);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setHash(hashCode);
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    mCurrentDeviceDataInfo.setHash(hashCode);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    mDownloadedDeviceDataInfo.setHash(hashCode);
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets the server code.
         *
         * @param controlType server code
         */
        public void setControlType(final int type, final int controlType)
        {

            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setControlType(controlType);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setControlType(controlType);
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    mCurrentDeviceDataInfo.setControlType(controlType);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    mDownloadedDeviceDataInfo.setControlType(controlType);
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets a need send history flag.
         *
         * @param needSendHistory    need send history flag
         */
        public void setNeedSendHistory(final int type, final boolean needSendHistory)
        {
            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setNeedSendHistory(needSendHistory);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setNeedSendHistory(needSendHistory);
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                if (mCurrentDeviceDataInfo != null)
                {
                    mCurrentDeviceDataInfo.setNeedSendHistory(needSendHistory);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                if (mDownloadedDeviceDataInfo != null)
                {
                    mDownloadedDeviceDataInfo.setNeedSendHistory(needSendHistory);
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets the file ID.
         *
         * @param fid   file ID
         */
        public void setFid(final int type, final String fid)
        {

            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setFid(fid);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setFid(fid);
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                // Device slots have no fid, so the value is dropped without an error log.
                return;
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                return;
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets the file ID of the parent folder.
         *
         * @param parentFid     the file ID of the parent folder
         */
        public void setParentFid(final int type, final String parentFid)
        {


            // Only cloud types have a parent fid. Device types fall to the type error branch.
            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setParentFid(parentFid);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setParentFid(parentFid);
                }
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets the revision.
         *
         * @param revision  revision
         */
        public void setRevision(final int type, final int revision)
        {


            if (StorageData.TYPE_CURRENT_CLOUD == type)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setRevision(revision);
                }
            }
            else if (StorageData.TYPE_DOWNLOADED_CLOUD == type)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setRevision(revision);
                }
            }
            else if (StorageData.TYPE_CURRENT_DEVICE == type)
            {
                    // Device slots have no revision, so the value is dropped without an error log.
                    return;
            }
            else if (StorageData.TYPE_DOWNLOADED_DEVICE == type)
            {
                return;
            }
            else
            {
                DcmLog.error( "type err.");
            }
        }

        /**
         * Sets the owner ap code.
         *
         * @param ownerApCode   the owner ap code
         */
        public void setOwnerApCode(final int type, final String ownerApCode)
        {

            // As in getOwnerApCode, bit 1 wins over bit 2, so a combined type sets only the
            // current cloud slot. Device types are ignored without logging.
            if ((type&1) == 1)
            {
                if (mCurrentCloudDataInfo != null)
                {
                    mCurrentCloudDataInfo.setOwnerApCode(ownerApCode);
                }
            }
            else if ((type&2) == 2)
            {
                if (mDownloadedCloudDataInfo != null)
                {
                    mDownloadedCloudDataInfo.setOwnerApCode(ownerApCode);
                }
            }
        }

        /**
         * Create the instance.
         *
         * @param type type
         */
        public void createDataInfo(final int type)
        {
            // Each bit is tested on its own, so one call may create several slots. For example, 5
            // creates current cloud and current device. Existing slots are never replaced. Every
            // setter silently does nothing until its slot has been created here.
            if ((type&1) == 1)
            {
                if (mCurrentCloudDataInfo == null)
                {
                    mCurrentCloudDataInfo = new CloudDataInfo();
                }
            }
            if ((type&2) == 2)
            {
                if (mDownloadedCloudDataInfo == null)
                {
                    mDownloadedCloudDataInfo = new CloudDataInfo();
                }
            }
            if ((type&4) == 4)
            {
                if (mCurrentDeviceDataInfo == null)
                {
                    mCurrentDeviceDataInfo = new DeviceDataInfo();
                }
            }
            if ((type&8) == 8)
            {
                if (mDownloadedDeviceDataInfo == null)
                {
                    mDownloadedDeviceDataInfo = new DeviceDataInfo();
                }
            }
        }

        /**
         * Copies a different data type.
         *
         * @param srcType source type
         * @param dstType destination type
         */
        public void copyDataInfo(final int srcType, final int dstType)
        {
            if (!isDataInfo(srcType))
            {
                return;
            }

            // Only a current/downloaded pair of the same kind can be copied, cloud to cloud or
            // device to device. Any other pair, including copying a type onto itself, returns
            // without doing anything.
            if (!((StorageData.TYPE_CURRENT_CLOUD == srcType && StorageData.TYPE_DOWNLOADED_CLOUD == dstType)
             || (StorageData.TYPE_DOWNLOADED_CLOUD == srcType && StorageData.TYPE_CURRENT_CLOUD == dstType)
             || (StorageData.TYPE_CURRENT_DEVICE == srcType && StorageData.TYPE_DOWNLOADED_DEVICE == dstType)
             || (StorageData.TYPE_DOWNLOADED_DEVICE == srcType && StorageData.TYPE_CURRENT_DEVICE == dstType)))
            {
                return;
            }

            // If the destination slot already exists, it is kept rather than replaced. Fields this
            // method does not copy (owner ap code, scan status code, needSendHistory) keep their
            // earlier values. On a new slot they keep the defaults instead.
            createDataInfo(dstType);

            // Values are read through the public getters, so a deleted source copies as path null,
            // size -1, last modified -1 and hash null. The control type is copied unchanged, so
            // the copy also reads as deleted. A folder source copies with size -1 and hash null.
            setFolder(dstType, isFolder(srcType));
            setFileSize(dstType, getFileSize(srcType));
            setLastmodified(dstType, getLastModified(srcType));
            setPath(dstType, getPath(srcType));
            setHash(dstType, getHash(srcType));
            setControlType(dstType, getControlType(srcType));
            setFid(dstType, getFid(srcType));

            // The parent fid is taken from the parent built by getParentInfo. When the source has
            // no parent fid, getParentInfo returns null and the destination's parent fid is left
            // as it was, not cleared.
            StorageData srcParentInfo = getParentInfo(srcType);
            if (srcParentInfo != null)
            {
                setParentFid(dstType, srcParentInfo.getFid(srcType));
            }
            // For device types, setFid and setRevision return without storing anything, so only
            // the cloud pairs carry a fid and revision.
            setRevision(dstType, getRevision(srcType));
        }

        /**
         * Represents other owner ap code or not.
         *
         * @param ownerApCode   owner ap code
         * @return if it is other owner ap, return <code>true</code>, <br>
         *         otherwise return <code>false</code>
         */
        public static boolean isOtherOwnerApCode(final String ownerApCode)
        {
            // null is not treated as another owner's code, so getOwnerApCode maps it to
            // DataManager.sOwnerAp.
            return ownerApCode != null && !ownerApCode.equals(DataManager.sOwnerAp);
        }

        /**
         * Represents valid owner ap code or not.
         *
         * @param ownerApCode   owner ap code
         * @return if it is valid owner ap, return <code>true</code>, <br>
         *         otherwise return <code>false</code>
         */
        public static boolean isValidOwnerApCode(final String ownerApCode)
        {
            // null, the empty string and OWNER_AP_ALL_ZERO are all rejected as owner ap codes.
            return ownerApCode != null
             && !ownerApCode.equals("")
             && !ownerApCode.equals(OWNER_AP_ALL_ZERO);
        }

}
