package com.ixvano.android.docomo_market.service;

/**
 * 設定用データクラス.
 *
 */
public class SettingData {

    /** PUSH通知設定 */
    private int mPushSetting;

    /** 朝のPUSH通知設定 */
    private int mMorningPushSetting;

    /**夕方のPUSH通知設定 */
    private int mReserveElevenPushSetting;

    /**夜のPUSH通知設定 */
    private int mReserveTwelvePushSetting;

    /** 再生用のPushon/off */
    private int mPlaySetting;

    /** Roaming on/off */
    private int mRoamingSetting;

    /** 話題のトピックスPUSH on/off */
    private int mTopicsPushSetting;

    /** アップデート情報PUSH on/off */
    private int mUpdateInfoPushSetting;

    /**  予約5 */
    private int mReserveFivePushSetting;

    /**  予約6 */
    private int mReserveSixPushSetting;

    /**  予約7 */
    private int mReserveSevenPushSetting;

    /**  予約8 */
    private int mReserveEightPushSetting;

    /**  予約9 */
    private int mReserveNinePushSetting;

    /**  予約10 */
    private int mReserveTenPushSetting;

    /**
     *  コンストラクタ.
     *
     * @param pushSetting プッシュ設定
     * @param morningPushSetting 朝通知
     * @param eveningPushSetting 夕べ通知
     * @param nightPushSetting 夜通知
     * @param playSetting 再生用のPushon/off
     * @param roamingSetting Roaming on/off
     * @param topicsPushSetting 話題のトピックス
     * @param updateInfoPushSetting アップデート情報
     * @param settingReserveFive 予約5
     * @param settingReserveSix 予約6
     * @param settingReserveSeven 予約7
     * @param settingReserveEight 予約8
     * @param settingReserveNine 予約9
     * @param settingReserveTen 予約10
     */
    public SettingData(int pushSetting, int morningPushSetting, int eveningPushSetting,
            int nightPushSetting, int playSetting, int roamingSetting,
            int topicsPushSetting, int updateInfoPushSetting, int settingReserveFive,
            int settingReserveSix, int settingReserveSeven, int settingReserveEight,
            int settingReserveNine, int settingReserveTen) {
        // The parameter order differs from the field order. Evening and night come third and
        // fourth and are stored in the fields named ReserveEleven and ReserveTwelve. All fourteen
        // parameters are ints, so a misordered call compiles and stores values in the wrong
        // settings without any error.
        setPushSetting(pushSetting);
        setMorningPushSetting(morningPushSetting);
        // eveningPushSetting is stored in the field named ReserveEleven; read it back with
        // getReserveElevenPushSetting.
        setReserveElevenPushSetting(eveningPushSetting);
        // nightPushSetting is stored in the field named ReserveTwelve; read it back with
        // getReserveTwelvePushSetting.
        setReserveTwelvePushSetting(nightPushSetting);
        setPlayPushSetting(playSetting);
        setRoamingSetting(roamingSetting);
        setTopicsSetting(topicsPushSetting);
        setUpdateInfoSetting(updateInfoPushSetting);
        // Reserve five to ten are stored unchanged, and nothing in this class interprets them.
        setSettingReserveFive(settingReserveFive);
        setSettingReserveSix(settingReserveSix);
        setSettingReserveSeven(settingReserveSeven);
        setSettingReserveEight(settingReserveEight);
        setSettingReserveNine(settingReserveNine);
        setSettingReserveTen(settingReserveTen);
    }

    /**  PUSH通知設定取得.
     * @return PUSH通知設定
     */
    public int getPushSetting() {
        return mPushSetting;
    }

    /**  PUSH通知設定.
     * @param mPushSetting PUSH通知設定
     */
    public void setPushSetting(int mPushSetting) {
        this.mPushSetting = mPushSetting;
    }

    /**
     * 朝のPUSH通知設定取得.
     *
     * @return 朝のPUSH通知設定
     */
    public int getMorningPushSetting() {
        return mMorningPushSetting;
    }

    /**
     * 朝のPUSH通知設定.
     *
     * @param mMorningPushSetting 朝のPUSH通知設定
     */
    public void setMorningPushSetting(int mMorningPushSetting) {
        this.mMorningPushSetting = mMorningPushSetting;
    }

    /**
     * 夕のPUSH通知設定取得.
     *
     * @return 夕のPUSH通知設定
     */
    public int getReserveElevenPushSetting() {
        // Despite the name, this returns the evening setting passed to the constructor as
        // eveningPushSetting.
        return mReserveElevenPushSetting;
    }

    /**
     * 夕のPUSH通知設定.
     *
     * @param eveningPushSetting 夕方のPUSH通知設定
     */
    public void setReserveElevenPushSetting(int eveningPushSetting) {
        this.mReserveElevenPushSetting = eveningPushSetting;
    }

