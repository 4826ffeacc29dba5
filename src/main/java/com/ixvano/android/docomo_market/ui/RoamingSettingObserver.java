package com.ixvano.android.docomo_market.ui;

/**
 * ローミング設定完了を受け取るリスナー
 *
 */
public interface RoamingSettingObserver {

    /**
     * ローミング設定完了コールバック
     */
    void roamingSettingChanged();
}
