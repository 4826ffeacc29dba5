/*
 * Sends one JSON POST or plain GET request at a time over HttpURLConnection and turns the outcome
 * into an integer result code. A caller sets the URL and headers, builds mJsonRequestBody with one
 * of the setJsonRequestBodyFor methods when posting, then calls executePost or executeGet. Both go
 * through invokeRequest, which checks cancellation and network status, builds the connection,
 * opens it through an OcspURLConnection, writes the body and reads the response. The response text
 * is kept in mResult and the connection in mUrlConnection, so getResponseBody and the header
 * getters describe the last request that read a body as text. Results are 0 for success, 1 for a
 * cancelled task, -7 for HTTP 400, -9 for a timeout, -8 for most other failures, and further
 * negative codes mapped from the JSON resultCode of a POST. A GET can instead stream a 200
 * response into a file.
 */
package com.ixvano.android.docomo_market.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.OcspCheckUtil;
import com.ixvano.android.docomo_market.util.Utility;
import com.ixvano.android.ocsplib.OcspURLConnection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpConnector Class.
 * Create the connection by HTTP 'POST' or 'GET' method.
 *
 */
public class HttpConnector {

    /**
     * Selects which connection builder invokeRequest uses and how the response is handled: POST
     * writes mJsonRequestBody and maps the JSON resultCode, while GET may save a 200 response to a
     * file and maps only the HTTP status.
     */
    enum MethodType {
        GET, POST,
    }

    private static final String TAG = "service";

    /**
     * JSON punctuation used by the setJsonRequestBodyFor methods, which assemble request bodies by
     * string concatenation rather than through JSONObject.
     */
    private static final String BEGIN_OBJECT = "{";
    private static final String END_OBJECT = "}";
    private static final String BEGIN_ARRAY = "[";
    private static final String END_ARRAY = "]";
    private static final String QUOTATION_MARK = "\"";
    private static final String NAME_SEPARATOR = ":";
    private static final String VALUE_SEPARATOR = ",";

    /**
     * Charset used both for reading response and error bodies and for writing request bodies.
     */
    private static final String CHAR_ENCODING_UTF8 = "UTF-8";
    /**
     * Only 200 and 400 have their own handling in the result mappers; every other status ends as
     * -8.
     */
    private static final int HTTP_STATUS_CODE_OK = 200;
    private static final int HTTP_STATUS_CODE_BAD_REQUEST = 400;
    /**
     * Applied to both the connect and the read timeout; expiry surfaces as SocketTimeoutException
     * and becomes -9, or 1 if the task was cancelled meanwhile.
     */
    private static final int THRESHOLD_TIMEOUT = 60 * 1000; // 60000msec
    /**
     * Stays null until setUrl parses a valid URL; createConnection reads its protocol, so setUrl
     * must succeed before any request.
     */
    private URL mUrl = null;
    /**
     * Headers copied onto every connection built; a repeated name keeps only the last value
     * because put replaces it.
     */
    private Map<String, String> mHeaderMap = null;
    /**
     * Set by the setJsonRequestBodyFor methods and reused by every later POST until replaced; a
     * POST while it is still null returns -8.
     */
    private String mJsonRequestBody = null;

    /**
     * Polled for cancellation before the request, during each chunk of a file download, after the
     * response and on timeout.
     */
    private AsyncTask<Void, Void, Void> mTask = null;
    /**
     * Passed to the network status check, to the OCSP connection factory and to
     * Configure.getMaxCard for the default card position.
     */
    private Context mContext = null;
    /**
     * Holds the connection of the last request whose body was read into mResult; the header
     * getters and getResponseCode read from it.
     */
    private HttpURLConnection mUrlConnection = null;
    private String mResult = null;

    //----------------------------------------------------
    // クラス定数
    //----------------------------------------------------
    private static final String GCM_ID = "gcmId";
    private static final String USER_ID = "userId";
    private static final String PUSH_SETTING = "pushSetting";
    private static final String MANAGE_NO = "manageNo";
    private static final String ROAMING_SETTING = "roamingSetting";
    private static final String PLAY_SETTING = "playSetting";
    private static final String CARD_LIST = "cardList";
    private static final String REPORT_LIST = "reportList";
    private static final String MANAGE_LIST = "manageList";
    private static final String CARD_ID = "id";
    private static final String CORNER_ID = "cn_id";
    private static final String DISPLAY_POSITION = "disp_pos";
    private static final String DISPLAY_FLAG = "disp";
    private static final String TAP_FLAG = "tap";
    private static final String FAVORITE_FLAG = "later";
    private static final String PLAY_FLAG = "movie";
    private static final String DATE = "date";
    private static final String TEST_FLAG = "testFlag";

    private static final String MORNING_PUSH_SETTING = "mRegu_pushSetting";
    private static final String EXT_PUSH_SETTING = "ext_pushSetting";
    private static final String RESERVE11_PUSH_SETTING = "aRegu_pushSetting";
    private static final String RESERVE12_PUSH_SETTING = "nRegu_pushSetting";

