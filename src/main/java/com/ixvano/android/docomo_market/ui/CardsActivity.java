package com.ixvano.android.docomo_market.ui;

/**
 * 概要:カード表示画面.
 * (Its screen, CardsFragment and the CardsActivity$* pieces, joins with the cards screen's issue.)
 */
public class CardsActivity extends BaseActivity {

	/** ユーザ離脱フラグ (onUserLeaveHint で立ち、onResume で戻る) */
	private boolean mUserLeaveFlag = false;

	@Override
	protected void onResumeExecution() {
		super.onResumeExecution();
		mUserLeaveFlag = false;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		mUserLeaveFlag = true;
	}

	public boolean isUserLeaveFlag() {
		return mUserLeaveFlag;
	}
}
