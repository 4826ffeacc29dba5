/*
 * Dispatches the SDK's cloud storage requests on one background looper. Each public start method
 * wraps its arguments in a DataManagerData, registers it in sRequestList under a new management ID
 * and posts it to CommandHandler, which checks it and usually starts a StorageEntity or
 * CommunicateEntity worker. Workers reply to ServiceHandler with the management ID in arg2. Each
 * step there starts the next worker or reports to the caller's Handler as what=messageId,
 * arg1=result, arg2=requestId, and the record is deleted when a step returns false. Uploads run
 * one entry at a time from a pending queue and a failed list written through StorageEntity;
 * downloads walk an array by index.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.ixvano.android.sdk.cloudstoragebackup.internal.communicate.CommunicateEntity;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.DataManagerData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StartGetUploadListSyncData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StorageData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.UploadQueueData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;
import com.ixvano.android.sdk.cloudstoragebackup.internal.storage.StorageEntity;
import com.ixvano.android.sdk.cloudstoragebackup.internal.util.CommonLogic;
import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * All state is static, so the process has a single dispatcher. The fields shared by both handlers
 * are changed without locks except sRequestList. Their accesses are serialized only because
 * CommandHandler and ServiceHandler are bound to the same looper and so run one message at a time.
 * The public methods that touch the queues directly (clearUploadList, startGetUploadListSync) run
 * on the caller's thread instead.
 */
public class DataManager {
    
    // DataManagerコマンド
    private static final int CMD_CANCEL = 1;
    /**
     * Commands 1 and 2 finish inside CommandHandler in one pass and delete their record right
     * after answering. They never start a worker, so ServiceHandler never sees them.
     */
    private static final int CMD_GET_DOWNLOAD_STATUS = 2;
    
    /**
     * Codes from 50 upward are cloud operations. Each value is used twice: as Message.what for
     * CommandHandler, and as the command stored in the record. ServiceHandler steps compare that
     * stored command to reject a reply that arrives for the wrong kind of request.
     */
    private static final int CMD_CLOUD_GET_INFO_IN_FOLDER = 50;
    /**
     * File info refresh: cached records for the given files are read, sent to the server with
     * startGetInfo, and the answer is written back as offline file info before the caller gets it.
     */
    private static final int CMD_CLOUD_GET_INFO_FILES = 51;
    /**
     * Array download, one item per worker. download() refuses a second one while another record
     * with this command is registered.
     */
    private static final int CMD_CLOUD_DOWNLOAD = 52;
    /**
     * Queues new uploads (entry type 1) that all share one destination folder, and optionally
     * starts the queue run at once.
     */
    private static final int CMD_CLOUD_UPLOAD_CREATE = 53;
    /**
     * Queues replacement uploads (entry type 2). The target cloud file is identified by its FID,
     * path and revision.
     */
    private static final int CMD_CLOUD_UPLOAD_CHANGE = 54;
    /**
     * Takes given entries out of the failed list and appends them to the pending queue in a fresh
     * waiting state.
     */
    private static final int CMD_CLOUD_UPLOAD_RESTART_QUEUE = 55;
    /**
     * Starts the queue run from whatever entry is at the head of the pending queue.
     */
    private static final int CMD_CLOUD_UPLOAD_RESTART = 56;
    /**
     * Removes given entries from both lists. A head that is running or suspended is first
     * cancelled through a worker, and the answer comes from cancelUploadMessage.
     */
    private static final int CMD_CLOUD_UPLOAD_EJECT = 57;
    /**
     * Cancels the worker of a head whose status is 2. Any other head state is answered with 0 and
     * left alone.
     */
    private static final int CMD_CLOUD_UPLOAD_STOP = 58;
    /**
     * Returns a snapshot of the pending entries, the failed entries or both, loading the list
     * first if needed.
     */
    private static final int CMD_CLOUD_GET_UPLOAD_LIST = 59;
    /**
     * Keyword search under a folder. Its results pass through offline info extraction before they
     * reach the caller.
     */
    private static final int CMD_CLOUD_SEARCH= 60;
    /**
     * Listing that skips the cache history step. It asks the server directly with cache status -99
     * and uses reply code 2002.
     */
    private static final int CMD_CLOUD_GET_INFO_IN_FOLDER_UN_CACHE = 61;
    private static final int CMD_CLOUD_AUTH = 62;
    /**
     * Backup folder listing. It follows the same cache path as CMD_CLOUD_GET_INFO_IN_FOLDER but
     * uses startBackUpFolderInfo and reply code 221.
     */
    private static final int CMD_CLOUD_GET_BACKUP_FOLDER = 63;
    /**
     * One request that stops both the running upload head (status 2) and the registered download,
     * and always answers 0.
     */
    private static final int CMD_CLOUD_UPLOAD_DOWNLOAD_STOP = 64;

    /**
     * Zero marks a queue entry that no live request owns. readUploadList with change=false loads
     * entries with it, and initUploadListManagementId resets entries to it. createManagementId
     * pre-increments, so issued IDs start at 1 and only entries keep this value.
     */
    private static final int MANAGEMENT_ID_INIT = 0x00000000;

    /**
     * An owner application code that setParameterFromUser and setOwnerApFromUser refuse with -1.
     * Nothing is stored when it is given.
     */
    private static final String OWNER_AP_ALL_ZERO = "00000000";

    public static final int RET_NOT_EXIST = -1;
    	
    // 保持リスト
    private static List<DataManagerData> sRequestList = new LinkedList<DataManagerData>();
    
    // アップロードキュー
    private static LinkedList<UploadQueueData> sUploadQueue = new LinkedList<UploadQueueData>();
    
    // アップロード失敗キュー
    private static LinkedList<UploadQueueData> sUploadFailed = new LinkedList<UploadQueueData>();
    
    // ServiceHandler と CommandHandler
    private static volatile ServiceHandler sServiceHandler = null;
    /**
     * Created together with sServiceHandler in initialize on one looper. A command and a worker
     * reply therefore never run at the same time.
     */
    private static volatile CommandHandler sCommandHandler = null;
    /**
     * Quit and cleared by deleteDataManagerData once sRequestList empties. The next initialize
     * sees null and starts a new HandlerThread.
     */
    private static volatile Looper sLooper = null;
    // CommandHandler と ServiceHandler で共用するデータ
    private static int sServiceId = DataManager.MANAGEMENT_ID_INIT;
    /**
     * Set in initializeUpload and cleared in finalizeUpload, so it is true from the preparation of
     * a queue entry until the run stops or fails.
     */
    private static boolean sSerialUploading = false;
    /**
     * The status that setUploadQueueStatusInit writes back to the head when an upload step fails.
     * executePreUpload saves the head's status here before marking it 2, executeUpload and a
     * suspended cancel set 3, and clearUploadList resets it to 1.
     */
    private static int sUploadStatusInit = 1;
    /**
     * Becomes true once readUploadList has bound the unowned (ID 0) pending entries to a request.
     * The upload commands clear it before reading, so each mutating command adopts the entries
     * that are still unowned at that moment.
     */
    private static boolean sChangeUploadId = false;
    /**
     * True after the list has been read through StorageEntity once. Later reads work only on the
     * in-memory lists, and clearUploadList sets it back to false to force a reload.
     */
    private static boolean sFirstReadUploadList = false;
    // アプリ　データ
    public static String sAccessToken = "";
    /**
     * Stored by setParameterFromUser only after uniqueId and applicationVersion were checked to be
     * non-null.
     */
    private static UserAgentParam sUserAgent = null;
    /**
     * Replaced by setParameterFromUser or setOwnerApFromUser, never with null or the all-zero
     * code.
     */
    public static String sOwnerAp = "";


    DataManager() {

    }

    /**
     * @param storageData         CloudStorageData 
     * @return InputStream、異常時はnull
     */
    public static InputStream getInputStream(StorageData storageData) {
        // Calls StorageEntity straight on the caller's thread. No request record is made and the
        // looper is not involved.
        return StorageEntity.getInputStream(storageData);
    }
    
    /**
     * @param storageData         CloudStorageData
     * @return OutputStream、異常時はnull
     */
    public static OutputStream getOutputStream(StorageData storageData) {
        // Same direct call as getInputStream, for writing. The result is null on failure, as the
        // javadoc states.
        return StorageEntity.getOutputStream(storageData);
    }

    /**
     * @return アップロード処理中か
     */
    public static boolean isSerialUploading() {
        // Read without any lock. The value reflects the last initializeUpload or finalizeUpload
        // call on any thread.
        return sSerialUploading;
    }

    /**
     * Empties both in-memory lists and resets the load flags, so the next readUploadList reads the
     * stored list again. Nothing is written here. Records are deleted once for each run of equal
     * IDs in the queue: IDs 3,3,5 delete record 3 and then 5, while 3,5,3 tries 3 a second time,
     * which only logs a warning.
     */
    public static void clearUploadList() {
        sUploadFailed.clear();
        // Starting the tracker at zero means that unowned entries (ID 0) never cause a delete
        // call.
        int managementId = MANAGEMENT_ID_INIT;
        for( UploadQueueData queueData : sUploadQueue ) {
        	int listId = queueData.getManagementId();
        	if( listId != managementId ) {
        		managementId = listId;
        		DataManager.deleteDataManagerData(managementId);
        	}
        }
        // Cleared after the loop, because the loop reads the queue to find the records to drop.
        sUploadQueue.clear();
        // With the tracker back at 1, a failure before the next executePreUpload restores the head
        // to waiting (status 1).
        sUploadStatusInit = 1;
        // Together with sChangeUploadId, the next upload command reloads the list and adopts every
        // pending entry from it.
        sFirstReadUploadList = false;
        sChangeUploadId = false;
    }

    /**
     * @param mData　　       DataManagerData
     */
    private synchronized static void initialize(DataManagerData mData) {
        

        // The record has to be in sRequestList before the message is posted. Both handlers find
        // requests by management ID, and the deleting step needs the record to be present.
        if(mData != null) { 
            sRequestList.add(mData);
        }       
        // Starts the thread lazily. deleteDataManagerData quits the looper when the last record
        // leaves, so this check also restarts it for the first request after an idle period.
        if(sLooper == null) {
            // Threadを生成して起動する
            HandlerThread thread = new HandlerThread("DataManager");
            thread.start();

            // HandlerThread.getLooper waits until the thread has prepared its looper, so the
            // handlers below never get a null looper.
            sLooper = thread.getLooper();
            // Both handlers share this looper. Commands and worker replies are handled strictly
            // one at a time, in the order they were posted.
            sCommandHandler = new CommandHandler(sLooper);
            sServiceHandler = new ServiceHandler(sLooper);
        }
    }

    /**
     * @param context              処理対象のContext
     * @param handler              結果受信対象のHandler (null不許可)
     * @param requestId            リクエストID
     * @param cancelObject         キャンセル対象のManagementId 
     */
    public static void startCancel(Context context, Handler handler, int requestId, Object cancelObject) {
        
        // A null handler is refused before anything is registered, because every result is
        // delivered only through it.
        if (handler == null) {
            DcmLog.error( "handler is null");
            return;
        }
         
        // The cancel record carries no management ID of its own. The ID to cancel travels in
        // cancelObject, and cancel() casts it to Integer.
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        data.setCancelObject( cancelObject );
        data.setCommand( CMD_CANCEL );
        // For the two commands that finish in one pass, the reply code the caller sees is the
        // command value itself.
        data.setMessageId( CMD_CANCEL );
        
        // Registration also starts the looper thread if it is not running, before sCommandHandler
        // is used below.
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CANCEL;
        msg.obj = data;
        // Handled later on the looper thread. The caller learns the outcome only through its
        // handler, with the given request ID in arg2.
        sCommandHandler.sendMessage(msg);     
    }
    
    /**
     * @param context              実行対象のContext(null可)
     * @param handler              結果受信対象のHandler (null不許可)
     * @param requestId            リクエストID
     * @return ManagementId (Integer)、異常時はnull
     */
    public static Object startGetDownloadStatus(Context context, Handler handler, int requestId) {
        
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        // An ID is issued and returned to the caller. The answer itself comes through the handler
        // with what=2.
        Integer managementId = createManagementId();
    
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        data.setCommand( CMD_GET_DOWNLOAD_STATUS );
        data.setMessageId( CMD_GET_DOWNLOAD_STATUS );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_GET_DOWNLOAD_STATUS;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);     
        
