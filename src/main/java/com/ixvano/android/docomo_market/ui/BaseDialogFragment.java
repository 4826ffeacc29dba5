/*
 * Wraps the framework DialogFragment so that each lifecycle callback runs its super call and then
 * an overridable ...Execution hook. The dialog and view hooks return the framework defaults unless
 * a subclass replaces them. show adds the fragment under a tag with a commit that tolerates saved
 * state. On dismissal the fragment reports that tag to its host BaseActivity, which clears its
 * dialog busy flag only when the tag matches the one it stored.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvano.android.docomo_market.util.DcmLog;

public class BaseDialogFragment extends DialogFragment {
	private static final String TAG = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreate()");
		}
		super.onCreate(savedInstanceState);

		onCreateExecution(savedInstanceState);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreate()");
		}
	}

	/**
	 * The base version only logs; a subclass puts its creation work in an override.
	 */
	protected void onCreateExecution(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateExecution()");
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateExecution()");
		}
	}

	@Override
	public void onResume() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onResume()");
		}
		super.onResume();

		onResumeExecution();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onResume()");
		}
	}

	public void onResumeExecution() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onResumeExecution()");
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onResumeExecution()");
		}
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateDialog()");
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateDialog()");
		}

		// The dialog comes from onCreateDialogExecution, so a subclass builds its own dialog by
		// overriding that hook; the base version returns super's default dialog.
		return onCreateDialogExecution(savedInstanceState);
	}

	protected Dialog onCreateDialogExecution(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateDialogExecution()");
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateDialogExecution()");
		}

		return super.onCreateDialog(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateView()");
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateView()");
		}

		// The view comes from onCreateViewExecution; the base version returns super's result.
		return onCreateViewExecution(inflater, container, savedInstanceState);
	}

	public View onCreateViewExecution(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreateViewExecution()");
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreateViewExecution()");
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Replaces the framework show without calling it. The fragment is added under tag and
	 * committed with commitAllowingStateLoss, so showing after the host has saved its state does
	 * not throw, but this addition can be lost if that saved state is later restored. The tag
	 * given here is what getTag returns in onDismissExecution.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "show()");
		}

		// Begin a transaction.
		FragmentTransaction transaction = manager.beginTransaction();

		// The dialog fragment is added to the current transaction.
		transaction.add(this, tag);

		// Commit even if the state has already been saved.
		transaction.commitAllowingStateLoss();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "show()");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "show()");
		}

		super.onCancel(dialog);

		// The hook runs after super.onCancel; the base version only logs.
		onCancelExecution(dialog);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "show()");
		}
	}

	protected void onCancelExecution(DialogInterface dialog) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCancelExecution()");
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCancelExecution()");
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onDismiss()");
		}

		super.onDismiss(dialog);

		onDismissExecution(dialog);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onDismiss()");
		}
	}

	protected void onDismissExecution(DialogInterface dialog) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onDismissExecution()");
		}

		// The cast requires the host to be a BaseActivity; any other host activity throws
		// ClassCastException here. With no attached activity only a trace is logged, and no
		// activity flag is touched.
		BaseActivity ac = (BaseActivity) getActivity();
		if (ac != null) {
			ac.callbackEventDialogDismiss(getTag());
			// The same tag that was used in show is passed, so the activity's flag is cleared only
			// if this dialog was the last one to set it.
			ac.setDummyDialogFlag(false , getTag());
		} else {
			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.trace(TAG, "onDismissExecution()");
			}
		}

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onDismissExecution()");
		}
	}
}
