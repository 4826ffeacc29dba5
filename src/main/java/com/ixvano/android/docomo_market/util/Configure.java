/*
 * Persists the app's settings as typed key/value pairs in the default SharedPreferences file for
 * the given Context, and reads two version values from PackageManager. Each static accessor holds
 * no state of its own: it opens the preferences on every call, then reads with a fixed fallback
 * used when the key is absent, or writes through an Editor and commits before returning. Most
 * entries sit under fixed key constants, but the permission methods take their key from the
 * caller, so every value shares one file and one key namespace. clearPreference wipes that whole
 * file, after which each getter returns its fallback.
 */
package com.ixvano.android.docomo_market.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * 各種パラメータを保持する。
 *
 * 原則的に{@link SharedPreferences} class を使用して永続化を実現する。
 */
public class Configure{
	/** TAG */
	private static final String TAG = "Configure";

	/** 通知設定値設定キー(メニュー表示・更新通知) */
	public static final String PREF_KEY_MENU_UPDATE_INFO_PUSH_SETTING = "data_01";

	/** 通知設定値設定キー(プレイ) */
	private static final String PREF_KEY_PLAY_SETTING = "data_02";

	/** MAXカード設定値設定キー */
	private static final String PREF_KEY_MAX_CARD = "data_03";

	/** 通知設定値設定キー(朝) */
	public static final String PREF_KEY_MORNING_PUSH_SETTING = "data_04";

	/** 予約第11通知設定値設定キー */
	private static final String PREF_KEY_RESERVE11_PUSH_SETTING = "data_05";

	/** 予約第12通知設定値設定キー */
	private static final String PREF_KEY_RESERVE12_PUSH_SETTING = "data_06";

	/** カード有効期限時間設定値設定キー */
	private static final String PREF_KEY_CARD_EXPIRED = "data_07";

	/** プッシュ通知設定値設定キー */
	public static final String PREF_KEY_PUSH_SETTING = "data_27";

	/** 通知設定値設定キー(トピックス) */
	public static final String PREF_KEY_TOPICS_PUSH_SETTING = "data_28";

	/** ローミング設定値設定キー */
	private static final String PREF_KEY_ROAMING_SETTING = "data_08";

	/** ユーザーID設定キー */
	private static final String PREF_KEY_USER_ID = "data_09";

	/** FirebaseのID登録有無設定キー */
	private static final String PREF_KEY_FCM_REGISTERED = "data_10";

	/** 初回起動有無設定キー */
	private static final String PREF_KEY_INITIAL_STARTUP_FLG = "data_11";

	/** 前回レポート送信日設定キー */
	private static final String PREF_KEY_LAST_REPORT_SEND_DATE = "data_12";

	/** ガイドダイアログ表示設定フラグ */
	private static final String PREF_KEY_GUIDE_DIALOG_FLG = "data_13";

	/** 端末ローミング有効化状態設定キー */
	private static final String PREF_KEY_INITIAL_ROAMING_FLG = "data_14";

	/** アプリバージョン */
	private static final String PREF_KEY_APPLICATION_VERSION = "data_15";

	/** お気に入り通知フラグ */
	private static final String PREF_KEY_FAVORITE_NOTIFICATION_FLG = "data_16";

	/** モバイル国コード(MCC) */
	private static final String PREF_KEY_MCC = "data_17";

	/** 一時的なMAXカード設定値設定キー */
	private static final String PREF_KEY_MAX_CARD_TEMP = "data_18";

	/** 一時的なカード有効期限時間設定値設定キー */
	private static final String PREF_KEY_CARD_EXPIRED_TEMP = "data_19";

	/** 一時的な強制削除設定値設定キー */
	private static final String PREF_KEY_FORCE_DELETE_CARD_TEMP = "data_20";

	/** プッシュ通知確認フラグ設定キー */
	private static final String PREF_KEY_PUSH_CONFIRM_FLG = "data_21";

	/** 後で読むへの登録閾値 */
	private static final String PREF_KEY_READ_LATER_REGISTRATION_THRESHOLD = "data_22";

	/** カードタップ閾値 */
	private static final String PREF_KEY_CARD_TAP_THRESHOLD = "data_23";

	/** カードドラッグ速度閾値 */
	private static final String PREF_KEY_DRAG_SPEED_THRESHOLD = "data_24";

	/** 拡張設定開始フラグ */
	private static final String PREF_KEY_EXTENDS_SETTING_FLAG = "data_25";

	/** 予約第5通知設定値設定キー */
	private static final String PREF_KEY_RESERVE5_PUSH_SETTING = "data_29";
	/** 予約第6通知設定値設定キー */
	private static final String PREF_KEY_RESERVE6_PUSH_SETTING = "data_30";
	/** 予約第7通知設定値設定キー */
	private static final String PREF_KEY_RESERVE7_PUSH_SETTING = "data_31";
	/** 予約第8通知設定値設定キー */
	private static final String PREF_KEY_RESERVE8_PUSH_SETTING = "data_32";
	/** 予約第9通知設定値設定キー */
	private static final String PREF_KEY_RESERVE9_PUSH_SETTING = "data_33";
	/** 予約第10通知設定値設定キー */
	private static final String PREF_KEY_RESERVE10_PUSH_SETTING = "data_34";

	/** 最新の端末に保持している通知設定区分 */
	private static final String PREF_KEY_LATEST_PUSH_SETTING_CATEGORY = "data_35";

	/** アプリバージョン設定キー */
	private static final String PREF_KEY_APP_VERSION = "data_36";

	/** バックアップ状態設定キー */
	private static final String PREF_KEY_CLOUD_BACKUP_STATUS = "data_37";

	/** パーミッション許諾ステータスを表すキー */
	private static final String PERMISSION_RESPONSE_STATUS = "PERMISSION_RESPONSE_STATUS";

	/** パーミッション許諾失敗情報を表すキー */
	private static final String PERMISSION_FAILURE_DATE = "PERMISSION_FAILURE_DATE";

	/** パーミッション最終更新日時を表すキー */
	private static final String PERMISSION_UPDATE_DATE = "PERMISSION_UPDATE_DATE";