    /**
     * 夜のPUSH通知設定取得.
     *
     * @return 夜のPUSH通知設定
     */
    public int getReserveTwelvePushSetting() {
        // Despite the name, this returns the night setting passed to the constructor as
        // nightPushSetting.
        return mReserveTwelvePushSetting;
    }

    /**
     * 夜のPUSH通知設定.
     *
     * @param nightPushSetting 夜のPUSH通知設定
     */
    public void setReserveTwelvePushSetting(int nightPushSetting) {
        this.mReserveTwelvePushSetting = nightPushSetting;
    }

    /**
     * 再生用のPushon/off取得.
     *
     * @return 再生用のPushon/off
     */
    public int getPlaySetting() {
        // This getter pairs with setPlayPushSetting; the class has no setPlaySetting.
        return mPlaySetting;
    }

    /**
     * 再生用のPushon/off設定.
     *
     * @param playPushSetting 再生用のPushon/off
     */
    public void setPlayPushSetting(int playPushSetting) {
        this.mPlaySetting = playPushSetting;
    }

    /**
     * Roaming on/off取得.
     *
     * @return Roaming on/off
     */
    public int getRoamingSetting() {
        return mRoamingSetting;
    }

    /**
     * 再生用edge/on/off/wifi設定.
     *
     * @param roaming 再生用のedge/on/off/wifi
     */
    public void setRoamingSetting(int roaming) {
        // This writes the same value that getRoamingSetting returns.
        this.mRoamingSetting = roaming;
    }

    /**
     * 話題のトピックスPUSH通知設定取得.
     *
     * @return 話題のトピックスPUSH通知設定
     */
    public int getTopicsSetting() {
        return mTopicsPushSetting;
    }

    /**
     * 話題のトピックスPUSH通知設定.
     *
     * @param topicsSetting 話題のトピックスPUSH通知設定
     */
    public void setTopicsSetting(int topicsSetting) {
        this.mTopicsPushSetting = topicsSetting;
    }

    /**
     * アップデート情報PUSH通知設定取得.
     *
     * @return アップデート情報PUSH通知設定
     */
    public int getUpdateInfoSetting() {
        return mUpdateInfoPushSetting;
    }

    /**
     * アップデート情報PUSH通知設定.
     *
     * @param updateInfoSetting アップデート情報PUSH通知設定
     */
    public void setUpdateInfoSetting(int updateInfoSetting) {
        this.mUpdateInfoPushSetting = updateInfoSetting;
    }

    /**
     *  予約5 取得.
     *
     * @return mReserveFivePushSetting 予約5
     */
    public int getSettingReserveFive() {
        return mReserveFivePushSetting;
    }

    /**
     *  予約5 設定.
     *
     * @param settingReserveFive 予約5
     */
    public void setSettingReserveFive(int settingReserveFive) {
        this.mReserveFivePushSetting = settingReserveFive;
    }

    /**
     *  予約6 取得.
     *
     * @return mReserveSixPushSetting 予約6
     */
    public int getSettingReserveSix() {
        return mReserveSixPushSetting;
    }

    /**
     *  予約6 設定.
     *
     * @param settingReserveSix 予約6
     */
    public void setSettingReserveSix(int settingReserveSix) {
        this.mReserveSixPushSetting = settingReserveSix;
    }

    /**
     *  予約7 取得.
     *
     * @return mReserveSevenPushSetting 予約7
     */
    public int getSettingReserveSeven() {
        return mReserveSevenPushSetting;
    }

    /**
     *  予約7 設定.
     *
     * @param settingReserveSeven 予約7
     */
    public void setSettingReserveSeven(int settingReserveSeven) {
        this.mReserveSevenPushSetting = settingReserveSeven;
    }

    /**
     *  予約8 取得.
     *
     * @return mReserveEightPushSetting 予約8
     */
    public int getSettingReserveEight() {
        return mReserveEightPushSetting;
    }

    /**
     *  予約8 設定.
     *
     * @param settingReserveEight 予約8
     */
    public void setSettingReserveEight(int settingReserveEight) {
        this.mReserveEightPushSetting = settingReserveEight;
    }

    /**
     *  予約9 取得.
     *
     * @return mReserveNinePushSetting 予約9
     */
    public int getSettingReserveNine() {
        return mReserveNinePushSetting;
    }

    /**
     *  予約9 設定.
     *
     * @param settingReserveNine 予約9
     */
    public void setSettingReserveNine(int settingReserveNine) {
        this.mReserveNinePushSetting = settingReserveNine;
    }

    /**
     *  予約10 取得.
     *
     * @return mReserveTenPushSetting 予約10
     */
    public int getSettingReserveTen() {
        return mReserveTenPushSetting;
    }

    /**
     *  予約10 設定.
     *
     * @param settingReserveTen 予約10
     */
    public void setSettingReserveTen(int settingReserveTen) {
        this.mReserveTenPushSetting = settingReserveTen;
    }


}
