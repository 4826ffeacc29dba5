/*
 * Describes one queued transfer: request, management and message IDs, status, type and reason
 * codes, source file details and destination path, plus runtime-only links to storage records and
 * eject data. Only the non-transient fields go into its serialized form; the three
 * continue/cancel/move flags, both storage records and the eject data are transient, so a record
 * read back has them false or null. isEject is derived from the eject data, and dump's tail
 * depends on the type.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.data;

import java.io.Serializable;

/*
 *
 * Manage Data for Upload in/out queue
 *
 */
public class UploadQueueData implements Serializable {

	/**
	 * Fixed at 1; Java serialization compares it when reading, so a stream written under a
	 * different value is rejected with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/** Management Request ID. */
	private int mRequestId;
	/** Management Request Unit ID. */
	private int mManagementId;
	/** Callback handle ID. */
	private int mMessageId;
	/** Status. */
	private int mStatus;
	/** Upload type. */
	private int mType;
	/**
	 * Defaults to 0 until setReason; dump prints it right after status.
	 */
	private int mReason = 0;

	/** Upload Source data. */
	private long mSourceSize;
	private int  mSourceRevision;
	private String mSourceName;
	private String mSourceFid;
	private String mSourcePath;
	private String mSourceCloudPath;
	private boolean mSourceFolder;

	/** Upload Destination data. */
	private String mDestinationPath;
	private boolean mDestinationFolder;

	// transient flags
    private transient boolean mSuspendedUpladCancel;
    /**
     * Like the flag above it, this and the next flag are transient and come back false after
     * deserialization.
     */
    private transient boolean mUploadContinue;
    private transient boolean mMoveFailedList;
	
	// storage info
	private transient StorageData mSrcStorageData;
	/**
	 * Both storage records are transient, so they are null on a deserialized record until set
	 * again.
	 */
	private transient StorageData mDstStorageData;

	// eject storage info
	private transient DataManagerData  mEjectManagementData;

	/**
	 * Not transient, so unlike the flags above it is kept when the record is serialized.
	 */
	private boolean mNeedSendHistory;

	public int getRequestId() {
		return mRequestId;
	}

	public int getManagementId() {
		return mManagementId;
	}

	public int getMessageId() {
		return mMessageId;
	}

	public int getStatus() {
		return mStatus;
	}

	public int getType() {
		return mType;
	}

	public int getReason() {
		return mReason;
	}

	public long getSourceSize() {
		return mSourceSize;
	}

	public int getSourceRevision() {
		return mSourceRevision;
	}

	public String getSourceName() {
		return mSourceName;
	}

	public String getSourceFid() {
		return mSourceFid;
	}

	public String getSourcePath() {
		return mSourcePath;
	}

	public String getSourceCloudPath() {
		return mSourceCloudPath;
	}

	public boolean isSourceFolder() {
		return mSourceFolder;
	}

	public String getDestinationPath() {
		return mDestinationPath;
	}

	public boolean isDestinationFolder() {
		return mDestinationFolder;
	}

	public boolean isUploadContinue() {
		return mUploadContinue;
	}

	public boolean isMoveFailedList() {
		return mMoveFailedList;
	}

	public boolean isSuspendedUpladCancel() {
		return mSuspendedUpladCancel;
	}

	public StorageData getSourceStorageData() {
		return mSrcStorageData;
	}
	
	public StorageData getDestinationStorageData() {
		return mDstStorageData;
	}

	/**
	 * Derived, not stored: true exactly when eject data is attached. That field is transient, so a
	 * deserialized record reports false until setEjectManagementData is called again; since
	 * DataManagerData does not implement Serializable, the transient marker also keeps writing a
	 * record with eject data attached from failing.
	 */
	public boolean isEject() {

		if (mEjectManagementData != null) {
			return true;
		} else {
			return false;
		}
	}

	public DataManagerData getEjectManagementData() {
		return mEjectManagementData;
	}

