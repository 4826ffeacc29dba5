/*
 * Wraps an HttpURLConnection in an OcspURLConnection after initializing OcspUtil with the context.
 * It returns null when the library throws OcspParameterException. The stubMode value is only
 * logged and exposed through its getter and setter; it does not affect how the connection is
 * built.
 */
package com.ixvano.android.docomo_market.util;

import android.content.Context;

import com.ixvano.android.ocsplib.OcspURLConnection;
import com.ixvano.android.ocsplib.OcspUtil;
import com.ixvano.android.ocsplib.exception.OcspParameterException;

import java.net.HttpURLConnection;

/**
 * OCSPチェック共通Util
 */
public class DefaultOcspCheckUtil {
    final static String TAG = "DefaultOcspCheckUtil";


    /**
     * Stays -9999 until setStubMode is called; this class reads it only for the trace log and the
     * getter.
     */
    int stubMode = -9999;

    /**
     * OcspURLConnectionインタンスを取得します。<br/>
     * また、OCSP動作するための前処理を実施します。<br/>
     *
     * @param context  コンテキスト
     * @param httpUrlCon httpUrlCon 接続コネクション
     * @return OcspURLConnection 失敗時はnull
     */
    public OcspURLConnection getOcspURLConnection(Context context, HttpURLConnection httpUrlCon) {

        OcspURLConnection ocspCon = null;

        try {
            // Initialization runs on every call before the wrapper is created. An
            // OcspParameterException from either step gives a null return instead of an exception.
            OcspUtil.init(context);
            ocspCon = new OcspURLConnection(httpUrlCon);


            //スタブモード出力
            DcmLog.trace(TAG, "[ocsp] stubMode:" + this.stubMode);


        } catch (OcspParameterException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, e.getMessage(), e);
            }
            ocspCon = null;
        }
        return ocspCon;

    }

    /**
     * テスト用のスタブモードを設定します。
     *
     * @param stubMode スタブモード
     */
    public void setStubMode(int stubMode) {
        this.stubMode = stubMode;
    }

    /**
     * テスト用のスタブモードを取得します。
     *
     * @return スタブモード
     */
    public int getStubMode() {
        return this.stubMode;
    }


}
