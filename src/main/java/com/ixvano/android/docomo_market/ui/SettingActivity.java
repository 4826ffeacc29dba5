package com.ixvano.android.docomo_market.ui;

/**
 * 概要:設定画面 (SettingFragment の全画面ホスト).
 * (Its screen joins with the settings issue; LicenseActivity's ResultHandler only names the class.)
 */
public class SettingActivity extends BaseActivity {
}
