package com.ixvano.android.docomo_market.service;

/**
 * Push通知を開いた情報
 */
public class OpenPushData {

    /**
     * Holds when a push was opened and its management number as plain strings. No format is
     * checked here.
     */
    private String mOpenDate;
    private String mManageNo;

    /**
     * 開封日時の取得
     *
     * @return 開封日時
     */
    public String getOpenDate() {
        return mOpenDate;

    }

    /**
     * 開封日時の設定
     *
     * @param openDate 開封日時
     */
    public void setOpenDate(String openDate) {
        mOpenDate = openDate;
    }

    /**
     * 管理番号の取得
     *
     * @return 管理番号
     */
    public String getManageNo() {
        return mManageNo;
    }

    /**
     * 管理番号の設定
     *
     * @param manageNo 管理番号
     */
    public void setManageNo(String manageNo) {
        mManageNo = manageNo;
    }

}