	/**
	 * プッシュ通知設定値を取得する。
	 * @param context コンテキスト
	 * @return プッシュ通知設定値
	 */
	public static int getPushSetting(final Context context) {

		// Every method wraps its logging in DcmLog.ENABLE_LOG_DEBUG checks, so the log strings,
		// including the value read or written, are built only when that flag is set; the checks
		// never change what is stored or returned.
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getPushSetting()");
		}

		// getDefaultSharedPreferences returns the same per-package file on each call, so getting
		// it per call rather than caching it costs little and always sees the latest committed
		// values.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// When no value is stored under this key, getInt returns 1, so a new install or a cleared
		// file reads as 1; a value stored under the same key with another type would make getInt
		// throw ClassCastException instead of falling back.
		int pushSetting = prefs.getInt(PREF_KEY_PUSH_SETTING, 1);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getPushSetting() pushSetting: " + pushSetting);
		}

		return pushSetting;
	}

	/**
	 * プッシュ通知設定値を保存する。
	 * @param context コンテキスト
	 * @param value プッシュ通知設定値
	 */
	public static void setPushSetting(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPushSetting() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// The Editor gathers changes and applies none of them until commit; commit writes
		// synchronously, so a getPushSetting call made after this method returns sees the new
		// value, and the boolean commit returns is dropped here.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREF_KEY_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPushSetting()");
		}
	}


	/**
	 * MAXカード設定値を取得する。
	 * @param context コンテキスト
	 * @return MAXカード設定値
	 */
	public static int getMaxCard(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getMaxCard()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 10 when nothing is stored; this key is separate from the temporary entry
		// read by getMaxCardTemp, which has the same fallback of 10, so writing one never changes
		// the other.
		int maxCard = prefs.getInt(PREF_KEY_MAX_CARD, 10);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getMaxCard() maxCard: " + maxCard);
		}

		return maxCard;
	}

	/**
	 * MAXカード設定値を保存する。
	 * @param context コンテキスト
	 * @param value MAXカード設定値
	 */
	public static void setMaxCard(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setMaxCard() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// No range check is done, so 0 or a negative count is stored as given and returned
		// unchanged by the next getMaxCard.
		edit.putInt(PREF_KEY_MAX_CARD, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setMaxCard()");
		}
	}

	/**
	 * 通知設定値(朝)を取得する。
	 * @param context コンテキスト
	 * @return 通知設定値(朝)
	 */
	public static int getMorningPushSetting(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getMorningPushSetting()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 1 when unset, the same fallback as the general, topics and menu-update
		// notification settings.
		int morningPushSetting = prefs.getInt(PREF_KEY_MORNING_PUSH_SETTING, 1);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getMorningPushSetting() morningPushSetting: " + morningPushSetting);
		}

		return morningPushSetting;
	}

	/**
	 * 通知設定値(朝)を保存する。
	 * @param context コンテキスト
	 * @param value 通知設定値(朝)
	 */
	public static void setMorningPushSetting(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setMorningPushSetting() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREF_KEY_MORNING_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setMorningPushSetting()");
		}
	}

	/**
	 * 通知設定値(トピックス)を取得する。
	 * @param context コンテキスト
	 * @return 通知設定値(トピックス)
	 */
	public static int getTopicsPushSetting(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getTopicsPushSetting()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 1 when unset; the key constant is public, so code outside this class can
		// reach the same entry and must then read it as an int.
		int topicsPushSetting = prefs.getInt(PREF_KEY_TOPICS_PUSH_SETTING, 1);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getTopicsPushSetting() topicsPushSetting: " + topicsPushSetting);
		}

		return topicsPushSetting;
	}

	/**
	 * 通知設定値(トピックス)を保存する。
	 * @param context コンテキスト
	 * @param value 通知設定値(トピックス)
	 */
	public static void setTopicsPushSetting(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setTopicsPushSetting() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREF_KEY_TOPICS_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setTopicsPushSetting()");
		}
	}

	/**
	 * 通知設定値(メニュー表示・更新通知)を取得する。
	 * @param context コンテキスト
	 * @return 通知設定値(メニュー表示・更新通知)
	 */
	public static int getMenuUpdateInfoPushSetting(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getMenuUpdateInfoPushSetting()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 1 when unset; this key constant is also public, so any direct access
		// elsewhere must use the int type to avoid a ClassCastException.
		int menuUpdateInfoPushSetting = prefs.getInt(PREF_KEY_MENU_UPDATE_INFO_PUSH_SETTING, 1);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getMenuUpdateInfoPushSetting() menuUpdateInfoPushSetting: " + menuUpdateInfoPushSetting);
		}

		return menuUpdateInfoPushSetting;
	}

	/**
	 * 通知設定値(メニュー表示・更新通知)を保存する。
	 * @param context コンテキスト
	 * @param value 通知設定値(メニュー表示・更新通知)
	 */
	public static void setMenuUpdateInfoPushSetting(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setMenuUpdateInfoPushSetting() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREF_KEY_MENU_UPDATE_INFO_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setMenuUpdateInfoPushSetting()");
		}
	}

	/**
	 * 予約第11通知設定値を取得する。
	 * @param context コンテキスト
	 * @return 予約第11通知設定値
	 */
	public static int getReserveElevenPushSetting(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getReserveElevenPushSetting()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Unlike the morning, topics and menu-update settings, this reserved setting falls back to
		// 0, not 1, when nothing has been stored.
		int afternoonPushSetting = prefs.getInt(PREF_KEY_RESERVE11_PUSH_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getReserveElevenPushSetting() afternoonPushSetting: " + afternoonPushSetting);
		}

		return afternoonPushSetting;
	}

	/**
	 * 予約第11通知設定値を保存する。
	 * @param context コンテキスト
	 * @param value 予約第11通知設定値
	 */
	public static void setReserveElevenPushSetting(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setReserveElevenPushSetting() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// The value is stored as given, with no check against the values the reader expects.
		edit.putInt(PREF_KEY_RESERVE11_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setReserveElevenPushSetting()");
		}
	}

	/**
	 * 予約第12通知設定値を取得する。
	 * @param context コンテキスト
	 * @return 予約第12通知設定値
	 */
	public static int getReserveTwelvePushSetting(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getReserveTwelvePushSetting()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset, like the other reserved settings numbered 5 through 12.
		int eveningPushSetting = prefs.getInt(PREF_KEY_RESERVE12_PUSH_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getReserveTwelvePushSetting() eveningPushSetting: " + eveningPushSetting);
		}

		return eveningPushSetting;
	}

	/**
	 * 予約第12通知設定値を保存する。
	 * @param context コンテキスト
	 * @param value 予約第12通知設定値
	 */
	public static void setReserveTwelvePushSetting(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setReserveTwelvePushSetting() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREF_KEY_RESERVE12_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setReserveTwelvePushSetting()");
		}
	}

	/**
	 * カード有効期限時間設定値を取得する。
	 * @param context コンテキスト
	 * @return カード有効期限時間設定値
	 */
	public static int getCardExpired(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getCardExpired()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 24 when unset; getCardExpiredTemp reads a separate key with the same
		// fallback, so the two values change independently.
		int cardExpired = prefs.getInt(PREF_KEY_CARD_EXPIRED, 24);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getCardExpired() cardExpired: " + cardExpired);
		}

		return cardExpired;
	}

	/**
	 * カード有効期限時間設定値を保存する。
	 * @param context コンテキスト
	 * @param value カード有効期限時間設定値
	 */
	public static void setCardExpired(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setEveningPushSetting() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Writes only the main expiry entry; the temporary expiry entry written by
		// setCardExpiredTemp keeps whatever value it had.
		edit.putInt(PREF_KEY_CARD_EXPIRED, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setEveningPushSetting()");
		}
	}

	/**
	 * プレイ設定値を取得する。
	 * @param context コンテキスト
	 * @return プレイ設定値
	 */
	public static int getPlaySetting(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getPlaySetting()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when no play setting has been stored.
		int playSetting = prefs.getInt(PREF_KEY_PLAY_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getPlaySetting() playSetting: " + playSetting);
		}

		return playSetting;
	}

	/**
	 * プレイ設定値を保存する。
	 * @param context コンテキスト
	 * @param value プレイ設定値
	 */
	public static void setPlaySetting(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPlaySetting() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREF_KEY_PLAY_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPlaySetting()");
		}
	}

	/**
	 * ローミング設定値を取得する。
	 * @param context コンテキスト
	 * @return ローミング設定値
	 */
	public static int getRoamingSetting(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getRoamingSetting()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset; since a stored 0 reads the same, isExistRoamingState is how
		// a caller tells "never stored" from "stored as 0".
		int roamingSetting = prefs.getInt(PREF_KEY_ROAMING_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getRoamingSetting() roamingSetting: " + roamingSetting);
		}

		return roamingSetting;
	}

	/**
	 * ローミング設定値を保存する。
	 * @param context コンテキスト
	 * @param value ローミング設定値
	 */
	public static void setRoamingSetting(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setRoamingSetting() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// After this commit, isExistRoamingState returns true for this key until clearPreference
		// runs.
		edit.putInt(PREF_KEY_ROAMING_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setRoamingSetting()");
		}
	}

	/**
	 * 端末ローミング有効化状態取得処理
	 * @param context コンテキスト
	 * @return 端末ローミング有効化状態
	 */
	public static boolean getFirstRoamingDetect(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getFirstRoamingDetect()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads a boolean under a key separate from the int roaming setting, falling back to
		// false; isExistRoamingState looks only at the int key and never at this flag.
		boolean firstRoamingDetect = prefs.getBoolean(PREF_KEY_INITIAL_ROAMING_FLG, false);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getFirstRoamingDetect() firstRoamingDetect: " + firstRoamingDetect);
		}

		return firstRoamingDetect;
	}

	/**
	 * 端末ローミング有効化状態保存処理
	 * @param context コンテキスト
	 * @param value 端末ローミング有効化状態
	 */
	public static void setFirstRoamingDetect(final Context context, final boolean value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setFirstRoamingDetect() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Written with putBoolean, so this key must always be read with getBoolean; reading it as
		// an int would throw ClassCastException.
		edit.putBoolean(PREF_KEY_INITIAL_ROAMING_FLG, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setFirstRoamingDetect()");
		}
	}

	/**
	 * ユーザーID設定値を取得する。
	 *
	 * @param context コンテキスト
	 * @return ユーザーID設定値
	 */
	public static String getUserId(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getUserId()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns null, not an empty string, when no user ID has been stored, so callers must
		// handle null; the log line then prints the text "null".
		String userId = prefs.getString(PREF_KEY_USER_ID, null);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getUserId() userId: " + userId);
		}

		return userId;
	}

	/**
	 * ユーザーID設定値を保存する。
	 *
	 * @param context コンテキスト
	 * @param value ユーザーID設定値
	 */
	public static void setUserId(final Context context, final String value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setUserId() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Passing a null value to putString removes the key, so getUserId returns null again after
		// a null is saved.
		edit.putString(PREF_KEY_USER_ID, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setUserId()");
		}
	}

	/**
	 * Firebaseユーザーの登録有無を取得する。
	 * @param context コンテキスト
	 * @return 登録有無(Trueは既に端末がFirebaseユーザーとして登録済み、Falseは新規登録する)
	 */
	public static boolean getFcmRegistered(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getFcmRegistered() ");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to false when unset, so a new install or a cleared file reads as not yet
		// registered.
		boolean registered = prefs.getBoolean(PREF_KEY_FCM_REGISTERED, false);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getFcmRegistered() registered: " + registered);
		}

		return registered;
	}

	/**
	 * Firebaseユーザーの登録有無を保存する。
	 * @param context コンテキスト
	 * @param value 登録有無(Trueは既に端末がFirebaseユーザーとして登録済み、Falseは新規登録する)
	 */
	public static void setFcmRegistered(final Context context, final boolean value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setFcmRegistered() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// The flag is stored as given; clearPreference resets it to the false fallback along with
		// every other entry.
		edit.putBoolean(PREF_KEY_FCM_REGISTERED, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setFcmRegistered()");
		}
	}

	/**
	 * 初回起動フラグを取得する。
	 * @param context コンテキスト
	 * @return 初回起動フラグ
	 */
	public static int getInitialStartupFlag(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getInitialStartupFlag() ");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset; the value is an int, so callers may store values other than
		// 0 and 1.
		int initialStartupFlag = prefs.getInt(PREF_KEY_INITIAL_STARTUP_FLG, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getInitialStartupFlag() initialStartupFlag: " + initialStartupFlag);
		}

		return initialStartupFlag;
	}

	/**
	 * 初回起動フラグを保存する。
	 * @param context コンテキスト
	 * @param value 初回起動フラグ
	 */
	public static void setInitialStartupFlag(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setInitialStartupFlag() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREF_KEY_INITIAL_STARTUP_FLG, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setInitialStartupFlag()");
		}
	}

	/**
	 * プッシュ通知確認フラグを取得する。
	 * @param context コンテキスト
	 * @return プッシュ通知確認フラグ
	 */
	public static int getPushConfirmFlag(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getPushConfirmFlag() ");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset, the same as the start-up flag, although the two keys are
		// separate.
		int pushConfirmFlag = prefs.getInt(PREF_KEY_PUSH_CONFIRM_FLG, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getPushConfirmFlag() pushConfirmFlag: " + pushConfirmFlag);
		}

		return pushConfirmFlag;
	}

	/**
	 * プッシュ通知確認フラグを保存する。
	 * @param context コンテキスト
	 * @param value プッシュ通知確認フラグ
	 */
	public static void setPushConfirmFlag(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPushConfirmFlag() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREF_KEY_PUSH_CONFIRM_FLG, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPushConfirmFlag()");
		}
	}

	/**
	 * 現在のバージョンを取得する。
	 * @param context コンテキスト
	 * @return versionName バージョン
	 */
	public static String getVersionName(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getVersionName()");
		}

		// Reads nothing from preferences; the name comes from the installed package info of this
		// app's own package name.
		PackageManager packageManager = context.getPackageManager();
		String versionName;
		try {
			// GET_ACTIVITIES also asks PackageManager to fill in the activity list, although only
			// versionName is used from the result.
			versionName = packageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.error(TAG, "PackageManager.NameNotFoundException.");
				e.printStackTrace();
			}
			// On NameNotFoundException the method returns an empty string rather than throwing,
			// unlike getCurrentApplicationVersion, which turns the same exception into a
			// RuntimeException.
			versionName = "";
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getVersionName() versionName=" + versionName);
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getVersionName()");
		}

		return versionName;
	}



	/**
	 * 前回レポート送信日を取得する。
	 * @param context コンテキスト
	 * @return 前回レポート送信日
	 */
	public static String getLastReportSendDate(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getLastReportSendDate() ");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The date is kept as a plain string with a null fallback; this method does not parse it,
		// so its format is whatever setLastReportSendDate was given.
		String initialStartupFlag = prefs.getString(PREF_KEY_LAST_REPORT_SEND_DATE, null);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getLastReportSendDate() initialStartupFlag: " + initialStartupFlag);
		}

		return initialStartupFlag;
	}

	/**
	 * 前回レポート送信日を保存する。
	 * @param context コンテキスト
	 * @param value 前回レポート送信日
	 */
	public static void setLastReportSendDate(final Context context, final String value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setLastReportSendDate() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Stored exactly as given; a null value removes the key, so the next read returns null.
		edit.putString(PREF_KEY_LAST_REPORT_SEND_DATE, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setLastReportSendDate()");
		}

	}


	/**
	 * 現在のアプリバージョンをPackageManagerから取得する。
	 * 
	 * @param context
	 *            コンテキスト
	 * @throws RuntimeException パッケージが見つからない場合
	 * @return バージョンコード
	 */
	public static int getCurrentApplicationVersion(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "");
		}
		try {
			// Passing 0 as the flags fetches only the basic package info, which is enough for
			// versionCode; nothing here reads or writes preferences.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit(TAG, "application versionCode: " + packageInfo.versionCode);
			}
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.error(TAG, e.getMessage(), e);
			}
			// The checked exception is wrapped in an unchecked RuntimeException with the original
			// exception's text, so callers need no catch block, and setCurrentApplicationVersion
			// passes it on unchanged.
			throw new RuntimeException("Not Found specified Package Name: " + e);
		}
	}

	/**
	 * 保存済みのアプリバージョンを取得する。<br />
	 * 
	 * @param context
	 * @return バージョンコード
	 */
	public static int getApplicationVersion(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "");
		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns the code saved by setCurrentApplicationVersion, or 0 when none has been saved;
		// isExistApplicationVersion tells those two cases apart, and getAppVersion reads a
		// different key.
		int verCode = prefs.getInt(PREF_KEY_APPLICATION_VERSION, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "application verCode: " + verCode);
		}

		return verCode;
	}

	/**
	 * 現在のアプリバージョンを保存する。
	 * 
	 * @param context
	 */
	public static void setCurrentApplicationVersion(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "");
		}

		// The version is read before the Editor is opened, so if PackageManager throws, the method
		// exits with nothing written and the stored code keeps its earlier value.
		int applicationVersionCodeInPackageManager = getCurrentApplicationVersion(context);


		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// The stored value always comes from PackageManager, never from the caller; for a
		// caller-given version, setAppVersion writes a separate key.
		edit.putInt(PREF_KEY_APPLICATION_VERSION,
				applicationVersionCodeInPackageManager);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "saveCurrentApplicationVersion = " + applicationVersionCodeInPackageManager);
		}

	}


	/**
	 * ガイドダイアログ表示設定を取得する。
	 * @param context
	 * @return 表示設定値（1:表示、0:非表示）
	 */
	public static int getGuideDialogFlag(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getGuideDialogFlag()");
		}
		// Stored as an int; the fallback when the key is absent is 1.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		//デフォルトは表示とする
		int guideDialogFlag = prefs.getInt(PREF_KEY_GUIDE_DIALOG_FLG, 1);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getGuideDialogFlag() guideDialogFlag: " + guideDialogFlag);
		}
		return guideDialogFlag;
	}

	/**
	 * ガイドダイアログ表示設定を保存する。
	 * @param context
	 * @param value 表示設定値（1:表示、0:非表示）
	 */
	public static void setGuideDialogFlag(final Context context, final int value) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setGuideDialogFlag() " + "new value[" + value + "]");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		// The value is not limited to the 1 and 0 described above; any int is stored and later
		// returned unchanged.
		edit.putInt(PREF_KEY_GUIDE_DIALOG_FLG, value);
		edit.commit();
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setGuideDialogFlag()");
		}
	}

	/**
	 * お気に入り通知フラグを取得する。
	 * @param context コンテキスト
	 * @return お気に入り通知フラグ
	 */
	public static int getFavoriteNotificationFlag(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getFavoriteNotificationFlag()");
		}

		// The fallback used when nothing is stored is 1.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		//デフォルトは通知ありとする
		int favoriteNotificationFlag = prefs.getInt(PREF_KEY_FAVORITE_NOTIFICATION_FLG, 1);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getFavoriteNotificationFlag() favoriteNotificationFlag: " + favoriteNotificationFlag);
		}

		return favoriteNotificationFlag;
	}

	/**
	 * お気に入り通知フラグを保存する。
	 * @param context コンテキスト
	 * @param value お気に入り通知フラグ
	 */
	public static void setFavoriteNotificationFlag(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setFavoriteNotificationFlag() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Stored as given; clearPreference restores the fallback of 1.
		edit.putInt(PREF_KEY_FAVORITE_NOTIFICATION_FLG, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setFavoriteNotificationFlag()");
		}
	}

	/**
	 * モバイル国コード(MCC)を取得する。
	 * @param context コンテキスト
	 * @return 国コード
	 */
	public static String getMobileCountryCode(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getMobileCountryCode()");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getMobileCountryCode()");
		}
		// Returns an empty string rather than null when no code is stored, so callers can use
		// string methods on the result without a null check; saving null through
		// setMobileCountryCode removes the key and brings this fallback back.
		return prefs.getString(PREF_KEY_MCC, "");
	}

	/**
	 * モバイル国コード(MCC)を保存する。
	 * @param context コンテキスト
	 * @param value 国コード
	 */
	public static void setMobileCountryCode(final Context context, final String value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setMobileCountryCode() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// A null value removes the key rather than storing null, so the getter then returns its
		// empty-string fallback.
		edit.putString(PREF_KEY_MCC, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setMobileCountryCode()");
		}
	}

	/**
	 * 一時的なMAXカード設定値を取得する。
	 * @param context コンテキスト
	 * @return maxCardTemp 一時的なMAXカード設定値
	 */
	public static int getMaxCardTemp(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getMaxCardTemp()");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 10 when unset, the same as getMaxCard, but under a separate key, so a
		// temporary value never replaces the main one.
		int maxCardTemp = prefs.getInt(PREF_KEY_MAX_CARD_TEMP, 10);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getMaxCardTemp() maxCardTemp: " + maxCardTemp);
		}
		return maxCardTemp;
	}

	/**
	 * 一時的なMAXカード設定値を保存する。
	 * @param context コンテキスト
	 * @param maxCard 一時的なMAXカード設定値
	 */
	public static void setMaxCardTemp(final Context context, final int maxCard) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setMaxCardTemp() " + "new value[" + maxCard + "]");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Writes only the temporary key; the main value read by getMaxCard is left unchanged.
		edit.putInt(PREF_KEY_MAX_CARD_TEMP, maxCard);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setMaxCardTemp()");
		}

	}

	/**
	 * 一時的なカード有効期限時間設定値を取得する。
	 * @param context コンテキスト
	 * @return cardExpiredTemp 一時的なカード有効期限時間設定値
	 */
	public static int getCardExpiredTemp(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getCardExpiredTemp()");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 24 when unset, the same as getCardExpired, under a separate key.
		int cardExpiredTemp = prefs.getInt(PREF_KEY_CARD_EXPIRED_TEMP, 24);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getCardExpiredTemp() cardExpiredTemp: " + cardExpiredTemp);
		}
		return cardExpiredTemp;
	}

	/**
	 * 一時的なカード有効期限時間設定値を保存する。
	 * @param context コンテキスト
	 * @param cardExpiredTemp 一時的なカード有効期限時間設定値
	 */
	public static void setCardExpiredTemp(final Context context, final int cardExpiredTemp) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setCardExpiredTemp() " + "new value[" + cardExpiredTemp + "]");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Writes only the temporary expiry key; getCardExpired is not affected.
		edit.putInt(PREF_KEY_CARD_EXPIRED_TEMP, cardExpiredTemp);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setCardExpiredTemp()");
		}

	}

	/**
	 * 一時的な強制削除設定値を取得する。
	 * @param context
	 *            コンテキスト
	 * @return forceDeleteCardTemp 強制削除設定値
	 */
	public static String getForceDeleteCardTemp(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getForceDeleteCardTemp()");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to an empty string when unset; this getter cannot tell a removed key from an
		// empty string stored by setForceDeleteCardTemp.
		String forceDeleteCardTemp = prefs.getString(PREF_KEY_FORCE_DELETE_CARD_TEMP, "");
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getForceDeleteCardTemp() forceDeleteCardTemp: " + forceDeleteCardTemp);
		}
		return forceDeleteCardTemp;
	}

	/**
	 * 一時的な強制削除設定値を保存する。
	 * @param forcedDeletionFlgs
	 *            強制削除設定値
	 * @param context
	 *            コンテキスト
	 */
	public static void setForceDeleteCardTemp(final Context context, final String forcedDeletionFlgs) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setForceDeleteCardTemp() " + "new value[" + forcedDeletionFlgs + "]");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// The string is stored as given and not parsed here, so the layout of the flags it holds
		// is up to the callers.
		edit.putString(PREF_KEY_FORCE_DELETE_CARD_TEMP, forcedDeletionFlgs);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setForceDeleteCardTemp()");
		}
	}

	/**
	 * 一時的な強制削除設定値を削除する。
	 * @param context
	 *            コンテキスト
	 */
	public static void removeForceDeleteCardTemp(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "removeForceDeleteCardTemp()");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Removes the key instead of storing a value, so getForceDeleteCardTemp returns its
		// empty-string fallback afterwards; no other entry is touched.
		edit.remove(PREF_KEY_FORCE_DELETE_CARD_TEMP);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "removeForceDeleteCardTemp()");
		}
	}



	/**
	 * プリファレンスの初期化を実施する。
	 * @param context
	 *            コンテキスト
	 */
	public static void clearPreference(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "clearPreference()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// clear drops every key in the default preferences file, including entries written with
		// caller-supplied keys by the permission methods; commit runs the clear before any puts
		// made on the same Editor.
		edit.clear();
		// After this commit each getter returns its fallback: for example getMaxCard gives 10,
		// getBackupStatus gives true, getPermissionUpdateDate gives -1 and
		// isExistApplicationVersion gives false.
		edit.commit();


		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "clearPreference()");
		}
	}

	/**
	 * 後で読むへの登録閾値を取得する。
	 * @param context コンテキスト
	 * @return 登録閾値
	 */
	public static int getReadLaterRegistrationThreshold(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getReadLaterRegistrationThreshold()");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 30 when no threshold has been stored.
		int readLaterRegistrationThreshold = prefs.getInt(PREF_KEY_READ_LATER_REGISTRATION_THRESHOLD, 30);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getReadLaterRegistrationThreshold() readLaterRegistrationThreshold: " + readLaterRegistrationThreshold);
		}
		return readLaterRegistrationThreshold;
	}

	/**
	 * 後で読むへの登録閾値を保存する。
	 * @param context コンテキスト
	 * @param value 登録閾値
	 */
	public static void setReadLaterRegistrationThreshold(final Context context, final int value) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setReadLaterRegistrationThreshold() " + "new value[" + value + "]");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		// Stored as an int with no range check, so the next read returns exactly what was written.
		edit.putInt(PREF_KEY_READ_LATER_REGISTRATION_THRESHOLD, value);
		edit.commit();
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setReadLaterRegistrationThreshold()");
		}
	}

	/**
	 * カードのタップ閾値を取得する。
	 * @param context コンテキスト
	 * @return タップ閾値
	 */
	public static int getCardTapThreshold(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getCardTapThreshold()");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 5 when no threshold has been stored.
		int cardTapThreshold = prefs.getInt(PREF_KEY_CARD_TAP_THRESHOLD, 5);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getCardTapThreshold() cardTapThreshold: " + cardTapThreshold);
		}
		return cardTapThreshold;
	}

	/**
	 * カードのタップ閾値を保存する。
	 * @param context コンテキスト
	 * @param value タップ閾値
	 */
	public static void setCardTapThreshold(final Context context, final int value) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setCardTapThreshold() " + "new value[" + value + "]");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(PREF_KEY_CARD_TAP_THRESHOLD, value);
		edit.commit();
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setCardTapThreshold()");
		}
	}

	/**
	 * カードのドラッグ速度閾値を取得する。
	 * @param context コンテキスト
	 * @return ドラッグ速度閾値
	 */
	public static float getDragSpeedThreshold(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getDragSpeedThreshold()");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 3.0F when unset; this is the only float entry in the file, so it must be
		// read with getFloat, and a value stored under this key with another type would throw
		// ClassCastException.
		float dragSpeedThreshold = prefs.getFloat(PREF_KEY_DRAG_SPEED_THRESHOLD, 3.0F);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getDragSpeedThreshold() dragSpeedThreshold: " + dragSpeedThreshold);
		}
		return dragSpeedThreshold;
	}

	/**
	 * カードのドラッグ速度閾値を保存する。
	 * @param context コンテキスト
	 * @param value ドラッグ速度閾値
	 */
	public static void setDragSpeedThreshold(final Context context, final float value) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setDragSpeedThreshold() " + "new value[" + value + "]");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		// Written with putFloat to match the getFloat in getDragSpeedThreshold; an int passed here
		// is widened to float by Java before storing.
		edit.putFloat(PREF_KEY_DRAG_SPEED_THRESHOLD, value);
		edit.commit();
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setDragSpeedThreshold()");
		}
	}

	/**
	 * プッシュ通知設定第5値を取得する。
	 * @param context コンテキスト
	 * @return プッシュ通知設定値
	 */
	public static int getPushSettingReserveFive(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getPushSettingReserveFive()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset; reserved settings 5 through 10 each use their own key and
		// all share this fallback.
		int pushSetting = prefs.getInt(PREF_KEY_RESERVE5_PUSH_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getPushSettingReserveFive() pushSetting: " + pushSetting);
		}

		return pushSetting;
	}

	/**
	 * プッシュ通知設定第5値を保存する。
	 * @param context コンテキスト
	 * @param value プッシュ通知設定値
	 */
	public static void setPushSettingReserveFive(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPushSettingReserveFive() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Writes only the fifth reserved key; the other reserved settings are not changed.
		edit.putInt(PREF_KEY_RESERVE5_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPushSettingReserveFive()");
		}
	}

	/**
	 * プッシュ通知設定第6値を取得する。
	 * @param context コンテキスト
	 * @return プッシュ通知設定値
	 */
	public static int getPushSettingReserveSix(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getPushSettingReserveSix()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset, like the other reserved settings.
		int pushSetting = prefs.getInt(PREF_KEY_RESERVE6_PUSH_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getPushSettingReserveSix() pushSetting: " + pushSetting);
		}

		return pushSetting;
	}

	/**
	 * プッシュ通知設定第6値を保存する。
	 * @param context コンテキスト
	 * @param value プッシュ通知設定値
	 */
	public static void setPushSettingReserveSix(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPushSettingReserveSix() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Writes only the sixth reserved key.
		edit.putInt(PREF_KEY_RESERVE6_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPushSettingReserveSix()");
		}
	}

	/**
	 * プッシュ通知設定第7値を取得する。
	 * @param context コンテキスト
	 * @return プッシュ通知設定値
	 */
	public static int getPushSettingReserveSeven(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getPushSettingReserveSeven()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset, like the other reserved settings.
		int pushSetting = prefs.getInt(PREF_KEY_RESERVE7_PUSH_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getPushSettingReserveSeven() pushSetting: " + pushSetting);
		}

		return pushSetting;
	}

	/**
	 * プッシュ通知設定第7値を保存する。
	 * @param context コンテキスト
	 * @param value プッシュ通知設定値
	 */
	public static void setPushSettingReserveSeven(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPushSettingReserveSeven() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Writes only the seventh reserved key.
		edit.putInt(PREF_KEY_RESERVE7_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPushSettingReserveSeven()");
		}
	}

	/**
	 * プッシュ通知設定第8値を取得する。
	 * @param context コンテキスト
	 * @return プッシュ通知設定値
	 */
	public static int getPushSettingReserveEight(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getPushSettingReserveEight()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset, like the other reserved settings.
		int pushSetting = prefs.getInt(PREF_KEY_RESERVE8_PUSH_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getPushSettingReserveEight() pushSetting: " + pushSetting);
		}

		return pushSetting;
	}

	/**
	 * プッシュ通知設定第8値を保存する。
	 * @param context コンテキスト
	 * @param value プッシュ通知設定値
	 */
	public static void setPushSettingReserveEight(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPushSettingReserveEight() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Writes only the eighth reserved key.
		edit.putInt(PREF_KEY_RESERVE8_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPushSettingReserveEight()");
		}
	}

	/**
	 * プッシュ通知設定第9値を取得する。
	 * @param context コンテキスト
	 * @return プッシュ通知設定値
	 */
	public static int getPushSettingReserveNine(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getPushSettingReserveNine()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset, like the other reserved settings.
		int pushSetting = prefs.getInt(PREF_KEY_RESERVE9_PUSH_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getPushSettingReserveNine() pushSetting: " + pushSetting);
		}

		return pushSetting;
	}

	/**
	 * プッシュ通知設定第9値を保存する。
	 * @param context コンテキスト
	 * @param value プッシュ通知設定値
	 */
	public static void setPushSettingReserveNine(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPushSettingReserveNine() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Writes only the ninth reserved key.
		edit.putInt(PREF_KEY_RESERVE9_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPushSettingReserveNine()");
		}
	}

	/**
	 * プッシュ通知設定第10値を取得する。
	 * @param context コンテキスト
	 * @return プッシュ通知設定値
	 */
	public static int getPushSettingReserveTen(final Context context) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getPushSettingReserveTen()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when unset, like the other reserved settings.
		int pushSetting = prefs.getInt(PREF_KEY_RESERVE10_PUSH_SETTING, 0);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getPushSettingReserveTen() pushSetting: " + pushSetting);
		}

		return pushSetting;
	}

	/**
	 * プッシュ通知設定第10値を保存する。
	 * @param context コンテキスト
	 * @param value プッシュ通知設定値
	 */
	public static void setPushSettingReserveTen(final Context context, final int value) {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPushSettingReserveTen() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Writes only the tenth reserved key; the eleventh and twelfth reserved settings have
		// their own setters further up.
		edit.putInt(PREF_KEY_RESERVE10_PUSH_SETTING, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPushSettingReserveTen()");
		}
	}

	/**
	 * 最新の通知設定区分値を取得する。
	 * @param context コンテキスト
	 * @return 通知設定区分値
	 */
	public static String getLatestPushSettingCategory(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getLatestPushSettingCategory()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Unlike the other string getters, which fall back to null or an empty string, this one
		// returns the literal "user" when no category has been stored.
		String pushSetting = prefs.getString(PREF_KEY_LATEST_PUSH_SETTING_CATEGORY, "user");

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getLatestPushSettingCategory() pushSetting: " + pushSetting);
		}

		return pushSetting;
	}

	/**
	 * 最新の通知設定区分値を保存する。
	 * @param context コンテキスト
	 * @param value 通知設定区分値
	 */
	public static void setLatestPushSettingCategory(final Context context, final String value) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setLatestPushSettingCategory() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Saving null removes the key, so the getter returns "user" again afterwards.
		edit.putString(PREF_KEY_LATEST_PUSH_SETTING_CATEGORY, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setLatestPushSettingCategory()");
		}
	}

	/**
	 * 拡張設定のフラグを取得する。
	 * @param context コンテキスト
	 * @return 拡張設定のフラグ
	 */
	public static boolean getExtendsSettingFlag(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getExtendsSettingFlag()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// getBoolean returns a primitive, so the boxed Boolean is never null and unboxes safely on
		// return; the fallback is false.
		Boolean extendsSettingFlag = prefs.getBoolean(PREF_KEY_EXTENDS_SETTING_FLAG, false);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getExtendsSettingFlag() extendsSettingFlag: " + extendsSettingFlag);
		}

		return extendsSettingFlag;
	}

	/**
	 * 拡張設定のフラグを保存する。
	 * @param context コンテキスト
	 * @param value 拡張設定のフラグ
	 */
	public static void setExtendsSettingFlag(final Context context, final boolean value) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setExtendsSettingFlag() " + "new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Stored as a boolean; clearPreference resets it to the false fallback.
		edit.putBoolean(PREF_KEY_EXTENDS_SETTING_FLAG, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setExtendsSettingFlag()");
		}
	}

	/**
	 * パーミッション許諾状態を保存する
	 * @param context コンテキスト
	 * @param setKey 許可状態保持キー
	 * @param setValue true:許可 ,false:拒否
	 */
	public static void setPermissionResponseStatus(Context context, String setKey, boolean setValue){
		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "setPermissionResponseStatus()"
					+ " setKey=" + setKey
					+ " new value[" + setValue + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// The key comes from the caller and shares the namespace with this class's own keys; for
		// example, passing the roaming setting's key here would store a boolean over that int, and
		// getRoamingSetting would then throw ClassCastException.
		edit.putBoolean(setKey, setValue);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "setPermissionResponseStatus()");
		}

	}

	/**
	 * パーミッション許諾状態を取得する
	 * @param context コンテキスト
	 * @param getKey 許可状態保持キー
	 * @return true:許可 ,false:拒否
	 */
	public static boolean getPermissionResponseStatus(Context context, String getKey){
		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "getPermissionResponseStatus()"
					+ " getKey=" + getKey);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to false when the key has never been written, so a permission with no saved
		// response reads the same as a denial.
		Boolean permissionResponseStatus = prefs.getBoolean(getKey, false);

		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "getPermissionResponseStatus()"
					+ " permissionResponseStatus: " + permissionResponseStatus);
		}
		return permissionResponseStatus;
	}

	/**
	 * パーミッション許諾失敗情報を保持する
	 * @param context コンテキスト
	 * @param setKey 許諾失敗情報保持キー
	 * @param setValue 許諾失敗情報
	 */
	public static void setPermissionFailureDate(Context context, String setKey, String setValue){
		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "setPermissionFailureDate()"
					+ " setKey=" + setKey
					+ " new value[" + setValue + "]" );
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// The caller's key shares the file with every other entry; a null value removes the key,
		// so the getter returns its empty-string fallback afterwards.
		edit.putString(setKey, setValue);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "setPermissionFailureDate()");
		}

	}

	/**
	 * パーミッション許諾失敗情報を取得する
	 * @param context コンテキスト
	 * @param getKey 許諾失敗情報保持キー
	 * @return permissionFailureDate 許諾失敗情報
	 */
	public static String getPermissionFailureDate(Context context, String getKey){
		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "getPermissionFailureDate()"
					+ " getKey=" + getKey );
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to an empty string rather than null when no failure information is stored
		// under the given key.
		String permissionFailureDate = prefs.getString(getKey, "");

		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "getPermissionFailureDate()"
					+ " permissionFailureDate: " + permissionFailureDate);
		}
		return permissionFailureDate;
	}

	/**
	 * パーミッションの最終更新時間を保持する
	 * @param context コンテキスト
	 * @param setKey 最終更新日時保持キー
	 * @param setValue 最終更新時間
	 */
	public static void setPermissionUpdateDate(Context context, String setKey, long setValue){
		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "setPermissionUpdateDate()"
					+ " setKey=" + setKey
					+ "new value[" + setValue + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Stored as a long, so the same key must be read with getLong; reading it with another
		// getter would throw ClassCastException.
		edit.putLong(setKey, setValue);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "setPermissionUpdateDate()");
		}

	}

	/**
	 * パーミッションの最終更新時間を取得する
	 * @param context コンテキスト
	 * @param getKey 最終更新日時保持キー
	 * @return 最終更新時間 未設定時は-1
	 */
	public static long getPermissionUpdateDate(Context context, String getKey){
		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "getPermissionUpdateDate()"
					+ " getKey=" + getKey);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns -1 when the key is absent, so a caller can tell "never recorded" from any stored
		// non-negative time.
		long permissionUpdateDate = prefs.getLong(getKey, -1L);

		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "getPermissionUpdateDate()"
					+ " permissionUpdateDate: " + permissionUpdateDate);
		}
		return permissionUpdateDate;
	}

	/**
	 * アプリのバージョンを保存する。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param value アプリバージョン
	 */
	public static void setAppVersion(final Context context, final int value) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setAppVersion()" + " new value[" + value + "]");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		// Stores the caller's value under a key of its own; isExistApplicationVersion and
		// getApplicationVersion look at a different key and do not see this one.
		edit.putInt(PREF_KEY_APP_VERSION, value);
		edit.commit();
		
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setAppVersion()");
		}
	}
	
	/**
	 * アプリのバージョンを取得する。
	 * 
	 * @param context
	 *            コンテキスト
	 * @return appVersion SharedPreferencesから取得したアプリのバージョン
	 */
	public static int getAppVersion(final Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getAppVersion()");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 0 when nothing has been saved through setAppVersion.
		int appVersion = prefs.getInt(PREF_KEY_APP_VERSION, 0);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getAppVersion() appVersion: " + appVersion);
		}
		return appVersion;
	}
	
	/**
	 * バックアップ状態を保持する
	 * @param context コンテキスト
	 * @param value false:OFF true:ON 
	 */
	public static void setBackupStatus(final Context context, final boolean value){
		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "setBackupStatus()"
					+ " new value[" + value + "]");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = prefs.edit();
		// Stored as a boolean; clearPreference removes it, after which the getter reports ON.
		edit.putBoolean(PREF_KEY_CLOUD_BACKUP_STATUS, value);
		edit.commit();

		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "setBackupStatus()");
		}

	}
	
	/**
	 * バックアップ状態を取得する
	 * @param context コンテキスト
	 * @return backupState false:OFF true:ON 
	 */
	public static boolean getBackupStatus(final Context context){
		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "getBackupStatus()");
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Unlike the other boolean getters here, which fall back to false, the backup status falls
		// back to true, so an unset value reads as ON.
		boolean backupState = prefs.getBoolean(PREF_KEY_CLOUD_BACKUP_STATUS, true);

		if (DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "getBackupStatus() backupState: " + backupState);
		}
		return backupState;
	}

	/**
	 * アプリのバージョン設定項目が保存されているか確認する
	 * @param context
	 * @return existenceStoreVersion true:存在している
	 *									 false:存在していない
	 */
	public static boolean isExistApplicationVersion(Context context) {
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "isExistApplicationVersion");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// contains reports only whether the key exists, so a stored version code of 0, which
		// getApplicationVersion cannot tell from absence, still gives true.
		boolean existenceStoreVersion = prefs.contains(PREF_KEY_APPLICATION_VERSION);

		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "isExistApplicationVersion: " + existenceStoreVersion);
		}

		return existenceStoreVersion;
	}


	/**
	 * ローミング状態設定項目がストアされているか確認する
	 * @param context
	 * @return existenceRoamingState true:ストアされている
	 *                                         				 false:ストアされていない
	 */
	public static boolean isExistRoamingState(Context context) {
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "isExistRoamingState");
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Checks only the int roaming setting key; the separate boolean roaming flag has no
		// existence check in this class.
		boolean existenceRoamingState = prefs.contains(PREF_KEY_ROAMING_SETTING);

		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "isExistRoamingState: " + existenceRoamingState);
		}
		return existenceRoamingState;
	}

}
