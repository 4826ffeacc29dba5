/*
 * Posts push-message notifications and builds the notification channels they use. showNotification
 * decides whether images must be fetched first. When an image is needed and the device is neither
 * dozing nor in data-saver mode, it starts IconAndBigPicGetService with the manage number,
 * vibration pattern and sound flag; in every other case it calls sendNotification at once with no
 * bitmaps. sendNotification assembles the notification, on Android O and later routes it through a
 * channel from createPushNotificationChannel, posts it under a time-derived ID and reports a
 * screen view to the analytics tracker. createDmenuNotificationChannel creates each channel only
 * on first use and decides whether the legacy channel "1" is migrated or kept.
 */
package com.ixvano.android.docomo_market.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.IconAndBigPicGetService;
import com.ixvano.android.docomo_market.service.PushData;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.ui.StartupActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 概要:Push通知用クラス.
 *
 */
public class NotificationUtil {
	/** Log Tag */
	private static final String TAG = "NotificationUtil";

	/**
	 * Joined with the package name and a raw resource ID to form the android.resource URI of the
	 * bundled push sound, used only below Android O.
	 */
	private static final String URI_RESOURCE = "android.resource://";
	private static final String URI_SLASH = "/";

	/**
	 * A null back color does not equal "FFFFFF", so it takes the first branch; sendNotification
	 * then cannot parse it and posts a plain notification.
	 */
	public static void showNotification(Context context, ServiceManager sManager, PushData data,
										boolean soundFlag, long[] vibrationPattern, boolean isCommon) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "showNotification()");
		}
		// 共通通知、または背景色指定ありの場合は、そのまま通知を出力
		// 画像の取得が必要な場合は、サービスで取得してから通知を出力
		if (isCommon || !"FFFFFF".equalsIgnoreCase(data.getBackColor())) {
			// Images are applied only to non-common notifications with a white background (see
			// sendNotification), so neither case here needs a download.
			sendNotification(context, sManager, data, soundFlag, vibrationPattern, null, null, isCommon);
		} else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					&& data.getLargeIconDisp() == 1 && !TextUtils.isEmpty(data.getLargeIconUrl()))
				|| (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
						&& !TextUtils.isEmpty(data.getLargeIconUrl()))
				|| (data.getNotificationStyle() == 2
						&& !TextUtils.isEmpty(data.getPictureURL()))) {
			// Downloads are skipped while the device is dozing or data saver is on, and the
			// notification is posted immediately without images instead.
			if (!Utility.isDozeMode(context) && !Utility.isDataSaverOn(context)) {
				// The service receives only the manage number from the push data, plus the
				// vibration pattern and sound flag.
				Intent intent = new Intent(context, IconAndBigPicGetService.class);
				intent.putExtra("INTENT_MANAGE_NUMBER", data.getManageNo());
				intent.putExtra("INTENT_VIBRATION_PATTERN", vibrationPattern);
				intent.putExtra("INTENT_SOUND_FLAG", soundFlag);
				final ComponentName serviceName;
				// Android O and later require startForegroundService when a service is started
				// from the background.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug(TAG, "startForegroundService on Android O.");
					}
					serviceName = context.startForegroundService(intent);
				} else {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug(TAG, "startService below Android O.");
					}
					serviceName = context.startService(intent);
				}
				// A null ComponentName means the service was not started, so the notification is
				// posted now without images rather than not at all.
				if (serviceName == null) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug(TAG, "Service start failed! ");
					}
					// isCommon is passed as a literal false here and below; these branches run
					// only when isCommon was already false.
					sendNotification(context, sManager, data, soundFlag, vibrationPattern, null, null, false);
				}
			} else {
				sendNotification(context, sManager, data, soundFlag, vibrationPattern, null, null, false);
			}
		} else {
			sendNotification(context, sManager, data, soundFlag, vibrationPattern, null, null, false);
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "showNotification()");
		}
	}
	/**
	 * 概要:プッシュ受信通知.
	 * <p>
	 * プッシュ通知メッセージ表示
	 * Androidステータスバーに通知。<br />
	 * 通知押下時、アプリメイン画面を表示する。
	 *
	 * @param context アプリケーションコンテキスト
	 * @param pData プッシュ通知データ
	 * @param soundFlag サウンドON?OFF?(ON=true,OFF=false)
	 * @param vibrationPattern バイブレーションパターン
	 * @param largeIcon アイコン画像
	 * @param bigPicture BigPictureスタイルの画像
	 * @param isCommon 共通チャンネルで通知するか
	 *
	 */
	public static void sendNotification(Context context, ServiceManager sManager, PushData pData, boolean soundFlag,
										final long[] vibrationPattern, Bitmap largeIcon, Bitmap bigPicture,
										boolean isCommon) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "sendNotification()");
		}

		// Notification IDを取得
		final int notificationId = getNotificationId();
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.trace(TAG, "Notification id is " + notificationId);
		}

		// These extras, copied from the push data, reach StartupActivity when the notification is
		// tapped.
		final Intent startupActivity = new Intent(context,StartupActivity.class);
		startupActivity.putExtra("INTENT_MANAGE_NO", pData.getManageNo());
		startupActivity.putExtra("INTENT_ACTION_TYPE", pData.getActionType());
		startupActivity.putExtra("INTENT_ACTION_TYPE_2", pData.getActionType2());
		startupActivity.putExtra("INTENT_PUSHED_URL", pData.getURL());
		startupActivity.putExtra("INTENT_PUSHED_MESSAGE", pData.getMessage());

		startupActivity.putExtra("INTENT_SHOW_NOTIFICATION", true);

		// The notification ID doubles as the request code, so each notification gets its own
		// PendingIntent; two notifications sharing an ID would share one, and FLAG_UPDATE_CURRENT
		// would let the later extras replace the earlier ones.
		final PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, startupActivity,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// TextUtils.isEmpty covers both null and empty titles, and both fall back to the default
		// title string.
		String title = pData.getTitle();
		if (TextUtils.isEmpty(title)) {
			title = context.getString(R.string.regular_push_default_title);
		}

		NotificationCompat.Builder builder;

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// On O and later, sound, vibration and importance come from the channel, so soundFlag,
		// vibrationPattern and the manage-type priority are applied only on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = createPushNotificationChannel(context, sManager, pData, isCommon);
			// Create a Notification to set a channel
			builder = new NotificationCompat.Builder(context, channel.getId());
		} else {
			// The builder constructor without a channel ID is used only below O, where channels do
			// not exist.
			builder = new NotificationCompat.Builder(context);

			// バイブレーション再生可否判定
			if (vibrationPattern != null) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "sendNotification() set vibrationPattern.");
				}
				// The pattern is applied only in vibrate or normal ringer mode; a null pattern
				// skips vibration setup entirely.
				if (isVibrationPlayAvailable(context)) {
					builder.setVibrate(vibrationPattern);
				}
			}
			// サウンド再生可否判定
			if (soundFlag) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "sendNotification() play push sound.");
				}
				// Sound is set only in normal ringer mode; silent and vibrate modes leave the
				// notification without a sound.
				if (isAudioPlayAvailable(context)) {
					{
						Uri uri = Uri.parse(URI_RESOURCE + context.getPackageName() + URI_SLASH + R.raw.pushsound1);
						if (DcmLog.ENABLE_LOG_DEBUG) {
							DcmLog.trace(TAG, "uri = " + uri);
						}
						builder.setSound(uri);
					}
				}
			}
			// 管理種別が1の場合のみ優先度を設定する(それ以外の場合、通常通知)
			if (sManager.getManageType(pData.getManageNo()) == 1) {
				// Manage type 1 gets maximum priority on pre-O devices; on O and later the same
				// type is sent to channel "11" by createPushNotificationChannel instead.
				builder.setPriority(Notification.PRIORITY_MAX);
			}
		}
		// These fields are set on every notification, so if the custom layout below fails, a
		// complete standard notification is still posted.
		builder.setContentIntent(contentIntent)
				.setTicker(pData.getMessage())
				.setSmallIcon(R.drawable.ic_stat_notify_push)
				.setContentTitle(title)
				.setContentText(pData.getMessage())
				.setAutoCancel(true);
		// Common notifications get neither a custom layout nor a large icon or style.
		if (!isCommon) {
			// A non-white background switches to a custom RemoteViews layout and skips the large
			// icon and style entirely, even when the layout then fails.
			if (!"FFFFFF".equalsIgnoreCase(pData.getBackColor())) {
				// ここでエラーが発生する場合、通常通知を出力する
				try {
					// parseColor throws IllegalArgumentException for a value it cannot read, such
					// as "#null"; the catch below then leaves the standard notification as built.
					final int parseColor = Color.parseColor("#" + pData.getBackColor());
					// Formats the posting time shown in the custom layout as year/month/day
					// hour:minute.
					final SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
					final Date now = new Date(System.currentTimeMillis());
					// From N the custom layout is set only as the expanded view, so the collapsed
					// notification keeps the system look; below N it replaces the whole content
					// view.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						RemoteViews contentView = new RemoteViews(context.getPackageName(),
								R.layout.push_custom_view);
						contentView.setTextViewText(R.id.time,dataFormat.format(now));
						contentView.setTextViewText(R.id.content_title,title);
						contentView.setTextViewText(R.id.content_text,pData.getMessage());
						contentView.setInt(R.id.background, "setBackgroundColor", parseColor);
						builder.setCustomBigContentView(contentView);
					} else {
						RemoteViews contentView = new RemoteViews(context.getPackageName(),
								R.layout.push_custom_view_6);
						contentView.setTextViewText(R.id.time,dataFormat.format(now));
						contentView.setTextViewText(R.id.content_title,title);
						contentView.setTextViewText(R.id.content_text,pData.getMessage());
						contentView.setInt(R.id.background, "setBackgroundColor", parseColor);
						builder.setContent(contentView);
					}
				} catch (Exception e) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "sendNotification() back color is error.");
					}
				}
			} else {
				// White background: attach the large icon and expanded style; both bitmaps are
				// null when this is called directly from showNotification, and the helpers then
				// fall back.
				setLargeIcon(context, sManager, builder, pData, largeIcon);
				setStyle(builder, pData, bigPicture);
			}
		}

		// Each call normally gets a fresh ID, so earlier notifications are not replaced unless two
		// IDs coincide.
		Notification dmenuNotification = builder.build();
		notificationManager.notify(notificationId, dmenuNotification);

		// GoogleAnalytics送信
		DmenuApplication application = (DmenuApplication) context.getApplicationContext();
		// The application object must be a DmenuApplication, or this cast throws
		// ClassCastException after the notification has already been posted.
		Tracker tracker = application.getTracker(DmenuApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("NotificationMessage");
		HitBuilders.ScreenViewBuilder ghb = new HitBuilders.ScreenViewBuilder();
		// Custom dimension 1 carries the manage number and dimension 14 the message text.
		ghb.setCustomDimension(1, pData.getManageNo());
		ghb.setCustomDimension(14, pData.getMessage());
		tracker.send(ghb.build());

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.trace("GA log", "Screen Name: NotificationMessage");
			DcmLog.trace("GA log", "CustomDimension1: " + pData.getManageNo());
			DcmLog.trace("GA log", "CustomDimension14: " + pData.getMessage());
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "sendNotification()");
		}
	}

	/**
	 * Push通知ID取得関数.
	 * @return Push通知ID
	 */
	public static int getNotificationId() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "getNotificationId");
		}
		int notificationId = 0;

		// 現在時刻から21日周期のIDを作成
		long timeMillis = new Date().getTime();
		// 21 days is 1,814,400,000 ms.
		long days = TimeUnit.DAYS.toMillis(21);
		// The result lies between 65536 and 1,814,465,535, below Integer.MAX_VALUE, so the int
		// cast never overflows. IDs repeat every 21 days, and two calls in the same millisecond
		// get the same ID. Example: a time of 1,814,400,005 ms gives 5 + 65536 = 65541.
		notificationId = (int)((timeMillis % days) + 65536L);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "getNotificationId");
		}
		return notificationId;
	}

	/**
	 * NotificationChannel判定関数.
	 * @param context コンテキスト
	 * @param pData プッシュデータ
	 * @param isCommon 通常通知判定
	 * @return NotificationChannel
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private static NotificationChannel createPushNotificationChannel(Context context, ServiceManager sManager,
																	 PushData pData, boolean isCommon) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "createPushNotificationChannel()");
		}
		String notificationChannelId, notificationChannelName;
		// Common notifications share channel "5", the same ID createCommonNotification uses.
		if (isCommon) {
			notificationChannelId = "5";
			notificationChannelName = "d\u30e1\u30cb\u30e5\u30fc\u8a2d\u5b9a";
		} else {
			// Each known manage type has its own channel; type 4 and any unrecognised type share
			// channel "4".
			switch (sManager.getManageType(pData.getManageNo())) {
				case 1:
					notificationChannelId = "11";
					notificationChannelName = "\u901f\u5831\u30cb\u30e5\u30fc\u30b9";
					break;
				case 2:
					notificationChannelId = "2";
					notificationChannelName = "\u4eca\u65e5\u306e\u30cb\u30e5\u30fc\u30b9";
					break;
				case 3:
					notificationChannelId = "3";
					notificationChannelName = "\u8a71\u984c\u306e\u30c8\u30d4\u30c3\u30af";
					break;
				case 4:
				default:
					notificationChannelId = "4";
					notificationChannelName = "d\u30e1\u30cb\u30e5\u30fc\u66f4\u65b0\u60c5\u5831";
					break;
			}
		}

		// Existing channels are reused as they are, and for manage type 1 the returned channel may
		// be the legacy "1" rather than "11".
		NotificationChannel channel = createDmenuNotificationChannel(context, notificationChannelId,
				notificationChannelName);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "createPushNotificationChannel()");
		}
		return channel;
	}

	/**
	 * 概要:ラージアイコン設定関数.
	 *
	 * @param context コンテキスト
	 * @param builder NotificationBuilder
	 * @param data	プッシュデータ
	 * @param largeIcon	ダウンロードしたアイコン
	 */
	private static void setLargeIcon(Context context, ServiceManager sManager, NotificationCompat.Builder builder,
									 PushData data, Bitmap largeIcon) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setLargeIcon()");
		}
		// The condition reduces to: always below N, and from N only when getLargeIconDisp() is 1.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && data.getLargeIconDisp() == 1)
				|| Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			// A null icon means nothing was downloaded, so a bundled drawable chosen by manage
			// type stands in.
			if (largeIcon == null) {
				/*
				 * 初回デバイスでサーバの情報を取得し、
				 * プッシュ受信通知処理にてアイコンデータが画像生成されてない場合
				 */
				switch (sManager.getManageType(data.getManageNo())) {
					// Manage types 1 and 2 use the ic01 drawable.
					case 1:
					case 2:
						// ラージアイコンセット
						builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic01));
						break;
					case 3:
					case 4:
					// Types 3, 4 and any unrecognised type use the other bundled drawable.
					default:
						// ラージアイコンセット
						builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.docomo48));
						break;
				}
			} else {
				// ラージアイコンセット
				builder.setLargeIcon(largeIcon);
			}
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setLargeIcon()");
		}
	}

	/**
	 * 概要:プッシュ通知画面のスタイル設定.
	 * <p>
	 * プッシュ通知画面のスタイルを設定します。
	 *
	 * @param builder NotificationBuilder
	 * @param data	プッシュ通知情報
	 * @param bigPicture	ダウンロードしたBigPicture
	 */
	private static void setStyle(NotificationCompat.Builder builder, PushData data, Bitmap bigPicture) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setStyle()");
		}
		// Style 1 and any unrecognised value give big text; style 2 without a bitmap sets no style
		// at all.
		switch (data.getNotificationStyle()) {
			case 1:
				builder.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(data.getMessage()));
				break;
			case 2:
				if (bigPicture == null) {
					break;
				}
				builder.setStyle(new NotificationCompat.BigPictureStyle()
						.bigPicture(bigPicture));
				break;
			case 3:
				// The constructor that takes the builder attaches the style to it, so no setStyle
				// call follows; the message and six further inbox lines are added in order.
				NotificationCompat.InboxStyle notificationInboxStyle = new NotificationCompat.InboxStyle(builder);
				notificationInboxStyle.addLine(data.getMessage());
				notificationInboxStyle.addLine(data.getInboxMsg2());
				notificationInboxStyle.addLine(data.getInboxMsg3());
				notificationInboxStyle.addLine(data.getInboxMsg4());
				notificationInboxStyle.addLine(data.getInboxMsg5());
				notificationInboxStyle.addLine(data.getInboxMsg6());
				notificationInboxStyle.addLine(data.getInboxMsg7());
				break;
			default:
				builder.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(data.getMessage()));
				break;
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setStyle()");
		}
	}

	/**
	 * サウンド再生可否判定関数.
	 * @param context アプリケーションコンテキスト
	 * @return 結果
	 */
	private static boolean isAudioPlayAvailable(Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "isAudioPlayAvailable()");
		}
		// Starts false so that an unrecognised ringer mode yields no sound; only normal mode sets
		// it to true.
		boolean result = false;

		switch (((AudioManager) (context.getSystemService(Context.AUDIO_SERVICE)))
				.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "ringer mode is RINGER_MODE_SILENT");
				}
				result = false;
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "ringer mode is RINGER_MODE_VIBRATE");
				}
				result = false;
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "ringer mode is RINGER_MODE_NORMAL");
				}
				result = true;
				break;
			default:
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "ringer mode is other.");
				}
				break;
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "isAudioPlayAvailable() return:" + result);
		}
		return result;
	}

	/**
	 * バイブレーション再生可否判定関数.
	 *
	 * @param context アプリケーションコンテキスト
	 * @return 結果
	 */
	private static boolean isVibrationPlayAvailable(Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "isVibrationPlayAvailable()");
		}
		// Every branch reassigns this: vibrate and normal modes allow vibration, silent and
		// unrecognised modes do not.
		boolean result = true;

		switch (((AudioManager) (context.getSystemService(Context.AUDIO_SERVICE)))
				.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "ringer mode is RINGER_MODE_SILENT");
				}
				result = false;
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "ringer mode is RINGER_MODE_VIBRATE");
				}
				result = true;
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "ringer mode is RINGER_MODE_NORMAL");
				}
				result = true;
				break;
			default:
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "ringer mode is other.");
				}
				result = false;
				break;
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "isVibrationPlayAvailable() return:" + result);
		}
		return result;
	}

	/**
	 * 概要：省電力通知の作成
	 *
	 * @param ctx アプリケーションコンテキスト
	 * @return 省電力通知
	 */
	@TargetApi(Build.VERSION_CODES.O)
	public static Notification createCommonNotification(Context ctx) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "createCommonNotification()");
		}

		// Create a NotificationChannel
		createDmenuNotificationChannel(ctx, "5", "d\u30e1\u30cb\u30e5\u30fc\u8a2d\u5b9a");

		// Create a Notification to set a channel
		Notification.Builder builder = new Notification.Builder(ctx, "5");

		// This uses the platform Notification.Builder with a channel ID, which needs API 26;
		// channel "5" is created first because the builder does not create channels itself.
		builder.setTicker(ctx.getString(R.string.notification_power_use));
		builder.setSmallIcon(R.drawable.ic_stat_notify_push);
		builder.setContentTitle(ctx.getString(R.string.notification_back_ground));
		builder.setContentText(ctx.getString(R.string.notification_power_use));
		builder.setAutoCancel(true);
		// Tapping opens this app's details page in the system settings.
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.parse("package:" + ctx.getPackageName());
		intent.setData(uri);
		// Request code 0 is fixed, so repeated calls reuse one PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(pendingIntent);

		// The notification is returned, not posted; posting it is left to the caller.
		Notification notification = builder.build();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "createCommonNotification()");
		}
		return notification;
	}

	/**
	 * NotificationChannel作成関数.
	 * @param context アプリケーションコンテキスト
	 * @param channelId チャンネルID
	 * @param channelName チャンネル名
	 * @return 通知チャンネル
	 */
	@TargetApi(Build.VERSION_CODES.O)
	public static NotificationChannel createDmenuNotificationChannel(Context context, String channelId,
																	 String channelName) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "createDmenuNotificationChannel()");
		}
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationChannel notificationChannel;
		// A channel that already exists is returned unchanged, keeping any settings the user
		// changed; createNotificationChannel runs only when this lookup returns null.
		notificationChannel = notificationManager.getNotificationChannel(channelId);
		// This special path is chosen by channel name, the name given to manage type 1, and not by
		// channel ID.
		if ("\u901f\u5831\u30cb\u30e5\u30fc\u30b9".equals(channelName)) {
			NotificationChannel oldCommonNotificationChannel = notificationManager.
					getNotificationChannel("1");
			// No legacy channel "1": create or reuse the requested channel with high importance
			// and no sound, vibration or lights.
			if (oldCommonNotificationChannel == null) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "old common channel is not exist, so use new channel.");
				}
				if (notificationChannel == null) {
					notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
					//サウンドは無しを設定
					notificationChannel.setSound(null, null);
					//バイブレーションはなし
					notificationChannel.enableVibration(false);
					// 通知時LEDの点灯
					notificationChannel.enableLights(false);
					// アプリアイコンのバッジ表示
					notificationChannel.setShowBadge(true);
					// Now, in order to use the NotificationChannel, we need to create it in the NotificationManager:
					notificationManager.createNotificationChannel(notificationChannel);
				}
			} else {
				// When the legacy channel qualifies, a newly created channel copies its sound,
				// audio attributes, vibration, lights and badge settings before channel "1" is
				// deleted.
				if (needReplaceOldCommonChannel(context, oldCommonNotificationChannel)) {
					if (notificationChannel == null) {
						notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
						//サウンド、バイブレーションを継承
						notificationChannel.setSound(oldCommonNotificationChannel.getSound(), oldCommonNotificationChannel.getAudioAttributes());
						notificationChannel.enableVibration(oldCommonNotificationChannel.shouldVibrate());
						// 通知時LEDの点灯
						notificationChannel.enableLights(oldCommonNotificationChannel.shouldShowLights());
						// アプリアイコンのバッジ表示
						notificationChannel.setShowBadge(oldCommonNotificationChannel.canShowBadge());
						notificationManager.createNotificationChannel(notificationChannel);
					}
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug(TAG, "new common channel is created and old one is deleted.");
					}
					// Deleted even when the new channel already existed, so the legacy channel
					// never survives this branch.
					notificationManager.deleteNotificationChannel("1");
				} else {
					// Legacy channel kept: any existing channel "11" is deleted, by that literal
					// ID rather than channelId, and channel "1" is returned for posting.
					if (notificationChannel != null) {
						if (DcmLog.ENABLE_LOG_DEBUG) {
							DcmLog.debug(TAG, "delete new channel");
						}
						notificationManager.deleteNotificationChannel("11");
					}
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.exit(TAG, "old common channel is reserved.");
					}
					return oldCommonNotificationChannel;
				}
			}

		} else {
			// Every other channel uses default importance and starts with no sound, vibration or
			// lights.
			if (notificationChannel == null) {
				notificationChannel = new NotificationChannel(channelId, channelName,
						NotificationManager.IMPORTANCE_DEFAULT);
				//サウンドは無しを設定
				notificationChannel.setSound(null, null);
				//バイブレーションはなし
				notificationChannel.enableVibration(false);
				// 通知時LEDの点灯
				notificationChannel.enableLights(false);
				// アプリアイコンのバッジ表示
				notificationChannel.setShowBadge(true);
				// Now, in order to use the NotificationChannel, we need to create it in the NotificationManager:
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "createDmenuNotificationChannel()");
		}
		// Never null here, because every path above either found the channel or created it.
		return notificationChannel;
	}

	/**
	 * Returns true only when the app version from Configure is below 2531 and the legacy channel
	 * has default importance, does not bypass Do Not Disturb and has lockscreen visibility -1000;
	 * any other case keeps the legacy channel in use.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	public static boolean needReplaceOldCommonChannel(Context context, NotificationChannel channel) {
		return (Configure.getApplicationVersion(context) < 2531
				&& channel.getImportance() == NotificationManager.IMPORTANCE_DEFAULT
				&& !channel.canBypassDnd()
				&& channel.getLockscreenVisibility() == -1000);
	}
}
