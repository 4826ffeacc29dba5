/*
 * Hosts the push-notification setting dialogs for one screen. On creation it loads the stored push
 * setting values from Configure, and may change them from launch intent extras or from saved
 * instance state. It then shows either a SettingDialogFragment or a PushDetailSettingFragment. The
 * two dialogs call back through the listener interfaces and the many getters and setters:
 * confirming the setting dialog opens the detail dialog, and OK or cancel in the detail dialog
 * reopens the setting dialog. Every dialog display sends Google Analytics screen views and events
 * tagged with trackLabel. Results from activities launched through resultLauncher are passed on to
 * the setting dialog, and base-class task callbacks are forwarded to BaseActivity helpers.
 */
package com.ixvano.android.docomo_market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.service.BaseTask;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Utility;

/**
 * Acts as the shared state holder for both dialog fragments, which read and write the setting
 * values through the public accessors below instead of holding copies themselves.
 */
public class PushSettingDialogActivity extends BaseActivity
        implements PushDetailSettingFragment.Callbacks, SettingDialogFragment.DialogListener {

    /**
     * Sent as custom dimension 1 on every analytics hit and also returned by getManageNo.
     * onCreateExecution replaces it with an intent extra, so it becomes null when that extra is
     * absent.
     */
    String trackLabel = "";
    /**
     * Read from a launch intent extra in onCreateExecution and only exposed through
     * getDialogMessage; it is not saved across recreation.
     */
    String dialogMessage = "";
    /**
     * Derived in onCreateExecution, from the intent's type extra when present or otherwise from
     * the latest stored category. Converted with Utility.getIntType to label the per-category
     * analytics event.
     */
    private String category;
    /**
     * Loaded from Configure, possibly forced to 1 by the intent type, and carried through saved
     * instance state together with the other eight int settings.
     */
    private int menuUpdateInfoPushSetting;
    private int pushSetting;
    /**
     * The boolean flags from here to lightEnabled start false, are reached only through their
     * accessors, and are not written to saved instance state, so they reset to false when the
     * activity is recreated.
     */
    private boolean notifyEnabled = false;
    private boolean soundEnabled = false;
    private boolean vibrateEnabled = false;
    private boolean badgeEnabled = false;
    private boolean lightEnabled = false;
    private boolean alarmEnabled = false;
    /**
     * Like pushSetting and menuUpdateInfoPushSetting, this and the reserve settings below are
     * loaded from Configure in onCreateExecution and saved and restored in the instance state
     * bundle.
     */
    private int topicsPushSetting;
    private int pushSettingReserveNine;
    private int pushSettingReserveSeven;
    private int pushSettingReserveSix;
    private int pushSettingReserveFive;

    private int pushSettingReserveTen;
    private int reserveElevenPushSetting;
    /**
     * Plain flag set by the dialogs through setDialogShown; nothing in this class reads it except
     * its getter.
     */
    private boolean dialogShown = false;
    private boolean adEnabled = false;
    /**
     * Written only through setConfirmed and read through isConfirmed; onConfirm does not touch it.
     */
    private boolean confirmed = false;
    /**
     * Snapshot values taken in onCreateExecution before any override is applied. pushUser copies
     * the menu-update setting, pushSubject the topics setting and pushCommon the general push
     * setting, so they keep the stored values while the main fields may change.
     */
    private int pushUser;
    private int pushMorning;
    private int pushSubject;
    private int pushCommon;
    /**
     * Change markers written through the setters near the end of the class; they start false and
     * are not saved across recreation.
     */
    private boolean pushUserStatus = false;
    private boolean pushMorningStatus = false;
    private boolean pushSubjectStatus = false;
    private boolean pushCommonStatus = false;

    /**
     * The setting dialog most recently created by trackAndShowDialog, or a fallback instance
     * created in the result callback. It is null after the activity is recreated until one of
     * those runs.
     */
    SettingDialogFragment dialogFragment;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED; registering later in a click handler would
     * throw.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Debug logging is bracketed by start and end calls only when the flag is set. The
            // flag is read once into a local so that each start log gets its matching end log even
            // if the flag changes during the call.
            boolean debug = logging.Logger.debugEnabled;
            if (debug) {
                int seed = ViewUtils.TextHelper.getSeed();
                String tag = ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : common.StringCodec.decode(118, ""), 5);
                seed = ViewUtils.TextHelper.getSeed();
                logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : common.StringCodec.decode(70, ""), 56));
            }
            // Defaults to 1 both when the returned activity gave no intent and when the intent
            // lacks the extra, so handleActivityResult always receives a value.
            int data = 1;
            // getData is null when the launched activity finished without setting a result intent,
            // for example after a plain back press.
            if (result.getData() != null) {
                Intent resultData = result.getData();
                int seed = ViewUtils.TextHelper.getSeed();
                data = resultData.getIntExtra(ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 117), 6), 1);
            }
            int resultCode = result.getResultCode();
            Intent intent = result.getData();
            // After recreation the field is null even if the restored dialog is on screen. A new,
            // unshown fragment is created with this activity as its listener so that
            // handleActivityResult still has a target and a route back here.
            if (dialogFragment == null) {
                dialogFragment = new SettingDialogFragment();
                dialogFragment.listener = PushSettingDialogActivity.this;
            }
            // Hands over the extra value, the raw result code and the intent unchanged;
            // interpreting them is left to the dialog fragment.
            dialogFragment.handleActivityResult(data, resultCode, intent);
            if (debug) {
                int seed = ViewUtils.TextHelper.getSeed();
                String tag = ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : common.StringCodec.decode(63, ""), 87);
                seed = ViewUtils.TextHelper.getSeed();
                logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(seed * 2 % seed != 0 ? common.StringCodec.decode(1, "") : "", 88));
            }
        }
    });

    /**
     * Sends three analytics hits and then shows a new SettingDialogFragment. The hits are a screen
     * view tagged with trackLabel, a fixed event through the application tracker, and a second
     * event whose label is the category converted by Utility.getIntType. Each call builds a fresh
     * fragment and overwrites dialogFragment, so callers decide whether a dialog is already
     * showing; onResumeExecution checks both fragment managers first.
     */
    private void trackAndShowDialog() {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 55), -63);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : common.StringCodec.decode(49, ""), -63));
        }
        // The screen name is set on the tracker before sending because a Google Analytics Tracker
        // attaches its current screen name to every hit sent after it is set.
        Tracker t = ((DmenuApplication) getApplication()).getTracker(DmenuApplication.TrackerName.APP_TRACKER);
        int seed = ViewUtils.TextHelper.getSeed();
        t.setScreenName(ViewUtils.TextHelper.decode(seed * 3 % seed != 0 ? ViewUtils.TextHelper.decode("", 36) : "", 235));
        // Custom dimension index 1 carries trackLabel; a null label is passed through unchanged.
        t.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, this.trackLabel).build());

        DmenuApplication application = (DmenuApplication) getApplication();
        seed = ViewUtils.TextHelper.getSeed();
        String firstText = ViewUtils.TextHelper.decode(seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 44), 3);
        seed = ViewUtils.TextHelper.getSeed();
        String secondText = ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 108), 3);
        seed = ViewUtils.TextHelper.getSeed();
        // The category, action and label strings are built just before sending, and this event
        // does not get the trackLabel dimension, unlike the hits sent through t.
        application.getTracker(DmenuApplication.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory(firstText).setAction(secondText).setLabel(ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? common.StringCodec.decode(121, "") : "", 14)).build());

        if (debug) {
            seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 5 % seed != 0 ? common.StringCodec.decode(53, "") : "", 4);
            seed = ViewUtils.TextHelper.getSeed();
            String message = ViewUtils.TextHelper.decode(seed * 3 % seed != 0 ? ViewUtils.TextHelper.decode("", 72) : "", 97);
            logging.Logger.logDebug(tag, message);
            seed = ViewUtils.TextHelper.getSeed();
            tag = ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : common.StringCodec.decode(118, ""), -47);
            seed = ViewUtils.TextHelper.getSeed();
            String prefix = seed * 4 % seed == 0 ? "" : common.StringCodec.decode(1, "");
            logging.Logger.logDebug(tag, ViewUtils.TextHelper.decode(prefix, 5) + this.trackLabel);
        }

        seed = ViewUtils.TextHelper.getSeed();
        // The event label is the int form of category from Utility.getIntType, so events can be
        // grouped per push category while dimension 1 still carries trackLabel.
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? common.StringCodec.decode(2, "") : "", 6));
        seed = ViewUtils.TextHelper.getSeed();
        t.send(eventBuilder.setAction(ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 34), -56)).setLabel(Utility.getIntType(this.category)).setCustomDimension(1, this.trackLabel).build());

        // Shown through the support FragmentManager. The tag given here is the one
        // onResumeExecution and onNewIntent look up to decide whether the setting dialog is
        // present.
        dialogFragment = new SettingDialogFragment();
        FragmentManager manager = getSupportFragmentManager();
        seed = ViewUtils.TextHelper.getSeed();
        dialogFragment.show(manager, ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 34), 3));
        if (debug) {
            seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 14), 86);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 88), 37));
        }
    }

    /**
     * Counterpart of trackAndShowDialog for the detail dialog: it sends a screen view and one
     * event, then shows a new PushDetailSettingFragment. The detail fragment goes through the
     * framework android.app.FragmentManager, not the support one, which is why onResumeExecution
     * searches both managers.
     */
    private void showFragmentDialog() {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 3 % seed != 0 ? common.StringCodec.decode(60, "") : "", 63);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : common.StringCodec.decode(78, ""), -6));
        }
        // As in trackAndShowDialog, the screen name is set before the screen view so that the hit
        // carries it.
        Tracker t = ((DmenuApplication) getApplication()).getTracker(DmenuApplication.TrackerName.APP_TRACKER);
        int seed = ViewUtils.TextHelper.getSeed();
        t.setScreenName(ViewUtils.TextHelper.decode(seed * 2 % seed != 0 ? ViewUtils.TextHelper.decode("", 18) : "", -66));
        t.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, this.trackLabel).build());

        if (debug) {
            seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 48), 30);
            seed = ViewUtils.TextHelper.getSeed();
            String message = ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? ViewUtils.TextHelper.decode("", 118) : "", 1887);
            logging.Logger.logDebug(tag, message);
            seed = ViewUtils.TextHelper.getSeed();
            tag = ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 50), 110);
            seed = ViewUtils.TextHelper.getSeed();
            String prefix = seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 53);
            logging.Logger.logDebug(tag, ViewUtils.TextHelper.decode(prefix, 25) + this.trackLabel);
        }
        // This event goes through a separately fetched APP_TRACKER and, unlike the screen view,
        // carries no trackLabel dimension.
        DmenuApplication application = (DmenuApplication) getApplication();
        seed = ViewUtils.TextHelper.getSeed();
        String firstText = ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 31), 48);
        seed = ViewUtils.TextHelper.getSeed();
        String secondText = ViewUtils.TextHelper.decode(seed * 5 % seed != 0 ? ViewUtils.TextHelper.decode("", 36) : "", 775);
        seed = ViewUtils.TextHelper.getSeed();
        String thirdText = seed * 3 % seed != 0 ? common.StringCodec.decode(25, "") : "";
        application.getTracker(DmenuApplication.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory(firstText).setAction(secondText).setLabel(ViewUtils.TextHelper.decode(thirdText, 1815)).build());

        // A new instance is created on every call; nothing here checks whether a detail dialog is
        // already attached.
        PushDetailSettingFragment dialog = new PushDetailSettingFragment();
        android.app.FragmentManager manager = getFragmentManager();
        seed = ViewUtils.TextHelper.getSeed();
        dialog.show(manager, ViewUtils.TextHelper.decode(seed * 2 % seed != 0 ? common.StringCodec.decode(17, "") : "", -5));
        if (debug) {
            seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? common.StringCodec.decode(90, "") : "", 51);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(seed * 2 % seed != 0 ? common.StringCodec.decode(1, "") : "", 211));
        }
    }

    /**
     * Accessors from here on expose the activity's fields to the dialog fragments; setters only
     * store values and do not persist them to Configure or refresh any dialog.
     */
    public int getMenuUpdateInfoPushSetting() {
        return menuUpdateInfoPushSetting;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * Called by the detail dialog when OK is pressed; it returns the user to the setting dialog,
     * with tracking hits, by calling trackAndShowDialog.
     */
    @Override
    public void onPushDetailSettingOkClicked() {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(-11, seed * 3 % seed != 0 ? ViewUtils.TextHelper.decode("", 120) : "");
            seed = common.StringCodec.getSeed();
            logging.Logger.logStart(tag, common.StringCodec.decode(65, seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 113)));
        }
        // Both detail-dialog outcomes lead to the same call. Any difference between OK and cancel
        // must already be reflected in the values the fragment wrote through the setters.
        trackAndShowDialog();
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(915, seed * 5 % seed != 0 ? ViewUtils.TextHelper.decode("", 6) : "");
            seed = common.StringCodec.getSeed();
            logging.Logger.logEnd(tag, common.StringCodec.decode(3, seed * 2 % seed != 0 ? ViewUtils.TextHelper.decode("", 24) : ""));
        }

    }

    public int getReserveElevenPushSetting() {
        return reserveElevenPushSetting;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Cancel from the detail dialog also reopens the setting dialog, so the user always ends up
     * back on the top-level setting dialog.
     */
    @Override
    public void onPushDetailSettingCancelled() {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(132, seed * 2 % seed == 0 ? "" : common.StringCodec.decode(101, ""));
            seed = common.StringCodec.getSeed();
            logging.Logger.logStart(tag, common.StringCodec.decode(108, seed * 4 % seed != 0 ? ViewUtils.TextHelper.decode("", 12) : ""));
        }
        trackAndShowDialog();
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(29, seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 53));
            seed = common.StringCodec.getSeed();
            logging.Logger.logEnd(tag, common.StringCodec.decode(6, seed * 2 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 96)));
        }

    }

    /**
     * Values set here are what onSaveInstanceStateExecution writes out, so a dialog's change
     * survives recreation only through this field.
     */
    public void setPushSetting(int value) {
        pushSetting = value;
    }

    /**
     * Setting-dialog confirm handler: it opens the detail dialog through showFragmentDialog. The
     * setting dialog is not dismissed here, so any dismissal happens inside the fragment itself.
     */
    @Override
    public void onConfirm() {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 3 % seed == 0 ? "" : common.StringCodec.decode(66, ""), 25);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 79), 567));
        }
        // Tracking for the detail screen happens inside showFragmentDialog, so this handler adds
        // no hits of its own.
        showFragmentDialog();
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 96), 183);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(seed * 3 % seed != 0 ? ViewUtils.TextHelper.decode("", 47) : "", 80));
        }
    }

    public void setConfirmed(boolean value) {
        this.confirmed = value;
    }

    public void setPushSettingReserveTen(int value) {
        this.pushSettingReserveTen = value;
    }

    public void setAlarmEnabled(boolean value) {
        this.alarmEnabled = value;
    }

    public void setPushSettingReserveSeven(int value) {
        this.pushSettingReserveSeven = value;
    }

    public void setBadgeEnabled(boolean value) {
        this.badgeEnabled = value;
    }

    public void setPushSettingReserveFive(int value) {
        this.pushSettingReserveFive = value;
    }

    public void setSoundEnabled(boolean value) {
        this.soundEnabled = value;
    }

    public void setPushSettingReserveNine(int value) {
        this.pushSettingReserveNine = value;
    }

    public void setAdEnabled(boolean value) {
        this.adEnabled = value;
    }

    public void setPushSettingReserveSix(int value) {
        this.pushSettingReserveSix = value;
    }

    public void setVibrateEnabled(boolean value) {
        this.vibrateEnabled = value;
    }

    public void setTopicsPushSetting(int value) {
        this.topicsPushSetting = value;
    }

    public void setLightEnabled(boolean value) {
        this.lightEnabled = value;
    }

    public void setMenuUpdateInfoPushSetting(int value) {
        this.menuUpdateInfoPushSetting = value;
    }

    public void setNotifyEnabled(boolean value) {
        this.notifyEnabled = value;
    }

    public void setReserveElevenPushSetting(int value) {
        this.reserveElevenPushSetting = value;
    }

    /**
     * Builds the initial state in a fixed order, where each later step may overwrite an earlier
     * one. The order is stored Configure values, then the extension check, then intent-type
     * overrides, then the saved bundle. On a fresh start (no bundle) the intent is run through
     * onNewIntent instead.
     */
    @Override
    protected void onCreateExecution(Bundle savedInstanceState) {
        super.onCreateExecution(savedInstanceState);
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 3 % seed == 0 ? "" : common.StringCodec.decode(62, ""), 2337);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 23), 56));
        }
        // The layout must be set before any dialog is shown, because onResumeExecution runs right
        // after creation and may show the setting dialog at once.
        setContentView(R.layout.activity_push_setting_dialog);

        // getIntent returns the launching intent here. Each getStringExtra below returns null when
        // its extra is missing, which is why type and item are checked with TextUtils.isEmpty.
        Intent intent = getIntent();

        int seed = ViewUtils.TextHelper.getSeed();
        String type = intent.getStringExtra(ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? ViewUtils.TextHelper.decode("", 83) : "", 51));
        seed = ViewUtils.TextHelper.getSeed();
        this.trackLabel = intent.getStringExtra(ViewUtils.TextHelper.decode(seed * 5 % seed != 0 ? ViewUtils.TextHelper.decode("", 49) : "", -84));
        seed = ViewUtils.TextHelper.getSeed();
        this.dialogMessage = intent.getStringExtra(ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 106), 11));
        seed = ViewUtils.TextHelper.getSeed();
        String item = intent.getStringExtra(ViewUtils.TextHelper.decode(seed * 2 % seed != 0 ? ViewUtils.TextHelper.decode("", 6) : "", 5));

        // Each value is read through the application context from Configure; nothing in this
        // method writes settings back.
        pushSetting = Configure.getPushSetting(getApplicationContext());
        pushSettingReserveFive = Configure.getPushSettingReserveFive(getApplicationContext());
        pushSettingReserveSix = Configure.getPushSettingReserveSix(getApplicationContext());
        pushSettingReserveSeven = Configure.getPushSettingReserveSeven(getApplicationContext());
        pushSettingReserveNine = Configure.getPushSettingReserveNine(getApplicationContext());
        pushSettingReserveTen = Configure.getPushSettingReserveTen(getApplicationContext());
        reserveElevenPushSetting = Configure.getReserveElevenPushSetting(getApplicationContext());
        topicsPushSetting = Configure.getTopicsPushSetting(getApplicationContext());
        menuUpdateInfoPushSetting = Configure.getMenuUpdateInfoPushSetting(getApplicationContext());
        // These four snapshots are taken before the extension check and the type overrides, so
        // they hold the raw stored values. Example: stored topics 1 with the type override setting
        // topicsPushSetting to 1 leaves pushSubject at the stored 1, while a stored 0 stays 0 in
        // pushSubject even after the override.
        pushUser = Configure.getMenuUpdateInfoPushSetting(getApplicationContext());
        pushMorning = Configure.getMorningPushSetting(getApplicationContext());
        pushSubject = Configure.getTopicsPushSetting(getApplicationContext());
        pushCommon = Configure.getPushSetting(getApplicationContext());

        // When Utility.isBeExtendsOnPreference is false, the general and topics settings are tied
        // to the menu-update setting.
        if (!Utility.isBeExtendsOnPreference(this)) {
            // Right-to-left chained assignment: topicsPushSetting takes menuUpdateInfoPushSetting,
            // then pushSetting takes that same value. Example: menu 0, topics 1, push 1 becomes 0,
            // 0, 0.
            pushSetting = topicsPushSetting = menuUpdateInfoPushSetting;
        }

        // Needs both type and item to be non-empty before the intent type can force one setting to
        // 1. A value forced here still loses to a saved bundle restore further down.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(item) && item.equals("")) {
            // the type is matched by its hash code first, then by its value
            switch (type.hashCode()) {
                case 49:
                    if (type.equals("")) {
                        pushSetting = 1;
                    }
                    break;
                case 51:
                    if (type.equals("")) {
                        topicsPushSetting = 1;
                    }
                    break;
                case 52:
                    if (type.equals("")) {
                        menuUpdateInfoPushSetting = 1;
                    }
                    break;
                case 53:
                    if (type.equals("")) {
                        pushSettingReserveFive = 1;
                    }
                    break;
                case 54:
                    if (type.equals("")) {
                        pushSettingReserveSix = 1;
                    }
                    break;
                case 55:
                    if (type.equals("")) {
                        pushSettingReserveSeven = 1;
                    }
                    break;
                case 57:
                    if (type.equals("")) {
                        pushSettingReserveNine = 1;
                    }
                    break;
                case 1567:
                    seed = ViewUtils.TextHelper.getSeed();
                    if (type.equals(ViewUtils.TextHelper.decode(seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 14), 1425))) {
                        pushSettingReserveTen = 1;
                    }
                    break;
                case 1568:
                    seed = ViewUtils.TextHelper.getSeed();
                    if (type.equals(ViewUtils.TextHelper.decode(seed * 3 % seed != 0 ? common.StringCodec.decode(11, "") : "", 285))) {
                        reserveElevenPushSetting = 1;
                    }
                    break;
                default:
                    break;
            }
        }
        // Recomputed on every creation, including recreation, because category is not saved in the
        // bundle. An empty or missing type falls back to the latest category stored by Configure.
        category = !TextUtils.isEmpty(type) ? Utility.convertIntToType(type) : Configure.getLatestPushSettingCategory(getApplicationContext());
        // A non-null bundle means the activity is being recreated. The nine int settings are read
        // back and replace both the Configure values and any intent override, while the boolean
        // flags and the pushUser-style snapshots keep their values from above.
        if (savedInstanceState != null) {
            if (debug) {
                seed = ViewUtils.TextHelper.getSeed();
                String tag = ViewUtils.TextHelper.decode(seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 80), -14);
                seed = ViewUtils.TextHelper.getSeed();
                logging.Logger.logDebug(tag, ViewUtils.TextHelper.decode(seed * 2 % seed != 0 ? common.StringCodec.decode(89, "") : "", 51));
            }
            // Bundle.getInt returns 0 for a missing key, so each key must match the one written in
            // onSaveInstanceStateExecution or the setting silently reads as 0.
            seed = ViewUtils.TextHelper.getSeed();
            menuUpdateInfoPushSetting = savedInstanceState.getInt(ViewUtils.TextHelper.decode(seed * 3 % seed != 0 ? ViewUtils.TextHelper.decode("", 18) : "", 135));
            seed = ViewUtils.TextHelper.getSeed();
            pushSettingReserveFive = savedInstanceState.getInt(ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : common.StringCodec.decode(81, ""), 31));
            seed = ViewUtils.TextHelper.getSeed();
            pushSettingReserveSix = savedInstanceState.getInt(ViewUtils.TextHelper.decode(seed * 3 % seed != 0 ? common.StringCodec.decode(30, "") : "", 127));
            seed = ViewUtils.TextHelper.getSeed();
            pushSettingReserveSeven = savedInstanceState.getInt(ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 111), 5));
            seed = ViewUtils.TextHelper.getSeed();
            pushSettingReserveNine = savedInstanceState.getInt(ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 60), 48));
            seed = ViewUtils.TextHelper.getSeed();
            pushSettingReserveTen = savedInstanceState.getInt(ViewUtils.TextHelper.decode(seed * 5 % seed != 0 ? ViewUtils.TextHelper.decode("", 20) : "", 1475));
            seed = ViewUtils.TextHelper.getSeed();
            reserveElevenPushSetting = savedInstanceState.getInt(ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : common.StringCodec.decode(54, ""), 585));
            seed = ViewUtils.TextHelper.getSeed();
            topicsPushSetting = savedInstanceState.getInt(ViewUtils.TextHelper.decode(seed * 2 % seed != 0 ? common.StringCodec.decode(40, "") : "", 289));
            seed = ViewUtils.TextHelper.getSeed();
            pushSetting = savedInstanceState.getInt(ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : common.StringCodec.decode(40, ""), 6));
        } else {
            // On a first start the launch intent goes through the same path as a later intent,
            // which dismisses a setting dialog found under its tag; onResumeExecution then shows a
            // fresh one.
            onNewIntent(getIntent());
        }
        if (debug) {
            seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 2 % seed != 0 ? ViewUtils.TextHelper.decode("", 93) : "", 66);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 76), -1));
        }
    }

    public void setDialogShown(boolean isShown) {
        this.dialogShown = isShown;
    }

    /**
     * Shows the setting dialog on resume only when no fragment is found under the support tag,
     * none under the framework tag, and Utility.getDuringRetryFlag is false. Without these checks
     * every return to the foreground would stack another dialog.
     */
    @Override
    protected void onResumeExecution() {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 3 % seed == 0 ? "" : common.StringCodec.decode(22, ""), 6);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 81), 37));
        }
        // After recreation the FragmentManager restores an attached dialog under its tag, so it is
        // found here and not shown twice.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        int seed = ViewUtils.TextHelper.getSeed();
        Fragment fragment = supportFragmentManager.findFragmentByTag(ViewUtils.TextHelper.decode(seed * 3 % seed != 0 ? common.StringCodec.decode(96, "") : "", -85));

        if (fragment == null) {
            android.app.FragmentManager manager = getFragmentManager();
            seed = ViewUtils.TextHelper.getSeed();
            // The framework manager holds the detail dialog. If it is up, the setting dialog is
            // not shown on top of it, and during a retry both are held back.
            if (manager.findFragmentByTag(ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : common.StringCodec.decode(95, ""), 35)) == null
                    && !Utility.getDuringRetryFlag()) {
                if (debug) {
                    seed = ViewUtils.TextHelper.getSeed();
                    String tag = ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : common.StringCodec.decode(43, ""), 183);
                    seed = ViewUtils.TextHelper.getSeed();
                    logging.Logger.logDebug(tag, ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? common.StringCodec.decode(96, "") : "", 70));
                }

                trackAndShowDialog();
            }
        }
        if (debug) {
            seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : common.StringCodec.decode(82, ""), 3);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 22), 43));
        }
    }

    /**
     * Reports the base activity's previous-action state, with the value logged in debug mode.
     */
    @Override
    public boolean isPreviousTapActive() {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 2 % seed != 0 ? ViewUtils.TextHelper.decode("", 40) : "", 1739);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : common.StringCodec.decode(121, ""), 4));
        }
        boolean result = isActivePreviousAction();
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? common.StringCodec.decode(98, "") : "", 160);
            seed = ViewUtils.TextHelper.getSeed();
            String prefix = seed * 4 % seed != 0 ? common.StringCodec.decode(7, "") : "";
            logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(prefix, 361) + result);
        }
        return result;
    }

    /**
     * Saves the nine int settings so that onCreateExecution can restore them after recreation. The
     * base implementation runs first so that its own state is stored before these keys are added.
     */
    @Override
    protected void onSaveInstanceStateExecution(Bundle savedInstanceState) {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(5, seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 124));
            seed = common.StringCodec.getSeed();
            logging.Logger.logStart(tag, common.StringCodec.decode(5, seed * 4 % seed != 0 ? common.StringCodec.decode(119, "") : ""));
        }
        super.onSaveInstanceStateExecution(savedInstanceState);
        int seed = common.StringCodec.getSeed();
        // Each key here must pair with the one read back in onCreateExecution: menu-update, the
        // reserve five, six, seven, nine, ten and eleven values, topics, then general push.
        savedInstanceState.putInt(common.StringCodec.decode(100, seed * 4 % seed != 0 ? common.StringCodec.decode(34, "") : ""), menuUpdateInfoPushSetting);
        seed = common.StringCodec.getSeed();
        savedInstanceState.putInt(common.StringCodec.decode(-97, seed * 2 % seed != 0 ? ViewUtils.TextHelper.decode("", 5) : ""), pushSettingReserveFive);
        seed = common.StringCodec.getSeed();
        savedInstanceState.putInt(common.StringCodec.decode(441, seed * 2 % seed != 0 ? common.StringCodec.decode(36, "") : ""), pushSettingReserveSix);
        seed = common.StringCodec.getSeed();
        savedInstanceState.putInt(common.StringCodec.decode(36, seed * 2 % seed != 0 ? ViewUtils.TextHelper.decode("", 19) : ""), pushSettingReserveSeven);
        seed = common.StringCodec.getSeed();
        savedInstanceState.putInt(common.StringCodec.decode(60, seed * 2 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 93)), pushSettingReserveNine);
        seed = common.StringCodec.getSeed();
        savedInstanceState.putInt(common.StringCodec.decode(2565, seed * 2 % seed != 0 ? common.StringCodec.decode(25, "") : ""), pushSettingReserveTen);
        seed = common.StringCodec.getSeed();
        savedInstanceState.putInt(common.StringCodec.decode(3, seed * 5 % seed != 0 ? common.StringCodec.decode(124, "") : ""), reserveElevenPushSetting);
        seed = common.StringCodec.getSeed();
        savedInstanceState.putInt(common.StringCodec.decode(65, seed * 5 % seed != 0 ? ViewUtils.TextHelper.decode("", 102) : ""), topicsPushSetting);
        seed = common.StringCodec.getSeed();
        savedInstanceState.putInt(common.StringCodec.decode(1435, seed * 4 % seed != 0 ? common.StringCodec.decode(71, "") : ""), pushSetting);
        if (debug) {
            seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(3, seed * 5 % seed != 0 ? common.StringCodec.decode(77, "") : "");
            seed = common.StringCodec.getSeed();
            logging.Logger.logEnd(tag, common.StringCodec.decode(741, seed * 4 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 9)));
        }
    }

    /**
     * Task callbacks are forwarded to BaseActivity bookkeeping; this one registers the started
     * task through setTaskList.
     */
    @Override
    public void onTaskStarted(BaseTask sender) {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? ViewUtils.TextHelper.decode("", 85) : "", 1715);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(seed * 5 % seed != 0 ? common.StringCodec.decode(45, "") : "", 2915));
        }
        setTaskList(sender);
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 18), 26);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? common.StringCodec.decode(79, "") : "", 3));
        }

    }

    /**
     * An aborted task is handled exactly like a canceled one by delegating to onTaskCanceled.
     */
    @Override
    public void onTaskAborted(BaseTask sender) {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(35, seed * 4 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 101));
            seed = common.StringCodec.getSeed();
            logging.Logger.logStart(tag, common.StringCodec.decode(85, seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 74)));
        }
        onTaskCanceled(sender);
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(6, seed * 4 % seed == 0 ? "" : common.StringCodec.decode(11, ""));
            seed = common.StringCodec.getSeed();
            logging.Logger.logEnd(tag, common.StringCodec.decode(49, seed * 2 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 121)));
        }
    }

    /**
     * Lets a dialog block or unblock taps; the value goes straight to the base activity's
     * simultaneous-tap flag.
     */
    @Override
    public void setTapBlocked(boolean blocked) {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 5 % seed != 0 ? ViewUtils.TextHelper.decode("", 23) : "", 138);
            seed = ViewUtils.TextHelper.getSeed();
            String prefix = seed * 3 % seed == 0 ? "" : common.StringCodec.decode(115, "");
            logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(prefix, 40) + blocked);
        }
        setSimultaneousTapFlag(blocked);
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 5 % seed != 0 ? common.StringCodec.decode(121, "") : "", -52);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(seed * 2 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 1), 101));
        }
    }

    /**
     * Completion is routed to the base onTaskFinished, which handles finished tasks.
     */
    @Override
    public void onCompleted(BaseTask sender) {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(5, seed * 5 % seed == 0 ? "" : common.StringCodec.decode(43, ""));
            seed = common.StringCodec.getSeed();
            logging.Logger.logStart(tag, common.StringCodec.decode(220, seed * 5 % seed != 0 ? common.StringCodec.decode(43, "") : ""));
        }
        onTaskFinished(sender);
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(76, seed * 4 % seed == 0 ? "" : common.StringCodec.decode(88, ""));
            seed = common.StringCodec.getSeed();
            logging.Logger.logEnd(tag, common.StringCodec.decode(33, seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 115)));
        }
    }

    public String getTrackLabel() {
        return trackLabel;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public int getPushSetting() {
        return pushSetting;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public int getPushSettingReserveTen() {
        return pushSettingReserveTen;
    }

    /**
     * Calls super first and then dismisses the setting dialog if the fragment under its tag is a
     * SettingDialogFragment. The fields are not re-read from the new intent here; only the dialog
     * is closed, and onResumeExecution reopens it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 35), 6);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logStart(tag, ViewUtils.TextHelper.decode(seed * 3 % seed != 0 ? common.StringCodec.decode(38, "") : "", 104));
        }
        super.onNewIntent(intent);
        FragmentManager manager = getSupportFragmentManager();
        int seed = ViewUtils.TextHelper.getSeed();
        final Fragment fragment = manager
                .findFragmentByTag(ViewUtils.TextHelper.decode(seed * 4 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 88), 38));
        // The instanceof test is false for null, so the null check adds nothing but keeps the cast
        // below from being reached with another fragment type.
        if (fragment != null && fragment instanceof SettingDialogFragment) {
            if (debug) {
                seed = ViewUtils.TextHelper.getSeed();
                String tag = ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? common.StringCodec.decode(41, "") : "", 30);
                seed = ViewUtils.TextHelper.getSeed();
                logging.Logger.logDebug(tag, ViewUtils.TextHelper.decode(seed * 4 % seed != 0 ? common.StringCodec.decode(115, "") : "", 513));
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            seed = ViewUtils.TextHelper.getSeed();
            // The fragment is looked up a second time under this tag for the dismiss call; the
            // cast assumes both lookups find the same SettingDialogFragment.
            String dialogTag = seed * 4 % seed == 0 ? "" : common.StringCodec.decode(63, "");
            ((SettingDialogFragment) supportFragmentManager.findFragmentByTag(ViewUtils.TextHelper.decode(dialogTag, 127))).dismiss();
        }
        if (debug) {
            seed = ViewUtils.TextHelper.getSeed();
            String tag = ViewUtils.TextHelper.decode(seed * 3 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 2), 2295);
            seed = ViewUtils.TextHelper.getSeed();
            logging.Logger.logEnd(tag, ViewUtils.TextHelper.decode(seed * 5 % seed == 0 ? "" : common.StringCodec.decode(22, ""), 67));
        }
    }

    /**
     * Runs when the user leaves through Home or a similar action; the simultaneous-tap flag is set
     * to true after the base handling, so taps are blocked from then on.
     */
    @Override
    protected void onUserLeaveHint() {
        boolean debug = logging.Logger.debugEnabled;
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(39, seed * 5 % seed != 0 ? ViewUtils.TextHelper.decode("", 119) : "");
            seed = common.StringCodec.getSeed();
            logging.Logger.logStart(tag, common.StringCodec.decode(106, seed * 4 % seed == 0 ? "" : common.StringCodec.decode(60, "")));
        }
        super.onUserLeaveHint();
        setSimultaneousTapFlag(true);
        if (debug) {
            int seed = common.StringCodec.getSeed();
            String tag = common.StringCodec.decode(3, seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 86));
            seed = common.StringCodec.getSeed();
            logging.Logger.logEnd(tag, common.StringCodec.decode(5, seed * 5 % seed == 0 ? "" : ViewUtils.TextHelper.decode("", 82)));
        }
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public int getPushSettingReserveSeven() {
        return pushSettingReserveSeven;
    }

    public boolean isBadgeEnabled() {
        return badgeEnabled;
    }

    public int getPushSettingReserveFive() {
        return pushSettingReserveFive;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public int getPushSettingReserveNine() {
        return pushSettingReserveNine;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public int getPushSettingReserveSix() {
        return pushSettingReserveSix;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public int getTopicsPushSetting() {
        return topicsPushSetting;
    }

    public boolean isLightEnabled() {
        return lightEnabled;
    }

    /**
     * The pushUser-style getters return the snapshot values taken at creation or values later
     * stored by the setters.
     */
    public int getPushUser() {
        return pushUser;
    }

    public int getPushMorning() {
        return pushMorning;
    }

    public int getPushSubject() {
        return pushSubject;
    }

    public int getPushCommon() {
        return pushCommon;
    }

    /**
     * These setters only replace the snapshot fields; nothing here copies them into the main
     * settings or saves them in the bundle.
     */
    public void setPushUser(int value) {
        this.pushUser = value;
    }

    public void setPushMorning(int value) {
        this.pushMorning = value;
    }

    public void setPushSubject(int value) {
        this.pushSubject = value;
    }

    public void setPushCommon(int value) {
        this.pushCommon = value;
    }

    /**
     * The status flags record whether a group was changed, as set by the dialogs; they are cleared
     * on every new activity instance.
     */
    public void setPushUserStatus(boolean changed) {
        this.pushUserStatus = changed;
    }

    public void setPushMorningStatus(boolean changed) {
        this.pushMorningStatus = changed;
    }

    public void setPushSubjectStatus(boolean changed) {
        this.pushSubjectStatus = changed;
    }

    public void setPushCommonStatus(boolean changed) {
        this.pushCommonStatus = changed;
    }

    /**
     * Returns the same field as getTrackLabel, so both names give the identical value.
     */
    public String getManageNo() {
        return trackLabel;
    }
}
