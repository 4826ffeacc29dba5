/*
 * Runs one cloud-storage server command per instance on its own thread. A startX method stores its
 * inputs and the command and reply IDs, begin starts the thread, and run dispatches through
 * execute to a command method that makes one or more HttpURLConnection requests. Each command
 * method returns an integer result code and may replace mReplyObj, while run maps exceptions such
 * as token rejection, timeouts, interruption and connection failures to further codes. readLines
 * parses responses into one map per line, and fill copies a map into area 1 of a StorageData.
 * Cancellation works by thread interrupt, checked before connecting, after each response code and
 * inside copy loops.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.communicate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.Configure;
import com.ixvano.android.sdk.cloudstoragebackup.internal.Const;
import com.ixvano.android.sdk.cloudstoragebackup.internal.ServiceInterface;
import com.ixvano.android.sdk.cloudstoragebackup.internal.data.StorageData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.encryption.Encryption;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;
import com.ixvano.android.sdk.cloudstoragebackup.internal.util.Utility;
import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @class CommunicateEntity
 * @brief クラウドストレージサーバとの通信 (HTTP) を行うクラスです。
 * <p>
 * StorageEntity と同じく、1インスタンスで1コマンドを自スレッドで実行する。startX は入力を保持して
 * start() し、結果は必ず1回だけ Message (what = 応答ID, arg1 = 結果, arg2 = 管理ID, obj = データ)
 * で handler に送る。サーバの URL はシステムプロパティ {@value #SERVER_URL_PROPERTY}、
 * なければ {@value #DEFAULT_SERVER_URL}。
 * <p>
 * 通信形式: 要求ヘッダ Authorization: Bearer &lt;DataManager.sAccessToken&gt;。
 * 応答本文は UTF-8 テキストで、1行1件、各行は URL エンコードした key=value を &amp; で連結したもの
 * (エントリ: fid, parent_fid, path, folder(1/0), size, last_modified, revision, hash)。
 * auth → POST auth, list → GET list?path&amp;type&amp;rev, file → GET/PUT/DELETE file,
 * info → GET info?fid, search → GET search?path&amp;q, scan → POST scan?fid。
 */
public class CommunicateEntity extends Thread {

    /** サーバの基底 URL を上書きするシステムプロパティ. */
    public static final String SERVER_URL_PROPERTY = "csbackup.server.url";
    /** 既定のサーバ基底 URL (この端末上のサーバ). */
    private static final String DEFAULT_SERVER_URL = "http://localhost:18081/";
    /**
     * Timeouts are in milliseconds: 15 s to connect and 30 s per read. An expired timeout surfaces
     * as SocketTimeoutException and becomes result -18.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final int BUFFER_SIZE = 8192;

    /**
     * Command IDs are internal only; the caller sees the reply ID in Message.what instead.
     */
    private static final int CMD_GET_LIST = 1;
    private static final int CMD_GET_INFO = 2;
    private static final int CMD_DOWNLOAD = 3;
    private static final int CMD_UPLOAD_CREATE = 4;
    private static final int CMD_UPLOAD_CHANGE = 5;
    private static final int CMD_DELETE = 6;
    private static final int CMD_CANCEL_UPLOAD = 7;
    private static final int CMD_CANCEL_SUSPENDED_UPLOAD = 8;
    private static final int CMD_SEARCH = 9;
    private static final int CMD_ONLINE_VIRUS_SCAN = 10;
    private static final int CMD_AUTHENTICATE = 11;

    /**
     * These inputs are set by a startX method before start() and read by the worker thread.
     * Thread.start makes the earlier writes visible to that thread.
     */
    private Context mContext;
    private Handler mHandler;
    private int mId;
    private int mCommandId;
    private int mMessageId;
    private int mListType;
    private int mCacheStatus;
    private StorageData mData;
    private StorageData mDst;
    private StorageData[] mDatas;
    private String mKeyword;
    private CommunicateEntity mTarget;
    /**
     * This becomes Message.obj: run sets its default, and command methods may overwrite it with a
     * result array.
     */
    private Object mReplyObj;

