/*
 * Re-registers the FCM token and push settings with the push server, using either the local
 * configuration or restored cloud settings, then finishes the restore flow that started it. Each
 * intent is handled on the IntentService worker thread. onHandleIntent unpacks the restore data,
 * type and request id, plus the start type and data URI for the initial startup restore, then
 * calls doFcmRegistration. That method requests a token, builds a SettingData, sends it, and on
 * success saves the restored values locally and registers four push permissions. For the initial
 * startup and bulk restore types, each outcome ends with a restart of the startup activity or a
 * result broadcast.
 */
package com.ixvano.android.docomo_market.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvano.android.docomo_market.util.CloudStorageUtil;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * A service provides the function to start the reset of fcm token and push.
 * Register the new fcm token and push to the push server by this service.
 */
public class FcmRegisterForRestoreOrVersionUpService extends IntentService {

    private static final String TAG = "FcmRegisterForRestoreOrVersionUpService";

    /**
     * Names the worker thread that IntentService uses for this service.
     */
    public FcmRegisterForRestoreOrVersionUpService() {
        super("FcmRegisterForRestoreOrVersionUpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(DcmLog.ENABLE_LOG_DEBUG){
            DcmLog.enter(TAG, "onHandleIntent()");
        }
        // A null intent is skipped entirely, so no broadcast or restart happens for it.
        if (intent != null) {
            // May be null; doFcmRegistration reads it without a check whenever the type is not
            // TYPE_NONE, so those types need it present.
            RestoreData restoreData = (RestoreData)intent.getSerializableExtra("RESTORE_DATA_STR");
            if (DcmLog.ENABLE_LOG_DEBUG) {
            	if (restoreData != null) {
            		DcmLog.debug(TAG,"restoreData.getAppVersion() === " + restoreData.getAppVersion());
            		DcmLog.debug(TAG,"restoreData.getPushSetting === " + restoreData.getPushSetting());
            		DcmLog.debug(TAG,"restoreData.getMorningPushSetting() === " + restoreData.getMorningPushSetting());
            		DcmLog.debug(TAG,"restoreData.getTopicsSetting() === " + restoreData.getTopicsSetting());
            		DcmLog.debug(TAG,"restoreData.getUpdateInfoSetting() === " + restoreData.getUpdateInfoSetting());
            		DcmLog.debug(TAG,"restoreData.getPlaySetting() === " + restoreData.getPlaySetting());
                    DcmLog.debug(TAG,"restoreData.getFavoriteNotificationFlag() === " + restoreData.getFavoriteNotificationFlag());
                    DcmLog.debug(TAG,"restoreData.getRoamingSetting() === " + restoreData.getRoamingSetting());
            	}
            }

        	// Without these extras, requestId is 0 and type is TYPE_NONE, which makes the service
        	// send the local settings.
        	long requestId = intent.getLongExtra("EXTRA_CLOUD_SETTINGS_REQUEST_ID", 0);
        	int type = intent.getIntExtra("EXTRA_CLOUD_SETTINGS_TYPE", BackupAndRestoreService.TYPE_NONE);
        	int startType = -1; // if not to set, never used below process.
        	Uri data = null;
        	// Only the initial startup restore reads the start type and data URI; START_TYPE falls
        	// back to 1 when absent.
        	if (type == BackupAndRestoreService.TYPE_RESTORE_INITIAL_START_UP) {
        		startType = intent.getIntExtra("START_TYPE", 1);
        		data = intent.getData();
        	}
            doFcmRegistration(restoreData, type, startType, data, requestId);
        }
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"onHandleIntent()");
        }
    }

    /**
     * Do reset of fcm token and push.
     *
     * @param restoreData the restored settings, used unless type is -1
     * @param type the cloud settings type
     * @param startType the start type for restarting the startup activity
     * @param data the data uri for restarting the startup activity
     * @param requestId the request id of the restore result broadcast
     */
    private void doFcmRegistration(RestoreData restoreData, int type, int startType, Uri data, long requestId) {
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG,"doFcmRegistration()");
        }
        Context context = getApplicationContext();
        ServiceManager serviceManager = ServiceManager.getInstance(context);

        // Step one is to request a token. Settings are built and sent only on RET_OK; any other
        // result goes to the final else branch, which only restarts the activity or broadcasts
        // failure.
        if (serviceManager.startFcmRegistrationTokenRequest(null) == Const.RET_OK) {
            if(DcmLog.ENABLE_LOG_DEBUG){
                DcmLog.trace(TAG,"doFcmRegistration() FcmRegistrationTokenRequest success.");
            }
            int pushSetting;
            int morningPushSetting;
            int topicsSetting;
            int menuUpdateInfoSetting;
            int playSetting;
            int roamingSetting;
            // TYPE_NONE sends the locally stored settings; any other type sends the restored ones.
            if (type == BackupAndRestoreService.TYPE_NONE) {
            	if(DcmLog.ENABLE_LOG_DEBUG){
            		DcmLog.trace(TAG,"BackupAndRestoreService.TYPE_NONE.");
            	}
            	pushSetting = Configure.getPushSetting(context);
            	morningPushSetting = Configure.getMorningPushSetting(context);
            	topicsSetting = Configure.getTopicsPushSetting(context);
            	menuUpdateInfoSetting = Configure.getMenuUpdateInfoPushSetting(context);
            	playSetting = Configure.getPlaySetting(context);
            	roamingSetting = Configure.getRoamingSetting(context);
            	boolean isExtendsSetting = Configure.getExtendsSettingFlag(context);
            	// For example, with the extended flag false, stored push 1, topics 1 and menu
            	// update info 0, this sends push 0 and topics 0.
            	if (!isExtendsSetting) {
            		// without the extended settings, these follow the menu update info setting
            		pushSetting = menuUpdateInfoSetting;
            		topicsSetting = menuUpdateInfoSetting;
            	}
            } else {
                pushSetting = restoreData.getPushSetting();
                morningPushSetting = restoreData.getMorningPushSetting();
                topicsSetting = restoreData.getTopicsSetting();
                menuUpdateInfoSetting = restoreData.getUpdateInfoSetting();
                playSetting = restoreData.getPlaySetting();
                roamingSetting  = restoreData.getRoamingSetting();
            }
            // Only the value sent to the server is converted; the restored play setting is later
            // saved locally in its unconverted form.
            playSetting = Utility.convertPlaySettingToServerPlaySetting(playSetting, context);
            // reserve push setting other than ones above.
            int reserveElevenPushSetting = Configure.getReserveElevenPushSetting(context);
            // The reserve settings always come from local configuration, even on restore, so they
            // are resent as stored.
            int reserveTwelvePushSetting = Configure.getReserveTwelvePushSetting(context);
            int reserveFivePushSetting = Configure.getPushSettingReserveFive(context);
            int reserveSixPushSetting = Configure.getPushSettingReserveSix(context);
            int reserveSevenPushSetting = Configure.getPushSettingReserveSeven(context);
            int reserveEightPushSetting = Configure.getPushSettingReserveEight(context);
            int reserveNinePushSetting = Configure.getPushSettingReserveNine(context);
            int reserveTenPushSetting = Configure.getPushSettingReserveTen(context);
            // The argument order must match the SettingData constructor, which interleaves reserve
            // values with named settings; all are ints, so swapping two neighbours would send
            // wrong values without any error.
            SettingData settingData = new SettingData(pushSetting, morningPushSetting,
            		reserveElevenPushSetting, reserveTwelvePushSetting, playSetting, roamingSetting,
                    topicsSetting, menuUpdateInfoSetting,
                    reserveFivePushSetting, reserveSixPushSetting, reserveSevenPushSetting,
                    reserveEightPushSetting, reserveNinePushSetting, reserveTenPushSetting);
            // Step two sends the token and settings. Restored values are written locally only
            // after this succeeds, so a failed send leaves the local configuration untouched.
            if (serviceManager.startFcmRegistrationTokenNotification(null, Const.TEST_FLAG, settingData) == Const.RET_OK) {
                if(DcmLog.ENABLE_LOG_DEBUG) {
                    DcmLog.exit(TAG, "startFcmRegistrationTokenNotification()  success");
                }

                if(type != BackupAndRestoreService.TYPE_NONE) {
                    // The extended flag is set to true so that later TYPE_NONE runs keep the
                    // separate push and topics values instead of copying the menu update info
                    // value.
                    Configure.setAppVersion(context, restoreData.getAppVersion());
                    Configure.setPushSetting(context, pushSetting);
                    Configure.setMorningPushSetting(context, morningPushSetting);
                    Configure.setTopicsPushSetting(context, topicsSetting);
                    Configure.setMenuUpdateInfoPushSetting(context, menuUpdateInfoSetting);
                    Configure.setExtendsSettingFlag(context, true);
                    // Saves the restored play setting as received, not the server-form value
                    // computed above.
                    Configure.setPlaySetting(context, restoreData.getPlaySetting());
                    Configure.setFavoriteNotificationFlag(context, restoreData.getFavoriteNotificationFlag());
                    Configure.setRoamingSetting(context, roamingSetting);
            		//Avoid the display of push receiving confirmation dialog
            		Configure.setPushConfirmFlag(context, Const.PUSH_CONFIRM_FLG_NOT_INITIAL);
            		Configure.setInitialStartupFlag(context, Const.INITIAL_STARTUP_FLG_NOT_INITIAL);

                    // A successful bulk restore is broadcast before the permissions are
                    // registered, using the request id from the intent, or 0 if it was absent.
                    if (type == BackupAndRestoreService.TYPE_RESTORE_FOR_BULK) {
                        CloudStorageUtil.sendRestoreResultBroadcast(context, CloudStorageUtil.Result.SUCCESS, requestId);
                    }
                }

                // Set/Cancel each push permission.
                boolean isUpdateInfo = (menuUpdateInfoSetting == 1);
                // Only a setting of exactly 1 passes true; for example, 0 and 2 both pass false.
                boolean isCommon	= (pushSetting == 1);
                boolean isMorning = (morningPushSetting == 1);
                boolean isTopics = (topicsSetting == 1);

                // One call per manage type, each in fail-status mode; these calls run for every
                // type, TYPE_NONE included.
                serviceManager.registerPermission(getApplicationContext(),
                        Const.MANAGE_TYPE_CODE_USER, isUpdateInfo, Const.PERMISSION_MODE_FAIL_STATUS);
                serviceManager.registerPermission(getApplicationContext(),
                        Const.MANAGE_TYPE_CODE_COMMON, isCommon, Const.PERMISSION_MODE_FAIL_STATUS);
                serviceManager.registerPermission(getApplicationContext(),
                        Const.MANAGE_TYPE_CODE_MORNING, isMorning, Const.PERMISSION_MODE_FAIL_STATUS);
                serviceManager.registerPermission(getApplicationContext(),
                        Const.MANAGE_TYPE_CODE_SUBJECT, isTopics, Const.PERMISSION_MODE_FAIL_STATUS);

            	// For the initial startup restore, the activity is restarted with the saved start
            	// type and URI on success as well as on both failure paths.
            	if (type == BackupAndRestoreService.TYPE_RESTORE_INITIAL_START_UP) {
            		// re-start startup-activity in case of push-link.
            		CloudStorageUtil.restartStartupActivity(getApplicationContext(), null, startType, data);
            	}
            }
            else {
            	// The send failed: initial startup still restarts the activity, a bulk restore
            	// broadcasts FAILURE, and any other type ends without further action.
            	if (type == BackupAndRestoreService.TYPE_RESTORE_INITIAL_START_UP) {
            		// re-start startup-activity in case of push-link.
            		CloudStorageUtil.restartStartupActivity(getApplicationContext(), null, startType, data);
            	} else if (type == BackupAndRestoreService.TYPE_RESTORE_FOR_BULK) {
                    CloudStorageUtil.sendRestoreResultBroadcast(context, CloudStorageUtil.Result.FAILURE, requestId);
                }
            }
        } else {
        	// The token request failed: the outcomes match a failed send, and no settings are sent
        	// or saved.
        	if (type == BackupAndRestoreService.TYPE_RESTORE_INITIAL_START_UP) {
        		// re-start startup-activity in case of push-link.
        		CloudStorageUtil.restartStartupActivity(getApplicationContext(), null, startType, data);
        	} else if (type == BackupAndRestoreService.TYPE_RESTORE_FOR_BULK) {
                CloudStorageUtil.sendRestoreResultBroadcast(context, CloudStorageUtil.Result.FAILURE, requestId);
            }
        }
        if(DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG,"doFcmRegistration()");
        }
    }
}
