/*
 * Shows a progress dialog with no title, made from the dialog_common_progress layout, whose text
 * comes from setMessage. Callers get an instance from newInstance, must call setMessage before the
 * dialog is built, and may register a CancelListener. The message is copied into the view only
 * when the dialog is created, so a later setMessage does not change text already on screen. On
 * resume, a fragment that never received a message dismisses its dialog instead of showing an
 * empty one.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.DcmLog;

public class ProgressDialogFragment extends BaseDialogFragment {

	/**
	 * Optional; while it is null, cancelling the dialog notifies nobody.
	 */
	private CancelListener mCancelListener = null;
	/**
	 * Read only in onCreateDialogExecution and onResumeExecution; it stays null until setMessage
	 * is called.
	 */
	private String mMessage;

	public static ProgressDialogFragment newInstance() {

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "newInstance()");
		}

		// デフォルトコンストラクタ
		ProgressDialogFragment dialog = new ProgressDialogFragment();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "newInstance()");
		}

		return dialog;
	}

	@Override
	protected void onCreateExecution(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateExecution()");
		}
		super.onCreateExecution(savedInstanceState);
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateExecution()");
		}
	}

	@Override
	public void onResumeExecution() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onResumeExecution()");
		}
		super.onResumeExecution();

		// メッセージ未設定のまま再開された場合はダイアログを閉じる
		if(null == this.mMessage){
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "mMessage is null.");
			}
			// Dialog を取得し、表示されていた場合非表示にする
			Dialog dialog = getDialog();
			if(null != dialog){
				if (DcmLog.ENABLE_LOG_DEBUG) {
					DcmLog.trace(TAG, "dialog is not null.");
				}
				dialog.dismiss();
			}
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onResumeExecution()");
		}
	}

	@Override
	public View onCreateViewExecution(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateViewExecution()");
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateViewExecution()");
		}
		// Returning null leaves the dialog built in onCreateDialogExecution as the fragment's only
		// content.
		return null;
	}

	@Override
	public Dialog onCreateDialogExecution(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateDialog()");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_common_progress, null);
		ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
		progressBar.setIndeterminate(false);

		TextView msg = (TextView)view.findViewById(R.id.progress_message);
		msg.setText(mMessage);

		builder.setView(view);

		builder.setTitle(null);
		// Cancelable means the back key can close it and route to onCancelExecution, but touching
		// outside is turned off just below.
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateDialog()");
		}

		return dialog;
	}

	public void setMessage(String message) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setMessage() message:" + message);
		}

		mMessage = message;

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setMessage()");
		}
	}

	@Override
	public void onCancelExecution(DialogInterface dialog) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCancel()");
		}

		if (mCancelListener != null) {
			// Fired only on a cancel, not on a plain dismiss such as the one in onResumeExecution.
			mCancelListener.onDialogCancel();
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCancel()");
		}
	}

	public void setCancelListener(CancelListener cancelListener) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "setCancelListener()");
		}
		mCancelListener = cancelListener;
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "setCancelListener()");
		}
	}

	/**
	 * Implemented by whoever starts the long operation, so it can stop that work when the user
	 * backs out of the dialog.
	 */
	public interface CancelListener {

		public void onDialogCancel();
	}

	private static final String TAG = "ProgressDialogFragment";
}