    /**
     * Size in bytes of each chunk copied from the response stream into the download file.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * コンストラクタ.
     *
     * @param task Task
     * @param context Context
     */
    public HttpConnector(AsyncTask<Void, Void, Void> task, Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "Constructor");
        }

        // The task may be null, in which case isCancelled always reports false and a request
        // cannot be cancelled.
        this.mTask = task;
        this.mContext = context;
        // Created here so addHeader can be called straight after construction without a null
        // check.
        mHeaderMap = new HashMap<String, String>();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "Constructor");
        }
    }

    /**
     * 接続先URLを設定する。.
     *
     * @param url 接続先URL
     */
    public void setUrl(String url) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setUrl() url: " + url);
        }

        // A malformed string is only logged, so mUrl keeps whatever value it had before this call.
        try {
            mUrl = new URL(url);
        } catch (MalformedURLException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage(), e);
            }
        } finally {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "setUrl()");
            }
        }
    }

    /**
     * Set the request header.
     *
     * @param headerName The key
     * @param headerValue The value
     */
    public void addHeader(String headerName, String headerValue) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "addHeader() key: " + headerName + ", value: " + headerValue);
        }

        // Only stored here; the header reaches the wire when buildGetConnection or
        // buildPostConnection copies the map.
        mHeaderMap.put(headerName, headerValue);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setUrl()");
        }
    }

    /**
     * Send an 'HTTP GET' request to the server.
     *
     * @return return code
     * @param saveFile save file path
     * @param fileName file name
     */
    public int executeGet(String saveFile, String fileName) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "executeGet()");
        }

        // A 200 response is written to disk only when both file arguments are non-empty; otherwise
        // the body is read into mResult as text.
        int ret = invokeRequest(MethodType.GET, saveFile, fileName);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "executeGet() return: " + ret);
        }
        return ret;
    }

    /**
     * Send an 'HTTP POST' request to the server.
     *
     * @return return code
     */
    public int executePost() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "executePost()");
        }

        // Sends mJsonRequestBody, so one of the setJsonRequestBodyFor methods must run before this
        // call.
        int ret = invokeRequest(MethodType.POST, null, null);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "executePost() return: " + ret);
        }
        return ret;
    }

    /**
     * Get the header information which could get from the server.
     *
     * @param headerName key
     * @return Header information
     */
    public String getResponseHeaderField(String headerName) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getResponseHeaderField() key: " + headerName);
        }

        String ret = null;
        // Needs a finished request that read a response body, because mUrlConnection is null until
        // then.
        ret = mUrlConnection.getHeaderField(headerName);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getResponseHeaderField() return: " + ret);
        }
        return ret;
    }

    /**
     * Get all header information which could get from the server.
     *
     * @return Header information list <key, value>
     */
    public Map<String, List<String>> getResponseHeaderFields() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getResponseHeaderFields()");
        }

        Map<String, List<String>> ret = null;
        // Returns the stored connection's header map, in which each name maps to every value
        // received for it.
        ret = mUrlConnection.getHeaderFields();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getResponseHeaderFields()");
        }
        return ret;
    }

    /**
     * Get the response body which could get from the server.
     *
     * @return Response value
     */
    public String getResponseBody() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getResponseBody()");
        }

        // The text comes from invokeInput, which joins lines without their terminators, so
        // multi-line bodies arrive as one line.
        String ret = mResult;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getResponseBody() return: " + ret);
        }
        return ret;
    }

    /**
     * Get the response code.
     *
     * @return Response code
     */
    private int getResponseCode() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getResponseCode()");
        }

        // -1 is the value isIllegalResponse checks for; it comes back both when HttpURLConnection
        // finds no valid status line and when reading the status throws.
        int ret = -1;

        try {
            ret = mUrlConnection.getResponseCode();
        } catch (IOException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage(), e);
            }
            return ret;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getResponseCode() return: " + ret);
        }
        return ret;
    }

    /**
     * 通信用のHttpURLConnectionインスタンスを作成する.
     *
     * @return HttpURLConnection
     * @throws IOException IOException
     */
    HttpURLConnection createConnection() throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "createConnection()");
        }

        HttpURLConnection connection = null;
        // Both branches wrap the opened connection with Firebase Performance instrumentation; the
        // https branch casts to HttpsURLConnection, so scheme and type agree. Any other scheme
        // leaves connection null.
        if ("http".equals(mUrl.getProtocol())) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "createConnection() HTTP connection.");
            }
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(mUrl.openConnection());
        } else if ("https".equals(mUrl.getProtocol())) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "createConnection() HTTPS connection.");
            }
            connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(mUrl.openConnection());
        } else {
            DcmLog.error(TAG, "createConnection() invalidProtocol");
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "createConnection()");
        }
        return connection;
    }

    /**
     * Create the 'HTTP GET' Request connection.
     *
     * @return HttpURLConnection
     * @throws IOException IOException
     */
    HttpURLConnection buildGetConnection() throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "buildGetConnection()");
        }

        // Method, timeouts, redirect and cache settings and headers must all be set here, before
        // the OCSP wrapper's connect opens the connection; HttpURLConnection rejects most of them
        // once connected.
        HttpURLConnection connection = createConnection();

        // methodの設定
        connection.setRequestMethod("GET");

        // timeoutの設定
        connection.setConnectTimeout(THRESHOLD_TIMEOUT);
        connection.setReadTimeout(THRESHOLD_TIMEOUT);

        // 自動リダイレクトの設定
        connection.setInstanceFollowRedirects(false);

        // 通信用のキャッシュ機構を無効
        connection.setUseCaches(false);

        // ヘッダーの設定
        Set<Map.Entry<String, String>> set = mHeaderMap.entrySet();
        // Copies every stored header; setRequestProperty replaces any earlier value for the same
        // name.
        for (Map.Entry<String, String> entry : set) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "buildGetConnection()");
        }
        return connection;
    }

    /**
     * Create the 'HTTP POST' Request connection.
     *
     * @return HttpURLConnection
     * @throws IOException IOException
     */
    HttpURLConnection buildPostConnection() throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "buildPostConnection()");
        }

        // Same setup as buildGetConnection plus setDoOutput(true), which invokeOutput needs:
        // getOutputStream fails on a connection without output enabled.
        HttpURLConnection connection = createConnection();

        // methodの設定
        connection.setRequestMethod("POST");

        // 通信でoutputするかどうかの設定, outputする場合は"true"を設定
        connection.setDoOutput(true);

        // 自動リダイレクトの設定
        connection.setInstanceFollowRedirects(false);

        // 通信用のキャッシュ機構を無効
        connection.setUseCaches(false);

        // timeoutの設定
        connection.setConnectTimeout(THRESHOLD_TIMEOUT);
        connection.setReadTimeout(THRESHOLD_TIMEOUT);

        // ヘッダーの設定
        Set<Map.Entry<String, String>> set = mHeaderMap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "buildPostConnection()");
        }
        return connection;
    }

    /**
     * 通信用のBufferedReaderインスタンスを作成する.
     *
     * @param connection HttpURLConnection
     * @return BufferedReader
     * @throws IOException IOException
     */
    BufferedReader createReader(HttpURLConnection connection) throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "createReader()");
        }

        // getInputStream throws for 4xx and 5xx statuses, which is why invokeRequest sends those
        // statuses to createErrorReader instead of here.
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(connection.getInputStream(),
                        CHAR_ENCODING_UTF8));

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "createReader()");
        }
        return reader;
    }

    /**
     * 通信用のBufferedReaderインスタンスを作成する.
     *
     * @param connection HttpURLConnection
     * @return BufferedReader
     * @throws IOException IOException
     */
    BufferedReader createErrorReader(HttpURLConnection connection) throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "createErrorReader()");
        }

        // getErrorStream returns null when the server sent no error body; an empty byte stream is
        // used instead, so the caller reads an empty string rather than failing.
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            errorStream = new ByteArrayInputStream(new byte[0]);
        }
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(errorStream,
                        CHAR_ENCODING_UTF8));

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "createErrorReader()");
        }
        return reader;
    }

    /**
     * 通信用のPrintStreamインスタンスを作成する.
     *
     * @param connection HttpURLConnection
     * @return PrintStream
     * @throws IOException IOException
     */
    PrintStream createWriter(HttpURLConnection connection) throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "createErrorReader()");
        }

        // Auto-flush is on, and PrintStream never throws IOException from print, so only opening
        // the output stream can raise one here; later write errors only set the stream's error
        // flag.
        PrintStream out =
                new PrintStream(connection.getOutputStream(), true, CHAR_ENCODING_UTF8);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "createErrorReader()");
        }
        return out;
    }

    /**
     * 受信用BufferedReaderの処理.
     *
     * @param in BufferedReader
     * @return 受信データ
     * @throws IOException IOException
     */
    String invokeInput(BufferedReader in) throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "invokeInput()");
        }

        try {
            // readLine strips line terminators, so a body of a, newline, b comes back as "ab"; an
            // empty stream yields an empty string.
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (IOException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage(), e);
            }
            throw e;
        } finally {
            // The reader is closed on every path, including after a read error, which also closes
            // the connection's underlying stream.
            if (in != null) {
                in.close();
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "invokeInput()");
            }
        }
    }

    /**
     * ネットワークエラーの受信処理.
     *
     * @param con HttpURLConnection
     * @return 受信データ
     * @throws IOException IOException
     */
    String invokeErrorInput(HttpURLConnection con) throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "invokeErrorInput()");
        }

        // Used for 400 to 599 statuses so the server's error body, if any, still ends up in
        // mResult.
        BufferedReader reader = createErrorReader(con);
        String ret = invokeInput(reader);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "invokeErrorInput() return: " + ret);
        }
        return ret;
    }

    /**
     * 通常受信処理.
     *
     * @param con HttpURLConnection
     * @return 受信データ
     * @throws IOException IOException
     */
    String invokeNormalInput(HttpURLConnection con) throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "invokeNormalInput()");
        }

        BufferedReader reader = createReader(con);
        String ret = invokeInput(reader);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            // The body is logged only when output is enabled, that is for POST connections; GET
            // text bodies are read but not logged here.
            if (con.getDoOutput()) {
                DcmLog.exit(TAG, "invokeNormalInput() return: " + ret);
            } else {
                DcmLog.exit(TAG, "invokeNormalInput()");
            }
        }
        return ret;
    }

    /**
     * Transfer a request to the server.
     *
     * @param con HttpURLConnection
     * @param body request sending data
     * @throws IOException IOException
     */
    void invokeOutput(HttpURLConnection con, String body) throws IOException {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "invokeOutput()");
        }

        PrintStream out = null;
        try {

            // Closing the stream in finally flushes the body and ends the request output before
            // invokeRequest asks for the response code.
            out = createWriter(con);
            out.print(body);
        } catch (IOException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage(), e);
            }
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "invokeOutput()");
            }
        }
    }

    /**
     * Manage the network connection errors.
     *
     * @param httpStatusCode HTTP response status code.
     * @return Network connection errors
     */
    boolean isNetworkErrorResponse(int httpStatusCode) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isNetworkErrorResponse()");
        }

        boolean ret = false;
        // Covers 400 through 599 inclusive: 404 and 503 give true, while 399 and 600 give false.
        if (httpStatusCode >= 400 && httpStatusCode < 600) {
            ret = true;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isNetworkErrorResponse() return: " + ret);
        }
        return ret;
    }

    /**
     * Manage the incorrect response code from the server.
     *
     * @param httpStatusCode HTTP response status code.
     * @return Incorrect response code
     */
    boolean isIllegalResponse(int httpStatusCode) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isIllegalResponse()");
        }

        boolean ret = false;
        // True only for the -1 that HttpURLConnection returns when no valid status line was
        // received.
        if (httpStatusCode == -1) {
            ret = true;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isIllegalResponse() return: " + ret);
        }
        return ret;
    }

    /**
     * Common process of the connection.
     *
     * @param methodType 'HTTP POST' or 'HTTP GET'
     * @param saveFile save file.
     * @param fileName file name
     * @return error code
     */
    int invokeRequest(MethodType methodType, String saveFile, String fileName) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "invokeRequest()");
            dumpRequest();
        }

        // -8 is the default, so any path that does not set ret explicitly reports a general
        // failure.
        int ret = -8;
        boolean isSaveFileFlg = false;

        try {
            // キャンセルされていたら即return
            if (isCancelled()) {
                // Returning here happens before the network check and before any connection is
                // built.
                ret = 1;
                return ret;
            }

            // ネットワーク接続状況のチェック
            int nwStatus = Utility.checkNetworkStatus(mContext);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(TAG, "invokeRequest() NWCheckResult = " + nwStatus);
            }

            if (nwStatus != 0) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "invokeRequest() return: " + nwStatus);
                }
                return nwStatus;
            }
            // ネットワーク接続状況のチェック END

            HttpURLConnection con = null;
            // [==== HTTP通信処理：START ===]

            if (methodType == MethodType.POST) {
                // HTTPのPOST接続を行う
                con = buildPostConnection();
                // The connection object already exists at this point, but nothing has been opened
                // or sent when the body is missing.
                if (mJsonRequestBody == null) {
                    ret = -8;
                    return ret;
                }
                OcspURLConnection ocspURLConnection
                    = new OcspCheckUtil().getOcspURLConnection(mContext, con);
                // A null OCSP wrapper ends the request with -8 before the body is sent.
                if (ocspURLConnection == null) {
                    ret = -8;
                    return ret;
                }
                // connect opens the connection; the body is then written through con, the same
                // connection handed to getOcspURLConnection.
                ocspURLConnection.connect();
                // JSONデータのSendボディデータ
                invokeOutput(con, mJsonRequestBody);
            } else { // method == MethodType.GET
                // HTTPのGET接続を行う
                con = buildGetConnection();
                OcspURLConnection ocspURLConnection
                    = new OcspCheckUtil().getOcspURLConnection(mContext, con);
                if (ocspURLConnection == null) {
                    ret = -8;
                    return ret;
                }
                ocspURLConnection.connect();
            }

            // Sendボディデータの送信後、Recieveボディデータを受信する
            // 受信データのall_headerとbodyをチェックして取り出す
            int res = con.getResponseCode();
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(TAG, "Http Response Code = " + res);
            }

            if (isIllegalResponse(res)) {
                ret = -8;
                return ret;
            } else {
                // ファイル保存の場合
                if ((methodType == MethodType.GET) && (res == HTTP_STATUS_CODE_OK)) {
                    if (!TextUtils.isEmpty(saveFile) && !TextUtils.isEmpty(fileName)) {
                        InputStream inputStream = con.getInputStream();
                        int saveResult;
                        try {
                            saveResult = saveFileFromInputStream(inputStream, saveFile, fileName);
                        } finally {
                            inputStream.close();
                        }
                        if (saveResult != 0) {
                            // A cancelled copy returns 1 and a failed copy returns -8. A saved download
                            // leaves mResult and mUrlConnection as an earlier request left them.
                            return saveResult;
                        }
                        isSaveFileFlg = true;
                    }
                }

                // Error statuses are read from the error stream because getInputStream throws for
                // them; both branches store the connection for the header getters.
                if (!isSaveFileFlg) {
                    // レスポンスデータを受信する
                    if (isNetworkErrorResponse(res)) {
                        // => ネットワークエラーの場合, invokeErrorInputを使用
                        mResult = invokeErrorInput(con);
                        mUrlConnection = con;
                    } else {
                        // => 通常受信の場合, invokeNormalInputを使用
                        mResult = invokeNormalInput(con);
                        mUrlConnection = con;
                    }
                }

                // 戻り値の準備処理
                if (methodType == MethodType.POST) {
                    // POST接続の場合だけサーバー処理結果も返す
                    ret = getServerIfResponseCodePost(mResult);
                } else {
                    // For GET only the status counts, e.g. 404 gives -8 even though its error body
                    // is kept in mResult.
                    ret = getServerIfResponseCodeGet(res);
                }

                // 通信中にキャンセルされていたらキャンセル扱い
                if (isCancelled()) {
                    // Cancellation during the exchange overrides whatever result was derived,
                    // including a success of 0.
                    ret = 1;
                }
            }

        } catch (SSLPeerUnverifiedException e) {
            DcmLog.error(TAG, "SSLPeerUnverifiedException Happend.");
            ret = -8;
        } catch (SSLHandshakeException e) {
            DcmLog.error(TAG, "SSLHandshakeException Happend.");
            ret = -8;
        } catch (SocketTimeoutException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage(), e);
            }
            // A timeout after cancellation is reported as cancelled, otherwise -9 keeps timeouts
            // apart from other I/O failures, which give -8.
            if (isCancelled()) {
                ret = 1;
            } else {
                ret = -9;
            }
        } catch (IOException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage(), e);
            }
            // Covers failures opening, writing or reading the connection, including the exceptions
            // getInputStream raises.
            ret = -8;
        } finally {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "invokeRequest: result = " + ret);
            }
        }

        return ret;
    }

    /**
     * Save a file.
     *
     * @param inputStream InputStream
     * @param saveFile File save path
     * @param fileName File name
     * @return Return code
     */
    private int saveFileFromInputStream(InputStream inputStream, String saveFile,
            String fileName) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "saveFileFromInputStream()" + " start" + " saveFile: " + saveFile
                    + ", fileName: " + fileName);
        }
        int ret = 0;
        boolean isWriteError = false;
        FileOutputStream fileOutputStream = null;
        byte[] dataBuffer = new byte[BUFFER_SIZE];
        int readBytes = 0;
        try {
            // The path is saveFile, the platform separator and fileName joined; FileOutputStream
            // truncates any file already at that path.
            String writePath = saveFile + File.separator + fileName;
            fileOutputStream = new FileOutputStream(writePath);
            // Copies up to 1024 bytes per read and checks cancellation before writing each chunk;
            // a cancel stops the loop with 1, and only write errors below trigger deleting the
            // file.
            while ((readBytes = inputStream.read(dataBuffer)) != -1) {
                if (isCancelled()) { // キャンセルされたら即終了
                    inputStream.close();
                    ret = 1;
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "saveFileFromInputStream() task canceled.");
                    }
                    break;
                }
                fileOutputStream.write(dataBuffer, 0, readBytes);
            }
        } catch (FileNotFoundException e) {
            isWriteError = true;
            ret = -8;
            DcmLog.error(TAG, "saveFileFromInputStream() ", e);
        } catch (IOException e) {
            isWriteError = true;
            ret = -8;
            DcmLog.error(TAG, "saveFileFromInputStream() ", e);
        } finally {
            try {
                if (fileOutputStream != null) {
                    // Closing flushes the last written bytes, so it runs before any delete of the
                    // same file.
                    fileOutputStream.close();
                }
                // The path passed to Utility.deleteFile is the joined path of saveFile and
                // fileName.
                if (isWriteError) {
                    File file = new File(saveFile, fileName);
                    DcmLog.debug(TAG,
                            "saveFileFromInputStream() " + "Write error. delete path:"
                                    + file.getAbsolutePath());
                    Utility.deleteFile(file);
                }
            } catch (IOException e) {
                DcmLog.error(TAG, "saveFileFromInputStream() " + e.getMessage());
                // A failed close also deletes the file, using the same joined path as the
                // write-error case.
                File file = new File(saveFile, fileName);
                DcmLog.debug(TAG, "saveFileFromInputStream() " + "Write error. delete path:"
                        + file.getAbsolutePath());
                Utility.deleteFile(file);
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "saveFileFromInputStream() return: " + ret);
            }
        }
        return ret;
    }

    /**
     * Get the POST request transfer result.
     *
     * @param serverIfResponseCode Response body of the POST request
     * @return error code
     */
    private int getServerIfResponseCodePost(String serverIfResponseCode) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getServerIfResponseCodePost()");
        }

        // -8 stays for any status other than 200 or 400, and for a 200 body that is not a JSON
        // object or lacks resultCode.
        int ret = -8;

        // Reads the status from mUrlConnection, which invokeRequest sets before calling this
        // method.
        int res = getResponseCode();
        if (res == HTTP_STATUS_CODE_BAD_REQUEST) {
            ret = -7;
        } else if (res == HTTP_STATUS_CODE_OK) {
            try {
                JSONObject jsonObject = new JSONObject(serverIfResponseCode);
                // Example: status 200 with body {"resultCode":"4001"} gives -4, "2000" gives 0,
                // "3000" gives -1, and an unlisted code such as "9999" gives -6.
                String s = jsonObject.getString("resultCode");

                if (s.equals("2000")) {
                    ret = 0;
                } else {
                    if (s.equals("3000")) {
                        ret = -1;
                    } else if (s.equals("4000")) {
                        ret = -3;
                    } else if (s.equals("4001")) {
                        ret = -4;
                    } else if (s.equals("5000")) {
                        ret = -5;
                    } else {
                        ret = -6;
                    }
                }
            } catch (JSONException e) {
                DcmLog.error(TAG, "getServerIfResponseCodePost() JSONException catch. ", e);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getServerIfResponseCodePost() return: " + ret);
        }
        return ret;
    }

    /**
     * Get the GET request transfer result.
     *
     * @param httpStatusCode HTTP response status code
     * @return error code
     */
    private int getServerIfResponseCodeGet(int httpStatusCode) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getServerIfResponseCodeGet()" + " httpStatusCode: " + httpStatusCode);
        }

        // Example: 200 gives 0, 400 gives -7, and 302 or 500 gives -8; the initial value is always
        // overwritten.
        int ret = 0x0000;
        if (httpStatusCode == HTTP_STATUS_CODE_BAD_REQUEST) {
            ret = -7;
        } else if (httpStatusCode == HTTP_STATUS_CODE_OK) {
            ret = 0;
        } else {
            ret = -8;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getServerIfResponseCodeGet() return: " + ret);
        }
        return ret;
    }

    /**
     * Create the POST JSON body for the registration token.
     *
     * @param userId User ID (null allowed)
     * @param gcmId GCM ID
     * @param testFlag Test flag
     * @param settingData Settings
     */
    public void setJsonRequestBodyForRegRegistrationToken(String userId, String gcmId,
            int testFlag, SettingData settingData) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "");
        }

        // UserIDのJSON用フォーマット作成
        String jsonUserId;
        // A null user ID becomes the JSON literal null and any other value is wrapped in quote
        // marks verbatim, e.g. u1 becomes "u1".
        if (userId == null) {
            jsonUserId = "null";
        } else {
            jsonUserId = QUOTATION_MARK + userId + QUOTATION_MARK;
        }

        // 通知系設定のJSON用フォーマット作成
        StringBuilder extPushSetting = new StringBuilder();
        // The eight settings are joined with commas in this fixed order, e.g. eight values of 1
        // give 1,1,1,1,1,1,1,1, later wrapped in brackets.
        extPushSetting.append(settingData.getPushSetting()).append(VALUE_SEPARATOR);
        extPushSetting.append(settingData.getTopicsSetting()).append(VALUE_SEPARATOR);
        extPushSetting.append(settingData.getSettingReserveFive()).append(VALUE_SEPARATOR);
        extPushSetting.append(settingData.getSettingReserveSix()).append(VALUE_SEPARATOR);
        extPushSetting.append(settingData.getSettingReserveSeven()).append(VALUE_SEPARATOR);
        extPushSetting.append(settingData.getSettingReserveEight()).append(VALUE_SEPARATOR);
        extPushSetting.append(settingData.getSettingReserveNine()).append(VALUE_SEPARATOR);
        extPushSetting.append(settingData.getSettingReserveTen());

        // 全体のJSON文字列を作成する
        StringBuilder json = new StringBuilder();
        // Shape:
        // {"userId":...,"gcmId":"...","testFlag":n,"pushSetting":...,"mRegu_pushSetting":...,"ext_pushSetting":[...]};
        // only userId and gcmId are quoted, everything else is appended as its string form.
        json.append(BEGIN_OBJECT);

        json.append("\"userId\":");
        json.append(jsonUserId);
        json.append(VALUE_SEPARATOR);

        json.append("\"gcmId\":");
        json.append(QUOTATION_MARK).append(gcmId).append(QUOTATION_MARK);
        json.append(VALUE_SEPARATOR);

        json.append("\"testFlag\":");
        json.append(Integer.toString(testFlag));
        json.append(VALUE_SEPARATOR);

        json.append("\"pushSetting\":");
        json.append(settingData.getUpdateInfoSetting());
        json.append(VALUE_SEPARATOR);

        json.append("\"mRegu_pushSetting\":");
        json.append(settingData.getMorningPushSetting());
        json.append(VALUE_SEPARATOR);

        json.append("\"ext_pushSetting\":");
        json.append(BEGIN_ARRAY).append(extPushSetting).append(END_ARRAY);

        json.append(END_OBJECT);

        // Replaces any previous body; the next executePost sends this text.
        mJsonRequestBody = json.toString();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "**************************************************");
            DcmLog.debug(TAG, "A01_01_IF01 regRegistrationToken JSON: " + mJsonRequestBody);
            DcmLog.debug(TAG, "**************************************************");
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "mJsonRequestBody = " + mJsonRequestBody);
        }
    }

    /**
     * Create JSON data.
     *
     * @param userId User ID
     * @param manageNo Management number
     */
    public void setJsonRequestBodyForCardGet(String userId, String manageNo) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "");
        }

        // UserIDのJSON用フォーマット作成
        String jsonUserId;
        if (userId == null) {
            jsonUserId = "null";
        } else {
            jsonUserId = QUOTATION_MARK + userId + QUOTATION_MARK;
        }

        // Example: userId null and manageNo M01 give {"userId":null,"manageNo":"M01"}.
        StringBuilder json = new StringBuilder();
        json.append(BEGIN_OBJECT);

        json.append("\"userId\":");
        json.append(jsonUserId);
        json.append(VALUE_SEPARATOR);

        json.append("\"manageNo\":");
        json.append(QUOTATION_MARK).append(manageNo).append(QUOTATION_MARK);

        json.append(END_OBJECT);

        mJsonRequestBody = json.toString();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "**************************************************");
            DcmLog.debug(TAG, "A02_01_IF01 cardGet JSON: " + mJsonRequestBody);
            DcmLog.debug(TAG, "**************************************************");
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "mJsonRequestBody = " + mJsonRequestBody);
        }
    }

    /**
     * Create the POST JSON body for the setting notification.
     *
     * @param userId User ID
     * @param pushSetting Push settings
     */
    public void setJsonRequestBodyForSettingNotify(String userId, SettingData pushSetting) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "");
        }

        // UserIDのJSON用フォーマット作成
        String jsonUserId;
        if (userId == null) {
            jsonUserId = "null";
        } else {
            jsonUserId = QUOTATION_MARK + userId + QUOTATION_MARK;
        }

        // 通知系設定のJSON用フォーマット作成
        StringBuilder extPushSetting = new StringBuilder();
        // Built exactly as in the registration body: the same eight settings in the same order,
        // comma-joined.
        extPushSetting.append(pushSetting.getPushSetting()).append(VALUE_SEPARATOR);
        extPushSetting.append(pushSetting.getTopicsSetting()).append(VALUE_SEPARATOR);
        extPushSetting.append(pushSetting.getSettingReserveFive()).append(VALUE_SEPARATOR);
        extPushSetting.append(pushSetting.getSettingReserveSix()).append(VALUE_SEPARATOR);
        extPushSetting.append(pushSetting.getSettingReserveSeven()).append(VALUE_SEPARATOR);
        extPushSetting.append(pushSetting.getSettingReserveEight()).append(VALUE_SEPARATOR);
        extPushSetting.append(pushSetting.getSettingReserveNine()).append(VALUE_SEPARATOR);
        extPushSetting.append(pushSetting.getSettingReserveTen());

        // 全体のJSON文字列を作成する
        StringBuilder json = new StringBuilder();
        // Compared with the registration body, this one omits gcmId and testFlag and adds
        // aRegu_pushSetting, nRegu_pushSetting, playSetting and roamingSetting, each appended
        // unquoted.
        json.append(BEGIN_OBJECT);

        json.append("\"userId\":");
        json.append(jsonUserId);
        json.append(VALUE_SEPARATOR);

        json.append("\"pushSetting\":");
        json.append(pushSetting.getUpdateInfoSetting());
        json.append(VALUE_SEPARATOR);

        json.append("\"mRegu_pushSetting\":");
        json.append(pushSetting.getMorningPushSetting());
        json.append(VALUE_SEPARATOR);

        json.append("\"aRegu_pushSetting\":");
        json.append(pushSetting.getReserveElevenPushSetting());
        json.append(VALUE_SEPARATOR);

        json.append("\"nRegu_pushSetting\":");
        json.append(pushSetting.getReserveTwelvePushSetting());
        json.append(VALUE_SEPARATOR);

        json.append("\"playSetting\":");
        json.append(pushSetting.getPlaySetting());
        json.append(VALUE_SEPARATOR);

        json.append("\"roamingSetting\":");
        json.append(pushSetting.getRoamingSetting());
        json.append(VALUE_SEPARATOR);

        json.append("\"ext_pushSetting\":");
        json.append(BEGIN_ARRAY).append(extPushSetting).append(END_ARRAY);

        json.append(END_OBJECT);

        mJsonRequestBody = json.toString();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "**************************************************");
            DcmLog.debug(TAG, "A03_01_IF01 settingNotify JSON: " + mJsonRequestBody);
            DcmLog.debug(TAG, "**************************************************");
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "mJsonRequestBody = " + mJsonRequestBody);
        }
    }

    /**
     * Create the POST JSON body for getting the settings.
     *
     * @param userId User ID (null allowed)
     */
    public void setJsonRequestBodyForSettingGet(String userId) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "");
        }

        // UserIDのJSON用フォーマット作成
        String jsonUserId;
        if (userId == null) {
            jsonUserId = "null";
        } else {
            jsonUserId = QUOTATION_MARK + userId + QUOTATION_MARK;
        }

        // Example: userId u1 gives {"userId":"u1"} and null gives {"userId":null}.
        StringBuilder json = new StringBuilder();
        json.append(BEGIN_OBJECT);

        json.append("\"userId\":");
        json.append(jsonUserId);

        json.append(END_OBJECT);

        mJsonRequestBody = json.toString();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "**************************************************");
            DcmLog.debug(TAG, "A03_01_IF02 settingGet JSON: " + mJsonRequestBody);
            DcmLog.debug(TAG, "**************************************************");
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "mJsonRequestBody = " + mJsonRequestBody);
        }
    }

    /**
     * Create the POST JSON body for the analysis report.
     *
     * @param userId User ID (null allowed)
     * @param reportDataList Log data
     */
    public void setJsonRequestBodyForAnlReport(String userId, List<AnalysisReportData> reportDataList) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "");
        }

        // UserIDのJSON用フォーマット作成
        String jsonUserId;
        if (userId == null) {
            jsonUserId = "null";
        } else {
            jsonUserId = QUOTATION_MARK + userId + QUOTATION_MARK;
        }

        StringBuilder msgReport = new StringBuilder();
        msgReport.append(BEGIN_OBJECT);

        msgReport.append("\"userId\":");
        msgReport.append(jsonUserId);
        msgReport.append(VALUE_SEPARATOR);

        msgReport.append("\"reportList\":");
        msgReport.append(BEGIN_ARRAY);

        // Acts as a first-entry marker: it starts true and turns false after the first report, so
        // a comma goes before every later entry.
        boolean isDiffDate = true;
        // 利用ログループ
        // 日付のループ分繰り返す
        for (AnalysisReportData reportData : reportDataList) {
            if (!isDiffDate) {
                msgReport.append(VALUE_SEPARATOR);
            }
            msgReport.append(BEGIN_OBJECT);

            msgReport.append("\"date\":");
            msgReport.append(QUOTATION_MARK).append(reportData.getDate()).append(QUOTATION_MARK);
            msgReport.append(VALUE_SEPARATOR);

            msgReport.append("\"cardList\":");
            msgReport.append(BEGIN_ARRAY);
            // A missing or empty card list is sent as [null] rather than as an empty array.
            if (reportData.getCardList() == null || reportData.getCardList().size() == 0) {
                // ダミーとしてnullを入れる
                msgReport.append("null");
            } else {
                boolean isFirstCard = true;
                for (CardOperationData cardData : reportData.getCardList()) {
                    if (!isFirstCard) {
                        msgReport.append(VALUE_SEPARATOR);
                    }

                    Integer cardDispPosition = cardData.getCardDispPosition();
                    // A card without a display position reports the configured maximum minus one,
                    // e.g. a maximum of 10 cards gives disp_pos 9.
                    int configurePosition = Configure.getMaxCard(mContext) - 1;
                    String position = (cardDispPosition == null) ? Integer
                            .toString(configurePosition) : Integer.toString(cardDispPosition);

                    msgReport.append(BEGIN_OBJECT);
                    msgReport.append("\"id\":");
                    msgReport.append(Integer.toString(cardData.getCardId()));
                    msgReport.append(VALUE_SEPARATOR);

                    msgReport.append("\"cn_id\":");
                    msgReport.append(Integer.toString(cardData.getCornerId()));
                    msgReport.append(VALUE_SEPARATOR);

                    msgReport.append("\"disp_pos\":");
                    msgReport.append(position);
                    msgReport.append(VALUE_SEPARATOR);

                    msgReport.append("\"disp\":");
                    msgReport.append(Integer.toString(cardData.getDisplayFlag()));
                    msgReport.append(VALUE_SEPARATOR);

                    msgReport.append("\"tap\":");
                    msgReport.append(Integer.toString(cardData.getTapFlag()));
                    msgReport.append(VALUE_SEPARATOR);

                    msgReport.append("\"later\":");
                    msgReport.append(Integer.toString(cardData.getFavoriteFlag()));
                    msgReport.append(VALUE_SEPARATOR);

                    msgReport.append("\"movie\":");
                    msgReport.append(Integer.toString(cardData.getPlayFlag()));

                    msgReport.append(END_OBJECT);

                    isFirstCard = false;
                }
            }
            msgReport.append(END_ARRAY);
            msgReport.append(VALUE_SEPARATOR);

            msgReport.append("\"manageList\":");
            msgReport.append(BEGIN_ARRAY);
            // Same rule as the card list: missing or empty becomes [null], otherwise each number
            // is quoted and comma-joined, e.g. ["A","B"].
            if (reportData.getManageNoList() == null || reportData.getManageNoList().size() == 0) {
                // ダミーとしてnullを入れる
                msgReport.append("null");
            } else {
                boolean isFirstManageNo = true;
                for (String manageNo : reportData.getManageNoList()) {
                    if (!isFirstManageNo) {
                        msgReport.append(VALUE_SEPARATOR);
                    }
                    msgReport.append(QUOTATION_MARK).append(manageNo).append(QUOTATION_MARK);
                    isFirstManageNo = false;
                }
            }
            msgReport.append(END_ARRAY);
            msgReport.append(END_OBJECT);

            isDiffDate = false;
        }
        msgReport.append(END_ARRAY);
        msgReport.append(END_OBJECT);

        // Example for one report with no cards and no numbers:
        // {"userId":null,"reportList":[{"date":"d","cardList":[null],"manageList":[null]}]}.
        mJsonRequestBody = msgReport.toString();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "**************************************************");
            DcmLog.debug(TAG, "A04_01_IF01 anlReport JSON: " + mJsonRequestBody);
            DcmLog.debug(TAG, "**************************************************");
        }
    }

    /**
     * Verify whether the current status is Task cancel or not.
     *
     * @return Cancel status
     */
    private boolean isCancelled() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isCancelled()");
        }

        boolean ret = false;
        // With a null task nothing ever counts as cancelled, so every check in invokeRequest and
        // the download loop passes.
        if (mTask != null) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "isCancelled() Task is null.");
            }
            ret = mTask.isCancelled();
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isCancelled() return:" + ret);
        }
        return ret;
    }

    /**
     * Dump the request information.
     */
    void dumpRequest() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            // Logs the URL and every request header only when debug logging is enabled; nothing is
            // built otherwise.
            if (mUrl != null) {
                DcmLog.debug(TAG, "dumpRequest: URL: " + mUrl.toString());
            }
            if (mHeaderMap != null) {
                Set<Map.Entry<String, String>> set = mHeaderMap.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    DcmLog.debug(TAG, "dumpRequest: HeaderField: " + entry.getKey()
                            + ": " + entry.getValue());
                }
            }
        }
    }

    /**
     * Dump the response information.
     */
    void dumpResponseIfReceived() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            // Nothing is logged until a request has read a response body as text and stored its
            // connection.
            if (mUrlConnection == null) {
                return;
            }

            // HttpURLConnection's header map can hold a null key for the status line; each value
            // of each header is logged on its own line.
            Map<String, List<String>> headerFields = getResponseHeaderFields();
            Set<Map.Entry<String, List<String>>> set = headerFields.entrySet();
            for (Map.Entry<String, List<String>> entry : set) {
                List<String> list = entry.getValue();
                for (String value : list) {
                    DcmLog.debug(TAG, "Responsed HeaderField: " + entry.getKey() + " = " + value);
                }

            }

            String body = getResponseBody();
            DcmLog.debug(TAG, "Responsed Body: " + body);
        }
    }

}