    /** サーバがアクセストークンを拒否した (HTTP 401). */
    private static class TokenRejectedException extends IOException {
    }

    /**
     * @return サーバの基底 URL ("/" 終わり)
     */
    private static String getServerUrl() {
        // An empty or missing property falls back to the default. A value without a trailing slash
        // gets one appended, so paths such as list?path=... join onto it correctly.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.equals("")) {
            url = DEFAULT_SERVER_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * With a null handler this returns false and no thread starts, so no reply will come. A Thread
     * can be started only once, so a second startX call on the same instance throws
     * IllegalThreadStateException.
     */
    private boolean begin(Context context, Handler handler, int id, int commandId, int messageId) {
        if (handler == null) {
            DcmLog.error("Handler is null.");
            return false;
        }
        mContext = context;
        mHandler = handler;
        mId = id;
        mCommandId = commandId;
        mMessageId = messageId;
        start();
        return true;
    }

    /** バックアップフォルダの一覧 (フォルダ自身 + 子) を取得する. 応答 messageId. */
    public boolean startBackUpFolderInfo(Context context, Handler handler, int managementId, int listType,
            StorageData folder, int unit, int cacheStatus, int messageId) {
        // This sends the same request as startGetListInfo; only the caller-chosen reply ID
        // differs.
        return startGetListInfo(context, handler, managementId, listType, folder, unit, cacheStatus, messageId);
    }

    /** フォルダの一覧 (フォルダ自身 + 子) を取得する. unit はページ分割なしのため使わない. */
    public boolean startGetListInfo(Context context, Handler handler, int managementId, int listType,
            StorageData folder, int unit, int cacheStatus, int messageId) {
        // listType and cacheStatus are sent verbatim as the type and rev query parameters.
        mListType = listType;
        mData = folder;
        mCacheStatus = cacheStatus;
        return begin(context, handler, managementId, CMD_GET_LIST, messageId);
    }

    /** ファイル情報を取得する. 応答 201. */
    public boolean startGetInfo(Context context, Handler handler, int managementId, StorageData[] files) {
        mDatas = files;
        // The fixed reply IDs are literals passed to begin, and the caller matches Message.what
        // against them.
        return begin(context, handler, managementId, CMD_GET_INFO, 201);
    }

    /** ダウンロード. DataManager.getOutputStream に書き、ハッシュを照合する. 応答 202. */
    public boolean startDownload(Context context, Handler handler, int managementId, StorageData file) {
        mData = file;
        return begin(context, handler, managementId, CMD_DOWNLOAD, 202);
    }

    /** 新規アップロード (dstFolder 配下に src 領域4のファイル名で作成). 応答 203. */
    public boolean startUploadCreate(Context context, Handler handler, int managementId,
            StorageData src, StorageData dstFolder) {
        mData = src;
        mDst = dstFolder;
        return begin(context, handler, managementId, CMD_UPLOAD_CREATE, 203);
    }

    /** 更新アップロード (src 領域1の fid/revision を領域4のファイルで置き換える). 応答 204. */
    public boolean startUploadChange(Context context, Handler handler, int managementId, StorageData src) {
        mData = src;
        return begin(context, handler, managementId, CMD_UPLOAD_CHANGE, 204);
    }

    /** クラウドのファイル/フォルダを削除する. 応答 210. */
    public boolean startDelete(Context context, Handler handler, int id, StorageData[] targets) {
        mDatas = targets;
        return begin(context, handler, id, CMD_DELETE, 210);
    }

    /** 実行中のアップロードを中断する. 応答 2000. */
    public boolean startCancelUpload(Context context, Handler handler, int managementId, CommunicateEntity running) {
        // The cancel runs on this new thread by interrupting the target, which replies on its own
        // once it notices the interrupt.
        mTarget = running;
        return begin(context, handler, managementId, CMD_CANCEL_UPLOAD, 2000);
    }

    /**
     * 一時停止中アップロードを破棄する. アップロードは1回の PUT で完結し、サーバに途中データは
     * 残らないため破棄するものはない. 応答 2001.
     */
    public boolean startCancelSuspendedUpload(Context context, Handler handler, int managementId,
            StorageData src, StorageData dst, int type) {
        mData = src;
        return begin(context, handler, managementId, CMD_CANCEL_SUSPENDED_UPLOAD, 2001);
    }

    /** フォルダ配下をファイル名で検索する. 応答 211. */
    public boolean startSearch(Context context, Handler handler, int managementId, String keyword, StorageData folder) {
        mKeyword = keyword;
        mData = folder;
        return begin(context, handler, managementId, CMD_SEARCH, 211);
    }

    /** オンラインウイルススキャンを要求する. 応答 253. */
    public boolean startOnlineVirusScan(Context context, Handler handler, int managementId, int type, StorageData file) {
        mData = file;
        return begin(context, handler, managementId, CMD_ONLINE_VIRUS_SCAN, 253);
    }

    /**
     * 認証: サーバからアクセストークンを取得して DataManager.sAccessToken に設定する. 応答 218
     * (0 / 利用者が変わった場合 -40).
     */
    public boolean startAuthenticate(Context context, Handler handler, int requestId) {
        return begin(context, handler, requestId, CMD_AUTHENTICATE, 218);
    }

    /**
     * @brief threadを停止する。通信中の処理は割り込みを検知して -5 を応答する。
     */
    public void cancel() {
        interrupt();
    }

    @Override
    public void run() {
        // what normally equals the caller's reply ID; only a token rejection in commands other
        // than upload and authenticate switches it to 267.
        int what = mMessageId;
        int result;
        // 既定の obj: 一覧・検索は null、複数指定は要求リスト、それ以外は要求データ.
        if (mCommandId == CMD_GET_LIST || mCommandId == CMD_SEARCH) {
            mReplyObj = null;
        } else {
            // Delete and info reply with the request array itself. Info updates those elements in
            // place, so the caller sees the refreshed entries.
            mReplyObj = (mCommandId == CMD_DELETE || mCommandId == CMD_GET_INFO) ? mDatas : mData;
        }
        try {
            // An interrupt that arrives before execution yields -5 without any request being sent.
            checkInterrupted();
            result = execute();
        } catch (TokenRejectedException e) {
            DcmLog.warning("access token rejected");
            // アップロード中の 267 はキュー先頭を戻さないため、アップロードは -403 (認証状態リセット).
            if (mCommandId == CMD_UPLOAD_CREATE || mCommandId == CMD_UPLOAD_CHANGE
                    || mCommandId == CMD_AUTHENTICATE) {
                result = -403;
            } else {
                what = 267;
                result = -403;
            }
        } catch (SocketTimeoutException e) {
            DcmLog.warning("timeout", e);
            result = -18;
        } catch (InterruptedIOException e) {
            result = -5;
        } catch (ConnectException | UnknownHostException | NoRouteToHostException e) {
            DcmLog.warning("connect error", e);
            result = -17;
        } catch (SocketException e) {
            DcmLog.warning("connect error", e);
            // For other socket errors the interrupt flag decides the result: -5 if it is set,
            // otherwise -17.
            result = isInterrupted() ? -5 : -17;
        } catch (Throwable t) {
            DcmLog.error("communicate error", t);
            // Any other failure, including runtime errors while parsing, becomes -2, or -5 when
            // the thread was interrupted.
            result = isInterrupted() ? -5 : -2;
        }
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = result;
        // mId is echoed in arg2 so the caller can match the reply to its request.
        msg.arg2 = mId;
        msg.obj = mReplyObj;
        mHandler.sendMessage(msg);
    }

    /**
     * For list, a positive code is the entry count; for the other commands 0 means success.
     * Negative values are errors for every command.
     */
    private int execute() throws Exception {
        switch (mCommandId) {
            case CMD_GET_LIST:
                return getList();
            case CMD_GET_INFO:
                return getInfo();
            case CMD_DOWNLOAD:
                return download();
            case CMD_UPLOAD_CREATE:
            case CMD_UPLOAD_CHANGE:
                return upload();
            case CMD_DELETE:
                return delete();
            case CMD_CANCEL_UPLOAD:
                // This returns -100 when there is nothing running to cancel. Otherwise the target
                // is interrupted and 0 is returned at once, without waiting for the target to
                // stop.
                if (mTarget == null || !mTarget.isAlive()) {
                    return -100;
                }
                mTarget.cancel();
                return 0;
            case CMD_CANCEL_SUSPENDED_UPLOAD:
                return 0;
            case CMD_SEARCH:
                return search();
            case CMD_ONLINE_VIRUS_SCAN:
                return scan();
            case CMD_AUTHENTICATE:
                return authenticate();
            default:
                DcmLog.error("unknown command:" + mCommandId);
                return -1;
        }
    }

    private int getList() throws IOException {
        if (mData == null || mData.getPath(1) == null) {
            return -1;
        }
        // The owner code comes from the requested folder, and fill stamps it on every returned
        // entry.
        String ownerAp = mData.getOwnerApCode(1);
        HttpURLConnection con = open("GET", "list?path=" + enc(mData.getPath(1))
                + "&type=" + mListType + "&rev=" + mCacheStatus);
        try {
            int status = status(con);
            // 304 means the cache status sent as rev is still current; the reply is 0 with obj
            // left null.
            if (status == 304) {
                return 0;
            }
            if (status == 404 || status == 410) {
                // 一覧の読み手は空でない obj を要求する: 要求フォルダ自身を -404 / -452 で返す.
                int code = (status == 404) ? -404 : -452;
                StorageData missing = new StorageData();
                missing.createDataInfo(1);
                missing.setFolder(1, true);
                missing.setPath(1, mData.getPath(1));
                missing.setFid(1, mData.getFid(1));
                missing.setOwnerApCode(1, ownerAp);
                missing.setControlType(1, code);
                mReplyObj = new StorageData[]{missing};
                return code;
            }
            if (status != 200) {
                return toResult(status);
            }
            List<Map<String, String>> lines = readLines(con);
            // A 200 response with no parseable line is treated as malformed (-2), since a listing
            // holds at least the folder itself.
            if (lines.isEmpty()) {
                return -2;
            }
            StorageData[] list = new StorageData[lines.size()];
            for (int i = 0; i < list.length; i++) {
                list[i] = new StorageData();
                fill(list[i], lines.get(i), ownerAp);
            }
            mReplyObj = list;
            // For example, a folder with two children yields three lines, so the result is 3 and
            // obj holds three entries.
            return list.length;
        } finally {
            con.disconnect();
        }
    }

    private int getInfo() throws IOException {
        if (mDatas == null) {
            return -1;
        }
        int result = 0;
        // Entries are queried one at a time. A 404 marks that entry -404, leaves the overall
        // result at -13 and continues, while any other non-200 status returns at once. For
        // example, three fids where the second is missing give -13, with the first and third
        // refreshed.
        for (StorageData data : mDatas) {
            checkInterrupted();
            HttpURLConnection con = open("GET", "info?fid=" + enc(data.getFid(1)));
            try {
                int status = status(con);
                if (status == 404) {
                    data.setControlType(1, -404);
                    result = -13;
                } else if (status != 200) {
                    return toResult(status);
                } else {
                    List<Map<String, String>> lines = readLines(con);
                    if (lines.isEmpty()) {
                        return -2;
                    }
                    fill(data, lines.get(0), data.getOwnerApCode(1));
                }
            } finally {
                con.disconnect();
            }
        }
        return result;
    }

    private int download() throws Exception {
        if (mData == null || mData.getFid(1) == null) {
            return -1;
        }
        // The resume logic below treats any bytes already in the area-4 file as received, so the
        // destination stream is expected to append. A null stream gives -9 before any request is
        // made.
        OutputStream out = DataManager.getOutputStream(mData);
        if (out == null) {
            return -9;
        }
        String localPath = mData.getPath(4);
        HttpURLConnection con = null;
        try {
            // 途中まで受信済み (追記モード) なら続きから受け取る.
            long offset = new File(localPath).length();
            con = open("GET", "file?fid=" + enc(mData.getFid(1)));
            // For example, 4096 bytes already on disk send Range: bytes=4096-, and a 206 reply
            // appends the rest to the open stream.
            if (offset > 0) {
                con.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int status = status(con);
            // A 200 despite a Range header means the whole file is coming. The appending stream is
            // therefore closed and the file reopened in truncate mode, so the first bytes are not
            // duplicated.
            if (status == 200 && offset > 0) {
                out.close();
                out = new FileOutputStream(localPath);
            } else if (status != 200 && status != 206) {
                return toResult(status);
            }
            InputStream in = con.getInputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
            }
        } finally {
            // This closes whichever stream is current, the original or the reopened one, before
            // the size and hash are read.
            out.close();
            if (con != null) {
                con.disconnect();
            }
        }
        // The area-4 size and modification time come from the finished local file. The MD5 of the
        // whole file is compared case-insensitively with area 1's hash, and a null expected hash
        // skips the check.
        File local = new File(localPath);
        mData.setFileSize(4, local.length());
        mData.setLastmodified(4, local.lastModified());
        String expected = mData.getHash(1);
        if (expected != null && !expected.equalsIgnoreCase(md5(local))) {
            DcmLog.error("hash mismatch:" + mData.getFid(1));
            return -11;
        }
        return 0;
    }

    private int upload() throws Exception {
        if (mData == null || mData.getPath(4) == null) {
            return -1;
        }
        File src = new File(mData.getPath(4));
        // The result is -8 when the local source is missing or is a directory.
        if (!src.isFile()) {
            return -8;
        }
        String query;
        String ownerAp;
        if (mCommandId == CMD_UPLOAD_CREATE) {
            if (mDst == null || mDst.getPath(1) == null) {
                return -1;
            }
            String folder = mDst.getPath(1);
            // For example, folder docs and source a.txt give path docs/a.txt, while an empty
            // folder path places the file at the root as a.txt.
            query = "file?path=" + enc(folder.equals("") ? src.getName() : folder + "/" + src.getName());
            ownerAp = mDst.getOwnerApCode(1);
        } else {
            if (mData.getFid(1) == null) {
                return -1;
            }
            // The update sends the known revision, which lets the server refuse the write with 409
            // when the cloud copy has changed.
            query = "file?fid=" + enc(mData.getFid(1)) + "&rev=" + mData.getRevision(1);
            ownerAp = mData.getOwnerApCode(1);
        }
        HttpURLConnection con = open("PUT", query);
        try {
            con.setDoOutput(true);
            // Fixed-length streaming sends the file length as Content-Length, so the stream from
            // DataManager must yield exactly that many bytes or HttpURLConnection fails the
            // request.
            con.setFixedLengthStreamingMode(src.length());
            con.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = DataManager.getInputStream(mData);
            if (in == null) {
                return -8;
            }
            OutputStream out = null;
            try {
                out = con.getOutputStream();
                copy(in, out);
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            // The response code is read only after the body is fully written and the output stream
            // closed.
            int status = status(con);
            if (status == 409) {
                // 作成: 同名ファイルが既にある / 更新: クラウド側が変わっている (領域1が削除対象).
                return (mCommandId == CMD_UPLOAD_CREATE) ? -27 : -201;
            }
            if (status != 200 && status != 201) {
                return toResult(status);
            }
            List<Map<String, String>> lines = readLines(con);
            if (lines.isEmpty()) {
                return -2;
            }
            // The server's entry for the stored file replaces area 1 of the source data. That data
            // is also the reply obj, so the caller receives the new fid and revision.
            fill(mData, lines.get(0), ownerAp);
            return 0;
        } finally {
            con.disconnect();
        }
    }

    private int delete() throws IOException {
        if (mDatas == null) {
            return -1;
        }
        int result = 0;
        // Every target is attempted even after a failure, and result keeps the code of the last
        // failing status; for example, statuses 200, 404 and 200 give -404. A null entry or fid
        // stops the loop with -1, and later targets are not sent.
        for (StorageData data : mDatas) {
            checkInterrupted();
            if (data == null || data.getFid(1) == null) {
                return -1;
            }
            HttpURLConnection con = open("DELETE", "file?fid=" + enc(data.getFid(1)));
            try {
                int status = status(con);
                if (status != 200) {
                    result = toResult(status);
                }
            } finally {
                con.disconnect();
            }
        }
        return result;
    }

    private int search() throws IOException {
        if (mData == null || mData.getPath(1) == null || mKeyword == null) {
            return -1;
        }
        HttpURLConnection con = open("GET", "search?path=" + enc(mData.getPath(1)) + "&q=" + enc(mKeyword));
        try {
            int status = status(con);
            if (status != 200) {
                return toResult(status);
            }
            List<Map<String, String>> lines = readLines(con);
            // Unlike the listing, an empty result is valid here and gives 0 with an empty array.
            StorageData[] list = new StorageData[lines.size()];
            for (int i = 0; i < list.length; i++) {
                list[i] = new StorageData();
                fill(list[i], lines.get(i), mData.getOwnerApCode(1));
            }
            mReplyObj = list;
            return 0;
        } finally {
            con.disconnect();
        }
    }

    private int scan() throws IOException {
        if (mData == null || mData.getFid(1) == null) {
            return -1;
        }
        HttpURLConnection con = open("POST", "scan?fid=" + enc(mData.getFid(1)));
        try {
            con.setDoOutput(true);
            // An empty POST body still needs a zero-length fixed stream and a closed output stream
            // before the response is read.
            con.setFixedLengthStreamingMode(0);
            con.getOutputStream().close();
            int status = status(con);
            if (status == 501) {
                // サーバにスキャン契約がない: スキャンせずにダウンロードする.
                return -456;
            }
            if (status != 200) {
                return toResult(status);
            }
            List<Map<String, String>> lines = readLines(con);
            if (lines.isEmpty()) {
                return -2;
            }
            // Only scan_status_cd from the first line is used; it is converted by Utility and
            // stored in area 1.
            mData.setScanStatusCd(1, Utility.convertScanStatusCodeType(lines.get(0).get("scan_status_cd")));
            return 0;
        } finally {
            con.disconnect();
        }
    }

    private int authenticate() throws IOException {
        // Each form field is URL-encoded separately, and a null value becomes an empty string
        // through enc.
        String body = "service_key=" + enc(ServiceInterface.sServiceKey)
                + "&owner_ap=" + enc(DataManager.sOwnerAp)
                + "&device_id=" + enc(WorkFolder.getDeviceId(mContext));
        HttpURLConnection con = open("POST", "auth");
        try {
            byte[] bytes = body.getBytes("UTF-8");
            con.setDoOutput(true);
            con.setFixedLengthStreamingMode(bytes.length);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = con.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int status = status(con);
            if (status != 200) {
                return toResult(status);
            }
            List<Map<String, String>> lines = readLines(con);
            // access_token and user_id must both be present and non-empty; otherwise the result is
            // -2 and the current token is left unchanged.
            String token = lines.isEmpty() ? null : lines.get(0).get("access_token");
            String userId = lines.isEmpty() ? null : lines.get(0).get("user_id");
            if (token == null || token.equals("") || userId == null || userId.equals("")) {
                return -2;
            }
            String storedUserId = Configure.getUserId(mContext);
            // The new user ID is stored before the comparison, so the next authentication compares
            // against it. For example, an empty stored ID counts as a first authentication and
            // succeeds, while stored A and returned B give -40 with the token cleared.
            Configure.setUserId(mContext, userId);
            if (!storedUserId.equals("") && !storedUserId.equals(userId)) {
                // 利用者が変わった: 今回は通知のみ (次回は新しい利用者で認証済みになる).
                DataManager.sAccessToken = "";
                return -40;
            }
            DataManager.sAccessToken = token;
            return 0;
        } finally {
            con.disconnect();
        }
    }

    // ---- HTTP helpers ----

    private HttpURLConnection open(String method, String pathAndQuery) throws IOException {
        // This is checked again here, so a cancelled multi-request loop stops before each new
        // connection.
        checkInterrupted();
        HttpURLConnection con = (HttpURLConnection) new URL(getServerUrl() + pathAndQuery).openConnection();
        con.setRequestMethod(method);
        con.setConnectTimeout(CONNECT_TIMEOUT);
        con.setReadTimeout(READ_TIMEOUT);
        con.setUseCaches(false);
        // Redirects are not followed, so a 3xx status reaches toResult and maps to -500, except
        // where a caller handles 304 itself.
        con.setInstanceFollowRedirects(false);
        con.setRequestProperty("User-Agent", "CSBackupSDK/" + Const.SDK_VERSION);
        // A null or empty token sends no Authorization header.
        if (DataManager.sAccessToken != null && !DataManager.sAccessToken.equals("")) {
            con.setRequestProperty("Authorization", "Bearer " + DataManager.sAccessToken);
        }
        return con;
    }

    /** 応答コードを返す. 401 はトークン拒否として例外にする. */
    private int status(HttpURLConnection con) throws IOException {
        // getResponseCode blocks until the headers arrive, and the interrupt check afterwards
        // turns a cancel during that wait into -5 through run.
        int status = con.getResponseCode();
        checkInterrupted();
        if (status == 401) {
            throw new TokenRejectedException();
        }
        return status;
    }

    /** HTTP の状態コードを SDK の結果コードにする. */
    private static int toResult(int status) {
        // The listed statuses map to their negation, so 413 gives -413. Any other status,
        // including unlisted 4xx and 3xx codes, gives -500.
        switch (status) {
            case 400: case 403: case 404: case 406: case 411: case 413:
            case 414: case 415: case 416: case 423: case 500: case 503:
                return -status;
            default:
                return -500;
        }
    }

    private void checkInterrupted() throws InterruptedIOException {
        if (isInterrupted()) {
            throw new InterruptedIOException("cancelled");
        }
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        // The interrupt check runs once per buffer of up to 8192 bytes, so a cancel stops the
        // transfer after at most one more read.
        while ((len = in.read(buffer)) != -1) {
            checkInterrupted();
            out.write(buffer, 0, len);
        }
    }

    private static List<Map<String, String>> readLines(HttpURLConnection con) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = con.getInputStream();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
        // The body is split on newlines, and each trimmed line is parsed with & and = as
        // separators. Lines the parser returns null for are skipped. Values are URL-decoded while
        // keys are kept as received.
        for (String line : body.toString("UTF-8").split("\n")) {
            HashMap<String, String> raw = Utility.getParseString(line.trim(), new String[]{"&", "="}, 0);
            if (raw == null) {
                continue;
            }
            Map<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, String> e : raw.entrySet()) {
                map.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
            }
            lines.add(map);
        }
        return lines;
    }

    /** サーバのエントリ行を領域1に設定する. */
    private static void fill(StorageData data, Map<String, String> entry, String ownerAp) {
        data.createDataInfo(1);
        data.setFolder(1, "1".equals(entry.get("folder")));
        data.setFid(1, entry.get("fid"));
        data.setParentFid(1, entry.get("parent_fid"));
        data.setPath(1, entry.get("path"));
        data.setFileSize(1, toLong(entry.get("size")));
        data.setLastmodified(1, toLong(entry.get("last_modified")));
        // Missing or non-numeric size, time and revision values become 0 through toLong, and the
        // revision is narrowed to int.
        data.setRevision(1, (int) toLong(entry.get("revision")));
        data.setHash(1, entry.get("hash"));
        // The control type is reset to 0, which clears a -404 marker left by an earlier info call.
        data.setControlType(1, 0);
        data.setOwnerApCode(1, ownerAp);
    }

    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String md5(File file) throws Exception {
        // The whole file is buffered and passed to Encryption.encode with the MD5 algorithm name,
        // which produces the string compared in download.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return Encryption.encode(bytes.toByteArray(), "MD5");
    }
}
