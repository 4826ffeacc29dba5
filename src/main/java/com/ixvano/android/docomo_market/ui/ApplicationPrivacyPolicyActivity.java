/*
 * Shows the app's privacy policy in a WebView and picks the layout and the remote and bundled URLs
 * with Utility.isRakurakuDeivce(). The custom WebViewClient fetches the policy page itself over a
 * connection passed through OcspCheckUtil. It hands every link the user follows to an external app
 * with ACTION_VIEW. When a page load fails, it swaps in a bundled local page through
 * loadLocalHtml. onCreateExecution and loadLocalHtml make the same device check, so the remote
 * page, the fallback page and the layout all belong to the same variant.
 */
package com.ixvano.android.docomo_market.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.OcspCheckUtil;
import com.ixvano.android.docomo_market.util.Utility;
import com.ixvano.android.ocsplib.OcspURLConnection;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * アプリケーションプライバシーポリシーActivityクラス<br>
 */
public class ApplicationPrivacyPolicyActivity extends BaseActivity {
    /** ログ表示用 TAGに表示するモジュール名 */
    private static final String TAG = "ApplicationPrivacyPolicyActivity";

    /**
     * オーバーライドメソッド
     *
     * @param savedInstanceState onCreateに渡されるデータ
     */
    @Override
    protected void onCreateExecution(Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateExecution()");
        }

        // This check picks the layout here and the remote and local URLs below, so app_webview
        // must exist in both layouts.
        if(Utility.isRakurakuDeivce()) {
            setContentView(R.layout.activity_app_rakuraku);
        } else {
            setContentView(R.layout.activity_app);
        }

        WebView webView = (WebView) findViewById(R.id.app_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onReceivedError on API 23 and above ");
                }
                // Only errors for the main document swap in the bundled page.
                if (request.isForMainFrame()) {
                    // Failures of subresources such as images are ignored, so a partly broken
                    // remote page stays on screen.
                    loadLocalHtml(view); // ローカルHTMLの読み込み
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "onReceivedError below API 23 ");
                }

                // From API 23 the WebResourceRequest overload handles errors, so returning here
                // stops the bundled page being loaded twice for one failure. Below 23, every error
                // falls back, whether or not it is for the main frame.
                if (Build.VERSION.SDK_INT >= 23) return;
                loadLocalHtml(view); // ローカルHTMLの読み込み
            }

            @Override
            @TargetApi(24)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "shouldOverrideUrlLoading on API 24 and above");
                }

                // Every navigation, including links inside the policy page, goes to an external
                // app, and returning true keeps the WebView on its current page.
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(request.getUrl());
                startActivity(urlIntent);
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "shouldOverrideUrlLoading below API 24 ");
                }

                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                // This is the same hand-off as the API 24 overload, for older platforms that pass
                // the URL as a string.
                urlIntent.setData(Uri.parse(url));
                startActivity(urlIntent);
                return true;
            }

            // WebView calls this off the UI thread, which is why the blocking network fetch below
            // can run here.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.enter(TAG, "shouldInterceptRequest");
                }
                if (null == request || null == request.getUrl()) {
                    return super.shouldInterceptRequest(view, request);
                }

                String url = request.getUrl().toString();
                // Only the two configured policy URLs are fetched by hand, and every other request
                // is left to the WebView's default loading.
                if (!(url.equals(getString(R.string.app_http_url)) || url.equals(getString(R.string.app_http_url_rakuraku)))) {
                    return super.shouldInterceptRequest(view, request);
                }
                try {
                    // The connection is wrapped by Firebase Performance so the request is
                    // measured, and both timeouts are 60000 ms, one minute each.
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                    connection.setConnectTimeout(60000);
                    connection.setReadTimeout(60000);
                    //OCSP連携処理を呼び出す
                    OcspCheckUtil ocsp = new OcspCheckUtil();
                    // The OCSP wrapper performs the connect, and a null wrapper is treated the
                    // same as a failed load.
                    OcspURLConnection ocspConnection = ocsp.getOcspURLConnection(getApplicationContext(), connection);
                    if (ocspConnection == null) {
                        throw new Exception();
                    }
                    ocspConnection.connect();
                    //WebResponseの作成
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Only HTTP 200 is served, as UTF-8 HTML read from the connection's
                        // stream; any other code, for example 404, falls into the catch.
                        return new WebResourceResponse("text/html", "utf-8", connection.getInputStream());
                    } else {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.exit(TAG, "shouldInterceptRequest Exception: " + e.getMessage());
                    }
                    // ローカルHTMLを読み込むため空のWebResourceResponseを返す
                    return new WebResourceResponse(null, null, null);
                }
            }
        });

        // WebView の読み込みを行う
        if(Utility.isRakurakuDeivce()) {
            // The first load goes through shouldInterceptRequest because these are exactly the
            // URLs it fetches itself.
            webView.loadUrl(getString(R.string.app_http_url_rakuraku));
        } else {
            webView.loadUrl(getString(R.string.app_http_url));
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateExecution()");
        }
    }

    /**
     * ローカルHTMLをWebViewに読み込ませる
     *
     * @param webView 対象のWebView
     */
    private void loadLocalHtml(WebView webView) {
        // A blank page is loaded first, then the bundled page for the same device variant as the
        // layout.
        webView.loadUrl("about:blank");
        if(Utility.isRakurakuDeivce()) {
            webView.loadUrl(getString(R.string.app_local_url_rakuraku));
        } else {
            webView.loadUrl(getString(R.string.app_local_url));
        }
    }

    /**
     * オーバーライドメソッド
     */
    @Override protected void onResumeExecution() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onResumeExecution()");
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onResumeExecution()");
        }
    }

    /**
     * オーバーライドメソッド<br>
     * バックボタンで、Activity 間の遷移を行います。
     */
    @Override public void onBackPressed() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onBackPressed()");
        }

        // Back never steps through WebView history; it always closes this screen.
        super.onBackPressed();
        finish();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onBackPressed()");
        }
    }

//EOF
}
