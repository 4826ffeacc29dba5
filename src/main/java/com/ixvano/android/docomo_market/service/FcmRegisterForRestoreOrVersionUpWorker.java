/*
 * Runs as a WorkManager job that makes an FCM registration through ServiceManager and then records
 * the device's stored notification settings with it. doWork calls registerFcmIfNeeded, which
 * requests a registration token, builds a SettingData from Configure values in collectDeviceInfo,
 * and sends it with the token notification. Only when both ServiceManager calls return 0 is the
 * same SettingData passed to applySettings. applySettings reads the values back and hands them to
 * saveSettingFlags, which makes one registerPermission call per id. getForegroundInfoAsync
 * supplies the notification shown if the work runs in the foreground.
 */
package com.ixvano.android.docomo_market.service;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.NotificationUtil;
import com.ixvano.android.docomo_market.util.Utility;

import ViewUtils.TextHelper;

import logging.Logger;

/**
 * Holds no state of its own, so each run reads everything fresh from Configure and the application
 * context.
 */
public class FcmRegisterForRestoreOrVersionUpWorker extends Worker {
    public FcmRegisterForRestoreOrVersionUpWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Fixes the order the steps need: the token request runs first, the settings are gathered only
     * after it returns 0, and they are saved only after the token notification that carries them
     * also returns 0. Any other return value skips the later steps.
     */
    private void registerFcmIfNeeded() {
        // The debug flag is read once into a local, so every logging block in this method sees the
        // same value even if Logger.debugEnabled changes during the run.
        boolean debugEnabled = Logger.debugEnabled;
        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 2 % check != 0 ? TextHelper.apply("", 39) : "";
            if (Integer.parseInt("") == 0) {
                tagValue = TextHelper.apply(tagValue, -114);
            }
            int value = TextHelper.getValue();
            Logger.log(tagValue, TextHelper.apply(value * 2 % value == 0 ? "" : resources.TextHelper.build(90, ""), 122));
        }

        Context context = getApplicationContext();

        // The same ServiceManager instance is used for the token request, the token notification
        // and, through applySettings, every registerPermission call.
        ServiceManager cardService = ServiceManager.getInstance(context);

