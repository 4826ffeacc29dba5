/*
 * Remembers the latest telephony service state delivered to this listener, so other code can read
 * it through getServiceState. The value is -1 until the first callback. After that it holds what
 * ServiceState.getState() reported, and the 0 to 3 constants line up with those state codes.
 */
package com.ixvano.android.docomo_market.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * 概要:圏外判定用リスナークラス.
 */
public class PhoneStateListenerExt extends PhoneStateListener {
	private static final String TAG = "PhoneStateListenerExt";

	/** サービス状態(取得前) */
	public static final int STATE_INITIAL_VALUE = -1;
	/** サービス状態(サービスが通常通りに使用) */
	public static final int STATE_IN_SERVICE = 0;
	/** サービス状態(圏外) */
	public static final int STATE_OUT_OF_SERVICE = 1;
	/** サービス状態(緊急通報のみ) */
	public static final int STATE_EMERGENCY_ONLY = 2;
	/** サービス状態(電源OFF) */
	public static final int STATE_POWER_OFF = 3;


	/** 利用するContext. */
	private Context mContext;

	/** サービス状態. */
	private int mServiceState = STATE_INITIAL_VALUE;


	/**
	 * PhoneStateListenerExtクラスのオブジェクトを初期化する。<br>
	 * @param context 利用されるActivityなどのContext
	 */
	public PhoneStateListenerExt(Context context) {
		mContext = context;
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		if (DcmLog.ENABLE_LOG_DEBUG)
			DcmLog.enter(TAG, "onServiceStateChanged");
		super.onServiceStateChanged(serviceState);
		// A null state is ignored, so the previously stored value stays in place.
		if (serviceState == null) {
			if (DcmLog.ENABLE_LOG_DEBUG)
				DcmLog.exit(TAG, "ServiceState is null");
			return;
		}
		mServiceState = serviceState.getState();
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.debug(TAG, "serviceState:" + mServiceState);
			DcmLog.exit(TAG, "onServiceStateChanged");
		}
	}

	/**
	 * 概要:サービス状態を返す.
	 * @return サービス状態
	 */
	public int getServiceState() {
		// Returns -1 until a non-null state has been delivered to onServiceStateChanged.
		return mServiceState;
	}
}
