/*
 * Full-screen host for SettingFragment that relays the fragment's tap-lock, task-list and
 * task-result calls to the matching BaseActivity methods, and records whether the user left the
 * screen.
 */
package com.ixvano.android.docomo_market.ui;

import android.os.Bundle;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.BaseTask;

/**
 * 概要:設定画面 (SettingFragment の全画面ホスト).
 */
public class SettingActivity extends BaseActivity implements SettingFragment.OnFragmentInteractionListener {

	/** ユーザ離脱フラグ (onUserLeaveHint で立ち、onResume で戻る) */
	private boolean mUserLeaveFlag = false;

	@Override
	protected void onCreateExecution(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing SettingFragment, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.settingFragmentContainer, SettingFragment.newInstance(), "SettingFragment").commit();
		}
	}

	@Override
	protected void onResumeExecution() {
		super.onResumeExecution();
		mUserLeaveFlag = false;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Set when the user leaves through navigation such as Home; onResumeExecution clears it,
		// so isUserLeaveFlag is true only between that hint and the next resume.
		mUserLeaveFlag = true;
	}

	public boolean isUserLeaveFlag() {
		return mUserLeaveFlag;
	}

	/**
	 * Show, hide and background-tap notifications are accepted and ignored here.
	 */
	@Override
	public void onShowComplete() {
	}

	@Override
	public void onHideComplete(boolean reflectFlagPlay) {
	}

	@Override
	public void onTapBackgroundView() {
	}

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
}
