/*
 * Hosts the card list and a settings panel laid over it, switching between them with alpha fades.
 * The navigation button leads to openSetting, which sets mSettingShown, hides and fades the cards
 * and adds SettingFragment. A back press or a background tap leads to closeSetting, then
 * SettingFragment.hideStart, then onHideComplete, which fades the panel container, and animation
 * listeners call the static accessors to finish the swap. mSettingShown survives recreation
 * through the saved instance state. The usage-report task hands its result code to CardCallback on
 * success and its status to StatusListener on failure.
 */
package com.ixvano.android.docomo_market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.BaseTask;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;

/**
 * 概要:カード表示画面.
 * CardsFragment (カード一覧) と設定パネル (SettingFragment) のホスト. ヘッダにナビゲーション(設定)・プッシュ設定・後で読むのボタンを持つ.
 * 戻る操作は CardsBackPressCallback、ナビゲーションボタンは CardsNavigationClickListener が受け、
 * 下の static アクセサを呼ぶ.
 */
public class CardsActivity extends BaseActivity implements CardsFragment.OnFragmentInteractionListener,
		SettingFragment.OnFragmentInteractionListener {

	private static final String TAG = "CardsActivity";

	/** 設定パネル (SettingFragment) のタグ */
	private static final String TAG_SETTING_FRAGMENT = "SettingFragment";

	/** 保存キー: 設定パネル表示中 */
	private static final String KEY_SETTING_SHOWN = "KEY_SETTING_SHOWN";

	/** 設定パネル(メインメニュー)を表示中 */
	private boolean mSettingShown = false;

	/** ナビゲーションボタンから戻る操作を呼んだ (GA のラベルを分ける) */
	private boolean mDisplayInitializeFragment = false;

	/** ユーザ離脱フラグ (onUserLeaveHint で立ち、onResume で戻る) */
	private boolean mUserLeaveFlag = false;

	/** 後で読む・アーカイブ一覧 (ArticleView) の起動口. 戻りは onResume でカードとボタンを読み直すので結果は使わない. */
	private final ActivityResultLauncher<Intent> mArticleLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {
				}
			});

	/**
	 * タスクの失敗時のステータスコードを受けるコールバック (CardsErrorCodeCallback).
	 */
	abstract class StatusListener {
		/**
		 * Gets mResponseCode from AnalysisReportNotificationTask.onPostExecute whenever that code
		 * is not Const.RET_OK.
		 */
		public abstract void onStatus(int status);
	}

	/**
	 * タスクの成功時の結果コードを受けるコールバック (CardsResultCodeCallback).
	 */
	abstract class CardCallback {
		/**
		 * Gets mResponseCode when the task's executeNext runs.
		 */
		public abstract void onResult(int resultCode);
	}

	@Override
	protected void onCreateExecution(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateExecution()");
		}
		// CardsFragment のガイドは onCreateView で cardsActivityRoot を探すので、先にレイアウトを設定する
		setContentView(R.layout.activity_cards);
		// Registered with this activity as lifecycle owner, so the callback only receives back
		// events while the activity is started, and it is removed when the activity is destroyed.
		getOnBackPressedDispatcher().addCallback(this, new CardsBackPressCallback(this, true));
		findViewById(R.id.cardsNavigationButton).setOnClickListener(new CardsNavigationClickListener(this));
		findViewById(R.id.cardsPushSettingButton).setOnClickListener(new PushSettingClickListener(this));
		findViewById(R.id.cardsReadLaterButton).setOnClickListener(new ArticleClickListener(this));

		// Only on first creation: after recreation the fragment manager restores the card fragment
		// itself, so adding it again would create a second copy in the container.
		if (savedInstanceState == null) {
			// タグは CardsFragmentSwapListener が差し替えに使う隠しキー(51)と同じもの
			getSupportFragmentManager().beginTransaction().add(R.id.cardsFragmentContainer,
					CardsFragment.newInstance(), util.TextHelper.decode(51, "")).commit();
		} else {
			// The restored flag lets back and navigation still close a panel that was open before
			// recreation.
			mSettingShown = savedInstanceState.getBoolean(KEY_SETTING_SHOWN);
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateExecution()");
		}
	}

	@Override
	protected void onResumeExecution() {
		super.onResumeExecution();
		// Cleared on every resume, so isUserLeaveFlag is true only between onUserLeaveHint and the
		// next onResume.
		mUserLeaveFlag = false;
		// Refreshes the read-later button, for example after returning from the article list where
		// favourites may have changed.
		setFavoriteButtonIconCardFragment();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		mUserLeaveFlag = true;
	}

	@Override
	protected void onSaveInstanceStateExecution(Bundle outState) {
		super.onSaveInstanceStateExecution(outState);
		outState.putBoolean(KEY_SETTING_SHOWN, mSettingShown);
	}

	public boolean isUserLeaveFlag() {
		return mUserLeaveFlag;
	}

	/**
	 * 利用ログ(カード操作の記録)をサーバーへ送信する. CardsFragment が表示のたびに呼ぶ.
	 */
	public void startAnalysisReportNotificationTask() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "startAnalysisReportNotificationTask()");
		}
		// Both callbacks wrap this activity, so results go back through CardsActivity rather than
		// through the fragment that asked for the report.
		AnalysisReportNotificationTask task = new AnalysisReportNotificationTask(
				new CardsErrorCodeCallback(this), new CardsResultCodeCallback(this));
		// Registered in BaseActivity's task list before it starts, so onTaskFinished and
		// onTaskCanceled can later be called with the same task.
		setTaskList(task);
		task.executeTask();
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "startAnalysisReportNotificationTask()");
		}
	}

	/**
	 * 利用ログ送信タスク. 成功時は BaseActivity.onTaskFinished から executeNext で結果コードを、
	 * 失敗時はステータスコードをコールバックへ渡す.
	 */
	class AnalysisReportNotificationTask extends BaseTask {
		/**
		 * Holds Const.RET_CONNECT_ERROR until doInBackground stores the service result;
		 * isSuccessed is true only for Const.RET_OK.
		 */
		private int mResponseCode = Const.RET_CONNECT_ERROR;
		private final StatusListener mStatusListener;
		private final CardCallback mCardCallback;

		AnalysisReportNotificationTask(StatusListener statusListener, CardCallback cardCallback) {
			mStatusListener = statusListener;
			mCardCallback = cardCallback;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The stored code is read later by onPostExecute and executeNext.
			mResponseCode = mServiceManager.startAnalysisReport(this);
			return null;
		}

		@Override
		protected void onCancelled() {
			// A cancelled task is only reported to BaseActivity; neither callback is called.
			onTaskCanceled(this);
		}

		@Override
		protected void onPostExecute(Void result) {
			// onTaskFinished runs first; after that, a failure (for example a stored
			// RET_CONNECT_ERROR) goes to onStatus with that same code.
			onTaskFinished(this);
			if (!isSuccessed()) {
				mStatusListener.onStatus(mResponseCode);
			}
		}

		@Override
		public void executeNext() {
			mCardCallback.onResult(mResponseCode);
		}

		@Override
		public boolean isSuccessed() {
			return mResponseCode == Const.RET_OK;
		}
	}

	// ------------------------------------------------------------
	// Cards*Callback / Cards*Listener / ArticleClickListener から呼ばれるアクセサ
	// ------------------------------------------------------------

	static void setDisplayInitializeFragment(CardsActivity activity, boolean display) {
		activity.mDisplayInitializeFragment = display;
	}

	/** 設定パネルが前面にあるか (あれば戻る・ナビゲーションはパネルを閉じる). */
	static boolean isSettingShown(CardsActivity activity) {
		// Set by openSetting as soon as opening starts, and cleared only by onPanelClosed after
		// the panel's fade ends.
		return activity.mSettingShown;
	}

	/** 戻る操作がナビゲーションボタンから来たか. */
	static boolean isNavigationBack(CardsActivity activity) {
		return activity.mDisplayInitializeFragment;
	}

	/** 設定パネルを閉じる. */
	static void closeSetting(CardsActivity activity) {
		activity.closeSetting();
	}

	/** パネルが無いときの戻る: 画面を閉じる. */
	static void finishScreen(CardsActivity activity) {
		activity.finish();
	}

	/** パネルが無いときのナビゲーションボタン: 設定パネルを開く. */
	static void handleNavigationClick(CardsActivity activity) {
		activity.openSetting();
	}

	/** カードのフェードアウト後: 隠れたカード一覧を外す (パネルを閉じると新しく読み直す). */
	static void refreshCards(CardsActivity activity) {
		// Null when the container is already empty, for example after an earlier call has removed
		// the cards.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.cardsFragmentContainer);
		if (fragment != null) {
			// commitAllowingStateLoss lets this run from an animation end that may come after the
			// state was saved, at the cost that the removal can be lost if the activity is then
			// recreated.
			activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * openSetting fades this view; the same view holds the card fragment.
	 */
	static View getFragmentContainer(CardsActivity activity) {
		return activity.findViewById(R.id.cardsFragmentContainer);
	}

	/** パネルのフェードアウト後: 設定を外す. */
	static void onPanelClosed(CardsActivity activity) {
		// The fragment is removed before the flag is cleared, so isSettingShown stays true until
		// the panel is gone.
		activity.removeSetting();
		activity.mSettingShown = false;
	}

	/** 次に開くときのためにパネルの表示を戻す. */
	static void onPanelOpened(CardsActivity activity) {
		// onHideComplete used setFillAfter(true), which leaves the panel container transparent;
		// clearing the animation makes it visible again for the next openSetting.
		activity.findViewById(R.id.settingFragmentContainer).clearAnimation();
	}

	/** 閉じる操作の多重タップ抑止を解く. カードは CardsFragmentSwapListener が戻す. */
	static void refreshCardsFromActivity(CardsActivity activity) {
		activity.setSimultaneousTapFlag(false);
	}

	static ActivityResultLauncher<Intent> getArticleLauncher(CardsActivity activity) {
		return activity.mArticleLauncher;
	}

	// ------------------------------------------------------------
	// 設定パネル
	// ------------------------------------------------------------

	/**
	 * 設定パネルを開く: カードを隠し、カード領域をフェードアウトして (終わると CardsAnimationListener)、
	 * 設定を重ねる.
	 */
	private void openSetting() {
		// Set before the fades start, so a back press during the animation already closes the
		// panel instead of finishing the screen.
		mSettingShown = true;
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.cardsFragmentContainer);
		// The cast assumes that the card container only ever holds a CardsFragment.
		if (fragment != null) {
			((CardsFragment) fragment).startHideAnimationForCards();
		}
		// A 300 ms fade from alpha 1.0 to 0.0; fill-after keeps the cards hidden once it ends,
		// until CardsAnimationListener acts.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(300L);
		animation.setFillAfter(true);
		animation.setAnimationListener(new CardsAnimationListener(this));
		// isAnimationDuring reports true from here until the flag is reset.
		setDuringAnimationRunFlag(true);
		getFragmentContainer(this).startAnimation(animation);
		// The panel is added at once, so it appears while the cards are still fading out.
		addSetting();
	}

	/**
	 * パネルの消去完了: パネル領域をフェードアウトし、終わると CardsPanelAnimationListener がカードを戻す.
	 * 再生設定の変更は、新しく作るカード一覧が読み直す.
	 */
	@Override
	public void onHideComplete(boolean reflectFlagPlay) {
		// The panel fades in 200 ms, shorter than the 300 ms opening fade;
		// CardsPanelAnimationListener takes over when it ends.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(200L);
		animation.setFillAfter(true);
		animation.setAnimationListener(new CardsPanelAnimationListener(this));
		setDuringAnimationRunFlag(true);
		findViewById(R.id.settingFragmentContainer).startAnimation(animation);
	}

	private void addSetting() {
		// The panel uses the platform FragmentManager and not the support one used for the cards,
		// so removeSetting and closeSetting must look it up through getFragmentManager with the
		// same tag.
		getFragmentManager().beginTransaction()
				.add(R.id.settingFragmentContainer, SettingFragment.newInstance(), TAG_SETTING_FRAGMENT).commit();
	}

	private void removeSetting() {
		// Null if the panel was never added or was already removed, in which case nothing is
		// committed.
		android.app.Fragment fragment = getFragmentManager().findFragmentByTag(TAG_SETTING_FRAGMENT);
		if (fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	/** 設定パネルの消去アニメーションを始める (終わると onHideComplete). */
	private void closeSetting() {
		((SettingFragment) getFragmentManager().findFragmentByTag(TAG_SETTING_FRAGMENT)).hideStart();
	}

	// ------------------------------------------------------------
	// SettingFragment.OnFragmentInteractionListener
	// ------------------------------------------------------------

	/** パネルの表示完了: 開く操作の多重タップ抑止を解く. */
	@Override
	public void onShowComplete() {
		// Opening the panel ends here, so taps are accepted again.
		setSimultaneousTapFlag(false);
	}

	/** 背景タップは戻る操作と同じくパネルを閉じる. */
	@Override
	public void onTapBackgroundView() {
		// Going through the dispatcher sends the tap through CardsBackPressCallback, so the
		// active-action guard and the analytics event apply just as for the back key.
		getOnBackPressedDispatcher().onBackPressed();
	}

	/**
	 * These overrides let SettingFragment reach BaseActivity's tap guard, task list and task
	 * callbacks.
	 */
	@Override
	public void setSimultaneousTapFlagSettingFragment(boolean flag) {
		setSimultaneousTapFlag(flag);
	}

	@Override
	public void setTaskListSettingFragment(BaseTask task) {
		setTaskList(task);
	}

	@Override
	public void onSettingsChangeTaskFinishedCallBack(BaseTask task) {
		onTaskFinished(task);
	}

	@Override
	public void onSettingsChangeTaskCanceledCallBack(BaseTask task) {
		onTaskCanceled(task);
	}

	@Override
	public boolean isActivePreviousActionSettingFragment() {
		return isActivePreviousAction();
	}

	// ------------------------------------------------------------
	// CardsFragment.OnFragmentInteractionListener
	// ------------------------------------------------------------

	@Override
	public void setDuringAnimationRunFlagCardsFragment(boolean flag) {
		// The card fragment shares the activity's animation flag, so isAnimationDuring covers card
		// animations as well as panel fades.
		setDuringAnimationRunFlag(flag);
	}

	@Override
	public void resetDuringAnimationRunFlagCardsFragment() {
		resetDuringAnimationRunFlag();
	}

	@Override
	public void setSimultaneousTapFlagCardsFragment(boolean flag) {
		setSimultaneousTapFlag(flag);
	}

	@Override
	public boolean isActivePreviousActionCardsFragment() {
		return isActivePreviousAction();
	}

	@Override
	public void setTaskListCardsFragment(BaseTask task) {
		setTaskList(task);
	}

	@Override
	public boolean isAnimationDuring() {
		// Any nonzero value counts as an animation in progress.
		return getDuringAnimationRunFlag() != 0;
	}

	@Override
	public void onTaskCanceledCallBack(BaseTask task) {
		onTaskCanceled(task);
	}

	@Override
	public void onTaskFinishedCallBack(BaseTask task) {
		onTaskFinished(task);
	}

	/** 後で読むボタン: 後で読むカードがあれば選択状態の表示にする. */
	@Override
	public void setFavoriteButtonIconCardFragment() {
		// For example, a favourite count of 0 shows the button unselected, and 3 shows it
		// selected.
		findViewById(R.id.cardsReadLaterButton).setSelected(mServiceManager.getFavoriteCount() > 0);
	}
}
