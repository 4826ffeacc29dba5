/*
 * Shows one dialog picked by an integer error code in the launching intent, then turns the user's
 * answer into a retry result, an app restart, the system sync settings screen or a plain finish.
 * onCreateExecution reads the code, a theme flag and an optional server interface string, and
 * looks up each dialog's fragment tag first so a dialog restored after recreation is not shown
 * twice. The confirm dialogs go through showConfirmDialog, and their button taps and cancels come
 * back through the ConfirmDialog callbacks keyed by that tag. The roaming dialog reports back
 * through callbackErrorRoamingSetting, which compares the user's choice with mRoamingSettingType;
 * that field is saved and restored across recreation.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * This class displays "Error" dialogs at the head of the screen. <br>
 * The dialog to display is chosen by the error type This Activity gets from the intent.
 */
public class ErrorActivity extends BaseActivity implements
        ErrorRoamingSettingDialogFragment.ErrorRoamingSettingListener {

    /**
     * Log tag passed to each DcmLog call in this class.
     */
    private static final String TAG = "ErrorActivity"; // Log tag.

    /**
     * Roaming setting read from Configure when the roaming dialog is first shown.
     * callbackErrorRoamingSetting compares the user's choice against it to decide whether anything
     * changed and must be saved and reported.
     */
    private int mRoamingSettingType;

    public ErrorActivity() {
        super();

        // Starts at 0 and is overwritten either from saved state or from Configure before the
        // roaming dialog can report back.
        mRoamingSettingType = 0;
    }

    @Override
    protected void onCreateExecution(final Bundle savedInstanceState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onCreateExecution()");
        }

        // Restored only on recreation. In that case the roaming dialog fragment is usually
        // restored by the FragmentManager too, so the lookup below finds it and skips Configure;
        // this saved value is then the only baseline for the comparison in
        // callbackErrorRoamingSetting.
        if (savedInstanceState != null) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "savedInstanceState is not null.");
            }
            mRoamingSettingType = savedInstanceState.getInt("KEY_ROAMING_SETTING_TYPE_FOR_DIALOG");
        }

        // Get error type
        Intent intent = getIntent();
        // A null intent or a missing extra leaves this at 0, which falls into the case that shows
        // nothing and finishes at once.
        int errorType = 0;    // Error type is initialized.
        String serverIF = null;
        if (intent != null) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "intent is not null");
            }
            errorType = intent.getIntExtra("INTENT_ERROR_TYPE", errorType);
            // The extra defaults to false, so the standard theme is applied unless the caller
            // explicitly asks for a translucent window. It is set here, before any dialog is
            // shown.
            boolean translucentFlag = intent.getBooleanExtra("INTENT_TRANSLUCENT_FLAG", false);
            if (!translucentFlag) {
                setTheme(R.style.StandardHoloLightTheme);
            }

            // May be null. showConfirmDialog forwards it to the dialog's params only when it is
            // non-empty, and it comes back in onConfirmDialogClicked.
            serverIF = intent.getStringExtra("INTENT_SERVER_IF");
        }

        // Each case below that shows a dialog leaves the activity open until a dialog callback
        // finishes it. For example, -9 shows the timeout dialog with Retry and Cancel buttons.
        // Codes 0, -4 and any value not listed (such as -2) finish at once without a dialog.
        switch (errorType) {
            // Codes -12 and -11 share the same roaming dialog and tag.
            case -12:
            case -11: {
                // RoamingError Dialog is displayed for the client in Roaming area. 
                String tag = "DIALOG_TAG_RESULT_ROAMING_ERROR";
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "error type is " + errorType);
                }

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                // Null means the dialog has not been shown yet. When the activity is recreated,
                // the existing fragment is reused and no second copy is added.
                if (fragment == null) {
                    // Dialog is displayed.
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "RESULT ROAMING ERROR is null.");
                    }

                    // Current setting captured before showing the dialog so the callback can tell
                    // whether the user changed it.
                    mRoamingSettingType = Configure.getRoamingSetting(this);

                    ErrorRoamingSettingDialogFragment newFragment = ErrorRoamingSettingDialogFragment.newInstance(null);

                    // Pass over saved roaming settings.
                    Bundle dialogBundle = new Bundle();
                    dialogBundle.putInt("KEY_ROAMING_SETTING_TYPE", mRoamingSettingType);
                    newFragment.setArguments(dialogBundle);

                    // Dialog is displayed.
                    newFragment.show(getFragmentManager(), tag);
                }
            }
                break;
            // No dialog for these codes: the retry flag is cleared and the activity closes with no
            // result, the same as the default case.
            case 0:
            case -4:
                Utility.setDuringRetryFlag(false);
                finish();
                break;

            // Shown with OK only, since a null fourth argument means no Cancel button. OK deletes
            // all app data and restarts the app in onConfirmDialogClicked.
            case -3: {
                // UserIdNotFound Dialog is displayed.
                String tag = "DIALOG_TAG_RESULT_USER_ID_NOT_FOUND";
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "error type is " + errorType);
                }

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "RESULT USER ID NOT FOUND Dialog is null.");
                    }
                    
                    // Dialog is displayed.
                    showConfirmDialog(getString(R.string.dialog_title_confirm),
                            getString(R.string.dialog_message_error),
                            getString(R.string.dialog_btn_ok),
                            null,
                            tag,
                            serverIF);
                }
            }
                break;

            // Retry and Cancel dialog. Retry returns Const.RET_RETRY to the caller, while Cancel
            // clears the retry flag and finishes.
            case -9: {
                // Timeout Dialog is displayed.
                String tag = "DIALOG_TAG_RESULT_TIMEOUT_ERROR";

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "RESULT TIMEOUT ERROR Dialog is null.");
                    }

                    // Dialog is displayed.
                    showConfirmDialog(getString(R.string.dialog_title_attention),
                            getString(R.string.dialog_message_timeout_error),
                            getString(R.string.dialog_btn_retry),
                            getString(R.string.dialog_btn_cancel),
                            tag,
                            serverIF);
                }
            }
                break;

            // Same Retry and Cancel handling as the timeout case; onConfirmDialogClicked treats
            // both tags identically.
            case -10: {
                // Out of service Dialog is displayed.
                String tag = "DIALOG_TAG_RESULT_OUT_OF_SERVICE";

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "RESULT OUT OF SERVICE Dialog is null.");
                    }

                    // Dialog is displayed.
                    showConfirmDialog(getString(R.string.dialog_title_confirm),
                            getString(R.string.dialog_message_out_of_service),
                            getString(R.string.dialog_btn_retry),
                            getString(R.string.dialog_btn_cancel),
                            tag,
                            serverIF);
                }
            }

                break;

            // OK-only error dialog. Its tag falls into the final else branch of the positive
            // handling, which only clears the retry flag before finishing.
            case -8: {
                // Connect error Dialog is displayed.
                String tag = "DIALOG_TAG_RESULT_CONNECT_ERROR";

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "RESULT CONNECT ERROR Dialog is null.");
                    }

                    // Dialog is displayed.
                    showConfirmDialog(getString(R.string.dialog_title_error),
                            getString(R.string.dialog_message_connect_error),
                            getString(R.string.dialog_btn_ok),
                            null,
                            tag,
                            serverIF);
                }
            }

                break;

            // OK-only dialog with the same close-only handling as the connect error.
            case -5: {
                // Request error Dialog is displayed.
                String tag = "DIALOG_TAG_REQUEST_ERROR";

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "REQUEST ERROR Dialog is null.");
                    }

                    // Dialog is displayed.
                    showConfirmDialog(getString(R.string.dialog_title_error),
                            getString(R.string.dialog_message_request_error),
                            getString(R.string.dialog_btn_ok),
                            null,
                            tag,
                            serverIF);
                }
            }

                break;

            // OK-only dialog; tapping OK clears the retry flag and finishes.
            case -7: {
                // Parameter error Dialog is displayed.
                String tag = "DIALOG_TAG_RESULT_PARAM_ERROR";

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "RESULT PARAM ERROR Dialog is null.");
                    }

                    // Dialog is displayed.
                    showConfirmDialog(getString(R.string.dialog_title_error),
                            getString(R.string.dialog_message_param_error),
                            getString(R.string.dialog_btn_ok),
                            null,
                            tag,
                            serverIF);
                }
            }
                break;

            // OK-only dialog; tapping OK clears the retry flag and finishes.
            case -6: {
                // Server error Dialog is displayed.
                String tag = "DIALOG_TAG_RESULT_SERVER_ERROR";

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "RESULT SERVER ERROR Dialog is null.");
                    }

                    // Dialog is displayed.
                    showConfirmDialog(getString(R.string.dialog_title_error),
                            getString(R.string.dialog_message_server_error),
                            getString(R.string.dialog_btn_ok),
                            null,
                            tag,
                            serverIF);
                }
            }

                break;

            // OK-only dialog; tapping OK clears the retry flag and finishes without returning a
            // result.
            case -1: {
                // Service halt dialog is displayed.
                String tag = "DIALOG_TAG_RESULT_SERVICE_STOP";

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "RESULT SERVICE STOP Dialog is null.");
                    }

                    // Dialog is displayed.
                    showConfirmDialog(getString(R.string.dialog_title_confirm),
                            getString(R.string.dialog_message_service_stop),
                            getString(R.string.dialog_btn_ok),
                            null,
                            tag,
                            serverIF);
                }
            }
                break;

            // OK-only dialog whose positive button opens the system sync settings before
            // finishing.
            case -13: {
                // FCM registration error dialog is displayed.
                String tag = "DIALOG_TAG_RESULT_REGISTRATION_ERROR";

                FragmentManager fManager = getFragmentManager();
                Fragment fragment = fManager.findFragmentByTag(tag);
                if (fragment == null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "RESULT FCM REGISTRATION ERROR Dialog is null.");
                    }

                    // Dialog is displayed.
                    showConfirmDialog(getString(R.string.dialog_title_confirm),
                            getString(R.string.dialog_message_fcm_registration_error),
                            getString(R.string.dialog_btn_ok),
                            null,
                            tag,
                            serverIF);

                }
            }
                break;

            // Any unlisted code is traced and handled like 0: the retry flag is cleared and the
            // activity finishes without a dialog.
            default:
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "error type is " + errorType);
                }
                Utility.setDuringRetryFlag(false);
                finish();
                break;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onCreateExecution()");
        }
    }

    /**
     * Stores mRoamingSettingType under the same key onCreateExecution reads back. Without it, a
     * recreated roaming dialog would be compared against the constructor's 0.
     */
    @Override
    protected void onSaveInstanceStateExecution(final Bundle outState) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onSaveInstanceStateExecution()");
        }

        super.onSaveInstanceStateExecution(outState);

        outState.putInt("KEY_ROAMING_SETTING_TYPE_FOR_DIALOG", mRoamingSettingType);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onSaveInstanceStateExecution()");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfirmDialogClicked(final String tag, final Bundle params,
            final int which) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onConfirmDialogClicked()");
        }

        // Null when showConfirmDialog was given an empty or null server interface, because params
        // are only set in that case.
        String serverIF = null;
        if (params != null) {
            serverIF = params.getString("INTENT_SERVER_IF");
        }

        // Any value other than BUTTON_POSITIVE is handled as the negative button.
        if (which == Dialog.BUTTON_POSITIVE) {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "PositiveButton is tapped.");
            }

            if (tag.equals("DIALOG_TAG_RESULT_USER_ID_NOT_FOUND")) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Delete application data, and application finish.");
                }
                // The result is only logged; the notification cancel and restart proceed whether
                // or not the deletion succeeded.
                boolean result = mServiceManager.deleteAllAppData();
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.debug(TAG, "Delete all app data is " + result);
                }

                // All notifications are canceled.
                Utility.cancelAllNotification(this.getApplicationContext());

                // Startup Activity start.
                Intent bootIntent = new Intent(this, StartupActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the current task's activities, so
                // StartupActivity starts on a fresh task with the force-finish extra set.
                bootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bootIntent.putExtra("INTENT_FORCE_FINISH", true);
                startActivity(bootIntent);
            } else if (tag.equals("DIALOG_TAG_RESULT_TIMEOUT_ERROR")) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Retry connection.");
                }

                // Check where to transit from
                Intent sendIntent = getIntent();
                // The launching intent itself is reused as the result data. When the caller was
                // SettingFragment and a CHANGE_FLG_NAME_KEY value exists, CLASS_NAME_KEY is
                // overwritten with it, so the caller sees that value instead. The retry flag is
                // not cleared on this path.
                String className = sendIntent.getStringExtra("CLASS_NAME_KEY");
                if (className != null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "From " + className);
                    }
                    if (className.equals("SettingFragment")) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "Return to SettingFragment");
                        }
                        String changeFlg = sendIntent.getStringExtra("CHANGE_FLG_NAME_KEY");
                        if (changeFlg != null) {
                            sendIntent.putExtra("CLASS_NAME_KEY", changeFlg);
                        }
                    }
                }

                // Delivered to the caller when finish() runs at the end of this method.
                setResult(Const.RET_RETRY, sendIntent);
            } else if (tag.equals("DIALOG_TAG_RESULT_OUT_OF_SERVICE")) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Retry connection.");
                }

                // Check where to transit from
                Intent sendIntent = getIntent();
                // Same caller check and key rewrite as the timeout branch.
                String className = sendIntent.getStringExtra("CLASS_NAME_KEY");
                if (className != null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) {
                        DcmLog.trace(TAG, "From " + className);
                    }
                    if (className.equals("SettingFragment")) {
                        if (DcmLog.ENABLE_LOG_DEBUG) {
                            DcmLog.trace(TAG, "Return to SettingFragment.");
                        }
                        String changeFlg = sendIntent.getStringExtra("CHANGE_FLG_NAME_KEY");
                        if (changeFlg != null) {
                            sendIntent.putExtra("CLASS_NAME_KEY", changeFlg);
                        }
                    }
                }

                setResult(Const.RET_RETRY, sendIntent);
            } else if (tag.equals("DIALOG_TAG_RESULT_REGISTRATION_ERROR")) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Open Sync Setting and Close dialog.");
                }
                // Finish
                Utility.setDuringRetryFlag(false);
                // Call the Sync setting page 
                Intent syncIntent = new Intent(Settings.ACTION_SYNC_SETTINGS);
                startActivity(syncIntent);
            } else {

                // Reached for the OK-only dialogs (connect, request, parameter, server, service
                // stop); no result is set.
                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Close dialog.");
                }
                // Finish
                Utility.setDuringRetryFlag(false);
            }
        } else {
            // Negative Button
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "NegativeButton is tapped.");
            }

            // Finish
            Utility.setDuringRetryFlag(false);

            // The app restart on this path happens only when the failed request's server interface
            // was the pre-card-info value; otherwise the activity just finishes.
            if (tag.equals("DIALOG_TAG_RESULT_USER_ID_NOT_FOUND")
                    && serverIF != null
                    && serverIF.equals("INTENT_VALUE_GET_PRE_CARD_INFO")) {

                if (DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.trace(TAG, "Application finish.");
                }
                // Startup Activity launch
                Intent bootIntent = new Intent(this, StartupActivity.class);
                bootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bootIntent.putExtra("INTENT_FORCE_FINISH", true);
                startActivity(bootIntent);
            }
        }
        // Runs after every branch, so any result set above is returned now. StartupActivity, if
        // started, has already been launched on its own task.
        finish();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onConfirmDialogClicked()");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onPreConfirmDialogClicked(final String tag, final Bundle params,
            final int which) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onPreConfirmDialogClicked()");
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onPreConfirmDialogClicked()");
        }

        // Returns true for every tag, params and button without checking them.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfirmDialogCancelled(final String tag, final Bundle params) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onConfirmDialogCancelled()");
        }

        // Finish
        Utility.setDuringRetryFlag(false);
        // Cancelling by back or outside touch clears the retry flag and closes with no result set,
        // so a caller waiting for a retry does not get one.
        finish();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onConfirmDialogCancelled()");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onPreConfirmDialogCancelled(final String tag, final Bundle params) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onPreConfirmDialogCancelled()");
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "onPreConfirmDialogCancelled()");
        }

        // Returns true for every tag and params without checking them.
        return true;
    }

    /**
     * Display a confirm dialog.<br>
     * @param aTitle Title string for the dialog. NULL is not allowed.
     * @param aMessage Message string for the dialog. NULL is not allowed.
     * @param aLeft Positive button string for the dialog. NULL is not allowed.
     * @param aCenter String for the dialog. NULL is permitted.<br>
     * The Cancel button is not displayed if set to NULL or an empty string.
     * @param aTag Dialog id string is defined with the argument. NULL is not allowed.
     * @param aServerIf Server IF String to be set for ConfirmDialog Params. NULL is permitted.
     */
    private void showConfirmDialog(final String aTitle,
            final String aMessage,
            final String aLeft,
            final String aCenter,
            final String aTag,
            final String aServerIf) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "makeConfirmDialogBuilder() tag: " + aTag);
        }

        // The dialog is built fresh on each call. aTag is used both to find it later through
        // findFragmentByTag and to identify it in the click and cancel callbacks.
        ConfirmDialogFragment.Builder builder = new ConfirmDialogFragment.Builder();
        builder.setTitle(aTitle);
        builder.setMessage(aMessage);
        builder.setPositiveText(aLeft);
        // aCenter is only tested for being empty. When it is non-empty, the negative label is
        // always dialog_btn_cancel, never aCenter's own text.
        if (!TextUtils.isEmpty(aCenter)) {
            builder.setNegativeText(getString(R.string.dialog_btn_cancel));
        }
        // If the serverIF string has been set
        if (!TextUtils.isEmpty(aServerIf)) {
            // Pass over the server IF
            Bundle bundle = new Bundle();
            bundle.putString("INTENT_SERVER_IF", aServerIf);
            builder.setParams(bundle);
        }

        // show() commits the fragment under aTag, so later duplicate checks in onCreateExecution
        // find it.
        builder.create().show(getFragmentManager(), aTag);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "makeConfirmDialogBuilder() tag: " + aTag);
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void callbackErrorRoamingSetting(final int index) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "callbackErrorRoamingSetting() index is " + index);
        }

        // Example: with a stored setting of 0 and the user choosing 1, the first branch saves 1
        // and sends a Roaming-ON event. Choosing the same value as stored, or any index other than
        // 0 or 1, saves nothing.
        if ((mRoamingSettingType != index) && (index == 1)) {
            // Save roaming settings.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Roaming setting is changed to allow.");
            }
            // Persisted through the application context before the analytics event is sent.
            Configure.setRoamingSetting(getApplicationContext(), index);

            // GA tracker send event
            Tracker tracker = ((DmenuApplication) getApplication())
                    .getTracker(DmenuApplication.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Settings")
                    .setAction("Click")
                    .setLabel("Roaming-ON")
                    .build());
        } else if ((mRoamingSettingType != index) && (index == 0)) {
            // Save roaming settings.
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Roaming setting is changed to prohibit.");
            }
            // Same save-then-report order as the allow branch, with the Roaming-OFF label.
            Configure.setRoamingSetting(getApplicationContext(), index);

            // GA tracker send event
            Tracker tracker = ((DmenuApplication) getApplication()).getTracker(
                    DmenuApplication.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Settings")
                    .setAction("Click")
                    .setLabel("Roaming-OFF")
                    .build());
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.trace(TAG, "Roaming setting is not changed");
            }
        }

        // Finishes in all three branches without a result and without clearing the retry flag,
        // unlike the confirm dialog paths.
        finish();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void callbackErrorRoamingSettingCancel() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "setRoamingSettingListener() callbackRoamingSettingCancel()");
        }

        // Cancelling the roaming dialog finishes without saving anything or sending an event.
        finish();

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "setRoamingSettingListener() callbackRoamingSettingCancel()");
        }
    }

}
