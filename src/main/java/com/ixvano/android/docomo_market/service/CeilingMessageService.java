/*
 * Waits for the device to be locked and then opens the startup activity as a dialog that carries a
 * pushed message. onStartCommand copies the message extras into fields and starts a daemon timer
 * that posts a check to a handler every 250 ms. The check reads the keyguard state and, once the
 * device is locked, calls startUpDialogActivity. That method forwards the stored fields to the
 * activity and calls finishCeilingMsgForDialog, which cancels the timer and stops the service.
 * onCreate registers the instance with the shared ServiceManager, and onDestroy unregisters it,
 * deletes the icon for the stored manage number and drops any pending handler work.
 */
package com.ixvano.android.docomo_market.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.ixvano.android.docomo_market.ui.StartupActivity;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.NotificationUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CeilingMessageService extends Service {

	/**
	 * Read from the start intent, defaulting to Const.ACTION_TYPE_INVALID when the extra is
	 * absent, and passed unchanged to the activity along with mActionType2.
	 */
	private int mActionType;

    private int mActionType2;

    private String mManageNo;

    private String mReadMore;

    private String mURL;

    /**
     * Polling period and first delay in milliseconds; with both at 250, the first check runs a
     * quarter second after start and then every quarter second after that.
     */
    private long TIMER_PERIOD = 250;

    private long TIMER_DELAY = 250;

    private static final String TAG = "CeilingMessageService";
    /**
     * Set from INTENT_SHOW_DIALOG; when the keyguard-layer flag is false and the out-of-area flag
     * is false, the dialog is launched only if this is true.
     */
    private boolean mIsShowDialog;

    /**
     * At most one timer is kept: each start command cancels the previous timer before scheduling
     * its own, so the latest intent's fields decide what is launched.
     */
    private Timer mTimer = null;

    private Handler mHandler = null;

    private boolean mKeyGuardFlag;

    private KeyguardManager mKeyguardManager;

    private ServiceManager mServiceManager = null;

    /**
     * Thumbnail entries received as a serialized list and forwarded as they are to the activity;
     * this is null if the extra is missing.
     */
    private ArrayList<DialogData> mThumbnailPaths;

    /**
     * When true, the dialog is launched as soon as the device is locked, whatever the
     * keyguard-layer and show-dialog flags say.
     */
    private boolean mIsOutOfSystemArea = false;

    private String mPermissionButtonThumbUrl;

    public String getManageNo() {
        return mManageNo;
    }

    @Override
    public void onCreate() {
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "onCreate()");
        }
        // Reset here, then set again from each start command's extras.
        mIsShowDialog = false;
        mKeyGuardFlag = false;
        mServiceManager = ServiceManager.getInstance(getApplicationContext());
        // Makes this instance reachable through the manager until onDestroy clears it again.
        mServiceManager.setCeilingMessageService(this);
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.exit(TAG, "onCreate()");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "onStartCommand()");
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(DcmLog.ENABLE_LOG_DEBUG){
                DcmLog.trace(TAG, "start Foreground on Android O");
            }
            // On Android O and later, the service stays in the foreground with the common
            // notification for as long as it polls.
            startForeground(Const.NOTIFICATION_ID_FOREGROUND, NotificationUtil.createCommonNotification(getApplicationContext()));
        }
    	String title = intent.getStringExtra("INTENT_CEILING_TITLE");
    	String message = intent.getStringExtra("INTENT_CEILING_MESSAGE");
    	String iconPath = intent.getStringExtra("INTENT_CEILING_ICON");
        mActionType = intent.getIntExtra("INTENT_ACTION_TYPE", Const.ACTION_TYPE_INVALID);
        mActionType2 = intent.getIntExtra("INTENT_ACTION_TYPE_2", Const.ACTION_TYPE_INVALID);
        mManageNo = intent.getStringExtra("INTENT_MANAGE_NUMBER");
        mURL = intent.getStringExtra("INTENT_PUSHED_URL");
        mReadMore = intent.getStringExtra("INTENT_PUSHED_READ_MORE");
        mThumbnailPaths = (ArrayList<DialogData>) intent.getSerializableExtra("INTENT_PUSHED_THUMB_URL_LOCAL_PATHS");
        mIsShowDialog = intent.getBooleanExtra("INTENT_SHOW_DIALOG", false);
        mKeyGuardFlag = intent.getBooleanExtra("INTENT_PUSHED_KEYGUARD_LAYER_FLAG", false);
        mIsOutOfSystemArea = intent.getBooleanExtra("INTENT_PUSHED_OUT_OF_SYSTEM_AREA_FLAG", false);
        mPermissionButtonThumbUrl = intent.getStringExtra("INTENT_PERMISSION_BUTTON_THUMB_URL_LOCAL_PATHS");

        // Fetched on every start so that the timer's check has a manager to query.
        mKeyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

        if (DcmLog.ENABLE_LOG_DEBUG) {
        	DcmLog.debug(TAG, "title:" + title + ", msg:" + message + ", iconPath:" + iconPath);
        	DcmLog.debug(TAG, "actionType:" + mActionType + "actionType2:" + mActionType2 +", manageNo:" + mManageNo + ", url:" + mURL+ ", keyGuardFlag:" + mKeyGuardFlag + ", readMore:" + mReadMore);
        }

        /**
         * Poll the keyguard state and show the dialog once the screen is locked.
         */
        mHandler = new Handler();
        // Cancelling and purging the old timer stops its pending ticks, so a repeated start
        // command does not leave two pollers that could each launch the dialog.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
            if (DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(TAG, "mTimer should be stopped before reset");
            }
        }
        // The daemon timer's thread does not keep the process alive. The handler created just
        // above belongs to the thread running onStartCommand, so each check runs there and not on
        // the timer thread.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // True while the keyguard is showing or input is restricted; the launch
                        // waits until this becomes true.
                        boolean keyguardLockFlag = mKeyguardManager.inKeyguardRestrictedInputMode();
                        if (mIsOutOfSystemArea) {
                            if (keyguardLockFlag) {
                                startUpDialogActivity();
                            } else {
                                if (DcmLog.ENABLE_LOG_DEBUG) {
                                    DcmLog.trace(TAG,"Waiting for screen locked.");
                                }
                            }
                        } else {
                            // This reduces to keyguard-layer flag OR show-dialog flag. With the
                            // flag false and show-dialog true, the dialog launches on lock; with
                            // both false, it never launches and the timer keeps ticking until the
                            // service is stopped.
                            if ((!mKeyGuardFlag && mIsShowDialog) || mKeyGuardFlag) {
                                if (keyguardLockFlag) {
                                    startUpDialogActivity();
                                } else {
                                    if (DcmLog.ENABLE_LOG_DEBUG) {
                                        DcmLog.trace(TAG,"Waiting for screen locked.");
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }, TIMER_DELAY, TIMER_PERIOD);
        // This will stop service on finishCeilingMsgForDialog()
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.exit(TAG, "onStartCommand()");
        }
        // Not sticky: if the process is killed, the service is not recreated without a new start
        // intent.
        return (Service.START_NOT_STICKY);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "onDestroy()");
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(DcmLog.ENABLE_LOG_DEBUG){
                DcmLog.trace(TAG, "stop Foreground on Android O");
            }
            stopForeground(true);
        }
    	// Removes the icon tied to this message's manage number and unregisters the instance
    	// before the timer is torn down.
    	mServiceManager.deleteIcon(mManageNo);
    	mServiceManager.setCeilingMessageService(null);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mHandler != null) {
            // Drops checks already posted by the timer that have not run yet, so none can launch
            // the dialog after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.exit(TAG, "onDestroy()");
        }
    }

    /**
     * Finish CeilingMessageService for setting activity popup.
     *
     */
    public void finishCeilingMsgForDialog(){
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "finishCeilingMsgForDialog()");
        }
        // Cancelling here, before stopSelf, stops further ticks at once even though onDestroy runs
        // later; onDestroy then finds mTimer already null.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        stopSelf();
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.exit(TAG, "finishCeilingMsgForDialog()");
        }
    }

    /**
     * Start the dialog activity.
     *
     */
    private void startUpDialogActivity() {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "startUpDialogActivity()");
        }

        // The stored extras are forwarded, with INTENT_SHOW_DIALOG forced to true; the URL and the
        // keyguard and out-of-area flags are not passed on.
        Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
        intent.putExtra("INTENT_ACTION_TYPE", mActionType);
        intent.putExtra("INTENT_ACTION_TYPE_2", mActionType2);
        intent.putExtra("INTENT_MANAGE_NUMBER", mManageNo);
        intent.putExtra("INTENT_PUSHED_READ_MORE", mReadMore);
        intent.putExtra("INTENT_SHOW_DIALOG", true);
        intent.putExtra("INTENT_PUSHED_THUMB_URL_LOCAL_PATHS", mThumbnailPaths);
        intent.putExtra("INTENT_PERMISSION_BUTTON_THUMB_URL_LOCAL_PATHS", mPermissionButtonThumbUrl);

        // Needed to start an activity from a service context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // keep the dialog out of the recents list
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
        	intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        startActivity(intent);

        /**
         * Stop the service for ceiling message so the dialog is not started again.
         */
        finishCeilingMsgForDialog();
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "startUpDialogActivity()");
        }
    }

    /**
     * To check if dialog is to be shown or not.
     *
     * @return true if shown; false if not.
     */
    public boolean getIsShowDialog() {
        // Reflects the flag from the most recent start command and stays as set after the dialog
        // has been launched.
        return mIsShowDialog;
    }
}
