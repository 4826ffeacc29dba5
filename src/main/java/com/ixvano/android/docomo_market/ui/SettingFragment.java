/*
 * Shows and edits the app's settings screen. It covers push toggles for several delivery kinds, a
 * favorite-notification toggle, a video play mode and a roaming mode, plus version, license and
 * privacy-policy entries. Lifecycle callbacks copy the stored Configure values into the rows and
 * attach click listeners. They also talk to the host activity through
 * OnFragmentInteractionListener for multi-tap guarding, task registration and show/hide
 * completion. A server-backed tap stores the new value in an mNext field, raises the matching
 * mChgFlag and records its name in mChgFlagName. It then sends a SettingsChangeNotificationTask at
 * once, or first runs the FCM token request and token notification tasks, which chain into that
 * same task. Only a successful answer makes onPostExecute save the values, refresh the icons and
 * send analytics events, while errors open ErrorActivity, whose retry result re-arms the named
 * flag in onActivityResult.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.BackupAndRestoreService;
import com.ixvano.android.docomo_market.service.BaseTask;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.service.SettingData;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 設定Fragmentクラス
 */
public class SettingFragment extends Fragment implements PlaySettingDialogFragment.PlaySettingListener,
		RoamingSettingDialogFragment.RoamingSettingListener, RoamingSettingObserver {

	/**
	 * Log tag for the outer class's DcmLog calls. The nested task classes log with an empty tag,
	 * or with "GA log" for analytics traces.
	 */
	private static final String TAG = "SettingFragment";

	/**
	 * リクエストコード <br>
	 */
	private static final int REQUEST_CODE_ERROR_DIALOG = 1;

	/**
	 * テキストビュータグ:朝配信 <br>
	 */
	private static final int TEXT_VIEW_PUSH_SETTING_MORNING = 1;

	/**
	 * テキストビュータグ:昼配信 <br>
	 */
	private static final int TEXT_VIEW_PUSH_SETTING_AFTERNOON = 2;

	/**
	 * テキストビュータグ:夜配信 <br>
	 */
	private static final int TEXT_VIEW_PUSH_SETTING_EVENING = 3;

	/**
	 * テキストビュータグ:プッシュ通知設定 <br>
	 */
	private static final int TEXT_VIEW_PUSH_SETTING = 0;

	/**
	 * アニメーション時間: 400ms. <br>
	 */
	private static final long ANIMATION_DURATION = 400;

	/**
	 * ボタンインデックス: 再生モード 自動再生 <br>
	 */
	private static final int DIALOG_BUTTON_PLAY_SETTING_AUTO = 0;

	/**
	 * ボタンインデックス: 再生モード wifi時のみ自動再生 <br>
	 */
	private static final int DIALOG_BUTTON_PLAY_SETTING_WIFI = 1;

	/**
	 * ボタンインデックス: 再生モード タップして再生 <br>
	 */
	private static final int DIALOG_BUTTON_PLAY_SETTING_TAP = 2;

	/**
	 * 設定画面表示時のアニメーション開始X座標 <br>
	 */
	private static final float SHOW_SETTING_ANIMATION_FROM_X_VALUE = -1.0f;

	/**
	 * 設定画面表示時のアニメーション終了X座標 <br>
	 */
	private static final float SHOW_SETTING_ANIMATION_TO_X_VALUE = 0.0f;

	/**
	 * 設定画面表示時のアニメーション開始Y座標 <br>
	 */
	private static final float SHOW_SETTING_ANIMATION_FROM_Y_VALUE = 0.0f;

	/**
	 * 設定画面表示時のアニメーション終了Y座標 <br>
	 */
	private static final float SHOW_SETTING_ANIMATION_TO_Y_VALUE = 0.0f;

	/**
	 * 設定画面表示時の背景アルファアニメーション開始値 <br>
	 */
	private static final float SHOW_SETTING_ANIMATION_FROM_ALPHA = 0.0f;

	/**
	 * 設定画面表示時の背景アルファアニメーション終了値 <br>
	 */
	private static final float SHOW_SETTING_ANIMATION_TO_ALPHA = 1.0f;

	/**
	 * タブレット時の設定レイアウト重み合計(横) <br>
	 */
	private static final float WEIGHT_SUM_LANDSCAPE = 2.0f;

	/**
	 * タブレット時の設定レイアウト内スクロールビュー重み(横) <br>
	 */
	private static final float WEIGHT_LANDSCAPE = 1.0f;

	/**
	 * 設定レイアウト重み合計(縦) <br>
	 */
	private static final float WEIGHT_SUM_PORTRAIT = 5.0f;

	/**
	 * 設定レイアウト内スクロールビュー重み(縦) <br>
	 */
	private static final float WEIGHT_PORTRAIT = 4.0f;

	/**
	 * スタブ有効フラグ <br>
	 */
	public static final boolean ENABLE_STUB = "release".matches(".*stub.*");

	/**
	 * 配信チェックボックス変更フラグ <br>
	 */
	private boolean mChgFlagPush = false;

	/**
	 * 朝配信チェックボックス変更フラグ <br>
	 */
	private boolean mChgFlagMorningPush = false;

	/**
	 * トピックス通知変更フラグ <br>
	 */
	private boolean mChgFlagTopicsPush = false;

	/**
	 * メニューアップデート情報配信変更フラグ <br>
	 */
	private boolean mChgFlagUpdateInfoPush = false;

	/**
	 * 昼配信チェックボックス変更フラグ <br>
	 */
	private boolean mChgFlagAfternoonPush = false;

	/**
	 * 夜配信チェックボックス変更フラグ <br>
	 */
	private boolean mChgFlagEveningPush = false;

	/**
	 * 動画設定変更フラグ <br>
	 */
	private boolean mChgFlagPlay = false;

	/**
	 * 動画設定再反映フラグ <br>
	 */
	private boolean mReflectFlagPlay = false;

	/**
	 * ローミング設定変更フラグ <br>
	 */
	private boolean mChgFlagRoaming = false;

	/**
	 * コールバックリスナ <br>
	 */
	private OnFragmentInteractionListener mListener;

	/**
	 * サービスマネージャのインスタンスの参照 <br>
	 */
	private ServiceManager mServiceManager;

	/**
	 * プログレスダイアログフラグメントのインスタンスの参照 <br>
	 */
	private ProgressDialogFragment mProgressDialogFragment = null;

	/**
	 * サーバー反映用データ <br>
	 */
	private SettingData mSettingDataForSuccess;

	/**
	 * 可変エリア更新用ハンドラ <br>
	 */
	private Handler mHandler = null;

	/**
	 * 選択状態保持用（再生モード） <br>
	 */
	private int mPlaySettingType = 0;

	/**
	 * 変更後の設定値
	 */
	private int mNextPush;
	/**
	 * Like mNextPush, each mNext field holds the pending value for one row while a server request
	 * is in flight. For push rows the value is the stored value flipped (1 becomes 0, anything
	 * else becomes 1). mNextPlay holds a stored play value of 0, 1 or 2, and mNextRoaming holds
	 * the dialog index. These values reach Configure only in
	 * SettingsChangeNotificationTask.onPostExecute on success. mNextFavorite is the exception: its
	 * tap saves it at once.
	 */
	private int mNextMorningPush;
	private int mNextAfternoonPush;
	private int mNextEveningPush;
	private int mNextPlay;
	private int mNextRoaming;
	private int mNextTopicsPush;
	private int mNextUpdateInfoPush;
	private int mNextFavorite;

	/**
	 * 選択状態保持用（ローミング設定を示す） <br>
	 */
	private int mRoamingSettingType = 0;

	/**
	 * フラグ名保持用
	 */
	private String mChgFlagName = null;

	/**
	 * 設定フラグメントを生成取得します。 <br>
	 * 
	 * @return インスタンス
	 */
	public static SettingFragment newInstance() {
		// Plain factory with no arguments; all state is set up in the lifecycle callbacks, so
		// nothing needs to be passed in.
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "newInstance()");
		}
		SettingFragment fragment = new SettingFragment();
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "newInstance()");
		}
		return fragment;
	}

	/**
	 * 表示アニメーション実行フラグ <br>
	 */
	private boolean mIsAnimationExecution = false;

	/**
	 * FCM登録済みフラグ <br>
	 */
	private boolean mIsRegistrationNeeded = false;

	/**
	 * 再実行判定フラグ <br>
	 */
	private boolean mIsRetryFromCheckBox = false;

	/**
	 * 操作前設定値
	 */
	private List<Integer> mPreSettings = new ArrayList<Integer>();

	/**
	 * 操作後設定値
	 */
	private List<Integer> mAfterSettings = new ArrayList<Integer>();

	/**
	 * Restores the pending mNext values and the dialog selections from the bundle written by
	 * onSaveInstanceState, so both methods must use the same key strings. mNextFavorite, the
	 * mChgFlag fields and mChgFlagName are not in that bundle, so after recreation they start from
	 * their defaults. With no saved state this is a first creation, and the slide-in animation is
	 * armed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreate()");
		}

		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "savedInstanceState is not null.");
			}
			// Each key here is written under the same string in onSaveInstanceState; renaming one
			// side only would silently restore 0 or false.
			mReflectFlagPlay = savedInstanceState.getBoolean("KEY_REFLECT_FLAG_PLAY");
			mPlaySettingType = savedInstanceState.getInt("KEY_PLAY_SETTING_TYPE_FOR_DIALOG");
			mRoamingSettingType = savedInstanceState.getInt("KEY_ROAMING_SETTING_TYPE_FOR_DIALOG");
			// onSaveInstanceState always writes false under this key, so a recreated fragment
			// never replays the slide-in animation.
			mIsAnimationExecution = savedInstanceState.getBoolean("KEY_ANIMATION_EXECUTION_FLAG");
			mNextPush = savedInstanceState.getInt("NEXT_PUSH");
			mNextMorningPush = savedInstanceState.getInt("NEXT_MORNING_PUSH");
			mNextTopicsPush = savedInstanceState.getInt("NEXT_TOPICS_PUSH");
			mNextUpdateInfoPush = savedInstanceState.getInt("NEXT_UPDATE_INFO_PUSH");
			mNextAfternoonPush = savedInstanceState.getInt("NEXT_AFTERNOON_PUSH");
			mNextEveningPush = savedInstanceState.getInt("NEXT_EVENING_PUSH");
			mNextPlay = savedInstanceState.getInt("NEXT_PLAY");
			mNextRoaming = savedInstanceState.getInt("NEXT_ROAMING");
		} else {
			// 未保存ということは、初回起動と判断して表示アニメーションを実施
			mIsAnimationExecution = true;
		}

		// サービスマネージャのインスタンスを取得する。
		mServiceManager = ServiceManager.getInstance(getActivity().getApplicationContext());

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreate()");
		}

	}

	/**
	 * Picks the rakuraku layout on devices that Utility.isRakurakuDeivce reports, and the normal
	 * layout elsewhere. Later code looks up the same view ids in whichever layout was inflated, so
	 * both layouts need every id this class uses.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateView()");
		}
		View view;

		Activity activity = getActivity();

		// Inflate the layout for this fragment
		if (Utility.isRakurakuDeivce()){
			// The rakuraku layout is looked up by the same ids as fragment_setting
			// (settingBackground, setting_scroll, the row touch areas and icons), so every id used
			// below has to exist in it too.
			view = inflater.inflate(R.layout.fragment_setting_rakuraku, container, false);
		} else {
			view = inflater.inflate(R.layout.fragment_setting, container, false);
		}

		// 遷移元チェック
		if (activity != null && activity instanceof CardsActivity) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "host activity is CardsActivity.");
			}

			// アニメーション実行済み判定
			if (mIsAnimationExecution) {
				// The freshly inflated view is passed in because getView() is still null until
				// onCreateView returns. The animation runs only when CardsActivity hosts the
				// fragment and this is not a recreation.
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "start LaunchAnimation.");
				}

				// アニメーション実行
				startShowSettingAnimation(view);
			}
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateView()");
		}

		return view;
	}

	/**
	 * setSettingBackground reads getView(), which becomes available only once onCreateView has
	 * returned, so the layout tweaks are applied here rather than during inflation.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onViewCreated()");
		}

		// The super call runs before the layout adjustments, so the base class sees the view
		// exactly as it was inflated.
		super.onViewCreated(view, savedInstanceState);

		// 背景設定
		setSettingBackground();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onViewCreated()");
		}
	}

	/**
	 * 再開時処理
	 */
	@Override
	public void onResume() {
		// onResume refreshes every row from Configure, so values changed elsewhere, or saved by a
		// completed task, appear each time the screen returns.
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onResume()");
		}

		super.onResume();

		// 可変エリアの表示情報設定
		initVariableArea();
		// The handler is created on the thread running onResume before the roaming observer is
		// registered. As a result, roamingSettingChanged always finds mHandler set when it posts
		// its refresh.
		mHandler = new Handler();

		// ローミング変更監視オブザーバの登録
		DmenuApplication.addRoamingSettingObserver(this);

		// 遷移元チェック
		Activity activity = getActivity();
		// The analytics screen name tells the two hosts apart: "FullScreenSettings" under
		// SettingActivity and "Settings" under any other host activity.
		if (activity != null) {
			if (activity instanceof SettingActivity) {
				// 遷移元：ランチャー
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "host activity is SettingActivity.");
				}
				// GA設定>>>
				Tracker t = ((DmenuApplication) getActivity().getApplication())
						.getTracker(DmenuApplication.TrackerName.APP_TRACKER);
				// Set screen name.
				t.setScreenName("FullScreenSettings");
				// Send a screen view.
				t.send(new HitBuilders.AppViewBuilder().build());
				// <<<GA設定
			} else {
				// 遷移元：カード
				// GA設定>>>
				Tracker t = ((DmenuApplication) getActivity().getApplication())
						.getTracker(DmenuApplication.TrackerName.APP_TRACKER);
				// Set screen name.
				t.setScreenName("Settings");
				// Send a screen view.
				t.send(new HitBuilders.AppViewBuilder().build());
				// <<<GA設定
			}
		}

		// ローミング設定ダイアログが表示されていて設定値が変わっている場合は、再表示する
		RoamingSettingDialogFragment roamingSettingDialog = (RoamingSettingDialogFragment) getFragmentManager()
				.findFragmentByTag("DIALOG_TAG_RESULT_ROAMING_ERROR");
		// A roaming dialog restored by the FragmentManager keeps the value it was created with. If
		// the stored roaming value changed while the screen was away, the dialog is dismissed and
		// rebuilt so its preselected item matches Configure.
		if (roamingSettingDialog != null) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "RoamingSettingDialog is Exist.");
			}
			// 再表示前に、設定のデータを取得しチェックを行う
			if (mRoamingSettingType != Configure.getRoamingSetting(getActivity())) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "Roaming setting changed.");
				}
				roamingSettingDialog.dismiss();
				showRoamingSettingDialog();
			}
		}

		// Snapshot of all settings at resume; onPause compares against it to decide whether a
		// backup is needed.
		mPreSettings = Utility.getCurrentSettings(getActivity().getApplicationContext());

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onResume()");
		}
	}

	/**
	 * On pause, the current settings list is compared with the snapshot from onResume. For
	 * example, a snapshot [1,0,...] against [0,0,...] differs, so a backup is started, while equal
	 * lists start nothing.
	 */
	@Override
	public void onPause() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onPause()");
		}
		if(getActivity() != null){
			// Guarded by getActivity() because the application context is needed both for reading
			// the settings and for starting the backup service.
			mAfterSettings = Utility.getCurrentSettings(getActivity().getApplicationContext());
			// List.equals compares element by element in order; a null result from
			// getCurrentSettings skips the backup entirely.
			if(mAfterSettings != null && !mAfterSettings.equals(mPreSettings)){
				Utility.startBackupAndRestoreService(getActivity().getApplicationContext(), BackupAndRestoreService.TYPE_BACKUP);
			}
		}

		super.onPause();
		// A progress dialog left from an unfinished request is dismissed so it does not outlive
		// the visible screen. The field is nulled, so later task callbacks that test it for null
		// skip their own dismiss.
		if (mProgressDialogFragment != null) {
			// プログレスダイアログが表示されている場合は、破棄する
			mProgressDialogFragment.dismiss();
			mProgressDialogFragment = null;
		}

		// 一時停止時にオブザーバを登録解除します
		DmenuApplication.removeRoamingSettingObserver(this);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onPause()");
		}

	}

	/**
	 * Saves the pending state that onCreate reads back. The mChgFlag fields are not saved, so a
	 * request interrupted by recreation does not resume from here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onSaveInstanceState()");
		}
		super.onSaveInstanceState(outState);

		// These keys must match the getBoolean and getInt calls in onCreate.
		outState.putBoolean("KEY_REFLECT_FLAG_PLAY", mReflectFlagPlay);
		outState.putInt("KEY_PLAY_SETTING_TYPE_FOR_DIALOG", mPlaySettingType);
		outState.putInt("KEY_ROAMING_SETTING_TYPE_FOR_DIALOG", mRoamingSettingType);
		// 復旧再利用時にアニメーションを実行しない
		outState.putBoolean("KEY_ANIMATION_EXECUTION_FLAG", false);
		// The pending mNext values survive recreation so a dialog callback or retry after a
		// rotation still has the value the user picked.
		outState.putInt("NEXT_PUSH", mNextPush);
		outState.putInt("NEXT_MORNING_PUSH", mNextMorningPush);
		outState.putInt("NEXT_TOPICS_PUSH", mNextTopicsPush);
		outState.putInt("NEXT_UPDATE_INFO_PUSH", mNextUpdateInfoPush);
		outState.putInt("NEXT_AFTERNOON_PUSH", mNextAfternoonPush);
		outState.putInt("NEXT_EVENING_PUSH", mNextEveningPush);
		outState.putInt("NEXT_PLAY", mNextPlay);
		outState.putInt("NEXT_ROAMING", mNextRoaming);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onSaveInstanceState()");
		}

	}

	/**
	 * 設定画面表示のアニメーション処理 <br>
	 * 
	 * @param view
	 *            設定View
	 */
	private void startShowSettingAnimation(View view) {
		// Fades the background in (alpha 0 to 1) and slides the scroll view in from one full width
		// to the left (X -1.0 to 0.0 of its own width) over 400 ms. For a 600 px wide panel, the
		// panel starts at x = -600 and decelerates to 0.
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "startShowSettingAnimation()");
		}
		// 背景Viewの取得
		final View background = view.findViewById(R.id.settingBackground);
		// Clearing any running animation first keeps a previous hide animation from fighting with
		// this one on the same view.
		background.clearAnimation();
		AlphaAnimation alphaAnim = new AlphaAnimation(SHOW_SETTING_ANIMATION_FROM_ALPHA,
				SHOW_SETTING_ANIMATION_TO_ALPHA);
		// fillAfter keeps the final alpha of 1 after the animation ends; without it the view would
		// jump back to its pre-animation state.
		alphaAnim.setFillAfter(true);
		alphaAnim.setDuration(ANIMATION_DURATION);
		alphaAnim.setInterpolator(new DecelerateInterpolator());
		background.startAnimation(alphaAnim);

		final View scrollView = view.findViewById(R.id.setting_scroll);
		// The same clear-then-start order as for the background, applied to the sliding panel.
		scrollView.clearAnimation();
		// RELATIVE_TO_SELF makes the X values fractions of the panel's own width, so -1.0 means
		// exactly one panel width off to the left on any screen size.
		TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				SHOW_SETTING_ANIMATION_FROM_X_VALUE, Animation.RELATIVE_TO_SELF, SHOW_SETTING_ANIMATION_TO_X_VALUE,
				Animation.RELATIVE_TO_SELF, SHOW_SETTING_ANIMATION_FROM_Y_VALUE, Animation.RELATIVE_TO_SELF,
				SHOW_SETTING_ANIMATION_TO_Y_VALUE);
		transAnim.setFillAfter(true);
		transAnim.setDuration(ANIMATION_DURATION);
		transAnim.setInterpolator(new DecelerateInterpolator());

		// Only the translate animation carries a listener, so show completion is reported once,
		// when the slide ends; the alpha animation has the same duration and reports nothing.
		transAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "onAnimationStart()");
				}

				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "onAnimationStart()");
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "onAnimationEnd()");
				}
				// The listener is null once the fragment is detached, so an animation that ends
				// after detach reports nothing.
				if (mListener != null) {
					mListener.onShowComplete();
				}
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "onAnimationEnd()");
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "onAnimationRepeat()");
				}
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "onAnimationRepeat()");
				}
			}
		});

		// The slide starts after its listener is attached, so onAnimationEnd is reported for this
		// run.
		scrollView.startAnimation(transAnim);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "startShowSettingAnimation()");
		}
	}

	/**
	 * 可変エリアの初期化処理 <br>
	 */
	private void initVariableArea() {
		// Reads each value from Configure and sets its row's text and ON/OFF icon. It needs
		// getView() to be non-null, so it runs from onResume and from the handler post in
		// roamingSettingChanged, after the view exists.
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "initVariableArea()");
		}
		// 初期化処理
		Activity activity = getActivity();
		// Row views are found through getView() rather than a stored reference, so this method
		// works on whichever view is current after recreation.
		View view = getView();

		// PUSH通知 設定値を取得及び反映
		int pushSetting = 1;
		// When isBeExtendsOnPreference is false, the main push row shows the menu-update-info
		// value instead of the push value. For example, push stored as 0 with update-info 1
		// displays ON.
		if (Utility.isBeExtendsOnPreference(activity)) {
			pushSetting = Configure.getPushSetting(activity);
		} else {
			pushSetting = Configure.getMenuUpdateInfoPushSetting(activity);
		}
		TextView pushBody = (TextView) view.findViewById(R.id.setting_push_body);
		pushBody.setText(getString(R.string.title_setting_attention_news_allow));
		ImageView icon = (ImageView) view.findViewById(R.id.setting_push_icon);
		icon.setImageResource(convertPushValue2Icon(pushSetting));

		// 朝PUSH通知設定値を取得及び反映
		int morningPushSetting = Configure.getMorningPushSetting(activity);
		TextView morningPushBody = (TextView) view.findViewById(R.id.setting_morning_push_body);
		morningPushBody.setText(getString(R.string.title_setting_regular_news_allow));
		ImageView morningIcon = (ImageView) view.findViewById(R.id.setting_morning_push_icon);
		morningIcon.setImageResource(convertPushValue2Icon(morningPushSetting));

		// トピックス通知設定値を取得及び反映
		int topicsPushSetting = 1;
		// Same substitution as the push row: without the extension preference, the topics icon
		// reflects the menu-update-info value. The topics tap handler still flips the stored
		// topics value, not the displayed one.
		if (Utility.isBeExtendsOnPreference(activity)) {
			topicsPushSetting = Configure.getTopicsPushSetting(activity);
		} else {
			topicsPushSetting = Configure.getMenuUpdateInfoPushSetting(activity);
		}
		TextView topicsPushBody = (TextView) view.findViewById(R.id.setting_topics_body);
		topicsPushBody.setText(getString(R.string.title_setting_topics_allow));
		ImageView topicsIcon = (ImageView) view.findViewById(R.id.setting_topics_icon);
		topicsIcon.setImageResource(convertPushValue2Icon(topicsPushSetting));

		// メニュー情報配信設定値を取得及び反映
		int menuUpdateInfoPushSetting = Configure.getMenuUpdateInfoPushSetting(activity);
		// The menu-update-info row always shows its own stored value, whichever branch the push
		// and topics rows took.
		TextView menuUpdateInfoPushBody = (TextView) view.findViewById(R.id.setting_menu_update_info_body);
		menuUpdateInfoPushBody.setText(getString(R.string.title_setting_menu_update_info_allow));
		ImageView menuUpdateInfoPushIcon = (ImageView) view.findViewById(R.id.setting_menu_update_info_icon);
		menuUpdateInfoPushIcon.setImageResource(convertPushValue2Icon(menuUpdateInfoPushSetting));

		// 午後PUSH通知設定値を取得及び反映
		int afternoonPushSetting = Configure.getReserveElevenPushSetting(activity);
		// The afternoon row is backed by the "ReserveEleven" push setting in Configure; the tap
		// handler and onPostExecute use the same getter and setter.
		TextView afternoonPushBody = (TextView) view.findViewById(R.id.setting_afternoon_push_body);
		afternoonPushBody.setText(getString(R.string.message_setting_push_afternoon_allow));
		ImageView afternoonIcon = (ImageView) view.findViewById(R.id.setting_afternoon_push_icon);
		afternoonIcon.setImageResource(convertPushValue2Icon(afternoonPushSetting));

		// 夜PUSH通知設定値を取得及び反映
		int eveningPushSetting = Configure.getReserveTwelvePushSetting(activity);
		// The evening row is backed by the "ReserveTwelve" push setting, matching
		// setEveningPushSettingListener and onPostExecute.
		TextView eveningPushBody = (TextView) view.findViewById(R.id.setting_evening_push_body);
		eveningPushBody.setText(getString(R.string.message_setting_push_evening_allow));
		ImageView eveningIcon = (ImageView) view.findViewById(R.id.setting_evening_push_icon);
		eveningIcon.setImageResource(convertPushValue2Icon(eveningPushSetting));

		// お気に入り通知設定値を取得及び反映
		int favoriteSetting = Configure.getFavoriteNotificationFlag(activity);
		// The favorite row shows the locally stored flag, which its tap handler writes at once
		// without a server call.
		TextView favoriteBody = (TextView) view.findViewById(R.id.setting_favorite_body);
		favoriteBody.setText(getString(R.string.message_setting_favorite_allow));
		ImageView favoriteIcon = (ImageView) view.findViewById(R.id.setting_favorite_icon);
		favoriteIcon.setImageResource(convertPushValue2Icon(favoriteSetting));

		// 再生モードを取得及び反映
		int playValue = Configure.getPlaySetting(activity);
		// The play row shows text, not an icon. convertPlayValue2Message maps the stored 0, 1 or 2
		// through the dialog's index order.
		TextView playBody = (TextView) view.findViewById(R.id.setting_play_body);
		String str = convertPlayValue2Message(playValue);
		playBody.setText(str);

		// ローミングモードを取得及び反映
		int roamingValue = Configure.getRoamingSetting(activity);
		// The roaming row also shows text, and the stored value doubles as the index into the
		// RoamingSettingMenu array.
		TextView roamingBody = (TextView) view.findViewById(R.id.setting_roaming_body);
		str = convertRoamingValue2Message(roamingValue);
		roamingBody.setText(str);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "initVariableArea()");
		}
	}

	/**
	 * 再生保持設定値メッセージ変換<br>
	 * 
	 * @param playValue
	 *            再生保持設定値 不正値の場合は[0]で処理する
	 * @return 再生保持設定メッセージ
	 */
	private String convertPlayValue2Message(int playValue) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "convertPlayValue2Message()");
		}
		String resultMessage;
		// The menu array is in dialog button order, not stored-value order. Stored 1 (auto) maps
		// to index 0, 2 (wifi) to 1, and 0 (tap) to 2, so stored 0 displays playmenu[2].
		String[] playmenu = getResources().getStringArray(
                R.array.PlaySettingMenu);
		// 再生保持設定確認
		switch (playValue) {
		case 0:
		case 1:
		case 2:
			// Only 0, 1 and 2 reach this mapping, so convertPlaySetting2Index never takes its
			// default branch from here.
			int menuIndex = convertPlaySetting2Index(playValue);
			// 該当する再生保持設定値の場合
			resultMessage = playmenu[menuIndex];
			break;
		default:
			// 該当しない再生保持設定値の場合
			DcmLog.error(TAG, "convertPlayValue2Message()Invalid Play value = " + String.valueOf(playValue));
			// Any other stored value logs an error and shows playmenu[0], the entry at the index
			// convertPlaySetting2Index uses for stored value 1.
			resultMessage = playmenu[0];
			break;
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "convertPlayValue2Message()");
		}
		return resultMessage;
	}

	/**
	 * ローミング保持設定値メッセージ変換<br>
	 * 
	 * @param roamingValue
	 *            ローミング保持設定値 不正値の場合は[0]で処理する
	 * @return ローミング保持設定メッセージ
	 */
	private String convertRoamingValue2Message(int roamingValue) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "convertRoamingValue2Message()");
		}
		String resultMessage;
		// Roaming values are used directly as array indexes: 0 and 1 select their own entries.
		String[] roamingmenu = getResources().getStringArray(R.array.RoamingSettingMenu);
		// ローミング保持設定確認
		switch (roamingValue) {
		// Cases 0 and 1 share the same body: the value itself is the array index.
		case 0:
			// 該当するローミング保持設定値の場合
			resultMessage = roamingmenu[roamingValue];
			break;
		case 1:
			// 該当するローミング保持設定値の場合
			resultMessage = roamingmenu[roamingValue];
			break;
		default:
			// 該当しないローミング保持設定値の場合
			DcmLog.error(TAG, "convertRoamingValue2Message()Invalid Roaming value = " + String.valueOf(roamingValue));
			// Any other value, for example 2 or -1, logs an error and falls back to entry 0
			// instead of indexing out of range.
			resultMessage = roamingmenu[0];
			break;
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "convertRoamingValue2Message()");
		}
		return resultMessage;
	}

	/**
	 * PUSH通知保持設定値ON/OFFアイコン変換<br>
	 * 
	 * @param pushValue
	 *            PUSH通知保持設定値 0の場合はOFF、それ以外はONで処理する
	 * @return ON/OFFアイコン
	 */
	private int convertPushValue2Icon(int pushValue) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "convertPushValue2Icon()");
		}
		int pushIcon;
		// Only 0 gives the OFF drawable; 1 and every other value, such as -1 or 2, fall through to
		// ON.
		switch (pushValue) {
		case 0:
			// OFFアイコン
			pushIcon = R.drawable.ic_setting_toggle_off;
			break;
		// case 1 has no body and falls into default on purpose, so 1 and unexpected values share
		// the ON icon.
		case 1:
			// 0以外, ONアイコン
		default:
			pushIcon = R.drawable.ic_setting_toggle_on;
			break;
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.debug(TAG, "convertPushValue2Icon()return=" + String.valueOf(pushIcon));
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "convertPushValue2Icon()");
		}
		return pushIcon;
	}

	/**
	 * 開始時処理
	 */
	@Override
	public void onStart() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onStart()");
		}

		super.onStart();

		// Listeners are attached on every onStart. setOnClickListener replaces any earlier
		// listener on the same view, so repeated starts do not stack handlers.
		View view = getView();

		// 遷移元チェック
		Activity activity = getActivity();
		// The open-cards row is wired only when SettingActivity hosts the fragment;
		// setSettingBackground makes that row visible in the same case.
		if (activity != null && activity instanceof SettingActivity) {
			// 遷移元：ランチャー
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "host activity is SettingActivity.");
			}
			setOpenCardsListener(view);
		}

		// リスナー設定
		// 配信通知ボタンリスナー
		setPushSettingListener(view);
		// 朝PUSH配信リスナー
		setMorningPushSettingListener(view);
		// トピックス通知ボタンリスナー
		setTopicsPushSettingListener(view);
		// メニューアップデート情報配信リスナー
		setUpdateInfoPushSettingListener(view);
		// 午後PUSH配信リスナー
		setAfternoonPushSettingListener(view);
		// 夜PUSH配信リスナー
		setEveningPushSettingListener(view);
		// お気に入り通知ボタンリスナー
		setFavoriteNotificationSettingListener(view);
		// 動画設定ボタンリスナー
		setMovieLoadSettingListener(view);
		// ローミング設定リスナー
		setRoamingSettingListener(view);

		// 設定フラグメント内背景リスナー
		setBackgroundViewListener(view);

		// バージョン表示
		setAppInfo(view);

		// ソフトウェア使用許諾画面へリスナー
		setOpenSoftwareLicenseListener(view);
		// アプリケーションプライバシーポリシーへリスナー
		setApplicationPrivacyPolicyListener(view);

		// ENABLE_STUB is computed from the literal "release", which contains no "stub", so it is
		// false and the touch-setting row is not wired here.
		if(ENABLE_STUB){
			setTouchSettingListener(view);
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onStart()");
		}
	}

	/**
	 * カード画面へ遷移設定リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setOpenCardsListener(View view) {
		// Tapping this row replaces the settings task with a fresh CardsActivity and closes
		// SettingActivity.
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setOpenCardsListener()");
		}

		// タッチエリアにリスナーを設定
		LinearLayout touchArea = (LinearLayout) view.findViewById(R.id.setting_open_cards);
		// The touch area is made clickable explicitly, so a LinearLayout that is not clickable in
		// XML still receives the tap.
		touchArea.setClickable(true);
		touchArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "setOpenCardsListener() onClick");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				// This guard appears in each row's tap handler: if the host reports a running
				// action, or a retry is in progress, the tap is dropped before any state changes.
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				// The multi-tap flag is raised before navigating, so a second tap during the
				// transition is refused by the guard above.
				executeSetSimultaneousTapFlag(true);

				// 次画面遷移
				Intent openCardsIntent = new Intent(getActivity(), CardsActivity.class);
				// NEW_TASK together with CLEAR_TASK starts CardsActivity as the root of a fresh
				// task, dropping the current back stack.
				openCardsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(openCardsIntent);

				// 設定画面Activityクローズ
				SettingActivity a = (SettingActivity) getActivity();
				// The cast is safe only because this listener is attached solely when
				// SettingActivity hosts the fragment (see onStart).
				a.finish();
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setOpenCardsListener()");
		}
	}

	/**
	 * プッシュ通知設定リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setPushSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPushSettingListener()");
		}

		// Push-row tap: flips the stored push value into mNextPush and sends it, or registers with
		// FCM first when needed. Configure is not written here; onPostExecute writes it after the
		// server accepts.
		LinearLayout pushTouchLayout = (LinearLayout) view.findViewById(R.id.setting_push_touch);
		pushTouchLayout.setClickable(true);
		pushTouchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "setPushSettingListener.onClick()");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				// The tap flag stays raised while the request runs. It is cleared in the task
				// callbacks' default branches, on dialog cancel or task cancel, and is left set on
				// error-screen paths.
				executeSetSimultaneousTapFlag(true);

				// The flip reads the stored push value, not the icon; for example, stored 1 gives
				// mNextPush 0, and any other value gives 1. Without the extension preference, the
				// icon may be showing the update-info value instead.
				Activity activity = getActivity();
				// 現在の配信設定を確認する
				int pushSetting = Configure.getPushSetting(activity);
				// 配信設定タイプの保持（1:ON / 0:OFF を反転）
				if (pushSetting == 1) {
					// Only the mNext field changes here; the row's icon keeps its old state until
					// onPostExecute confirms success.
					mNextPush = 0;
				} else {
					mNextPush = 1;
				}
				// 配信設定変更フラグを更新
				mChgFlagPush = true;
				// 変更データ名を設定（リトライ時の判定用）
				mChgFlagName = "mChgFlagPush";

				// 登録処理判定
				mIsRegistrationNeeded = Utility.isFcmRegistrationNeeded(activity);

				// A device that has a token (no registration needed) and a user ID sends the change
				// directly. Otherwise the registration chain runs first: token request, then token
				// notification, then this same settings change, with the flags set here still in
				// place.
				String userId = Configure.getUserId(activity);
				// 未登録チェック
				if (!mIsRegistrationNeeded && !TextUtils.isEmpty(userId)) {
					// 再実行判定
					mIsRetryFromCheckBox = true;
					// 設定変更通知処理を呼び出す
					startSettingsChangeNotificationTask();
				} else {
					// 配信登録通知処理を実行
					startFcmRegistrationTokenTask();
				}

				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "setPushSettingListener.onClick()");
				}
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPushSettingListener()");
		}
	}

	/**
	 * 朝PUSH通知設定リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setMorningPushSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setMorningPushSettingListener()");
		}

		// Morning-row tap: same flow as the push row, flipping the stored morning value and
		// sending it or registering first.
		LinearLayout morningPushLayout = (LinearLayout) view.findViewById(R.id.setting_morning_push_touch);
		morningPushLayout.setClickable(true);
		morningPushLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "setMorningPushSettingListener.onClick()");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
						DcmLog.trace(TAG, "mListener is " + mListener.isActivePreviousActionSettingFragment());
						DcmLog.trace(TAG, "mDuringRetryFlag is " + Utility.getDuringRetryFlag());
					}
					return;
				}
				executeSetSimultaneousTapFlag(true);

				// The morning row has no isBeExtendsOnPreference branch, so the value flipped here
				// is the value displayed.
				Activity activity = getActivity();

				// 現在の配信時間設定（午前）を確認する
				int morningPushSetting = Configure.getMorningPushSetting(activity);
				// 配信時間設定（午前）の設定タイプを保持
				if (morningPushSetting == 1) {
					// Flip rule: stored 1 becomes 0, and every other stored value, including
					// unexpected ones, becomes 1.
					mNextMorningPush = 0;
				} else {
					mNextMorningPush = 1;
				}

				// 配信時間設定（午前）の変更フラグを更新
				mChgFlagMorningPush = true;
				// 変更データ名を設定（リトライ時の判定用）
				mChgFlagName = "mChgFlagMorningPush";

				// 登録処理判定
				mIsRegistrationNeeded = Utility.isFcmRegistrationNeeded(activity);
				// The user id is read together with the FCM check; both must pass for a direct
				// send.
				String userId = Configure.getUserId(activity);

				// Direct send needs both no pending FCM registration and a non-empty user id. For
				// example, a registered device with an empty user id still goes through
				// startFcmRegistrationTokenTask.
				if (!mIsRegistrationNeeded && !TextUtils.isEmpty(userId)) {
					// 再実行判定
					mIsRetryFromCheckBox = true;
					// 設定変更通知処理を実行
					startSettingsChangeNotificationTask();
				} else {
					// 配信登録通知処理を実行
					startFcmRegistrationTokenTask();
				}

				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "setMorningPushSettingListener.onClick()");
				}
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setMorningPushSettingListener()");
		}
	}

	/**
	 * トピックスプッシュ通知設定リスナーの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setTopicsPushSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setTopicsPushSettingListener()");
		}

		LinearLayout topicsPushLayout = (LinearLayout) view.findViewById(R.id.setting_topics_touch);
		topicsPushLayout.setClickable(true);
		topicsPushLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "setTopicsPushSettingListener.onClick()");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				executeSetSimultaneousTapFlag(true);

				// Topics-row tap, with the same flip-and-send flow as the push row, using the
				// topics getter and setter.
				Activity activity = getActivity();
				// 現在の設定を確認する
				int topicsPushSetting = Configure.getTopicsPushSetting(activity);
				// 設定の保持
				if (topicsPushSetting == 1) {
					// The stored topics value is flipped even when initVariableArea showed the
					// update-info value for this row.
					mNextTopicsPush = 0;
				} else {
					mNextTopicsPush = 1;
				}
				// 設定の変更フラグを更新
				mChgFlagTopicsPush = true;
				// 変更データ名を設定（リトライ時の判定用）
				mChgFlagName = "mChgFlagTopicsPush";

				// 登録処理判定
				mIsRegistrationNeeded = Utility.isFcmRegistrationNeeded(activity);
				// Same routing rule as the other toggles: direct send only with no registration
				// needed and a non-empty user id.
				String userId = Configure.getUserId(activity);

				if (!mIsRegistrationNeeded && !TextUtils.isEmpty(userId)) {
					// 再実行判定
					mIsRetryFromCheckBox = true;
					// 設定変更通知処理を実行
					startSettingsChangeNotificationTask();
				} else {
					// 配信登録通知処理を実行
					startFcmRegistrationTokenTask();
				}

				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "setTopicsPushSettingListener.onClick()");
				}
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setTopicsPushSettingListener()");
		}
	}

	/**
	 * メニューアップデート情報リスナーの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setUpdateInfoPushSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setUpdateInfoPushSettingListener()");
		}

		LinearLayout updateInfoPushLayout = (LinearLayout) view.findViewById(R.id.setting_menu_update_info_touch);
		updateInfoPushLayout.setClickable(true);
		updateInfoPushLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "setUpdateInfoPushSettingListener.onClick()");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				executeSetSimultaneousTapFlag(true);

				// Update-info-row tap: flips the stored menu-update-info value, the same value the
				// push and topics rows display without the extension preference.
				Activity activity = getActivity();
				// 現在の設定を確認する
				int updateInfoPushSetting = Configure.getMenuUpdateInfoPushSetting(activity);
				// 設定の保持
				if (updateInfoPushSetting == 1) {
					// After success, this value also feeds registerSettingPermission under
					// MANAGE_TYPE_CODE_USER.
					mNextUpdateInfoPush = 0;
				} else {
					mNextUpdateInfoPush = 1;
				}
				// 設定の変更フラグを更新
				mChgFlagUpdateInfoPush = true;
				// 変更データ名を設定（リトライ時の判定用）
				mChgFlagName = "mChgFlagUpdateInfoPush";

				// 登録処理判定
				mIsRegistrationNeeded = Utility.isFcmRegistrationNeeded(activity);
				String userId = Configure.getUserId(activity);

				if (!mIsRegistrationNeeded && !TextUtils.isEmpty(userId)) {
					// 再実行判定
					mIsRetryFromCheckBox = true;
					// 設定変更通知処理を実行
					startSettingsChangeNotificationTask();
				} else {
					// 配信登録通知処理を実行
					startFcmRegistrationTokenTask();
				}

				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "setUpdateInfoPushSettingListener.onClick()");
				}
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setUpdateInfoPushSettingListener()");
		}
	}

	/**
	 * 午後PUSH通知設定リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setAfternoonPushSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setAfternoonPushSettingListener()");
		}

		LinearLayout afternoonPushLayout = (LinearLayout) view.findViewById(R.id.setting_afternoon_push_touch);
		afternoonPushLayout.setClickable(true);
		afternoonPushLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "setAfternoonPushSettingListener.onClick()");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				executeSetSimultaneousTapFlag(true);

				// Afternoon-row tap, backed by the ReserveEleven setting, with the same
				// flip-and-send flow.
				Activity activity = getActivity();
				// 現在の配信時間設定（午後）を確認する
				int afternoonPushSetting;
				// The afternoon row reads ReserveEleven, matching initVariableArea and the setter
				// in onPostExecute.
				afternoonPushSetting = Configure.getReserveElevenPushSetting(activity);
				// 配信時間設定（午後）の設定タイプを保持
				if (afternoonPushSetting == 1) {
					mNextAfternoonPush = 0;
				} else {
					mNextAfternoonPush = 1;
				}
				// 配信時間設定（午後）の変更フラグを更新
				mChgFlagAfternoonPush = true;
				// 変更データ名を設定（リトライ時の判定用）
				mChgFlagName = "mChgFlagAfternoonPush";

				// 登録処理判定
				mIsRegistrationNeeded = Utility.isFcmRegistrationNeeded(activity);
				String userId = Configure.getUserId(activity);

				if (!mIsRegistrationNeeded && !TextUtils.isEmpty(userId)) {
					// 再実行判定
					mIsRetryFromCheckBox = true;
					// 設定変更通知処理を実行
					startSettingsChangeNotificationTask();
				} else {
					// 配信登録通知処理を実行
					startFcmRegistrationTokenTask();
				}

				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "setAfternoonPushSettingListener.onClick()");
				}
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setAfternoonPushSettingListener()");
		}
	}

	/**
	 * 夜PUSH通知設定リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setEveningPushSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setEveningPushSettingListener()");
		}

		LinearLayout eveningPushLayout = (LinearLayout) view.findViewById(R.id.setting_evening_push_touch);
		eveningPushLayout.setClickable(true);
		eveningPushLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "setEveningPushSettingListener.onClick()");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				executeSetSimultaneousTapFlag(true);

				// Evening-row tap, backed by the ReserveTwelve setting, with the same
				// flip-and-send flow.
				Activity activity = getActivity();
				// 現在の配信時間設定（夜）を確認する
				int eveningPushSetting;
				// The evening row reads ReserveTwelve, matching initVariableArea and the setter in
				// onPostExecute.
				eveningPushSetting = Configure.getReserveTwelvePushSetting(activity);
				// 配信時間設定（夜）の設定タイプを保持
				if (eveningPushSetting == 1) {
					mNextEveningPush = 0;
				} else {
					mNextEveningPush = 1;
				}
				// 配信時間設定（夜）の変更フラグを更新
				mChgFlagEveningPush = true;
				// 変更データ名を設定（リトライ時の判定用）
				mChgFlagName = "mChgFlagEveningPush";

				// 登録処理判定
				mIsRegistrationNeeded = Utility.isFcmRegistrationNeeded(activity);
				String userId = Configure.getUserId(activity);

				if (!mIsRegistrationNeeded && !TextUtils.isEmpty(userId)) {
					// 再実行判定
					mIsRetryFromCheckBox = true;
					// 設定変更通知処理を実行
					startSettingsChangeNotificationTask();
				} else {
					// 配信登録通知処理を実行
					startFcmRegistrationTokenTask();
				}

				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "setEveningPushSettingListener.onClick()");
				}
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setEveningPushSettingListener()");
		}
	}

	/**
	 * お気に入り通知設定リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setFavoriteNotificationSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setFavoriteNotificationSettingListener()");
		}

		LinearLayout favoriteLayout = (LinearLayout) view.findViewById(R.id.setting_favorite_touch);
		favoriteLayout.setClickable(true);
		favoriteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "setFavoriteNotificationSettingListener.onClick()");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				executeSetSimultaneousTapFlag(true);

				// Favorite-row tap: the only toggle saved locally and synchronously, with no
				// server request, progress dialog or retry path.
				Activity activity = getActivity();
				// 現在のお気に入り通知設定を確認する
				int favoriteSetting = 0;
				// Flip rule as for the push rows: stored 1 gives 0, anything else gives 1.
				favoriteSetting = Configure.getFavoriteNotificationFlag(activity);
				// 反転した設定値を保持
				if (favoriteSetting == 1) {
					mNextFavorite = 0;
				} else {
					mNextFavorite = 1;
				}

				// The new value is written to Configure at once, before the icon updates.
				Configure.setFavoriteNotificationFlag(activity, mNextFavorite);

				// GA設定>>>
				String gaArgString = "ReadItLater-";
				if (mNextFavorite == 1) {
					gaArgString = gaArgString + "ON";
				} else {
					gaArgString = gaArgString + "OFF";
				}
				// Analytics events go to the app tracker with category "Settings" and action
				// "Click", as for the other rows.
				Tracker t = ((DmenuApplication) getActivity().getApplication())
						.getTracker(DmenuApplication.TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Settings")
						.setAction("Click")
						.setLabel(gaArgString)
						.build());
				// <<<GA設定

				ImageView icon = (ImageView) getActivity().getWindow()
						.findViewById(R.id.setting_favorite_icon);
				// The icon is found through the activity window rather than the fragment view, so
				// the window's view tree must contain this id.
				icon.setImageResource(convertPushValue2Icon(mNextFavorite));

				// Nothing asynchronous follows, so the multi-tap flag raised above is cleared
				// before the handler returns.
				executeSetSimultaneousTapFlag(false);
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "setFavoriteNotificationSettingListener.onClick()");
				}
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setFavoriteNotificationSettingListener()");
		}
	}

	/**
	 * 動画設定リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setMovieLoadSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setMovieSettingLoadListener()");
		}

		// Play-row tap opens PlaySettingDialogFragment; the choice comes back through
		// callbackPlaySetting or callbackPlaySettingCancel.
		LinearLayout playLayout = (LinearLayout) view.findViewById(R.id.setting_play);
		playLayout.setClickable(true);
		playLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				// The tap flag stays raised while the dialog is open; each dialog callback path
				// clears it, except when callbackPlaySetting hands off to a server request.
				executeSetSimultaneousTapFlag(true);

				// 再生モード設定ダイアログフラグメントを実行
				mPlaySettingType = Configure.getPlaySetting(getActivity());
				// The dialog gets this fragment as its listener, so its result is delivered to
				// callbackPlaySetting below.
				PlaySettingDialogFragment dialogFragment = PlaySettingDialogFragment.newInstance(SettingFragment.this);
				Bundle args = new Bundle();
				// The dialog receives a button index, not a stored value. mPlaySettingType, just
				// read from Configure, is converted so stored 0 (tap) preselects index 2.
				args.putInt("KEY_PLAY_SETTING_TYPE", convertPlaySetting2Index(mPlaySettingType));
				dialogFragment.setArguments(args);
				// The dialog's tag "DIALOG_TAG_SETTING_PLAY" differs from the roaming dialog's
				// tag, so onResume's roaming lookup does not find it.
				dialogFragment.show(getFragmentManager(), "DIALOG_TAG_SETTING_PLAY");

			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setMovieSettingLoadListener()");
		}
	}

	/**
	 * ローミング設定リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setRoamingSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setRoamingSettingListener()");
		}

		// Roaming-row tap opens the roaming dialog; the result arrives in callbackRoamingSetting
		// or callbackRoamingSettingCancel.
		LinearLayout roamingLayout = (LinearLayout) view.findViewById(R.id.setting_roaming);
		roamingLayout.setClickable(true);
		roamingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "setRoamingSettingListener() onClick");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				// As with the play row, the flag stays up until a dialog callback or a finished
				// request clears it.
				executeSetSimultaneousTapFlag(true);

				// ローミング設定ダイアログフラグメントを実行
				showRoamingSettingDialog();

			}

		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setRoamingSettingListener()");
		}
	}

	/**
	 * バージョン表示の設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setAppInfo(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setAppInfo()");
		}

		// バージョン名を表示する
		TextView versionBody = (TextView) view.findViewById(R.id.appinfo_version_body);
		// The version text is read from Configure with the application context and set on each
		// onStart.
		String appVersion = Configure.getVersionName(getActivity().getApplicationContext());
		versionBody.setText(appVersion);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setAppInfo()");
		}
	}

	/**
	 * 設定フラグメント内背景リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setBackgroundViewListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setBackgroundViewListener()");
		}

		// 背景Viewの取得
		View background = view.findViewById(R.id.settingBackground);
		// Taps on the background behind the panel go straight to the host's onTapBackgroundView,
		// with no multi-tap guard.
		background.setClickable(true);
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "onClick() BackgroundView.");
				}

				// The listener check covers taps that arrive after onDetach has cleared mListener.
				if (mListener != null) {
					mListener.onTapBackgroundView();
				}
			}
		});
	}

	/**
	 * ソフトウェア使用許諾画面表示リスナの設定 <br>
	 * 
	 * @param view
	 *            フォーカスのあっているview
	 */
	private void setOpenSoftwareLicenseListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setOpenSoftwareLicenseListener()");
		}
		// ソフトウェア使用許諾部分を押下するリスナー
		LinearLayout licenseLayout = (LinearLayout) view.findViewById(R.id.software_lisence_area);
		licenseLayout.setClickable(true);
		licenseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "setOpenSoftwareLicenseListener() onClick");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				executeSetSimultaneousTapFlag(true);

				// 次画面遷移
				Intent openlicenseIntent = new Intent(getActivity(), SoftwareLicenseActivity.class);
				// The license screen opens as a normal activity on top; this listener does not
				// clear the multi-tap flag raised just above.
				startActivity(openlicenseIntent);
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setOpenSoftwareLicenseListener()");
		}
	}

	/**
	 * アプリケーションプライバシーポリシー画面表示リスナーの設定 <br>
	 * 
	 * @param view このViewからアプリケーションプライバシーポリシー領域を検索する
	 */
	private void setApplicationPrivacyPolicyListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setApplicationPrivacyPolicyListener()");
		}
		// アプリケーションプライバシーポリシーを押下するリスナー
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.application_privacy_policy_area);
		layout.setClickable(true);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "setApplicationPrivacyPolicyListener() onClick");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				executeSetSimultaneousTapFlag(true);

				// 次画面遷移
				Intent privacypolicyIntent = new Intent(getActivity(), ApplicationPrivacyPolicyActivity.class);
				// The privacy-policy screen opens in the same way as the license screen, leaving
				// the multi-tap flag raised by this listener.
				startActivity(privacypolicyIntent);
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setApplicationPrivacyPolicyListener()");
		}
	}

	/**
	 * アタッチ処理：onAttach(Activity activity) <br>
	 * 
	 * @param activity
	 *            アクティビティ
	 */
	@Override
	public void onAttach(Activity activity) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onAttach(Activity)");
		}

		// Below API 23 the platform calls only this overload, so this is where the listener must
		// be captured there.
		super.onAttach(activity);

		// API23未満の場合のみここでリスナーを設定する
		if (Build.VERSION.SDK_INT < 23) {
			// From API 23 onward onAttach(Context) assigns mListener, so this branch is limited to
			// older platforms.
			try {
				// A host that does not implement OnFragmentInteractionListener fails at attach
				// time with a message naming the interface, rather than failing later.
				mListener = (OnFragmentInteractionListener) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString()
						+ " must implement OnFragmentInteractionListener");
			}
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onAttach(Activity)");
		}
	}

	/**
	 * アタッチ処理：onAttach(Context context) <br>
	 * 
	 * @param context
	 *            コンテキスト
	 */
	@Override
	public void onAttach(Context context) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onAttach(Context)");
		}

		super.onAttach(context);
		try {
			// Captures the host as the interaction listener on platforms that call this overload;
			// the same cast rule as onAttach(Activity) applies.
			mListener = (OnFragmentInteractionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onAttach(Context)");
		}
	}

	/**
	 * デタッチ処理：onDetach() <br>
	 */
	@Override
	public void onDetach() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onDetach()");
		}

		super.onDetach();
		// Clearing the listener makes every later callback skip the host. That includes animation
		// ends, task results and tap-flag updates, which all test mListener for null.
		mListener = null;

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onDetach()");
		}
	}

	/**
	 * Handles results from ErrorActivity. Only a retry result under REQUEST_CODE_ERROR_DIALOG
	 * re-sends; every other result code just ends the flow.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode);
		}

		// Every ErrorActivity launch in this class uses REQUEST_CODE_ERROR_DIALOG, so all error screens
		// return here.
		switch (requestCode) {
		case REQUEST_CODE_ERROR_DIALOG:
			// エラー画面からの戻り
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "requestCode is 1");
			}
			// リトライ確認フラグを初期化
			mIsRetryFromCheckBox = false;
			// Only RET_RETRY restarts the request; any other result leaves the change flags as the
			// failing path left them.
			switch (resultCode) {
			case Const.RET_RETRY:
				// 戻り値2の時は、リトライ実行を示す
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "resultCode is 2");
				}

				// リトライ時の変更データ項目名を取得
				mChgFlagName = data.getStringExtra("CHANGE_FLG_NAME_KEY");

				// リトライ中フラグを設定
				Utility.setDuringRetryFlag(true);

				// リトライ実行用に、データ変更フラグを更新
				if (mChgFlagName.equals("mChgFlagPush")) {
					mChgFlagPush = true;
				} else if (mChgFlagName.equals("mChgFlagMorningPush")) {
					mChgFlagMorningPush = true;
				} else if (mChgFlagName.equals("mChgFlagTopicsPush")) {
					mChgFlagTopicsPush = true;
				} else if (mChgFlagName.equals("mChgFlagUpdateInfoPush")) {
					mChgFlagUpdateInfoPush = true;
				} else if (mChgFlagName.equals("mChgFlagAfternoonPush")) {
					mChgFlagAfternoonPush = true;
				} else if (mChgFlagName.equals("mChgFlagEveningPush")) {
					mChgFlagEveningPush = true;
				} else if (mChgFlagName.equals("mChgFlagPlay")) {
					mChgFlagPlay = true;
				} else if (mChgFlagName.equals("mChgFlagRoaming")) {
					mChgFlagRoaming = true;
				}

				// Re-arming is needed because the -9/-10 error paths call resetChangeFlag before
				// opening ErrorActivity. The mNext values are never reset, so the retry resends
				// the same value. For example, morning was toggled to mNextMorningPush 0, failed
				// with -10, and the retry sends 0 again. The retry flag set above makes the tap
				// guard refuse new taps until a callback default branch or a dialog cancel clears
				// it.
				mIsRegistrationNeeded = Utility.isFcmRegistrationNeeded(getActivity());
				String userId = Configure.getUserId(getActivity());

				// The retry uses the same routing as the toggle taps: direct send when registered
				// with a user id, otherwise the FCM registration chain first.
				if (!mIsRegistrationNeeded && !TextUtils.isEmpty(userId)) {
					// 設定情報変更通知機能の実行
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "mChgFlagName is " + mChgFlagName);
					}
					// 再実行判定
					mIsRetryFromCheckBox = true;
					// 設定変更通知処理を実行
					startSettingsChangeNotificationTask();
				} else {
					// 配信登録通知処理を実行
					startFcmRegistrationTokenTask();
				}
				break;
			default:
				// その他の戻り値は処理無し
				break;
			}
			break;
		default:
			// その他のリクエストコードは処理無し
			break;
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onActivityResult()");
		}
	}

	/**
	 * 設定画面の非表示アニメーションを開始します。 <br>
	 */
	public void hideStart() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "hideStart");
		}

		// 背景Viewの取得
		final View background = getView().findViewById(R.id.settingBackground);
		// Hide is the mirror of show: the background fades from 1 to 0 and the panel slides out to
		// the left, this time with an accelerating curve.
		background.clearAnimation();
		AlphaAnimation alphaAnim = new AlphaAnimation(SHOW_SETTING_ANIMATION_TO_ALPHA,
				SHOW_SETTING_ANIMATION_FROM_ALPHA);
		// fillBefore and fillAfter pin the start and end states, so the panel stays hidden at the
		// end until the host removes it.
		alphaAnim.setFillBefore(true);
		alphaAnim.setFillAfter(true);
		alphaAnim.setDuration(ANIMATION_DURATION);
		alphaAnim.setInterpolator(new DecelerateInterpolator());
		background.startAnimation(alphaAnim);

		// 設定は左へスライドアウト
		final View scrollView = getView().findViewById(R.id.setting_scroll);
		scrollView.clearAnimation();

		// From-X is SHOW_SETTING_ANIMATION_TO_Y_VALUE, which is 0.0, and to-X is -1.0, so the
		// panel moves from its place to one full width to the left. Both Y values are 0.0.
		TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				SHOW_SETTING_ANIMATION_TO_Y_VALUE, Animation.RELATIVE_TO_SELF, SHOW_SETTING_ANIMATION_FROM_X_VALUE,
				Animation.RELATIVE_TO_SELF, SHOW_SETTING_ANIMATION_FROM_Y_VALUE, Animation.RELATIVE_TO_SELF,
				SHOW_SETTING_ANIMATION_FROM_Y_VALUE);
		transAnim.setFillBefore(true);
		transAnim.setFillAfter(true);
		transAnim.setDuration(ANIMATION_DURATION);
		// The accelerating curve makes the panel gain speed as it leaves, while the show animation
		// decelerates as it arrives.
		transAnim.setInterpolator(new AccelerateInterpolator());
		transAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// no operation.
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// mReflectFlagPlay tells the host whether a successful play-mode change to auto
				// (1) or wifi (2) happened while the panel was open.
				if (mListener != null) {
					mListener.onHideComplete(mReflectFlagPlay);
				}
				// Reset after reporting so the next hide does not report the same play change
				// again.
				mReflectFlagPlay = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// no operation.
			}
		});

		scrollView.startAnimation(transAnim);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "hideStart");
		}
	}

	/**
	 * 再生保持設定番号 -> 再生保持設定値変換<br>
	 * 
	 * @param settingIndex
	 *            設定番号 不正値の場合は0とする
	 * @return 再生保持設定値
	 */
	private int convertIndex2PlaySetting(int settingIndex) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "convertIndex2PlaySetting() index:" + settingIndex);
		}
		// Turns a dialog button index back into a stored play value: 0 gives 1, 1 gives 2, and 2
		// gives 0. Any other index logs an error and returns 0, the tap-to-play value. For valid
		// values this is the inverse of convertPlaySetting2Index.
		int resultCode = 0;
		// 再生保持設定確認
		switch (settingIndex) {
		case DIALOG_BUTTON_PLAY_SETTING_AUTO:
			// 自動再生
			resultCode = 1;
			break;
		case DIALOG_BUTTON_PLAY_SETTING_WIFI:
			// wifi時のみ自動再生
			resultCode = 2;
			break;
		case DIALOG_BUTTON_PLAY_SETTING_TAP:
			// タップして再生
			resultCode = 0;
			break;
		default:
			// 該当しない設定番号の場合
			DcmLog.error(TAG, "convertIndex2PlaySetting()Invalid value = " + String.valueOf(settingIndex));
			break;
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "convertIndex2PlaySetting() playSetting:" + resultCode);
		}

		return resultCode;
	}

	/**
	 * 再生保持設定値 -> 設定番号変換<br>
	 * 
	 * @param playSetting
	 *            再生保持設定値 不正値の場合はタップして再生とする
	 * @return 再生保持設定番号
	 */
	private int convertPlaySetting2Index(int playSetting) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "convertPlaySetting2Index() playSetting:" + playSetting);
		}
		// Starts at the tap index (2), so an unexpected stored value preselects the tap-to-play
		// button after logging an error.
		int index = DIALOG_BUTTON_PLAY_SETTING_TAP;
		// 再生保持設定確認
		switch (playSetting) {
		case 1:
			// 自動再生
			index = DIALOG_BUTTON_PLAY_SETTING_AUTO;
			break;
		case 2:
			// wifi時のみ自動再生
			index = DIALOG_BUTTON_PLAY_SETTING_WIFI;
			break;
		case 0:
			// タップして再生
			index = DIALOG_BUTTON_PLAY_SETTING_TAP;
			break;
		default:
			// 該当しない再生保持設定値の場合
			DcmLog.error(TAG, "convertPlaySetting2Index()Invalid value = " + String.valueOf(playSetting));
			break;
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "convertPlaySetting2Index() index:" + index);
		}
		return index;
	}

	/**
	 * 再生保持設定値 -> サーバー用再生保持設定値変換<br>
	 * 
	 * @param playSetting
	 *            再生保持設定値
	 * @return サーバー用再生保持設定値
	 */
	private int convertPlaySetting2ServerPlaySetting(int playSetting) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "convertPlaySetting2ServerPlaySetting() playSetting:" + playSetting);
		}
		// サーバー用再生保持設定値
		int resultCode = 0;
		// 再生保持設定確認
		switch (playSetting) {
		// The server gets only 0 or 1. Stored 0 maps to 0 and stored 1 to 1. Stored 2 (wifi only)
		// maps to 1 only if wifi is connected at the moment of sending, otherwise 0. Any other
		// value logs an error and sends 0.
		case 0:
			// タップして再生
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "PlaySetting is TAP.");
			}
			resultCode = 0;
			break;
		case 1:
			// 自動再生
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "PlaySetting is AUTO.");
			}
			resultCode = 1;
			break;
		case 2:
			// wifi接続時のみ自動再生
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "PlaySetting is WiFi.");
			}
			// The wifi check happens when the request is built, so the server value for mode 2
			// depends on the connection at tap time, not on later changes.
			if (Utility.isWifiConnected(getActivity())) {
				resultCode = 1;
			}
			break;
		default:
			// 該当しない再生保持設定値の場合
			DcmLog.error(TAG, "convertPlaySetting2ServerPlaySetting()Invalid value = " + String.valueOf(playSetting));
			break;
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "convertPlaySetting2ServerPlaySetting() serverPlaySetting:" + resultCode);
		}
		return resultCode;
	}

	/**
	 * 完了後データ変更フラグリセット <br>
	 */
	private void resetChangeFlag() {
		// Clears all eight change flags but leaves the mNext values and mChgFlagName. It runs
		// after onPostExecute finishes, on task cancel, and before opening ErrorActivity on
		// -9/-10, where the name is what onActivityResult uses to re-arm.
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "resetChangeFlag()");
		}
		// 完了後データ用変更フラグをリセット
		mChgFlagPush = false;
		mChgFlagMorningPush = false;
		mChgFlagTopicsPush = false;
		mChgFlagUpdateInfoPush = false;
		mChgFlagAfternoonPush = false;
		mChgFlagEveningPush = false;
		mChgFlagPlay = false;
		mChgFlagRoaming = false;

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "resetChangeFlag()");
		}
	}

	/************************************************************
	 * 
	 * ローミング設定ダイアログフラグメント表示
	 * 
	 ***********************************************************/
	private void showRoamingSettingDialog() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "showRoamingSettingDialog()");
		}
		// ローミング設定フラグを取得
		mRoamingSettingType = Configure.getRoamingSetting(getActivity());

		// ローミング設定ダイアログフラグメントを実行
		RoamingSettingDialogFragment dialogFragment = RoamingSettingDialogFragment.newInstance(SettingFragment.this);
		// The dialog is preselected with mRoamingSettingType, just read from Configure.
		// callbackRoamingSetting and onResume later compare against this same field.
		Bundle args = new Bundle();
		args.putInt("KEY_ROAMING_SETTING_TYPE", mRoamingSettingType);
		dialogFragment.setArguments(args);
		// This tag is the one onResume and roamingSettingChanged search for, to dismiss and
		// rebuild an outdated dialog.
		dialogFragment.show(getFragmentManager(), "DIALOG_TAG_RESULT_ROAMING_ERROR");

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "showRoamingSettingDialog()");
		}
	}

	@Override
	public void roamingSettingChanged() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "roamingSettingChanged()");
		}
		// The refresh is posted to the handler created in onResume, so the dialog rebuild and the
		// view updates run on that thread. The observer is registered only between onResume and
		// onPause, so mHandler is set when this runs.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "run()");
				}
				RoamingSettingDialogFragment roamingSettingDialog = (RoamingSettingDialogFragment) getFragmentManager()
						.findFragmentByTag("DIALOG_TAG_RESULT_ROAMING_ERROR");
				// An open roaming dialog is rebuilt so its preselected item matches the new stored
				// value; the rows are refreshed either way.
				if (roamingSettingDialog != null) {
					roamingSettingDialog.dismiss();
					showRoamingSettingDialog();
				}
				// 可変エリアの表示情報設定
				initVariableArea();
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "run()");
				}
			}
		});
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "roamingSettingChanged()");
		}
	}

	/************************************************************
	 * 
	 * 再生モード設定ダイアログ用コールバック
	 * 
	 ***********************************************************/
	@Override
	public void callbackPlaySetting(int clickItem) {
		// Result of the play dialog. A changed choice starts a server request; an unchanged one
		// just clears the tap flag. If the host reports the user has left, the method returns
		// before any of that.
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "callbackPlaySetting() index is " + clickItem);
		}

		// 遷移元チェック
		Activity activity = getActivity();
		if (activity != null && activity instanceof CardsActivity) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "host activity is CardsActivity.");
			}
			// アクティビティ取得及び離脱フラグチェック
			CardsActivity a = (CardsActivity) activity;
			// After the user has left the host, the choice is dropped without sending and without
			// clearing the tap flag.
			if (a.isUserLeaveFlag()) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "userLeaved..");
				}
				return;
			}
		} else if (activity != null && activity instanceof SettingActivity) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "host activity is SettingActivity.");
			}
			// アクティビティ取得及び離脱フラグチェック
			SettingActivity a = (SettingActivity) activity;
			if (a.isUserLeaveFlag()) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "userLeaved..");
				}
				return;
			}
		} else {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "host activity is null or unexpected.");
			}
		}

		// タップした再生モード設定と、前回情報を比較
		if (convertPlaySetting2Index(mPlaySettingType) != clickItem) {
			// The choice is compared as a button index against the stored value converted the same
			// way. For example, stored 2 is index 1, so picking index 1 counts as no change.
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "Play setting is changed");
			}
			// タップした再生モード設定を保持
			mNextPlay = convertIndex2PlaySetting(clickItem);
			// 動画設定変更フラグを更新
			mChgFlagPlay = true;
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagPlay";
			// 登録処理判定
			mIsRegistrationNeeded = Utility.isFcmRegistrationNeeded(getActivity());
			// Play routing has three branches, unlike the toggles. A registration need starts the
			// token request. A registered device with an empty user id runs only the token
			// notification, which starts the change task on success. Otherwise the change task is
			// sent directly.
			String userId = Configure.getUserId(getActivity());

			// The token notification path sends the stored values first. Its success handler then
			// starts startSettingsChangeNotificationTask, which sends mNextPlay because
			// mChgFlagPlay is still set.
			if (mIsRegistrationNeeded) {
				// 配信登録通知処理を実行
				startFcmRegistrationTokenTask();
			} else if (TextUtils.isEmpty(userId)) {
				// 未登録かつ、ユーザIDが空の場合
				// 再実行判定
				mIsRetryFromCheckBox = true;
				// FCMトークン通知処理を実行
				startFcmRegistrationTokenNotificationTask();
			} else {
				// 未登録かつ、ユーザIDがある場合
				// 再実行判定
				mIsRetryFromCheckBox = true;
				// 設定変更通知処理を実行
				startSettingsChangeNotificationTask();
			}
		} else {
			// 再生モード設定に変更なし
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "Play setting is not changed");
			}
			// 多重タップフラグOFF
			executeSetSimultaneousTapFlag(false);
		}
	}

	@Override
	public void callbackPlaySettingCancel() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setPlaySettingListener() callbackPlaySettingCancel()");
		}

		// 多重タップフラグOFF
		executeSetSimultaneousTapFlag(false);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setPlaySettingListener() callbackPlaySettingCancel()");
		}
	}

	/************************************************************
	 * 
	 * ローミング設定ダイアログ用コールバック
	 * 
	 ***********************************************************/
	@Override
	public void callbackRoamingSetting(int clickItem) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "callbackRoamingSetting() index is " + clickItem);
		}
		// 遷移元チェック
		Activity activity = getActivity();
		if (activity != null && activity instanceof CardsActivity) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "host activity is CardsActivity.");
			}
			// アクティビティ取得及び離脱フラグチェック
			CardsActivity a = (CardsActivity) activity;
			if (a.isUserLeaveFlag()) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "userLeaved..");
				}
				return;
			}
		} else if (activity != null && activity instanceof SettingActivity) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "host activity is SettingActivity.");
			}
			// アクティビティ取得及び離脱フラグチェック
			SettingActivity a = (SettingActivity) activity;
			if (a.isUserLeaveFlag()) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "userLeaved..");
				}
				return;
			}
		} else {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "host activity is null or unexpected.");
			}
		}

		// タップしたローミング設定と、前回情報を比較
		if (mRoamingSettingType != clickItem) {
			// Only an actual change is acted on; choosing the current value just releases the tap
			// flag.
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "Roaming setting is changed");
			}
			// タップしたローミング設定を保持
			mNextRoaming = clickItem;
			// ローミング設定変更フラグを更新
			mChgFlagRoaming = true;
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagRoaming";
			// Turning roaming off (0) goes through the server; turning it on is saved locally in
			// the else branch without a request.
			if (mNextRoaming == 0) {
				// OFFに変更
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "Roaming setting is prohibit");
				}
				// 登録処理判定
				mIsRegistrationNeeded = Utility.isFcmRegistrationNeeded(activity);
				String userId = Configure.getUserId(activity);

				// For roaming-off, the token request runs only when registration is needed and the
				// user id is empty together. Every other combination, including registration
				// needed with a user id, sends the change directly.
				if (mIsRegistrationNeeded && TextUtils.isEmpty(userId)) {
					// 配信登録通知処理を実行
					startFcmRegistrationTokenTask();
				} else {
					// 再実行判定
					mIsRetryFromCheckBox = true;
					// 設定変更通知を実行
					startSettingsChangeNotificationTask();
				}
			} else {
				// ONに変更
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "Roaming setting is allow");
				}
				// 選択したローミング情報を保存
				Configure.setRoamingSetting(getActivity(), mNextRoaming);

				// GA設定
				Tracker t = ((DmenuApplication) getActivity().getApplication()).getTracker(
						DmenuApplication.TrackerName.APP_TRACKER);
				// Roaming-on records a "Roaming-ON" event here. The "Roaming-OFF" event is sent
				// from onPostExecute after a successful server change.
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Settings")
						.setAction("Click")
						.setLabel("Roaming-ON")
						.build());

				// The row text is updated through the activity window right after the local save.
				// The change flag is then cleared, so a later request from another row reads the
				// new value from Configure instead of resending it as a change.
				TextView roamingBody = (TextView) getActivity().getWindow().findViewById(
						R.id.setting_roaming_body);
				roamingBody.setText(convertRoamingValue2Message(mNextRoaming));

				// ローミング設定変更フラグをOFF
				mChgFlagRoaming = false;

				// 多重タップフラグOFF
				executeSetSimultaneousTapFlag(false);
			}
		} else {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "Roaming setting is not changed");
			}
			// 多重タップフラグOFF
			executeSetSimultaneousTapFlag(false);
		}
	}

	/**
	 * Dialog dismissed without a choice: only the tap flag is released, since no request was
	 * started.
	 */
	@Override
	public void callbackRoamingSettingCancel() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setRoamingSettingListener() callbackRoamingSettingCancel()");
		}
		// 多重タップフラグOFF
		executeSetSimultaneousTapFlag(false);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setRoamingSettingListener() callbackRoamingSettingCancel()");
		}
	}

	/**
	 * 配信設定変更通知：コールバック <br>
	 */
	public class CallBackSettingsChangeNotification {

		/**
		 * 設定変更通知タスクコールバック： 設定変更通知完了後の処理を実装。
		 * 
		 * @param responseCode
		 *            ステータスコード
		 */
		public void callBack(int responseCode) {

		}
	}

	/************************************************************
	 * 
	 * 設定値変更通知タスク
	 * 
	 ***********************************************************/
	class SettingsChangeNotificationTask extends BaseTask {
		// レスポンスを保持
		private int mResponseCode = Const.RET_CONNECT_ERROR;
		// サーバー反映用データ
		private final SettingData mSettingData;
		// コールバック保持用
		CallBackSettingsChangeNotification mCallBackSettingsChangeNotification;

		/**
		 * The SettingData passed in is the snapshot built in startSettingsChangeNotificationTask.
		 * mResponseCode stays RET_CONNECT_ERROR until doInBackground stores the service result.
		 */
		SettingsChangeNotificationTask(final SettingData data) {
			mSettingData = data;
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "SettingsChangeNotificationTask#doInBackground(): " + this.hashCode());
			}
			// The service call runs in doInBackground with the fixed snapshot, so taps during the
			// request cannot alter what is sent.
			mResponseCode = mServiceManager.startSettingsChangeNotification(this, mSettingData);
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "SettingsChangeNotificationTask#doInBackground(): " + this.hashCode());
			}
			return null;
		}

		/**
		 * Cancellation clears every pending change, tells the host the task was cancelled, and
		 * releases the tap flag. Configure is left untouched, so the rows keep their old values.
		 */
		@Override
		protected void onCancelled() {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "SettingsChangeNotificationTask#onCancelled(): " + this.hashCode());
			}
			// キャンセル時は設定フラグをリセットする
			resetChangeFlag();

			if (mListener != null) {
				mListener.onSettingsChangeTaskCanceledCallBack(this);
			}
			// 多重タップフラグOFF
			executeSetSimultaneousTapFlag(false);
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "SettingsChangeNotificationTask#onCancelled(): " + this.hashCode());
			}
		}

		@Override
		protected void onPostExecute(Void params) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "SettingsChangeNotificationTask#onPostExecute(): " + this.hashCode());
			}
			// Order matters here. The progress dialog is dismissed first. On success, permissions
			// are registered while the flags and mNext values are still set, the old values are
			// read for analytics before any save, and then each flagged row is saved, logged and
			// redrawn. After that the host and the callback are notified, and the flags are reset
			// last.
			Activity activity = getActivity();
			// Row views are found through the activity window because the task finishes on the
			// activity's UI, not through a stored fragment view.
			Window window = getActivity().getWindow();
			// プログレスダイアログが残っている場合を想定して処理を追加
			if (mProgressDialogFragment != null) {
				// プログレスダイアログが表示されている場合は、破棄する
				mProgressDialogFragment.dismiss();
				mProgressDialogFragment = null;
			}

			// Failure skips every save; the callback below routes the response code to an error
			// screen or releases the tap flag.
			if (isSuccessed()) {
				// 設定成功時
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug("", "SettingsChangeNotificationTask#onPostExecute() setting change success");
				}

				// パーミッション登録
				registerSettingPermission();

				// GA設定用ログタグを生成
				int beforePush = Configure.getPushSetting(getActivity());
				// These values are read before any Configure write below, so they describe the
				// state before this change. A stored 1 becomes "StayAdd" and anything else stays
				// "StayDelete".
				int beforeMorning = Configure.getMorningPushSetting(getActivity());
				int beforeTopics = Configure.getTopicsPushSetting(getActivity());
				int beforeUpdate = Configure.getMenuUpdateInfoPushSetting(getActivity());
				String pushTag = "StayDelete";
				String morningTag = "StayDelete";
				String topicsTag = "StayDelete";
				String updateTag = "StayDelete";
				// Each "Stay" tag is replaced by "Add" or "Delete" only for the row that actually
				// changed, so the custom dimensions show which of the four rows moved.
				if (beforeUpdate == 1) {
					updateTag = "StayAdd";
				}
				if (beforePush == 1) {
					pushTag = "StayAdd";
				}
				if (beforeMorning == 1) {
					morningTag = "StayAdd";
				}
				if (beforeTopics == 1) {
					topicsTag = "StayAdd";
				}

				// Push通知設定に変更があった場合の設定更新
				if (mChgFlagPush) {
					// Push changed: the value is saved, then the analytics label becomes
					// "HotNewsPush-ON" or "-OFF", and dimension 3 becomes "Add" or "Delete".
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug("", "SettingsChangeNotificationTask#onPostExecute() Push changed");
					}
					// 設定値を保存
					Configure.setPushSetting(activity, mNextPush);

					// GA設定用テキスト生成
					String argString = "HotNewsPush-";
					String tagString = "Delete";
					// The comparison is written with the constant first; mNextPush of 1 means on
					// and anything else off.
					if (1 == mNextPush) {
						argString = argString + "ON";
						tagString = "Add";
						pushTag = tagString;
					} else {
						argString = argString + "OFF";
						tagString = "Delete";
						pushTag = tagString;
					}

					// Custom dimensions 3 to 6 carry the push, morning, topics and update-info
					// tags in that order, on each of these four event kinds.
					Tracker t = ((DmenuApplication) getActivity().getApplication()).getTracker(
							DmenuApplication.TrackerName.APP_TRACKER);
					// GAにイベントを送信
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Settings")
							.setAction("Click")
							.setLabel(argString)
							.setCustomDimension(3, pushTag)
							.setCustomDimension(4, morningTag)
							.setCustomDimension(5, topicsTag)
							.setCustomDimension(6, updateTag)
							.build());
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace("GA log", "Category: Settings");
						DcmLog.trace("GA log", "Action: Click");
						DcmLog.trace("GA log", "Label: " + argString);
						DcmLog.trace("GA log", "CustomDimension3: " + pushTag);
						DcmLog.trace("GA log", "CustomDimension4: " + morningTag);
						DcmLog.trace("GA log", "CustomDimension5: " + topicsTag);
						DcmLog.trace("GA log", "CustomDimension6: " + updateTag);
					}

					// Push通知アイコン更新
					ImageView pushIcon = (ImageView) window.findViewById(R.id.setting_push_icon);
					// The icon is updated only after the save, so it reflects what the server
					// accepted.
					pushIcon.setImageResource(convertPushValue2Icon(mNextPush));
				}

				// 朝Push通知設定に変更があった場合の設定更新
				if (mChgFlagMorningPush) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug("", "SettingsChangeNotificationTask#onPostExecute() Morning Push changed");
					}
					// 設定値を保存
					Configure.setMorningPushSetting(activity, mNextMorningPush);

					// GA設定用テキスト生成
					String argString = "PeriodicalNewsPush-";
					String tagString = "Delete";
					// Morning changed: the label becomes "PeriodicalNewsPush-ON" or "-OFF", and
					// dimension 4 becomes "Add" or "Delete".
					if (1 == mNextMorningPush) {
						argString = argString + "ON";
						tagString = "Add";
						morningTag = tagString;
					} else {
						argString = argString + "OFF";
						tagString = "Delete";
						morningTag = tagString;
					}

					Tracker t = ((DmenuApplication) getActivity().getApplication()).getTracker(
							DmenuApplication.TrackerName.APP_TRACKER);
					// GAにイベントを送信
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Settings")
							.setAction("Click")
							.setLabel(argString)
							.setCustomDimension(3, pushTag)
							.setCustomDimension(4, morningTag)
							.setCustomDimension(5, topicsTag)
							.setCustomDimension(6, updateTag)
							.build());
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace("GA log", "Category: Settings");
						DcmLog.trace("GA log", "Action: Click");
						DcmLog.trace("GA log", "Label: " + argString);
						DcmLog.trace("GA log", "CustomDimension3: " + pushTag);
						DcmLog.trace("GA log", "CustomDimension4: " + morningTag);
						DcmLog.trace("GA log", "CustomDimension5: " + topicsTag);
						DcmLog.trace("GA log", "CustomDimension6: " + updateTag);
					}

					// Push通知アイコン更新
					ImageView pushIcon = (ImageView) window.findViewById(R.id.setting_morning_push_icon);
					pushIcon.setImageResource(convertPushValue2Icon(mNextMorningPush));
				}

				// トピックス通知に変更があった場合の設定更新
				if (mChgFlagTopicsPush) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug("", "SettingsChangeNotificationTask#onPostExecute() Topics Push changed");
					}
					// 設定値を保存
					Configure.setTopicsPushSetting(activity, mNextTopicsPush);

					// GA設定用テキスト生成
					String argString = "TopicPush-";
					String tagString = "Delete";
					// Topics changed: the label becomes "TopicPush-ON" or "-OFF", and dimension 5
					// becomes "Add" or "Delete".
					if (1 == mNextTopicsPush) {
						argString = argString + "ON";
						tagString = "Add";
						topicsTag = tagString;
					} else {
						argString = argString + "OFF";
						tagString = "Delete";
						topicsTag = tagString;
					}

					Tracker t = ((DmenuApplication) getActivity().getApplication()).getTracker(
							DmenuApplication.TrackerName.APP_TRACKER);
					// GAにイベントを送信
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Settings")
							.setAction("Click")
							.setLabel(argString)
							.setCustomDimension(3, pushTag)
							.setCustomDimension(4, morningTag)
							.setCustomDimension(5, topicsTag)
							.setCustomDimension(6, updateTag)
							.build());
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace("GA log", "Category: Settings");
						DcmLog.trace("GA log", "Action: Click");
						DcmLog.trace("GA log", "Label: " + argString);
						DcmLog.trace("GA log", "CustomDimension3: " + pushTag);
						DcmLog.trace("GA log", "CustomDimension4: " + morningTag);
						DcmLog.trace("GA log", "CustomDimension5: " + topicsTag);
						DcmLog.trace("GA log", "CustomDimension6: " + updateTag);
					}

					// Push通知アイコン更新
					ImageView updateIcon = (ImageView) window.findViewById(R.id.setting_topics_icon);
					updateIcon.setImageResource(convertPushValue2Icon(mNextTopicsPush));
				}

				// Update information Pushに変更があった場合の設定更新
				if (mChgFlagUpdateInfoPush) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug("", "SettingsChangeNotificationTask#onPostExecute() Update Info Push changed");
					}
					// 設定値を保存
					Configure.setMenuUpdateInfoPushSetting(activity, mNextUpdateInfoPush);

					// GA設定用テキスト生成
					String argString = "UpdateInfoPush-";
					String tagString = "Delete";
					// Update-info changed: the label becomes "UpdateInfoPush-ON" or "-OFF", and
					// dimension 6 becomes "Add" or "Delete".
					if (1 == mNextUpdateInfoPush) {
						argString = argString + "ON";
						tagString = "Add";
						updateTag = tagString;
					} else {
						argString = argString + "OFF";
						tagString = "Delete";
						updateTag = tagString;
					}

					Tracker t = ((DmenuApplication) getActivity().getApplication()).getTracker(
							DmenuApplication.TrackerName.APP_TRACKER);
					// GAにイベントを送信
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Settings")
							.setAction("Click")
							.setLabel(argString)
							.setCustomDimension(3, pushTag)
							.setCustomDimension(4, morningTag)
							.setCustomDimension(5, topicsTag)
							.setCustomDimension(6, updateTag)
							.build());
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace("GA log", "Category: Settings");
						DcmLog.trace("GA log", "Action: Click");
						DcmLog.trace("GA log", "Label: " + argString);
						DcmLog.trace("GA log", "CustomDimension3: " + pushTag);
						DcmLog.trace("GA log", "CustomDimension4: " + morningTag);
						DcmLog.trace("GA log", "CustomDimension5: " + topicsTag);
						DcmLog.trace("GA log", "CustomDimension6: " + updateTag);
					}

					// Push通知アイコン更新
					ImageView updateInfoIcon = (ImageView) window
							.findViewById(R.id.setting_menu_update_info_icon);
					updateInfoIcon.setImageResource(convertPushValue2Icon(mNextUpdateInfoPush));
				}

				// 午後Push通知設定に変更があった場合の設定更新
				if (mChgFlagAfternoonPush) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug("", "SettingsChangeNotificationTask#onPostExecute() Afternoon Push changed");
					}
					// 設定値を保存
					Configure.setReserveElevenPushSetting(activity, mNextAfternoonPush);

					// GA設定用テキスト生成
					String argString = "AfternoonPush-";
					// Afternoon and evening events carry only a label ("AfternoonPush-" or
					// "EveningPush-" plus ON or OFF), with no custom dimensions.
					if (1 == mNextAfternoonPush) {
						argString = argString + "ON";
					} else {
						argString = argString + "OFF";
					}

					Tracker t = ((DmenuApplication) getActivity().getApplication()).getTracker(
							DmenuApplication.TrackerName.APP_TRACKER);
					// GAにイベントを送信
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Settings")
							.setAction("Click")
							.setLabel(argString)
							.build());

					// Push通知アイコン更新
					ImageView afternoonIcon = (ImageView) window.findViewById(R.id.setting_afternoon_push_icon);
					afternoonIcon.setImageResource(convertPushValue2Icon(mNextAfternoonPush));
				}

				// 夜Push通知設定に変更があった場合の設定更新
				if (mChgFlagEveningPush) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug("", "SettingsChangeNotificationTask#onPostExecute() Evening Push changed");
					}
					// 設定値を保存
					Configure.setReserveTwelvePushSetting(activity, mNextEveningPush);

					// GA設定用テキスト生成
					String argString = "EveningPush-";
					// Evening uses the same label-only event as afternoon.
					if (1 == mNextEveningPush) {
						argString = argString + "ON";
					} else {
						argString = argString + "OFF";
					}

					Tracker t = ((DmenuApplication) getActivity().getApplication()).getTracker(
							DmenuApplication.TrackerName.APP_TRACKER);
					// GAにイベントを送信
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Settings")
							.setAction("Click")
							.setLabel(argString)
							.build());

					// Push通知アイコン更新
					ImageView eveningIcon = (ImageView) window.findViewById(R.id.setting_evening_push_icon);
					eveningIcon.setImageResource(convertPushValue2Icon(mNextEveningPush));
				}

				// 再生設定に変更があった場合の設定更新
				if (mChgFlagPlay) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug("", "SettingsChangeNotificationTask#onPostExecute() Play changed");
					}
					// 端末に保存している動画設定を反映
					Configure.setPlaySetting(activity, mNextPlay);

					// GA設定用テキスト生成
					String argString = "MovieAutoPlay-";
					// The stored play value selects the label suffix: 1 gives "Auto", 2 gives
					// "WiFi", and anything else gives "Manual".
					if (1 == mNextPlay) {
						argString = argString + "Auto";
					} else if (2 == mNextPlay) {
						argString = argString + "WiFi";
					} else {
						argString = argString + "Manual";
					}

					Tracker t = ((DmenuApplication) getActivity().getApplication()).getTracker(
							DmenuApplication.TrackerName.APP_TRACKER);
					// GAにイベントを送信
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Settings")
							.setAction("Click")
							.setLabel(argString)
							.build());

					// 再生設定変更
					TextView playBody = (TextView) window.findViewById(R.id.setting_play_body);
					String str = convertPlayValue2Message(mNextPlay);
					playBody.setText(str);
					// mReflectFlagPlay is set for auto (1) or wifi (2) and cleared for tap (0).
					// hideStart reports it to the host when the panel closes.
					switch (mNextPlay) {
					case 1:
					case 2:
						mReflectFlagPlay = true;
						break;
					default:
						mReflectFlagPlay = false;
						break;
					}
				}

				// ローミング設定に変更があった場合の設定更新
				if (mChgFlagRoaming) {
					// This block is reached only for roaming-off changes, because the roaming-on
					// path clears mChgFlagRoaming before any request. That is why the label is
					// fixed as "Roaming-OFF".
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.debug("", "SettingsChangeNotificationTask#onPostExecute() Roaming changed");
					}
					// 端末に保存しているローミング設定を反映
					Configure.setRoamingSetting(activity, mNextRoaming);

					// GA設定>>>
					Tracker t = ((DmenuApplication) getActivity().getApplication())
							.getTracker(DmenuApplication.TrackerName.APP_TRACKER);
					// Same tracker and category as the other rows, with a fixed label because only
					// the off direction gets here.
					t.send(new HitBuilders.EventBuilder()
							.setCategory("Settings")
							.setAction("Click")
							.setLabel("Roaming-OFF")
							.build());
					// <<<GA設定

					// ローミング設定変更
					TextView roamingBody = (TextView) window.findViewById(R.id.setting_roaming_body);
					String str = convertRoamingValue2Message(mNextRoaming);
					roamingBody.setText(str);
				}
			}
			// タスク完了通知
			if (mListener != null) {
				// The host is told the task finished, whatever the outcome, before the response
				// code is routed.
				mListener.onSettingsChangeTaskFinishedCallBack(this);
			}

			// コールバック実行
			mCallBackSettingsChangeNotification.callBack(mResponseCode);
			// The callback is one-shot and released after use; setOnCallBack must have been called
			// before executeTask, as startSettingsChangeNotificationTask does.
			mCallBackSettingsChangeNotification = null;

			// ユーザー選択による変更データのリセット(mChgFlagPush等)
			resetChangeFlag();

			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "SettingsChangeNotificationTask#onPostExecute(): " + this.hashCode());
			}
		}

		@Override
		public boolean isSuccessed() {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "SettingsChangeNotificationTask#isSuccessed(): " + this.hashCode());
			}
			// Success means exactly Const.RET_OK; any other code, including the initial
			// RET_CONNECT_ERROR, counts as failure.
			boolean isSuccesse = (mResponseCode == Const.RET_OK);
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "SettingsChangeNotificationTask#isSuccessed(): " + this.hashCode() + " return: "
						+ mResponseCode);
			}
			return isSuccesse;
		}

		@Override
		public void executeNext() {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "SettingsChangeNotificationTask#executeNext(): " + this.hashCode());
			}

			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "SettingsChangeNotificationTask#executeNext(): " + this.hashCode());
			}
		}

		/**
		 * コールバック保存用
		 * 
		 * @param callBack
		 */
		public void setOnCallBack(CallBackSettingsChangeNotification callBack) {
			mCallBackSettingsChangeNotification = callBack;
		}
	}

	/************************************************************
	 *
	 * パーミッション処理
	 *
	 ************************************************************/
	private void registerSettingPermission() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "registerSettingPermission()");
		}

		// Registers a permission only for rows changed in this request. permissionFlag is true
		// only if the preference file holds the row's key and the new value is 1. For example,
		// topics turned on with "data_27" present gives true, and turned on without the key gives
		// false.
		boolean permissionFlag = false;
		// The keys are only tested for presence in the default SharedPreferences; their values are
		// not read.
		SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (mChgFlagUpdateInfoPush) {
			// Update-info maps to MANAGE_TYPE_CODE_USER and is checked against the "data_01" key.
			if (pref.contains("data_01") && (mNextUpdateInfoPush == 1)) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "registerSettingPermission#mNextUpdateInfoPush :PUSH_SETTING_ALLOW");
				}
				permissionFlag = true;
			} else {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "registerSettingPermission#mNextUpdateInfoPush :PUSH_SETTING_PROHIBIT");
				}
				permissionFlag = false;
			}
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.debug(TAG, "registerSettingPermission#CODE_USER:"
						+ "permissionFlag: " + permissionFlag);
			}
			// Each registration passes PERMISSION_MODE_FAIL_STATUS as its mode.
			mServiceManager.registerPermission(getActivity(), Const.MANAGE_TYPE_CODE_USER, permissionFlag, Const.PERMISSION_MODE_FAIL_STATUS);
		}
		if (mChgFlagMorningPush) {
			// Morning maps to MANAGE_TYPE_CODE_MORNING and is checked against "data_04".
			if (pref.contains("data_04") && (mNextMorningPush == 1)) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "registerSettingPermission#mNextMorningPush :PUSH_SETTING_ALLOW");
				}
				permissionFlag = true;
			} else {
				permissionFlag = false;
			}
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.debug(TAG, "registerSettingPermission#CODE_MORNING:"
						+ "permissionFlag: " + permissionFlag);
			}
			mServiceManager.registerPermission(getActivity(), Const.MANAGE_TYPE_CODE_MORNING, permissionFlag, Const.PERMISSION_MODE_FAIL_STATUS);
		}
		if (mChgFlagPush) {
			// Push and topics are both checked against "data_27", but register under different
			// codes (COMMON and SUBJECT).
			if (pref.contains("data_27") && (mNextPush == 1)) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "registerSettingPermission#mNextPush :PUSH_SETTING_ALLOW");
				}
				permissionFlag = true;
			} else {
				permissionFlag = false;
			}
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.debug(TAG, "registerSettingPermission#CODE_COMMON:"
						+ "permissionFlag: " + permissionFlag);
			}
			mServiceManager.registerPermission(getActivity(), Const.MANAGE_TYPE_CODE_COMMON, permissionFlag, Const.PERMISSION_MODE_FAIL_STATUS);
		}
		if (mChgFlagTopicsPush) {
			// Afternoon, evening, play and roaming changes register no permission here.
			if (pref.contains("data_27") && (mNextTopicsPush == 1)) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.debug(TAG, "registerSettingPermission#mNextTopicsPush :PUSH_SETTING_ALLOW");
				}
				permissionFlag = true;
			} else {
				permissionFlag = false;
			}
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.debug(TAG, "registerSettingPermission#CODE_SUBJECT:"
						+ "permissionFlag: " + permissionFlag);
			}
			mServiceManager.registerPermission(getActivity(), Const.MANAGE_TYPE_CODE_SUBJECT, permissionFlag, Const.PERMISSION_MODE_FAIL_STATUS);
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "registerSettingPermission()");
		}
	}

	/**
	 * ボタンの多重タップ防止フラグを設定します。
	 * 
	 * @param flag 防止フラグ on(true) / off(false)
	 */
	private void executeSetSimultaneousTapFlag(boolean flag) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "executeSetSimultaneousTapFlag() flag:" + flag);
		}

		// Without a host, for example after onDetach, setting the flag does nothing.
		if (mListener != null) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "mListener is not null.");
			}
			mListener.setSimultaneousTapFlagSettingFragment(flag);
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "executeSetSimultaneousTapFlag()");
		}
	}

	/**
	 * 直前の操作が実行中かどうかを判定します（多重遷移防止）。
	 * 
	 * @return 実行中の場合true
	 */
	private boolean executeIsActivePreviousAction() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "executeIsActivePreviousAction()");
		}
		// Starts false, so with no listener a tap is allowed even if the retry flag is set.
		boolean isActivePreviousActionSettingFragment = false;

		if (mListener != null) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "mListener is not null.");
			}
			// Either the host's own busy state or the global retry flag blocks new taps.
			if (mListener.isActivePreviousActionSettingFragment() || Utility.getDuringRetryFlag()) {
				// 直前の操作が実行中、またはリトライ中
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "active previous action.");
				}
				isActivePreviousActionSettingFragment = true;
			}
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "executeIsActivePreviousAction() return:" + isActivePreviousActionSettingFragment);
		}

		return isActivePreviousActionSettingFragment;
	}

	/**
	 * Builds a full SettingData from the pending value of each flagged row and the stored value of
	 * every other row. Only the flagged rows change on the server. It then starts the task with
	 * its progress dialog and error routing.
	 */
	private void startSettingsChangeNotificationTask() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "startSettingsChangeNotificationTask()");
		}

		// Several flags can be raised at once after a retry chain. Each raised flag overwrites
		// mChgFlagName, so the last one in this order (roaming) wins.
		Activity activity = getActivity();
		int PushMessage;
		int MorningPushMessage;
		int TopicsPushMessage;
		int MenuUpdateInfoPushMessage;
		int AfternoonPushMessage;
		int EveningPushMessage;
		int playSettingResult;
		int RoamingMessage;

		// 変更となった値のみを変更し、変更されていない場合は、現在の設定値を保持する
		// 配信設定
		if (mChgFlagPush) {
			// For example, with only mChgFlagPush raised and mNextPush 0, push is sent as 0 and
			// every other field comes from Configure.
			PushMessage = mNextPush;
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagPush";
		} else {
			PushMessage = Configure.getPushSetting(activity);
		}

		// 朝配信設定
		if (mChgFlagMorningPush) {
			MorningPushMessage = mNextMorningPush;
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagMorningPush";
		} else {
			MorningPushMessage = Configure.getMorningPushSetting(activity);
		}

		// トピックス配信設定
		if (mChgFlagTopicsPush) {
			TopicsPushMessage = mNextTopicsPush;
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagTopicsPush";
		} else {
			TopicsPushMessage = Configure.getTopicsPushSetting(activity);
		}

		// メニューアップデート情報配信設定
		if (mChgFlagUpdateInfoPush) {
			MenuUpdateInfoPushMessage = mNextUpdateInfoPush;
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagUpdateInfoPush";
		} else {
			MenuUpdateInfoPushMessage = Configure.getMenuUpdateInfoPushSetting(activity);
		}

		if (mChgFlagAfternoonPush) {
			AfternoonPushMessage = mNextAfternoonPush;
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagAfternoonPush";
		} else {
			AfternoonPushMessage = Configure.getReserveElevenPushSetting(activity);
		}

		if (mChgFlagEveningPush) {
			EveningPushMessage = mNextEveningPush;
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagEveningPush";
		} else {
			EveningPushMessage = Configure.getReserveTwelvePushSetting(activity);
		}

		// 再生設定
		if (mChgFlagPlay) {
			// 再生設定をサーバー用の設定値に変換
			playSettingResult = convertPlaySetting2ServerPlaySetting(mNextPlay);
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagPlay";
		} else {
			// 再生設定を取得
			int playValueResult = Configure.getPlaySetting(activity);
			// 再生設定をサーバー用の設定値に変換
			playSettingResult = convertPlaySetting2ServerPlaySetting(playValueResult);
		}

		if (mChgFlagRoaming) {
			// Roaming is sent as the raw dialog index; play, above, is converted to the server's
			// 0/1 form.
			RoamingMessage = mNextRoaming;
			// 変更データ名を設定（リトライ時の判定用）
			mChgFlagName = "mChgFlagRoaming";
		} else {
			RoamingMessage = Configure.getRoamingSetting(activity);
		}

		// The six reserve values are always sent from Configure; no row on this screen changes
		// them.
		int pushSettingReserveFive=Configure.getPushSettingReserveFive(activity);
		int pushSettingReserveSix=Configure.getPushSettingReserveSix(activity);
		int pushSettingReserveSeven=Configure.getPushSettingReserveSeven(activity);
		int pushSettingReserveEight=Configure.getPushSettingReserveEight(activity);
		int pushSettingReserveNine=Configure.getPushSettingReserveNine(activity);
		int pushSettingReserveTen=Configure.getPushSettingReserveTen(activity);

		// Argument order is push, morning, afternoon, evening, play, roaming, topics, update-info,
		// then reserve five to ten. This differs from the order the locals were computed in, so
		// reordering must follow the SettingData constructor.
		mSettingDataForSuccess = new SettingData(PushMessage,
				MorningPushMessage, AfternoonPushMessage, EveningPushMessage,
				playSettingResult, RoamingMessage, TopicsPushMessage, MenuUpdateInfoPushMessage,
				pushSettingReserveFive,pushSettingReserveSix,pushSettingReserveSeven,pushSettingReserveEight,
				pushSettingReserveNine,pushSettingReserveTen);

		// This snapshot is also kept in mSettingDataForSuccess.
		final SettingsChangeNotificationTask task = new SettingsChangeNotificationTask(mSettingDataForSuccess);
		// Runs from onPostExecute after the progress dialog is gone, so the error branches do not
		// dismiss it themselves.
		task.setOnCallBack(new CallBackSettingsChangeNotification() {
			@Override
			public void callBack(int responseCode) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "SettingsChangeNotificationTask.callback() responseCode: " + responseCode);
				}
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "executeIsActivePreviousAction() "
							+ executeIsActivePreviousAction());
				}

				// エラー時はエラー画面へ遷移（リクエストコードにより再実行時の処理を判別）
				Intent errorIntent = new Intent();
				// Every error code opens ErrorActivity under REQUEST_CODE_ERROR_DIALOG, so its result
				// arrives in onActivityResult, and these branches leave the multi-tap flag set.
				// Only the default branch, which also covers 0 for success, clears the tap flag
				// and the retry flag.
				switch (responseCode) {
				// Code -3 also tells ErrorActivity which server call failed, with
				// "INTENT_VALUE_CHANGE_SETTINGS".
				case -3:
					errorIntent.setClass(getActivity(), ErrorActivity.class);
					errorIntent.putExtra("INTENT_ERROR_TYPE", -3);
					errorIntent.putExtra("INTENT_TRANSLUCENT_FLAG", true);
					errorIntent.putExtra("INTENT_SERVER_IF", "INTENT_VALUE_CHANGE_SETTINGS");
					startActivityForResult(errorIntent, REQUEST_CODE_ERROR_DIALOG);
					break;
				case -1:
				case -5:
				case -6:
				case -7:
				case -8:
				case -11:
				case -12:
					// These codes open the error screen without retry details, so the flags stay
					// as they are. onPostExecute then resets them after this callback returns.
					errorIntent.setClass(getActivity(), ErrorActivity.class);
					errorIntent.putExtra("INTENT_ERROR_TYPE", responseCode);
					errorIntent.putExtra("INTENT_TRANSLUCENT_FLAG", true);
					startActivityForResult(errorIntent, REQUEST_CODE_ERROR_DIALOG);
					break;
				// Only -9 and -10 pass the class name and mChgFlagName to ErrorActivity, then
				// reset the flags. A retry result brings the name back to onActivityResult, which
				// re-arms the flag.
				case -9:
				case -10:
					// リトライ用にクラス名と変更データ名を渡す
					errorIntent.setClass(getActivity(), ErrorActivity.class);
					errorIntent.putExtra("INTENT_ERROR_TYPE", responseCode);
					errorIntent.putExtra("CLASS_NAME_KEY", "SettingFragment");
					errorIntent.putExtra("CHANGE_FLG_NAME_KEY", mChgFlagName);
					resetChangeFlag();
					errorIntent.putExtra("INTENT_TRANSLUCENT_FLAG", true);
					startActivityForResult(errorIntent, REQUEST_CODE_ERROR_DIALOG);
					break;
				default:
					// 多重タップフラグOFF、リトライ中フラグを解除
					executeSetSimultaneousTapFlag(false);
					// Clearing the retry flag here ends a retry started from onActivityResult, so
					// new taps are accepted again.
					Utility.setDuringRetryFlag(false);
					break;
				}
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "SettingsChangeNotificationTask.callback()");
				}
			}
		});

		// 処理中タスク保持
		if (mListener != null) {
			// The host keeps the task so it can be cancelled from outside the fragment.
			mListener.setTaskListSettingFragment(task);
		}
		// プログレスダイアログ表示--->
		if (mProgressDialogFragment == null) {
			// プログレスダイアログが表示されていない場合は、新規に生成して表示する
			mProgressDialogFragment = ProgressDialogFragment.newInstance();
			// A dialog already shown by the FCM chain is reused, so one dialog spans the token
			// request, the notification and this change.
			mProgressDialogFragment.setMessage(getString(R.string.dialog_progress_communications));
			mProgressDialogFragment.show(getFragmentManager(), "DIALOG_TAG_PROGRESS");
		}
		// The cancel listener is replaced even on a reused dialog, so cancelling now stops this
		// task rather than an earlier one in the chain.
		mProgressDialogFragment.setCancelListener(new ProgressDialogFragment.CancelListener() {
			@Override
			public void onDialogCancel() {
				// ダイアログキャンセル時の処理
				Utility.setDuringRetryFlag(false);
				executeSetSimultaneousTapFlag(false);
				task.cancel(true);
			}
		});

		task.executeTask();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "startSettingsChangeNotificationTask()");
		}

	}
	/**
	 * Opens TouchSettingActivity from a row that is shown and wired only when ENABLE_STUB is true.
	 */
	private void setTouchSettingListener(View view) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setTouchSettingListener()");
		}

		LinearLayout touchLayout = (LinearLayout) view.findViewById(R.id.setting_touch_area);
		// The row is made visible here, so it stays as the layout declares it whenever this method
		// is not called.
		touchLayout.setVisibility(View.VISIBLE);
		touchLayout.setClickable(true);
		touchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "setTouchSettingListener.onClick()");
				}

				// 直前の遷移実行判定
				boolean beforeTransitionFlag = executeIsActivePreviousAction();
				if (beforeTransitionFlag) {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "ActivePreviousAction.");
					}
					return;
				}
				executeSetSimultaneousTapFlag(true);

				// タッチ設定画面へ遷移
				Intent intent = new Intent(getActivity(), TouchSettingActivity.class);
				// Started through the activity, not the fragment, so no result comes back to
				// onActivityResult.
				getActivity().startActivity(intent);

				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "setTouchSettingListener.onClick()");
				}
			}
		});

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setTouchSettingListener()");
		}
	}

	/**
	 * OnFragmentInteractionListener <br>
	 * 本クラスが親アクティビティと連携するためのインタフェース。 <br>
	 * 本Fragmentから各種イベント発生時に親アクティビティに通知するため、本インタフェースを実装します。 <br>
	 */
	public interface OnFragmentInteractionListener {

		/**
		 * 設定画面：ライフサイクル：表示完了
		 */
		void onShowComplete();

		/**
		 * 設定画面：ライフサイクル：消去完了
		 * 
		 * @param reflectFlagPlay 動画設定再反映フラグ
		 */
		void onHideComplete(boolean reflectFlagPlay);

		/**
		 * 設定背景タップ
		 */
		void onTapBackgroundView();

		/**
		 * 多重タップフラグ設定通知：親アクティビティに通知して設定します。
		 * 
		 * @param flag
		 *            フラグ値 (on:true/off:false)
		 */
		void setSimultaneousTapFlagSettingFragment(boolean flag);

		/**
		 * タスク登録：実行中タスクを親アクティビティに登録します。 <br>
		 * 
		 * @param task キャンセル対象のタスク
		 */
		void setTaskListSettingFragment(BaseTask task);

		/**
		 * 設定画面：タスク完了通知
		 * 
		 * @param task タスクインスタンス
		 */
		void onSettingsChangeTaskFinishedCallBack(BaseTask task);

		/**
		 * 設定画面：タスクキャンセル通知
		 * 
		 * @param task タスクインスタンス
		 */
		void onSettingsChangeTaskCanceledCallBack(BaseTask task);

		/**
		 * 直前の操作が実行中かどうかを返します（多重遷移防止）。
		 */
		boolean isActivePreviousActionSettingFragment();
	}

	/**
	 * Runs when the host handles a configuration change itself instead of being recreated; the
	 * panel weights are recomputed for the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onConfigurationChanged()");
		}

		super.onConfigurationChanged(newConfig);
		// Reuses the same code as onViewCreated, so rotation and first display follow one set of
		// layout rules.
		setSettingBackground();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onConfigurationChanged()");
		}
	}

	private void setSettingBackground() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setSettingBackground()");
		}
		// Returns early when the view is not yet created, so onConfigurationChanged before
		// onCreateView does nothing.
		View view = getView();
		if (view == null) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.error(TAG, "View is not found.");
			}
			return;
		}

		Activity activity = getActivity();
		if (activity != null) {
			// Under SettingActivity the title switches to the full-screen text, and the open-cards
			// row is shown before returning, with no weight changes.
			if (activity instanceof SettingActivity) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "host activity is SettingActivity.");
				}
				// サービスタイトル変更
				TextView settingTitle = (TextView) getView().findViewById(R.id.setting_title_body);
				settingTitle.setText(getString(R.string.title_setting_main_full));
				// カード遷移ボタン表示
				View layout_openCards = getActivity().findViewById(R.id.setting_open_cards);
				// The row is looked up through the activity rather than the fragment view; it has
				// to be in the activity's hierarchy.
				layout_openCards.setVisibility(View.VISIBLE);
				return;

			} else {
				// 遷移元：カード
				LinearLayout layout_openCards = (LinearLayout) view.findViewById(R.id.setting_parent);
				// Under any other host the scroll panel gets a fixed width from
				// set_scroll_settings_width plus a weight share of the parent's remaining space.
				LinearLayout scroll = (LinearLayout) view.findViewById(R.id.setting_scroll);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scroll.getLayoutParams();
				// The LayoutParams object is changed in place; the new width and weight take
				// effect at the next layout pass.
				params.width = (int) getResources().getDimension(
						R.dimen.set_scroll_settings_width);

				// タブレットは画面の向きに応じて重みを調整
				if (getResources().getBoolean(R.bool.is_tablet)) {
					// A configuration that is neither portrait nor landscape leaves the weights
					// unchanged.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						if (DcmLog.ENABLE_LOG_DEBUG) {
							DcmLog.trace(TAG, "ORIENTATION_PORTRAIT.");
						}
						// Tablet portrait: weightSum 5 and weight 4, so the panel takes 4 of 5
						// shares of the remaining space.
						layout_openCards.setWeightSum(WEIGHT_SUM_PORTRAIT);
						params.weight = WEIGHT_PORTRAIT;

					} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (DcmLog.ENABLE_LOG_DEBUG) {
							DcmLog.trace(TAG, "ORIENTATION_LANDSCAPE.");

						}
						// Tablet landscape: weightSum 2 and weight 1, so the panel takes half of
						// the remaining space, leaving more background visible.
						layout_openCards.setWeightSum(WEIGHT_SUM_LANDSCAPE);
						params.weight = WEIGHT_LANDSCAPE;
					}
				} else {
					if (DcmLog.ENABLE_LOG_DEBUG) {
						DcmLog.trace(TAG, "isPhone.");
					}

					// Phones use the portrait ratio (4 of 5) in every orientation.
					layout_openCards.setWeightSum(WEIGHT_SUM_PORTRAIT);
					params.weight = WEIGHT_PORTRAIT;
				}
			}
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setSettingBackground()");
		}
	}

	/**
	 * First step of the registration chain; on response 0 its callback starts
	 * FcmRegistrationTokenNotificationTask.
	 */
	class FcmRegistrationTokenRequestTask extends BaseTask {
		/**
		 * Stays RET_CONNECT_ERROR until doInBackground stores the service result.
		 */
		private int mResponseCode = Const.RET_CONNECT_ERROR;
		CallBackFcmRegistrationTokenRequest mCallBackFcmRegistrationTokenRequest;

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenRequestTask#doInBackground() " + this.hashCode());
			}
			// The service call receives the task itself and returns the response code routed by
			// the callback.
			mResponseCode = mServiceManager.startFcmRegistrationTokenRequest(this);
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "FcmRegistrationTokenRequestTask#doInBackground()" + this.hashCode());
			}
			return null;
		}

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenRequestTask#onPostExecute(): " + this.hashCode());
			}
			// The host is notified before the callback, so it can drop this task before the next
			// step is started.
			if (mListener != null) {
				mListener.onSettingsChangeTaskFinishedCallBack(this);
			}
			// The callback must be set before execution; startFcmRegistrationTokenTask sets it
			// first.
			mCallBackFcmRegistrationTokenRequest.callBack(mResponseCode);
			mCallBackFcmRegistrationTokenRequest = null;

			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "FcmRegistrationTokenRequestTask#onPostExecute(): " + this.hashCode());
			}
		}

		@Override
		public boolean isSuccessed() {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenRequestTask#isSuccessed(): " + this.hashCode());
			}
			// Success means exactly Const.RET_OK.
			boolean isSuccesse = (mResponseCode == Const.RET_OK);
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("",
						"FcmRegistrationTokenRequestTask#isSuccessed(): " + this.hashCode() + " return: "
								+ isSuccesse);
			}
			return isSuccesse;
		}

		@Override
		public void executeNext() {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenRequestTask#executeNext(): " + this.hashCode());
			}
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "FcmRegistrationTokenRequestTask#executeNext(): " + this.hashCode());
			}
		}

		/**
		 * Stores the one-shot callback, which onPostExecute calls once and then clears.
		 */
		public void setOnCallBack(
				CallBackFcmRegistrationTokenRequest mCallBackFcmRegistrationTokenRequest) {
			this.mCallBackFcmRegistrationTokenRequest = mCallBackFcmRegistrationTokenRequest;
		}

		/* (非 Javadoc)
		 * @see android.os.AsyncTask#onCancelled()
		 */
		@Override
		protected void onCancelled() {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenRequestTask#onCancelled(): " + this.hashCode());
			}
			// Unlike the change task's onCancelled, this does not reset the change flags; it only
			// informs the host and releases the tap flag.
			if (mListener != null) {
				mListener.onSettingsChangeTaskCanceledCallBack(this);
			}
			// 多重タップフラグOFF
			executeSetSimultaneousTapFlag(false);
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "FcmRegistrationTokenRequestTask#onCancelled(): " + this.hashCode());
			}
		}
	}

	/************************************************************
	 * 
	 * FCM登録処理
	 * 
	 ***********************************************************/

	public class CallBackFcmRegistrationTokenRequest {

		/**
		 * FCM登録処理タスクコールバック： 登録完了後の処理を実装。
		 * 
		 * @param responseCode
		 *            ステータスコード
		 */
		public void callBack(int responseCode) {

		}

	}

	/**
	 * FCM登録通知：コールバック <br>
	 */
	public class CallBackFcmRegistrationTokenNotify {

		/**
		 * FCM登録通知処理タスク： 各処理の後続処理を実装。
		 * 
		 * @param responseCode
		 *            ステータスコード
		 */
		public void callBack(int responseCode) {

		}
	}

	/**
	 * 配信登録処理
	 */
	private void startFcmRegistrationTokenTask() {
		// Starts the token request and shows a progress dialog. Success continues into the token
		// notification and then the settings change, reusing the same dialog.
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "startFcmRegistrationTokenTask()");
		}

		// タスク生成
		final FcmRegistrationTokenRequestTask task = new FcmRegistrationTokenRequestTask();
		// This instance is replaced by a new one below before anything is shown. The callback
		// reads the field when it runs, so it acts on the dialog actually shown.
		mProgressDialogFragment = ProgressDialogFragment.newInstance();
		task.setOnCallBack(new CallBackFcmRegistrationTokenRequest() {

			@Override
			public void callBack(int statusCode) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "FcmRegistrationTokenRequestTask.callback() responseCode: " + statusCode);
				}
				Intent errorIntent = new Intent();
				// On 0 the dialog is kept, because the next step reuses a non-null
				// mProgressDialogFragment instead of showing another.
				switch (statusCode) {
				case 0:
					// FCM登録成功時は配信登録通知処理を実行
					startFcmRegistrationTokenNotificationTask();
					break;
				// These codes close the dialog and open the error screen without retry details,
				// leaving the change flags set.
				case -8:
				case -11:
				case -12:
				case -13:
					if (mProgressDialogFragment != null) {
						// プログレスダイアログが表示されている場合は、破棄する
						mProgressDialogFragment.dismiss();
						mProgressDialogFragment = null;
					}
					errorIntent.setClass(getActivity(), ErrorActivity.class);
					errorIntent.putExtra("INTENT_ERROR_TYPE", statusCode);
					errorIntent.putExtra("INTENT_TRANSLUCENT_FLAG", true);
					startActivityForResult(errorIntent, REQUEST_CODE_ERROR_DIALOG);
					break;
				// Only -10 carries retry details here: the class name and mChgFlagName are passed,
				// then the flags are reset so a retry can re-arm them.
				case -10:
					if (mProgressDialogFragment != null) {
						// プログレスダイアログが表示されている場合は、破棄する
						mProgressDialogFragment.dismiss();
						mProgressDialogFragment = null;
					}
					// リトライ用にクラス名と変更データ名を渡す
					errorIntent.setClass(getActivity(), ErrorActivity.class);
					errorIntent.putExtra("INTENT_ERROR_TYPE", -10);
					errorIntent.putExtra("CLASS_NAME_KEY", "SettingFragment");
					errorIntent.putExtra("CHANGE_FLG_NAME_KEY", mChgFlagName);
					resetChangeFlag();
					errorIntent.putExtra("INTENT_TRANSLUCENT_FLAG", true);
					startActivityForResult(errorIntent, REQUEST_CODE_ERROR_DIALOG);
					break;
				// Any other code ends the chain: the retry and tap flags are cleared, and the
				// dialog is closed.
				default:
					// リトライ中フラグを解除、多重タップフラグOFF
					Utility.setDuringRetryFlag(false);
					executeSetSimultaneousTapFlag(false);
					if (mProgressDialogFragment != null) {
						// プログレスダイアログが表示されている場合は、破棄する
						mProgressDialogFragment.dismiss();
						mProgressDialogFragment = null;
					}

					break;
				}
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "FcmRegistrationTokenRequestTask.callback()");
				}
			}
		});

		// 処理中タスク保持
		if (mListener != null) {
			// The task is registered with the host before it runs, so the host can cancel it.
			mListener.setTaskListSettingFragment(task);
		}
		// The task starts before the dialog is shown; its result is delivered later through
		// onPostExecute, by which time the dialog is up.
		task.executeTask();

		// 登録処理中のプログレスダイアログ画面を表示
		mProgressDialogFragment = ProgressDialogFragment.newInstance();
		// This is the instance that is shown and that later steps and the callback branches
		// dismiss.
		mProgressDialogFragment.setMessage(getString(R.string.dialog_progress_communications));
		// Cancelling the dialog clears the retry and tap flags and cancels this request task,
		// which then runs onCancelled.
		mProgressDialogFragment.setCancelListener(new ProgressDialogFragment.CancelListener() {
			@Override
			public void onDialogCancel() {
				Utility.setDuringRetryFlag(false);
				executeSetSimultaneousTapFlag(false);
				task.cancel(true);
			}
		});
		// Shown with the same tag used by the other progress dialogs in this class.
		mProgressDialogFragment.show(getFragmentManager(), "DIALOG_TAG_PROGRESS");

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "startFcmRegistrationTokenTask()");
		}
	}

	// FCMトークン通知タスク
	class FcmRegistrationTokenNotificationTask extends BaseTask {
		/**
		 * Stays RET_CONNECT_ERROR until doInBackground stores the service result; mTestFlag is
		 * passed through unchanged to the service.
		 */
		private int mResponseCode = Const.RET_CONNECT_ERROR;
		private final int mTestFlag;
		CallBackFcmRegistrationTokenNotify mCallBackFcmRegistrationTokenNotify;

		/**
		 * コンストラクタ
		 */
		public FcmRegistrationTokenNotificationTask(final int testFlag) {
			// The flag comes from startFcmRegistrationTokenNotificationTask, which passes
			// Const.TEST_FLAG.
			mTestFlag = testFlag;
		}

		// (非 Javadoc)
		// @see android.os.AsyncTask#doInBackground(Params[])
		@Override
		protected Void doInBackground(Void... params) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenNotificationTask#doInBackground(): " + this.hashCode());
			}
			// Notification用のデータセット
			Activity activity = getActivity();

			// 設定値をサーバ通知用のセーブデータを取得
			int pushSetting = Configure.getPushSetting(activity);
			// Every value here is read from Configure, none from the mNext fields. The pending
			// change is sent afterwards by the change task started from the callback.
			int morningPushSetting = Configure.getMorningPushSetting(activity);
			int topicsPushSetting = Configure.getTopicsPushSetting(activity);
			int menuUpdateInfoPushSetting = Configure.getMenuUpdateInfoPushSetting(activity);

			int afternoonPushSetting = Configure.getReserveElevenPushSetting(activity);
			int eveningPushSetting = Configure.getReserveTwelvePushSetting(activity);
			int playSetting = Configure.getPlaySetting(activity);
			// Play mode is converted by Utility's own converter here, not by this fragment's
			// convertPlaySetting2ServerPlaySetting.
			int playSettingResult = Utility.convertPlaySettingToServerPlaySetting(playSetting, activity);

			int roamingSetting = Configure.getRoamingSetting(activity);
			int pushSettingReserveFive=Configure.getPushSettingReserveFive(activity);
			int pushSettingReserveSix=Configure.getPushSettingReserveSix(activity);
			int pushSettingReserveSeven=Configure.getPushSettingReserveSeven(activity);
			int pushSettingReserveEight=Configure.getPushSettingReserveEight(activity);
			int pushSettingReserveNine=Configure.getPushSettingReserveNine(activity);
			int pushSettingReserveTen=Configure.getPushSettingReserveTen(activity);

			// Same constructor order as in startSettingsChangeNotificationTask: push, morning,
			// afternoon, evening, play, roaming, topics, update-info, then reserve five to ten.
			final SettingData settingData = new SettingData(pushSetting,
					morningPushSetting, afternoonPushSetting, eveningPushSetting, playSettingResult,
					roamingSetting,topicsPushSetting, menuUpdateInfoPushSetting,
					pushSettingReserveFive,pushSettingReserveSix,pushSettingReserveSeven,pushSettingReserveEight,
					pushSettingReserveNine,pushSettingReserveTen);

			// The result code drives the callback's routing in
			// startFcmRegistrationTokenNotificationTask.
			mResponseCode = mServiceManager.startFcmRegistrationTokenNotification(this, mTestFlag, settingData);

			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "FcmRegistrationTokenNotificationTask#doInBackground(): " + this.hashCode());
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenNotificationTask#onCancelled(): " + this.hashCode());
			}
			// On cancel the host is told and the tap flag released; the change flags are left as
			// they are.
			if (mListener != null) {
				mListener.onSettingsChangeTaskCanceledCallBack(this);
			}
			// 多重タップフラグOFF
			executeSetSimultaneousTapFlag(false);
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "FcmRegistrationTokenNotificationTask#onCancelled(): " + this.hashCode());
			}
		}

		@Override
		protected void onPostExecute(Void params) {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenNotificationTask#onPostExecute(): " + this.hashCode());
			}

			// The host is told first, then the one-shot callback runs and is cleared.
			if (mListener != null) {
				mListener.onSettingsChangeTaskFinishedCallBack(this);
			}

			mCallBackFcmRegistrationTokenNotify.callBack(mResponseCode);
			mCallBackFcmRegistrationTokenNotify = null;

			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "FcmRegistrationTokenNotificationTask#onPostExecute(): " + this.hashCode());
			}
		}

		@Override
		public boolean isSuccessed() {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenNotificationTask#isSuccessed(): " + this.hashCode());
			}
			// Success means exactly Const.RET_OK.
			boolean retFlag = false;

			if (mResponseCode == Const.RET_OK) {
				retFlag = true;
			}

			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("",
						"FcmRegistrationTokenNotificationTask#isSuccessed(): " + this.hashCode() + " return: "
								+ retFlag);
			}
			return retFlag;
		}

		@Override
		public void executeNext() {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.enter("", "FcmRegistrationTokenNotificationTask#executeNext(): " + this.hashCode());
			}
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit("", "FcmRegistrationTokenNotificationTask#executeNext(): " + this.hashCode());
			}
		}

		public void setOnCallBack(CallBackFcmRegistrationTokenNotify callBack) {
			mCallBackFcmRegistrationTokenNotify = callBack;
		}
	}

	/**
	 * FCMトークン通知処理
	 */
	private void startFcmRegistrationTokenNotificationTask() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "startFcmRegistrationTokenNotificationTask()");
		}
		// Reached after a successful token request, or directly from callbackPlaySetting when no
		// registration is needed but the user id is empty.
		FcmRegistrationTokenNotificationTask task = new FcmRegistrationTokenNotificationTask(Const.TEST_FLAG);
		// Unlike the change task's callback, each error branch here dismisses the progress dialog
		// itself, because this task does not dismiss it in onPostExecute.
		task.setOnCallBack(new CallBackFcmRegistrationTokenNotify() {

			@Override
			public void callBack(int statusCode) {
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.enter(TAG, "FcmRegistrationTokenNotificationTask.callback() responseCode: "
							+ statusCode);
				}
				Intent errorIntent = new Intent();
				switch (statusCode) {
				case 0:
					// 登録済みとして、設定値変更通知処理を立ち上げる
					Configure.setPushConfirmFlag(getActivity(), Const.PUSH_CONFIRM_FLG_NOT_INITIAL);
					// The push confirm flag is set before the change task starts, and that task
					// reuses the open dialog and sends the still-flagged pending values.
					startSettingsChangeNotificationTask();
					break;
				// The same error code group as the change task, opening ErrorActivity without
				// retry details.
				case -1:
				case -5:
				case -6:
				case -7:
				case -8:
				case -11:
				case -12:
					if (mProgressDialogFragment != null) {
						// プログレスダイアログが表示されている場合は、破棄する
						mProgressDialogFragment.dismiss();
						mProgressDialogFragment = null;
					}
					errorIntent.setClass(getActivity(), ErrorActivity.class);
					errorIntent.putExtra("INTENT_ERROR_TYPE", statusCode);
					errorIntent.putExtra("INTENT_TRANSLUCENT_FLAG", true);
					startActivityForResult(errorIntent, REQUEST_CODE_ERROR_DIALOG);
					break;
				case -9:
				case -10:
					if (mProgressDialogFragment != null) {
						// プログレスダイアログが表示されている場合は、破棄する
						mProgressDialogFragment.dismiss();
						mProgressDialogFragment = null;
					}
					// リトライ用にクラス名と変更データ名を渡す
					errorIntent.setClass(getActivity(), ErrorActivity.class);
					errorIntent.putExtra("INTENT_ERROR_TYPE", statusCode);
					errorIntent.putExtra("CLASS_NAME_KEY", "SettingFragment");
					// -9 and -10 carry the class name and flag name for retry, then reset the
					// flags, matching the change task's handling.
					errorIntent.putExtra("CHANGE_FLG_NAME_KEY", mChgFlagName);
					resetChangeFlag();
					errorIntent.putExtra("INTENT_TRANSLUCENT_FLAG", true);
					startActivityForResult(errorIntent, REQUEST_CODE_ERROR_DIALOG);
					break;
				// -3 names the failed call as "INTENT_VALUE_REG_ID_NOTIFY" for ErrorActivity.
				case -3:
					if (mProgressDialogFragment != null) {
						// プログレスダイアログが表示されている場合は、破棄する
						mProgressDialogFragment.dismiss();
						mProgressDialogFragment = null;
					}
					errorIntent.setClass(getActivity(), ErrorActivity.class);
					errorIntent.putExtra("INTENT_ERROR_TYPE", -3);
					errorIntent.putExtra("INTENT_TRANSLUCENT_FLAG", true);
					// This extra is what separates a token-notification failure from a
					// settings-change failure, which sends "INTENT_VALUE_CHANGE_SETTINGS".
					errorIntent.putExtra("INTENT_SERVER_IF", "INTENT_VALUE_REG_ID_NOTIFY");
					startActivityForResult(errorIntent, REQUEST_CODE_ERROR_DIALOG);
					break;
				// Any other code ends the chain: the retry and tap flags are cleared and the
				// dialog closes.
				default:
					// リトライ中フラグを解除、多重タップフラグOFF
					Utility.setDuringRetryFlag(false);
					executeSetSimultaneousTapFlag(false);
					if (mProgressDialogFragment != null) {
						// プログレスダイアログが表示されている場合は、破棄する
						mProgressDialogFragment.dismiss();
						mProgressDialogFragment = null;
					}
					break;
				}
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.exit(TAG, "FcmRegistrationTokenNotificationTask.callback()");
				}
			}
		});

		// 処理中タスク保持
		if (mListener != null) {
			// Registered with the host so a host-side cancel also reaches this step of the chain.
			mListener.setTaskListSettingFragment(task);
		}

		task.executeTask();

		// プログレスダイアログ表示--->
		if (mProgressDialogFragment == null) {
			// プログレスダイアログが表示されていない場合は、新規に生成して表示する
			mProgressDialogFragment = ProgressDialogFragment.newInstance();
			// When the token request already showed a dialog, the field is non-null and that
			// dialog is kept. A new one is shown only when this step starts the chain.
			mProgressDialogFragment.setMessage(getString(R.string.dialog_progress_communications));
			mProgressDialogFragment.show(getFragmentManager(), "DIALOG_TAG_PROGRESS");
		}

		// ダイアログキャンセル時の処理
		final FcmRegistrationTokenNotificationTask finalTask = task;
		// The cancel listener is replaced so that cancelling now stops this notification task
		// rather than the finished token request.
		mProgressDialogFragment.setCancelListener(new ProgressDialogFragment.CancelListener() {
			@Override
			public void onDialogCancel() {
				Utility.setDuringRetryFlag(false);
				executeSetSimultaneousTapFlag(false);
				finalTask.cancel(true);
			}
		});
	}
}