	public boolean getNeedSendHistory() {
		return mNeedSendHistory;
	}


	public void setRequestId(int requestId) {
		mRequestId = requestId;
	}

	public void setManagementId(int managementId) {
		mManagementId = managementId;
	}

	public void setMessageId(int messageId) {
		mMessageId = messageId;
	}

	public void setStatus(int status) { mStatus = status;	}

	public void setType(int type) {
		mType = type;
	}

	public void setReason(int reason) {
		mReason = reason;
	}

	public void setSourceSize(long size) {
		mSourceSize = size;
	}

	public void setSourceRevision(int revision) {
		mSourceRevision = revision;
	}

	public void setSourceFid(String fid) {
		mSourceFid = fid;
	}

	public void setSourceName(String sourceName) {
		mSourceName = sourceName;
	}

	public void setSourcePath(String sourcePath) {
		mSourcePath = sourcePath;
	}

	public void setSourceCloudPath(String sourceCloudPath) {
		mSourceCloudPath = sourceCloudPath;
	}

	public void setSourceFolder(boolean isSrcFolder) {
		mSourceFolder = isSrcFolder;
	}

	public void setDestinationPath(String destinationPath) {
		mDestinationPath = destinationPath;
	}

	public void setDestinationFolder(boolean isDstFolder) {
		mDestinationFolder = isDstFolder;
	}

	public void setUploadContinue(boolean uploadContinue) {
		mUploadContinue = uploadContinue;
	}

	public void setMoveFailedList(boolean moveFailedList) {
		mMoveFailedList = moveFailedList;
	}

	public void setSuspendedUpladCancel(boolean suspendedUpladCancel) {
		mSuspendedUpladCancel = suspendedUpladCancel;
	}

	public void setSourceStorageData(StorageData storageData) {
		mSrcStorageData = storageData;
	}

	public void setDestinationStorageData(StorageData storageData) {
		mDstStorageData = storageData;
	}

	/**
	 * Passing null makes isEject return false.
	 */
	public void setEjectManagementData(DataManagerData managementData) {
		mEjectManagementData = managementData;
	}

	public void setNeedSendHistory(boolean needSendHistory) {
		mNeedSendHistory = needSendHistory;
	}

	/**
	 * Prints the common fields first, then either destination or cloud-side details; the label
	 * "Path:" can appear twice, the first time for the source path.
	 */
	public String dump() {
		StringBuilder sb = new StringBuilder();

		sb.append(" Name:" + mSourceName);
		sb.append(" Size:" + mSourceSize);
		sb.append(" Path:" + mSourcePath);
		sb.append(" RequestId:" + mRequestId);
		sb.append(" ManagementId:" + mManagementId);
		sb.append(" MessageId:" + mMessageId);
		sb.append(" Status:" + mStatus)
				.append(" Reason:" + mReason);
		sb.append(" Upload Type:" + mType);
		sb.append(" isFolder:" + mSourceFolder);
		sb.append(" Upload Continue:" + mUploadContinue);
		sb.append(" Suspended Upload Cancel:" + mSuspendedUpladCancel);
		sb.append(" Eject:" + (mEjectManagementData != null));
		sb.append(" needSendHistory:" + mNeedSendHistory);

		// Only type 1 takes this branch; e.g. type 1 with destination "/sd/a" ends " Path:/sd/a
		// isFolder:false", while any other type, including 0 on a fresh record, ends with cloud
		// path, fid and revision such as " Path:null Fid:null Rev:0".
		if (mType == 1) {
			sb.append(" Path:" + mDestinationPath);
			sb.append(" isFolder:" + mDestinationFolder);
		} else {
			sb.append(" Path:" + mSourceCloudPath);
			sb.append(" Fid:" + mSourceFid);
			sb.append(" Rev:" + mSourceRevision);
		}

		return sb.toString();
	}
}
