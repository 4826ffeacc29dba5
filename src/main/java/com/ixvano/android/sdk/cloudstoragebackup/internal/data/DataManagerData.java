/*
 * Holds the values of one request as mutable fields: command and IDs, the reply Handler, list,
 * download and upload options, cancel and cache state, storage and upload-queue records, the
 * Context and a result code. Each private field has one getter and one setter, which store and
 * return references as given with no checks or copies, so arrays such as the eject list stay
 * shared with whoever set them. Unset fields keep Java defaults except the upload cancel index
 * (-1), result (0) and forced flag (false), and toString gives a one-line summary of part of the
 * state.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.data;

import android.content.Context;
import android.os.Handler;

/*
 *
 * Manage Data for DataManager Thread
 *
 */
public class DataManagerData {
	private int mCommand;
	private int mRequestId;
	private int mManagementId;
	private Handler mHandler;

	private int mMessageId;

	private int mDownloadType;
	private int mUploadListType;
	private int mListType;
	private int mUnit;
	private boolean mForce;
	private boolean mConnect;
	private String  mKeyWord;
	private int     mDownloadIndex;
	/**
	 * Starts at -1 instead of Java's 0, so a record whose setter was never called reports -1 from
	 * getUploadCancelIndex and in toString.
	 */
	private int     mUploadCancelIndex = -1;
	private boolean mCacheExist;
	private boolean mCacheDelete;
	private boolean mCancel;
	private boolean mKeepManagementId;
	private Thread  mThread;
	private Object  mCancelObject;


	private StorageData mStorageData;
	private StorageData[] mStorageDataList;
	private UploadQueueData mQueueData;
	private UploadQueueData[] mQueueDataList;

	private Context mContext;

	private boolean[] mUploadEjectList;

	private int mResult = 0;
    /**
     * Separate from mForce above; setForce and setForcedFlag each touch only their own field.
     */
    private boolean mForcedFlag = false;

