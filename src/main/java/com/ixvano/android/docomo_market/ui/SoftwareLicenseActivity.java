/*
 * Shows the software license screen. onCreateExecution inflates the layout and loads, into its
 * WebView, the location held in the string resource path_software_license. The back key closes the
 * screen.
 */
package com.ixvano.android.docomo_market.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.DcmLog;

public class SoftwareLicenseActivity extends BaseActivity {

    /** TAG */
    private static final String TAG = "SoftwareLicenseActivity";

    /**
     * 生成
     * 
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreateExecution(Bundle savedInstanceState) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateExecution()");
        }

        setContentView(R.layout.activity_software_license);
        // The cast requires the layout's software_lisence view to be a WebView; the id is spelled
        // as it stands in R.
        WebView softwareLicense = (WebView) findViewById(R.id.software_lisence);
        softwareLicense.loadUrl(getString(R.string.path_software_license));

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateExecution()");
        }
    }

    /**
     * 再開
     */
    @Override
    protected void onResumeExecution() {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onResumeExecution()");
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onResumeExecution()");
        }

    }

    /**
     * バックキー押下時処理
     */
    @Override
    public void onBackPressed() {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onBackPressed()");
        }

        super.onBackPressed();
        // finish() follows the base back handling, so the screen closes whatever that handling
        // does.
        finish();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onBackPressed()");
        }
    }

}
