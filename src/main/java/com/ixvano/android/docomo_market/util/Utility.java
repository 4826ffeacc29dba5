/*
 * Static helpers shared across the app, covering date formatting and parsing, recursive file
 * deletion, network, roaming, Wi-Fi, doze and data-saver checks, notification posting and
 * cancelling, custom-scheme intent matching, browser launching, bitmap downsampling and fitting,
 * and conversions between push-setting codes and labels. checkNetworkStatus hands mobile
 * connections to checkRoamingStatus. That method reads and writes the stored MCC, the roaming
 * setting and a first-detection flag through Configure, so each result depends on what the
 * previous call left behind. The browser launchers fall back to toastShow when no browser can be
 * started, decodeBitmap calls deleteFile on files it cannot decode, and getBigPicture relies on
 * getMatrix and getMaxScaleToParent to centre the image. Two static fields hold process-wide
 * state: the last toast shown, which is cancelled before each new one, and a retry flag that
 * callers set and read.
 */
package com.ixvano.android.docomo_market.util;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.BackupAndRestoreService;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.service.WithBrwWorker;
import com.ixvano.android.docomo_market.ui.ErrorActivity;
import com.ixvano.android.library.aplbasepush.util.PreferenceHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ユーティリティクラス
 */
public class Utility {
	private static final String TAG = "Utility";
	/**
	 * Day-level pattern shared by isToday and setFailureInfo, so a stored date string only
	 * compares equal to today's when it was written with this exact pattern.
	 */
	private static final String DATE_FORMAT_OPEN_DATE = "yyyy-MM-dd";
	/**
	 * Scheme required by all four isUrlScheme checks; each of the host constants below selects
	 * exactly one of those checks.
	 */
	private static final String URL_SCHEME = "dmenuapp";
	private static final String URL_HOST_CARD = "card";
	private static final String URL_HOST_WITHBRW = "withbrw";
	private static final String URL_HOST_SETTINGS = "settings";
	private static final String URL_HOST_PUSH_SETTINGS = "pushsettings";
	/**
	 * Pairs of a character and the escape urlEncode writes in its place after URLEncoder has run.
	 * The plus entry turns URLEncoder's plus-for-space back into %20, because URLEncoder already
	 * writes a literal plus as %2B.
	 */
	private static final String CHAR_ASTERISK = "*";
	private static final String CHAR_ASTERISK_ENCODED = "%2A";
	private static final String CHAR_DOT = ".";
	private static final String CHAR_DOT_ENCODED = "%2E";
	private static final String CHAR_MINUS = "-";
	private static final String CHAR_MINUS_ENCODED = "%2D";
	private static final String CHAR_PLUS = "+";
	private static final String CHAR_PLUS_ENCODED = "%20";
	private static final String CHAR_UNDERSCORE = "_";
	private static final String CHAR_UNDERSCORE_ENCODED = "%5F";
	/**
	 * Most recent toast from toastShow, kept so the next call can cancel it and toasts from this
	 * method replace each other instead of stacking.
	 */
	private static Toast mToast;
	/**
	 * Process-wide flag that only setDuringRetryFlag and getDuringRetryFlag touch; it starts as
	 * false and lasts only as long as the process.
	 */
	private static boolean mDuringRetryFlag;
	// mccの値（日本）
	private static final String JAPAN_MCC = "440";
    /**
     * Second MCC that checkRoamingStatus treats exactly like JAPAN_MCC, for both the current and
     * the stored code.
     */
    private static final String ANRITSU_MCC = "001";

    /**
     * Compared with the fileKind argument of getBigPicture; when the two are equal, the decoded
     * bitmap is returned without being fitted into the banner canvas.
     */
    private static final String ICON_TYPE = "ICON_TYPE";
    /**
     * Banner box in dp that getBigPicture turns into pixels with scaledDensity; at a scaledDensity
     * of 3.0 this gives 1350 by 576 pixels.
     */
    static final float WIDTH_DP = 450f;
	static final float HEIGHT_DP = 192f;