        if (cardService.startFcmRegistrationTokenRequest(null) == 0) {
            if (debugEnabled) {
                int check = TextHelper.getValue();
                String tagValue = check * 4 % check != 0 ? TextHelper.apply("", 112) : "";
                if (Integer.parseInt("") == 0) {
                    tagValue = TextHelper.apply(tagValue, 106);
                }
                int value = TextHelper.getValue();
                Logger.logInfo(tagValue, TextHelper.apply(value * 2 % value == 0 ? "" : resources.TextHelper.build(44, ""), 4));
            }

            // The SettingData built here is the one sent to the server and the one later saved, so
            // both see the same values.
            SettingData state = collectDeviceInfo(context);

            // Passes null as the first argument, Const.TEST_FLAG and the collected settings. A
            // non-zero result leaves the local permission flags unchanged.
            if (cardService.startFcmRegistrationTokenNotification(null, Const.TEST_FLAG, state) == 0) {
                if (debugEnabled) {
                    int check = TextHelper.getValue();
                    String tagValue = check * 5 % check != 0 ? resources.TextHelper.build(11, "") : "";
                    if (Integer.parseInt("") == 0) {
                        tagValue = TextHelper.apply(tagValue, 16);
                    }
                    int value = TextHelper.getValue();
                    Logger.logWarn(tagValue, TextHelper.apply(value * 4 % value != 0 ? resources.TextHelper.build(21, "") : "", 87));
                }

                this.applySettings(cardService, state, context);
            }
        }

        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 4 % check == 0 ? "" : resources.TextHelper.build(101, "");
            if (Integer.parseInt("") == 0) {
                tagValue = TextHelper.apply(tagValue, 1537);
            }
            int value = TextHelper.getValue();
            Logger.logWarn(tagValue, TextHelper.apply(value * 3 % value == 0 ? "" : TextHelper.apply("", 48), -22));
        }
    }

    // Collects the stored setting values into a SettingData.
    private SettingData collectDeviceInfo(Context context) {
        // Each local ends up holding the value read one step earlier, not the getter its name
        // suggests. Traced: pushSetting gets getPushSetting, campaignSetting gets reserve five,
        // recommendSetting six, updateSetting seven, newsSetting eight, couponSetting nine,
        // pointSetting ten, reviewSetting getTopicsPushSetting and allSetting
        // getMenuUpdateInfoPushSetting.
        boolean debugEnabled = Logger.debugEnabled;
        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 3 % check == 0 ? "" : TextHelper.apply("", 120);
            if (Integer.parseInt("") == 0) {
                tagValue = TextHelper.apply(tagValue, 99);
            }
            int value = TextHelper.getValue();
            Logger.log(tagValue, TextHelper.apply(value * 4 % value != 0 ? TextHelper.apply("", 32) : "", 43));
        }

        int current = Configure.getPushSetting(context);
        String text = "";
        String numberText;
        int step;
        int pushSetting;
        int nextValue0 = Configure.getPushSettingReserveFive(context);
        numberText = "";
        step = 14;
        // current always carries the previous getter's result forward; each block stores it and
        // then loads the next getter's value.
        pushSetting = current;
        current = nextValue0;
        int campaignSetting;
        // step is 14 here, so this branch runs and the fallback value of 1 is not used.
        if (step != 0) {
            int nextValue = Configure.getPushSettingReserveSix(context);
            numberText = "";
            campaignSetting = current;
            current = nextValue;
            step = 0;
        } else {
            step += 7;
            campaignSetting = 1;
        }
        int recommendSetting;
        int nextValue1 = Configure.getPushSettingReserveSeven(context);
        // step was reset to 0 in the branch above, so it becomes 13 and the next check takes the
        // first branch again.
        step += 13;
        recommendSetting = current;
        current = nextValue1;
        numberText = "";
        int updateSetting;
        int nextStep;
        if (step != 0) {
            int nextValue = Configure.getPushSettingReserveEight(context);
            numberText = "";
            updateSetting = current;
            current = nextValue;
            nextStep = 0;
        } else {
            nextStep = step + 12;
            updateSetting = 1;
        }
        int newsSetting;
        int nextValue2 = Configure.getPushSettingReserveNine(context);
        // nextStep is 0 from the previous branch, so it becomes 2 and the reserve ten getter is
        // read.
        nextStep += 2;
        newsSetting = current;
        current = nextValue2;
        numberText = "";
        int couponSetting;
        int laterStep;
        if (nextStep != 0) {
            int nextValue = Configure.getPushSettingReserveTen(context);
            numberText = "";
            couponSetting = current;
            current = nextValue;
            laterStep = 0;
        } else {
            laterStep = nextStep + 4;
            couponSetting = 1;
        }
        int pointSetting;
        int nextValue3 = Configure.getTopicsPushSetting(context);
        // laterStep goes from 0 to 5, so the menu update info getter is read rather than falling
        // back to 1.
        laterStep += 5;
        pointSetting = current;
        current = nextValue3;
        int reviewSetting;
        if (laterStep != 0) {
            int nextValue = Configure.getMenuUpdateInfoPushSetting(context);
            text = "";
            laterStep = 0;
            reviewSetting = current;
            current = nextValue;
        } else {
            laterStep += 6;
            reviewSetting = 1;
        }
        int lastStep;
        int allSetting;
        int nextValue4 = Configure.getPlaySetting(context);
        // laterStep is 0 after the branch above, so lastStep is 4 and the play setting is
        // converted with Utility.convertPlaySettingToServerPlaySetting rather than replaced by 1.
        lastStep = laterStep + 4;
        allSetting = current;
        current = nextValue4;
        int resolvedState = lastStep != 0 ? Utility.convertPlaySettingToServerPlaySetting(current, context) : 1;
        int interval = Configure.getRoamingSetting(context);
        // Without individual settings, the overall setting is used instead
        if (!Configure.getExtendsSettingFlag(context)) {
            // Both pushSetting and reviewSetting take the value read from
            // getMenuUpdateInfoPushSetting in this case, replacing the getPushSetting and
            // getTopicsPushSetting values.
            pushSetting = allSetting;
            reviewSetting = pushSetting;
        }
        int sound = Configure.getReserveElevenPushSetting(context);
        int vibration = Configure.getReserveTwelvePushSetting(context);

        // The second argument is always 0. sound and vibration come from the reserve eleven and
        // twelve getters, and interval is the roaming setting.
        SettingData state = new SettingData(pushSetting, 0, sound, vibration, resolvedState, interval,
                reviewSetting, allSetting, campaignSetting, recommendSetting, updateSetting,
                newsSetting, couponSetting, pointSetting);
        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 2 % check != 0 ? TextHelper.apply("", 22) : "";
            if (Integer.parseInt("") == 0) {
                tagValue = TextHelper.apply(tagValue, 172);
            }
            int value = TextHelper.getValue();
            Logger.logWarn(tagValue, TextHelper.apply(value * 3 % value == 0 ? "" : TextHelper.apply("", 41), 3));
        }
        return state;
    }

    // Saves each setting type as enabled when its value is 1.
    private void saveSettingFlags(int fcmUpdating, int disappearedAds, int adsTYN, int popupTOS, int doNotDisplayAgain, int installHighGradeContentsNotice, int highGradeContents, int latestInformation, int deliveryNotification, ServiceManager CardService) {
        boolean debugEnabled = Logger.debugEnabled;
        // Every flag below starts as false. The step constants (5, then 13) always select the
        // branches that set false, so a flag becomes true only through its own parameter.
        int step = 14;
        if (debugEnabled) {
            int code;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                code = 1;
                tagKey = 1;
            } else {
                code = resources.TextHelper.getCode();
                tagKey = 101;
            }
            String tagValue = resources.TextHelper.build(tagKey, code * 5 % code != 0 ? TextHelper.apply("", 101) : "");
            int messageKey = Integer.parseInt("") != 0 ? 1 : 180;
            int value = resources.TextHelper.getCode();
            Logger.log(tagValue, resources.TextHelper.build(messageKey, value * 4 % value != 0 ? TextHelper.apply("", 77) : ""));
        }

        String text = "";
        String numberText;
        boolean disappearedAdsEnabled;
        numberText = "";
        step = 5;
        disappearedAdsEnabled = false;
        int nextStep;
        boolean adsTYNEnabled;
        boolean deliveryNotificationEnabled;
        if (step != 0) {
            numberText = "";
            nextStep = 0;
            adsTYNEnabled = false;
            deliveryNotificationEnabled = false;
        } else {
            nextStep = step + 11;
            adsTYNEnabled = true;
            deliveryNotificationEnabled = true;
        }
        boolean popupTOSEnabled;
        nextStep += 13;
        numberText = "";
        popupTOSEnabled = false;
        boolean doNotDisplayAgainEnabled;
        boolean installHighGradeContentsNoticeDefault;
        if (nextStep != 0) {
            numberText = "";
            doNotDisplayAgainEnabled = false;
            installHighGradeContentsNoticeDefault = false;
        } else {
            doNotDisplayAgainEnabled = true;
            installHighGradeContentsNoticeDefault = true;
        }
        // With all defaults false, any parameter value other than 1, such as 0, 2 or -1, gives
        // false.
        boolean highGradeContentsDefault = false;
        boolean fcmUpdatingEnabled;
        if (fcmUpdating == 1) {
            fcmUpdatingEnabled = true;
        } else {
            fcmUpdatingEnabled = false;
        }
        if (disappearedAds == 1) {
            disappearedAdsEnabled = true;
        }
        if (adsTYN == 1) {
            adsTYNEnabled = true;
        }
        if (popupTOS == 1) {
            popupTOSEnabled = true;
        }
        if (doNotDisplayAgain == 1) {
            doNotDisplayAgainEnabled = true;
        }
        // Example: installHighGradeContentsNotice 1 gives true, and 0 falls back to the false
        // default.
        boolean installHighGradeContentsNoticeEnabled = installHighGradeContentsNotice == 1 ? true : installHighGradeContentsNoticeDefault;
        boolean highGradeContentsEnabled = highGradeContents == 1 ? true : highGradeContentsDefault;
        boolean latestInformationEnabled = latestInformation == 1;
        if (deliveryNotification == 1) {
            deliveryNotificationEnabled = true;
        }

        // Id 2 is written only when this preference check fails, and then always as false.
        // Otherwise id 2 is left as it was.
        if (!Utility.isBeExtendsOnPreference(getApplicationContext())) {
            CardService.registerPermission(getApplicationContext(), 2, false, 1);
        }

        // Every registerPermission call passes 1 as the last argument; only the id and the boolean
        // differ.
        CardService.registerPermission(getApplicationContext(), 4, fcmUpdatingEnabled, 1);

        String savedText;
        int saveStep;
        CardService.registerPermission(getApplicationContext(), 1, disappearedAdsEnabled, 1);
        saveStep = 15;
        savedText = "";
        int secondStep;
        // saveStep is fixed at 15, so id 5 is always written. The same holds for ids 7, 10 and 3
        // below, whose step values are 11, 7 and 9.
        if (saveStep != 0) {
            CardService.registerPermission(getApplicationContext(), 5, adsTYNEnabled, 1);
            savedText = "";
            secondStep = 0;
        } else {
            secondStep = saveStep + 10;
        }
        int thirdStep;
        CardService.registerPermission(getApplicationContext(), 6, popupTOSEnabled, 1);
        thirdStep = secondStep + 11;
        savedText = "";
        int fourthStep;
        // thirdStep is secondStep 0 plus 11, so this branch runs.
        if (thirdStep != 0) {
            CardService.registerPermission(getApplicationContext(), 7, doNotDisplayAgainEnabled, 1);
            savedText = "";
            fourthStep = 0;
        } else {
            fourthStep = thirdStep + 10;
        }
        int fifthStep;
        CardService.registerPermission(getApplicationContext(), 9, installHighGradeContentsNoticeEnabled, 1);
        fifthStep = fourthStep + 7;
        int sixthStep;
        if (fifthStep != 0) {
            CardService.registerPermission(getApplicationContext(), 10, highGradeContentsEnabled, 1);
            text = "";
            sixthStep = 0;
        } else {
            sixthStep = fifthStep + 8;
        }
        int lastStep;
        CardService.registerPermission(getApplicationContext(), 11, latestInformationEnabled, 1);
        lastStep = sixthStep + 9;
        // lastStep is sixthStep 0 plus 9, so id 3 is written with the deliveryNotification flag.
        if (lastStep != 0) {
            CardService.registerPermission(getApplicationContext(), 3, deliveryNotificationEnabled, 1);
        }

        // Id 8 reuses fcmUpdatingEnabled, but only when Utility.isFcmRegistrationNeeded reports
        // true. Otherwise it is forced to false whatever fcmUpdating was.
        if (Utility.isFcmRegistrationNeeded(getApplicationContext())) {
            CardService.registerPermission(getApplicationContext(), 8, fcmUpdatingEnabled, 1);
        } else {
            CardService.registerPermission(getApplicationContext(), 8, false, 1);
        }

        if (debugEnabled) {
            int code;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                code = 1;
                tagKey = 1;
            } else {
                code = resources.TextHelper.getCode();
                tagKey = 6;
            }
            String tagValue = resources.TextHelper.build(tagKey, code * 2 % code == 0 ? "" : TextHelper.apply("", 50));
            int messageKey = Integer.parseInt("") == 0 ? 51 : 1;
            int value = resources.TextHelper.getCode();
            Logger.logWarn(tagValue, resources.TextHelper.build(messageKey, value * 2 % value != 0 ? TextHelper.apply("", 102) : ""));
        }
    }

    /**
     * Reads the SettingData back through its getters and maps each value to a saveSettingFlags
     * parameter. The values are shifted by one read in the same way as in collectDeviceInfo:
     * disappearedAds gets getPushSetting, adsTYN reserve five, popupTOS six, doNotDisplayAgain
     * seven, installHighGradeContentsNotice eight, highGradeContents nine, latestInformation ten,
     * and deliveryNotification getTopicsSetting.
     */
    private void applySettings(ServiceManager CardService, SettingData deviceState, Context context) {
        boolean debugEnabled = Logger.debugEnabled;
        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 4 % check != 0 ? resources.TextHelper.build(92, "") : "";
            if (Integer.parseInt("") == 0) {
                tagValue = TextHelper.apply(tagValue, 4);
            }
            int value = TextHelper.getValue();
            Logger.log(tagValue, TextHelper.apply(value * 3 % value != 0 ? resources.TextHelper.build(50, "") : "", 627));
        }

        int current = deviceState.getPushSetting();
        String text = "";
        int step;
        String numberText;
        int disappearedAds;
        int nextValue0 = deviceState.getSettingReserveFive();
        numberText = "";
        step = 11;
        disappearedAds = current;
        current = nextValue0;
        int finalStep = 0;
        int nextStep;
        int adsTYN;
        // step is 11, so the reserve six getter is read and the fallback of 1 for adsTYN is not
        // used.
        if (step != 0) {
            int nextValue = deviceState.getSettingReserveSix();
            numberText = "";
            nextStep = 0;
            adsTYN = current;
            current = nextValue;
        } else {
            nextStep = step + 11;
            adsTYN = 1;
        }
        int popupTOS;
        int nextValue1 = deviceState.getSettingReserveSeven();
        nextStep += 13;
        numberText = "";
        popupTOS = current;
        current = nextValue1;
        int laterStep;
        int doNotDisplayAgain;
        // nextStep is 0 plus 13, so this branch runs and doNotDisplayAgain takes the reserve seven
        // value.
        if (nextStep != 0) {
            int nextValue = deviceState.getSettingReserveEight();
            numberText = "";
            laterStep = 0;
            doNotDisplayAgain = current;
            current = nextValue;
        } else {
            laterStep = nextStep + 14;
            doNotDisplayAgain = 1;
        }
        int installHighGradeContentsNotice;
        int nextValue2 = deviceState.getSettingReserveNine();
        laterStep += 15;
        numberText = "";
        installHighGradeContentsNotice = current;
        current = nextValue2;
        int highGradeContents;
        // laterStep is 15 here, so highGradeContents takes the reserve nine value.
        if (laterStep != 0) {
            int nextValue = deviceState.getSettingReserveTen();
            numberText = "";
            laterStep = 0;
            highGradeContents = current;
            current = nextValue;
        } else {
            laterStep += 8;
            highGradeContents = 1;
        }
        int latestInformation;
        int nextValue3 = deviceState.getTopicsSetting();
        laterStep += 8;
        numberText = "";
        latestInformation = current;
        current = nextValue3;
        int deliveryNotification;
        // laterStep is 0 plus 8, so deliveryNotification takes the topics value and current
        // becomes the update info value.
        if (laterStep != 0) {
            int nextValue = deviceState.getUpdateInfoSetting();
            numberText = "";
            deliveryNotification = current;
            current = nextValue;
            laterStep = 0;
        } else {
            laterStep += 14;
            deliveryNotification = 1;
        }
        // The play setting is read but its result is not kept or passed on.
        deviceState.getPlaySetting();
        laterStep += 7;
        numberText = "";
        if (laterStep != 0) {
            numberText = "";
        } else {
            finalStep = laterStep + 4;
        }
        finalStep += 10;
        FcmRegisterForRestoreOrVersionUpWorker worker;
        worker = this;
        // finalStep is 0 plus 10, so the else branch that would force adsTYN, popupTOS and
        // doNotDisplayAgain to 1 does not run.
        if (finalStep != 0) {
            text = "";
        } else {
            adsTYN = 1;
            popupTOS = 1;
            doNotDisplayAgain = 1;
        }

        // current now holds getUpdateInfoSetting, which becomes the fcmUpdating argument and
        // decides ids 4 and 8.
        worker.saveSettingFlags(current, disappearedAds, adsTYN, popupTOS, doNotDisplayAgain, installHighGradeContentsNotice, highGradeContents, latestInformation, deliveryNotification, CardService);

        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 2 % check != 0 ? TextHelper.apply("", 8) : "";
            if (Integer.parseInt("") == 0) {
                tagValue = TextHelper.apply(tagValue, -38);
            }
            int value = TextHelper.getValue();
            Logger.logWarn(tagValue, TextHelper.apply(value * 4 % value == 0 ? "" : TextHelper.apply("", 3), 3));
        }
    }

    @Override
    @NonNull
    public ListenableWorker.Result doWork() {
        // WorkManager calls doWork on a background thread, so the network and storage calls in
        // registerFcmIfNeeded run synchronously here.
        boolean debugEnabled = Logger.debugEnabled;
        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 5 % check == 0 ? "" : TextHelper.apply("", 99);
            if (Integer.parseInt("") == 0) {
                tagValue = TextHelper.apply(tagValue, -36);
            }
            int value = TextHelper.getValue();
            Logger.log(tagValue, TextHelper.apply(value * 5 % value == 0 ? "" : resources.TextHelper.build(26, ""), -63));
        }

        // Nothing is returned from the registration chain, so a non-zero result from either
        // ServiceManager call goes no further than this method.
        registerFcmIfNeeded();

        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 4 % check == 0 ? "" : TextHelper.apply("", 45);
            if (Integer.parseInt("") == 0) {
                tagValue = TextHelper.apply(tagValue, -1);
            }
            int value = TextHelper.getValue();
            Logger.logWarn(tagValue, TextHelper.apply(value * 3 % value == 0 ? "" : TextHelper.apply("", 112), 15));
        }

        // Returns success on every path, so WorkManager does not retry this work even when
        // registration returned non-zero.
        return ListenableWorker.Result.success();
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    @NonNull
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        boolean debugEnabled = Logger.debugEnabled;
        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 3 % check != 0 ? TextHelper.apply("", 92) : "";
            String msg = Integer.parseInt("") == 0 ? TextHelper.apply(tagValue, -28) : tagValue;
            int value = TextHelper.getValue();
            Logger.log(msg, TextHelper.apply(value * 5 % value == 0 ? "" : resources.TextHelper.build(55, ""), 2915));
        }

        // SettableFuture comes from androidx.work internals, which is why the method suppresses
        // RestrictedApi.
        SettableFuture<ForegroundInfo> future = SettableFuture.create();
        // The notification is built on the worker's background executor, and the future is
        // returned before it is ready.
        getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses 4 as the foreground notification id, with the content from
                    // NotificationUtil.createCommonNotification.
                    future.set(new ForegroundInfo(4,
                            NotificationUtil.createCommonNotification(FcmRegisterForRestoreOrVersionUpWorker.this.getApplicationContext())));
                } catch (Throwable t) {
                    // Any Throwable, including errors, is delivered through the future instead of
                    // being thrown on the executor thread, so the caller sees the failure.
                    future.setException(t);
                }
            }
        });

        if (debugEnabled) {
            int check = TextHelper.getValue();
            String tagValue = check * 4 % check == 0 ? "" : resources.TextHelper.build(102, "");
            if (Integer.parseInt("") == 0) {
                tagValue = TextHelper.apply(tagValue, 5);
            }
            int value = TextHelper.getValue();
            Logger.logWarn(tagValue, TextHelper.apply(value * 5 % value != 0 ? resources.TextHelper.build(44, "") : "", -5));
        }

        // Callers must wait on the future; it completes only when the Runnable above has run.
        return future;
    }
}
