/*
 * Runs one local-storage operation on a background thread and reports its outcome to an Android
 * Handler. Each start method checks the handler, stores its arguments in the shared fields, picks
 * a command id and a message id, and calls start(). run() then dispatches to the matching execute
 * method, which validates those fields, works on the file system or delegates to CacheController,
 * and replies through sendMessage. Static helpers handle the shared file work: deleting through a
 * timestamped rename, moving with a copy fallback, reading and writing the fixed-layout .meta
 * file, and saving or loading the serialized upload list.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StorageData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.UploadQueueData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;
import com.ixvano.android.sdk.cloudstoragebackup.internal.util.CommonLogic;
import com.ixvano.android.sdk.cloudstoragebackup.internal.util.Utility;
import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @class StorageEntity
 * @brief ローカルストレージへのアクセスを行うクラスです。
 */
public class StorageEntity extends Thread {


    /**
     * Name of the per-folder binary file that writeMetaFile creates and readMetaFile parses. It
     * sits beside the data file inside each fid folder, and both executeGetFile and
     * getOutputStream look for it there.
     */
    private static final String META_FILE = ".meta";
    /**
     * Command ids chosen by the start methods and matched in run(). The values are used only
     * inside this class, so they need to stay distinct, not match any outside list.
     */
    private static final int CMD_DEVICE_GET_INFO_IN_FOLDER = 1;
    private static final int CMD_DEVICE_GET_INFO_FILES = 2;
    private static final int CMD_DEVICE_DELETE = 3;
    private static final int CMD_DEVICE_MOVE = 4;
    private static final int CMD_DEVICE_GET_INFO_DOWNLOAD_FILE = 5;
    private static final int CMD_DEVICE_DELETE_WORK_FOLDER = 6;
    private static final int CMD_DEVICE_UPDATE_OFFLINE_FILE = 7;
    private static final int CMD_DEVICE_UPDATE_DOWNLOADED = 8;
    private static final int CMD_DEVICE_GET_OFFLINE_FILE = 9;
    private static final int CMD_DEVICE_UPDATE_TEMPORARY_FILE = 10;
    private static final int CMD_DEVICE_GET_CACHE_HISTORY = 30;
    private static final int CMD_DEVICE_UPDATE_CACHE = 31;
    private static final int CMD_DEVICE_GET_CACHE_IN_FOLDER = 32;
    private static final int CMD_DEVICE_GET_CACHE_FILES = 33;
    private static final int CMD_DEVICE_DELETE_CACHE_IN_FOLDER = 34;
    private static final int CMD_DEVICE_FLUSH_CACHE_FILE = 35;
    private static final int CMD_DEVICE_CLEAR_CACHE_HISTORY = 36;
    /**
     * Set by exactly one start method and read once by run() to pick the execute method.
     */
    private int mCommandId;
    /**
     * Becomes Message.what in every reply. Each start method fixes it per command except
     * startGetOfflineFile, where the caller supplies it.
     */
    private int mMessageId;
    /**
     * Receiver of every reply. Each start method rejects null before start(), so sendMessage can
     * use it without a check.
     */
    private Handler mHandler;
    /**
     * Single-item argument whose role depends on the command: the folder to list, the move
     * destination, the entry to rename or convert, or the cache folder passed to CacheController.
     */
    private StorageData mData;
    /**
     * Batch argument. Several commands update its entries in place and send the same array back as
     * the reply payload.
     */
    private StorageData[] mDatas;
    /**
     * Accepted values differ by command: executeGetInfo and executeGetCacheInfo take 1 or 2,
     * executeGetDownloadedFileInfo takes only 2, and executeUpdateDownloadedFile takes 1 or 4.
     */
    private int mType;
    /**
     * Batch size for executeGetInfo. It must be positive, because each reply carries at most this
     * many entries.
     */
    private int mUnit;
    /**
     * Caller's request id, echoed unchanged in Message.arg2 so the handler can match replies to
     * requests.
     */
    private int mReqId;
    private boolean mHashCheck;
    /**
     * Passed straight through to CacheController.updateCache together with mData and mDatas.
     */
    private boolean mNewly;

    /**
     * @brief 指定ディレクトリ内の配下の階層をひとつ取得する。
     * @param handler Handler
     * @param reqId Integer
     * @param type Integer
     * @param data StorageData
     * @param unit  Integer
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */

    public boolean startGetInfo(Handler handler, int reqId, int type, StorageData data, int unit) {
        // Rejecting a null handler before start() means no thread runs and false is returned.
        // Every later reply path can therefore call mHandler.sendMessage safely.
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mReqId = reqId;
        mType = type;
        mUnit = unit;
        // type 1 lists files and folders, while type 2 lists folders only. unit is how many
        // entries each reply may carry.
        mHandler = handler;
        mData = data;
        mCommandId = CMD_DEVICE_GET_INFO_IN_FOLDER;
        mMessageId = 100;
        // Thread.start() may run only once per instance, so each StorageEntity serves a single
        // command. A second start call on the same object throws IllegalThreadStateException.
        start();
        return true;
    }

