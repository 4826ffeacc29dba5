/*
 * Base class for background jobs run as an AsyncTask with no parameters, progress or result.
 * Subclasses supply executeNext and isSuccessed, callers start them through executeTask, and each
 * task can carry a management number string.
 */
package com.ixvano.android.docomo_market.service;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.ixvano.android.docomo_market.util.DcmLog;

/**
 * 非同期処理で実行されるクラスのベースクラスです。
 *
 */
public abstract class BaseTask extends AsyncTask<Void, Void, Void> {
    /** DcmLog tag */
    public static final String TAG = "";

    /** 管理番号 */
    private String mManageNo = null;

	/**
	 * 非同期処理をするメソッドです。
	 */
	public abstract void executeNext();

	/**
	 * 実行結果が成功かの判定です
	 * @return 実行結果
	 */
	public abstract boolean isSuccessed();

	/**
	 * 非同期処理を開始させます。
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void executeTask(){
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "executeTask()");
		}

		// Before Honeycomb execute() is used, which runs the task on the default executor; from
		// Honeycomb on, executeOnExecutor with THREAD_POOL_EXECUTOR lets several tasks run at the
		// same time.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
		    execute();
		}else{
		    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "executeTask()");
		}
	}

	/**
	 * 管理番号を取得します。
	 * @return 管理番号
	 */
	public String getManageNo() {
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "getManageNo()");
			DcmLog.exit(TAG, "getManageNo() return : " + mManageNo);
		}
		return mManageNo;
	}

	/**
	 * 管理番号をセットします。
	 * @param manageNo 管理番号
	 */
	public void setManageNo(String manageNo) {
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.enter(TAG, "setManageNo() manageNo:" + manageNo);
		}
		this.mManageNo = manageNo;
		if(DcmLog.ENABLE_LOG_DEBUG){
			DcmLog.exit(TAG, "setManageNo()");
		}
	}
}
