/*
 * Converts a fixed set of eight settings between Configure preferences and a flat JSON object used
 * for cloud backup and restore. createBulkBackupJsonObject reads each value from Configure under
 * its key. bulkRestoreJsonObject first requires all eight keys to be present and non-null, checked
 * by isJsonNotNull, then reads them as ints into a RestoreData. All three methods share the key
 * constants, so adding or renaming a key must be done in every one of them for old and new backups
 * to restore.
 */
package com.ixvano.android.docomo_market.util;

import android.content.Context;

import com.ixvano.android.docomo_market.service.RestoreData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * クラウドストレージJsonObjectUtilクラス<br>
 */
public class JsonObjectUtil {
    private static final String TAG = "JsonObjectUtil";

    /**
     * These strings are the field names stored in the backup JSON. Changing one makes earlier
     * backups fail isJsonNotNull, because the old key is then missing.
     */
    private static final String KEY_APP_VERSION = "app_version_bk";					    // アプリバージョン
    private static final String KEY_COMMON_PUSH_SETTING = "common_push_setting_bk";		// プッシュ通知設定
    private static final String KEY_MORNING_PUSH_SETTING = "morning_push_setting_bk";	// モーニングプッシュ設定
    private static final String KEY_TOPICS_PUSH_SETTING = "topics_push_setting_bk"; 	//  話題のアプリProactive通知
	private static final String KEY_MENU_UPDATE_INFO_PUSH_SETTING = "user_push_setting_bk";/** ユーザー設定メニューJSON音更新情報プッシュ通知 **/
    private static final String KEY_FAVORITE_NOTIFICATION_FLG = "favorite_notification_bk"; // プロアクティブ通知設定（復旧用）
    private static final String KEY_PLAY_SETTING = "play_setting_bk"; 				    // 再生バック設定
    private static final String KEY_ROAMING_SETTING = "roaming_setting_bk"; 		    // 海外利用可否

    /**
     * アップロード用のJSONオブジェクトを作成する
     * @param context コンテキスト
     * @return JSONObject
     * @throws Exception
     */
    public static JSONObject createBulkBackupJsonObject(Context context) throws Exception {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "createBackupJsonObject");
        }

        /* マルチJSON */
        JSONObject multiJson = new JSONObject();
        try {
            // preferenceの内容をそのまま保存する
            multiJson.put(KEY_APP_VERSION, Configure.getAppVersion(context)); // アプリバージョン
            multiJson.put(KEY_COMMON_PUSH_SETTING, Configure.getPushSetting(context)); // プッシュ通知設定
            multiJson.put(KEY_MORNING_PUSH_SETTING, Configure.getMorningPushSetting(context)); // モーニングプッシュ設定
            multiJson.put(KEY_TOPICS_PUSH_SETTING, Configure.getTopicsPushSetting(context)); // 話題のアプリProactive通知
			multiJson.put(KEY_MENU_UPDATE_INFO_PUSH_SETTING,Configure.getMenuUpdateInfoPushSetting(context)); /* メニューJSON音更新情報プッシュ通知 */
            multiJson.put(KEY_FAVORITE_NOTIFICATION_FLG, Configure.getFavoriteNotificationFlag(context)); // プロアクティブ通知設定（復旧用）
            multiJson.put(KEY_PLAY_SETTING, Configure.getPlaySetting(context)); // 再生バック設定
            multiJson.put(KEY_ROAMING_SETTING, Configure.getRoamingSetting(context)); // 海外利用可否

        } catch (JSONException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, e.getMessage());
            }
            throw new Exception(e.getMessage());
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "createBackupJsonObject");
        }
        return multiJson;
    }

    /**
     * リストア用のJSONオブジェクトをパースする
     * @param jsonObject JSONObject
     * @return 復旧データ
     * @throws Exception
     */
    public static RestoreData bulkRestoreJsonObject(JSONObject jsonObject) throws Exception {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "bulkRestoreJsonObject");
        }

        // A null object is rejected with an Exception that has no message.
        if (jsonObject == null) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "bulkRestoreJsonObject: jsonObject is null");
            }
            throw new Exception();
        }

        // JSONObject.isNull is true for a missing key as well as for an explicit JSON null, so any
        // absent key fails here before any getInt runs.
        if (!isJsonNotNull(jsonObject)) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "bulkRestoreJsonObject: jsonObject has null value");
            }
            throw new Exception();
        }

        // org.json getInt also accepts numeric strings and truncates doubles: "3" gives 3 and 2.7
        // gives 2. A non-numeric value such as "on" throws a JSONException, which propagates to
        // the caller.
        int appVersion = jsonObject.getInt(KEY_APP_VERSION);
        int pushSetting = jsonObject.getInt(KEY_COMMON_PUSH_SETTING);
        int morningPushSetting = jsonObject.getInt(KEY_MORNING_PUSH_SETTING);
        int topicsPushSetting = jsonObject.getInt(KEY_TOPICS_PUSH_SETTING);
        int menuUpdateInfoPushSetting = jsonObject.getInt(KEY_MENU_UPDATE_INFO_PUSH_SETTING);
        int favoriteNotificationFlag = jsonObject.getInt(KEY_FAVORITE_NOTIFICATION_FLG);
        int playSetting = jsonObject.getInt(KEY_PLAY_SETTING);
        int roamingSetting = jsonObject.getInt(KEY_ROAMING_SETTING);

        // The constructor order differs from the read order: push, morning, play, roaming, topics,
        // menu update, favorite, then app version. Because every argument is an int, a swapped
        // position would compile and silently store values in the wrong fields.
        RestoreData restoreData = new RestoreData(pushSetting, morningPushSetting, playSetting, roamingSetting, topicsPushSetting, menuUpdateInfoPushSetting, favoriteNotificationFlag,
                                                  appVersion);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "bulkRestoreJsonObject");
        }
        return restoreData;
    }

    /**
     * jsonオブジェクトのnullチェック
     * @param jsonObject
     * @return null:false notNull:true
     */
    public static boolean isJsonNotNull(JSONObject jsonObject){
        // Returns false if any of the eight keys is missing or JSON null. Value types are not
        // checked, so a string like "abc" passes here and only fails later in getInt.
        if (jsonObject.isNull(KEY_APP_VERSION) || jsonObject.isNull(KEY_COMMON_PUSH_SETTING)
                || jsonObject.isNull(KEY_MORNING_PUSH_SETTING) || jsonObject.isNull(KEY_TOPICS_PUSH_SETTING)
                || jsonObject.isNull(KEY_MENU_UPDATE_INFO_PUSH_SETTING) || jsonObject.isNull(KEY_FAVORITE_NOTIFICATION_FLG)
                || jsonObject.isNull(KEY_PLAY_SETTING) || jsonObject.isNull(KEY_ROAMING_SETTING)) {
            return false;
        }
        return true;
    }
}