    /**
     * @brief ファイル取得
     * @param handler Handler
     * @param reqId Integer
     * @param datas StorageData[]
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startGetFile(Handler handler, int reqId, StorageData[] datas) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // executeGetFile refreshes area 4 of each entry from disk and replies with this same
        // array.
        mDatas = datas;
        mCommandId = CMD_DEVICE_GET_INFO_FILES;
        mMessageId = 101;
        start();
        return true;
    }

    /**
     * @brief ファイル削除
     * @param handler Handler
     * @param reqId Integer
     * @param datas StorageData[]
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startDeleteFile(Handler handler, int reqId, StorageData[] datas) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // The reply payload for this command is an int[] of per-entry results, not the StorageData
        // array.
        mDatas = datas;
        mCommandId = CMD_DEVICE_DELETE;
        mMessageId = 102;
        start();
        return true;
    }

    /**
     * @brief ファイル移動(切り取り)
     * @param handler Handler
     * @param reqId Integer
     * @param datas StorageData[]
     * @param data StorageData
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startMoveFile(Handler handler, int reqId, StorageData[] datas, StorageData data) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        mDatas = datas;
        // data must describe a folder. Each element of datas is moved into it under its own file
        // name.
        mData = data;
        mCommandId = CMD_DEVICE_MOVE;
        mMessageId = 103;
        start();
        return true;
    }

    /**
     * @brief ダウンロード済みファイルの情報を取得する。
     * @param handler Handler
     * @param reqId Integer
     * @param type Integer
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startGetDownloadedFileInfo(Handler handler, int reqId, int type) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // executeGetDownloadedFileInfo accepts only type 2 and answers -1 for anything else.
        mType = type;
        mCommandId = CMD_DEVICE_GET_INFO_DOWNLOAD_FILE;
        mMessageId = 104;
        start();
        return true;
    }

    /**
     * @brief WorkFolder削除
     * @param handler Handler
     * @param reqId Integer
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startDeleteWorkFolder(Handler handler, int reqId) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // No data is needed. The thread deletes the cache folders and the files folder taken from
        // WorkFolder.
        mCommandId = CMD_DEVICE_DELETE_WORK_FOLDER;
        mMessageId = 105;
        start();
        return true;
    }

    /**
     * @brief offlineファイル書き込み
     * @param handler Handler
     * @param reqId Integer
     * @param datas StorageData[]
     * @param flag Boolean
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startUpdateOfflineFile(Handler handler, int reqId, StorageData[] datas, boolean flag) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // executeUpdateOfflineFile only checks that datas is non-empty and sends it back with
        // result 0.
        mDatas = datas;
        mHashCheck = flag;
        mCommandId = CMD_DEVICE_UPDATE_OFFLINE_FILE;
        mMessageId = 1007;
        start();
        return true;
    }

    /**
     * @brief temporaryファイル書き込み
     * @param handler Handler
     * @param reqId Integer
     * @param data StorageData
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startUpdateTemporaryFile(Handler handler, int reqId, StorageData data) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // The reply carries this single object, not an array, after updateDeviceFile has renamed
        // files and rewritten its meta file.
        mData = data;
        mCommandId = CMD_DEVICE_UPDATE_TEMPORARY_FILE;
        mMessageId = 1010;
        start();
        return true;
    }

    /**
     * @brief ダウンロード済みファイルの情報を書き込む。
     * @param handler Handler
     * @param reqId Integer
     * @param type Integer
     * @param data  StorageData
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startUpdateDownloadedFile(Handler handler, int reqId, int type, StorageData data) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // type 1 moves the file into a fid folder under the upload path; type 4 leaves the file in
        // place and writes meta under the download path.
        mType = type;
        mData = data;
        mCommandId = CMD_DEVICE_UPDATE_DOWNLOADED;
        mMessageId = 1008;
        start();
        return true;
    }

    /**
     * @brief  オフラインファイルを取得する。
     * @param handler Handler
     * @param reqId Integer
     * @param datas StorageData[]
     * @param messageId Integer
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startGetOfflineFile(Handler handler, int reqId, StorageData[] datas, int messageId) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        mDatas = datas;
        mCommandId = CMD_DEVICE_GET_OFFLINE_FILE;
        // The only command whose reply id comes from the caller, so one handler can tell apart
        // several offline-file requests.
        mMessageId = messageId;
        start();
        return true;
    }

    /**
     * @brief  キャッシュ区別情報を取得する。
     * @param handler Handler
     * @param reqId Integer
     * @param datas StorageData[]
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startGetCacheDiscriminationHistory(Handler handler, int reqId, StorageData[] datas) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        mDatas = datas;
        mCommandId = CMD_DEVICE_GET_CACHE_HISTORY;
        // The reply is an int[] filled by CacheController when it returns 0; otherwise the payload
        // is null.
        mMessageId = 1000;
        start();
        return true;
    }

    /**
     * @brief  キャッシュファイルを削除処理及び、キャッシュファイルの登録処理を行う。
     * @param handler Handler
     * @param reqId Integer
     * @param newly Boolean
     * @param deleteFolder StorageData
     * @param datas StorageData[]
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startUpdateCache(Handler handler, int reqId, boolean newly,
                                    StorageData deleteFolder, StorageData[] datas) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        mNewly = newly;
        // deleteFolder is kept in mData and newly in mNewly. All three values go to
        // CacheController.updateCache in one call.
        mData = deleteFolder;
        mDatas = datas;
        mCommandId = CMD_DEVICE_UPDATE_CACHE;
        mMessageId = 1001;
        start();
        return true;
    }


    /**
     * @brief  指定ディレクトリ内のキャッシュ情報を取得する。
     * @param handler Handler
     * @param reqId Integer
     * @param type Integer
     * @param data StorageData
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startGetCacheInfo(Handler handler, int reqId, int type, StorageData data) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        mType = type;
        // executeGetCacheInfo also stamps each returned entry with DataManager.sOwnerAp, using
        // type as the area argument.
        mData = data;
        mCommandId = CMD_DEVICE_GET_CACHE_IN_FOLDER;
        mMessageId = 1002;
        start();
        return true;
    }

    /**
     * @brief キャッシュファイル取得
     * @param handler Handler
     * @param reqId Integer
     * @param datas StorageData[]
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startGetCacheFile(Handler handler, int reqId, StorageData[] datas) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // The reply succeeds only when CacheController returns as many entries as were requested.
        mDatas = datas;
        mCommandId = CMD_DEVICE_GET_CACHE_FILES;
        mMessageId = 1003;
        start();
        return true;
    }
    /**
     * @brief  キャッシュ情報削除
     * @param handler Handler
     * @param reqId Integer
     * @param data StorageData
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startDeleteCacheInfo(Handler handler, int reqId, StorageData data) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // executeDeleteCacheInfo forwards data to CacheController.deleteCacheInfo and replies with
        // its code and no payload.
        mData = data;
        mCommandId = CMD_DEVICE_DELETE_CACHE_IN_FOLDER;
        mMessageId = 1004;
        start();
        return true;
    }

    /**
     * @brief  キャッシュファイルをフラッシュする。
     * @param handler Handler
     * @param reqId Integer
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startFlushCacheFile(Handler handler, int reqId) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // No arguments are needed. The reply is CacheController.flushCacheFile's code with a null
        // payload.
        mCommandId = CMD_DEVICE_FLUSH_CACHE_FILE;
        mMessageId = 1005;
        start();
        return true;
    }

    /**
     * @brief  キャッシュ区別履歴をクリアする。
     * @param handler Handler
     * @param reqId Integer
     * @details 入力パラメータ登録し、本クラスのthreadを起動する。<br>
     * run()をコールし、処理結果をメッセージにセットしてhandlerに送信する。
     */
    public boolean startClearCacheDiscriminationHistory(Handler handler, int reqId) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mHandler = handler;
        mReqId = reqId;
        // No arguments are needed. The reply is CacheController.clearCacheDiscriminationHistory's
        // code with a null payload.
        mCommandId = CMD_DEVICE_CLEAR_CACHE_HISTORY;
        mMessageId = 1006;
        start();
        return true;
    }

    /**
     * @brief 処理本体。threadを定義する。
     */
    @Override
    public void run() {
        // Each case runs one execute method, and that method sends its own replies. run() itself
        // replies only when something is thrown.
        try {
            switch (mCommandId) {
                case CMD_DEVICE_GET_INFO_IN_FOLDER:
                    executeGetInfo();
                    break;
                case CMD_DEVICE_GET_INFO_FILES:
                    executeGetFile();
                    break;
                case CMD_DEVICE_DELETE:
                    executeDeleteFile();
                    break;
                case CMD_DEVICE_MOVE:
                    executeMoveFile();
                    break;
                case CMD_DEVICE_GET_INFO_DOWNLOAD_FILE:
                    executeGetDownloadedFileInfo();
                    break;
                case CMD_DEVICE_DELETE_WORK_FOLDER:
                    executeDeleteWorkFolder();
                    break;
                case CMD_DEVICE_UPDATE_OFFLINE_FILE:
                    executeUpdateOfflineFile();
                    break;
                case CMD_DEVICE_UPDATE_DOWNLOADED:
                    executeUpdateDownloadedFile();
                    break;
                case CMD_DEVICE_GET_OFFLINE_FILE:
                    executeGetOfflineFile();
                    break;
                case CMD_DEVICE_UPDATE_TEMPORARY_FILE:
                    executeUpdateTemporaryFile();
                    break;
                case CMD_DEVICE_GET_CACHE_HISTORY:
                    executeGetCacheDiscriminationHistory();
                    break;
                case CMD_DEVICE_UPDATE_CACHE:
                    executeUpdateCache();
                    break;
                case CMD_DEVICE_GET_CACHE_IN_FOLDER:
                    executeGetCacheInfo();
                    break;
                case CMD_DEVICE_GET_CACHE_FILES:
                    executeGetCacheFile();
                    break;
                case CMD_DEVICE_DELETE_CACHE_IN_FOLDER:
                    executeDeleteCacheInfo();
                    break;
                case CMD_DEVICE_FLUSH_CACHE_FILE:
                    executeFlushCacheFile();
                    break;
                case CMD_DEVICE_CLEAR_CACHE_HISTORY:
                    executeClearCacheDiscriminationHistory();
                    break;
                // An unknown command id is only logged, so the handler receives no message for it.
                default:
                    DcmLog.warning("unknown message." + mCommandId);
                    break;
            }
        } catch (Throwable t) {
            // Any Throwable, including an unchecked exception from a StorageData call, is reported
            // as -2 with a null payload. For executeGetInfo this can come after some batches have
            // already been delivered.
            DcmLog.error("", t);
            sendMessage(-2, null);
        }
    }


    //ローカルストレージアクセス：指定ディレクトリ内の配下の階層をひとつ取得する。
    private void executeGetInfo() {
        // ret stays 0 and is sent only in the final empty-array message that ends a successful
        // listing.
        int ret = 0;
        int dirCount = 0;
        int dirMax = 0;
        StorageData localData;
        File directory;
        //入力パラメータ確認
        if (mData == null) {
            DcmLog.error("Data is null.");
            sendMessage(-1, null);
            return;
        }
        if (mType != 1 && mType != 2) {
            DcmLog.error("Type or Unit param error.");
            sendMessage(-1, null);
            return;
        }
        // mUnit is compared with the batch size below. A zero or negative value would make every
        // single entry trigger a send, so it is rejected up front.
        if (mUnit <= 0) {
            DcmLog.error("Type or Unit param error.");
            sendMessage(-1, null);
            return;
        }

        //入力情報解析
        if (mData.getPath(4) == null
                || mData.getPath(4).equals("")) {
            DcmLog.error("Path is null.");
            sendMessage(-14, null);
            return;
        }
        if (!mData.isFolder(4)) {
            //フォルダ情報でない（ファイル情報の場合）
            DcmLog.error("Data is file.");
            sendMessage(-14, null);
            return;
        }
        //フォルダのファイル情報を取得する
        directory = new File(mData.getPath(4));
        // A missing folder is also marked in mData's area 4 control type, so a caller holding
        // mData sees -404 without reading the reply.
        if (!directory.exists()) {
            //指定されたパスが存在しない
            DcmLog.error("directory is not exists.");
            mData.setControlType(4, -404);
            sendMessage(-404, null);
            return;
        }
        if (directory.isFile()) {
            //フォルダ情報でない
            DcmLog.error("Data is file.");
            sendMessage(-14, null);
            return;
        }
        // listFiles returns null when the path cannot be read as a directory. Cancellation is
        // checked right after it because listing a large folder can take time.
        File[] directoryFile = directory.listFiles();
        if (isInterrupted()) {
            sendMessage(-5, null);
            return;
        }
        if (directoryFile == null) {
            DcmLog.error("directoryFile is null.");
            sendMessage(-14, null);
            return;
        }
        //端末上のパスの最大値チェック
        for (File file : directoryFile) {
            if (!file.isHidden()) {
                if (!file.exists() || (file.isDirectory()
                        && file.getAbsolutePath().length() > 1206)) {
                    DcmLog.error("Device path over.");
                    sendMessage(-28, null);
                    return;
                }
            }
        }

        //カウント
        if (2 == mType) {
            dirCount++;//自分自身
            for (int i = 0; i < directoryFile.length; i++) {
                //ディレクトリのみ
                if (directoryFile[i].isDirectory() && !directoryFile[i].isHidden()) {
                    dirCount++;
                }
            }
        } else {
            dirCount++;//自分自身
            for (int i = 0; i < directoryFile.length; i++) {
                //ファイル＋ディレクトリ
                if (!directoryFile[i].isHidden()) {
                    dirCount++;
                }
            }
        }
        // dirMax only sets the starting capacity of tmpStorage; batching is driven by mUnit.
        dirMax = dirCount;//データ件数
        if (mUnit < dirCount) {
            dirMax = mUnit;//ユニットで指定された最大件数
        }

        ArrayList<StorageData> tmpStorage = new ArrayList<>(dirMax);
        //自分自身を入れる(パス情報のみ)
        localData = createStorageData(4, directory);

        // With a unit of 1 the folder is sent at once as its own batch. Otherwise it waits in
        // tmpStorage and shares the first batch with its children.
        if (mUnit == 1) {
            StorageData[] temp = new StorageData[1];
            temp[0] = localData;
            sendMessage(dirCount, temp);
        } else {
            tmpStorage.add(localData);
        }

        //配下の階層をひとつ取得する
        ArrayList<StorageData> subList = new ArrayList<>();
        for (File file : directoryFile) {
            if (isInterrupted()) {
                //キャンセル
                sendMessage(-5, null);
                return;
            }
            // Type 1 keeps every visible entry; type 2 drops regular files but keeps anything else
            // visible.
            if (1 == mType || !file.isFile()) {
                if (!file.isHidden()) {
                    localData = createStorageData(4, file);
                    subList.add(localData);
                }
            }
        }

        //ソート 順序は名前昇順のみ
        CommonLogic logic = new CommonLogic();
        // Sorting before batching keeps batch boundaries stable between calls on an unchanged
        // folder.
        logic.sortName(4, subList, 1);
        for (StorageData data : subList) {
            if (isInterrupted()) {
                //キャンセル
                sendMessage(-5, null);
                return;
            }
            // Example with mUnit 3 and five children: the folder plus two children go out, then
            // the next three children, with nothing left over. A cancel between batches sends -5
            // after the partial data.
            tmpStorage.add(data);
            if (tmpStorage.size() >= mUnit) {
                sendMessage(dirCount, tmpStorage.toArray(new StorageData[tmpStorage.size()]));
                tmpStorage.clear();
            }
        }
        // Entries fewer than mUnit go out as a final partial batch. A last message with result 0
        // and a zero-length array then marks the end, so receivers must treat an empty payload as
        // completion.
        if (tmpStorage.size() > 0) {
            sendMessage(dirCount, tmpStorage.toArray(new StorageData[tmpStorage.size()]));
        }
        //終了
        sendMessage(ret, new StorageData[0]);
    }

    //内部変換：ディレクトリから、StorageDataを作成する。
    private static StorageData createStorageData
    (final int area, final File directory) {
        // Builds a fresh entry for one area from the file system. Size is set only for regular
        // files, so a directory keeps whatever createDataInfo gave it.
        StorageData localData = new StorageData();
        localData.createDataInfo(area);
        localData.setFolder(area, directory.isDirectory());
        if (directory.isFile()) {
            localData.setFileSize(area, directory.length());
        }
        localData.setLastmodified(area, directory.lastModified());
        localData.setPath(area, directory.getAbsolutePath());
        return localData;
    }

    //ローカルストレージアクセス：指定されたファイルの存在チェック、各種情報の取得。一括。
    private void executeGetFile() {
        //入力パラメータ確認
        if (mDatas == null || mDatas.length == 0) {
            // All three checks pass over the whole array before any entry is changed, so a bad
            // element leaves every entry as it was.
            DcmLog.error("Data is null.");
            sendMessage(-1, null);
            return;
        }
        for (int i = 0; i < mDatas.length; i++) {
            if (mDatas[i] == null) {
                DcmLog.error("Data is null.");
                sendMessage(-1, null);
                return;
            }
        }
        for (int i = 0; i < mDatas.length; i++) {
            if (!mDatas[i].isDataInfo(4)) {
                DcmLog.error("Data is null.");
                sendMessage(-1, null);
                return;
            }
        }
        for (int i = 0; i < mDatas.length; i++) {
            // Every entry is first marked -21. Entries not reached because of a cancel or an early
            // -14 keep that mark in the caller's objects.
            mDatas[i].setControlType(4, -21);
        }
        int result = 0;
        for (int i = 0; i < mDatas.length; i++) {
            if (isInterrupted()) {
                //キャンセル
                sendMessage(-5, null);
                return;
            }
            // An empty path aborts the whole batch with -14 and no payload, unlike a missing file,
            // which only marks that entry.
            if (mDatas[i].getPath(4) == null
                    || mDatas[i].getPath(4).equals("")) {
                sendMessage(-14, null);
                return;
            }
            File file = new File(mDatas[i].getPath(4));
            // A missing file sets the overall result to -13 but processing continues. For example,
            // with three entries and the second missing, the reply is -13 with control types 0,
            // -404 and 0.
            if (!file.exists()) {
                result = -13;
                mDatas[i].setControlType(4, -404);
                continue;
            }
            //オフラインファイル管理ファイル(meta)の取得
            if (mDatas[i].isOffline()) {
                // For offline entries, the .meta in the same folder, if present and readable,
                // supplies area 2 and area 8 through setDownloadedData. An unreadable meta file
                // leaves those areas untouched without failing the entry.
                File metaFile = new File(file.getParent(), META_FILE);
                StorageData localDataTmp;
                if (metaFile.exists() && ((localDataTmp = readMetaFile(metaFile.getAbsolutePath())) != null)) {
                    //metaファイルから、ダウンロード済情報で情報設定
                    setDownloadedData(mDatas[i], localDataTmp);
                    //元情報
                    mDatas[i].copyDataInfo(2, 1);
                }
            }
            //各種情報設定
            mDatas[i].setFolder(4, file.isDirectory());
            if (file.isFile()) {
                mDatas[i].setFileSize(4,
                        file.length());
            }
            mDatas[i].setLastmodified(4, file.lastModified());
            mDatas[i].setPath(4, file.getAbsolutePath());
            mDatas[i].setControlType(4, 0);
        }

        sendMessage(result, mDatas);
    }

    //ローカルストレージアクセス：指定ファイル・フォルダを削除する。削除リスト一括。
    private void executeDeleteFile() {
        //入力パラメータ確認
        if (mDatas == null || mDatas.length == 0) {
            DcmLog.error("Data is null.");
            sendMessage(-1, null);
            return;
        }
        for (int i = 0; i < mDatas.length; i++) {
            if (mDatas[i] == null) {
                DcmLog.error("Data is null.");
                sendMessage(-1, null);
                return;
            }
        }
        for (int i = 0; i < mDatas.length; i++) {
            if (!mDatas[i].isDataInfo(4)) {
                DcmLog.error("Data is null.");
                sendMessage(-1, null);
                return;
            }
        }
        for (int i = 0; i < mDatas.length; i++) {
            mDatas[i].setControlType(4, -21);
        }
        int resultAll = 0;
        // The results array runs parallel to mDatas. Slots after an early stop keep Java's default
        // 0.
        int[] results = new int[mDatas.length];
        for (int i = 0; i < mDatas.length; i++) {
            if (isInterrupted()) {
                //キャンセル
                sendMessage(-5, null);
                return;
            }
            // Each slot starts at -14, so an empty path leaves -14 in its slot and in the overall
            // result while the loop moves on to the next entry.
            results[i] = -14;
            if (mDatas[i].getPath(4) == null
                    || mDatas[i].getPath(4).equals("")) {
                resultAll = -14;
                continue;
            }
            File targetFile = new File(mDatas[i].getPath(4));
            //指定ファイル・フォルダを削除（ファイルの場合は１ファイル、フォルダの場合はフォルダ・ファイルすべて削除）
            results[i] = recursiveDelete(targetFile);
            // Only -14 stops the batch. -404 is recorded in the slot and the entry's control type
            // but leaves the overall result unchanged, so deleting an already missing file still
            // replies 0.
            if (results[i] == -14) {
                sendMessage(-14, results);
                return;
            }
            mDatas[i].setControlType(4, results[i]);
        }

        //処理結果を返す。
        sendMessage(resultAll, results);
    }

    //内部処理：再帰削除
    private static int recursiveDelete(final File directory) {
        //指定ファイル・フォルダ情報を取得。
        if (!directory.exists()) {
            //ファイル・フォルダ情報がない
            return -404;
        } else if (directory.isFile()) {
            //ファイル→ファイルを削除
            String junkName = getDateFileName(directory.getName());
            File junkFile = new File(directory.getParent() + File.separator + junkName);
            if (directory.renameTo(junkFile)) {
                if (junkFile.delete()) {
                    return 0;
                }
            } else {
                if (directory.delete()) {
                    return 0;
                }
            }
        } else {
            //フォルダ情報がある
            //フォルダに格納されているファイルリストを取得。
            File[] directoryFile = directory.listFiles();
            // A directory that cannot be listed is left untouched and reported as -14.
            if (directoryFile == null) {
                DcmLog.error("directoryFile is null.");
                return -14;
            } else {
                //リストから１つ取り出す。結果に関わらず続行する。
                for (int i = 0; i < directoryFile.length; i++) {
                    // Child results are ignored. A child that survives leaves the folder
                    // non-empty, so the folder's own delete below fails and the call returns -14.
                    recursiveDelete(directoryFile[i]);
                }
            }

            //処理したファイルをフォルダから削除。
            //フォルダを削除する。
            String junkName = getDateFileName(directory.getName());
            File junkFile = new File(directory.getParent() + File.separator + junkName);
            if (directory.renameTo(junkFile)) {
                if (junkFile.delete()) {
                    return 0;
                }
            } else {
                if (directory.delete()) {
                    return 0;
                }
            }

        }

        return -14;
    }

    //ローカルストレージアクセス：指定されたファイル・フォルダを移動する。移動リスト一括。
    private void executeMoveFile() {
        //入力パラメータ確認
        if (mDatas == null || mDatas.length == 0) {
            // The destination must be marked as a folder in area 4 and have a path. A destination
            // that does not exist yet is allowed, because recursiveMove creates parent folders.
            DcmLog.error("Data is null.");
            sendMessage(-1, null);
            return;
        }
        if (mData == null) {
            DcmLog.error("Data is null.");
            sendMessage(-1, null);
            return;
        }
        if (!mData.isFolder(4)) {
            DcmLog.error("Dst data is file.");
            sendMessage(-1, null);
            return;
        }
        if (mData.getPath(4) == null
                || mData.getPath(4).equals("")) {
            DcmLog.error("Path is null.");
            sendMessage(-14, null);
            return;
        }
        for (int i = 0; i < mDatas.length; i++) {
            if (mDatas[i] == null) {
                DcmLog.error("Data is null.");
                sendMessage(-1, null);
                return;
            }
        }
        for (int i = 0; i < mDatas.length; i++) {
            if (!mDatas[i].isDataInfo(4)) {
                DcmLog.error("Data is null.");
                sendMessage(-1, null);
                return;
            }
        }
        File destDir = new File(mData.getPath(4));
        // Only a destination that exists as a regular file is refused here.
        if (destDir.isFile()) {
            DcmLog.error("Path is not folder.");
            sendMessage(-1, null);
            return;
        }
        int result;
        int resultAll = 0;
        int[] results = new int[mDatas.length];
        for (int i = 0; i < mDatas.length; i++) {
            if (isInterrupted()) {
                //キャンセル
                sendMessage(-5, null);
                return;
            }
            if (mDatas[i].getPath(4) == null
                    || mDatas[i].getPath(4).equals("")) {
                // An empty source path sets the overall result to -14 but leaves its slot at 0 and
                // continues with the next entry.
                resultAll = -14;
                continue;
            }
            File srcDir = new File(mDatas[i].getPath(4));
            // Each source keeps its own name inside the destination folder.
            File dstDir = new File(destDir.getPath(), srcDir.getName());
            result = recursiveMove(srcDir, dstDir);
            // A -5 result is not stored, so that slot stays 0. Any nonzero result ends the batch,
            // replying with that code and the results gathered so far.
            if (result != -5) {
                results[i] = result;
                DcmLog.debug("moveResult[" + i + "]=" + results[i]);
            }
            if (result != 0) {
                //失敗あるいはキャンセル
                sendMessage(result, results);
                return;
            }
        }

        sendMessage(resultAll, results);
    }

    //内部処理：再帰移動
    private int recursiveMove(final File sourceDir, final File destFile) {
        //移動元ファイル・フォルダ情報を取得
        if (!sourceDir.exists()) {
            return -404;
        } else if ((sourceDir.isFile() && sourceDir.getAbsolutePath().equals(destFile.getAbsolutePath())) ||
                (!sourceDir.isFile() && (sourceDir.getAbsolutePath().equals(destFile.getParent()) ||
                        sourceDir.getAbsolutePath().equals(destFile.getAbsolutePath())))) {
            //同一ファイル・移動元が移動先と同じ
            return 0;
        } else if (sourceDir.isFile()) {
            //移動元がファイルの場合
            if (destFile.exists()) {
                //同名ファイル・フォルダが存在している場合、一旦中止
                return -27;
            }
            //移動先親ディレクトリが存在しない⇒移動先ディレクトリを作成
            File destDir = new File(destFile.getParent());
            if (!destDir.exists()) {
                if (!destDir.mkdirs()) {
                    DcmLog.error("mkdirs err.");
                    return -14;
                }
            }
            //ファイルを移動
            if (sourceDir.renameTo(destFile)) {
                return 0;
            } else {
                //リネームに失敗した場合はコピーして削除
                long destFree = Utility.getPathDeviceCapacity(destFile.getParent());
                if (destFree < 0) {
                    return -14;
                }
                if (destFree < sourceDir.length()) {
                    //移動先の空き容量不足とみなす
                    return -19;
                }
                if (copyFile(sourceDir, destFile)) { //ファイルコピー
                    //ファイルコピーの成功の場合、コピー元ファイルを削除
                    if (recursiveDelete(sourceDir) == -14) {
                        DcmLog.error("moveData delete err.");
                        return -14;
                    }
                    return 0;
                } else {
                    DcmLog.error("Data move err.");
                    // Interrupting the thread closes a FileChannel blocked in transferTo, so
                    // copyFile returns false. The still-set interrupt flag is what turns that
                    // failure into -5.
                    if (isInterrupted()) {
                        //キャンセル
                        return -5;
                    }
                    return -14;
                }
            }
        } else {
            // An existing target folder is merged into. Any child whose name is already taken
            // there stops the move with -27 and leaves the source partly moved.
            if (!destFile.exists()) {
                //移動先ディレクトリを作成
                if (!destFile.mkdirs()) {
                    DcmLog.error("mkdirs err.");
                    return -14;
                }
            }
            //ファイルリストを取得。
            File[] sourceFile = sourceDir.listFiles();
            if (sourceFile == null) {
                DcmLog.error("directoryFile is null.");
                return -14;
            } else {
                //リストから１つ取り出す。
                for (int i = 0; i < sourceFile.length; i++) {
                    File copyDestFile = new File(destFile.getPath(), sourceFile[i].getName());
                    int result = recursiveMove(sourceFile[i], copyDestFile);
                    if (result != 0) {
                        //失敗/更新のエラー/キャンセルの場合
                        return result;
                    }
                }
            }
            //処理したファイルをフォルダから削除。
            //フォルダを削除する。
            if (recursiveDelete(sourceDir) == -14) {
                DcmLog.error("delete err.");
                return -14;
            }
            return 0;
        }
    }

    //内部変換：ファイル名に日付をつける
    private static String getDateFileName(final String name) {
        Date date = new Date();
        // Formats the current time as an underscore followed by 14 digits, to be inserted before
        // the extension.
        SimpleDateFormat simpleDate = new SimpleDateFormat("'_'yyyyMMddHHmmss");
        String dateName = simpleDate.format(date);
        StringBuilder newName = new StringBuilder();

        int postion = name.lastIndexOf('.');
        // "report.txt" becomes "report_<14 digits>.txt". Names with no dot, a dot only at the
        // start such as ".meta", or a trailing dot get the suffix at the very end.
        if (postion > 0 && !name.endsWith(".")) {
            newName.append(name.substring(0, postion));
            newName.append(dateName);
            newName.append(name.substring(postion));
        } else {
            newName.append(name);
            newName.append(dateName);
        }
        return newName.toString();
    }

    //内部処理：file copy
    private static boolean copyFile(final File sourceFile, final File destFile) {
        boolean ret = false;
        long position = 0;
        long count;
        long size;
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        FileInputStream srcStream = null;
        FileOutputStream dstStream = null;
        try {
            srcStream = new FileInputStream(sourceFile);
            srcChannel = srcStream.getChannel();
            dstStream = new FileOutputStream(destFile);
            dstChannel = dstStream.getChannel();
            size = srcChannel.size();
            // transferTo copies at most the bytes left from position, so passing the full size as
            // the count is safe. For example, a 5000-byte file may go over as 4096 then 904 bytes.
            while (position < size && 0 <= (count = srcChannel.transferTo(position, size, dstChannel))) {
                position += count;
            }
            // Success requires that every byte was transferred. Exceptions leave ret false, and
            // errors while closing are only logged.
            if (position == size) {
                ret = true;
            }
        } catch (FileNotFoundException e) {
            DcmLog.error("FileNotFound" + e);
        } catch (IOException e) {
            DcmLog.warning("transferTo IOError " + e);
        } finally {
            if (srcChannel != null) {
                try {
                    srcChannel.close();
                } catch (IOException e) {
                    DcmLog.warning("srcChannel.close IOError" + e);
                }
            }
            if (dstChannel != null) {
                try {
                    dstChannel.close();
                } catch (IOException e) {
                    DcmLog.warning("dstChannel.close IOError" + e);
                }
            }
            if (srcStream != null) {
                try {
                    srcStream.close();
                } catch (IOException e) {
                    DcmLog.warning("srcStream.close IOError" + e);
                }
            }
            if (dstStream != null) {
                try {
                    dstStream.close();
                } catch (IOException e) {
                    DcmLog.warning("dstStream.close IOError" + e);
                }
            }
        }

        return ret;
    }

    //ダウンロードTYPE：ダウンロードファイルの一覧を取得する。
    private void executeGetDownloadedFileInfo() {
        //入力パラメータ確認
        if (mType != 2) {
            DcmLog.error("Type err.");
            sendMessage(-1, null);
            return;
        }

        //ダウンロードディレクトリ配下のFIDフォルダを取得。
        File[] fidFolderList = getFidFolderList(mType);
        // A missing upload folder gives an empty array and therefore an empty successful reply. An
        // upload folder that cannot be listed gives -14.
        if (fidFolderList == null) {
            DcmLog.error("FID folder is null.");
            sendMessage(-14, null);
            return;
        }
        //ループ
        ArrayList<StorageData> downList = new ArrayList<>();
        StorageData data;
        for (int i = 0; i < fidFolderList.length; i++) {
            if (isInterrupted()) {
                //キャンセル
                sendMessage(-5, null);
                return;
            }
            // Regular files directly under the upload folder are skipped.
            if (!fidFolderList[i].isFile()) {//フォルダのみ
                //配下のディレクトリを取得
                File[] metaList = fidFolderList[i].listFiles();
                String metaPath = null;
                data = null;
                if (metaList != null) {
                    for (int j = 0; j < metaList.length; j++) {
                        if (metaList[j].getName() != null
                                && metaList[j].getName().equals(META_FILE)) {
                            metaPath = metaList[j].getAbsolutePath();
                            break;
                        }
                    }
                    if (metaPath != null) {
                        //meta管理ファイルからオフラインファイル情報を解析
                        data = readMetaFile(metaPath);
                    }
                    // A fid folder with no .meta, an unreadable .meta, or an area 2 fid that
                    // differs from the folder's name is deleted and left out of the reply.
                    if (metaPath == null || data == null
                            || !fidFolderList[i].getName().equals(data.getFid(2))) {
                        DcmLog.error("parentName:" + fidFolderList[i].getName()
                                + " metaFid:" + (data == null ? "Meta is null." : data.getFid(2)));
                        if (recursiveDelete(fidFolderList[i]) == -14) {
                            DcmLog.error("Fid folder delete err.");
                        }
                        continue;
                    }
                    //元パスからファイルの取得
                    String filePath = data.getPath(8);
                    File dataFile = null;
                    if (filePath != null
                            && !filePath.equals("")) {
                        dataFile = new File(filePath);
                        if (!dataFile.exists()) {
                            dataFile = null;
                        }
                    }

                    // With type 2, a fid folder whose data file is gone is deleted and left out of
                    // the reply.
                    if (mType == 2 && dataFile == null) {
                        //ファイルが存在しない場合、FIDフォルダを削除
                        if (recursiveDelete(fidFolderList[i]) == -14) {
                            DcmLog.error("Fid folder delete err.");
                        }
                        continue;
                    }

                    // A present file has area 4 rebuilt from disk through setCurrentDevice, which
                    // marks it -21.
                    if (dataFile != null) {
                        //現在パス情報の取得
                        setCurrentDevice(data, filePath);
                    } else {
                        //現在パス情報以外の場合は、現在パス情報を作成
                        data.copyDataInfo(8, 4);
                        data.setControlType(4, -404);
                    }
                    //元情報
                    data.copyDataInfo(2, 1);
                    downList.add(data);
                }
            }
        }
        // Result 0 is sent even when folders were cleaned up, because removed folders are simply
        // absent from the list.
        StorageData[] downDatas = downList.toArray(new StorageData[downList.size()]);
        sendMessage(0, downDatas);
    }

    //内部処理：ダウンロード格納先のfidフォルダリストを取得
    private static File[] getFidFolderList(final int type) {
        // Returns null for any type other than 2, an empty array when the upload folder does not
        // exist, and otherwise the raw listFiles result, which itself may be null.
        File[] fidFolderList;
        if (type == 2) {
            File downloadFile = new File(WorkFolder.getUploadPath());
            if (!downloadFile.exists()) {
                return new File[0];
            }
            fidFolderList = downloadFile.listFiles();
        } else {
            DcmLog.error("Type err.");
            return null;
        }
        return fidFolderList;
    }

    //ローカルストレージアクセス：オフラインファイルを書き込む。
    private void executeUpdateOfflineFile() {
        //入力パラメータ確認
        if (mDatas == null || mDatas.length == 0) {
            // An empty array is refused here, unlike executeGetOfflineFile, which accepts one.
            DcmLog.error("Data list is null.");
            sendMessage(-1, null);
            return;
        }

        //書き込み終了
        sendMessage(0, mDatas);
    }

    //ローカルストレージアクセス：temporary Download ファイルの情報を、curPath,prevPath情報に変換する。
    private void executeUpdateTemporaryFile() {
        //入力パラメータ確認
        if (mData == null) {
            DcmLog.error("Data list is null.");
            sendMessage(-1, null);
            return;
        }
        // Every failure code from updateDeviceFile, including -4 and -9, is reported to the
        // handler as -14 with no payload.
        int ret = updateDeviceFile(mData);
        if (ret != 0) {
            sendMessage(-14, null);
            return;
        }

        //書き込み終了
        sendMessage(0, mData);
    }

    //内部処理：デバイス上ファイル情報更新
    private static int updateDeviceFile(final StorageData data) {

        // Returns 0 at once when the area 1 and area 2 revisions match; then nothing is renamed
        // and no meta is written.
        int ret = 0;

        if (data.getRevision(1)
                == data.getRevision(2)) {
            return ret;
        }

        if (data.getPath(4) == null) {
            DcmLog.error("File path is null.");
            return -4;
        }
        File file = new File(data.getPath(4));
        // A missing file is marked -404 in area 4, but the code returned is -4.
        if (!file.exists()) {
            data.setControlType(4,
                    -404);
            DcmLog.error("File not exist.");
            return -4;
        }
        //ファイル名変更の変更点があるかどうか
        //fid フォルダ名変更の変更点があるかどうか
        String newFileName = data.getFileName(1);
        String oldFileName = data.getFileName(2);

        if (newFileName == null || oldFileName == null
                || data.getFid(1) == null
                || data.getFid(2) == null) {
            DcmLog.error("File name is null.");
            return -4;
        }
        // A changed name renames the file within its own folder. A name over 255 bytes in the
        // platform charset gives -9.
        if (!newFileName.equals(oldFileName)) {
            //ファイル名
            if (newFileName.getBytes().length > 255) {
                //変更後ファイル名がバイト数制限を超える。
                DcmLog.error("FileName bytesize over.");
                return -9;
            }
            //ファイル名の変更
            if (!isChildOf(file.getParentFile(), new File(file.getParent() + File.separator
                    + newFileName))) {
                DcmLog.error("FileName err.");
                return -4;
            }
            if (!file.renameTo(new File(file.getParent() + File.separator
                    + newFileName))) {
                DcmLog.error("Rename err.");
                return -14;
            }
            file = new File(file.getParent() + File.separator
                    + newFileName);

        }
        //fidの変更点があるかどうか
        if (!data.getFid(1).equals(
                data.getFid(2))) {
            // FIDフォルダ名のみ変更
            File dstDirectory = new File(file.getParentFile().getParent()
                    + File.separator + data.getFid(1));
            if (!isChildOf(file.getParentFile().getParentFile(), dstDirectory)) {
                DcmLog.error("FID err.");
                return -4;
            }
            if (!file.getParentFile().renameTo(dstDirectory)) {
                DcmLog.error("Rename err.");
                return -14;
            }
            file = new File(dstDirectory.getAbsolutePath() + File.separator
                    + newFileName);
        }

        //meta管理ファイル書き込み
        setCurrentDevice(data, file.getAbsolutePath());

        if (!writeMetaFile(data, file.getParent() + File.separator
                + META_FILE)) {
            DcmLog.error("Meta write err.");
            return -14;
        }
        data.copyDataInfo(1, 2);
        data.copyDataInfo(4, 8);

        return ret;
    }

    //内部処理：meta管理ファイルからoffline管理ファイルに変換する。
    private void executeUpdateDownloadedFile() {
        //入力パラメータ確認
        if (mType != 1 && mType != 4) {
            DcmLog.error("Type err.");
            sendMessage(-1, null);
            return;
        }
        if (mData == null) {
            DcmLog.error("Data is null.");
            sendMessage(-1, null);
            return;
        }
        if (mData.getPath(4) == null || mData.getPath(4).equals("")) {
            DcmLog.error("Path is null.");
            sendMessage(-14, null);
            return;
        }

        if (isInterrupted()) {
            //キャンセル
            sendMessage(-5, null);
            return;
        }

        //parentFidを有効にしてファイルパス作成
        StorageData parentInfo;
        // The .meta file is looked for in the folder at the parent entry's area 4 path. If it is
        // missing, that whole folder is deleted and -404 is replied.
        if ((parentInfo = mData.getParentInfo(4)) == null) {
            DcmLog.error("ParentInfo is null.");
            sendMessage(-14, null);
            return;
        }
        File metaInFile = new File(parentInfo.getPath(4), META_FILE);
        if (!metaInFile.exists()) {
            //metaファイルが存在しない場合削除
            DcmLog.error("Meta not found.");
            if (recursiveDelete(metaInFile.getParentFile()) == -14) {
                DcmLog.error("FID folder delete err.");
            }
            sendMessage(-404, null);
            return;
        }

        String metaOutFilePath;
        File newFile;

        if (mType == 1) {
            //ファイル→ファイル

            //ダウンロードファイルの確認
            String curPath = mData.getPath(4);
            File file = new File(curPath);
            // A missing data file also removes its containing folder before -404 is replied.
            if (!file.exists()) {
                DcmLog.error("Data file not found.");
                if (recursiveDelete(file.getParentFile()) == -14) {
                    DcmLog.error("FID folder delete err.");
                }
                sendMessage(-404, null);
                return;
            }

            //fidフォルダの存在確認
            metaOutFilePath = WorkFolder.getUploadPath()
                    + File.separator
                    + mData.getFid(1);
            newFile = new File(metaOutFilePath + File.separator + mData.getFileName(1));

            //ダウンロードワークフォルダにファイルを移動。
            File fidFolder = new File(metaOutFilePath);
            if (!isChildOf(new File(WorkFolder.getUploadPath()), fidFolder)
                    || !isChildOf(fidFolder, newFile)) {
                DcmLog.error("FID or FileName err.");
                sendMessage(-14, null);
                return;
            }
            // An existing target fid folder is emptied except for its .meta, so stale data cannot
            // sit next to the moved file.
            if (fidFolder.exists()) {
                File[] folders = fidFolder.listFiles();
                if (folders == null) {
                    DcmLog.error("files is null");
                    sendMessage(-2, null);
                    return;
                }
                for (int i = 0; i < folders.length; i++) {
                    //metaファイルは除外
                    if (!folders[i].getName().equals(META_FILE)) {
                        int ret = recursiveDelete(folders[i]);
                        if (ret == -14) {
                            DcmLog.error("Data delete err.");
                            sendMessage(ret, null);
                            return;
                        }
                    }
                }
            }
            // -404 is tolerated because a source that vanished has nothing to move. Other failures
            // report -5 if the thread was interrupted, or the move's own code otherwise.
            int ret = recursiveMove(file, newFile);
            if (ret != 0
                    && ret != -404) {
                if (isInterrupted()) {
                    //キャンセル
                    sendMessage(-5, null);
                } else {
                    DcmLog.error("Data move err.");
                    sendMessage(ret, null);
                }
                return;
            }
            // The old folder is then removed entirely, including its own .meta.
            ret = recursiveDelete(file.getParentFile());
            if (ret == -14) {
                DcmLog.error("Data delete err.");
                sendMessage(ret, null);
                return;
            }
        } else {
            //ディレクトリ→ファイル
            metaOutFilePath = WorkFolder.getDownloadPath()
                    + File.separator + mData.getFid(1);
            if (!isChildOf(new File(WorkFolder.getDownloadPath()), new File(metaOutFilePath))) {
                DcmLog.error("FID err.");
                sendMessage(-14, null);
                return;
            }
            newFile = new File(mData.getPath(4));
            if (!newFile.exists()) {
                DcmLog.error("Data not found.");
                sendMessage(-2, null);
                return;
            }
        }
        //meta管理ファイルの書き込み(ファイルリネーム対策)
        setCurrentDevice(mData, newFile.getAbsolutePath());

        //offline情報設定

        mData.copyDataInfo(1, 2);
        mData.copyDataInfo(4, 8);

        //meta管理ファイルの作成
        metaOutFilePath = metaOutFilePath
                + File.separator + META_FILE;
        // A failed meta write reports -5 if the thread was interrupted, since an interrupt can
        // break the write, and -14 otherwise.
        if (!writeMetaFile(mData, metaOutFilePath)) {
            if (isInterrupted()) {
                //キャンセル
                sendMessage(-5, null);
                return;
            }
            DcmLog.error("Meta write err.");
            sendMessage(-14, null);
            return;
        }
        sendMessage(0, mData);
    }

    //内部処理：childがparent直下のパスかどうか
    private static boolean isChildOf(final File parent, final File child) {
        // Compares canonical paths, so "..", "." and symbolic links are resolved first. /d with
        // /d/x gives true; /d/x/y and /d/../e give false. An I/O error gives false.
        try {
            File childParent = child.getCanonicalFile().getParentFile();
            return childParent != null && childParent.equals(parent.getCanonicalFile());
        } catch (IOException e) {
            DcmLog.error("" + e);
            return false;
        }
    }

    //内部処理：現在情報を設定
    private static void setCurrentDevice(final StorageData data, final String curPath) {

        File file = new File(curPath);

        // Area 4 is recreated before filling, so nothing left over from earlier values survives.
        // For a missing file, File.length and lastModified give 0.
        data.createDataInfo(4);
        data.setControlType(4, -21);
        data.setFileSize(4, file.length());
        data.setLastmodified(4, file.lastModified());
        data.setPath(4, file.getAbsolutePath());
    }

    //内部処理：オフライン情報書き込み
    private static void setDownloadedData(final StorageData data, final StorageData localData) {

        // Copies only area 2 and area 8 values from the meta-read entry. The parent fid comes from
        // localData's area 2 parent info, which readMetaFile filled through setParentFid.
        data.createDataInfo(14);
        data.setFid(2, localData.getFid(2));
        data.setParentFid(2, localData.getParentInfo(2).getFid(2));
        data.setRevision(2, localData.getRevision(2));
        data.setFileSize(2, localData.getFileSize(2));
        data.setLastmodified(2, localData.getLastModified(2));
        data.setPath(2, localData.getPath(2));
        data.setHash(2, localData.getHash(2));
        data.setControlType(2, localData.getControlType(2));

        data.setFileSize(8, localData.getFileSize(8));
        data.setLastmodified(8, localData.getLastModified(8));
        data.setPath(8, localData.getPath(8));
        data.setControlType(8, localData.getControlType(8));
    }

    //ローカルストレージアクセス：オフラインファイルを取得する。
    private void executeGetOfflineFile() {
        //入力パラメータ確認
        if (mDatas == null) {
            DcmLog.error("Datas list is null.");
            sendMessage(-1, null);
            return;
        }
        //整合性チェックは行わず、現状を返す。
        sendMessage(0, mDatas);
    }

    //ローカルストレージアクセス：WorkFolderを削除する。
    private void executeDeleteWorkFolder() {
        //CacheFolderを削除する。
        int ret = 0;
        // Cancellation is checked only before the first delete. Once deleting starts it runs to
        // the end.
        if (isInterrupted()) {
            //キャンセル
            sendMessage(-5, null);
            return;
        }
        // The internal cache folder is removed only when it is a non-empty path different from the
        // main cache path, so the same tree is never deleted twice.
        if (!WorkFolder.getCachePath().equals(WorkFolder.getCachePathInternal())
                && !WorkFolder.getCachePathInternal().equals("")) {
            File cacheInternalFolder = new File(WorkFolder.getCachePathInternal());
            if (cacheInternalFolder.exists()) {
                int internalret = recursiveDelete(cacheInternalFolder);
                // Each failed folder sets ret to -14 but the remaining folders are still deleted.
                // The single reply is -14 if any of the three failed.
                if (internalret == -14) {
                    DcmLog.error("cacheFolder internal delete err.");
                    ret = internalret;
                }
            }
        }

        File cacheFolder = new File(WorkFolder.getCachePath());
        if (cacheFolder.exists()) {
            int cacheret;
            cacheret = recursiveDelete(cacheFolder);
            if (cacheret == -14) {
                DcmLog.error("cacheFolder delete err.");
                ret = cacheret;
            }
        }
        //FileFolderを削除する。
        File filesFolder = new File(WorkFolder.getFilesPath());
        if (filesFolder.exists()) {
            int filesret;
            filesret = recursiveDelete(filesFolder);
            if (filesret == -14) {
                DcmLog.error("filesFolder delete err.");
                ret = filesret;
            }
        }
        sendMessage(ret, null);
    }

    private void executeGetCacheDiscriminationHistory() {
        if (mDatas == null || mDatas.length == 0) {
            DcmLog.error("Datas list is null.");
            sendMessage(-1, null);
            return;
        }
        // Every element must be non-null, because CacheController receives the whole array.
        for (int index = 0; index < mDatas.length; index++) {
            if (mDatas[index] == null) {
                DcmLog.error("Datas is null.");
                sendMessage(-1, null);
                return;
            }
        }

        CacheController controller = new CacheController();
        int[] results = new int[mDatas.length];
        // The results array is the same length as mDatas for the controller to fill. It is sent
        // only when the controller returns 0.
        int ret = controller.getCacheDiscriminationHistory(mDatas, results);
        if (ret == 0) {
            sendMessage(0, results);
        } else {
            sendMessage(ret, null);
        }
    }

    private void executeUpdateCache() {
        // The folder entry and a non-empty batch are both required, even when no deletion is
        // intended.
        if (mData == null
                || mDatas == null || mDatas.length == 0) {
            DcmLog.error("StorageDatas is null.");
            sendMessage(-1, null);
            return;
        }
        for (int index = 0; index < mDatas.length; index++) {
            if (mDatas[index] == null) {
                DcmLog.error("Data is null.");
                sendMessage(-1, null);
                return;
            }
        }

        CacheController controller = new CacheController();

        int ret = controller.updateCache(mNewly, mData, mDatas);
        // The batch is sent back whatever code the controller returns, so receivers must check
        // arg1 before trusting entry contents.
        sendMessage(ret, mDatas);
    }

    private void executeGetCacheInfo() {
        // The type is checked before the data, so a bad type answers -1 even when data is also
        // null.
        if (mType != 1 && mType != 2) {
            DcmLog.error("Type or Unit param error.");
            sendMessage(-1, null);
            return;
        }
        if (mData == null) {
            DcmLog.error("Data is null.");
            sendMessage(-1, null);
            return;
        }
        StorageData[] cache;
        CacheController controller = new CacheController();
        cache = controller.getCacheInfo(mType, mData);
        if (cache == null) {
            DcmLog.error("cache is null.");
            sendMessage(-2, null);
            return;
        }
        // Each cache entry is stamped with the owner code, using mType as the area argument.
        for (int i = 0; i < cache.length; i++) {
            cache[i].setOwnerApCode(mType, DataManager.sOwnerAp);
        }
        sendMessage(0, cache);
    }

    private void executeGetCacheFile() {
        if (mDatas == null || mDatas.length == 0) {
            DcmLog.error("Data list is null.");
            sendMessage(-1, null);
            return;
        }
        for (int i = 0; i < mDatas.length; i++) {
            if (mDatas[i] == null) {
                DcmLog.error("Data is null.");
                sendMessage(-1, null);
                return;
            }
        }
        StorageData[] cache;
        CacheController controller = new CacheController();
        cache = controller.getCacheFile(mDatas);
        if (cache == null) {
            DcmLog.error("cache is null.");
            sendMessage(-2, null);
            return;
        }
        // A partial answer from the controller is discarded and reported as -2, so callers get all
        // entries or none.
        if (cache.length == mDatas.length) {
            sendMessage(0, cache);
        } else {
            DcmLog.error("cache is no data.");
            sendMessage(-2, null);
            return;
        }
    }

    private void executeDeleteCacheInfo() {
        if (mData == null) {
            DcmLog.error("Data is null.");
            sendMessage(-1, null);
            return;
        }
        CacheController controller = new CacheController();
        // No validation beyond null; the controller's code is passed through unchanged.
        int ret = controller.deleteCacheInfo(mData);
        sendMessage(ret, null);
    }

    private void executeFlushCacheFile() {
        // Takes no input; the controller's code is passed through with a null payload.
        // executeClearCacheDiscriminationHistory works the same way.
        CacheController controller = new CacheController();
        int ret = controller.flushCacheFile();
        sendMessage(ret, null);
    }

    private void executeClearCacheDiscriminationHistory() {
        CacheController controller = new CacheController();
        int ret = controller.clearCacheDiscriminationHistory();
        sendMessage(ret, null);
    }

    /**
     * @param data StorageData
     * @return OutputStream
     * @brief ローカルストレージアクセス：オフラインファイル一つ取得する。ダウンロードディレクトリ
     * <p>
     * METAファイルの作成
     */
    public static OutputStream getOutputStream(final StorageData data) {
        // Runs on the caller's thread, not on this Thread. Checks the area 1 fid, then the area 1
        // file name, which must be non-empty and at most 255 bytes.
        if (data == null) {
            DcmLog.error("Data is null.");
            return null;
        }
        if (data.getFid(1) == null
                || data.getFid(1).equals("")) {
            DcmLog.error("FID is null.");
            return null;
        }
        //FileName有効性チェックを行う。
        String newFileName = data.getFileName(1);
        if (newFileName == null || newFileName.equals("")) {
            DcmLog.error("FileName is null.");
            return null;
        }
        //ファイル名
        if (newFileName.getBytes().length > 255) {
            //ファイル名がバイト数制限を超える。
            DcmLog.error("FileName bytesize over.");
            return null;
        }

        String metaPath = WorkFolder.getDownloadPath();
        String backPath = null;
        long backSize = -1;
        File parentFile = new File(metaPath);
        File fidFile = new File(metaPath, data.getFid(1));
        // The fid folder must sit directly under the download path, and the file directly under
        // the fid folder. This keeps a crafted fid or name from writing elsewhere.
        if (!isChildOf(parentFile, fidFile)) {
            DcmLog.error("FID err.");
            return null;
        }
        if (!isChildOf(fidFile, new File(fidFile, newFileName))) {
            DcmLog.error("FileName err.");
            return null;
        }

        String curPath = null;
        StorageData localData;
        if (parentFile.exists()) {
            //fid,metaの存在も確認
            if (!fidFile.exists()) {
                //ファイルがない場合すべて削除
                if (recursiveDelete(parentFile) == -14) {
                    DcmLog.error("Delete err.");
                    return null;
                }
            } else {
                //fidフォルダ配下のmetaファイルの読み込み、Metaからダウンロード情報の取得
                File metaFile = new File(fidFile, META_FILE);
                if (metaFile.exists()) {
                    localData = readMetaFile(metaFile.getAbsolutePath());
                    // A meta file whose area 2 fid differs from the folder name, or that cannot be
                    // read, causes the fid folder to be rebuilt from scratch.
                    if (localData == null || !fidFile.getName().equals(localData.getFid(2))) {
                        DcmLog.error("parentName:" + fidFile.getName()
                                + " metaFid:" + (localData == null ? "Meta is null." : localData.getFid(1)));
                        if (recursiveDelete(fidFile) == -14) {
                            DcmLog.error("FID folder delete err.");
                            return null;
                        }
                    } else if (data.getRevision(1) == localData.getRevision(2)) {
                        //ファイル更新がない場合、途中ファイルの情報を残す
                        curPath = localData.getPath(8);
                        backPath = curPath;
                        backSize = localData.getFileSize(2);
                    } else {
                        //ファイル更新がある場合FIDフォルダごと削除
                        if (recursiveDelete(fidFile) == -14) {
                            DcmLog.error("Delete err.");
                            return null;
                        }
                    }
                } else {
                    //MetaFileがない場合削除
                    if (recursiveDelete(fidFile) == -14) {
                        DcmLog.error("Delete err.");
                        return null;
                    }
                }
            }
        }


        if (!fidFile.exists()) {
            if (!fidFile.mkdirs()) {
                DcmLog.error("mkdirs err.");
                return null;
            }
        }
        boolean exists = false;
        // For example, with a meta size of 1000, a partial file of 600 bytes is reopened in append
        // mode to continue at byte 600. A partial file of exactly 1000 bytes is deleted and
        // written again. A missing one starts fresh.
        if (curPath != null && !curPath.equals("")) {
            File backupFile = new File(curPath);
            boolean backupExists = backupFile.exists();
            if (backupFile.length() == backSize) {
                //サイズが一致する場合は削除して新規作成する
                if (recursiveDelete(backupFile) == -14) {
                    DcmLog.error("delete err.");
                    return null;
                }
            } else {
                exists = backupExists;
            }
        }

        try {
            OutputStream dstStream;
            // When appending, area 4 is rebuilt from the partial file and the existing meta file
            // is kept.
            if (exists) {
                dstStream = new FileOutputStream(backPath, true);//アペンドモード
                setCurrentDevice(data, backPath);
            } else {
                curPath = fidFile.getAbsolutePath() + File.separator + data.getFileName(1);
                // A new download truncates or creates the file and then writes a fresh meta. If
                // that write fails, the fid folder is removed and the open stream is closed before
                // null is returned.
                dstStream = new FileOutputStream(curPath);
                setCurrentDevice(data, curPath);
                //meta管理ファイルの作成
                metaPath = fidFile.getAbsolutePath()
                        + File.separator + META_FILE;
                if (!writeMetaFile(data, metaPath)) {
                    DcmLog.error("Meta create err.");
                    if (recursiveDelete(fidFile) == -14) {
                        DcmLog.error("Delete err.");
                    }
                    try {
                        dstStream.close();
                    } catch (IOException e) {
                        DcmLog.error("Exception Message", e);
                    }
                    return null;
                }
            }
            // The caller owns the returned stream and must close it.
            return dstStream;
        } catch (FileNotFoundException e) {
            DcmLog.error("FileNotFoundException Message", e);
            if (recursiveDelete(fidFile) == -14) {
                DcmLog.error("Delete err.");
            }
        }

        return null;
    }

    /**
     * @param data StorageData
     * @return InputStream
     * @brief ローカルストレージアクセス：オフラインファイル一つ取得する。ダウンロードワークディレクトリ
     */
    public static InputStream getInputStream(final StorageData data) {
        // Opens the area 4 path with no meta or fid checks. It returns null on a missing path or
        // FileNotFoundException, and otherwise the caller must close the stream.
        if (data == null) {
            DcmLog.error("Data is null.");
            return null;
        }

        if (data.getPath(4) == null
                || data.getPath(4).equals("")) {
            DcmLog.error("Path is null.");
            return null;
        }
        File dataFile = new File(data.getPath(4));
        try {
            return new FileInputStream(dataFile);
        } catch (FileNotFoundException e) {
            DcmLog.error("Exception Message", e);
        }
        return null;
    }

    /**
     * @param list UploadQueueData[]
     * @return boolean
     * @brief UploadQueueDataリストの管理ファイルを作成する。
     */
    public static boolean writeUploadList(final UploadQueueData[] list) {

        // Keeps the whole queue in one .uploadlist file under the upload list path. list must not
        // be null, because its length is read before any handled exception.
        boolean result = false;
        ObjectOutputStream wrFile = null;
        try {
            //一時ディレクトリを取得
            String uploadPath = WorkFolder.getUploadListPath();

            File uploadFile = new File(uploadPath + File.separator
                    + ".uploadlist");
            // An empty queue is stored as no file: an absent file counts as success, and an
            // existing one is deleted.
            if (list.length == 0) {
                //リストが空の場合は管理ファイルを削除する。
                if (!uploadFile.exists()) {
                    return true;
                } else {
                    int deleteResult = recursiveDelete(uploadFile);
                    if (deleteResult == -14) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            File uploadDir = new File(uploadPath);
            if (!uploadDir.exists()) {
                if (!uploadDir.mkdirs()) {
                    DcmLog.error("mkdirs failed.");
                    return false;
                }
            }
            // Java serialization writes the array as a single object. A non-serializable element
            // throws an IOException, which is caught, and false is returned.
            wrFile = new ObjectOutputStream(
                    new FileOutputStream(uploadFile));
            wrFile.writeObject(list);

            result = true;
        } catch (SecurityException e) {
            DcmLog.error("", e);
        } catch (FileNotFoundException e) {
            DcmLog.error("", e);
        } catch (IOException e) {
            DcmLog.error("", e);
        } finally {
            // close() flushes the stream, so a close failure can mean the data was not all
            // written, and the result becomes false.
            if (wrFile != null) {
                try {
                    wrFile.close();
                } catch (IOException e) {
                    DcmLog.error("", e);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * @return UploadQueueData[]
     * @brief 一時ディレクトリからUploadQueueDataリストの管理ファイルを取得する。
     */
    public static UploadQueueData[] readUploadList() {

        // Returns an empty array when there is no file or it has length zero, the stored array on
        // success, and null after any read error.
        ObjectInputStream rdFile = null;
        FileInputStream fileStream = null;
        //アップロードリスト取得結果
        UploadQueueData[] list = null;
        // delFile starts true and is cleared only by the two empty cases or a completed read.
        // Every caught exception therefore leads to the delete below.
        boolean delFile = true;
        File rdFilePath = null;
        try {
            //一時ディレクトリを取得
            rdFilePath = new File(WorkFolder.getUploadListPath() + File.separator
                    + ".uploadlist");
            if (!rdFilePath.exists()) {
                delFile = false;
                return new UploadQueueData[0];
            }

            if (rdFilePath.length() == 0) {
                delFile = false;
                return new UploadQueueData[0];
            }

            fileStream = new FileInputStream(rdFilePath);
            rdFile = new ObjectInputStream(fileStream);
            Object obj = rdFile.readObject();

            list = (UploadQueueData[]) obj;

            delFile = false;
        } catch (StreamCorruptedException e) {
            DcmLog.error("", e);
        } catch (FileNotFoundException e) {
            DcmLog.error("", e);
        } catch (IOException e) {
            DcmLog.error("", e);
        } catch (ClassNotFoundException e) {
            DcmLog.error("", e);
        } finally {
            // Closing the ObjectInputStream also closes fileStream. The plain stream is closed
            // only when the object stream was never created. A close failure marks the file for
            // deletion even after a good read.
            if (rdFile != null) {
                try {
                    rdFile.close();
                } catch (IOException e) {
                    DcmLog.error("", e);
                    delFile = true;
                }
            } else if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    DcmLog.error("", e);
                }
            }
        }

        // A file that could not be read is deleted so the next call starts from an empty queue.
        // null is returned whether or not that delete succeeds.
        if (delFile) {
            //不正な場合を想定し、以前のファイルを削除する。
            if (rdFilePath != null && rdFilePath.exists()) {
                int result = recursiveDelete(rdFilePath);
                if (result == -14) {
                    DcmLog.error("Delete err");
                    return null;
                }
            }
            return null;
        }
        return list;
    }

    /**
     * @param context Context
     * @return int
     * @brief アップロードリスト管理ファイルを削除する。
     */
    public static int deleteUploadList(final Context context) {
        // Deletes the tree at the context-based upload list path. Returns 0 when it was absent or
        // removed, and turns any other result, including -404, into -2.
        int retResult = 0;
        File resultDelete = new File(WorkFolder
                .getUploadListPath(context));
        if (resultDelete.exists()) {
            // 削除を行う。
            retResult = recursiveDelete(resultDelete);
            if (retResult != 0) {
                //成功以外はシステムエラーとみなす。
                retResult = -2;
            }
        }
        return retResult;
    }

    //meta管理ファイルの作成
    private static boolean writeMetaFile(final StorageData data, final String filePath) {
        // Writes the .meta layout: 10-byte fid, 10-byte parent fid, int revision, long size, long
        // mtime and UTF path from area 1, a 32-byte hash and int control type, then long size,
        // long mtime, UTF path and int control type from area 4.
        boolean result = false;
        DataOutputStream outputStream = null;
        try {
            // The file is opened, and so truncated, before any check, so an early false return
            // leaves a short file that readMetaFile will reject.
            outputStream = new DataOutputStream(new FileOutputStream(filePath));
            byte[] value = new byte[10];

            //有効性チェックはしない。
            if (data.getFid(1) == null) {
                DcmLog.error("FID is null");
                return false;
            }
            // Fixed blocks are cut or zero-padded to their width. For example, fid "AB12" is
            // written as its four bytes followed by six zero bytes.
            byte[] b = data.getFid(1).getBytes();
            System.arraycopy(b, 0, value, 0, (b.length < value.length ? b.length
                    : value.length));
            outputStream.write(value);

            value = new byte[10];
            if (data.getParentInfo(1) == null
                    || data.getParentInfo(1).getFid(1) == null) {
                DcmLog.error("parent FID is null");
                return false;
            }
            b = data.getParentInfo(1).getFid(1).getBytes();
            System.arraycopy(b, 0, value, 0, (b.length < value.length ? b.length
                    : value.length));
            outputStream.write(value);

            outputStream.writeInt(data.getRevision(1));
            outputStream.writeLong(data.getFileSize(1));
            outputStream.writeLong(data.getLastModified(1));

            if (data.getPath(1) == null) {
                DcmLog.error("Path is null");
                return false;
            }
            // writeUTF stores a 2-byte length before the modified UTF-8 bytes. Paths over 65535
            // encoded bytes throw an IOException, which is caught, and false is returned.
            outputStream.writeUTF(data.getPath(1));

            //ハッシュ値、制御情報
            value = new byte[32];
            // A null hash is written as 32 zero bytes so the layout keeps its fixed offsets.
            String hash = data.getHash(1);
            if (hash != null) {
                b = hash.getBytes();
                System.arraycopy(b, 0, value, 0, (b.length < value.length ? b.length
                        : value.length));
            }
            outputStream.write(value);
            outputStream.writeInt(data.getControlType(1));

            //デバイス上の情報
            outputStream.writeLong(data.getFileSize(4));
            outputStream.writeLong(data.getLastModified(4));

            if (data.getPath(4) == null) {
                DcmLog.error("Path is null");
                return false;
            }
            outputStream.writeUTF(data.getPath(4));
            outputStream.writeInt(data.getControlType(4));
            result = true;
        } catch (FileNotFoundException e1) {
            DcmLog.error("" + e1);
            return false;
        } catch (IOException e1) {
            DcmLog.error("" + e1);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    DcmLog.error("" + e);
                    result = false;
                }
            }
        }
        return result;
    }

    //meta管理ファイルの取得
    private static StorageData readMetaFile(final String filePath) {
        // Reads the fields in the same order writeMetaFile wrote them. The area 1 block goes into
        // area 2, and the area 4 block goes into area 8.
        DataInputStream inputStream = null;
        StorageData data = new StorageData();
        data.createDataInfo(10);
        try {
            inputStream = new DataInputStream(new FileInputStream(filePath));

            byte[] value = new byte[10];
            //ファイル仕様に基づいて設定。桁数は固定。有効性はチェックしない。
            int retRead = inputStream.read(value);
            // A short read of any fixed block means the file is truncated, and null is returned.
            if (retRead != value.length) {
                DcmLog.error("Read FID failed. retRead:" + retRead);
                return null;
            }
            // new String keeps zero padding as characters, so a fid read back equals the written
            // one only when it filled all 10 bytes.
            data.setFid(2, new String(value));

            retRead = inputStream.read(value);
            if (retRead != value.length) {
                DcmLog.error("Read parent FID failed. retRead:" + retRead);
                return null;
            }
            data.setParentFid(2, new String(value));

            data.setRevision(2, inputStream.readInt());
            data.setFileSize(2, inputStream.readLong());
            data.setLastmodified(2, inputStream.readLong());

            //path長チェック
            String path = inputStream.readUTF();
            // The first path is limited to 159 characters and the second, below, to 4095 bytes. A
            // longer value makes the whole file count as unreadable.
            if (path.length() > 159) {
                DcmLog.error("Path size over. length:" + path.length());
                return null;
            }
            data.setPath(2, path);

            value = new byte[32];
            retRead = inputStream.read(value);
            if (retRead != value.length) {
                DcmLog.error("Read hash failed. retRead" + retRead);
                return null;
            }
            data.setHash(2, new String(value));

            data.setControlType(2, inputStream.readInt());

            data.setFileSize(8, inputStream.readLong());
            data.setLastmodified(8, inputStream.readLong());

            //バイト長
            path = inputStream.readUTF();
            if (path.getBytes().length > 4095) {
                DcmLog.error("Path size over. length:" + path.getBytes().length);
                return null;
            }
            data.setPath(8, path);

            data.setControlType(8, inputStream.readInt());
        } catch (FileNotFoundException e1) {
            DcmLog.error("" + e1);
            return null;
        } catch (IOException e1) {
            DcmLog.error("" + e1);
            return null;
        } finally {
            // A failure while closing discards the parsed data, so callers see null just as for a
            // read error.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    DcmLog.error("" + e);
                    data = null;
                }
            }
        }
        return data;
    }

    /**
     * @param command int definition command
     * @param data    Object data
     * @note ハンドラーに処理結果をメッセージとして送信する.
     */
    private void sendMessage(final int command, final Object data) {
        // arg1 carries the result code, arg2 the caller's request id, obj the payload, which is an
        // array, a single StorageData, an int[] or null, and what the command's message id.
        Message msg = new Message();

        msg.arg1 = command;
        msg.arg2 = mReqId;
        msg.obj = data;
        msg.what = mMessageId;
        mHandler.sendMessage(msg);
    }

    /**
     * @brief threadを停止する。
     */
    public void cancel() {
        // Only sets the interrupt flag. Execute methods poll isInterrupted at their loop points
        // and reply -5, and an interrupted FileChannel transfer in copyFile also fails.
        interrupt();
    }
}
