package com.ixvano.android.docomo_market.service;

import java.io.Serializable;

/**
 * リストア時のみ使用するデータクラス.
 *
 */
public class RestoreData  implements Serializable {

    /** PUSH通知設定 */
    private int mPushSetting;

    /** 朝のPUSH通知設定 */
    private int mMorningPushSetting;

    /** 再生用のPushon/off */
    private int mPlaySetting;

    /** Roaming on/off */
    private int mRoamingSetting;

    /** 話題のトピックスPUSHon/off */
    private int mTopicsPushSetting;

    /** アップデート情報PUSHon/off */
    private int mUpdateInfoPushSetting;

    /** お気に入り通知on/off */
    private int favoriteNotificationFlag;

    /** App Version */
    private int appVersion;

    /**
     *  コンストラクタ.
     *
     * @param pushSetting プッシュ設定
     * @param morningPushSetting 朝のPUSH通知設定
     * @param playSetting 再生用のPushon/off
     * @param roamingSetting Roaming on/off
     * @param topicsPushSetting 話題のトピックス
     * @param updateInfoPushSetting アップデート情報
     * @param favoriteNotificationFlag   お気に入り通知
     * @param version    リストア端末の最新アプリバージョン
     */
    public RestoreData(int pushSetting, int morningPushSetting, int playSetting,
            int roamingSetting,
            int topicsPushSetting, int updateInfoPushSetting,int favoriteNotificationFlag, int version) {
        // Each argument goes through its setter, and several setter names differ from the
        // parameters: playSetting goes to setPlayPushSetting, topicsPushSetting to
        // setTopicsSetting and version to setAppVersion. All eight are ints, so two swapped
        // arguments at a call site still compile.
        setPushSetting(pushSetting);
        setMorningPushSetting(morningPushSetting);
        setPlayPushSetting(playSetting);
        setRoamingSetting(roamingSetting);
        setTopicsSetting(topicsPushSetting);
        setUpdateInfoSetting(updateInfoPushSetting);
        setFavoriteNotificationFlag(favoriteNotificationFlag);
        setAppVersion(version);
    }

    /**  PUSH通知設定取得.
     * @return PUSH通知設定
     */
    public int getPushSetting() {
        // The class is Serializable with no declared serialVersionUID. Changing its fields or
        // methods changes the computed value, and instances serialized before the change then fail
        // to deserialize.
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
     * 再生用のPushon/off取得.
     *
     * @return 再生用のPushon/off
     */
    public int getPlaySetting() {
        // This getter pairs with setPlayPushSetting; both use mPlaySetting.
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
     * 再生用のedge/on/off/wifi取得.
     *
     * @return 再生用のedge/on/off/wifi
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
     * お気に入り通知.
     *
     * @return favoriteNotificationFlag   お気に入り通知
     */
    public int getFavoriteNotificationFlag() {
        return favoriteNotificationFlag;
    }

    /**
     * お気に入り通知.
     *
     * @param favoriteNotificationFlag   お気に入り通知
     */
    public void setFavoriteNotificationFlag(int favoriteNotificationFlag) {
        this.favoriteNotificationFlag = favoriteNotificationFlag;
    }

    /**
     * リストア端末の最新アプリバージョン.
     *
     * @return リストア端末の最新アプリバージョン.
     */
    public int getAppVersion() {
        return appVersion;
    }

    /**
     * リストア端末の最新アプリバージョン.
     *
     * @param appVersion リストア端末の最新アプリバージョン.
     */
    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }


}
