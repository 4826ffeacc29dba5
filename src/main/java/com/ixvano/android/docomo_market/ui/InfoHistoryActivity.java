package com.ixvano.android.docomo_market.ui;

/**
 * 概要:お知らせ履歴画面.
 * LicenseActivity の同意後の遷移先のひとつ (ResultHandler). 画面の内容を示すコードは無い.
 */
public class InfoHistoryActivity extends BaseActivity {
}
