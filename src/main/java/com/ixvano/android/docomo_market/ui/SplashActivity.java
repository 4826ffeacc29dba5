/*
 * Shows a screen-less placeholder activity while the first-start restore runs, and exposes the
 * live instance through a static field so another component can finish it. onCreate publishes the
 * instance, and onDestroy clears it only if the field still points at this one.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixvano.android.docomo_market.util.DcmLog;

/**
 * 概要:初回起動のリストア処理中に表示するスプラッシュ画面.
 * リストア結果でStartupActivityが再起動されるか、CloudStorageUtilから終了される.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    /** 表示中のインスタンス. */
    public static SplashActivity mInstance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreate()");
        }
        mInstance = this;
    }

    @Override
    protected void onDestroy() {
        // A newer splash instance may already have replaced the field, so only the matching
        // instance resets it to null.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }
}