	public Context getContext() {
		return mContext;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public int getMessageId() {
		return mMessageId;
	}

	public int getCommand() {
		return mCommand;
	}

	public int getRequestId() {
		return mRequestId;
	}

	public int getManagementId() {
		return mManagementId;
	}

	public int getDownloadType() {
		return mDownloadType;
	}

	public int getUploadListType() {
		return mUploadListType;
	}

	public int getListType() {
		return mListType;
	}

	public int getUnit() {
		return mUnit;
	}

	public boolean isForce() {
		return mForce;
	}

	public boolean isConnect() {
		return mConnect;
	}

	public String getKeyWord() {
		return mKeyWord;
	}

	public Thread getThread() {
		return mThread;
	}

	public Object getCancelObject() {
		return mCancelObject;
	}

	public StorageData getStorageData() {
		return mStorageData;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made through it show up in this
	 * record.
	 */
	public StorageData[] getStorageDataList() {
		return mStorageDataList;
	}

	public UploadQueueData getUploadQueueData() {
		return mQueueData;
	}

	public UploadQueueData[] getUploadQueueDataList() {
		return mQueueDataList;
	}

	public int getDownloadIndex() {
		return mDownloadIndex;
	}

	public int getUploadCancelIndex() {
		return mUploadCancelIndex;
	}

	public boolean[] getUploadEjectList() {
		return mUploadEjectList;
	}

	public boolean isCacheExist() {
		return mCacheExist;
	}

    /**
     * Package-private, like setCacheDelete: only classes in this package can read or change the
     * cache-delete flag.
     */
    boolean isCacheDelete() {
		return mCacheDelete;
	}

	public boolean isCancel() {
		return mCancel;
	}

	public boolean isKeepManagementId() {
		return mKeepManagementId;
	}

	public int getResult() {
		return mResult;
	}

	public boolean getForcedFlag() {
		return mForcedFlag;
	}

	/**
	 * The Context is held as passed in, so it stays reachable for as long as this record does.
	 */
	public void setContext(Context context) {
		mContext = context;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setMessageId(int id) {
		mMessageId = id;
	}

	public void setCommand(int command) {
		mCommand = command;
	}

	public void setRequestId(int requestId) {
		mRequestId = requestId;
	}

	public void setManagementId(int managementId) {
		mManagementId = managementId;
	}

	public void setDownloadType(int downloadType) {
		mDownloadType = downloadType;
	}

	public void setUploadListType(int type) {
		mUploadListType = type;
	}

	public void setListType(int listType) {
		mListType = listType;
	}

	public void setUnit(int unit) {
		mUnit = unit;
	}

	public void setForce(boolean force) {
		mForce = force;
	}

	public void setConnect(boolean connect) {
		mConnect = connect;
	}

	public void setKeyWord(String keyWord) {
		mKeyWord = keyWord;
	}

	public void setThread(Thread thread) {
		mThread = thread;
	}

	public void setCancelObject(Object cancelObject) {
		mCancelObject = cancelObject;
	}

	public void setStorageData(StorageData storageData) {
		mStorageData = storageData;
	}

	public void setStorageDataList(StorageData[] storageDataList) {
		mStorageDataList = storageDataList;
	}

	public void setUploadQueueData(UploadQueueData queueData) {
		mQueueData = queueData;
	}

	public void setUploadQueueDataList(UploadQueueData[] queueDataList) {
		mQueueDataList    = queueDataList;
	}

	public void setDownloadIndex(int index) {
		mDownloadIndex = index;
	}

	public void setUploadCancelIndex(int index) {
		mUploadCancelIndex = index;
	}

	public void setUploadEjectList(boolean[] list) {
		mUploadEjectList = list;
	}

	public void setCacheExist(boolean cacheExist) {
		mCacheExist = cacheExist;
	}

    void setCacheDelete(boolean cacheDelete) {
		mCacheDelete = cacheDelete;
	}

	public void setCancel(boolean cancel) {
		mCancel = cancel;
	}

	public void setKeepManagementId(boolean keep) {
		mKeepManagementId = keep;
	}

	public void setResult(int result) {
		mResult = result;
	}

	public void setForcedFlag(boolean forceFlg) {
		mForcedFlag = forceFlg;
	}

	/**
	 * Summarises only part of the state: context, handler, keyword, thread, cancel object, single
	 * queue record, eject list and the cache, cancel, keep-ID and forced flags are left out.
	 */
	public String toString() {

		/*
		 * for debug
		 */

		StringBuilder sb = new StringBuilder();

		// Every entry begins with a space, so the string starts with one, e.g. " MessageId:3
		// Command ID:7 RequestId:0 ...".
		sb.append(" MessageId:" + mMessageId);
		sb.append(" Command ID:" + mCommand);
		sb.append(" RequestId:" + mRequestId);
		sb.append(" ManagementId:" + mManagementId);
		sb.append(" Download Type:" + mDownloadType);
		sb.append(" Upload List Type:" + mUploadListType);
		sb.append(" List Type:" + mListType);
		sb.append(" Unit:" + mUnit);
		sb.append(" Force:" + mForce);
		sb.append(" Connect:" + mConnect);
		sb.append(" Download index:" + mDownloadIndex);
		sb.append(" Upload Cancel index:" + mUploadCancelIndex);
		sb.append(" Result:" + mResult);

		// Only whether the storage record is set is shown, never its contents.
		if (mStorageData != null) {
			sb.append(" StorageData: not null");
		} else {
			sb.append(" StorageData: null");
		}

		if (mStorageDataList != null) {
			// Arrays are reduced to their length; a null array prints "length: null" rather than
			// throwing.
			sb.append(" StorageData[] length:"+ mStorageDataList.length);
		} else {
			sb.append(" StorageData[] length: null");
		}

		if (mQueueDataList != null) {
			sb.append(" UploadQueueData[] length:"+ mQueueDataList.length);
		} else {
			sb.append(" UploadQueueData[] length: null");
		}

		return sb.toString();
	}
}