	/**
	 * 現在日付文字列を取得する。
	 * 
	 * @param format
	 *            String
	 * @return String
	 */
	public static String getNowDate(String format) {
		if(DcmLog.ENABLE_LOG_DEBUG){
		DcmLog.enter(TAG, "getNowDate() format: " + format);
		}
		// Each call builds its own formatter, so no SimpleDateFormat instance, which is not
		// thread-safe, is shared; the result uses the device's default time zone, so isToday and
		// setFailureInfo see the local calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String date = sdf.format(new Date());
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG, "getNowDate() date:" + date);}
		return date;
	}

	/**
	 * 日付文字列を日付形式に変換する。
	 * 
	 * @param targetDate
	 *            String
	 * @param format
	 *            String
	 * @return Date
	 */
	public static Date convStr2Date(String targetDate, String format) {
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.enter(TAG, "convStr2Date()");}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Strict parsing rejects out-of-range fields, so with yyyy-MM-dd a day-of-month of 30 in
		// February gives null instead of rolling over into March.
		sdf.setLenient(false);
		Date date = null;
		try {
			// Text that cannot be parsed at its start is reported as null rather than thrown;
			// parse(String) can still succeed when extra text follows a full match.
			date = sdf.parse(targetDate);
		} catch (ParseException pe) {
			date = null;
		}

		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG, "convStr2Date()");}
		return date;
	}

	/**
	 * 日付形式を日付文字列に変換する。
	 * 
	 * @param targetDate
	 *            Date
	 * @param format
	 *            String
	 * @return String
	 */
	public static String convDate2Str(Date targetDate, String format) {
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.enter(TAG, "convDate2Str()");}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Formats in the default time zone like getNowDate, so a string parsed by convStr2Date and
		// formatted back with the same pattern comes out unchanged.
		String dateStr = sdf.format(targetDate);
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG, "convDate2Str()");}
		return dateStr;
	}

	/**
	 * ファイルもしくはディレクトリを削除する。
	 * 
	 * @param dirOrFile
	 *            File
	 * @return boolean 削除成功：true、削除失敗：false
	 */
	public static boolean deleteFile(File dirOrFile) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG,"deleteFile() dirOrFile: " + dirOrFile.getAbsolutePath());
		}
		// Directories are emptied depth-first before they are deleted, because File.delete refuses
		// to remove a directory that is not empty.
		if (dirOrFile.isDirectory()) {
			// ディレクトリの場合再帰的に実行
			File[] children = dirOrFile.listFiles();
			// listFiles returns null on an I/O error or when access is denied; the loop is then
			// skipped, and the final delete attempt decides the result.
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					// The first child that cannot be removed stops the walk and returns false,
					// leaving this directory and any later siblings in place. Earlier siblings are
					// already gone, so a failure can leave a partly emptied tree.
					if (!deleteFile(children[i])) {
						return false; // if(dirOrFile.delete())を実施しない
					}
				}
			}
		}

		// For a plain file this is the only step; a path that does not exist makes delete return
		// false.
		boolean ret = dirOrFile.delete();
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "deleteFile() return: " + ret);
		}
		return ret;
	}

	/**
	 * ネットワークの接続状態をチェックする。
	 * 
	 * @param context
	 *            Context
	 * @return int ネットワークの接続状態
	 */
	public static int checkNetworkStatus(Context context) {
		// Stays RET_OK for any connected network that is not mobile, such as Wi-Fi, because only
		// the mobile branch can change the outcome.
		int ret = Const.RET_OK;
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "checkNetworkStatus");
		}
		if (context == null) {
			// 異常な場合はもはやエラー通知もできないのでエラーコードのみ返す
			if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"FAILED: Context is null");}
			return Const.RET_CONNECT_ERROR;
		}
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo is null when there is no default network; isConnect then stays
		// false and the method returns RET_OUT_OF_SERVICE.
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		boolean isConnect = false;
		if (info != null) {
			isConnect = info.isConnected();
		}

		if (isConnect) {
			// 接続種別が移動体の場合は圏外かどうか、ローミング中かどうかを確認
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.trace(TAG,"checkNetworkStatus() connect type is mobile.");}
				// サービス状態が圏内(0)でない場合は圏外と判別。
				DmenuApplication app = (DmenuApplication) context.getApplicationContext();
				// The application object keeps a service-state integer; any value other than 0
				// counts as out of coverage, even while the data connection reports that it is
				// connected.
				if (app.getServiceState() != 0) {
					if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"ret:RET_OUT_OF_SERVICE");}
					return Const.RET_OUT_OF_SERVICE;
				}
				
				// On mobile and in coverage, the result is whatever checkRoamingStatus returns,
				// and that call can also update the stored MCC and roaming setting.
				return checkRoamingStatus(context);
			}

		} else {
			if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"ret:RET_OUT_OF_SERVICE");}
			return Const.RET_OUT_OF_SERVICE;
		}
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"ret:" + ret);}
		return ret;
	}
	
	/**
	 * ローミング状態をチェックする。
	 * 
	 * @param context
	 *            Context
	 * @return int ネットワークの接続状態
	 */
	private static int checkRoamingStatus(Context context) {
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "checkRoamingStatus");
		}
		if (context == null) {
			// 異常な場合はもはやエラー通知もできないのでエラーコードのみ返す
			if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"FAILED: Context is null");}
			return Const.RET_CONNECT_ERROR;
		}

		// NetworkOperatorの取得
		TelephonyManager mTelMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSystemService can return null when no telephony service is available, which is
		// reported as a connection error.
		if (mTelMgr == null) {
			if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"FAILED: TelephonyManager is null");}
			return Const.RET_CONNECT_ERROR;
		}
		// The operator string is the MCC followed by the MNC of the registered network, so its
		// first three characters are the MCC that the code below extracts.
		String strNetworkOperator = mTelMgr.getNetworkOperator();
		// MCCの取得
		if(strNetworkOperator != null && !strNetworkOperator.equals("")){
			// A non-empty operator string shorter than three characters cannot hold an MCC and is
			// treated as an error.
			if(strNetworkOperator.length() < JAPAN_MCC.length()){
				if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"FAILED: MCC length under 3 CHECK_ERROR");}
				return Const.RET_CONNECT_ERROR;
			}
			String currentMCC = strNetworkOperator.substring(0,JAPAN_MCC.length());
			if (DcmLog.ENABLE_LOG_DEBUG) {DcmLog.debug(TAG, "CurrentMCC:"+currentMCC);}
		
			// Read once on entry. The first-detection branch may store 0, but it returns at once,
			// so the later roaming == 0 test never sees a value written during this call.
			int roaming = Configure.getRoamingSetting(context);
			
			// 日本のモバイルネットワークか確認
			if(!JAPAN_MCC.equals(currentMCC)&&!ANRITSU_MCC.equals(currentMCC)){
				// MCC返却値が日本以外の場合は登録値を確認
				// 前回保持しているMCC取得
				String beforeMCC = Configure.getMobileCountryCode(context);
				if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.debug(TAG, "BeforeMCC:"+beforeMCC+" CurrentMCC:"+currentMCC);}
				// This branch is entered when the device has just moved from a home MCC, or has no
				// stored MCC yet, to a foreign one. A stored foreign MCC skips straight to the
				// ordinary roaming check below.
				if (JAPAN_MCC.equals(beforeMCC)||ANRITSU_MCC.equals(beforeMCC) || beforeMCC.isEmpty()) {
					if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.trace(TAG,"state in roaming network");}
					// The flag makes the first-detection notice one-shot: while it stays set,
					// later moves from home to abroad fall through to the ordinary roaming check.
					Boolean alreadyDetected = Configure.getFirstRoamingDetect(context);
					// The foreign MCC is stored before any early return, so the next call takes
					// the stored-foreign path.
					Configure.setMobileCountryCode(context, currentMCC);

					if (!alreadyDetected) {
						// Example: stored home MCC, foreign current MCC, flag false and setting 1.
						// The setting is forced to 0, observers are notified, the flag is set and
						// RET_FIRST_ROAMING_DETECT_ERROR is returned. The next call with the same
						// MCC then returns RET_ROAMING_ERROR, because the stored setting is now 0.
						if (roaming == 1) {
							Configure.setRoamingSetting(context, 0);
							// Observers are told only when the stored setting actually changes
							// from 1 to 0.
							DmenuApplication.notifyRoamingSettingObservers();
						}
						Configure.setFirstRoamingDetect(context, true);
						if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"ret: RET_ROAMING_ERROR_ROAMING_NETWORK");}
						return Const.RET_FIRST_ROAMING_DETECT_ERROR;
					}
				}
				// Reached both for an MCC that was already foreign and for a move abroad whose
				// first-detection notice was already given; only a roaming setting of 0 is
				// rejected.
				Configure.setMobileCountryCode(context, currentMCC);
				if (roaming == 0) {
					//ng
					if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"ret: RET_ROAMING_ERROR_ROAMING_NETWORK");}
					return Const.RET_ROAMING_ERROR;
				}
				if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"ret:RET_OK_ROAMING_NETWORK");}
				return Const.RET_OK;
			}else{
				//ok
				if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"ret:RET_OK_JAPAN_NETWORK");}
				// The home MCC is stored so that a later move abroad is seen as a first crossing
				// by the branch above.
				Configure.setMobileCountryCode(context, currentMCC);
				return Const.RET_OK;
			}
		}else{
			if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG,"networkOperator is null CHECK_ERROR");}
			// A null or empty operator string is treated as a connection error, like the length
			// check above.
			return Const.RET_CONNECT_ERROR;
		}
	}
	
	/**
	 * 初回ローミング検知ステータス、ローミング時エラー共通の引数による通知表示を行う。
	 * @param context
	 */
	public static void showFirstRoamingDetectNotification(Context context){
	    if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.enter(TAG, "showFirstRoamingDetectNotification()");}
		// Errorダイアログを呼び起こす状態遷移のIntent生成。
	    Intent in = new Intent(context, ErrorActivity.class);
	    // ErrorType をintentに添付。
	    in.putExtra("INTENT_ERROR_TYPE", Const.RET_FIRST_ROAMING_DETECT_ERROR);
	    // Tapping the notice opens ErrorActivity with the same first-detection code that
	    // checkRoamingStatus returns, and with the translucent flag off.
	    in.putExtra("INTENT_TRANSLUCENT_FLAG", false);
	    // PendingIntentを設定
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	    //ステータスバー用通知
	    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	    NotificationCompat.Builder builder;
        // From API 26 a notification must name a channel. The helper is called with id 5 before a
        // builder is made with that same id, so the two literals must stay equal.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // sdkバージョンが26以上
            NotificationUtil.createDmenuNotificationChannel(context,
                    "5",
                    "d\u30e1\u30cb\u30e5\u30fc\u8a2d\u5b9a");
            builder = new NotificationCompat.Builder(context, "5");
        } else {
            //  sdkバージョンが26未満
            builder = new NotificationCompat.Builder(context);
        }

	    //通知の初期化
	    builder.setContentIntent(contentIntent);
	    // One roaming-change message is used as the ticker, the collapsed text and the expanded
	    // big text.
	    builder.setTicker(context.getString(R.string.dialog_message_roaming_change));
	    builder.setSmallIcon(R.drawable.ic_stat_notify_push);
	    builder.setContentTitle(context.getString(R.string.dialog_title_roaming));
	    builder.setContentText(context.getString(R.string.dialog_message_roaming_change));

	    //通知の内容を設定
	    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.dialog_message_roaming_change)));

	    // Auto-cancel removes the notice once it is tapped; cancelFirstRoamingDetectNotification
	    // removes it by the same ID otherwise.
	    builder.setAutoCancel(true);

	    // 通知の実行
	    notificationManager.notify(Const.NOTIFICATION_ID_ROAMING_ERROR, builder.build());

	    if (DcmLog.ENABLE_LOG_DEBUG) {
	      DcmLog.exit(TAG, "showFirstRoamingDetectNotification()");
	    }
	}

	/**
	 * 初回ローミング検知ステータス通知を削除する。
	 * @param context
	 */
	public static void cancelFirstRoamingDetectNotification(Context context) {
	    if(DcmLog.ENABLE_LOG_DEBUG){
	      DcmLog.enter(TAG, "cancelFirstRoamingDetectNotification()");
	    }
	    // Cancels by the fixed ID used when posting, so it removes the roaming notice whether or
	    // not it was tapped; if none is showing, nothing happens.
	    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // 通知時に設定したIDで削除する
	    manager.cancel(Const.NOTIFICATION_ID_ROAMING_ERROR);
	    if(DcmLog.ENABLE_LOG_DEBUG){
	      DcmLog.exit(TAG, "cancelFirstRoamingDetectNotification()");
	    }
	}

	/**
	 * すべての表示中の通知を削除する。
	 */
	public static void cancelAllNotification(Context context){
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.enter(TAG, "cancelAllNotification()");
	    } // DCM_BLOCK_END
	    // cancelAll clears every notification this app has posted, including the roaming and
	    // favorite notices that their own methods cancel by ID.
	    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // ステータスバーからすべての通知を削除
	    manager.cancelAll();
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.exit(TAG, "cancelAllNotification()");
	    } // DCM_BLOCK_END
	}

	  /**
	   * WEBAPIリクエストパラメータをエンコードする
	   * 
	   * @param param
	   *            String
	   * @return String
	   */
	  public static String urlEncode(String param) {
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.enter(TAG, "urlEncode()");
	    } // DCM_BLOCK_END
	    // Stays null if UTF-8 were unsupported, which the caller would then receive. UTF-8 is a
	    // standard charset on Java platforms, so the catch below is only reached in that case.
	    String encodedUrl = null;
	    try {
	      // URLEncoder uses form encoding: letters, digits and the characters * - . _ are left as
	      // they are, and a space becomes a plus. The replacements below escape those four
	      // characters and turn the plus into %20.
	      encodedUrl = URLEncoder.encode(param, "UTF-8");
	      // エンコード後の文字列を、WEBAPI仕様に合わせて再度置換する
	      encodedUrl = encodedUrl.replace(CHAR_ASTERISK,
	                                      CHAR_ASTERISK_ENCODED);
	      encodedUrl = encodedUrl.replace(CHAR_MINUS,
	                                      CHAR_MINUS_ENCODED);
	      encodedUrl = encodedUrl.replace(CHAR_PLUS,
	                                      CHAR_PLUS_ENCODED);
	      // Example: a b.c is encoded as a+b.c, then becomes a%20b.c and finally a%20b%2Ec. None
	      // of the escapes written here contains a character that a later replace would touch, so
	      // the order of the steps is harmless.
	      encodedUrl = encodedUrl.replace(CHAR_DOT, CHAR_DOT_ENCODED);
	      encodedUrl = encodedUrl.replace(CHAR_UNDERSCORE,
	                                      CHAR_UNDERSCORE_ENCODED);
	    } catch (UnsupportedEncodingException e) {
	        if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	          DcmLog.error(TAG, "urlEncode() : UnsupportedEncodingException");
	        } // DCM_BLOCK_END
	    }
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.exit(TAG, "urlEncode() : " + encodedUrl);
	    } // DCM_BLOCK_END
	    return encodedUrl;
	  }

	  /**
	   * URLスキーム解析（カード遷移）
	   * 
	   * @param intent
	   *            Intent
	   * @return boolean URLスキーム(カード遷移)形式の場合はtrue
	   */
	  public static boolean isUrlSchemeCard(Intent intent) {
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.enter(TAG, "isUrlSchemeCard()");
	    } // DCM_BLOCK_END

	    boolean ret = false;

	    String action = intent.getAction();
	    String scheme = intent.getScheme();
	    Uri uri = intent.getData();

	    // Requires ACTION_VIEW, the dmenuapp scheme and a data URI whose host is card; the string
	    // comparisons are case-sensitive and ignore the path and query.
	    if ((action != null && action.equals(Intent.ACTION_VIEW))
	        && (scheme != null && scheme.equals(URL_SCHEME))
	        && (uri != null)) {
	      String host = uri.getHost();
	      if (host != null && host.equals(URL_HOST_CARD)) {
	        ret = true;
	      }
	    }

	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.exit(TAG, "isUrlSchemeCard() : " + ret);
	    } // DCM_BLOCK_END

	    return ret;
	  }

    /**
     * URLスキーム解析（包括ブラウザ表示）
     *
     * @param intent
     *            Intent
     * @return boolean URLスキーム(ブラウザ表示)形式の場合はtrue
     */
    public static boolean isUrlSchemeWithbrw(Intent intent) {
        if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
            DcmLog.enter(TAG, "isUrlSchemeWithbrw()");
        } // DCM_BLOCK_END

        boolean ret = false;

        String action = intent.getAction();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();

        // Same test as isUrlSchemeCard but with host withbrw. Because each of the four checks
        // demands a different host, at most one of them is true for a given intent.
        if ((action != null && action.equals(Intent.ACTION_VIEW))
            && (scheme != null && scheme.equals(URL_SCHEME))
            && (uri != null)) {
            String host = uri.getHost();
            if (host != null && host.equals(URL_HOST_WITHBRW)) {
                ret = true;
            }
        }

        if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
            DcmLog.exit(TAG, "isUrlSchemeWithbrw() : " + ret);
        } // DCM_BLOCK_END

        return ret;
    }

    /**
     * URLスキーム解析（環境設定）
     *
     * @param intent
     *            Intent
     * @return boolean URLスキーム(環境設定)形式の場合はtrue
     */
    public static boolean isUrlSchemeSettings(Intent intent) {
        if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
            DcmLog.enter(TAG, "isUrlSchemeSettings()");
        } // DCM_BLOCK_END

        boolean ret = false;

        String action = intent.getAction();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();

        // Same test as the other scheme checks, with host settings.
        if ((action != null && action.equals(Intent.ACTION_VIEW))
            && (scheme != null && scheme.equals(URL_SCHEME))
            && (uri != null)) {
            String host = uri.getHost();
            if (host != null && host.equals(URL_HOST_SETTINGS)) {
                ret = true;
            }
        }

        if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
            DcmLog.exit(TAG, "isUrlSchemeSettings() : " + ret);
        } // DCM_BLOCK_END

        return ret;
    }

    /**
     * URLスキーム解析（環境設定＞プッシュ通知設定画面）
     *
     * @param intent
     *            Intent
     * @return boolean URLスキーム(環境設定＞プッシュ通知設定画面)形式の場合はtrue
     */
    public static boolean isUrlSchemePushSettings(Intent intent) {
        if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
            DcmLog.enter(TAG, "isUrlSchemePushSettings()");
        } // DCM_BLOCK_END

        boolean ret = false;

        String action = intent.getAction();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();

        // Same test as the other scheme checks, with host pushsettings.
        if ((action != null && action.equals(Intent.ACTION_VIEW))
            && (scheme != null && scheme.equals(URL_SCHEME))
            && (uri != null)) {
            String host = uri.getHost();
            if (host != null && host.equals(URL_HOST_PUSH_SETTINGS)) {
                ret = true;
            }
        }

        if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
            DcmLog.exit(TAG, "isUrlSchemePushSettings() : " + ret);
        } // DCM_BLOCK_END

        return ret;
    }

	  /**
	   * ブラウザを起動する
	   * 
	   * @param context Activity
	   * @param url String
	   * @return boolean
	   */
	  public static boolean startBrowser(Context context, String url) {
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.enter(TAG, "startBrowser() url:" + url);
	    } // DCM_BLOCK_END
	    boolean ret = true;
		// TextUtils.isEmpty is true for both null and empty, so either one falls back to the fixed
		// default address.
		String targetUrl = url;
		//urlが空の場合は既定のURLにフォールバック
		if(TextUtils.isEmpty(targetUrl)){
			targetUrl = "https://top.example/?utm_source=dmenu_top&utm_medium=apppush&utm_campaign=dmenu_201805_err";
		}

	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
	    // NEW_TASK lets this start from a context that is not an Activity, such as a service or
	    // receiver.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    try {
	      PackageManager pm = context.getPackageManager();
	      // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which are
	      // the ones an implicit startActivity would consider.
	      List<ResolveInfo> ria = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	      //exportedがtrueのActivityのみを対象とする
	      List<ResolveInfo> exportedResolveInfo = new ArrayList<>();
            for (ResolveInfo info : ria) {
                // Entries whose activity is not exported are dropped, so the component pinned
                // below is one that can be started from outside its own package.
                if (info.activityInfo.exported) {
                    exportedResolveInfo.add(info);
                }
            }
            if(exportedResolveInfo.size() > 0){
				// The first exported match, in the order queryIntentActivities returns, becomes an
				// explicit component, so no chooser appears; which app opens depends on that
				// ordering.
				intent.setClassName(exportedResolveInfo.get(0).activityInfo.packageName,
						exportedResolveInfo.get(0).activityInfo.name);
	        context.startActivity(intent);
	        if (DcmLog.ENABLE_LOG_DEBUG) { // DCM_BLOCK
	          DcmLog.debug(TAG, "load url:" + targetUrl);
	        } // DCM_BLOCK_END
	      } else {
	        if (DcmLog.ENABLE_LOG_DEBUG) { // DCM_BLOCK
	          DcmLog.trace(TAG, "Browser application is not validated.");
	        } // DCM_BLOCK_END
            // When no exported handler exists, the toast is shown but the method still returns
            // true; only an ActivityNotFoundException from startActivity leads to false.
            toastShow(context, context.getString(R.string.alert_msg_no_browser));
	      }
	    } catch (ActivityNotFoundException ae) {
	      if (DcmLog.ENABLE_LOG_DEBUG) { // DCM_BLOCK
	        DcmLog.trace(TAG, "Browser application is not validated.");
	      } // DCM_BLOCK_END
          toastShow(context, context.getString(R.string.alert_msg_no_browser));
	      ret = false;
	    }

	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.exit(TAG, "startBrowser()");
	    } // DCM_BLOCK_END
	    return ret;
	  }

	  /**
	   * プッシュダイアログからブラウザを起動する。
	   * 画面ロック中の場合はロック解除後の起動用にIntentを保持する。
	   * 
	   * @param context Context
	   * @param url String
	   * @param startWithBrwService 起動後にWithBrwServiceを開始する場合はtrue
	   * @param pushType String
	   * @return boolean
	   */
	  public static boolean startPushDialogBrowser(Context context, String url, boolean startWithBrwService,
			String pushType) {
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.enter(TAG, "startBrowser() url:" + url);
	    } // DCM_BLOCK_END
	    boolean ret = true;
		String targetUrl = url;
		//urlが空の場合は既定のURLにフォールバック
		if(TextUtils.isEmpty(targetUrl)){
			targetUrl = "https://top.example/?utm_source=dmenu_top&utm_medium=apppush&utm_campaign=dmenu_201805_err";
		}

	    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	    // True while the lock screen is showing; in that case nothing is started now.
	    boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();

	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // Locked: the intent is passed to DelayedScreenLockIntentHandler together with the
	    // follow-up flag and push type, and the method returns true without looking for a browser.
	    if (isLocked) {
	      // 画面ロック中はロック解除後に起動する
	      new DelayedScreenLockIntentHandler(context, startWithBrwService, pushType).updateDeferredIntent(intent);
	    } else {
	      try {
	        PackageManager pm = context.getPackageManager();
	        List<ResolveInfo> ria = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	        //exportedがtrueのActivityのみを対象とする
	        List<ResolveInfo> exportedResolveInfo = new ArrayList<>();
	        for (ResolveInfo info : ria) {
	          if (info.activityInfo.exported) {
	            exportedResolveInfo.add(info);
	          }
	        }
	        if(exportedResolveInfo.size() > 0){
	          intent.setClassName(exportedResolveInfo.get(0).activityInfo.packageName,
	              exportedResolveInfo.get(0).activityInfo.name);
	          context.startActivity(intent);
	          if (DcmLog.ENABLE_LOG_DEBUG) { // DCM_BLOCK
	            DcmLog.debug(TAG, "load url:" + targetUrl);
	          } // DCM_BLOCK_END
	        } else {
	          if (DcmLog.ENABLE_LOG_DEBUG) { // DCM_BLOCK
	            DcmLog.trace(TAG, "Browser application is not validated.");
	          } // DCM_BLOCK_END
	          toastShow(context, context.getString(R.string.alert_msg_no_browser));
	        }
	        // The follow-up worker is queued whether or not a browser was found. It is not queued
	        // when startActivity throws, because the exception skips this block.
	        if (startWithBrwService) {
	          // Tagged with the worker class's simple name, which gives a fixed tag for finding or
	          // cancelling this work through WorkManager.
	          WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(WithBrwWorker.class)
	              .addTag(WithBrwWorker.class.getSimpleName()).build());
	        }
	      } catch (ActivityNotFoundException ae) {
	        if (DcmLog.ENABLE_LOG_DEBUG) { // DCM_BLOCK
	          DcmLog.trace(TAG, "Browser application is not validated.");
	        } // DCM_BLOCK_END
	        toastShow(context, context.getString(R.string.alert_msg_no_browser));
	        ret = false;
	      }
	    }

	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.exit(TAG, "startBrowser()");
	    } // DCM_BLOCK_END
	    return ret;
	  }

	  /**
	   * 大きな画像を読み込むときにmemory overを起こさないimageを表示する。
	   * @param filePath String
	   * @param reqWidth int
	   * @param reqHeight int
	   * @param isPreInVideo
	   * @param context
	   * @return bitmap
	   */
      public static Bitmap decodeBitmap(String filePath, int reqWidth, int reqHeight, boolean isPreInVideo,
			Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(
					TAG,
					"decodeBitmap() filePath:" + filePath + " reqWidth:"
							+ reqWidth + " reqHeight:" + reqHeight
							+ " isPreInVideo:" + isPreInVideo);
		}

		// ImageSizeの処理結果を保持。
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass only fills in outWidth and outHeight and allocates no pixel memory.
		opt.inJustDecodeBounds = true; // 画像サイズだけを取得

		// 視聴前動画ではbitmapのみ返す仕様の為画像サイズの算出と個別処理
		if (!isPreInVideo) {
			if (TextUtils.isEmpty(filePath)) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "filePath is null.");
				}
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "decodeBitmap() return null.");
				}
				return null;
			}
			BitmapFactory.decodeFile(filePath, opt);
		}

		// Computed even when the bounds pass was skipped; with isPreInVideo the sample size does
		// not matter, because nothing is decoded afterwards.
		int inSampleSize = calInSampleSize(opt, reqWidth, reqHeight);
		// The decoder reads every Nth pixel in each direction and rounds this value down to a
		// power of two, so a computed 3 acts as 2.
		opt.inSampleSize = inSampleSize;
		opt.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		// With isPreInVideo true no decode happens at all, so the method returns null whatever
		// filePath holds.
		if (!isPreInVideo) {
			// 上記で事前に空チェックしているため以下に空チェックは行わない。
			bitmap = BitmapFactory.decodeFile(filePath, opt);
			// A null result means the file could not be decoded; the file is then deleted, so a
			// later call will find nothing there rather than decode the same file again.
			if (bitmap == null) {
				// ファイルが読めない場合は削除する
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "bitmap decode error. filename is " + filePath);
				}
				Utility.deleteFile(new File(filePath));
			}
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "decodeBitmap()");
		}
		return bitmap;
	}

	/**
	 * 画像サイズ取得
	 * 
	 * @param options
	 *            bitmapの属性を設定
	 * @param reqWidth
	 *            表示するImageViewの大きさ
	 * @param reqHeight
	 *            表示するImageViewの大きさ
	 */
	private static int calInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "calInSampleSize()");
		}

		int oheight = options.outHeight;
		int owidth = options.outWidth;
		int inSampleSize = 1;

		// No downsampling happens unless the image is larger than the request in at least one
		// dimension.
		if (oheight > reqHeight || owidth > reqWidth) {
			float fHeight = reqHeight;
			float fWidth = reqWidth;
			// 横幅が長い画像の場合は高さで算出
			if (owidth > oheight) {
				// Landscape images use the height ratio. Example: 4000x3000 requested at 800x600
				// gives round(3000/600) = 5.
				inSampleSize = Math.round((float) oheight / fHeight);
			}
			// 高さが長い画像の場合は横幅で算出
			else {
				// Portrait and square images use the width ratio. Example: 1080x1920 requested at
				// 540x960 gives round(1080/540) = 2.
				inSampleSize = Math.round((float) owidth / fWidth);
			}
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "calInSampleSize() inSampleSize:" + inSampleSize);
		}
		return inSampleSize;
	}

    	/**
    	 * WifiがOn接続状態にあるかを確認する。
    	 * 
    	 * @param context
    	 *            Context
    	 * @return boolean true:Wifi接続している。
    	 */
	public static boolean isWifiConnected(Context context) {

	    	// 戻り値 true:Wifi接続中である。false:Wifi接続中でない
	    	boolean ret = false;

	    	if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	    	  DcmLog.enter(TAG, "isWifiConnected()");
	    	} // DCM_BLOCK_END
	    	
	    	ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo info = conMgr.getActiveNetworkInfo();
	    	// Only the type of the active network is checked, not whether it is connected, unlike
	    	// checkNetworkStatus; no active network gives false.
	    	if(info != null) {
	    	  if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	    	    DcmLog.trace(TAG, "NetworkInfo is null..");
	    	  } // DCM_BLOCK_END
	    	  
	    	  // Wifi接続であるかを判断する。
	    	  if(info.getType() == ConnectivityManager.TYPE_WIFI){
	    	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	    	      DcmLog.trace(TAG, "NetworkType is WiFi..");
	    	    } // DCM_BLOCK_END
	    	    
	    	    // Wifi接続時
	    	    ret = true;
	    	  }
	    	}
	    	if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	    	  DcmLog.exit(TAG, "isWifiConnected() return " + ret);
	    	} // DCM_BLOCK_END
	    	
	    	return ret;
	  }
	  
	  /**
	   * int型のArrayListをカンマ区切りの文字列型に変換する
	   * 
	   * @param list
	   *            List<Integer>
	   * @return String
	   */
	  public static String intListToCommaSeparatedStr(List<Integer> list) {
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.enter(TAG, "intListToCommaSeparatedStr()");
	    } // DCM_BLOCK_END
	    StringBuilder strBuilder = new StringBuilder();
	    // An empty list gives an empty string; [3, 10, 7] gives 3,10,7 with no trailing comma.
	    int listSize = list.size();

	    if (listSize > 0) {
	        // 一つ目の要素以外は前にカンマを追加して整形
		  strBuilder.append(Integer.toString(list.get(0)));
		  for (int idx = 1; idx < listSize; idx++) {
		    strBuilder.append(",").append(Integer.toString(list.get(idx)));
		  }
	    }

	    String ret = strBuilder.toString();
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.exit(TAG, "intListToCommaSeparatedStr()");
	    } // DCM_BLOCK_END
	    return ret;
	  }

	  /**
	   * String型のArrayListをカンマ区切りの文字列型に変換する
	   * 
	   * @param list
	   *            List<String>
	   * @return String
	   */
	  public static String stringListToCommaSeparatedStr(List<String> list) {
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.enter(TAG, "stringListToCommaSeparatedStr()");
	    } // DCM_BLOCK_END
	    
	    StringBuilder strBuilder = new StringBuilder();
	    // Elements are appended unescaped, so a value that contains a comma cannot be told apart
	    // after splitting, and a null element appears as the text null.
	    int listSize = list.size();
	    
	    if (listSize > 0) {
	      // 一つ目の要素以外は前にカンマを追加して整形
	      strBuilder.append(list.get(0));
	      for (int idx = 1; idx < listSize; idx++) {
	        strBuilder.append(",").append(list.get(idx));
	      }
	    }
	    
	    String ret = strBuilder.toString();
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.exit(TAG, "stringListToCommaSeparatedStr()");
	    } // DCM_BLOCK_END
	    return ret;
	  }
	  
	  /**
	   * お気に入り0件通知を閉じる
	   * @param context
	   * @param mgr
	   */
	  public static void cancelFavoriteNotification(Context context, ServiceManager mgr){
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.enter(TAG, "cancelFavoriteNotification()");
	    } // DCM_BLOCK_END
	    // The favorite notice is cancelled only when ServiceManager reports zero or fewer
	    // favorites; with any favorites it is left showing.
	    if(mgr.getFavoriteCount() <= 0){
	      if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	        DcmLog.trace(TAG, "cancelFavoriteNotification() FavoriteCount is zero.");
	      } // DCM_BLOCK_END
	      // ステータスバーに表示させている0件通知を消去する。
	      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	      notificationManager.cancel(Const.NOTIFICATION_ID_FAVORITE);
	    }
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.exit(TAG, "cancelFavoriteNotification()");
	    } // DCM_BLOCK_END
	  }
	  

	/**
	 * Shows a short toast that replaces the one from the previous call; both browser launchers use
	 * it when no browser can be started.
	 */
	public static void toastShow(Context context, String message){
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "toastShow");
		}
		// Cancelling the previous toast first means rapid repeated calls replace the message
		// instead of queuing several.
		if (mToast != null) {
			if(DcmLog.ENABLE_LOG_DEBUG){
				DcmLog.exit(TAG, "Toast instance is not null");
			}
	        mToast.cancel();
		}
		mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		mToast.show();
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "toastShow");
		}
	}

	/**
	 * DPIからPixelに変換する
	 * 
	 * @param context
	 *            Context
	 * @param px
	 *            int
	 * @return int
	 */
	public static int convertDpi2Pixel(Context context, int px) {
		if(DcmLog.ENABLE_LOG_DEBUG){		
			DcmLog.enter(TAG, "convertDpi2Pixel() dpi:"+px);
		}
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		// Truncates rather than rounds: 15 at density 1.5 gives 22.5, which is stored as 22.
		int ret = (int) (px * metrics.density);
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "convertDpi2Pixel() return:" + ret);
		}
		return ret;
	}
	
	
	 /**
	  * Setter and getter for the static retry flag; nothing else in this class acts on the value,
	  * so its meaning lies with the callers.
	  */
	 public static void setDuringRetryFlag(boolean flag){
	    if(DcmLog.ENABLE_LOG_DEBUG){
	      DcmLog.enter(TAG, "setDuringRetryFlag() flag:" + flag);
	    }
	    mDuringRetryFlag = flag;
	    if(DcmLog.ENABLE_LOG_DEBUG){
	      DcmLog.exit(TAG, "setDuringRetryFlag()");
	    }
	  }

	  public static boolean getDuringRetryFlag(){
	    if(DcmLog.ENABLE_LOG_DEBUG){
	      DcmLog.enter(TAG, "getDuringRetryFlag()");
	    }
	    boolean ret = mDuringRetryFlag;
	    if(DcmLog.ENABLE_LOG_DEBUG){
	      DcmLog.exit(TAG, "getDuringRetryFlag()");
	    }
	    return ret;
	  }
	  
	  /**
	   * カード表示画面に設定された包括ブラウザ要求通知用のサービスを終了する。
	   * @param context
	   * @param mgr
	   */
	  public static void cancelWithBrwService(Context context, ServiceManager mgr){
	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.enter(TAG, "cancelWithBrwService()");
	    } // DCM_BLOCK_END
	    //WithBrwServiceを確認
	    WithBrwWorker service = mgr.getWithBrwService();
	    // ServiceManager holds the current worker reference. After its pending work is cancelled,
	    // the reference is cleared, so a second call finds null and does nothing.
	    if(service != null){
          if (DcmLog.ENABLE_LOG_DEBUG) { // DCM_BLOCK
            DcmLog.trace(TAG, "withBrwService exists.");
          } // DCM_BLOCK_END
	      //サービス起動中の場合は停止処理を行う。
	      service.cancelPendingWork();
	      mgr.setWithBrwService(null);
	    }else{
	      if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	        DcmLog.trace(TAG, "withBrwService doesn't exist.");
	      } // DCM_BLOCK_END
	    }

	    if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
	      DcmLog.exit(TAG, "cancelWithBrwService()");
	    } // DCM_BLOCK_END
	  }

	/**
	 * プッシュ通知種別の値を環境設定画面のタイトル文言に変換する
	 * 
	 * @param type
	 *            プッシュ通知種別
	 * @param context
	 *            Context
	 * @return String 環境設定画面のタイトル文言
	 */
	public static String getDialogTitle(String type, Context context) {
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.enter(TAG, "getDialogTitle()");}
		String ret = "";
		// Codes 1 to 4 map to screen titles and any other code gives an empty string; a null type
		// throws NullPointerException from the String switch.
		switch (type) {
		case "4":
			ret = context.getString(R.string.push_dialog_title_user_info);
			break;
		case "1":
			ret = context.getString(R.string.title_setting_attention_news);
			break;
		case "2":
			ret = context.getString(R.string.title_setting_regular_news);
			break;
		case "3":
			ret = context.getString(R.string.title_setting_topics);
			break;
		default:
			//該当しない種別の場合は何もしない。
			break;
		}
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG, "getDialogTitle() return " + ret);}
		return ret;
	}

	/**
	 * APLのパーミッション登録APIで使用するプッシュ種別値をDmenuConfigureと同じ値に変換する。
	 * 
	 * @param str
	 * @return String プッシュ種別の値
	 */
	public static String convertIntToType(String str) {
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.enter(TAG, "convertIntToType()");}
		String ret = "";
		// Numeric codes become stored type names, and unknown codes, including an empty string,
		// fall back to user. getIntType maps an unknown name to an empty string, so the two
		// methods are inverses only for the four listed values.
		switch (str) {
		case "1":
			ret = "common";
			break;
		case "2":
			ret = "morning";
			break;
		case "3":
			ret = "subject";
			break;
		case "4":
			ret = "user";
			break;
		default:
			ret = "user";
			break;
		}
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG, "convertIntToType() return " + ret);}
		return ret;
	}

	/**
	 * パーミッションＤＢ用のプッシュ通知種別値をAPLのパーミッション登録APIで使用するint型の値に変換する。
	 * 
	 * @param type
	 *            プッシュ通知種別
	 * @return String プッシュ通知種別のint型の値
	 */
	public static String getIntType(String type) {
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.enter(TAG, "getIntType()");}
		String ret = "";
		// Example: morning gives 2, which convertIntToType turns back into morning.
		switch (type) {
		case "user":
			ret = "4";
			break;
		case "common":
			ret = "1";
			break;
		case "subject":
			ret = "3";
			break;
		case "morning":
			ret = "2";
			break;
		default:
			break;
		}
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.exit(TAG, "getIntType() return " + ret);}
		return ret;
	}
	
	/**
	 * プッシュ通知受信設定の値をDB用boolean値に変換する。
	 * 
	 * @param value
	 *            プッシュ通知受信設定のint値
	 * @return boolean プッシュ通知受信設定
	 */
	public static boolean convertPushValueToBoolean(int value) {
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.enter(TAG, "convertPushValueToBoolean()");}
		boolean result = true;
		// Only 0 means off; any other value, including a negative one, counts as on.
		if(value == 0){
			result = false;
		}
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.debug(TAG, "convertPushValueToBoolean()return=" +result);
			DcmLog.exit(TAG, "convertPushValueToBoolean()");
		}
		return result;
	}
	
	/**
	 * プッシュ通知受信設定の値をAPLライブラリ用int値に変換する。
	 * 
	 * @param isSetOn
	 *            プッシュ通知受信設定のboolean値
	 * @return int プッシュ通知受信設定
	 */
	public static int convertPushValueToInt(boolean isSetOn) {
		if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.enter(TAG, "convertPushValueToInt()");}
		int result = 0;
		// Produces only 0 or 1, so passing the result back through convertPushValueToBoolean
		// restores the original boolean.
		if(isSetOn){
			result = 1;
		}
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.debug(TAG, "convertPushValueToInt()return=" +result);
			DcmLog.exit(TAG, "convertPushValueToInt()");
		}
		return result;
	}

	  /**
	   * 配信方法設定をPushサーバー氏設定値に変換
	   * 
	   * @param playSetting int
	   * @param context Context
	   * @return int
	   */
	  public static int convertPlaySettingToServerPlaySetting(int playSetting, Context context) {
	      if(DcmLog.ENABLE_LOG_DEBUG){  DcmLog.enter(TAG, "convertPlaySettingToServerPlaySetting() playSetting:" + playSetting);} 
	      int retValue = 0;
	      // Setting 2 is resolved at call time: it sends 1 only while the active network is Wi-Fi,
	      // so the same stored setting can give different results as the device changes networks.
	      switch(playSetting){
	          case 0:
	        	  if(DcmLog.ENABLE_LOG_DEBUG){  DcmLog.trace(TAG, "PlaySetting is TAP.");}
	        	  retValue = 0;
	        	  break;
	          case 1:
	        	  if(DcmLog.ENABLE_LOG_DEBUG){  DcmLog.trace(TAG, "PlaySetting is AUTO.");}
	        	  retValue = 1;
	        	  break;
	          case 2:
	        	  if(DcmLog.ENABLE_LOG_DEBUG){  DcmLog.trace(TAG, "PlaySetting is WiFi.");}
	        	  retValue = isWifiConnected(context) ? 1 : 0;
	        	  break;
	          default :
	              // An unknown setting is logged even without debug logging and is sent as 0, the
	              // same as setting 0.
	              DcmLog.error(TAG, "convertPlaySettingToServerPlaySetting()Invalid value = " + String.valueOf(playSetting));
	              break; 
	      }
	      if(DcmLog.ENABLE_LOG_DEBUG){  DcmLog.exit(TAG, "convertPlaySettingToServerPlaySetting() serverPlaySetting:" + retValue);} 
	      return retValue;
	  }	
	  /**
	   * APPVersionアップチェック
	   * @param context
	   * @return boolean
	   */
	  public static boolean isVersionUp(Context context){
			if(DcmLog.ENABLE_LOG_DEBUG){DcmLog.enter(TAG, "isVersionUp()");}
            // 管理しているバージョンを取得
			int oldVersion = Configure.getApplicationVersion(context);
			// 現在のバージョンを取得
    		int newVersion = Configure.getCurrentApplicationVersion(context);
    		if(DcmLog.ENABLE_LOG_DEBUG){
    			DcmLog.exit(TAG, "isVersionUp() oldVersion  =====================" + oldVersion);
    			DcmLog.exit(TAG, "isVersionUp() newVersion  =====================" + newVersion);
    			DcmLog.exit(TAG, "isVersionUp() return: " + (oldVersion != newVersion));
			}
    		// Any difference counts, including a lower current version. This method does not write
    		// the managed version itself, so repeated calls give the same answer while both stored
    		// values stay unchanged.
    		return oldVersion != newVersion;
	  }
	  
	  /**
	   * お気に入り拡張の設定値が2つともPreferenceに保存されているか判定する
	   * @param context
	   * @return 両方保存されている場合はtrue
	   */
	  public static boolean isBeExtendsOnPreference(Context context){
		  SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		  // Checks only that both keys exist in the default shared preferences, not what they
		  // hold; if either key is missing, the result is false.
		  return preferences.contains("data_27") && preferences.contains("data_28");
	  }
	  
	  /**
	   * 「前回起動日時が今日か」判定
	   * @param date
	   * @return true：今日　、false：過去の日付
	   */
	  public static boolean isToday(String date) {
            if (DcmLog.ENABLE_LOG_DEBUG) { // DCM_BLOCK
              DcmLog.enter(TAG, "isToday()");
            } // DCM_BLOCK_END

            // Null or empty input returns false at once, so a missing last-launch date never
            // counts as today.
            if (TextUtils.isEmpty(date)) {
        	return false;
            }

        	String today = getNowDate(DATE_FORMAT_OPEN_DATE);
        	// Plain string equality with today's yyyy-MM-dd text in the local time zone; a value
        	// without zero-padded month and day never matches.
        	if (date.equals(today)) {
        	    return true;
        	}
        	
			if (DcmLog.ENABLE_LOG_DEBUG) { // DCM_BLOCK
			DcmLog.exit(TAG, "isToday() return false");
			} // DCM_BLOCK_END
	      
	      return false;
	  }

	  /**
	   * パーミッション更新日時から、前回の更新日時が10日以上経っているか判定する
	   * @param context
	   * @return 10日以上経っている場合はtrue
	   */
	  public static boolean isMoreThanTenDays(Context context){
	      if(DcmLog.ENABLE_LOG_DEBUG){ DcmLog.enter(TAG, "isMoreThanTenDays()");} 
	      
	      ArrayList<Long> arrayList = new ArrayList<Long>();
	      
	      // Each category's last permission update time in epoch milliseconds, keyed by a push
	      // type code from 1 to 4 followed by UPDATE_DATE; a value of -1 is skipped below.
	      long permissionTimeCommon = Configure.getPermissionUpdateDate(context, "1UPDATE_DATE");
	      long permissionTimeRegularNews = Configure.getPermissionUpdateDate(context, "2UPDATE_DATE");
	      long permissionTimeTopics = Configure.getPermissionUpdateDate(context, "3UPDATE_DATE");
	      long permissionTimeUser = Configure.getPermissionUpdateDate(context, "4UPDATE_DATE");
	      
	      if(permissionTimeCommon != -1)
	    	  arrayList.add(permissionTimeCommon);
	      if(permissionTimeRegularNews != -1)
	    	  arrayList.add(permissionTimeRegularNews);
	      if(permissionTimeTopics != -1)
	    	  arrayList.add(permissionTimeTopics);
	      if(permissionTimeUser != -1)
	    	  arrayList.add(permissionTimeUser);

	      
	      // With no stored time at all the answer is false, so a state with no recorded update
	      // never counts as overdue.
	      if(arrayList.size() == 0){
	    	  if(DcmLog.ENABLE_LOG_DEBUG){ DcmLog.debug(TAG, "前回の更新日時未保持");}
	          return false;
	      }
	      
	      //permissionTimeの中で最も過去の日付を利用
	      Collections.sort(arrayList);
	      
	      // After an ascending sort the first entry is the oldest update, so the check fires as
	      // soon as any single category is overdue.
	      Long mPermissionTime = arrayList.get(0);
	      long currentTime = System.currentTimeMillis();
	     
	      long diff = currentTime - mPermissionTime;
	      // The divisor is 86,400,000 ms, which fits in an int. Integer division truncates to
	      // whole days: 9 days 23 hours gives 9 and false, while exactly 10 days gives 10 and
	      // true.
	      diff = diff / (24 * 60 * 60 * 1000);
	      
	      if(DcmLog.ENABLE_LOG_DEBUG){ 
	    	  DcmLog.debug(TAG, "前回の更新日時： " + new Date(mPermissionTime).toString());
	    	  DcmLog.debug(TAG, "現在の日時： " + new Date(currentTime).toString());
	    	  DcmLog.debug(TAG, "時間間隔： " + diff);
	      } 
	      
	      if(diff >= 10 ){
        	  return true;
	      }
	      
	      if(DcmLog.ENABLE_LOG_DEBUG){ DcmLog.exit(TAG, "isMoreThanTenDays() return false");} 
	      return false;
	  	}
	
	/**
	 * APLライブラリの応答コードをアプリ内のエラーコードに変換する
	 * @param errorCode 応答コード
	 * @return int エラーコード
	 */
	public static int convertAplErrorCode(String errorCode){
            int retErrorCode;
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.enter(TAG, "convertAplErrorCode()");
            }
            // Codes must match exactly. Every unlisted code, and SVR_ERRXFWERROR0, becomes -6, and
            // LIB_ERR800000001 becomes -10; a null code throws from the String switch.
            switch (errorCode) {
                //正常
                case "SUCCESS000000000":
                case "SUCCESS000000001":
                case "SUCCESS000000002":
                case "SUCCESS000000003":
                    retErrorCode = 0;
                    break;
                //入力エラー
                case "SRV_ERRRA0400001":
                case "SRV_ERRRA0400003":
                case "LIB_ERR000000001":
                    retErrorCode = -7;
                    break;
                //サーバエラー
                case "LIB_ERR800000003":
                case "LIB_ERR800000004":
                case "SRV_ERR100000000":
                case "SRV_ERR999999999":
                case "LIB_ERR999999999":
                    retErrorCode = -8;
                    break;
                //外部アプリ間接続エラー
                case "LIB_ERR800000002":
                    retErrorCode = -9;
                    break;
                //圏外
                case "LIB_ERR800000001":
                    retErrorCode = -10;
                    break;
                //その他
                case "SVR_ERRXFWERROR0":
                default:
                    retErrorCode = -6;
            }
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.exit(TAG, "convertAplErrorCode() return code:" + retErrorCode);
            }
            return retErrorCode;
        }
        
        /**
         * パーミッション登録連携APIの戻り情報に失敗状態、最終失敗日時を保存する
     * @param context
     * @param setKey 設定項目名
     * @param mode
     */
    public static void setFailureInfo(Context context, String setKey, int mode) {
        
        // The false status is always written, whatever the mode; keys are the given category
        // followed by STATUS or FAILURE_DATE, so category 2 writes 2STATUS and 2FAILURE_DATE.
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setFailureInfo() mode=" + mode + " setKey" + setKey);
        }
        // 分類別のAPL登録完了日時保存用
        String category = setKey;

        // 登録結果をfalseで格納
        Configure.setPermissionResponseStatus(context, category + "STATUS", false);
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.debug(TAG, "RegToken登録確認用--category" + category + "のAPL登録失敗状態を保存。");
        }

        // modeが0であれば、失敗日時を保存する
        if (mode == Const.PERMISSION_MODE_FAIL_DATE) {
            // The failure date is stored as yyyy-MM-dd text only when mode equals
            // PERMISSION_MODE_FAIL_DATE; any other mode records just the false status.
            String now = Utility.getNowDate(DATE_FORMAT_OPEN_DATE);
            Configure.setPermissionFailureDate(context, category + "FAILURE_DATE", now);
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(TAG, "RegToken登録確認用--category" + category + "のAPL登録失敗日時を保存: " + now);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setFailureInfo()");
        }

    }

    /**
     * FcmToken登録の可否をチェックする
     * @param context
     * @return 登録トークンが空の場合はtrue
     */
    public static boolean isFcmRegistrationNeeded(Context context){
        // Because the default is null, both a missing key and a stored empty token count as
        // needing registration.
        return TextUtils.isEmpty(PreferenceHelper.newInstance(context).getString("KEY_REGISTRATION_TOKEN", null));
    }

    /**
     * URLからパラメータ部分を除いた文字列を取得
     * @param linkURL URL文字列
     * @return
     */
    public static String getLinkUrl(String linkURL){
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getLinkUrl()");
        }
        String link = linkURL;
        if (!TextUtils.isEmpty(link)) {
            int index = link.indexOf("?");
            // Keeps only the text before the first ?, so path?x=1 gives path. A string that begins
            // with ? is returned whole, and a fragment after the query is dropped along with it.
            if (index > 0) {
                link = link.substring(0, index);
            }
        } else {
            link = "";
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getLinkUrl()  linkURL=" + link);
        }
        return link;
    }

    /**
     * パラメータ部分のみ抽出
     * @param linkURL リンクURL
     * @return
     */
    public static String getLinkParameter(String linkURL) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getLinkParameter()");
        }
        String parameter = "";
        if (!TextUtils.isEmpty(linkURL)) {
            int index = linkURL.indexOf("?");
            // Counterpart of getLinkUrl, returning the text after the first ?, so p?x=1?y=2 gives
            // x=1?y=2; with no ?, or with ? at index 0, the result is empty.
            if (index > 0) {
                parameter = linkURL.substring(index + 1);
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getLinkParameter() linkURLParameter=" + parameter);
        }
        return parameter;
    }

    /**
     * 文字列からドメイン名を抽出。
     * @param targetURL
     * @return
     */
    public static String getDomainName(String targetURL){
        if(DcmLog.ENABLE_LOG_DEBUG){ // DCM_BLOCK
            DcmLog.enter(TAG, "getDomainName()");
        } // DCM_BLOCK_END
        String domainName = "";
        try {
            if (!TextUtils.isEmpty(targetURL)) {
                // java.net.URL needs a scheme it has a handler for, so a bare host such as
                // host.example raises MalformedURLException and gives an empty result.
                domainName = new URL(targetURL).getHost();
                // A host written with a trailing dot, such as host.example., loses that dot so it
                // compares equal to the plain form.
                if (domainName.endsWith(".")) {
                    domainName = domainName.substring(0, domainName.length() - 1);
                }
            }
        } catch (MalformedURLException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, "getDomainName() : MalformedURLException");
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getDomainName() linkURLDomain=" + domainName);
        }
        return domainName;
    }

    /**
     * 大きな画像を読み込むときにmemory overを起こさないimageを表示する。
     * @param filePath 画像ファイルパス
     * @param context
     * @param fileKind ICON_TYPEの場合はサイズを変更しない
     * @return bitmap
     */
    public static Bitmap getBigPicture(String filePath, Context context, String fileKind){
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "getBigPicture");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 画像サイズだけを取得
        // Bounds-only decode. If the file is missing or cannot be read, outWidth is -1 and the
        // later full decode returns null.
        BitmapFactory.decodeFile(filePath,options);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Downsampling here is all or nothing: either full resolution or every second pixel.
        int bigPictureScale = 2;
        // 表示上の最大サイズ：幅450dp×高さ192dp
        float scaleDensity = metrics.scaledDensity;
        float targetHeightDp = HEIGHT_DP;
        float targetWidthDp = WIDTH_DP;

        // Box in pixels from the dp constants. scaledDensity includes the user's font scale, so a
        // larger text setting enlarges the box.
        int heightPx = (int) (targetHeightDp * scaleDensity);
        int widthPx = (int) (targetWidthDp * scaleDensity);
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.debug(TAG, "inTargetDensity = " + options.inTargetDensity + ", inDensity = " + options.inDensity
                    + ", outWidth = " + options.outWidth + ", outHeight = " + options.outHeight);
        }
        // The density-adjusted comparison is used only when both density fields on the options are
        // positive; otherwise the raw decoded sizes are compared.
        if(0 < options.inTargetDensity && 0 < options.inDensity) {
            if(DcmLog.ENABLE_LOG_DEBUG) DcmLog.debug(TAG, "0 < d");
            if (options.outWidth * (options.inTargetDensity / options.inDensity) / bigPictureScale > widthPx
                    || options.outHeight * (options.inTargetDensity / options.inDensity) / bigPictureScale > heightPx) {
                options.inSampleSize = bigPictureScale;
            }
        }else{
            if(DcmLog.ENABLE_LOG_DEBUG) DcmLog.debug(TAG, "0 > d");
            // Example with a 1350x576 box: a 3000x1200 image gives 1500 > 1350, so it is decoded
            // at half size as 1500x600.
            if(options.outWidth / bigPictureScale > widthPx || options.outHeight / bigPictureScale> heightPx){
                options.inSampleSize = bigPictureScale;
            }
        }
        options.inJustDecodeBounds = false;
        // After a full decode, outWidth and outHeight hold the sampled size, which is the size the
        // matrix below works from.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        //小アイコンについては画像サイズを変更しない
        if (fileKind.equals(ICON_TYPE)) {
            return bitmap;
        }

        if (bitmap != null) {
            // Continuing the example: the scale is min(1350/1500, 576/600) = 0.9, the image is
            // drawn at 1350x540 and shifted down by (576 - 540) / 2 = 18.
            Matrix matrix = getMatrix(options.outWidth, options.outHeight, widthPx, heightPx, 0, false);
            final Paint paint = new Paint();
            paint.setFilterBitmap(true);
            // The output is always exactly the box size; any area the scaled image does not cover
            // stays transparent.
            Bitmap canvasBitmap = Bitmap.createBitmap(
                    widthPx,
                    heightPx,
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(canvasBitmap);
            canvas.drawBitmap(bitmap, matrix, paint);
            // The decoded source is recycled once it has been drawn, because only the canvas
            // bitmap is returned.
            bitmap.recycle();

            if(DcmLog.ENABLE_LOG_DEBUG){
                DcmLog.exit(TAG, "scaleDensity=" + scaleDensity + " srcWidth=" + options.outWidth
                        + " srcHeight=" + options.outHeight + " targetWidthPx=" + widthPx + " targetHeightPx=" + heightPx + " mat=" + matrix);
            }
            return canvasBitmap;
        }
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.exit(TAG, "getBigPicture");
        }
        // Reached only when the full decode returned null.
        return null;
    }

    /**
     * 画像を指定のwidth x height内に中央寄せでスケーリングするMatrixを算出
     * @param srcWidth
     * @param srcHeight
     * @param targetWidth
     * @param targetHeight
     * @return
     */
    private static final Matrix getMatrix(final int srcWidth, final int srcHeight, final int targetWidth, final int targetHeight, final int padding, final boolean enlarge) {
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "getMatrix");
        }
        float scale = getMaxScaleToParent(srcWidth, srcHeight, targetWidth, targetHeight, padding);
        if (!enlarge && scale > 1f) {
            // 拡大を許可しない場合は、scale値が1を超えるようなら 1.0 で上書きしておく。
            scale = 1f;
        }

        final Matrix mat = new Matrix();
        mat.postScale(scale,scale);
        // Scale first, then move the image by half the leftover space to centre it. The offsets
        // use integer division, so an odd leftover puts the extra pixel on the right or bottom.
        mat.postTranslate((targetWidth - (int)(srcWidth * scale)) / 2, (targetHeight - (int)(srcHeight * scale)) / 2);

        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.exit(TAG, "getMatrix");
        }
        return mat;
    }

    /**
     * 画像を指定のwidth x height内にスケーリングSizeを算出
     * @param srcWidth
     * @param srcHeight
     * @param captureWidth
     * @param captureHeight
     * @return
     */
    private static final float getMaxScaleToParent(int srcWidth, int srcHeight, int captureWidth, int captureHeight, int padding) {
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "getMaxScaleToParent");
        }
        // padding is taken once from the total width and height, and getBigPicture passes 0.
        float hScale = ((float) (captureWidth - padding)) / srcWidth;
        float vScale = ((float) (captureHeight - padding)) / srcHeight;

        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.exit(TAG, "getMaxScaleToParent： hScale = " + hScale + ", vScale = " + vScale);
        }
        // The smaller ratio fits the whole image inside the box instead of cropping it; for
        // example, ratios of 0.9 and 0.96 give 0.9.
        return Math.min(hScale, vScale);
    }

    /**
     * 端末のDoze Mode有効/無効判定
     * @param context 実行時コンテキスト
     * @return 有効かどうか
     */
    public static boolean isDozeMode(Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isDozeMode");
        }
        boolean isDozeMode = false;
        // isDeviceIdleMode exists from API 23; on older releases the result is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (null != powerManager) {
                isDozeMode = powerManager.isDeviceIdleMode();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isDozeMode: " + isDozeMode);
        }
        return isDozeMode;
    }

    /**
     * データセーバーがオンに設定されているか
     * @param context 実行時コンテキスト
     * @return オンどうか
     */
    public static boolean isDataSaverOn(Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isDataSaverOn()");
        }
        boolean isDataSaverOn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Data saver is only checked on metered networks; on an unmetered network, or before
            // API 24, the result is false whatever the user has set.
            if (connectivityManager != null && connectivityManager.isActiveNetworkMetered()) {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.debug(TAG, "通信制限のあるネットワークに接続中。");
                }
                switch (connectivityManager.getRestrictBackgroundStatus()) {
                    case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED:
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.debug(TAG, "Datasaver is ON");
                            DcmLog.debug(TAG, "バックグラウンドでの通信を停止");
                        }
                        isDataSaverOn = true;
                        break;
                    // WHITELISTED means data saver is on but this app is exempt, so the result
                    // stays false.
                    case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED:
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.debug(TAG, "DatasaverのWhiteListに載せる");
                            DcmLog.debug(TAG, "バックグラウンドでの通信を許す");
                        }
                        break;
                    case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED:
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.debug(TAG, "Datasaver is OFF");
                            DcmLog.debug(TAG, "バックグラウンドでの通信を許す");
                        }
                        break;
                    default:
                        break;
                }
            }
            else {
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.debug(TAG, "通信制限のあるネットワークではない");
                }
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isDataSaverOn(): " + isDataSaverOn);
        }
        return isDataSaverOn;
    }

    /**
     * 現在のアプリケーションがシステムアプリかどうか
     * @param context 実行時コンテキスト
     * @return  システムアプリかどうか
     */
    public static boolean isSystemApp(Context context) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isSystemApp()");
        }
        boolean isSystemApp = false;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            if (null != appInfo) {
                // Either flag counts, so a preinstalled app that has received an update is still
                // treated as a system app.
                if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                    isSystemApp = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.error(TAG, "NameNotFoundException.");
                e.printStackTrace();
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isSystemApp(): " + isSystemApp);
        }
        return isSystemApp;
    }

    /**
     * 端末がらくらくスマートフォンの機種かどうかを判定する
     * @return  らくらくスマートフォンの機種かどうか
     */
    public static boolean isRakurakuDeivce() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "isRakurakuDeivce");
        }
        String model = Build.MODEL;
        // Build.MODEL must exactly match one of the map's values; the keys are labels only and are
        // never looked up.
        boolean isRakuraku = RAKURAKU_DEVICE_MAP.containsValue(model) ? true: false;

        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "isRakurakuDeivce: " + model + " is Rakurakusuma? " + isRakuraku);
        }
        return isRakuraku;
    }
    
    /**
     * 楽らくすまの機種名と機種型番
     */
    private final static Map<String, String> RAKURAKU_DEVICE_MAP = new HashMap<String, String>();

    static {
        // Filled once when the class loads, before any method can read the map, and never written
        // after that.
        RAKURAKU_DEVICE_MAP.put("DEVICE_RAKURAKU_5", "F-01L");
        RAKURAKU_DEVICE_MAP.put("DEVICE_RAKURAKU_5_DEV", "FJDEV061");
    }

    /**
     *  現在の各プッシュ受信、および環境設定の設定値を取得する。
     * @param context 実行時コンテキスト
     * @return List<Integer>　現在の各プッシュ受信、および環境設定の設定値
     */
    public static List<Integer> getCurrentSettings(Context context) {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "getCurrentSettings");
        }
        List<Integer> settings = new ArrayList<>();
        // The order is fixed and positional: push, morning, topics, menu update info, favorite
        // notification, play and roaming settings. Any code that compares or indexes these lists
        // depends on it.
        settings.add(Configure.getPushSetting(context));
        settings.add(Configure.getMorningPushSetting(context));
        settings.add(Configure.getTopicsPushSetting(context));
        settings.add(Configure.getMenuUpdateInfoPushSetting(context));
        settings.add(Configure.getFavoriteNotificationFlag(context));
        settings.add(Configure.getPlaySetting(context));
        settings.add(Configure.getRoamingSetting(context));
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "getCurrentSettings");
        }
        return settings;
    }

    /**
     *  設定保存・復元用のフォアグランドサービスを実行
     * @param context 実行時コンテキスト
     * @param cloudSettingType 設定保存・復元の種別。IntentのKey：EXTRA_CLOUD_SETTINGS_TYPE
     */
    public static void startBackupAndRestoreService (Context context, int cloudSettingType) {
        Intent intent = new Intent(context, BackupAndRestoreService.class);
        intent.putExtra("EXTRA_CLOUD_SETTINGS_TYPE", cloudSettingType);
        // ContextCompat uses startForegroundService from API 26 and startService before that; from
        // API 26 the started service must call startForeground promptly, or the system treats it
        // as an error.
        ContextCompat.startForegroundService(context,intent);
    }

}
