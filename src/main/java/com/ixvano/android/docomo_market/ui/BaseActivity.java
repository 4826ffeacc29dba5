/*
 * Base activity that holds shared per-screen state for its subclasses: one ServiceManager, a list
 * of running BaseTask objects, and three busy indicators (a tap flag, a dialog flag keyed by tag,
 * and an animation counter). isActivePreviousAction combines these indicators to report whether an
 * earlier action is still in progress. Each lifecycle override does its common work around the
 * super call and then calls an overridable ...Execution hook. Tasks enter the list through
 * setTaskList and leave it through onTaskFinished, onTaskCanceled or cancelTasks; a successful
 * finished task then runs its executeNext.
 */
package com.ixvano.android.docomo_market.ui;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.BaseTask;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements
		ConfirmDialogFragment.Callbacks {
	private static final String TAG = "BaseActivity";

	/**
	 * Obtained once in onCreate through createContractManager, so it is null before onCreate;
	 * onResumeExecution passes it to Utility.
	 */
	ServiceManager mServiceManager = null;
	/**
	 * Tasks registered by this activity, in registration order. It is created in onCreate, so
	 * setTaskList and the task callbacks must not run before onCreate.
	 */
	private List<BaseTask> mTaskList = null;
	/** the flag of set to true when tapped by user, prohibiting operations during animation.	*/
	private boolean mSimultaneousTapFlag = false;
	/** flag is dummy dialog is displayed	*/
	private boolean mDummyDialogFlag = false;
	/** the dialog tag	*/
	private String mDummyDialogTagName = null;
	/** the number to executing animation counter */
	private int mDuringAnimationRunCount = 0;

	/**
	 * Orientation is requested first, then the manager and the task list are created before
	 * onCreateExecution, so subclass code in that hook can already use mServiceManager and
	 * register tasks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onCreate()");
		}
		super.onCreate(savedInstanceState);

		setOrientation();
		mServiceManager = createContractManager();
		mTaskList = new ArrayList<BaseTask>();

		onCreateExecution(savedInstanceState);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onCreate()");
		}
	}

	/**
	 * Hook for subclass setup; the base version is empty, so an override needs no super call.
	 */
	protected void onCreateExecution(Bundle savedInstanceState) {
	}

	/**
	 * Returning to the foreground clears the tap flag and the dialog flag and its tag, but leaves
	 * mDuringAnimationRunCount as it is, so a nonzero animation count still makes
	 * isActivePreviousAction return true after resume.
	 */
	@Override
	protected void onResume() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onResume()");
		}
		super.onResume();

		mSimultaneousTapFlag = false;
		mDummyDialogFlag = false;
		mDummyDialogTagName = null;

		onResumeExecution();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onResume()");
		}
	}

	/**
	 * The base version calls Utility.cancelWithBrwService with the application context and the
	 * shared manager; a subclass override that does not call super skips this call.
	 */
	protected void onResumeExecution() {
		Utility.cancelWithBrwService(getApplicationContext(), mServiceManager);
	}


	@Override
	protected void onPause() {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onPause()");
		}
		super.onPause();

		// Call of callback for each activity
		onPauseExecution();

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onPause()");
		}
	}

	protected void onPauseExecution() {
	}

	/**
	 * For the menu key a toast is shown and false is returned without calling super, so the
	 * framework never receives that key; every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "onKeyDown()");
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Context context = getApplicationContext();
			// toast
			Utility.toastShow(
					context,
					getString(R.string.toast_menu_key_down));

			if (DcmLog.ENABLE_LOG_DEBUG) {
				DcmLog.exit(TAG, "onKeyDown() key:menu");
			}
			return false;
		}
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "onKeyDown() key:other");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.enter(TAG, "");
		}
		super.onActivityResult(requestCode, resultCode, data);

		onActivityResultExecution(requestCode, resultCode, data);

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.exit(TAG, "");
		}
	}

	protected void onActivityResultExecution(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * True when any earlier action is still marked as running: the tap flag is set, the dialog
	 * flag is set, or the animation counter is not 0. Example: tap false, dialog false, count 1
	 * gives true; tap false, dialog false, count 0 gives false.
	 */
	public boolean isActivePreviousAction() {
		boolean result = false;

		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "isActivePreviousAction()"); }
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.trace(TAG, "get TapFlag " + mSimultaneousTapFlag);}
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.trace(TAG, "get DialogFlag " + mDummyDialogFlag);}
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.trace(TAG, "get AnimationCount " + mDuringAnimationRunCount);}

		result = (mSimultaneousTapFlag || mDummyDialogFlag || (mDuringAnimationRunCount != 0));

		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "isActivePreviousAction()"); }

		return result;
	}

	/**
	 * Prohibiting operations processing during transition.
	 *
	 * @param enabled : true = do not respond to further taps, false = respond to taps (default).
	 */
	public void setSimultaneousTapFlag(boolean enabled) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "setSimultaneousTapFlag()"); }

		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.trace(TAG, "set " + enabled);}
		// Besides an explicit false passed here, only onResume clears this flag.
		mSimultaneousTapFlag = enabled;

		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "setSimultaneousTapFlag()"); }
	}

	/**
	 * Called when the dialog is closed.
	 * Called from BaseDialogFragment when the dialog is dismissed.
	 *
	 * @param tag : dialog tag name
	 */
	public void callbackEventDialogDismiss(String tag) {
		// The base version only logs. BaseDialogFragment calls this on each dismissal with an
		// attached activity, just before setDummyDialogFlag(false, tag).
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "callbackEventDialogDismiss()"); }
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "callbackEventDialogDismiss()"); }
	}

	/**
	 * Set flag when the dialog is displayed.
	 * The flag is only cleared by the same tag that set it.
	 *
	 * @param isVisible : true when the dialog is displayed.
	 * @param tag : dialog tag name
	 */
	public void setDummyDialogFlag(boolean isVisible, String tag) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "setDummyDialogFlag()"); }

		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.trace(TAG, "set " + isVisible + " tag " + tag);}
		// Clearing needs a non-null tag equal to the stored one. Example: showing A and then B
		// stores B; dismissing A leaves the flag true, and dismissing B clears it. A flag that was
		// set with a null tag cannot be cleared here and stays set until onResume.
		if (isVisible == false) {
			if (tag != null) {
				if (tag.equals(mDummyDialogTagName) == true) {
					mDummyDialogFlag = false;
					mDummyDialogTagName = null;
					if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.trace(TAG, "set false done");}
				}
			}
		} else {
			// Showing overwrites any stored tag, so only the most recently shown dialog's tag can
			// clear the flag.
			mDummyDialogFlag = true;
			mDummyDialogTagName = tag;
		}

		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "setDummyDialogFlag()"); }
	}

	/**
	 * Set flag when in animation.
	 * Setting the timing of the execution/end.
	 * If the value is not 0, execution animation.
	 *
	 * @param isVisible : Run animation (true) to show that the layer is executing.
	 */
	public void setDuringAnimationRunFlag(boolean isVisible) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "setDuringAnimationRunFlag() flag:" + isVisible); }

		// There is no bound in either direction, so each true call must be paired with one false
		// call for the count to return to 0. Example: true, true, false leaves 1, so
		// isActivePreviousAction still returns true.
		if (isVisible == true) {
			// While executing, add the counter.
			mDuringAnimationRunCount++;
		} else {
			// After the execution, subtract the count.
			mDuringAnimationRunCount--;
		}

		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "setSimultaneousTapFlag() AnimationCount:" + mDuringAnimationRunCount); }
	}

	/**
	 * Return flag when in animation.
	 *
	 */
	public int getDuringAnimationRunFlag() {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "getDuringAnimationRunFlag()"); }
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "getDuringAnimationRunFlag() return " + mDuringAnimationRunCount); }

		return mDuringAnimationRunCount;
	}

	/**
	 * Reset of running animation count. (counter Clear)
	 */
	public void resetDuringAnimationRunFlag() {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "resetDuringAnimationRunFlag()"); }

		// Sets the count to 0 regardless of how many true calls are still unpaired; a false call
		// made after this moves the count below 0.
		mDuringAnimationRunCount = 0;

		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "resetDuringAnimationRunFlag() AnimationCount:" +mDuringAnimationRunCount); }
	}

	/**
	 * The default confirm-dialog callbacks here only log; the two pre-callbacks return false.
	 * Subclasses override the ones they need.
	 */
	@Override
	public void onConfirmDialogClicked(String tag, Bundle args, int which) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "onConfirmDialogClicked()"); }
		// Do nothing.
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "onConfirmDialogClicked()"); }
	}

	/**
	 * @return always false.
	 */
	@Override
	public boolean onPreConfirmDialogClicked(String tag, Bundle args, int which) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "onPreConfirmDialogClicked()"); }
		// Do nothing.
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "onPreConfirmDialogClicked()"); }
		return false;
	}

	@Override
	public void onConfirmDialogCancelled(String tag, Bundle args) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "onConfirmDialogCancelled()"); }
		// Do nothing.
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "onConfirmDialogCancelled()"); }
	}

	/**
	 * @return always false.
	 */
	@Override
	public boolean onPreConfirmDialogCancelled(String tag, Bundle args) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "onPreConfirmDialogCancelled()"); }
		// Do nothing.
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "onPreConfirmDialogCancelled()"); }
		return false;
	}

	/**
	 * Package-private and overridable within this package; called once from onCreate. The base
	 * version returns the instance from ServiceManager.getInstance for the application context.
	 */
	ServiceManager createContractManager() {
		return ServiceManager.getInstance(getApplicationContext());
	}

	/**
	 * The task is removed from the list before its result is handled, so the list no longer holds
	 * it when executeNext runs. On success the task continues through its own executeNext;
	 * otherwise finishOnFailed runs.
	 */
	void onTaskFinished(BaseTask task) {
		if (DcmLog.ENABLE_LOG_DEBUG)
			DcmLog.enter(TAG, "onTaskFinished: " + task.getClass().getSimpleName() + ": " + task.hashCode());

		removeTask(task);
		if (task.isSuccessed()) {
			task.executeNext();
		} else {
			finishOnFailed();
		}

		if (DcmLog.ENABLE_LOG_DEBUG)
			DcmLog.exit(TAG, "onTaskFinished: " + task.getClass().getSimpleName() + ": " + task.hashCode());
	}

	/**
	 * Only writes debug log lines; the activity is neither finished nor otherwise changed here.
	 */
	void finishOnFailed() {
		if (DcmLog.ENABLE_LOG_DEBUG)
			DcmLog.enter(TAG, "finishOnFailed()");

		if (DcmLog.ENABLE_LOG_DEBUG) {
			DcmLog.debug(TAG, "**********************************");
			DcmLog.debug(TAG, "Server connection failed.");
			DcmLog.debug(TAG, "**********************************");
		}

		if (DcmLog.ENABLE_LOG_DEBUG)
			DcmLog.exit(TAG, "finishOnFailed()");
	}

	/**
	 * A canceled task is only taken off the list; unlike onTaskFinished, nothing further runs.
	 */
	void onTaskCanceled(BaseTask task) {
		if (DcmLog.ENABLE_LOG_DEBUG)
			DcmLog.enter(TAG, "onTaskCanceled: " + task.getClass().getSimpleName() + ": " + task.hashCode());

		removeTask(task);

		if (DcmLog.ENABLE_LOG_DEBUG)
			DcmLog.exit(TAG, "onTaskCanceled: " + task.getClass().getSimpleName() + ": " + task.hashCode());
	}

	/**
	 * Task registration processing.
	 *
	 * @param task : a task that has been started.
	 */
	protected void setTaskList(BaseTask task) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "setTaskList()"); }
		// No duplicate check: registering the same task twice stores it twice.
		mTaskList.add(task);
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "setTaskList()"); }
	}

	/**
	 * Remove of task processes.
	 *
	 * @param task : Task you want to remove.
	 */
	private void removeTask(BaseTask task) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "removeTask()"); }
		// Matches by reference (==), not by equals, so only the exact registered object is
		// removed.
		for (int i = 0; i < mTaskList.size(); i++) {
			if (mTaskList.get(i) == task) {
				if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.trace(TAG, "Task is removed."); }
				mTaskList.remove(i);
			}
		}
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "removeTask()"); }
	}

	/**
	 * All processes clear the task list.
	 */
	private void clearTaskList() {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "clearTaskList()"); }
		mTaskList.clear();
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "clearTaskList()"); }
	}

	/**
	 * All tasks executing at the activity cancel.
	 */
	protected void cancelTasks() {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "cancelTasks()"); }
		// Every registered task receives cancel(true). The enhanced for loop requires the list to
		// stay unchanged until it ends; clearTaskList then empties it in one step.
		for (BaseTask task : mTaskList) {
			task.cancel(true);
		}
		clearTaskList();
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "cancelTasks()"); }
	}

	/** {@inheritDoc} */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "onSaveInstanceState()"); }
		// super runs first, so the hook adds its entries after the framework has saved its own
		// state.
		super.onSaveInstanceState(outState);
		onSaveInstanceStateExecution(outState);
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "onSaveInstanceState()"); }
	}

	protected void onSaveInstanceStateExecution(Bundle outState) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "onSaveInstanceStateExecution()"); }
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "onSaveInstanceStateExecution()"); }
	}

	/** {@inheritDoc} */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "onRestoreInstanceState()"); }
		// The framework restores its state before the subclass hook runs.
		super.onRestoreInstanceState(savedInstanceState);
		onRestoreInstanceStateExecution(savedInstanceState);
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "onRestoreInstanceState()"); }
	}

	protected void onRestoreInstanceStateExecution(Bundle savedInstanceState) {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "onRestoreInstanceStateExecution()"); }
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "onRestoreInstanceStateExecution()"); }
	}

	/**
	 * Set of orientation to activity.
	 */
	private void setOrientation() {
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.enter(TAG, "setOrientation()"); }
		Resources rs = getResources();
		// R.bool.is_tablet is read from resources, so its value follows the device configuration.
		// When it is true the orientation is left to the system; every other device is locked to
		// portrait.
		if (rs.getBoolean(R.bool.is_tablet)) {
			if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.trace(TAG, "Set SCREEN_ORIENTATION_UNSPECIFIED."); }
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.trace(TAG, "Set SCREEN_ORIENTATION_PORTRAIT."); }
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (DcmLog.ENABLE_LOG_DEBUG) { DcmLog.exit(TAG, "setOrientation()"); }
	}

}