        // getDownloadStatus answers with obj set to a Boolean that is true while a download record
        // is registered.
        return managementId;    
    }
        
    /**
     * @param context              実行対象のContext(null可)
     * @param handler              結果受信対象のHandler (null不許可)
     * @param requestId            リクエストID
     * @param listType             1:フォルダ情報、2:ファイル情報
     * @param force                キャッシュを使わずに取得するか
     * @param storageData          検索対象のフォルダ
     * @param unit                 取得件数
     * @return ManagementId (Integer)、異常時はnull
     */
    public static Object startGetCloudInfo(Context context, Handler handler, int requestId, int listType, boolean force,
    		StorageData storageData, int unit) {
             
        // Every cloud start method returns null here without issuing an ID, so a null return means
        // nothing was queued.
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        // The ID keys this request in sRequestList, is given to every worker the request starts,
        // and can later be passed to startCancel.
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        // The list type must be 1 or 2. getCloudInfo refuses anything else with -2, and with 2
        // only folder entries are returned in the end.
        data.setListType(listType);
        // When true, requestGetFileList sends cache status -99 whatever the cache history said.
        data.setForce(force);
        data.setStorageData(storageData);
        data.setUnit(unit);
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_GET_INFO_IN_FOLDER );
        // 200 is the what of every answer to this request. It is also the reply code handed to
        // startGetListInfo, and ServiceHandler case 200 is getCloudInfoMessage.
        data.setMessageId( 200 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_GET_INFO_IN_FOLDER;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
                
        // The ID is returned before any work has run. All results arrive asynchronously on the
        // handler, possibly as several messages for one listing.
        return managementId;
    }

    /**
     * バックアップフォルダ情報取得
     * @return ManagementId (Integer)、異常時はnull
     */
    public static Object startGetBackUpFolder(Context context, Handler handler, int requestId, int listType, boolean force,
    		StorageData storageData, int unit) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        // A separate ID for the same flow as startGetCloudInfo. Only the stored command differs,
        // and it steers the listing to startBackUpFolderInfo.
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        data.setListType(listType);
        data.setForce(force);
        data.setStorageData(storageData);
        data.setUnit(unit);
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_GET_BACKUP_FOLDER );
        // 221 is both the caller-facing reply code and the ServiceHandler case that
        // getBackUpFolderInfoMessage serves.
        data.setMessageId( 221 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_GET_BACKUP_FOLDER;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
                
        return managementId;
    }

    /**
     * キャッシュを使わずに一覧を取得する
     * @return ManagementId (Integer)、異常時はnull
     */
    public static Object startGetCloudInfoUnCache(Context context, Handler handler, int requestId, int listType, boolean force,
    		StorageData storageData, int unit) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        data.setListType(listType);
        data.setForce(force);
        data.setStorageData(storageData);
        data.setUnit(unit);
        data.setManagementId(managementId);
        // This command leads CommandHandler to requestGetFileListUnCache, which does not read the
        // cache history first.
        data.setCommand( CMD_CLOUD_GET_INFO_IN_FOLDER_UN_CACHE );
        // Uses the same caller-facing code 200 as the cached listing. Inside, its replies come
        // through ServiceHandler cases 2002 and 1011 rather than 200 and 1009.
        data.setMessageId( 200 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_GET_INFO_IN_FOLDER_UN_CACHE;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
                
        return managementId;
    }
    
    /**
     * @param context              実行対象のContext(null可)
     * @param handler              結果受信対象のHandler (null不許可)
     * @param requestId            リクエストID
     * @param storageData          対象のStorageDataのリスト
     * @return ManagementId (Integer)、異常時はnull
     */
    public static Object startGetCloudFile(Context context, Handler handler, int requestId, 
             StorageData[] storageData) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        // getCloudFile refuses a null or empty array with -1. Only the first item's owner code is
        // checked there.
        data.setStorageDataList( storageData );
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_GET_INFO_FILES );
        // 201 labels every answer for this file info request, including the final one sent from
        // updateOfflineFileMessage.
        data.setMessageId( 201 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_GET_INFO_FILES;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
                
        return managementId;
    }    

    /**
     * @param context              実行対象のContext(null可)
     * @param handler              結果受信対象のHandler (null不許可)
     * @param requestId            リクエストID
     * @param downloadType         ダウンロード種別
     * @param storageData          転送対象のStorageDataのリスト
     * @param forcedFlag           ウイルススキャン結果を確認せずにダウンロードするか
     * @return ManagementId (Integer)、異常時はnull
     */
    public static Object startDownload(Context context, Handler handler, int requestId, int downloadType, 
            StorageData[] storageData, boolean forcedFlag) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        // Must be 1 or 4. download() checks this on the looper thread and answers -1 otherwise, so
        // no error is returned here.
        data.setDownloadType( downloadType );
        data.setStorageDataList( storageData );
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_DOWNLOAD );
        // Each item's result is reported separately under 202 as the array is walked, followed by
        // a final result when it stops.
        data.setMessageId( 202 );
        // When true, executeDownload skips the scan status check and the online scan, and
        // downloads every item directly.
        data.setForcedFlag( forcedFlag );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_DOWNLOAD;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
        
        return managementId;
    }            
    
    /**
     * @param context               実行対象のContext(null可)
     * @param handler               結果受信対象のHandler (null不許可)
     * @param requestId             リクエストID
     * @param uploadData            転送対象のStorageDataのリスト
     * @param originalPathData      アップロード先のストレージデータ
     * @param connectFlag           true:すぐにアップロードを開始する
     * @return ManagementId (Integer)、異常時はnull
     */
    public static Object startUploadCreate(Context context, Handler handler, int requestId,
            StorageData[] uploadData, StorageData originalPathData, boolean connectFlag) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        // Each element becomes one queue entry. Its path, name, size and folder flag are copied in
        // setUploadQueue.
        data.setStorageDataList( uploadData );
        // The destination. Its path and folder flag are copied into every entry built from this
        // call.
        data.setStorageData( originalPathData );
        // With false the entries are only queued and written. A later startUploadRestart or
        // another connecting call starts the run.
        data.setConnect(connectFlag);
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_UPLOAD_CREATE );
        // Entry results are reported with 203, the message ID stored on each entry, even after
        // another request has adopted the entry.
        data.setMessageId( 203 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_UPLOAD_CREATE;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
        
        return managementId;
    }

    /**
     * @param context               実行対象のContext(null可)
     * @param handler               結果受信対象のHandler (null不許可)
     * @param requestId             リクエストID
     * @param uploadData            転送対象のStorageDataのリスト
     * @param connectFlag           true:すぐにアップロードを開始する
     * @return ManagementId (Integer)、異常時はnull
     */    
    public static Object startUploadChange(Context context, Handler handler, int requestId, 
            StorageData[] uploadData, boolean connectFlag) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        // Each element must carry a cloud path, FID and revision, because setUploadQueue copies
        // them into the entry as the change target.
        data.setStorageDataList( uploadData );
        // Same meaning as in startUploadCreate: true starts executePreUpload right after the
        // entries are written.
        data.setConnect(connectFlag);
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_UPLOAD_CHANGE );
        data.setMessageId( 204 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_UPLOAD_CHANGE;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
        
        return managementId;
    }   

    /**
     * @param context               実行対象のContext(null可)
     * @param handler               結果受信対象のHandler (null不許可)
     * @param requestId             リクエストID
     * @param queueDataList         アップロードキュー再登録リスト
     * @return ManagementId (Integer)、異常時はnull
     */    
    public static Object startUploadRestartQueue(Context context, Handler handler, int requestId,
            UploadQueueData[] queueDataList) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        // Usually entries obtained from startGetUploadList. Only those actually found in the
        // failed list are queued again, and the answer flags which ones.
        data.setUploadQueueDataList( queueDataList );
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_UPLOAD_RESTART_QUEUE );
        // The answer under 219 carries a boolean array in the same order as the given entries.
        data.setMessageId( 219 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_UPLOAD_RESTART_QUEUE;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);       
                
        return managementId;
    }   

    /**
     * @param context               実行対象のContext(null可)
     * @param handler               結果受信対象のHandler (null不許可)
     * @param requestId             リクエストID
     * @return ManagementId (Integer)、異常時はnull
     */      
    public static Object startUploadRestart(Context context, Handler handler, int requestId) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        data.setManagementId(managementId);
        // No entries are given. uploadRestart loads the list if needed, adopts the unowned entries
        // and starts the head.
        data.setCommand( CMD_CLOUD_UPLOAD_RESTART );
        data.setMessageId( 205 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_UPLOAD_RESTART;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);

        return managementId;
    }   

    /**
     * @param context               実行対象のContext(null可)
     * @param handler               結果受信対象のHandler (null不許可)
     * @param requestId             リクエストID
     * @param queueDataList         排出するアップロードキューのリスト
     * @return ManagementId (Integer)、異常時はnull
     */  
    public static Object startUploadEject(Context context, Handler handler, int requestId, 
            UploadQueueData[] queueDataList) {
             
        // The answer and any later cancel result carry a boolean array that parallels the given
        // entries.
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        // Entries are matched by type and path or FID, not by identity, so copies from
        // startGetUploadList work.
        data.setUploadQueueDataList( queueDataList );
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_UPLOAD_EJECT );
        data.setMessageId( 206 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_UPLOAD_EJECT;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
        
        return managementId;
    }        
    
    /**
     * @param context               実行対象のContext(null可)
     * @param handler               結果受信対象のHandler (null不許可)
     * @param requestId             リクエストID
     * @return ManagementId (Integer)、異常時はnull
     */     
    public static Object startUploadStop(Context context, Handler handler, int requestId) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_UPLOAD_STOP );
        // Finishes in one pass in CommandHandler. A 0 answer means either that nothing was running
        // or that the cancel was started.
        data.setMessageId( 220 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_UPLOAD_STOP;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
        
        return managementId;
    }
 

	 // アップロードまたはダウンロード処理を停止する
     public static Object startUploadDownloadStop(Context context, Handler handler, int requestId) {
         
         if (handler == null) {
             DcmLog.error("handler is null");
             return null;
         }           
         Integer managementId = createManagementId();
         
         DataManagerData data = new DataManagerData();
         data.setContext(context);
         data.setHandler(handler);
         data.setRequestId( requestId );
         data.setManagementId(managementId);
         data.setCommand( CMD_CLOUD_UPLOAD_DOWNLOAD_STOP );
         // Finishes in one pass in CommandHandler and always answers 0, whatever was found to
         // stop.
         data.setMessageId( 222 );
         
         DataManager.initialize(data);
         Message msg = new Message();
         msg.what = CMD_CLOUD_UPLOAD_DOWNLOAD_STOP;
         msg.obj = data;
         sCommandHandler.sendMessage(msg);
         
         return managementId;
     }
      
    /**
     * @param context               実行対象のContext(null可)
     * @param handler               結果受信対象のHandler (null不許可)
     * @param requestId             リクエストID
     * @param uploadType            1:全てのキュー、2:実行待ちキュー、3:失敗キュー
     * @return ManagementId (Integer)、異常時はnull
     */     
    public static Object startGetUploadList(Context context, Handler handler, int requestId, 
            int uploadType) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        // 1 all entries, 2 pending only, 3 failed only. getUploadList answers other values with
        // -1.
        data.setUploadListType( uploadType );
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_GET_UPLOAD_LIST );
        data.setMessageId( 207 );
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_GET_UPLOAD_LIST;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
        
        return managementId;
    }

    /**
     * @param context               実行対象のContext(null可)
     * @param handler               結果受信対象のHandler (null不許可)
     * @param requestId             リクエストID
     * @param keyWord               検索ワード
     * @param currentDir            検索対象のフォルダ
     * @return ManagementId (Integer)、異常時はnull
     */   
    public static Object startSearchCloudFile(Context context, Handler handler, int requestId,
            String keyWord, StorageData currentDir) {
             
        if (handler == null) {
            DcmLog.error("handler is null");
            return null;
        }           
        Integer managementId = createManagementId();
        
        DataManagerData data = new DataManagerData();
        data.setContext(context);
        data.setHandler(handler);
        data.setRequestId( requestId );
        // getOwnerApCode(1) of this folder is checked in searchCloudFile before the search starts.
        data.setStorageData( currentDir );     
        // Passed as it is to CommunicateEntity.startSearch.
        data.setKeyWord( keyWord );
        data.setManagementId(managementId);
        data.setCommand( CMD_CLOUD_SEARCH );
        // 211 serves as the caller-facing code and as the ServiceHandler case
        // searchCloudFileMessage.
        data.setMessageId( 211 );    
        
        DataManager.initialize(data);
        Message msg = new Message();
        msg.what = CMD_CLOUD_SEARCH;
        msg.obj = data;
        sCommandHandler.sendMessage(msg);
        
        return managementId;
    }

    /**
     * Not synchronized, and it is called on caller threads. The counter is never reset, so IDs
     * keep rising for the life of the process.
     */
    private static int createManagementId() {
        sServiceId++;
        return sServiceId;
    }

    /**
     * Builds the message the caller receives: what is the request's message ID, arg1 the result
     * (0, a negative code, or a positive item count for a listing chunk), arg2 the request ID, and
     * obj the payload.
     */
    private static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        if(handler == null) {
            DcmLog.error("hadler is null");
            return;
        }
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        // Delivery runs on the caller's looper. A request that has been deleted can still have
        // answers waiting in that queue.
        handler.sendMessage(msg);
    }

    /**
     * @param managementId         検索対象のManagementId
     * @return 該当するDataManagerData、無い場合はnull
     */
    private static synchronized DataManagerData searchDataManagerData(int managementId) {
        // Linear scan that returns the first record with the ID, or null. It is synchronized with
        // initialize, which adds records from caller threads.
        for(DataManagerData dmData : sRequestList) {
            if(managementId == dmData.getManagementId()) {
                return dmData;
            }
        }
        return null;
    }

    /**
     * @param command              検索対象のコマンド
     * @param exclude              検索から除外するDataManagerData
     * @return 該当するDataManagerData、無い場合はnull
     */
    private static synchronized DataManagerData searchDataManagerDataFromCommand(int command,
            DataManagerData exclude) {
        // download() passes its own record as exclude because it is already registered. It finds
        // only another download. null finds any download.
        for(DataManagerData dmData : sRequestList) {
            if(dmData != exclude && command == dmData.getCommand()) {
                return dmData;
            }
        }
        return null;
    }
    
    /**
     * Handles worker replies: what names the reply, arg1 carries the worker's result, obj its
     * payload, and arg2 the management ID of the request.
     */
    private static final class ServiceHandler extends Handler {
        
        /**
         * @param looper         生成元のLooper
         */
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            if(msg == null) {
                DcmLog.error( "msg is null");
                return;
            }
            // Stays false if a step throws, so the request is deleted after the error answer.
            boolean processing = false; 
            // ManagementIdから　DataManagerDataを取得
            int managementId = msg.arg2;
            // The ID travels in arg2 because every worker was started with the request's
            // management ID.
            DataManagerData dmData = DataManager.searchDataManagerData(managementId);
            // A reply for a request that was already removed (finished, cleared or unbound) is
            // dropped without an answer.
            if(dmData == null) {
                return;
            }
            
            try {
                // 各種Entityのスレッドから受け取ったメッセージを処理する
                switch(msg.what) {
                // Each step returns whether the request still waits on a worker or on later queue
                // entries.
                case 211:
                    processing = searchCloudFileMessage(msg, dmData);
                    break;
                // Backup folder replies use their own code, even though they share the cache steps
                // with the listing.
                case 221:
                	processing = getBackUpFolderInfoMessage(msg, dmData);
                	break;
                // Reply of the online scan that executeDownload starts for scan status 0 or -1.
                case 253:
                    processing = OnlineVirusScanMessage(msg, dmData);
                    break;
                // 267 is passed to the caller unchanged with result -2 and the worker's payload,
                // and then ends the request.
                case 267:
                    DataManager.sendMessage(dmData.getHandler(), msg.what, -2, dmData.getRequestId(), msg.obj);
                    break;
                // Reply to the source file info that executePreUpload requests for the queue head.
                case 101:
                    processing = getDeviceFileMessage(msg, dmData);              
                    break;
                // Reply to the local file delete that downloadMessage starts for a download result
                // of -11.
                case 102:
                    processing = deleteFileMessage(msg, dmData);              
                    break;
                // Reply of the network listing started by requestGetFileList.
                case 200:
                    processing = getCloudInfoMessage(msg, dmData);                
                    break;
                // Reply of the server file info request that getCacheFileMessage starts.
                case 201:
                    processing = getCloudFileMessage(msg, dmData);                
                    break;
                // Reply of one item's download.
                case 202:
                    processing = downloadMessage(msg, dmData);               
                    break;
                // Create and change transfers share one handler, which reads the entry type and
                // command from the record.
                case 203:
                    processing = uploadMessage(msg, dmData);               
                    break;
                case 204:
                    processing = uploadMessage(msg, dmData);               
                    break;
                // キャッシュ系のスレッドから受け取ったメッセージを処理する      
                case 1000:
                    processing = getCacheDiscriminationHistoryMessage(msg, dmData);
                    break;  
                case 1001:
                    processing = updateCacheMessage(msg, dmData);
                    break;
                case 1002:
                    processing = getCacheInfoMessage(msg, dmData);
                    break;
                case 1003:
                    processing = getCacheFileMessage(msg, dmData);
                    break;
                case 1004:
                    processing = deleteCacheInfoMessage(msg, dmData);
                    break;
                case 1005:
                    processing = flushCacheFileMessage(msg, dmData);
                    break;     
                case 1006:
                    processing = deleteCacheDiscriminationHistoryMessage(msg, dmData);
                    break;          
                case 1007:
                // 1007 and 1010 both end in updateOfflineFileMessage. That method serves the file
                // info flow and the end of an upload, choosing by the stored command.
                case 1010:
                    processing = updateOfflineFileMessage(msg, dmData);
                    break; 
                case 1008:
                    processing = updateDownloadedFileMessage(msg, dmData);
                    break;
                case 1009:
                    processing = getOfflineFileMessage(msg, dmData);
                    break;
                // 1011 is the code getCloudInfoMessageUnCache passes to startGetOfflineFile, which
                // keeps the uncached path apart from 1009.
                case 1011:
                	// キャッシュを使わない一覧取得
                	processing = getOfflineFileMessageUnCache(msg, dmData);
                    break; 
                // 2000 and 2001 are cancel replies for a queue entry. cancelUploadMessage treats
                // 2001 as the cancel of a suspended entry.
                case 2000:
                case 2001:
                    processing = cancelUploadMessage(msg, dmData);
                    break;
                // Reply of the network listing started by requestGetFileListUnCache.
                case 2002:
                    // キャッシュを使わない一覧取得
                	processing = getCloudInfoMessageUnCache(msg, dmData);
                	break;
                // An unknown reply is answered with the request's own message ID, not the reply
                // code, so the caller sees it as a failure of its request.
                default:
                    DcmLog.error("unknown message:"+msg.what);
                    DataManager.sendMessage(dmData.getHandler(), dmData.getMessageId(),
                            -2, dmData.getRequestId(), null);
                    break;
                }
            }
            catch(Throwable t) {
                // After an exception, upload replies restore the head's status and end the run,
                // and download replies release the download wake lock, before the caller is told
                // -2.
                DcmLog.error( "", t);
                switch(msg.what) {
                case 203:
                case 204:                    
                    // Puts back the status that executePreUpload saved for the entry and writes
                    // it, so the entry is not stuck as running.
                    DataManager.setUploadQueueStatusInit(dmData.getUploadQueueData(), true);
                    DataManager.finalizeUpload();
                    break;
                case 202:
                    DataManager.finalizeDownload();
                    break;
                default:
                    break;
                }
                DataManager.sendMessage(dmData.getHandler(), dmData.getMessageId(),
                        -2, dmData.getRequestId(), null);
            }
            // Steps return true after starting another worker, or when later queue entries still
            // belong to this request. Only false removes the record, which may also quit the
            // looper.
            if(!processing) {
                DataManager.deleteDataManagerData(managementId);                
            }
        }        
        
        /**
         * @return (boolean)   reqProsessExist       
         */        
        private static boolean deleteFileMessage(Message msg, DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
            StorageData storageData = dmData.getStorageData(); 
            
            // コマンド確認
            if((command != DataManager.CMD_CLOUD_DOWNLOAD) ) {
                DcmLog.error("Illeagel command:" + command );
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, storageData);
                return false;
            }

            // The delete is the last step of this download, so the wake lock is released before
            // any answer.
            DataManager.finalizeDownload();                    
            // A failed delete is reported with the delete's own code.
            if(msg.arg1 != 0) {
                DataManager.sendMessage(handler,
                        messageId, msg.arg1, requestId, storageData);
                return false;                
            }
            // A successful delete is reported as -11, the download result that started it, and the
            // rest of the array is not attempted.
            DataManager.sendMessage(handler,
                    messageId, -11, requestId, storageData);
            return false;
        }
        
        /**
         * アップロード対象のデバイス内ファイル情報取得の応答
         * 
         * @return (boolean)   reqProsessExist       
         */        
        private static boolean getDeviceFileMessage(Message msg, DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand(); 
            
            // コマンド確認
            if(command != DataManager.CMD_CLOUD_UPLOAD_CREATE
                    && command != DataManager.CMD_CLOUD_UPLOAD_CHANGE
                    && command != DataManager.CMD_CLOUD_UPLOAD_RESTART_QUEUE
                    && command != DataManager.CMD_CLOUD_UPLOAD_RESTART) {
                // A file info reply outside the upload commands cannot be matched to the queue.
                // The head's status is restored, the caller gets the worker result, and the record
                // is kept.
                DcmLog.error("Illeagel command:" + command + " return true.");
                DataManager.setUploadQueueStatusInit(DataManager.getUploadQueuePeek(), true);
                DataManager.sendMessage(handler,
                        messageId, msg.arg1, requestId, dmData.getStorageData());
                return true;
            }
            // The head is the entry executePreUpload requested info for. Nothing else can become
            // head while the run holds status 2.
            UploadQueueData queueData = DataManager.getUploadQueuePeek();
            // uploadEject parked an eject on this entry because the info step was running. The
            // entry is suspended (3), marked to continue, and the eject is posted again so it now
            // cancels a suspended entry.
            if(queueData.isEject()) {
                // 排出要求を再実行する
                DataManager.setUploadQueueStatus(queueData, 3, true);
                queueData.setUploadContinue(true);
                DataManager.retryUploadEject(queueData);
                return true;
            }
            int mId = queueData.getMessageId();
            int rId = queueData.getRequestId(); 
            
            // メッセージのチェック　StorageDataリスト
            StorageData[] storageData = (StorageData[])msg.obj;
            if(msg.obj == null) {
                storageData = new StorageData[1];
                storageData[0] = dmData.getStorageData();
            }               
            // Exactly one item is expected, because executePreUpload asks about a single source
            // file.
            if(storageData == null || storageData.length != 1) {
                DcmLog.error("msg.obj is null or length is 0. return true");
                DataManager.setUploadQueueStatusInit(DataManager.getUploadQueuePeek(), true);                        
                DataManager.sendMessage(handler,
                        mId, -2, rId, dmData.getStorageData());
                return true;
            }
            // 0 and -5 both go on to executeUpload, which itself honours a pending stop flag with
            // -22 before any transfer starts.
            if(msg.arg1 == 0 || msg.arg1 == -5) {
                DataManager.executeUpload();
                return true;
            }

            // Example: arg1 -13 with the source flagged by isDelete(4) is reported as -8, while
            // -13 for a present file is reported as -2. Other codes pass through unchanged.
            int reason = msg.arg1;
            if(msg.arg1 == -13) {
                reason = (storageData[0].isDelete(4)) ? -8 : -2;
            }
            // Checked before moveFailedList polls the head, because afterwards the entry is no
            // longer in the queue to compare.
            boolean nextExec = DataManager.isUploadQueueTopEqualNext(DataManager.getUploadQueuePeek());
            // 失敗キューへ移動する
            if(!DataManager.moveFailedList(-8)) {
                DcmLog.error("Queue write error. return " + nextExec);
                DataManager.finalizeUpload();                            
                DataManager.sendMessage(handler,
                        mId, -2, rId, storageData[0]);
                // On a write error the run ends. The record is kept only if the next entry still
                // belongs to this request.
                return nextExec;                                        
            }
            DataManager.sendMessage(handler,
                    mId, reason, rId, storageData[0]);
            // Only -13 goes on with the next entry. Other errors end the run and leave the
            // remaining entries waiting.
            if(msg.arg1 == -13) {
                DataManager.executePreUpload(false);
            }
            else {
                DataManager.finalizeUpload();
            }              
            return nextExec; 
        }

        /**
         * @return (boolean)   reqProsessExist       
         */        
        private static boolean getCloudInfoMessage(Message msg, DataManagerData dmData) {
                     
            // Drives the cached listing: a 0 reply is served from cache, listed errors end the
            // request, -25 clears the cache history, -416 asks again without cache, and other
            // errors fall back to the cache. -404, -452 and data replies update the cache.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
            int listType = dmData.getListType();
            StorageData storageData = dmData.getStorageData(); 
            
            // コマンド確認
            if((command != DataManager.CMD_CLOUD_GET_INFO_IN_FOLDER)) {
                DcmLog.error("Illeagel command:" + command );
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, msg.obj);
                return false;
            }
                       
            // With a cache present, a 0 reply serves the list from the cache through
            // startGetCacheInfo. Without a cache, a 0 reply is answered as it is and logged as out
            // of sequence.
            if(msg.arg1 == 0) {
                if(dmData.isCacheExist()){
                    StorageEntity entity = new StorageEntity();
                    if(!entity.startGetCacheInfo(DataManager.sServiceHandler, managementId,
                    		listType, storageData)) {
                        DcmLog.error("Entity is failed");
                        DataManager.sendMessage(handler,
                                messageId, -2, requestId, msg.obj);
                        return false;
                    }
                    // The record keeps the current worker so that cancel() and uploadDownloadStop
                    // can stop it.
                    dmData.setThread(entity);
                    return true;
                }
                DataManager.sendMessage(handler,
                        messageId, 0, requestId, msg.obj);
                DcmLog.warning("Illeagal Sequence");
                return false;
            }
            if(msg.arg1 < 0) {
                // -405, -410 and -453 are passed to the caller with the payload and end the
                // request. The size value computed here is not used further.
                if(msg.arg1 == -405 || msg.arg1 == -410 || msg.arg1 == -453) {
                    if(msg.obj != null) {
                        int size = ((StorageData[])msg.obj).length;
                        if(size == 0) {
                            size = 1;
                        }
                    }
                    DataManager.sendMessage(handler, messageId, msg.arg1, requestId, msg.obj);
                    return false;
                }
                // -404 and -452 skip the block below. The code is stored as the result and the
                // list in obj is still written to the cache.
                if(msg.arg1 != -404 && msg.arg1 != -452) {
                    // -25 keeps the returned list on the record and clears the cache history.
                    // deleteCacheDiscriminationHistoryMessage then asks again or builds a new
                    // cache from that list.
                    if(msg.arg1 == -25) {
                        dmData.setStorageDataList((StorageData[])msg.obj);
                        StorageEntity entity = new StorageEntity();
                        if(!entity.startClearCacheDiscriminationHistory(DataManager.sServiceHandler, managementId)) {
                            DcmLog.error("Entity is failed");
                            DataManager.sendMessage(handler,
                                    messageId, -2, requestId, null);
                            return false;
                        }
                        dmData.setThread(entity);
                        return true;                    
                    }
                    // -416 asks again with cache status -99. The cache flag is forced false
                    // afterwards, because requestGetFileList leaves it unchanged when it stops on
                    // a cancel.
                    if(msg.arg1 == -416) {
                        // キャッシュを使わずに再取得する
                        boolean rc = requestGetFileList(dmData, new int[]{-99});
                        dmData.setCacheExist(false);
                        return rc;
                    }
                    // それ以外のエラーはキャッシュから取得する
                    dmData.setResult(msg.arg1);
                    StorageEntity entity = new StorageEntity();
                    if(!entity.startGetCacheInfo(DataManager.sServiceHandler, managementId,
                    		listType, storageData)) {
                        DcmLog.error("Entity is failed");
                        DataManager.sendMessage(handler,
                                messageId, -2, requestId, null);
                        return false;
                    }
                    dmData.setThread(entity);
                    return true;
                }
                // Both stored codes fall through to the same list checks as a successful reply.
                dmData.setResult(msg.arg1);
            }
            // メッセージのチェック　StorageDataリスト
            StorageData[] storageDataList = (StorageData[])msg.obj;
            // A null payload ends the request with -2, even when a -404 or -452 result has been
            // stored.
            if(storageDataList == null) {
                DcmLog.error("msg.obj is null");
                DataManager.sendMessage(handler, messageId,
                        -2, requestId, msg.obj);
                return false;
            }
            // An empty list also counts as an error here. The cache is not updated with it.
            if(storageDataList.length == 0) {
                DcmLog.error("dataList.length is 0");
                DataManager.sendMessage(handler, messageId, -2, requestId, storageDataList);
                return false;
            }
            // アプリコードを設定する
            for(int i = 0; i < storageDataList.length; i++) {
                String ownerAppCode = dmData.getStorageData().getOwnerApCode(1);
                storageDataList[i].setOwnerApCode(1, ownerAppCode);
            }
            // キャッシュの更新
            StorageEntity entity = new StorageEntity();
            // The third argument is true when no cache existed before. The update reply is served
            // by updateCacheMessage, which reads the list back or extracts offline info.
            if(!entity.startUpdateCache(DataManager.sServiceHandler, managementId,
            		!dmData.isCacheExist(), storageData, storageDataList)) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, storageDataList);
                return false;
            }
            dmData.setThread(entity);
            return true;
        }
        
        /**
         * バックアップフォルダ情報取得
         * @return (boolean)   reqProsessExist       
         */        
        private static boolean getBackUpFolderInfoMessage(Message msg, DataManagerData dmData) {
                     
            // Same state machine as getCloudInfoMessage. The only difference is that a -416 retry
            // goes through requestGetBackUpFolder, so the backup endpoint and reply code 221 are
            // used again.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
            int listType = dmData.getListType();
            StorageData storageData = dmData.getStorageData(); 
            
            // コマンド確認
            if((command != DataManager.CMD_CLOUD_GET_BACKUP_FOLDER)) {
                DcmLog.error("Illeagel command:" + command );
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, msg.obj);
                return false;
            }
                       
            // A 0 reply with a cache present is served from the cache, exactly as for the normal
            // listing.
            if(msg.arg1 == 0) {
                if(dmData.isCacheExist()){
                    StorageEntity entity = new StorageEntity();
                    if(!entity.startGetCacheInfo(DataManager.sServiceHandler, managementId,
                    		listType, storageData)) {
                        DcmLog.error("Entity is failed");
                        DataManager.sendMessage(handler,
                                messageId, -2, requestId, msg.obj);
                        return false;
                    }
                    dmData.setThread(entity);
                    return true;
                }
                DataManager.sendMessage(handler,
                        messageId, 0, requestId, msg.obj);
                DcmLog.warning("Illeagal Sequence");
                return false;
            }
            if(msg.arg1 < 0) {
                if(msg.arg1 == -405 || msg.arg1 == -410 || msg.arg1 == -453) {
                    if(msg.obj != null) {
                        int size = ((StorageData[])msg.obj).length;
                        if(size == 0) {
                            size = 1;
                        }
                    }
                    DataManager.sendMessage(handler, messageId, msg.arg1, requestId, msg.obj);
                    return false;
                }
                if(msg.arg1 != -404 && msg.arg1 != -452) {
                    if(msg.arg1 == -25) {
                        dmData.setStorageDataList((StorageData[])msg.obj);
                        StorageEntity entity = new StorageEntity();
                        if(!entity.startClearCacheDiscriminationHistory(DataManager.sServiceHandler, managementId)) {
                            DcmLog.error("Entity is failed");
                            DataManager.sendMessage(handler,
                                    messageId, -2, requestId, null);
                            return false;
                        }
                        dmData.setThread(entity);
                        return true;                    
                    }
                    // The backup listing is requested again with cache status -99, so the server
                    // answers without regard to a cache.
                    if(msg.arg1 == -416) {
                        // キャッシュを使わずに再取得する
                        boolean rc = requestGetBackUpFolder(dmData, new int[]{-99});
                        dmData.setCacheExist(false);
                        return rc;
                    }
                    // それ以外のエラーはキャッシュから取得する
                    dmData.setResult(msg.arg1);
                    StorageEntity entity = new StorageEntity();
                    if(!entity.startGetCacheInfo(DataManager.sServiceHandler, managementId,
                    		listType, storageData)) {
                        DcmLog.error("Entity is failed");
                        DataManager.sendMessage(handler,
                                messageId, -2, requestId, null);
                        return false;
                    }
                    dmData.setThread(entity);
                    return true;
                }
                // -404 and -452 are stored and the list goes on to the cache update, as in
                // getCloudInfoMessage.
                dmData.setResult(msg.arg1);
            }
            // メッセージのチェック　StorageDataリスト
            StorageData[] storageDataList = (StorageData[])msg.obj;
            if(storageDataList == null) {
                DcmLog.error("msg.obj is null");
                DataManager.sendMessage(handler, messageId,
                        -2, requestId, msg.obj);
                return false;
            }
            if(storageDataList.length == 0) {
                DcmLog.error("dataList.length is 0");
                DataManager.sendMessage(handler, messageId, -2, requestId, storageDataList);
                return false;
            }
            // アプリコードを設定する
            for(int i = 0; i < storageDataList.length; i++) {
                String ownerAppCode = dmData.getStorageData().getOwnerApCode(1);
                storageDataList[i].setOwnerApCode(1, ownerAppCode);
            }
            // キャッシュの更新
            StorageEntity entity = new StorageEntity();
            if(!entity.startUpdateCache(DataManager.sServiceHandler, managementId,
            		!dmData.isCacheExist(), storageData, storageDataList)) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, storageDataList);
                return false;
            }
            dmData.setThread(entity);
            return true;
        }

        /**
         * キャッシュを使わない一覧取得の応答
         * @return (boolean)   reqProsessExist       
         */        
        private static boolean getCloudInfoMessageUnCache(Message msg, DataManagerData dmData) {

            // Handles the reply of a listing made without the cache. The items are never written
            // to the cache, and only offline info is extracted before the caller gets them.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();
            int managementId = dmData.getManagementId();
                       
            // メッセージのチェック　StorageDataリスト
            StorageData[] dataList = (StorageData[])msg.obj;
            
            // Owner codes are set before any branch, so even an error payload carries the folder's
            // code.
            if(dataList != null) {
                for(int i = 0; i < dataList.length; i++) {
                    String ownerAppCode = dmData.getStorageData().getOwnerApCode(1);
                    dataList[i].setOwnerApCode(1, ownerAppCode);
                }
            }

            // A 0 reply is not expected on this path. The list is passed on with result 0 and the
            // request ends.
            if(msg.arg1 == 0) {
                DataManager.sendMessage(handler, messageId, 0, requestId, dataList);
                DcmLog.warning("Illeagal Sequence");
                return false;
            }
            if(msg.arg1 < 0) {
                // These three codes end the request with the payload, as on the cached path.
                if(msg.arg1 == -405 || msg.arg1 == -410 || msg.arg1 == -453) {
                    DataManager.sendMessage(handler, messageId, msg.arg1, requestId, dataList);
                    return false;
                }
                if(msg.arg1 != -404 && msg.arg1 != -452) {
                    // -416 asks again through requestGetFileList with cache status -99. The cache
                    // flag stays false afterwards.
                    if(msg.arg1 == -416) {
                        boolean rc = requestGetFileList(dmData, new int[]{-99});
                        dmData.setCacheExist(false);
                        return rc;
                    }
                    // Other negative codes end the request without a payload. Unlike the cached
                    // path, there is no cache to fall back on.
                    DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                    return false;
                }
                // -404 and -452 are stored, and the list goes on to extraction with that code as
                // the final result.
                dmData.setResult(msg.arg1);
            }
            StorageData[] storageDataList = dataList;
            if(storageDataList == null) {
                DcmLog.error("dataList is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            StorageEntity entity = new StorageEntity();
            // List type 2 returns only items whose isFolder(1) is true, at once and with the
            // stored result, and then ends. If the list holds no folder, no message is sent at
            // all.
            if(dmData.getListType() == 2) {
                // フォルダのみ返す
            	ArrayList<StorageData> list = new ArrayList<StorageData>(storageDataList.length);
            	for( StorageData data : storageDataList ) {
            		if( data.isFolder(1)) {
            			list.add(data);
            		}
            	}
            	StorageData[] folder = list.toArray(new StorageData[list.size()]);
            	if( folder.length > 0) DataManager.sendMessage(handler, messageId, dmData.getResult(), requestId, folder);
            	return false;
            }
            // Other list types extract offline file info. 1011 is the ServiceHandler case
            // getOfflineFileMessageUnCache, which answers without a cache flush.
            if(!entity.startGetOfflineFile(DataManager.sServiceHandler, managementId, storageDataList, 1011)) {
                DcmLog.error("Entity is failed.");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            dmData.setThread(entity);
            return true;
        }
        
        /**
         * オフラインファイル情報取得の応答
         * 
         * @return (boolean)   reqProsessExist       
         */        
        private static boolean getOfflineFileMessage(Message msg, DataManagerData dmData) {

            // Last data step of the cached listing and the search. It sends the extracted items,
            // then flushes the cache file for listings.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand(); 
                       
            // An extraction error is passed to the caller as it is and ends the request.
            if(msg.arg1 != 0) {
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                return false;
            }
            // メッセージのチェック　StorageDataリスト
            StorageData[] dataList = (StorageData[])msg.obj;
            if(dataList == null) {
                DcmLog.error("msg.obj is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            
            // Listing commands with a stored result of 0 send the items with arg1 set to the item
            // count, then an empty array with arg1 0 as the end mark. Example: 3 items give (3,
            // items) and then (0, empty array).
            if(command == DataManager.CMD_CLOUD_GET_INFO_IN_FOLDER 
            		|| command == DataManager.CMD_CLOUD_GET_BACKUP_FOLDER
                    || command == DataManager.CMD_CLOUD_GET_INFO_IN_FOLDER_UN_CACHE)    {
                if(dmData.getResult() == 0) {
                	// An empty list sends only the end mark, so the caller always sees a final
                	// message with 0.
                	if( dataList.length > 0 )DataManager.sendMessage(handler, messageId, dataList.length, requestId, dataList);
                	DataManager.sendMessage(handler, messageId, 0, requestId, new StorageData[0]);
                }
                else {
                    // A stored non-zero result (for example -404 kept by getCloudInfoMessage) is
                    // sent once together with the list, and no separate end mark follows.
                    DataManager.sendMessage(handler, messageId, dmData.getResult(), requestId, dataList);
                }
            }
            else if(command == DataManager.CMD_CLOUD_SEARCH) {
                // A search sends its items once with the stored result (0 or -416) and ends
                // without a flush.
                DataManager.sendMessage(handler, messageId, dmData.getResult(), requestId, dataList);
                return false;
            }
            else {
                DcmLog.error("Illeagel command:" + command);
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            // The flush reply goes to flushCacheFileMessage, which ends the request without
            // another answer.
            StorageEntity entity = new StorageEntity();
            if(!entity.startFlushCacheFile(DataManager.sServiceHandler, managementId)) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            
            dmData.setThread(entity);
            return true;            
        }

        /**
         * キャッシュを使わないオフラインファイル情報取得の応答
         * @return (boolean)   reqProsessExist       
         */        
        private static boolean getOfflineFileMessageUnCache(Message msg, DataManagerData dmData) {

            // Same sending rules as getOfflineFileMessage for the uncached listing and the search,
            // but no flush follows, so every branch ends the request.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand(); 
                       
            if(msg.arg1 != 0) {
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                return false;
            }
            // メッセージのチェック　StorageDataリスト
            StorageData[] dataList = (StorageData[])msg.obj;
            if(dataList == null) {
                DcmLog.error("msg.obj is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            
            // Only the uncached listing command is accepted here among the listings. A cached
            // listing reaching 1011 is refused with -2.
            if(command == DataManager.CMD_CLOUD_GET_INFO_IN_FOLDER_UN_CACHE) {
            	if(dmData.getResult() == 0) {
            		if( dataList.length > 0 )DataManager.sendMessage(handler, messageId, dataList.length, requestId, dataList);
            		DataManager.sendMessage(handler, messageId, 0, requestId, new StorageData[0]);
                }
                else {
                    DataManager.sendMessage(handler, messageId, dmData.getResult(), requestId, dataList);
                }
            }
            else if(command == DataManager.CMD_CLOUD_SEARCH) {
                DataManager.sendMessage(handler, messageId, dmData.getResult(), requestId, dataList);
            }
            else {
                DcmLog.error("Illeagel command:" + command);
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            // Nothing waits on a worker after the answers, so the record is deleted.
            return false;            
        }

        /**
         * ファイル情報取得の応答
         * 
         * @return (boolean)   reqProsessExist       
         */
        private static boolean getCloudFileMessage(Message msg, DataManagerData dmData) {
            
            // Part of the file info flow: cached records went to the server, and the server answer
            // is now written back as offline file info before the caller gets it.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
                       
            if(command != DataManager.CMD_CLOUD_GET_INFO_FILES ) {
                DcmLog.error("Illeagel command:" + command  );
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, dmData.getStorageDataList());
                return false;
            }
            // -13 is accepted like success. The code is stored and becomes the result of the final
            // answer.
            if(msg.arg1 != 0 && msg.arg1 != -13) {
                DataManager.sendMessage(handler,
                        messageId, msg.arg1, requestId, dmData.getStorageDataList());
                return false;
            }
            dmData.setResult(msg.arg1);
            // メッセージのチェック　StorageDataリスト
            StorageData[] storageData = (StorageData[])msg.obj;
            // A reply without a payload reuses the requested list, so the offline update works on
            // what was asked for.
            if(msg.obj == null) {
                storageData = dmData.getStorageDataList();
            }
            if(storageData == null) {
                DcmLog.error("msg.obj is null");
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, dmData.getStorageDataList());
                return false;
            }
            // The answer must match the requested list one to one. Example: asking for 3 files and
            // getting 2 ends the request with -2.
            if(storageData.length != dmData.getStorageDataList().length) {
                DcmLog.error("dataList.length != mData.getStorageDataList().length");
                DataManager.sendMessage(handler, messageId, -2, requestId, storageData);
                return false;
            }
            
            StorageEntity entity = new StorageEntity();
            // The offline update result goes to updateOfflineFileMessage, which answers with the
            // stored result and flushes the cache.
            if(!entity.startUpdateOfflineFile(DataManager.sServiceHandler, managementId, storageData,
            		true)) {
                DcmLog.error("Entity is failed. return false");
                DataManager.sendMessage(handler, messageId, -2, requestId, storageData);
                return false;
            }
            dmData.setThread(entity);
            return true;
        }
    
        /**
         * ダウンロードの応答
         * 
         * @return (boolean)   reqProsessExist       
         */        
        private static boolean downloadMessage(Message msg, DataManagerData dmData) {
            
            // Handles one item's download result. 0 records the file and moves on, -11 deletes the
            // local file, -404 drops the parent's cache info, and -4 is only relayed. Other codes
            // end the download.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId(); 
            int command = dmData.getCommand();
                       
            // A download reply outside a download command still releases the download wake lock
            // before answering -2.
            if(command != DataManager.CMD_CLOUD_DOWNLOAD) {
                DcmLog.error("Illeagel command:" + command  );
                DataManager.finalizeDownload();
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, dmData.getStorageData());
                return false;
            }
            
            // The worker returns the downloaded item. Without one, the record's current item, set
            // by executeDownload, is used.
            StorageData storageData = (StorageData)msg.obj;
            if(msg.obj == null) {
                storageData = dmData.getStorageData();
            }
            if(storageData == null) {
                DcmLog.error("msg.obj is null");
                DataManager.finalizeDownload();                    
                DataManager.sendMessage(handler, messageId, -2, requestId, dmData.getStorageData());
                return false;
            }
            // -4 is relayed with the item and the record is kept, because the same download sends
            // further replies under this ID.
            if(msg.arg1 == -4) {
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, storageData);
            	return true;
            }

            StorageEntity entity;
            boolean ret = false;
            // Success records the downloaded file. updateDownloadedFileMessage reports it and
            // starts the next item in the array.
            if(msg.arg1 == 0 ) {
                entity = new StorageEntity();
                ret = entity.startUpdateDownloadedFile(DataManager.sServiceHandler, managementId,
                		dmData.getDownloadType(), storageData);                
            }
            else if(msg.arg1 == -11) {
                entity = new StorageEntity();
                ret = entity.startDeleteFile( DataManager.sServiceHandler, managementId, new StorageData[] {storageData});
            }
            else if(msg.arg1 == -404) {
                entity = new StorageEntity();
                ret = entity.startDeleteCacheInfo(DataManager.sServiceHandler, managementId,
                		storageData.getParentInfo(1));
            }
            else {
                // Any other result ends the whole download. The rest of the array is not attempted
                // and the worker result is passed on.
                DataManager.finalizeDownload();                    
                DataManager.sendMessage(handler,
                        messageId, msg.arg1, requestId, storageData);
                return false;                
            }
            if(!ret) {
                DcmLog.error("Entity is failed");
                DataManager.finalizeDownload();                    
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, storageData);
                return false;
            }
            // The new worker replaces the download worker on the record, so a cancel now reaches
            // the follow-up step.
            dmData.setThread(entity);
            return true;
        }

        /**
         * アップロード作成・変更の応答
         * 
         * @return (boolean)   reqProsessExist       
         */
        private static boolean uploadMessage(Message msg, DataManagerData dmData) {
            
            // The entry's own message and request IDs are used for the answers, while the handler
            // is that of the record now owning the entry. An entry adopted by a later command is
            // still reported under the IDs of the request that queued it.
            UploadQueueData queueData = dmData.getUploadQueueData();
            Handler handler = dmData.getHandler();
            int command = dmData.getCommand();
            int managementId = dmData.getManagementId();
            
            // アップロード側の情報
            int messageId = queueData.getMessageId();
            int requestId = queueData.getRequestId(); 
                                           
            // コマンド確認
            if((command != DataManager.CMD_CLOUD_UPLOAD_CREATE
                && command != DataManager.CMD_CLOUD_UPLOAD_CHANGE
                && command != DataManager.CMD_CLOUD_UPLOAD_RESTART_QUEUE
                && command != DataManager.CMD_CLOUD_UPLOAD_RESTART)) {
                DcmLog.error("Illeagel command:" + command  );
                DataManager.setUploadQueueStatusInit(DataManager.getUploadQueuePeek(), true);
                DataManager.sendMessage(handler, messageId, -2, requestId, dmData.getStorageData());
                return true;
            }
                       
            // メッセージのチェック　StorageData
            StorageData storageData = (StorageData)msg.obj;
            // A reply without a payload falls back to the record's StorageData, which holds the
            // head's source.
            if(msg.obj == null) {
                storageData = dmData.getStorageData();
            }
            if(storageData == null) {
                DcmLog.error("msg.obj is null");
                DataManager.setUploadQueueStatusInit(DataManager.getUploadQueuePeek(), true);                        
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, dmData.getStorageData());
                return true;
            }
            // -4 is relayed with the record kept, because more replies for this transfer follow
            // under the same ID.
            if(msg.arg1 == -4) {
                DataManager.sendMessage(handler,
                		messageId, msg.arg1, requestId, storageData);
                return true;
            }
            // 次のキューが同じ要求のものであれば処理を継続する
            boolean nextExec;
            // After -5, -6, -17 and -18 the record is kept whatever comes next in the queue. For
            // other results it is kept only if the next entry shares this ID.
            if(msg.arg1 != -5 && msg.arg1 != -6 && msg.arg1 != -17 && msg.arg1 != -18) {
                nextExec = DataManager.isUploadQueueTopEqualNext(queueData);
            }
            else {
                nextExec = true;
            }
            boolean moveFailed = false;
            boolean removeQueueTop = false;
            boolean updateOfflineFileInfo = false;
            boolean updateTemporaryFileInfo= false;
            
            // The switch decides three things: whether the run goes on, whether the head moves to
            // the failed list, and which follow-up step removes the head.
            switch(msg.arg1) {
            case -201:
            // On success, a source under WorkFolder.getUploadPath() gets its temporary file info
            // updated. An offline source gets its offline file info updated. Otherwise the head is
            // simply removed.
            case 0: {
                queueData.setUploadContinue(true);
                String path = storageData.getPath(4);
                if(path != null && path.startsWith(WorkFolder.getUploadPath())) {
                    updateTemporaryFileInfo = true;
                }
                else if(storageData.isOffline()) {
                    updateOfflineFileInfo = true;
                }
                else {
                    removeQueueTop = true;
                }
                break;
            }
            // -17 and -18 stop the run without moving the entry. The head is then marked suspended
            // (3) below and waits for a restart.
            case -18:
            case -17:
                queueData.setUploadContinue(false);
                break;
            // -6 goes on with the run. The head is removed unless uploadEject has already marked
            // it 5 for cancelling, in which case cancelUploadMessage deals with it.
            case -6:
                queueData.setUploadContinue(true);
                if(queueData.getStatus() != 5) {
                    removeQueueTop = true;
                }
                break;
            // -5 (a stop) ends the run, clears the stop flag, and is reported to the caller as
            // -22.
            case -5:
                // キャンセル
                queueData.setUploadContinue(false);
                dmData.setCancel(false);
                msg.arg1 = -22;
                break;
            case -594:
            case -500:
            case -415:
            case -414:
            case -413:
            case -411:
            case -409:
            case -403:
            case -16:
            case -14:
            case -8:
            case -2:
            case -1:
            // Listed and unlisted codes alike move the head to the failed list with the code as
            // its reason, and the run goes on with the next entry.
            default:
                // アップロード失敗
                queueData.setUploadContinue(true);
                moveFailed = true;
                break;
            }
            if(moveFailed) {
            	// Marked before the move, so a cancel reply that arrives later knows it must also
            	// take the entry out of the failed list.
            	queueData.setMoveFailedList(true);
                // moveFailedList moves the current head with the reported code as its reason and
                // writes both lists. A write error is reported as -9.
                if(!DataManager.moveFailedList(msg.arg1)) {
            		DcmLog.error("Queue write error. return " + nextExec);
                    DataManager.finalizeUpload();                            
                    DataManager.sendMessage(handler,
                            messageId, -9, requestId, storageData);
                    return nextExec;                                        
                }
            }
            // When the run stops, the result is reported and every pending entry is unbound and
            // its record deleted, so the next upload command adopts the whole queue again.
            if(!queueData.isUploadContinue()) { // アップロード続行なし
                if(!moveFailed) {
                	// A stop that did not fail leaves the head suspended (3), so uploadRestart can
                	// resume it.
                	DataManager.setUploadQueueStatus(DataManager.getUploadQueuePeek(), 3, true);
                }
                DataManager.finalizeUpload();                    
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, storageData);
                DataManager.initUploadListManagementId();
            	return nextExec;
            }
        	// The head is removed only in the plain success case. A write error ends the run with
        	// -9.
        	if(removeQueueTop && !DataManager.deleteUploadQueueTop(true)) {
        	    DataManager.finalizeUpload();                            
            	DataManager.sendMessage(handler,
                        messageId, -9, requestId, storageData);
            	return nextExec;                	
            }
            // The offline update's reply reaches updateOfflineFileMessage, which removes the head
            // and starts the next entry. The result and nextExec are kept on the record for that
            // later step.
            if(updateOfflineFileInfo) {
            	StorageEntity entity = new StorageEntity();
                if(!entity.startUpdateOfflineFile(DataManager.sServiceHandler, 
                		managementId, new StorageData[]{storageData}, 
                		false)) {
                    DcmLog.error("Entity is failed. return " + nextExec);
                    DataManager.setUploadQueueStatusInit(DataManager.getUploadQueuePeek(), true);                        
                    DataManager.sendMessage(handler,
                            messageId, -2, requestId, storageData);
                    return nextExec;
                }
                dmData.setThread(entity);
                dmData.setResult(msg.arg1);
                // keepManagementId carries nextExec across the asynchronous step, and
                // updateOfflineFileMessage returns it.
                dmData.setKeepManagementId(nextExec);
                return true;
            }
            // Same follow-up as the offline update, for sources placed in the upload work folder.
            if(updateTemporaryFileInfo){
            	StorageEntity entity = new StorageEntity();
                if(!entity.startUpdateTemporaryFile(DataManager.sServiceHandler, 
                		managementId, storageData)) {
                    DcmLog.error("Entity is failed. return " + nextExec);
                    DataManager.setUploadQueueStatusInit(DataManager.getUploadQueuePeek(), true);                        
                    DataManager.sendMessage(handler,
                            messageId, -2, requestId, storageData);
                    return nextExec;
                }
                dmData.setThread(entity);
                dmData.setResult(msg.arg1);
                dmData.setKeepManagementId(nextExec);
                return true;
            }
            // When the next entry belongs to the same request, the result of this entry is not
            // reported at this point.
            if(!nextExec) {
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, storageData);
            }
            // Status 5 means that uploadEject is cancelling this entry. The run then continues
            // from cancelUploadMessage instead of from here.
            if(queueData.getStatus() != 5) {
                DataManager.executePreUpload(false);
            }
            return nextExec;
        }

        /**
         * キャッシュ更新の応答
         * 
         * @return (boolean)   reqProsessExist       
         */
        private static boolean updateCacheMessage(Message msg, DataManagerData dmData) {

            // Reply of the cache write started by a listing. Depending on the cache flag, it reads
            // the merged list back or extracts offline info from the list in this reply.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
            int listType = dmData.getListType();
            StorageData storageData = dmData.getStorageData();
                       
            if(command != DataManager.CMD_CLOUD_GET_INFO_IN_FOLDER && command != DataManager.CMD_CLOUD_GET_BACKUP_FOLDER) {
                DcmLog.error("Illeagel command:" + command  );
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            // A failed cache write reports a stored -404 or -452 if there is one, otherwise the
            // write's own code.
            if(msg.arg1 != 0) {
                int rc = dmData.getResult();
                if(rc == -404 || rc == -452) {
                	DataManager.sendMessage(handler, messageId, rc, requestId, null);
                }
                else {
                    DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                }
                return false;
            }
                       
            StorageEntity entity = null;
            boolean ret = false;
            // With a cache, the merged list is read back through startGetCacheInfo. Without one,
            // the list in this reply goes straight to getOfflineExtractFolder.
            if(dmData.isCacheExist()){
                entity = new StorageEntity();
                ret = entity.startGetCacheInfo(DataManager.sServiceHandler, managementId,
                		listType, storageData);
            }
            else {
                ret = DataManager.getOfflineExtractFolder(msg, dmData);
            }
            if(!ret) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                    
                return false;
            }
            // getOfflineExtractFolder stores its own worker on the record, so only the cache
            // branch sets it here.
            if(entity != null) {
                dmData.setThread(entity);
            }
            return true;
        }

        /**
         * キャッシュ情報取得の応答
         * 
         * @return (boolean)   reqProsessExist       
         */ 
        private static boolean getCacheInfoMessage(Message msg, DataManagerData dmData) {

            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
                       
            if(command != DataManager.CMD_CLOUD_GET_INFO_IN_FOLDER && command != DataManager.CMD_CLOUD_GET_BACKUP_FOLDER) {
                DcmLog.error("Illeagel command:" + command );
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            // A failed cache read ends the request with the read's code. No network fallback is
            // attempted.
            if(msg.arg1 != 0) {
            	DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                return false;
            }
                       
           // The cached list goes to extraction. List type 2 sends only folders and then flushes.
           return DataManager.getOfflineExtractFolder(msg, dmData);
        }
        
        /**
         * キャッシュファイル取得の応答
         * 
         * @return (boolean)   reqProsessExist       
         */ 
        private static boolean getCacheFileMessage(Message msg, DataManagerData dmData) {
            
            // Second step of the file info flow: the cached records read by getCloudFile are sent
            // to the server through startGetInfo.
            Context context = dmData.getContext();
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
                       
            if(command != DataManager.CMD_CLOUD_GET_INFO_FILES ) {
                DcmLog.error("Illeagel command:" + command );
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            // A failed cache read ends the request with its own code.
            if(msg.arg1 != 0) {
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                return false;
            }
            
            // メッセージのチェック
            StorageData[] storageData = (StorageData[])msg.obj;
            if(storageData == null) {
                DcmLog.error("msg.obj is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                    
                return false;
            }
            // A cancel that arrived during the cache read is answered with -5 here instead of
            // starting the network step.
            if(dmData.isCancel()) {
                DataManager.sendMessage(handler, messageId, -5, requestId, null);                    
                return false;
            }
            
            // 送信
            CommunicateEntity entity = new CommunicateEntity();
            if(!entity.startGetInfo(context, DataManager.sServiceHandler,
            		managementId, storageData)) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            // The communicate worker now sits on the record, so startCancel and the stop commands
            // reach it.
            dmData.setThread(entity);
            return true;            
        }

        /**
         * キャッシュ判定履歴取得の応答
         * 
         * @return (boolean)   reqProsessExist       
         */ 
        private static boolean getCacheDiscriminationHistoryMessage(Message msg, DataManagerData dmData) {
            
            // Turns the cache history into the cache status for the network listing. The backup
            // command goes to requestGetBackUpFolder and all others to requestGetFileList.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
                       
            // An unexpected command is answered with the worker's result rather than -2.
            if(command != DataManager.CMD_CLOUD_GET_INFO_IN_FOLDER && command != DataManager.CMD_CLOUD_GET_BACKUP_FOLDER) {
                DcmLog.error("Illeagal command:" + command );
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                return false;
            }
            if(msg.arg1 != 0) {
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                return false;
            }
                       
            // The history holds one value per folder in the record's list. getCloudInfo and
            // getBackUpFolder build that list with one element, so length 1 is expected.
            int[] cacheHistory = (int[])msg.obj;
            if(cacheHistory == null) {
                DcmLog.error("msg.obj is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }           
            int length = dmData.getStorageDataList().length; 
            if(cacheHistory.length != length) {
                DcmLog.error("cacheHistory.length Illeagal. cache length=" + cacheHistory.length + " request length=" + length);
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }           
            // Only the first value is sent as cache status. -99 means no cache, and any other
            // value makes the later steps read from the cache.
            if(command == DataManager.CMD_CLOUD_GET_BACKUP_FOLDER) {
                return requestGetBackUpFolder(dmData, cacheHistory);
            }
            return requestGetFileList(dmData, cacheHistory);
        }

        /**
         * キャッシュ判定履歴削除の応答
         * 
         * @return (boolean)   reqProsessExist       
         */ 
        private static boolean deleteCacheDiscriminationHistoryMessage(Message msg, DataManagerData dmData) {

            // Follows the -25 reply: after the cache history is cleared, either the listing is
            // asked again without cache, or the list stored at -25 becomes a new cache.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
            StorageData storageData = dmData.getStorageData();
            StorageData[] dataList = dmData.getStorageDataList();
                       
            if(command != DataManager.CMD_CLOUD_GET_INFO_IN_FOLDER && command != DataManager.CMD_CLOUD_GET_BACKUP_FOLDER) {
                DcmLog.error("Illeagel command:" + command );
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            if(msg.arg1 != 0) {
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                return false;
            }
            // If the listing was made with a cache, it is repeated with -99, and the listing's -25
            // payload is not used.
            if(dmData.isCacheExist()) {
                boolean rc;
                if(command == DataManager.CMD_CLOUD_GET_BACKUP_FOLDER) {
                    rc = requestGetBackUpFolder(dmData, new int[]{-99});
                }
                else {
                    rc = requestGetFileList(dmData, new int[]{-99});
                }
                dmData.setCacheExist(false);
                return rc;
            }
                
            // キャッシュを更新
            StorageEntity entity = new StorageEntity();
            // true asks for a new cache built from the list stored at -25. Its reply goes to
            // updateCacheMessage.
            if(!entity.startUpdateCache(DataManager.sServiceHandler, managementId, true, storageData, dataList)) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler, messageId, -2, requestId, dataList);
                return false;
            }
            dmData.setThread(entity);
            return true;
        }
        
        /**
         * キャッシュ情報削除の応答
         * 
         * @return (boolean)   reqProsessExist       
         */ 
        private static boolean deleteCacheInfoMessage(Message msg, DataManagerData dmData) {

            // Ends a download after the -404 result: the parent's cache info has been dropped, and
            // a flush follows.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
                       
            if(command != DataManager.CMD_CLOUD_DOWNLOAD) {
                DcmLog.error("Illeagel command:" + command  );
                DataManager.sendMessage(handler, messageId, -2, requestId, dmData.getStorageData());
                return false;
            }
            // The download is over whatever happened next, so the wake lock is released first.
            DataManager.finalizeDownload();                    
            // A failed cache delete is reported as -2 and not with its own code.
            if(msg.arg1 != 0) {
                DataManager.sendMessage(handler, messageId, -2, requestId, dmData.getStorageData());
                return false;
            }
            // フラッシュを送信して終了
            StorageEntity entity = new StorageEntity();
            if(!entity.startFlushCacheFile(DataManager.sServiceHandler, managementId)) {
                DcmLog.error("Entity is failed.");
                DataManager.sendMessage(handler, messageId, -2, requestId, dmData.getStorageData());
                return false;
            }
            dmData.setThread(entity);
            // The caller gets -404 as soon as the flush has started. The flush reply then ends the
            // request without another answer.
            DataManager.sendMessage(handler, messageId, -404, requestId, null);
            return true;
                
        }
        
        /**
         * オフラインファイル情報更新の応答
         * 
         * @return (boolean)   reqProsessExist       
         */ 
        private static boolean updateOfflineFileMessage(Message msg, DataManagerData dmData) { 

            // Serves two flows: the end of the file info request (by command), and the end of an
            // upload whose offline or temporary file info has just been updated.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int mId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
            
            if(command != DataManager.CMD_CLOUD_UPLOAD_CREATE
                    && command != DataManager.CMD_CLOUD_UPLOAD_CHANGE
                    && command != DataManager.CMD_CLOUD_UPLOAD_RESTART_QUEUE
                    && command != DataManager.CMD_CLOUD_UPLOAD_RESTART) {
                // File info flow: the refreshed items are sent with the result stored in
                // getCloudFileMessage (0 or -13), and the cache file is then flushed.
                if(command == DataManager.CMD_CLOUD_GET_INFO_FILES) {
                    if(msg.arg1 != 0) {
                        DataManager.sendMessage(handler, messageId, msg.arg1, requestId, dmData.getStorageDataList());
                        return false;
                    }
                    // メッセージのチェック　StorageDataリスト
                    StorageData[] storageData = (StorageData[])msg.obj;
                    if(storageData == null) {
                        DcmLog.error("msg.obj is null");
                        DataManager.sendMessage(handler, messageId, -2, requestId, dmData.getStorageDataList());
                        return false;
                    }
                    // The answer is sent before the flush starts, so a flush failure sends a
                    // second answer with -2.
                    DataManager.sendMessage(handler, messageId, dmData.getResult(), requestId, storageData);
                    // フラッシュを送信して終了
                    StorageEntity entity = new StorageEntity();
                    if(!entity.startFlushCacheFile(DataManager.sServiceHandler, mId)) {
                        DcmLog.error("Entity is failed");
                        DataManager.sendMessage(handler, messageId, -2, requestId, null);
                        return false;
                    }
                    dmData.setThread(entity);
                    return true;
                }
                DcmLog.error("Illeagel command:" + command  );
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;            
            }

            // Upload flow: nextExec was stored by uploadMessage before this asynchronous step.
            boolean nextExec = dmData.isKeepManagementId();
            UploadQueueData queueData = dmData.getUploadQueueData();
            int uploadId = queueData.getMessageId();
            int uploadRequestId = queueData.getRequestId();
            StorageData storageData = dmData.getStorageData();
            // An eject parked during the update is posted again. The head is still removed below,
            // and the eject then finds the entry gone or moved.
            if(queueData.isEject()) {
                DataManager.retryUploadEject(queueData);
            }
            // Removes the head that uploadMessage left in place for this step. A write error ends
            // the run with -9.
            if(!DataManager.deleteUploadQueueTop(true)) {
                DataManager.finalizeUpload();                            
                DataManager.sendMessage(handler,
                        uploadId, -9, uploadRequestId, storageData);
                return nextExec;
            }
            // Reports the per-entry result stored in uploadMessage under the entry's own message
            // and request IDs.
            DataManager.sendMessage(handler, uploadId, dmData.getResult(), uploadRequestId, storageData);
            // Status 5 means an eject is cancelling. Otherwise the next entry is prepared without
            // clearing any stop flag.
            if(queueData.getStatus() != 5) {
                DataManager.executePreUpload(false);
            }
            return nextExec;
        }

        /**
         * ダウンロードファイル情報更新の応答
         * 
         * @return (boolean)   reqProsessExist       
         */
        private static boolean updateDownloadedFileMessage(Message msg, DataManagerData dmData) {

            // Reply of the record written for a downloaded file. It reports the file and moves on
            // through the array.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
                       
            if(command != DataManager.CMD_CLOUD_DOWNLOAD) {
                DcmLog.error("Illeagel command:" + command  );
                DataManager.sendMessage(handler, messageId, -2, requestId, dmData.getStorageData());
                return false;
            }
            // A failed record write ends the download. The remaining items are not attempted.
            if(msg.arg1 != 0) {                            
                DataManager.finalizeDownload();                    
                DataManager.sendMessage(handler,
                        messageId, msg.arg1, requestId, dmData.getStorageData());
                return false;
            }
            StorageData storageData = (StorageData)msg.obj;
            if(storageData == null) {
                DcmLog.error("msg.obj is null");
                DataManager.finalizeDownload();                    
                DataManager.sendMessage(handler, messageId, -2, requestId, dmData.getStorageData());
                return false;
            }
            // Each finished file is reported with 0. executeDownload returns false after the last
            // item, and that ends the request.
            DataManager.sendMessage(handler, messageId, 0, requestId, storageData);
            // 次のファイルをダウンロードする
            return DataManager.executeDownload(dmData);
        }

        /**
         * @return (boolean)   reqProsessExist       
         */
        private static boolean flushCacheFileMessage(Message msg, DataManagerData dmData) {

        	// Every chain that starts a flush has already sent its answers, so the flush result is
        	// not reported and false removes the record.
        	return false;            
        }

        /**
         * アップロードキャンセルの応答
         * 
         * @return (boolean)   reqProsessExist       
         */
        private static boolean cancelUploadMessage(Message msg, DataManagerData dmData) { 

            // Finishes an eject whose target was the running or suspended head. It fixes the lists
            // and status, reports the eject result, and resumes or ends the run.
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
            // This is the recDelete array that uploadEject filled. The slot at
            // getUploadCancelIndex is set here for the cancelled entry.
            boolean[] ejectList = dmData.getUploadEjectList();
            
            // uploadEject stored the cancelled entry on the eject record. It may no longer be the
            // head if the transfer finished first.
            UploadQueueData queueData = dmData.getUploadQueueData();
            UploadQueueData queueDataQueue = DataManager.getUploadQueuePeek(); 
            
            boolean updateQueueData = true;
            // 一時停止中のアップロードのキャンセル
            if(msg.what == 2001) {
                queueData.setSuspendedUpladCancel(false);
            	updateQueueData = false;
            }         
           
            // Read before clearing, because it decides whether the run moves on after the cancel.
            boolean uploadContinue = queueData.isUploadContinue();
            queueData.setUploadContinue(false);

            // Read before clearing, because it decides whether the entry must also be removed from
            // the failed list.
            boolean queueMoveFailed = queueData.isMoveFailedList();
            queueData.setMoveFailedList(false);
            queueData.setEjectManagementData(null);

            // True only while the cancelled entry is still the head of the pending queue.
            boolean topExist = ( queueData != queueDataQueue ) ? false : true;
            
            // A cancel reply for any record other than an eject restores the head (or ends the run
            // if the entry is gone) and answers -2.
            if(command != DataManager.CMD_CLOUD_UPLOAD_EJECT) {
                DcmLog.error("Illeagel command:" + command  );
                if(topExist) {
                    DataManager.setUploadQueueStatusInit(queueData, true, updateQueueData);
                }
                else {
                    DataManager.finalizeUpload();                    
                }
                DataManager.sendMessage(handler, messageId, -2, requestId, ejectList);
                return false;
            }
            // -100 counts as success from here on.
            if(msg.arg1 == -100) {
                msg.arg1 = 0;
            }
            
            // 失敗キューに移動済みの場合は失敗キューから削除する
            if(queueMoveFailed && msg.arg1 == 0) {
            	UploadQueueData[] queueDataList = new UploadQueueData[1];
            	queueDataList[0] = queueData;
                boolean[] recDelete = new boolean[1];
                boolean deleted = DataManager.deleteUploadQueueList(DataManager.sUploadFailed,
                		queueDataList, recDelete, true);
                ejectList[dmData.getUploadCancelIndex()] = recDelete[0];
                if(!deleted) {
                    DcmLog.error("delete queue error");
                    // Only the cancel of a running entry ends the run on a write error. The
                    // suspended path left the run unchanged.
                    if(msg.what == 2000) {
                        DataManager.finalizeUpload();
                    }
                    DataManager.sendMessage(handler, messageId, -9, requestId, msg.obj);
                    return false;                 
                }
            }
            
            int uiResult = msg.arg1;
            if(msg.arg1 == 0) {
                // Before the head is removed, the record of the request it belonged to is deleted,
                // unless the next entry shares that ID.
                if(topExist) {
                    if(!DataManager.isUploadQueueTopEqualNext(queueData)) {
                        DataManager.deleteDataManagerData(queueDataQueue.getManagementId());
                    }
                    ejectList[dmData.getUploadCancelIndex()] = true;
                    // The head is removed and written. The eject slot was set to true just before,
                    // even if this write fails.
                    if(!DataManager.deleteUploadQueueTop(true)) {
                        DcmLog.error("delete queue top. write error.");                    
                        if(msg.what == 2000) {
                            DataManager.finalizeUpload();
                        }
                        DataManager.sendMessage(handler, messageId, -9, requestId, ejectList);
                        return false;   
                    }
                }
            }
            else if(msg.arg1 == -5) {
                if(queueData.getStatus() == 5 && !DataManager.setUploadQueueStatus(queueData, 3, true)) {
                    DcmLog.error("Queue write error.");
                    if(msg.what == 2000) {
                        DataManager.finalizeUpload();
                    }
                    DataManager.sendMessage(handler, messageId, -9, requestId, ejectList);
                    return false;
                }
            }
            else {
                // Other codes restore the head's saved status (or end the run) and are reported as
                // they are. Only -101 continues below.
                if(msg.arg1 != -101) {
                    if(topExist) {
                        DataManager.setUploadQueueStatusInit(queueData, true, updateQueueData);
                    }
                    else {
                        DataManager.finalizeUpload();
                    }
                    DataManager.sendMessage(handler, messageId, msg.arg1, requestId, ejectList);
                    return false;
                }
                // -101 is reported as -5. A status 5 entry returns to 3 after a suspended cancel,
                // or to 2 after a running one.
                msg.arg1 = -5;
                if(queueData.getStatus() == 5
                        && !DataManager.setUploadQueueStatus(queueData, (msg.what == 2001) ? 3 : 2, true)) {
                    DcmLog.error("Queue write error.");
                    DataManager.sendMessage(handler, messageId, -9, requestId, ejectList);
                    return false;
                }
            }
            // The eject list tells the caller, per given entry, whether it was removed.
            DataManager.sendMessage(handler, messageId, msg.arg1, requestId, ejectList);
            // The run continues with the next entry if the cancelled entry had been marked to
            // continue. Otherwise a running cancel (2000) ends the run, except after -101.
            if(uploadContinue) {
                DataManager.executePreUpload(false);
            }
            else if(msg.what == 2000 && uiResult != -101) {
                DataManager.finalizeUpload();
            }
            return false;
        }

        /**
         * 検索の応答
         * 
         * @return (boolean)   reqProsessExist       
         */ 
        private static boolean searchCloudFileMessage(Message msg, DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int command = dmData.getCommand();
                       
            if(command != DataManager.CMD_CLOUD_SEARCH) {
                DcmLog.error("Illeagel command:" + command );
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            // -416 is accepted and stored like success, and it becomes the result of the final
            // answer.
            if(msg.arg1 != 0 && msg.arg1 != -416) {
                DataManager.sendMessage(handler, messageId, msg.arg1, requestId, null);
                return false;
            }
            dmData.setResult(msg.arg1);
            // メッセージのチェック
            StorageData[] storageData = (StorageData[])msg.obj;
            if(storageData == null) {
                DcmLog.error("msg.obj is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                    
                return false;
            }

            StorageEntity entity = new StorageEntity();
            // 1009 is the ServiceHandler case getOfflineFileMessage, which sends the stored result
            // with the items and ends a search without a flush.
            if(!entity.startGetOfflineFile(DataManager.sServiceHandler, managementId, storageData, 1009)) {
            	DcmLog.error("Entity is failed.");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return false;
            }
            dmData.setThread(entity);
            return true;            
        }

        private static boolean requestGetFileList(DataManagerData dmData, int[] cacheStatus) {

            // Starts the network listing with a cache status taken from cacheStatus[0]. It is used
            // for the first request and for every retry of the cached listing.
            Context context = dmData.getContext();
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int listType = dmData.getListType();
            int unit = dmData.getUnit();
            StorageData storageData = dmData.getStorageData();

            // Checked before each network step, so a cancel that lands between steps ends the
            // request with -5.
            if(dmData.isCancel()) {
                DataManager.sendMessage(handler, messageId, -5, requestId, null);                    
                return false;
            }
        
            // -99:キャッシュなし
            if(dmData.isForce()) cacheStatus[0] = -99;
            // キャッシュの状態を保持
            dmData.setCacheExist(cacheStatus[0] != -99);
            // 送信して一覧取得
            CommunicateEntity entity = new CommunicateEntity();
            // 200 is the reply code handed to the worker, and ServiceHandler case 200 is
            // getCloudInfoMessage.
            if(!entity.startGetListInfo(context, DataManager.sServiceHandler,
            		managementId, listType, storageData,
            		unit, cacheStatus[0], 200)) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                    
                return false;
            }
            dmData.setThread(entity);

            return true;
        }

        /**
         * バックアップフォルダ情報を要求する
         * 
         * @param dmData
         * @param cacheStatus
         * @return 応答待ちの処理があるか
         */
        private static boolean requestGetBackUpFolder(DataManagerData dmData, int[] cacheStatus) {

            // Backup counterpart of requestGetFileList, with the same cancel check and cache flag
            // rules.
            Context context = dmData.getContext();
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int listType = dmData.getListType();
            int unit = dmData.getUnit();
            StorageData storageData = dmData.getStorageData();

            if(dmData.isCancel()) {
                DataManager.sendMessage(handler, messageId, -5, requestId, null);                    
                return false;
            }
        
            // force turns the request into an uncached one, exactly as in requestGetFileList.
            if(dmData.isForce()) cacheStatus[0] = -99;
            // キャッシュの状態を保持
            dmData.setCacheExist(cacheStatus[0] != -99);
            // 送信して一覧取得
            CommunicateEntity entity = new CommunicateEntity();
            // 221 is the reply code handed to the worker, and ServiceHandler case 221 is
            // getBackUpFolderInfoMessage.
            if(!entity.startBackUpFolderInfo(context, DataManager.sServiceHandler,
            		managementId, listType, storageData,
            		unit, cacheStatus[0], 221)) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                    
                return false;
            }
            dmData.setThread(entity);

            return true;
        
        }

        /**
         * オンラインウイルススキャンの応答
         * @param msg
         * @param dmData
         * @return 応答待ちの処理があるか
         */
        private static boolean OnlineVirusScanMessage(Message msg, DataManagerData dmData) {
            
            Context context = dmData.getContext();
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            // Still points at the scanned item, because executeDownload does not advance the index
            // before starting a scan.
            int downloadIndex = dmData.getDownloadIndex();
            StorageData storageData = dmData.getStorageData();
            
            // executeDownload sets the record's StorageData to the current item before it starts
            // the scan.
            if(storageData == null) {
                DcmLog.error("storageData is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                    
                return false;
            }
            
            // -455, -456 はそのままダウンロードへ
            if(msg.arg1 != -455 && msg.arg1 != -456) {
                // -457, -5 and any other non-zero code are reported with the item and end the
                // download. Later items are not attempted.
                if(msg.arg1 == -457) {
                    DataManager.sendMessage(handler, messageId, -457, requestId, storageData); 
                    return false;
                }
                if(msg.arg1 != 0) {
                    if(msg.arg1 == -5) {
                        DataManager.sendMessage(handler, messageId, -5, requestId, storageData); 
                        return false;
                    }
                    DataManager.sendMessage(handler, messageId, msg.arg1, requestId, storageData); 
                    return false;
                }
                
                // After a scan, status 1 and 3 go on to the download. 2 is reported as -30, and 0
                // or any other value as -2.
                int statusCode = storageData.getScanStatusCd(1);
                if(statusCode != 1) {
                    if(statusCode == 2) {
                        DataManager.sendMessage(handler, messageId, -30, requestId, storageData);
                        return false;
                    }
                    if(statusCode == 0) {
                        DcmLog.error("ScanStatusCd SCAN_NOT_PERFORMED ");
                        DataManager.sendMessage(handler, messageId, -2, requestId, storageData);
                        return false;
                    }
                    if(statusCode != 3) {
                        DcmLog.error( "ScanStatusCd error = " + statusCode);                
                        DataManager.sendMessage(handler, messageId,
                                -2, requestId, storageData);
                        return false;
                    }
                }
            }
            
            // From here the code repeats executeDownload's last part: take the wake lock, skip
            // files with a queued change upload (-20), otherwise report -3 and start the transfer.
            DataManager.initializeDownload();                    
            
            boolean queueDataExist = DataManager.isUploadQueueExistCloud(DataManager.sUploadQueue, storageData);
            boolean failedExist = DataManager.isUploadQueueExistCloud(DataManager.sUploadFailed, storageData);
            if(queueDataExist || failedExist) {
                // アップロードキューにあるファイルはダウンロードしない
                DataManager.sendMessage(handler, messageId, -20, requestId, storageData);
                // A skipped item advances the index and continues in executeDownload with the next
                // one, which may start another scan.
                dmData.setDownloadIndex(downloadIndex + 1);
                return DataManager.executeDownload(dmData);
            }

            // Communicate実行
            DataManager.sendMessage(handler, messageId,
            		-3, requestId, storageData);
            CommunicateEntity entity = new CommunicateEntity();
            if(!entity.startDownload(context, DataManager.sServiceHandler, managementId, storageData)) {
                DcmLog.error("Entity is failed");
                DataManager.finalizeDownload();                    
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, storageData);
                return false;
            }
            dmData.setThread(entity);
            // The index moves past this item only after the transfer has started.
            // updateDownloadedFileMessage then continues from the next item.
            dmData.setDownloadIndex(downloadIndex + 1);
            return true;        
        }
    }

    /**
     * Runs each new request on the shared looper. Most branches start a worker and keep the record
     * for ServiceHandler, while the one-pass commands answer and delete their record here.
     */
    private static final class CommandHandler extends Handler {
        
        /**
         * @param looper         生成元のLooper
         */
        public CommandHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            if( msg == null ) {
                DcmLog.error("msg is null");
                return;
            }
            // The record arrives in msg.obj directly rather than by ID. retryUploadEject posts an
            // existing record again in the same way.
            DataManagerData dmData = (DataManagerData)msg.obj;
            if(dmData == null) {
                return;
            }
            
            try {            
                switch(msg.what) {
                case CMD_CANCEL:
                    cancel(dmData);    
                    // The one-pass commands delete their record right after answering, so no later
                    // reply can find them.
                    DataManager.deleteDataManagerData(dmData.getManagementId());
                    break;
                case CMD_GET_DOWNLOAD_STATUS:
                    getDownloadStatus(dmData);
                    DataManager.deleteDataManagerData(dmData.getManagementId());
                    break;
                case CMD_CLOUD_GET_INFO_IN_FOLDER:
                    // The listing commands keep their record while the first worker runs. On a
                    // failed start the called method deletes it.
                    getCloudInfo(dmData);
                    break;
                case CMD_CLOUD_GET_INFO_FILES:
                    getCloudFile(dmData);
                    break;
                case CMD_CLOUD_DOWNLOAD:
                    download(dmData);
                    break;
                case CMD_CLOUD_UPLOAD_CREATE:
                    uploadCreate(dmData);                    
                    break;
                case CMD_CLOUD_UPLOAD_CHANGE:
                    uploadChange(dmData);                    
                    break;
                case CMD_CLOUD_UPLOAD_RESTART_QUEUE:
                    uploadRestartQueue(dmData);
                    break;
                case CMD_CLOUD_UPLOAD_RESTART:
                    uploadRestart(dmData);
                    break;
                case CMD_CLOUD_UPLOAD_EJECT:
                    uploadEject(dmData);
                    break;
                case CMD_CLOUD_UPLOAD_STOP:
                	// Stop and list requests have no worker of their own to wait for, so their
                	// record is dropped at once.
                	uploadStop(dmData);
                    DataManager.deleteDataManagerData(dmData.getManagementId());
                	break;
                case CMD_CLOUD_GET_UPLOAD_LIST:
                	getUploadList(dmData);
                    DataManager.deleteDataManagerData(dmData.getManagementId());
                	break;
                case CMD_CLOUD_SEARCH:
                    searchCloudFile(dmData);
                    break;
                case CMD_CLOUD_GET_INFO_IN_FOLDER_UN_CACHE:
                    getCloudInfoUnCache(dmData);
                    break;
                case CMD_CLOUD_GET_BACKUP_FOLDER:
                    getBackUpFolder(dmData);
                    break;
                case CMD_CLOUD_UPLOAD_DOWNLOAD_STOP:
                    uploadDownloadStop(dmData);
                    DataManager.deleteDataManagerData(dmData.getManagementId());
                	break;
                default:
                    DcmLog.error("unknown command:"+msg.what);
                    DataManager.sendMessage(dmData.getHandler(), dmData.getMessageId(),
                            -2, dmData.getRequestId(), null);
                    break;
                }
            }
            catch(Throwable t) {
                // An exception is reported as -2 under the request's own message ID. Removing the
                // record is not part of this path.
                DcmLog.error("", t);
                DataManager.sendMessage(dmData.getHandler(), dmData.getMessageId(),
                        -2, dmData.getRequestId(), null);
            }
        }

        /**
         * キャンセル処理
         */
        private static void cancel(DataManagerData dmData) {
            // The value given to startCancel, normally a management ID returned by one of the
            // start methods.
            Integer cancelObject = (Integer)dmData.getCancelObject();
                        
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();

            if(cancelObject == null) {
                DcmLog.error("cancelObject is null");
                DataManager.sendMessage(handler, messageId, -1, requestId, null);
                return;
            }
            DataManagerData cancelData = DataManager.searchDataManagerData(cancelObject);
            // No record means the target has already finished, which counts as a successful
            // cancel.
            if(cancelData == null) {
                // キャンセル不要　成功
                DataManager.sendMessage(handler, messageId, 0, requestId, null);
                return;                
            }
            // Queue commands are refused with -2. Uploads are stopped with startUploadStop or
            // taken out with startUploadEject.
            int command = cancelData.getCommand();

            // アップロード処理はキャンセルできない
            if(command == DataManager.CMD_CLOUD_UPLOAD_CREATE
                    || command == DataManager.CMD_CLOUD_UPLOAD_CHANGE
                    || command == DataManager.CMD_CLOUD_UPLOAD_RESTART_QUEUE
                    || command == DataManager.CMD_CLOUD_UPLOAD_RESTART) {
                DcmLog.error("thread is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return;                
            }
            // 排出要求のキャンセル
            else if(cancelData.getCommand() == DataManager.CMD_CLOUD_UPLOAD_EJECT) {
                UploadQueueData queueData = cancelData.getUploadQueueData();
                // An eject parked on an entry has no worker yet. It is cancelled by answering both
                // requests: this one with 0, and the eject with -5 and its list. The eject record
                // is then deleted.
                if(queueData.isEject()) {
                	DataManager.sendMessage(handler, messageId, 0, requestId, null);

                	// 排出要求をキャンセルする
                	DataManagerData cancelDataEject = queueData.getEjectManagementData();
                    queueData.setEjectManagementData(null);
                    DataManager.sendMessage(cancelDataEject.getHandler(), cancelDataEject.getMessageId(),
                            -5, cancelDataEject.getRequestId(), cancelDataEject.getUploadEjectList());
                    DataManager.deleteDataManagerData(cancelDataEject.getManagementId());
                    return;
                }
            }
            // Otherwise the target's current worker is cancelled. The worker's own reply still
            // arrives, and the flag makes the next step stop with -5 or -22.
            Thread thread = cancelData.getThread();
            if(thread instanceof StorageEntity) {
            	((StorageEntity)thread).cancel();
            }
            else if(thread instanceof CommunicateEntity) {
            	((CommunicateEntity)thread).cancel();                    
            }
            else {
                // No worker is running at this moment, so there is nothing to stop. The answer is
                // 0 and the flag stays unset.
                DcmLog.warning("thread is null");
                DataManager.sendMessage(handler,
                        messageId, 0, requestId, null);                
                return;
            }
            cancelData.setCancel(true);
            DataManager.sendMessage(handler,
                    messageId, 0, requestId, null);
        }

        /**
         * ダウンロード状態取得
         */
        private static void getDownloadStatus(DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            // A download record stays registered from download() until its last step, so the
            // Boolean is true while any download is in progress.
            DataManagerData searchData = DataManager.searchDataManagerDataFromCommand(CMD_CLOUD_DOWNLOAD, null);
            DataManager.sendMessage(handler,
                    dmData.getMessageId(), 0, requestId, (searchData != null));
        }

        /**
         * クラウドのファイル一覧の取得
         */
        private static void getCloudInfo(DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            StorageData storageData = dmData.getStorageData();
            int listType = dmData.getListType();
            
            // The target is wrapped in a one-element list because the cache history works on
            // lists. getCacheDiscriminationHistoryMessage later checks its length against this
            // list.
            dmData.setStorageDataList(new StorageData[]{storageData});
            StorageData[] storageDataList = dmData.getStorageDataList();
            // A null folder or a list type other than 1 or 2 is answered with -2, and the record
            // is deleted.
            if(storageData == null
            		|| (listType != 1
            		&& listType != 2)) {
                DcmLog.error("storageData is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                
                DataManager.deleteDataManagerData(managementId);
                return;                
            }            
            // キャッシュ判定履歴取得
            StorageEntity entity = new StorageEntity();
            // First step of the cached listing. The history it returns decides the cache status
            // sent to the server.
            if(!entity.startGetCacheDiscriminationHistory(DataManager.sServiceHandler, managementId, storageDataList)) {
                DcmLog.error("Entity is failed");                
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                
                DataManager.deleteDataManagerData(managementId);
                return;                
            }
            dmData.setThread(entity);
        }
        
        /**
         * バックアップフォルダ情報の取得
         */
        private static void getBackUpFolder(DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            StorageData storageData = dmData.getStorageData();
            int listType = dmData.getListType();
            
            // Same one-element list as getCloudInfo, so the history length check also holds for
            // backup listings.
            dmData.setStorageDataList(new StorageData[]{storageData});
            StorageData[] storageDataList = dmData.getStorageDataList();
            if(storageData == null
            		|| (listType != 1
            		&& listType != 2)) {
                DcmLog.error("storageData is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                
                DataManager.deleteDataManagerData(managementId);
                return;                
            }            
            // キャッシュ判定履歴取得
            StorageEntity entity = new StorageEntity();
            // The backup listing starts with the same cache history step. The backup endpoint is
            // chosen only after the history reply.
            if(!entity.startGetCacheDiscriminationHistory(DataManager.sServiceHandler, managementId, storageDataList)) {
                DcmLog.error("Entity is failed");                
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                
                DataManager.deleteDataManagerData(managementId);
                return;                
            }
            dmData.setThread(entity);
        }
        
        /**
         * キャッシュを使わない一覧取得
         */
        private static void getCloudInfoUnCache(DataManagerData dmData) {

            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            StorageData storageData = dmData.getStorageData();
            int listType = dmData.getListType();

            // Same argument checks as the cached listing, but no cache history is read.
            if(storageData == null
            		|| (listType != 1
            		&& listType != 2)) {
                DcmLog.error("storageData is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                
                DataManager.deleteDataManagerData(managementId);
                return;                
            }            
    
            // requestGetFileListUnCache reports a cancel or a start failure itself, so a false
            // return here sends a second answer with -2.
            if(!requestGetFileListUnCache(dmData)) {
                DcmLog.error("Entity is failed");                
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                
                DataManager.deleteDataManagerData(managementId);
                return;          
            }
    	}
    
        /**
         * Starts the uncached network listing. It is called only from getCloudInfoUnCache.
         */
        private static boolean requestGetFileListUnCache(DataManagerData dmData) {

            Context context = dmData.getContext();
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int listType = dmData.getListType();
            int unit = dmData.getUnit();
            StorageData storageData = dmData.getStorageData();

            if(dmData.isCancel()) {
                DataManager.sendMessage(handler, messageId, -5, requestId, null);                    
                return false;
            }
        
            // キャッシュの状態を保持
            dmData.setCacheExist(false);
            
            // 送信して一覧取得
            CommunicateEntity entity = new CommunicateEntity();
            // -99 is the no-cache status, and 2002 is the ServiceHandler case
            // getCloudInfoMessageUnCache.
            if(!entity.startGetListInfo(context, DataManager.sServiceHandler,
            		managementId, listType, storageData,
                    unit, -99, 2002)) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);                    
                return false;
            }
            dmData.setThread(entity);

            return true;
        }
        
        /**
         * クラウドのファイル取得
         */
        private static void getCloudFile(DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            StorageData[] storageData = dmData.getStorageDataList();

            // An empty or null list is answered with -1, not -2, because it is an argument error.
            if(storageData == null || storageData.length == 0) {
                DcmLog.error("param error");                
                DataManager.sendMessage(handler, messageId, -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;                
            }
            // When StorageData.isOtherOwnerApCode reports the first item's code, the request is
            // refused with -1 before any cache access.
            if(StorageData.isOtherOwnerApCode(storageData[0]
            		.getOwnerApCode(1))) {
            	DataManager.sendMessage(dmData.getHandler(), messageId,
                        -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;                
            }
            
            StorageEntity entity = new StorageEntity();
            // The cached records of these files are read first. getCacheFileMessage then sends
            // them to the server.
            if(!entity.startGetCacheFile(DataManager.sServiceHandler, managementId, storageData)) {
                DcmLog.error("Entity is failed");
                DataManager.sendMessage(handler,
                        messageId, -2, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }
            dmData.setThread(entity);
        }

        /**
         * ダウンロード開始
         */ 
        private static void download(DataManagerData dmData) {
            
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            int downloadType = dmData.getDownloadType();
            StorageData[] storageData = dmData.getStorageDataList();

            // 開始位置
            dmData.setDownloadIndex(0);

            // パラメータチェック
            if(storageData == null
            		|| storageData.length == 0
            		|| (downloadType != 1
            		&& downloadType != 4 )) {
                DcmLog.error("param error");
                DataManager.sendMessage(dmData.getHandler(), messageId,
                        -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }
        
            if(StorageData.isOtherOwnerApCode(storageData[0]
            		.getOwnerApCode(1))) {
                DataManager.sendMessage(dmData.getHandler(), messageId,
                        -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }           
            
            // ダウンロード実行中のチェック
            DataManagerData searchData = DataManager.searchDataManagerDataFromCommand(CMD_CLOUD_DOWNLOAD, dmData);
            if(searchData != null) {
                DcmLog.warning("Download dmData already exist.");
                if(searchData.isCancel()) {
                    DataManager.sendMessage(dmData.getHandler(), messageId,
                            -409, requestId, null);
                    DataManager.deleteDataManagerData(managementId);
                    return;
                }
                DataManager.sendMessage(dmData.getHandler(), messageId,
                        -37, requestId, null);
                
                DataManager.deleteDataManagerData(managementId);
                return;
            }
            // executeDownload returns false when nothing is left running (no item started, or a
            // stop or error). The record is then removed. true keeps it for the worker reply.
            if(!DataManager.executeDownload(dmData)) {
            	DataManager.deleteDataManagerData(managementId);
            }
        }

        /**
         * アップロードキューへの追加（作成）
         */
        private static void uploadCreate(DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            StorageData[] uploadData = dmData.getStorageDataList();
            StorageData originalPathData = dmData.getStorageData();

            if(uploadData == null
            		|| uploadData.length == 0 
            		|| originalPathData == null) {
                DcmLog.error("param error");
                DataManager.sendMessage(handler, messageId,
                        -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;                
            }            
            
            // The destination's owner code is checked here, not the source items' codes.
            if(StorageData.isOtherOwnerApCode(originalPathData
            		.getOwnerApCode(1))) {
                DataManager.sendMessage(dmData.getHandler(), messageId,
                        -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }

            // Cleared so that readUploadList binds every still-unowned pending entry to this
            // request, which then drives the whole queue run.
            DataManager.sChangeUploadId = false;
            // rc is the number of entries bound to this request (the pending count on a first
            // load). A negative rc is a read error.
            int rc = DataManager.readUploadList(dmData, true);
            if(rc < 0) {
                DcmLog.error("Queue read error");
                DataManager.sendMessage(handler, messageId, rc, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }
            // Type 1 builds create entries. A failure is answered with -9, and setUploadQueue has
            // already restored the lists.
            if(!DataManager.setUploadQueue(dmData, 1, messageId)) {
                DcmLog.error("Queue write error");
                DataManager.sendMessage(handler, messageId, -9, requestId, null);
                // The record is kept when entries were adopted (rc > 0), because those entries
                // still refer to this ID.
                if( rc == 0 ) DataManager.deleteDataManagerData(managementId);
                return;
            }
            
            // 接続指定の場合は実行
            if(dmData.isConnect()) {
                DataManager.executePreUpload(true);
            }
        }

        /**
         * アップロードキューへの追加（変更）
         */
        private static void uploadChange(DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            StorageData[] uploadData = dmData.getStorageDataList();

            if(uploadData == null
            		|| uploadData.length == 0) {
                DcmLog.error("param error");
                DataManager.sendMessage(handler, messageId,
                        -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;                
            }            

            // Change uploads check the owner code of the first item, which carries the cloud file
            // being replaced.
            if(StorageData.isOtherOwnerApCode(uploadData[0]
            		.getOwnerApCode(1))) {
                DataManager.sendMessage(dmData.getHandler(), messageId,
                        -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }
            
            // Same adoption rule as uploadCreate: the next read binds all unowned pending entries
            // to this request.
            DataManager.sChangeUploadId = false;
            int rc = DataManager.readUploadList(dmData, true);
            if(rc < 0) {
                DcmLog.error("Queue read error");
                DataManager.sendMessage(handler, messageId, rc, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }
            // Type 2 builds change entries that carry the cloud path, FID and revision of each
            // item.
            if(!DataManager.setUploadQueue(dmData, 2, messageId)) {
                DcmLog.error("Queue write error");
                DataManager.sendMessage(handler, messageId, -9, requestId, null);
                if( rc == 0 ) DataManager.deleteDataManagerData(managementId);
                return;
            }
            
            // 接続指定の場合は実行
            if(dmData.isConnect()) {
                DataManager.executePreUpload(true);
            }
        }
        
        /**
         * アップロードキュー再登録
         */
        private static void uploadRestartQueue(DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();
            UploadQueueData[] queueList = dmData.getUploadQueueDataList();

            if(queueList == null
            		|| queueList.length == 0) {
                DcmLog.error("param error");
                DataManager.sendMessage(handler, messageId, -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;                
            }            
            
            DataManager.sChangeUploadId = false;
            int rc =DataManager.readUploadList(dmData, true);
            if(rc < 0) {
                DcmLog.error("Queue read error");
                DataManager.sendMessage(handler, messageId, rc, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }
            // 失敗キューから削除する
            boolean[] recDelete = new boolean[queueList.length];
            DataManager.deleteUploadQueueList(DataManager.sUploadFailed, queueList, recDelete, false);
                        
            // Becomes true once an entry has been queued under this request. The record must then
            // stay registered.
            boolean execConnect = false;
            UploadQueueData queueData;
            for(int i = 0; i < queueList.length; i++) {
                queueData = queueList[i];
                // A null entry stops the loop and answers -1. Entries queued before it stay in
                // memory, and this path does not write them.
                if(queueData == null) {
                    DcmLog.error("queueData is null. index=" + i);
                    DataManager.sendMessage(handler, messageId, -1, requestId, null);
                    // The record is deleted only if no entry refers to it: nothing was queued here
                    // and nothing was adopted by readUploadList.
                    if( !execConnect && rc == 0 ) DataManager.deleteDataManagerData(managementId);
                    return;
                }
                // Entries not found in the failed list are skipped. Their slot in recDelete stays
                // false in the answer.
                if(!recDelete[i]) continue;
                // An entry already waiting in the queue is not added twice. The comparison is by
                // path and destination for create entries, and by FID for change entries.
                if(DataManager.isUploadQueueExist(DataManager.sUploadQueue, queueData)) {
                    continue;
                }
                // キューに無いエントリーのみ登録
                queueData.setManagementId(managementId);
                queueData.setStatus(1);
                queueData.setReason(0);
                queueData.setUploadContinue(false);
                queueData.setMoveFailedList(false);
                queueData.setSuspendedUpladCancel(false);
                queueData.setEjectManagementData(null);
                DataManager.sUploadQueue.add(queueData);
                execConnect = true;
            }
            if(!DataManager.writeUploadList()) {
                DcmLog.error("Queue write error");
                DataManager.sendMessage(handler, messageId, -9, requestId, null);
                if( !execConnect && rc == 0 ) DataManager.deleteDataManagerData(managementId);
                return;
            }
            // recDelete tells the caller which entries went back into the queue.
            DataManager.sendMessage(handler, messageId, 0, requestId, recDelete);
            // The run starts only when something was queued. Otherwise the record goes away unless
            // adopted entries still refer to it.
            if(execConnect) {
                DataManager.executePreUpload(true);
            }
            else if(rc == 0) DataManager.deleteDataManagerData(managementId);
        }
        
        /**
         * アップロード再開
         */
        private static void uploadRestart(DataManagerData dmData) {
                            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();

            // Clearing the flag lets this request adopt every unowned pending entry before it
            // starts the head.
            DataManager.sChangeUploadId = false;
            int rc= DataManager.readUploadList(dmData, true);
            if(rc < 0) {
                DcmLog.error("Queue read error");
                DataManager.sendMessage(handler, messageId, rc, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }
            // With nothing adopted, the record is removed at once. The head then runs under
            // whatever request already owns it.
            if(rc == 0) DataManager.deleteDataManagerData(managementId);
            UploadQueueData queueData = DataManager.getUploadQueuePeek();
            // An empty queue answers 0, because there is nothing to restart.
            if(queueData == null) {
                DataManager.sendMessage(handler, messageId, 0, requestId, null);
                return;
            }
            // executePreUpload reports its own write and start failures. Only other codes, such as
            // -38 when a run is already active, are answered here.
            rc = DataManager.executePreUpload(true);
            if(rc != 0 
                    && rc != -2) {
                DataManager.sendMessage(handler, messageId, rc, requestId, null);
            }
        }
        
        /**
         * アップロードキュー排出処理
         */
        private static void uploadEject(DataManagerData dmData) {
                            
            // Removes entries from both lists. A running or suspended head among them is cancelled
            // through a worker, and the final answer then comes from cancelUploadMessage.
            Context context = dmData.getContext();
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();            
            UploadQueueData[] queueDataList = dmData.getUploadQueueDataList();
            UploadQueueData queueData;
            DataManagerData dmDataQueue;
            Thread thread = null;

            if(queueDataList == null
            		|| queueDataList.length == 0) {
                DcmLog.error("queueDataList is null");
                DataManager.sendMessage(handler, messageId, -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }            
            // リクエストデータの正当性確認
            for(int i = 0; i < queueDataList.length; i++) {
                queueData = queueDataList[i];
                if(queueData == null) {
                    DcmLog.error("queueDataList is null. index=" + i);
                    DataManager.sendMessage(handler, messageId, -1, requestId, null);
                    DataManager.deleteDataManagerData(managementId);
                    return;
                }                
            }
            
            // recDelete collects removals from the pending queue and recDeleteFailed those from
            // the failed list. They are merged below, so the caller sees true for an entry removed
            // from either.
            boolean[] recDelete = new boolean[queueDataList.length];
            boolean[] recDeleteFailed = new boolean[queueDataList.length];
            queueData = DataManager.getUploadQueuePeek();
            dmDataQueue = null;
            int targetIndex = -1;
            // The head needs its own handling only while it runs (status 2 or 5) or is suspended
            // (3), and only if it is among the entries to eject.
            if(queueData != null 
                    && (DataManager.isUploadExecute(queueData) || queueData.getStatus() == 3)) {
                targetIndex = DataManager.uploadQueueExistCheck(queueDataList, queueData);
                if( targetIndex >= 0 ) {
                	dmData.setUploadCancelIndex(targetIndex);
                	dmData.setUploadEjectList(recDelete);
                	// For a running head, the record that drives it must exist, because its worker
                	// decides how to cancel.
                	if( DataManager.isUploadExecute(queueData)) {
                    	dmDataQueue = DataManager.searchDataManagerData(queueData.getManagementId());
                        if(dmDataQueue == null) {
                            DcmLog.error("dmDataQueue is null");
                            DataManager.sendMessage(handler, messageId, -2, requestId, recDelete);
                            DataManager.deleteDataManagerData(managementId);
                            return;
                        }
                        thread = dmDataQueue.getThread();                    
                        // The head is still in its file info step. The eject is parked on the
                        // entry and posted again by getDeviceFileMessage or
                        // updateOfflineFileMessage once that step replies.
                        if( thread instanceof StorageEntity) {
                        	// ファイル情報取得後に排出を再実行する
                        	queueData.setEjectManagementData(dmData);
                        	dmData.setUploadQueueData(dmDataQueue.getUploadQueueData());
                        	return;
                        }
                	}
                	// 実行中のキューは別途キャンセルする
                	queueDataList[targetIndex] = null;
                }
            }
 
            // アップロード失敗リストの削除
            if( !DataManager.deleteUploadQueueList(DataManager.sUploadFailed,
            		queueDataList, recDeleteFailed, true)) {
                DcmLog.error("delete queue error");
                DataManager.sendMessage(handler, messageId, -9, requestId, recDeleteFailed);
                DataManager.deleteDataManagerData(managementId);
                return;
            }
            // アップロードリストの削除
            boolean writeQueue = DataManager.deleteUploadQueueList(DataManager.sUploadQueue,
            		queueDataList, recDelete, true);
            // Example: entry 0 removed from the failed list and entry 1 from the queue give the
            // answer [true, true].
            for(int i = 0; i < recDelete.length; i++) {
                if(recDeleteFailed[i]) {
                    recDelete[i] = true;
                }
            }
            if( !writeQueue ) {
                DcmLog.error("Queue write error");
                DataManager.sendMessage(handler, messageId, -9, requestId, recDelete);
                DataManager.deleteDataManagerData(managementId);
                return;
            }

            if(targetIndex >= 0) {
                // Running head: a cancel worker is started against the running CommunicateEntity,
                // and status 5 marks the entry as being cancelled. The result arrives in
                // cancelUploadMessage.
                if(queueData.getStatus() == 2) { // 実行中の場合
                    if( !( thread instanceof CommunicateEntity)) {
                        DcmLog.error("thread not CommunicateEntity");
                        DataManager.sendMessage(handler, messageId, -2, requestId, recDelete);
                        DataManager.deleteDataManagerData(managementId);
                        return;				    			                
    			    }
                    dmData.setUploadQueueData(dmDataQueue.getUploadQueueData());

                    CommunicateEntity entity = new CommunicateEntity();
                    if(! entity.startCancelUpload(context, DataManager.sServiceHandler, 
                    		managementId, (CommunicateEntity)thread)) {
                        DcmLog.error("Entity is failed");                    		    		
                        DataManager.sendMessage(handler, messageId, -2, requestId, recDelete);
                        DataManager.deleteDataManagerData(managementId);
                        return;    			    		
                    }
                    // The record keeps the transfer worker, not the cancel worker, so a
                    // startCancel on this eject reaches the transfer.
                    dmData.setThread(thread);
                    DataManager.setUploadQueueStatus(queueData, 5, true);
    			    return;
                }
                else if(queueData.getStatus() == 3) { // 一時停止の場合
                    StorageData storageData = queueData.getSourceStorageData();
                    StorageData cloudPath = queueData.getDestinationStorageData();

        			CommunicateEntity entity = new CommunicateEntity();
                    if(! entity.startCancelSuspendedUpload(context,
                    		DataManager.sServiceHandler, managementId,
                    		storageData, cloudPath, queueData.getType())) {
                        DcmLog.error("Entity is failed");                    		    		
                        DataManager.sendMessage(handler, messageId, -2, requestId, recDelete);
                        DataManager.deleteDataManagerData(managementId);
                        return;                    		    		
                    }
                    dmData.setThread(entity);
                    DataManager.setUploadQueueStatus(queueData, 5, true);
                    queueData.setSuspendedUpladCancel(true);
                    // A later failure then restores the entry to suspended (3) and not to a status
                    // saved earlier.
                    DataManager.sUploadStatusInit = 3;
                    dmData.setUploadQueueData(queueData);
                    return;
                }
            }
            // Nothing involved a running head, so the eject is finished here with the merged list.
            DataManager.sendMessage(handler, messageId, 0, requestId, recDelete);
            DataManager.deleteDataManagerData(managementId);
        }

        /**
         * アップロード停止
         */
        private static void uploadStop(DataManagerData dmData) {
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();

            UploadQueueData queueData = DataManager.getUploadQueuePeek();
            if(queueData == null) {
                DataManager.sendMessage(handler, messageId, 0, requestId, null);
                return;
            }
            // Only a head with status 2 has a worker to stop. Any other state already counts as
            // stopped and answers 0.
            if(queueData.getStatus() != 2) {
                DataManager.sendMessage(handler, messageId, 0, requestId, null);
                return;
            }
            
            // 処理中オブジェクトの中止
            DataManagerData dmDataQueue = DataManager.searchDataManagerData(queueData.getManagementId());
            // A running head whose owning record is missing cannot be stopped and is answered with
            // -2.
            if(dmDataQueue == null) {
                DcmLog.error("dmDataQueue is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return;
            }
            Thread thread = dmDataQueue.getThread();                    
            if(thread instanceof StorageEntity) {
                ((StorageEntity)thread).cancel();
            }
            else {
                if(!(thread instanceof CommunicateEntity)) {
                    DcmLog.error("thread is null or Illeagal Class"); 
                    DataManager.sendMessage(handler, messageId, -2, requestId, null);
                    return;                
                }
                ((CommunicateEntity)thread).cancel();                    
            }
            // The flag stops the next upload step: executeUpload answers -22, and
            // isUploadQueueTopEqualNext copies the flag to the record of the next request.
            dmDataQueue.setCancel(true);
            DataManager.sendMessage(handler, messageId, 0, requestId, null);
        }
        
        /**
         * アップロードまたはダウンロード処理を停止する。
         */
        private static void uploadDownloadStop(DataManagerData dmData) {
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();

            // Unlike uploadStop, a missing record or worker is only logged, and the answer is
            // always 0.
            UploadQueueData queueData = DataManager.getUploadQueuePeek();
            if(queueData != null) {
                if(queueData.getStatus() == 2) { // アップロード停止
                    DataManagerData dmDataQueue = DataManager.searchDataManagerData(queueData.getManagementId());
                    if(dmDataQueue != null) {
                        Thread thread = dmDataQueue.getThread();                    
                        if(thread instanceof StorageEntity) {
                            ((StorageEntity)thread).cancel();
                            dmDataQueue.setCancel(true);
                        }
                        else if(thread instanceof CommunicateEntity) {
                            ((CommunicateEntity)thread).cancel();
                            dmDataQueue.setCancel(true);
                        }
                        else {
                            DcmLog.error("upload thread is null or Illeagal Class"); 
                        }
                    }
                }
            }
            // Finds any download record. Its worker is cancelled and its flag set, so its next
            // step ends with -5.
            DataManagerData dmDataDownload = DataManager.searchDataManagerDataFromCommand(CMD_CLOUD_DOWNLOAD, null);
            if(dmDataDownload != null) {
                // ダウンロード停止
                Thread thread2 = dmDataDownload.getThread();                    
                if(thread2 instanceof StorageEntity) {
                    ((StorageEntity)thread2).cancel();
                    dmDataDownload.setCancel(true);
                }
                else if(thread2 instanceof CommunicateEntity) {
                    ((CommunicateEntity)thread2).cancel();
                    dmDataDownload.setCancel(true);
                }
                else {
                    DcmLog.error("download thread is null or Illeagal Class"); 
                }
            }
            DataManager.sendMessage(handler, messageId, 0, requestId, null);
        }        
        
        
        private static void getUploadList(DataManagerData dmData) {
            
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int messageId = dmData.getMessageId();
            int uploadType = dmData.getUploadListType();
            UploadQueueData[] dataList = null;
                      
            // パラメータチェック
            if(uploadType != 1
            		&& uploadType != 2  
            		&& uploadType != 3) {
            	DcmLog.error("param error. Illeagel uploadType=" + uploadType);
                DataManager.sendMessage(handler, messageId, -1, requestId, null);
                return;
            }
            
            // change=false loads the stored list on first use without binding entries to this
            // request. Later calls change nothing and return 0.
            int rc = DataManager.readUploadList(dmData, false);
            if(rc < 0) {
                DcmLog.error("Queue read error");
                DataManager.sendMessage(handler, messageId, rc, requestId, null);
                return;
            }
            
            // A snapshot array. The entries in it are the same objects the queues hold.
            dataList = DataManager.getUploadQueue(uploadType);
            if(dataList == null) {
                DcmLog.error("queueDataList is null");
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                return;
            }
            DataManager.sendMessage(handler, messageId, 0, requestId, dataList);
        }
        
        
        /**
         * クラウドファイル検索
         */
        private static void searchCloudFile(DataManagerData dmData) {
            
            Context context = dmData.getContext();
            Handler handler = dmData.getHandler();
            int requestId = dmData.getRequestId();
            int managementId = dmData.getManagementId();
            int messageId = dmData.getMessageId();

            // An owner code reported by isOtherOwnerApCode is refused with -1 before the search
            // starts.
            if(StorageData.isOtherOwnerApCode(dmData.getStorageData()
            		.getOwnerApCode(1))) {
                DataManager.sendMessage(dmData.getHandler(), messageId,
                        -1, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;
            }
            
            CommunicateEntity entity = new CommunicateEntity();
            // The search reply comes to ServiceHandler case 211, searchCloudFileMessage, with this
            // management ID.
            if(!entity.startSearch(context, DataManager.sServiceHandler, managementId,
                    dmData.getKeyWord(), dmData.getStorageData())) {
                DcmLog.error("Entity is failed");                
                DataManager.sendMessage(handler, messageId, -2, requestId, null);
                DataManager.deleteDataManagerData(managementId);
                return;                
            }
            dmData.setThread(entity);
        }

    }

    /**
     * @param managementId         削除対象のManagementId
     */
    private static synchronized void deleteDataManagerData(int managementId) {
        
        // Removes the first record with the ID. A missing ID only logs a warning.
        int index = 0;
        boolean sf = false;
        for(index = 0; index < sRequestList.size(); index++) {
            if(managementId == sRequestList.get(index).getManagementId()) {
                    sRequestList.remove(index);
                    sf = true;
                    break;
                }
        }
        if(!sf) {
            DcmLog.warning("dmData not exist. managementId=:" + managementId);            
            return;
        }
        // When the last record leaves, the looper is quit and cleared, which ends the
        // HandlerThread. initialize starts a new one for the next request.
        if(sRequestList.size() == 0) {
            sLooper.quit();
            sLooper = null;
        }
    }
    
    /**
     * @param queueDataOrg         コピー元のキュー
     * @param queueDataNew         コピー先のキュー
     */
    private static void copyQueue(LinkedList<UploadQueueData> queueDataOrg,
    		LinkedList<UploadQueueData> queueDataNew) {
        // Shallow copy: the same UploadQueueData objects are shared. A rollback restores which
        // entries are in a list and their order, but not changes made to the entries' fields.
        queueDataNew.clear();
        for(int i = 0; i < queueDataOrg.size(); i++) {
            queueDataNew.add(queueDataOrg.get(i));
        }
    }

    /**
     * アップロードキューへ登録する
     * @param mData                    処理情報
     * @param type                     1:作成、2:変更
     * @param messageId                応答のメッセージID
     * @return                         true:成功
     */
    private static boolean setUploadQueue(DataManagerData mData, int type, int messageId) {
        
        StorageData[] uploadData = mData.getStorageDataList();
        StorageData originalPathData = mData.getStorageData();
        int rId = mData.getRequestId(); 
        int mId = mData.getManagementId();
        
        // Only create entries carry a destination. Change entries name the cloud file to replace
        // by path, FID and revision.
        String cloudFolderPath = null;
        boolean cloudFolderFlag = false;
        if(type == 1) {
            cloudFolderPath = originalPathData.getPath(1);
            cloudFolderFlag = originalPathData.isFolder(1);
        }
        boolean toEjectQueue = false;

        LinkedList<UploadQueueData> queueDataOrg = new LinkedList<UploadQueueData>();
        LinkedList<UploadQueueData> queueFailedOrg = new LinkedList<UploadQueueData>();
        
        // 書き込み失敗時に戻すため退避する
        copyQueue(DataManager.sUploadQueue, queueDataOrg);
        copyQueue(DataManager.sUploadFailed, queueFailedOrg);

        for(int index = 0; index < uploadData.length; index++) {
            // One entry per item, all sharing the request, management and message IDs. Each starts
            // in waiting status 1 with reason 0.
            UploadQueueData queueData = new UploadQueueData();
            queueData.setSourceName(uploadData[index].getFileName(4));
            queueData.setSourceSize(uploadData[index].getFileSize(4));
            queueData.setSourcePath(uploadData[index].getPath(4));
            queueData.setRequestId(rId);
            queueData.setManagementId(mId);
            queueData.setMessageId(messageId);
            queueData.setStatus(1);
            queueData.setReason(0);
            queueData.setType(type);
        	queueData.setSourceFolder(uploadData[index].isFolder(4));
        	queueData.setSourceStorageData(uploadData[index]);                		
        	queueData.setUploadContinue(false);
        	queueData.setMoveFailedList(false);
        	queueData.setSuspendedUpladCancel(false);
        	queueData.setEjectManagementData(null);
            queueData.setNeedSendHistory(uploadData[index].getNeedSendHistory(4));
            if(type == 1) {
            	queueData.setDestinationPath(cloudFolderPath);
            	queueData.setDestinationFolder(cloudFolderFlag);
            	queueData.setDestinationStorageData(originalPathData);                	
            }
            else {
            	queueData.setSourceCloudPath(uploadData[index].getPath(1));
            	queueData.setSourceFid(uploadData[index].getFid(1));
                queueData.setSourceRevision(uploadData[index].getRevision(1));                		
            }
            // キューに登録済みのエントリーは追加しない
            if( isUploadQueueExist(DataManager.sUploadQueue, queueData)) {
            	toEjectQueue = true;
            	continue;
            }
            
            // 失敗キューにある場合は、失敗キューから削除
            deleteUploadQueueOne(DataManager.sUploadFailed, queueData);
            sUploadQueue.offer(queueData);
        }
        // One write persists the pending queue and the failed list together.
        boolean writeOk = writeUploadList();
		
        // On a write failure both lists go back to their snapshots, so memory matches what was
        // last written.
        if( !writeOk ) {
            copyQueue(queueDataOrg, DataManager.sUploadQueue);
            copyQueue(queueFailedOrg, DataManager.sUploadFailed);        		
        }
        
        // If some items were skipped and no entry carries this ID, the caller gets -36. Example:
        // queuing only files that are already waiting. true is returned whenever an item was
        // skipped.
        if( toEjectQueue ) {
            if( !DataManager.isManagementIdExist(DataManager.sUploadQueue, mId) ) {
            	DataManager.sendMessage(mData.getHandler(), messageId, -36, rId, null);
        	}
        	return true;
        }
        return writeOk;
        
    }

    /**
     * アップロードキューの先頭を削除する。
     */
    private static boolean deleteUploadQueueTop(boolean write) {
        // An empty queue counts as success and writes nothing.
        if( DataManager.sUploadQueue.size() == 0 ) return true;
        DataManager.sUploadQueue.remove(0);
        if( write && !writeUploadList()) {
        	return false;
        }
        return true;
    }

    /**
     * 指定されたアップロードキューを削除する。
     */
    private static boolean deleteUploadQueueList(LinkedList<UploadQueueData> queueData,
    		UploadQueueData[] queueDataList, boolean[] recDelete, boolean write) {
        int index;

        // recDelete is cleared first, so each slot is true only if its entry was found. Null
        // slots, such as the head nulled by uploadEject, are skipped.
        for(index = 0; index < recDelete.length; index++) 
        	recDelete[index] = false;
        // An empty list returns before writing, with all slots false.
        if( queueData.size() <= 0 ) return true;
        for(index = 0; index < queueDataList.length; index++){
            if( queueDataList[index] == null) continue;
            if( deleteUploadQueueOne(queueData, queueDataList[index])) {
            	recDelete[index] = true;
            }
        }
        if( write && !writeUploadList()) {
        	return false;
        }
        return true;
    }
    
    /**
     * 一致するエントリーを1件削除する
     * @return                     削除した場合true
     */
    private static boolean deleteUploadQueueOne(LinkedList<UploadQueueData> queueData,
    		UploadQueueData queueDataOne) {
    	boolean deleteFlag = false;
    	if( queueData.size() <= 0 ) return deleteFlag;
        // Removes only the first matching entry. The list is searched from the head.
        for(int i = 0; i < queueData.size(); i++) {
            if( !isUploadQueueExist(queueData.get(i), queueDataOne)) {
        		continue;
        	}
            UploadQueueData delData = queueData.remove(i);
            // Removing a pending entry (status other than 4) deletes its request record once no
            // other entry in this list has that ID. Example: two entries with ID 7, the first
            // removal keeps record 7 and the second deletes it.
            if( delData != null && delData.getStatus() != 4 ) {
				int managementId = delData.getManagementId();
				boolean remainBackgroundProcess = false;
                for( UploadQueueData dataOne : queueData ) {
            		if( dataOne.getManagementId() == managementId ) {
            			remainBackgroundProcess = true;
            			break;
            		}
                }
                if( !remainBackgroundProcess ) {
            	    DataManager.deleteDataManagerData(delData.getManagementId());
                }
            }
        	deleteFlag = true;
        	break;
        }
        return deleteFlag;
    }

    /**
     * クラウドのファイルがキューにあるか判断する
     */
    private static boolean isUploadQueueExistCloud(LinkedList<UploadQueueData> queueData,
    		StorageData cloudStorage) {
    	// Only change entries (type 2) are compared, by FID. executeDownload uses this to skip a
    	// file that has a replacement upload waiting.
    	String existFid = cloudStorage.getFid(1);
    	if( existFid == null) {
            DcmLog.error( "cloudFid is null");
            return false;    		
    	}
    	for(int i = 0; i < queueData.size(); i++) {
            UploadQueueData data = queueData.get(i);
            if( data.getType() != 2 ) continue;
            String fid = data.getSourceFid();
            if(  existFid.equals(fid) ) {
        		return true;
            }
        }
    	return false;
    }

    /**
     * 同じManagementIDがあるか確認する
     */
    private static boolean isManagementIdExist(LinkedList<UploadQueueData> queueData, int managementId) {
    	boolean exist = false;
        for(int i = 0; i < queueData.size(); i++) {
            UploadQueueData data = queueData.get(i);
            if( data.getManagementId() != managementId ) continue;
            exist = true;
            break;
        }
        return exist;
    }
    
    /**
     * 一致するエントリーがキューにあるか調べる
     */
    private static boolean isUploadQueueExist(LinkedList<UploadQueueData> queueData, 
    		UploadQueueData queueDataOne) {
        boolean isExist = false;

        // Stops at the first entry that matches under the pair comparison below.
        for(int index = 0; index < queueData.size(); index++){
            isExist = isUploadQueueExist(queueData.get(index), queueDataOne);
            if( isExist ) break;
        }
        
        return isExist;
    }

    /**
     * 2つのエントリーが一致するか調べる。
     * 作成はアップロード元パスとアップロード先パス、変更はFIDで比較する
     */
    private static boolean isUploadQueueExist(UploadQueueData queueDataOrg, 
    		UploadQueueData queueDataOne) {
        int type = queueDataOrg.getType();
        String orgSourcePath = queueDataOrg.getSourcePath();
        String orgDestPath = queueDataOrg.getDestinationPath();
        String orgSourceFid = queueDataOrg.getSourceFid();
    
        // The types must match. Create entries match on source and destination path, change
        // entries on source FID. Example: two create entries for the same file and folder match
        // even when different requests queued them.
        if(type == 1) {
    		if( type == queueDataOne.getType()
    	    	&& orgSourcePath.equals(queueDataOne.getSourcePath()) 
    	   		&& orgDestPath.equals(queueDataOne.getDestinationPath())) {
    			return true;
    		}
    	}
    	else {
    		if( type == queueDataOne.getType()
    			&& orgSourceFid.equals(queueDataOne.getSourceFid()) ) {
    			return true;
    		}
    	}
        return false;
    }
 

    /**
     * 配列中の一致するエントリーの位置を返す
     * @return                     位置、無い場合は-1
     */
    private static int uploadQueueExistCheck(UploadQueueData[] queueDataAnother, 
    		UploadQueueData queueDataNew) {
        int i = 0;

        // Returns the index of the first array entry that matches the new entry, with the array
        // item compared as the first argument, or -1. uploadEject has already checked the array
        // for null items.
        for( i = 0; i< queueDataAnother.length; i++) {
            if( isUploadQueueExist(queueDataAnother[i], queueDataNew)) {
        	    break;
        	}
        }
        if( i == queueDataAnother.length ) return -1;       
        return i;
    }

    /**
     * アップロードキューを取得
     * @param type                 1:全て、2:実行待ち、3:失敗
     * @return                     (UploadQueueData[]) 対象のキュー、異常時はnull
     */
    private static UploadQueueData[] getUploadQueue(int type) {

        int queueSize = DataManager.sUploadQueue.size();
        int failedSize = DataManager.sUploadFailed.size();
        int size = 0;
        // Type 1 lists pending entries first and then failed ones. Example: 2 pending and 1 failed
        // give an array of 3, with the failed entry at index 2.
        if( type == 1 ) size = queueSize + failedSize;
        else if( type == 2 ) size = queueSize; 
        else if( type == 3 ) size = failedSize;
        else {
            DcmLog.error("param error");
            return null;
        }
        // A new array for each call. Callers get the live entry objects, not copies.
        UploadQueueData[] queueDataList = new UploadQueueData[size];
        
        int queueIndex = 0;
        if( type == 1 || type == 2 ) {
            for(int index = 0; index < queueSize; index++, queueIndex++) {
                queueDataList[queueIndex] = DataManager.sUploadQueue.get(index);
            }
        }
        if( type == 1 || type == 3 ) {
            for(int index = 0; index < failedSize; index++, queueIndex++) {
                queueDataList[queueIndex] = DataManager.sUploadFailed.get(index);
            }
        }
        return queueDataList;
    }

    /**
     * アップロードキューの先頭を取り出して返す
     */
    private static UploadQueueData getUploadQueuePoll(boolean write) {

    	// Removes the head, or gives null when the queue is empty. moveFailedList passes false and
    	// writes both lists itself.
    	UploadQueueData queue = DataManager.sUploadQueue.poll();
        if( write && !writeUploadList()) {
        	return null;
        }
        return queue;
    }
    
    /**
     * アップロードキューの先頭を返す
     */
    private static UploadQueueData getUploadQueuePeek() {
    	return DataManager.sUploadQueue.peek();
    }

    /**
     * アップロードキューの先頭を失敗リストに移動する。
     * @return                     (boolean) true:成功　false:失敗
     */
    private static boolean moveFailedList( int reason ) {
    	
    	// The queue must have a head. It is polled, marked 4 with the given reason, and appended
    	// to the failed list before one write persists both lists.
    	UploadQueueData queue = getUploadQueuePoll(false);
    	setUploadQueueStatus(queue, 4, false);
    	queue.setReason(reason);
    	DataManager.sUploadFailed.add(queue);
        if( !writeUploadList()) {
        	return false;
        }
        return true;
    }

    /**
     * アップロードキューの状態を初期状態に戻す
     * @return                     (boolean) true:成功　false:失敗
     */
    private static boolean setUploadQueueStatusInit( UploadQueueData queue, boolean write ) {
    	return setUploadQueueStatusInit(queue, write, true);
    }
    private static boolean setUploadQueueStatusInit( UploadQueueData queue, boolean write,
    		boolean initialize ) {
        // initialize=true also ends the run (wake lock released, sSerialUploading false) before
        // the status is restored. cancelUploadMessage passes false for a suspended cancel, which
        // leaves the run as it is.
        if(initialize) DataManager.finalizeUpload();
        if( queue == null ) return false;
        // Example: an entry that was 3 before executePreUpload marked it 2 goes back to 3, while
        // an entry whose transfer had started goes to 3 because executeUpload set the saved value.
        setUploadQueueStatus(queue, sUploadStatusInit, write);
        return true;
    }

    /**
     * アップロードキューの状態を変える
     * @return                     (boolean) true:成功　false:失敗
     */
    private static boolean setUploadQueueStatus(UploadQueueData queue, int status, boolean write) {
        if( queue == null ) return false;
        queue.setStatus(status);
        if( write && !writeUploadList() ) {
        	return false;
        }
        return true;
    }

    /**
     * アップロード中かどうか調べる
     */
    private static boolean isUploadExecute(UploadQueueData queue) {
        if( queue == null ) return false;
        int status = queue.getStatus();
        // Status 2 (running) and 5 (being cancelled by an eject) both count as active for
        // executePreUpload and uploadEject.
        if( status == 2
        		|| status == 5 ) {
        	return true;
        }
        return false;
    }

    /**
     * 次に実行するキューが同じ要求のものか判断する
     * @return                     (boolean) true:同じ要求
     */
    private static boolean isUploadQueueTopEqualNext(UploadQueueData queue) {
        // Answers whether the entry after the given one belongs to the same request. When the
        // given entry is the head it is compared with the second entry, otherwise with the head.
        UploadQueueData queueTop = getUploadQueuePeek();
        DataManagerData dmData;
        if( queueTop == null ) return false;
        if( queueTop == queue ) {
            // A head with nothing behind it has no next entry of the same request. Example: queue
            // IDs [4,4,9] give true for the head, and [4,9] give false.
            if( DataManager.sUploadQueue.size() <= 1 ) return false;
            UploadQueueData queueDataNext = DataManager.sUploadQueue.get(1);
            if( queueDataNext == null ) {
                DcmLog.warning("queueDataNext is null"); 
                return false;
            }
            queue = queueTop;
            queueTop = queueDataNext;
        }
        // When the owning request changes, a stop on the finishing request is copied to the next
        // request's record, so the next entry also stops before its transfer.
        if(queue.getManagementId() != queueTop.getManagementId()){
        	dmData = DataManager.searchDataManagerData(queue.getManagementId());
            if(dmData == null) {
                DcmLog.warning("dmData is null"); 
                return false;
            }
            if( dmData.isCancel() ) {
            	DataManagerData dmDataNext = DataManager.searchDataManagerData(queueTop.getManagementId());
                if(dmDataNext == null) {
                    DcmLog.warning("dmDataNext is null"); 
                    return false;
                }
                dmDataNext.setCancel(true);
            }
            return false;	
        }
        return true;
    }
    
    /**
     * 一時停止中のエントリーにキャンセルがかかっているか調べる
     */
    private static boolean isSuspendedUpladCancel() {
        UploadQueueData queueData = DataManager.getUploadQueuePeek();
        if(queueData == null ) return false;
        // Returns true while the head is flagged as a suspended upload under cancel. It also marks
        // the head to continue, so the run resumes after the cancel reply.
        if(queueData.isSuspendedUpladCancel()) {
            queueData.setUploadContinue(true);
            return true;
        }
        return false;
    }

    /**
     * アップロードキューを書き出す
     * @return                     (boolean) true:成功
     */
    private static boolean writeUploadList() {
        // Pending and failed entries are written together as one array, pending first.
        // readUploadList splits them again by status 4.
        UploadQueueData[] queueDataList = getUploadQueue(1);
        if(queueDataList == null) {
            DcmLog.error("queueData is null"); 
            return false;
        }
        return StorageEntity.writeUploadList(queueDataList);
    }
    
    /**
     * アップロードキューを読み込む
     * @return                     成功時 エントリー数、失敗時 -2
     */
    private static int readUploadList(DataManagerData dmData, boolean change) {
    	// After the first load the stored list is never read again. The first mutating call after
    	// sChangeUploadId was cleared binds the pending entries with ID 0 to the caller and
    	// returns how many it bound. Example: IDs [0,0,6] with caller ID 8 become [8,8,6] and
    	// return 2.
    	if(DataManager.sFirstReadUploadList) {
    		int count = 0;
    		if( !DataManager.sChangeUploadId && change ) {
        		DataManager.sChangeUploadId = true;
        		UploadQueueData[] queueDataList = getUploadQueue(2);
        		if(queueDataList == null) {
        		    DcmLog.error("queueDataList is null. return " + count); 
        		    return count;
        		}
        		for(int i = 0; i < queueDataList.length; i++) {
        			if( queueDataList[i].getManagementId() != 0 ) continue;
        			count++;
        			queueDataList[i].setManagementId(dmData.getManagementId());
        		}
    		}
    		// Calls that do not adopt anything return 0, which the upload commands read as meaning
    		// no entry refers to their record.
    		return count;
    	}
    	// First load. A null result is -2, and an empty list returns 0 with both in-memory lists
    	// left empty.
    	UploadQueueData[] queueDataList = StorageEntity.readUploadList();
        DataManager.sFirstReadUploadList = true;
        DataManager.sChangeUploadId = change;
    	if(queueDataList == null){
            DcmLog.error("queueDataList is null. upload list is delete.");
            return -2;
        }
    	if( queueDataList.length == 0 ) return 0;
    	// 実行中のまま残っている先頭は一時停止にする
		if( isUploadExecute(queueDataList[0])) {
			setUploadQueueStatus(queueDataList[0], 3, false );
		}
		for(int i = 0; i < queueDataList.length; i++) {
			// 失敗以外をキューにリストアップ
			if(queueDataList[i].getStatus() != 4) {
				// change=true binds every pending entry to the caller's request. Otherwise entries
				// stay unbound (0) until a later mutating call adopts them.
				if( change ) {
					queueDataList[i].setManagementId(dmData.getManagementId()); 
				}
				else {
					queueDataList[i].setManagementId(MANAGEMENT_ID_INIT);
				}
				DataManager.sUploadQueue.add(queueDataList[i]);
			}
			else {
				DataManager.sUploadFailed.add(queueDataList[i]);
			}
			// The entry's source and destination StorageData are rebuilt from its stored fields
			// before it is used.
			restoreStorageData(queueDataList[i]);
		}
		// Returns the pending count. With change=true that count equals the number of entries
		// bound to the caller.
		return DataManager.sUploadQueue.size();
    }

    /**
     * 管理IDの初期化
     */
    private static void initUploadListManagementId() {
    	// Does nothing before the first load. Each bound pending entry has its record deleted and
    	// is unbound, so the next mutating command adopts the whole queue again.
    	if(!DataManager.sFirstReadUploadList) return;
		UploadQueueData[] queueDataList = getUploadQueue(2);
		if(queueDataList == null) return;
		for(int i = 0; i < queueDataList.length; i++) {
			if( queueDataList[i].getManagementId() != 0 ) {
		        // A record that owns several entries is deleted on the first of them. The later
		        // calls only log a warning.
		        DataManager.deleteDataManagerData(queueDataList[i].getManagementId());
		        queueDataList[i].setManagementId(MANAGEMENT_ID_INIT);
			}
		}
    }

    /**
     * StorageDataを復帰する
     */
    private static void restoreStorageData(UploadQueueData queueData) {
        
        // Source details go in slot 4 and, for change entries, the cloud path, FID and revision in
        // slot 1 of the same object. Create entries get a separate destination object with slot 1.
        StorageData sourceStorageData = new StorageData();
        sourceStorageData.createDataInfo(4);
        sourceStorageData.setFileSize(4, queueData.getSourceSize());
        sourceStorageData.setPath(4, queueData.getSourcePath());
        sourceStorageData.setFolder(4, queueData.isSourceFolder());
        sourceStorageData.setNeedSendHistory(4, queueData.getNeedSendHistory());

        if(queueData.getType() == 1) {
        	
            StorageData destinationStorageData = new StorageData();
            destinationStorageData.createDataInfo(1);
            destinationStorageData.setPath(1, queueData.getDestinationPath());
            destinationStorageData.setFolder(1, queueData.isDestinationFolder());
        	    queueData.setDestinationStorageData(destinationStorageData);
        }
        else {
        	sourceStorageData.createDataInfo(1);
        	sourceStorageData.setPath(1, queueData.getSourceCloudPath());
        	sourceStorageData.setFid(1, queueData.getSourceFid());
            sourceStorageData.setRevision(1, queueData.getSourceRevision());
        }
        queueData.setSourceStorageData(sourceStorageData);
    }
    
    /**
     * アップロードキュー排出要求リトライ
     */
    private static void retryUploadEject(UploadQueueData queue) {
        // Posts the parked eject record to CommandHandler again as a new eject. The record is
        // still registered, so uploadEject runs again with its original list.
        Message msg = new Message();
        msg.what = DataManager.CMD_CLOUD_UPLOAD_EJECT;
        msg.obj = queue.getEjectManagementData();
        DataManager.sCommandHandler.sendMessage(msg);
        // Clearing after the post is enough, because the posted message runs on this looper only
        // after the current message returns.
        queue.setEjectManagementData(null);                    		    		
    }
    
    /**
     * アップロード実行準備処理
     * @return                     (int) 0:成功　それ以外はエラー
     */
    private static int executePreUpload(boolean newDmData) {
        // Starts the next queue entry. It checks that the head is idle, binds it to its owning
        // record, marks it running (2) and writes that, then asks StorageEntity for the source
        // file's info. The reply goes to getDeviceFileMessage.
        UploadQueueData queueData = DataManager.getUploadQueuePeek();
        // An empty queue ends the run and returns -404. uploadRestart never sees that code because
        // it checks for an empty queue first.
        if(queueData == null ) { // アップロードキューが空
            DataManager.finalizeUpload();
            return -404;
        }
    	// Flags from the previous attempt on this entry are reset before it starts again.
    	queueData.setUploadContinue(false);
    	queueData.setMoveFailedList(false);
    	queueData.setSuspendedUpladCancel(false);
    	queueData.setEjectManagementData(null);
        if(DataManager.isSuspendedUpladCancel()) return -38;
    	
        // A head that is already running or being cancelled returns -38, so a second start does
        // nothing.
        if( DataManager.isUploadExecute(queueData) ) {
        	 return -38;
        }
        // Saved so that a failure before the transfer puts the head back to exactly this status.
        DataManager.sUploadStatusInit = queueData.getStatus();
        int mId = queueData.getManagementId();
        int messageId = queueData.getMessageId();
        int rId = queueData.getRequestId();
        StorageData storageData = queueData.getSourceStorageData();
        // The head's owning record. An entry still unbound (ID 0) has none, so the run ends with
        // -2 and no caller is told.
        DataManagerData dmData = DataManager.searchDataManagerData(mId);
        if(dmData == null ) {
            DcmLog.error("[upload]dmData is null");
            DataManager.finalizeUpload();
            return -2;
        }
        // The upload commands pass true to clear a stop left from an earlier run. Continuations
        // pass false, so a pending stop still takes effect.
        if(newDmData) {
            dmData.setCancel(false);
        }
        Handler handler = dmData.getHandler();
        
        dmData.setStorageData(storageData);
        dmData.setUploadQueueData(queueData);
        // The run is marked started before the write, so a write failure's
        // setUploadQueueStatusInit ends it again.
        DataManager.initializeUpload();
        if(!DataManager.setUploadQueueStatus(queueData, 2, true)) {
            DcmLog.error("Queue write error");
            DataManager.setUploadQueueStatusInit(queueData, true);
            DataManager.sendMessage(handler, messageId, -9, rId, storageData);
            return -2;
        }

        StorageEntity entity = new StorageEntity();
                    
        // アップロード対象ファイルの情報取得要求
        if(!entity.startGetFile(DataManager.sServiceHandler,
        		mId, new StorageData[]{storageData})) {
            DcmLog.error("Entity is failed");
            DataManager.setUploadQueueStatusInit(queueData, true);
            DataManager.sendMessage(handler, messageId, -2, rId, storageData);
	        return -2;		        
		}
        // The record now holds the file info worker. uploadEject checks for a StorageEntity to
        // know that the head is in this step.
        dmData.setThread(entity);
        return 0;
    }

    /**
     * アップロード本体実行処理
     */
    private static void executeUpload() {
        // Runs after the file info reply. It starts the transfer for the head under its owning
        // record, or restores the head if that is not possible.
        UploadQueueData queueData = DataManager.getUploadQueuePeek();
        int mId = queueData.getManagementId();
        int messageId = queueData.getMessageId();
        int rId = queueData.getRequestId();
        int type = queueData.getType();
        StorageData storageData = queueData.getSourceStorageData();
        StorageData destStorage = queueData.getDestinationStorageData();
        
        // ファイルのサイズ取得
        if(storageData != null) {
	        // A deleted source is stored with size 0, otherwise with its current size. The caller
	        // later sees the size in the list.
	        boolean isDelete = storageData.isDelete(4);
            if(isDelete) {
            	queueData.setSourceSize(0);
            }
            else {
                queueData.setSourceSize(storageData.getFileSize(4));
            }
        }
        else {
            DcmLog.warning("storageDataQueue is null");
        }

        DataManagerData dmData = DataManager.searchDataManagerData(mId);
        // A head without an owning record cannot be reported to anyone. Its status is restored and
        // the run ends.
        if(dmData == null) {
            DcmLog.error("[upload]dmData is null");
            DataManager.setUploadQueueStatusInit(queueData, true);
            return;
        }
        Context context = dmData.getContext();
        Handler handler = dmData.getHandler();
        // A stop that arrived during the file info step is handled here, before any transfer: the
        // flag is cleared, -22 is reported and the head restored.
        if(dmData.isCancel()) {
            dmData.setCancel(false);
            DataManager.sendMessage(handler, messageId, -22, rId, storageData);
            DataManager.setUploadQueueStatusInit(queueData, true);
            return;
        }
        // The caller gets -3 with the source before the transfer starts.
        DataManager.sendMessage(handler, messageId, -3, rId, storageData); 
    
        CommunicateEntity entity = new CommunicateEntity();
        boolean ret = false;
        // Type 1 creates a file in the destination. Other types replace the cloud file named by
        // the source's slot 1 info.
        if( type == 1) {
            ret = entity.startUploadCreate(context, DataManager.sServiceHandler,
            		mId, storageData, destStorage);
        }
        else {
            ret = entity.startUploadChange(context, DataManager.sServiceHandler,
            		mId, storageData);
        }
        if(!ret) {
            DcmLog.error("Entity is failed");
            DataManager.setUploadQueueStatusInit(DataManager.getUploadQueuePeek(), true);
            DataManager.sendMessage(handler, messageId, -2, rId, storageData);
            return;
		}
        dmData.setThread(entity);
        
        // Once the transfer has started, a later failure puts the head back to suspended (3) and
        // not to its earlier status.
        DataManager.sUploadStatusInit = 3; 
    }

    /**
     * ダウンロード本体実行処理
     * @param dmData                ダウンロード対象DataManagerData
     * @return                     (boolean) true:ダウンロード続行　false:ダウンロード終了
     */
    private static boolean executeDownload(DataManagerData dmData) {

    	// Starts the item at downloadIndex. It returns true while a worker is running for this
    	// request and false when the download has ended.
    	Context context = dmData.getContext();
        Handler handler = dmData.getHandler();
        int requestId = dmData.getRequestId();
        int managementId = dmData.getManagementId();
        int messageId = dmData.getMessageId();
        StorageData[] storageData = dmData.getStorageDataList();
        int downloadIndex = dmData.getDownloadIndex(); 

        // An index past the end means every item is done. The wake lock is released and the
        // download ends.
        if(storageData.length <= downloadIndex) {
            // 次のエントリー無し
            DataManager.finalizeDownload();
            return false;
        }
        StorageData storageDataOne = storageData[downloadIndex];
        if(storageDataOne == null) {
            DcmLog.error("storageData is null");             
            DataManager.finalizeDownload();
            DataManager.sendMessage(handler, messageId, -2, requestId, null);
            return false;
        }

        // A stop set by startCancel or uploadDownloadStop is honoured before the next item, with
        // -5 and that item.
        if(dmData.isCancel()) {
            DataManager.finalizeDownload();
            DataManager.sendMessage(handler, messageId, -5, requestId, storageDataOne);
            return false;
        }
        // The current item is stored on the record. The scan and download replies fall back to it
        // when they carry no payload.
        dmData.setStorageData(storageDataOne);
   
        // Scan status 1 and 3 download directly. 2 is refused with -30, and values other than 0
        // and -1 with -2. For 0 and -1 an online scan starts when preference CsBackup_data_08 is
        // true (the default), otherwise the item downloads directly.
        if(!dmData.getForcedFlag() ) { // 強制ダウンロードの場合はウイルススキャン結果を確認しない
            int statusCode = storageDataOne.getScanStatusCd(1);
            if(statusCode != 1) {
                if(statusCode != 0 && statusCode != -1) {
                    if(statusCode == 2) {
                        DataManager.sendMessage(handler, messageId, -30, requestId, storageDataOne);
                        return false;
                    }
                    if(statusCode != 3) {
                        DcmLog.error( "ScanStatusCd error = " + statusCode);                
                        DataManager.sendMessage(handler, messageId,
                                -2, requestId, storageDataOne);
                        return false;
                    }
                }
                else if(PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("CsBackup_data_08", true)) {
                    // オンラインウイルススキャンを実行する
                    CommunicateEntity entity = new CommunicateEntity();
                    // The scan reply comes to ServiceHandler case 253, OnlineVirusScanMessage,
                    // which downloads the item or ends the request.
                    if(!entity.startOnlineVirusScan(context,
                    		DataManager.sServiceHandler, managementId, 1, storageDataOne)) {
                        DcmLog.error( "Entity is failed");
                        DataManager.sendMessage(handler,
                                messageId, -2, requestId, storageDataOne);
                        return false;
                    }
                    dmData.setThread(entity);
                    return true;
                }
            }
        }
        // acquireWakeLock(3) is called for each item that is started. The end paths call
        // finalizeDownload, which releases it with the same argument.
        DataManager.initializeDownload();                    
        
        boolean queueDataExist = DataManager.isUploadQueueExistCloud(DataManager.sUploadQueue, storageDataOne);
        boolean failedExist = DataManager.isUploadQueueExistCloud(DataManager.sUploadFailed, storageDataOne);
        // Files with a change upload waiting, in either list, are skipped with -20 and the next
        // item is tried through recursion. The recursion depth grows with the number of
        // consecutive skipped items.
        if(queueDataExist || failedExist) {
            // アップロードキューにあるファイルはダウンロードしない
            DataManager.sendMessage(handler, messageId, -20, requestId, storageDataOne);
            dmData.setDownloadIndex(downloadIndex + 1);
            return DataManager.executeDownload(dmData);
        }

        // Communicate実行
        DataManager.sendMessage(handler, messageId, -3, requestId, storageDataOne);
        CommunicateEntity entity = new CommunicateEntity();
        if(!entity.startDownload(context, DataManager.sServiceHandler,
        		managementId, storageDataOne)) {
            DcmLog.error("Entity is failed");
            DataManager.finalizeDownload();                    
            DataManager.sendMessage(handler,
                    messageId, -2, requestId, storageDataOne);
            return false;
        }
        dmData.setThread(entity);
        // The index moves past this item only after the transfer has started.
        // updateDownloadedFileMessage continues from there.
        dmData.setDownloadIndex(downloadIndex + 1);
        return true;        
    }
        
    private static void initializeUpload() {
        // Pairs with finalizeUpload, which passes the same argument to releaseWakeLock.
        CommonLogic.acquireWakeLock(2);
        DataManager.sSerialUploading = true;
    }

    private static void finalizeUpload() {
        // Called on every path that ends a queue run, including failures restored through
        // setUploadQueueStatusInit.
        CommonLogic.releaseWakeLock(2);
    	DataManager.sSerialUploading = false;
    }

    private static void initializeDownload() {
        // Pairs with finalizeDownload. executeDownload and OnlineVirusScanMessage call it for each
        // item they start.
        CommonLogic.acquireWakeLock(3);
    }

    private static void finalizeDownload() {
        CommonLogic.releaseWakeLock(3);
    }

    // 一覧の結果からオフラインファイル情報を抽出して返す
    private static boolean getOfflineExtractFolder(Message msg, DataManagerData dmData) {

        Handler handler = dmData.getHandler();
        int rId = dmData.getRequestId();
        int messageId = dmData.getMessageId();
        int mId = dmData.getManagementId();
        
        // Shared by updateCacheMessage and getCacheInfoMessage. obj holds the list from the cache
        // write or the cache read.
        StorageData[] dataList = (StorageData[])msg.obj;
        if(dataList == null) {
            DcmLog.error("msg.obj is null");
            DataManager.sendMessage(handler, messageId, -2, rId, null);
            return false;
        }
        boolean result = true;
        StorageEntity entity = new StorageEntity();
        // List type 2 sends only items whose isFolder(1) is true, with the stored result, and then
        // flushes. No message is sent when no folder is found.
        if( dmData.getListType() == 2 ) {
            // フォルダのみ返す
        	ArrayList<StorageData> list = new ArrayList<>(dataList.length);
        	for( StorageData data : dataList ) {
        		if( data.isFolder(1)) {
        			list.add(data);
        		}
        	}
        	StorageData[] folder = list.toArray(new StorageData[list.size()]);
        	if( folder.length > 0) DataManager.sendMessage(handler, messageId, dmData.getResult(), rId, folder);
            result = entity.startFlushCacheFile(DataManager.sServiceHandler, mId);
        }
        else {
            // オフラインファイル情報の抽出
        	result = entity.startGetOfflineFile(DataManager.sServiceHandler,
        			mId, dataList, 1009 );
        }
        if(!result) {
        	DcmLog.error("Entity is failed.");
            DataManager.sendMessage(handler, messageId, -2, rId, null);
            return false;
        }
        // The flush or extraction worker is stored on the record so that it can be cancelled.
        dmData.setThread(entity);
        return true;    
    }


    static int setParameterFromUser(UserAgentParam userAgentParam, String ownerAp) {

    	// Returns -2 for a missing user agent, a missing uniqueId or applicationVersion, or a null
    	// owner code, and -1 for the all-zero code. Both values are stored only when the result is
    	// 0.
    	if(userAgentParam == null) {
            return -2;    		
    	}
    	if(userAgentParam.uniqueId == null 
    			|| userAgentParam.applicationVersion == null) {
            return -2;
    	}
    	if(ownerAp == null) {
            return -2;
    	}
        if(ownerAp.equals(DataManager.OWNER_AP_ALL_ZERO)) {
            return -1;
        }
        DataManager.sUserAgent = userAgentParam;
        DataManager.sOwnerAp = ownerAp;
        return 0;
    }
    
    public static int setOwnerApFromUser(String ownerAp) {

    	// Same owner code rules as setParameterFromUser, without touching the user agent.
    	if(ownerAp == null) {
            return -2;
    	}
        if(ownerAp.equals(DataManager.OWNER_AP_ALL_ZERO)) {
            return -1;
        }
        DataManager.sOwnerAp = ownerAp;
        return 0;
    }

    static void setAccessToken(Context context, String accessToken) {
        // A null or empty token is ignored, so the previous token stays in use. context is not
        // used.
        if(accessToken != null && !accessToken.equals("")) {
            DataManager.sAccessToken = accessToken;
        }
    }


	/**
	 * Runs on the caller's thread without the looper. Before the first load it only reports
	 * whether a non-empty list file exists and leaves queueDataList null. After that it returns
	 * the in-memory lists for listType, or null for a type other than 1 to 3.
	 */
	public static StartGetUploadListSyncData startGetUploadListSync(int listType, Context context) {
		
		StartGetUploadListSyncData sData = new StartGetUploadListSyncData();
		
		sData.fileExists_onlyFileSystem = false;
		sData.queueDataList = null;
        if( !DataManager.sFirstReadUploadList ) {
            // 未読み込みの場合はファイルの有無のみ返す
        	File uploadList = new File(WorkFolder.getUploadListPath(context)
        			+ File.separator + ".uploadlist");
        	// The file is .uploadlist under WorkFolder.getUploadListPath(context). A zero-length
        	// file counts as absent.
        	if( uploadList.exists()
        			&& uploadList.length() > 0 ) sData.fileExists_onlyFileSystem = true;
        }
        else {
        	// The entries in this array are shared with the live queues and may change while the
        	// looper thread runs.
        	sData.queueDataList = getUploadQueue(listType);
        }
		return sData;
	}
}
