/*
 * Shows a push-notification dialog and acts on what the user picks in it. Push fields arrive
 * through onNewIntent, called directly or from onCreateExecution, or come back from saved state,
 * and onResumeExecution turns them into a PushDialogFragment through showPushDialog, which also
 * sends screen and event hits to the app tracker. The fragment reports back through
 * PushDialogListener: onPushReceived opens the linked content and finishes, onDismissed ends the
 * ceiling message and finishes, and onPushConfirm either opens PushSettingDialogActivity or first
 * submits the device settings. showSettingDialog submits those settings on a PushRequestTask
 * behind a non-cancelable progress dialog and routes the task's result code either to the settings
 * screen or to ErrorActivity, whose returned result can start the submission again. cardService
 * must be set before any intent or saved state is read, because both paths look up category
 * through it.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.service.BaseTask;
import com.ixvano.android.docomo_market.service.CeilingMessageService;
import com.ixvano.android.docomo_market.service.DialogData;
import com.ixvano.android.docomo_market.service.PushData;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.service.SettingData;
import com.ixvano.android.docomo_market.service.StorageEntity;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.Utility;
import com.ixvano.android.library.aplbasepush.util.PreferenceHelper;

import util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements PushDialogFragment.PushDialogListener, so the dialog's button handlers arrive in
 * onPushReceived, onPushConfirm and onDismissed. Each of these three first asks BaseActivity's
 * isActivePreviousAction and returns early when it reports true, skipping every tracker hit,
 * service start, navigation and finish. The rest of the class keeps the current push in plain
 * fields, and every later step reads those fields rather than the launching Intent.
 */
public class PushDialogActivity extends BaseActivity implements PushDialogFragment.PushDialogListener {
    /**
     * Notice count handed to the dialog's arguments. It is -1 when the intent or the saved state
     * has no entry for it, because both getIntExtra in onNewIntent and getInt in onCreateExecution
     * use -1 as their default.
     */
    private int noticeCount;
    private String title;
    private String body;
    /**
     * Status value handed to the dialog's arguments, with the same -1 default as noticeCount when
     * the intent or saved state lacks it.
     */
    private int status;
    /**
     * Key of the current push. It drives the stored-data lookups in showPushDialog and
     * onPushReceived, the category lookup through cardService, and custom dimension 1 of every
     * tracker hit. It is null when the intent carried no such extra.
     */
    private String pushKey;
    /**
     * Starts false and is otherwise only read back from saved state and written into it again.
     * Together with the fragment lookup in onResumeExecution it decides whether showPushDialog
     * runs, so a fresh launch shows the dialog on its first resume.
     */
    private boolean dialogShown = false;
    /**
     * String extra from the intent. It is passed to the fragment and to saved state with
     * putSerializable, which accepts it because String implements Serializable.
     */
    private String extra;
    /**
     * ServiceManager instance obtained in onCreateExecution. onNewIntent, the saved-state restore,
     * onDismissed and PushRequestTask all read it without a null check, so it must be assigned
     * before any of them runs.
     */
    private ServiceManager cardService = null;
    /**
     * Manage type of the current pushKey as reported by cardService.getManageType. It is
     * recomputed whenever pushKey changes rather than saved, and is sent as the event label in
     * showPushDialog and as a string extra to PushSettingDialogActivity.
     */
    int category;
    /**
     * Dialog entries taken from the intent or saved state through an unchecked cast. The cast
     * checks only that the value is an ArrayList; the element type is first checked when an
     * element is read as DialogData.
     */
    private ArrayList<DialogData> pushItems;
    /**
     * StorageEntity created once in onCreateExecution. onPushReceived and onDismissed use it to
     * delete the stored push dialog data right after calling finish().
     */
    StorageEntity repository;
    /**
     * Progress dialog created by showSettingDialog and dismissed and cleared by
     * PushRequestTask.onPostExecute. It is null before the first settings request and again after
     * each finished one.
     */
    private ProgressDialogFragment loadingDialog;

    /**
     * Registered in a field initializer, which runs while the activity is being constructed and
     * therefore before the lifecycle reaches STARTED, as registerForActivityResult requires. It is
     * launched only from the settings result callback with an ErrorActivity intent, and the
     * callback below decides from the returned result whether to submit the settings again.
     */
    private ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // Handles the result ErrorActivity returns. It derives a returnType from the returned
        // Intent, defaulting to 1, and re-runs showSettingDialog only when returnType is 1 and the
        // result code is 2. Every other combination ends after the debug logs.
        @Override
        public void onActivityResult(ActivityResult result) {
            boolean debug = Logger.debugEnabled;
            int exitStep = 14;
            int logStep = 13;
            int exitSeed = 1;
            // Debug-only entry log. The seed, shift and modulus locals here and in the later debug
            // blocks only build the tag and message for Logger and are never read by the result
            // handling.
            if (debug) {
                int tagSeed;
                int tagShift;
                if (Integer.parseInt("") != 0) {
                    tagSeed = 1;
                    tagShift = 1;
                } else {
                    tagSeed = resources.TextHelper.seed();
                    tagShift = 37;
                }
                String tag = resources.TextHelper.decode(tagShift,
                        tagSeed * 2 % tagSeed == 0 ? "" : ViewUtils.TextHelper.decode("", 99));
                int msgShift;
                int step;
                if (Integer.parseInt("") != 0) {
                    msgShift = 1;
                    step = 13;
                } else {
                    msgShift = 1155;
                    step = 14;
                }
                int msgSeed;
                int msgModulus;
                int msgFactor;
                if (step != 0) {
                    msgSeed = resources.TextHelper.seed();
                    msgModulus = msgSeed;
                    msgFactor = 4;
                } else {
                    msgSeed = 1;
                    msgModulus = 1;
                    msgFactor = 1;
                }
                Logger.enter(tag, resources.TextHelper.decode(msgShift,
                        msgSeed * msgFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 51) : ""));
            }
            // The returned Intent can be null, for example when the launched activity finishes
            // without setResult data. returnType then falls back to 1, the same default that
            // getIntExtra uses below for a missing key.
            Intent data = result.getData();
            int exitShift = 3;
            int returnType;
            if (data != null) {
                Intent resultData = result.getData();
                int step;
                int keyShift;
                step = 5;
                keyShift = 3;
                int keySeed;
                int keyModulus;
                int keyFactor;
                if (step != 0) {
                    keySeed = resources.TextHelper.seed();
                    keyModulus = keySeed;
                    keyFactor = 3;
                } else {
                    keySeed = 1;
                    keyModulus = 1;
                    keyFactor = 1;
                }
                // The key comes from resources.TextHelper.decode. It has to equal the key
                // ErrorActivity writes into its result Intent for a value to be read; otherwise
                // getIntExtra yields the default 1.
                returnType = resultData.getIntExtra(resources.TextHelper.decode(keyShift,
                        keySeed * keyFactor % keyModulus == 0 ? "" : resources.TextHelper.decode(87, "")),
                        1);
            } else {
                returnType = 1;
            }
            // Code passed to setResult by the launched activity. Activity defines RESULT_OK as -1
            // and RESULT_CANCELED as 0, so the value 2 tested below is an app-defined code.
            int resultCode = result.getResultCode();
            int exitMsgShift = 6;
            int exitFactor = 2;
            // Only returnType 1 together with resultCode 2 leads anywhere. For example, a back
            // press delivers RESULT_CANCELED (0) with no data, so returnType is 1 but resultCode
            // fails the test, and nothing happens beyond the debug logs.
            if (returnType == 1) {
                // Debug-only log for the returnType 1 branch; its locals feed only this
                // Logger.debug call, and logStep is read only by debug code.
                if (debug) {
                    int tagSeed;
                    int tagModulus;
                    int tagShift;
                    if (Integer.parseInt("") != 0) {
                        tagSeed = 1;
                        tagModulus = 1;
                        tagShift = 1;
                    } else {
                        tagSeed = resources.TextHelper.seed();
                        tagModulus = tagSeed;
                        tagShift = 693;
                    }
                    String tag = resources.TextHelper.decode(tagShift, tagSeed * 3 % tagModulus == 0 ? "" : ViewUtils.TextHelper.decode("", 100));
                    int msgShift;
                    if (Integer.parseInt("") != 0) {
                        logStep = 9;
                        msgShift = 1;
                    } else {
                        msgShift = -53;
                    }
                    int msgSeed;
                    int msgModulus;
                    int msgFactor;
                    if (logStep != 0) {
                        msgSeed = resources.TextHelper.seed();
                        msgModulus = msgSeed;
                        msgFactor = 4;
                    } else {
                        msgSeed = 1;
                        msgModulus = 1;
                        msgFactor = 1;
                    }
                    Logger.debug(tag,
                            resources.TextHelper.decode(msgShift, msgSeed * msgFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 15) : ""));
                }
                // Result code 2 is the only value that triggers another settings submission; any
                // other code leaves the activity as it is.
                if (resultCode == 2) {
                    // Debug-only log written just before the submission is repeated.
                    if (debug) {
                        int tagSeed;
                        int tagModulus;
                        int tagShift;
                        if (Integer.parseInt("") != 0) {
                            tagSeed = 1;
                            tagModulus = 1;
                            tagShift = 1;
                        } else {
                            tagSeed = resources.TextHelper.seed();
                            tagModulus = tagSeed;
                            tagShift = 4;
                        }
                        String tag = resources.TextHelper.decode(tagShift, tagSeed * 4 % tagModulus == 0 ? "" : resources.TextHelper.decode(89, ""));
                        int step;
                        int msgShift;
                        if (Integer.parseInt("") != 0) {
                            step = 4;
                            msgShift = 1;
                        } else {
                            step = 2;
                            msgShift = 6;
                        }
                        int msgSeed;
                        int msgModulus;
                        int msgFactor;
                        if (step != 0) {
                            msgSeed = resources.TextHelper.seed();
                            msgModulus = msgSeed;
                            msgFactor = 4;
                        } else {
                            msgSeed = 1;
                            msgModulus = 1;
                            msgFactor = 1;
                        }
                        Logger.debug(tag,
                                resources.TextHelper.decode(msgShift,
                                msgSeed * msgFactor % msgModulus != 0 ? resources.TextHelper.decode(15, "")
                                : ""));
                    }
                    // Runs the whole submission again: showSettingDialog rereads every Configure
                    // value, creates a new PushRequestTask with a new callback, and shows a new
                    // progress dialog.
                    PushDialogActivity.this.showSettingDialog();
                }
            }
            // Debug-only exit log; exitShift, exitStep, exitSeed and exitFactor are read only
            // here.
            if (debug) {
                int tagSeed;
                int tagModulus;
                if (Integer.parseInt("") != 0) {
                    tagSeed = 1;
                    tagModulus = 1;
                    exitShift = 1;
                } else {
                    tagSeed = resources.TextHelper.seed();
                    tagModulus = tagSeed;
                }
                String tag = resources.TextHelper.decode(exitShift, tagSeed * 2 % tagModulus != 0 ? resources.TextHelper.decode(36, "") : "");
                if (Integer.parseInt("") != 0) {
                    exitMsgShift = 1;
                } else {
                    exitStep = 4;
                }
                int exitModulus;
                if (exitStep != 0) {
                    exitSeed = resources.TextHelper.seed();
                    exitModulus = exitSeed;
                } else {
                    exitModulus = 1;
                    exitFactor = 1;
                }
                Logger.exit(tag, resources.TextHelper.decode(exitMsgShift, exitSeed * exitFactor % exitModulus != 0 ? ViewUtils.TextHelper.decode("", 118) : ""));
            }
        }
    });

    /**
     * Builds and shows the push dialog from the current fields. It first reads the stored dialog
     * list for pushKey to collect message ids for a screen-view hit, then sends an event hit
     * labelled with category, and finally packs noticeCount, status, pushKey, title, body,
     * pushItems and extra into the fragment's arguments before showing it. It is called from
     * onResumeExecution only when no dialog fragment is found under the tag and dialogShown is
     * false.
     */
    private void showPushDialog() {
        boolean debug = Logger.debugEnabled;
        int exitStep = 9;
        int exitSeed = 1;
        // Debug-only entry log; its locals are not read after it.
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = 187;
            }
            String tag = resources.TextHelper.decode(tagShift,
                    tagSeed * 4 % tagModulus == 0 ? ""
                    : resources.TextHelper.decode(31, ""));
            int msgShift;
            int step;
            if (Integer.parseInt("") != 0) {
                msgShift = 1;
                step = 9;
            } else {
                msgShift = 96;
                step = 8;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = resources.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 3;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag,
                    resources.TextHelper.decode(msgShift,
                    msgSeed * msgFactor % msgModulus != 0 ? resources.TextHelper.decode(4, "")
                    : ""));
        }
        // A separate StorageEntity bound to the Application context, independent of the repository
        // field; it is used only for the dialog-list read below.
        StorageEntity pushRepository = new StorageEntity(getApplication());
        ArrayList<PushData> list;
        // getDialogList returns the stored PushData rows for pushKey. The loop calls size() on the
        // result, so this call has to return a list, possibly empty, rather than null.
        list = pushRepository.getDialogList(pushKey, getApplication());
        StringBuilder builder = new StringBuilder();
        // Concatenates the message ids in list order into one string for custom dimension 14. The
        // extra append inside the loop runs between items and never after the last one, and an
        // empty list produces an empty builder.
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            PushData message;
            int position;
            message = (PushData) item;
            position = i;
            int lastIndex = list.size() - 1;
            builder.append(message.getMessageId());
            if (position != lastIndex) {
                builder.append("");
            }
        }
        String messageIds = builder.toString();
        Application application;
        application = getApplication();
        // The cast requires the process Application to be DmenuApplication, which supplies the
        // tracker through getTracker.
        DmenuApplication dmenuApplication = (DmenuApplication) application;
        DmenuApplication.TrackerName trackerKey = DmenuApplication.TrackerName.APP_TRACKER;
        Tracker tracker = dmenuApplication.getTracker(trackerKey);
        int screenSeed = resources.TextHelper.seed();
        // The screen name is set on the tracker before send because a ScreenViewBuilder hit takes
        // its screen name from the tracker's current state; the name comes from
        // resources.TextHelper.decode.
        tracker.setScreenName(resources.TextHelper.decode(67, screenSeed * 2 % screenSeed == 0 ? "" : ViewUtils.TextHelper.decode("", 21)));
        // Custom dimension 1 carries pushKey and dimension 14 the joined message ids built above.
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, pushKey).setCustomDimension(14, messageIds).build());
        // Second debug-only block that logs pushKey and the joined ids under separate tags. Its
        // locals, including exitShift declared just above, feed only debug logging.
        boolean logging = Logger.debugEnabled;
        int exitShift = 16;
        if (logging) {
            int screenTagShift;
            int screenTagSeed;
            int screenTagModulus;
            if (Integer.parseInt("") != 0) {
                screenTagShift = 1;
                screenTagSeed = 1;
                screenTagModulus = 1;
            } else {
                screenTagSeed = resources.TextHelper.seed();
                screenTagModulus = screenTagSeed;
                screenTagShift = 168;
            }
            String screenTag = resources.TextHelper.decode(screenTagShift, screenTagSeed * 3 % screenTagModulus == 0 ? "" : ViewUtils.TextHelper.decode("", 22));
            int screenMsgShift;
            int screenStep;
            if (Integer.parseInt("") != 0) {
                screenMsgShift = 1;
                screenStep = 14;
            } else {
                screenMsgShift = -6;
                screenStep = 13;
            }
            int screenMsgSeed;
            int screenMsgModulus;
            int screenMsgFactor;
            if (screenStep != 0) {
                screenMsgSeed = resources.TextHelper.seed();
                screenMsgModulus = screenMsgSeed;
                screenMsgFactor = 5;
            } else {
                screenMsgSeed = 1;
                screenMsgModulus = 1;
                screenMsgFactor = 1;
            }
            String screenMsg = resources.TextHelper.decode(screenMsgShift,
                    screenMsgSeed * screenMsgFactor % screenMsgModulus == 0 ? ""
                    : ViewUtils.TextHelper.decode("",
                    107));
            int keyBase;
            int keyMultiplier;
            int keyStep;
            if (Integer.parseInt("") != 0) {
                keyBase = 0;
                keyMultiplier = 0;
                keyStep = 4;
            } else {
                Logger.debug(screenTag, screenMsg);
                keyBase = 53;
                keyMultiplier = 61;
                keyStep = 13;
            }
            int keyShift;
            int keySeed;
            int keyModulus;
            if (keyStep != 0) {
                keyShift = keyBase * keyMultiplier;
                keySeed = resources.TextHelper.seed();
                keyModulus = keySeed;
            } else {
                keyShift = 1;
                keySeed = 1;
                keyModulus = 1;
            }
            String keyTag = resources.TextHelper.decode(keyShift,
                    keySeed * 3 % keyModulus != 0 ? ViewUtils.TextHelper.decode("", 107) : "");
            int parsed = Integer.parseInt("");
            String idsText = "";
            int keyBuilderStep;
            String keyText;
            StringBuilder keyBuilder;
            if (parsed != 0) {
                keyBuilderStep = 12;
                keyText = "";
                keyBuilder = null;
            } else {
                keyBuilder = new StringBuilder();
                keyText = "";
                keyBuilderStep = 3;
            }
            int keyPrefixShift;
            if (keyBuilderStep != 0) {
                keyText = "";
                keyPrefixShift = 1519;
            } else {
                keyPrefixShift = 1;
            }
            int keyPrefixFactor;
            int keyPrefixSeed;
            int keyPrefixModulus;
            if (Integer.parseInt(keyText) != 0) {
                keyPrefixFactor = 1;
                keyPrefixSeed = 1;
                keyPrefixModulus = 1;
            } else {
                keyPrefixSeed = resources.TextHelper.seed();
                keyPrefixModulus = keyPrefixSeed;
                keyPrefixFactor = 4;
            }
            String keyPrefix = resources.TextHelper.decode(keyPrefixShift,
                    keyPrefixSeed * keyPrefixFactor % keyPrefixModulus != 0 ? resources.TextHelper.decode(124, "") : "");
            String keyParseText;
            int keyAppendStep;
            if (Integer.parseInt("") != 0) {
                keyParseText = "";
                keyAppendStep = 5;
            } else {
                keyBuilder.append(keyPrefix);
                keyPrefix = pushKey;
                keyParseText = "";
                keyAppendStep = 14;
            }
            int idsState;
            if (keyAppendStep != 0) {
                Logger.debug(keyTag, keyBuilder.append(keyPrefix).toString());
                keyParseText = "";
                idsState = 0;
            } else {
                idsState = 8 + keyAppendStep;
            }
            int idsTagShift;
            if (Integer.parseInt(keyParseText) != 0) {
                idsState += 9;
                idsTagShift = 1;
            } else {
                idsState += 7;
                idsTagShift = -60;
            }
            int idsTagSeed;
            int idsTagModulus;
            int idsTagFactor;
            if (idsState != 0) {
                idsTagSeed = resources.TextHelper.seed();
                idsTagModulus = idsTagSeed;
                idsTagFactor = 5;
            } else {
                idsTagSeed = 1;
                idsTagModulus = 1;
                idsTagFactor = 1;
            }
            String idsTag = resources.TextHelper.decode(idsTagShift, idsTagSeed * idsTagFactor % idsTagModulus != 0 ? ViewUtils.TextHelper.decode("", 16) : "");
            StringBuilder idsBuilder;
            int idsBuilderStep;
            if (Integer.parseInt("") != 0) {
                idsText = "";
                idsBuilder = null;
                idsBuilderStep = 14;
            } else {
                idsBuilder = new StringBuilder();
                idsBuilderStep = 10;
            }
            int idsPrefixShift;
            if (idsBuilderStep != 0) {
                idsText = "";
                idsPrefixShift = 3;
            } else {
                idsPrefixShift = 1;
            }
            int idsPrefixSeed;
            int idsPrefixModulus;
            int idsPrefixFactor;
            if (Integer.parseInt(idsText) != 0) {
                idsPrefixSeed = 1;
                idsPrefixModulus = 1;
                idsPrefixFactor = 1;
            } else {
                idsPrefixSeed = resources.TextHelper.seed();
                idsPrefixModulus = idsPrefixSeed;
                idsPrefixFactor = 2;
            }
            Logger.debug(idsTag,
                    idsBuilder.append(resources.TextHelper.decode(idsPrefixShift,
                    idsPrefixSeed * idsPrefixFactor % idsPrefixModulus == 0 ? "" : resources.TextHelper.decode(71, ""))).append(messageIds)
                    .toString());
        }
        // Event hit whose category and action come from resources.TextHelper.decode. The label is
        // String.valueOf(category), so a category of 3 is sent as the label "3"; pushKey again
        // goes into dimension 1.
        Tracker eventTracker = ((DmenuApplication) getApplication()).getTracker(trackerKey);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        int categorySeed = resources.TextHelper.seed();
        HitBuilders.EventBuilder categoryBuilder = eventBuilder.setCategory(resources.TextHelper.decode(136,
                categorySeed * 3 % categorySeed != 0
                ? ViewUtils.TextHelper.decode("",
                103) : ""));
        int actionSeed = resources.TextHelper.seed();
        eventTracker.send(categoryBuilder.setAction(resources.TextHelper.decode(1197,
                actionSeed * 2 % actionSeed != 0 ? resources.TextHelper.decode(14, "") : "")).setLabel(String.valueOf(category))
                .setCustomDimension(1, pushKey).build());
        // Arguments for PushDialogFragment. Each key must match the one the fragment reads back,
        // and the same values are also reachable from the fragment through the package-private
        // getters near the end of the class.
        PushDialogFragment fragment;
        fragment = new PushDialogFragment();
        Bundle bundle = new Bundle();
        int noticeSeed = resources.TextHelper.seed();
        // noticeCount and status are passed as ints, so their -1 defaults from a missing extra
        // travel into the fragment unchanged.
        bundle.putInt(resources.TextHelper.decode(27, noticeSeed * 5 % noticeSeed != 0 ? resources.TextHelper.decode(55, "") : ""), noticeCount);
        int statusSeed = resources.TextHelper.seed();
        bundle.putInt(resources.TextHelper.decode(33, statusSeed * 3 % statusSeed == 0 ? "" : ViewUtils.TextHelper.decode("", 47)), this.status);
        int pushKeySeed = resources.TextHelper.seed();
        bundle.putString(resources.TextHelper.decode(1665, pushKeySeed * 2 % pushKeySeed == 0 ? "" : ViewUtils.TextHelper.decode("", 51)), pushKey);
        int titleSeed = resources.TextHelper.seed();
        bundle.putString(resources.TextHelper.decode(555, titleSeed * 2 % titleSeed == 0 ? "" : resources.TextHelper.decode(61, "")), title);
        int bodySeed = resources.TextHelper.seed();
        bundle.putString(resources.TextHelper.decode(31, bodySeed * 4 % bodySeed == 0 ? "" : ViewUtils.TextHelper.decode("", 52)), body);
        int itemsSeed = resources.TextHelper.seed();
        // pushItems can be null when the intent had no list; putSerializable stores the null, and
        // the fragment then reads null for that key.
        bundle.putSerializable(resources.TextHelper.decode(1519,
                itemsSeed * 2 % itemsSeed == 0
                ? ""
                : resources.TextHelper.decode(86, "")), this.pushItems);
        int extraSeed = resources.TextHelper.seed();
        // extra is a String stored through putSerializable, which works because String implements
        // Serializable.
        bundle.putSerializable(resources.TextHelper.decode(180,
                extraSeed * 5 % extraSeed == 0
                ? ""
                : resources.TextHelper.decode(98, "")), extra);
        // Arguments are attached before show, so they are part of the fragment's saved state and
        // are restored with it after recreation.
        fragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        int dialogTagSeed = resources.TextHelper.seed();
        // This tag is what later findFragmentByTag calls in onResumeExecution and onNewIntent must
        // pass to find this dialog again.
        fragment.show(supportFragmentManager,
                resources.TextHelper.decode(6, dialogTagSeed * 5 % dialogTagSeed == 0 ? "" : ViewUtils.TextHelper.decode("", 20)));
        // Debug-only exit log; exitShift, exitStep and exitSeed are read only here.
        if (logging) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = 17;
            }
            String tag = resources.TextHelper.decode(tagShift,
                    tagSeed * 5 % tagModulus != 0 ? ViewUtils.TextHelper.decode("", 118)
                    : "");
            if (Integer.parseInt("") != 0) {
                exitShift = 1;
            } else {
                exitStep = 14;
            }
            int exitModulus;
            int exitFactor;
            if (exitStep != 0) {
                exitSeed = resources.TextHelper.seed();
                exitModulus = exitSeed;
                exitFactor = 3;
            } else {
                exitModulus = 1;
                exitFactor = 1;
            }
            Logger.exit(tag,
                    resources.TextHelper.decode(exitShift,
                    exitSeed * exitFactor % exitModulus == 0 ? "" : ViewUtils.TextHelper.decode("", 110)));
        }
    }

    /**
     * BaseActivity's creation hook. The order matters: the layout comes first, then cardService
     * and repository, and only then the field restore or onNewIntent, because both of those call
     * cardService.getManageType. With saved state the fields come from the bundle; on a fresh
     * start the launching intent is parsed through onNewIntent, which also dismisses any dialog
     * fragment already present under the tag.
     */
    @Override
    protected void onCreateExecution(Bundle savedInstanceState) {
        boolean debug = Logger.debugEnabled;
        int exitSeed = 1;
        int exitFactor = 4;
        // Debug-only entry log; tag, step and the msg locals are not read outside it.
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String tag;
            if (tagSeed * 4 % tagSeed != 0) {
                tag = resources.TextHelper.decode(53, "");
            } else {
                tag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 4;
            } else {
                tag = ViewUtils.TextHelper.decode(tag, 427);
                step = 11;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = ViewUtils.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 2;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag,
                    ViewUtils.TextHelper.decode(msgSeed * msgFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 79)
                    : "", 117));
        }
        int layoutStep;
        setContentView(R.layout.activity_push_dialog);
        // layoutStep is fixed at 7, so the branch always runs and cardService is always assigned
        // before the restore or onNewIntent below.
        layoutStep = 7;
        if (layoutStep != 0) {
            this.cardService = ServiceManager.getInstance(this);
        }
        // repository is bound to this activity and is used later by onPushReceived and onDismissed
        // to delete the stored dialog data.
        repository = new StorageEntity(this);
        // savedInstanceState is non-null when the activity is recreated, for example after
        // rotation. Each key read here must equal the one onSaveInstanceStateExecution wrote;
        // otherwise the defaults apply: false for dialogShown, -1 for noticeCount and status, and
        // null for the strings and the list.
        if (savedInstanceState != null) {
            int shownSeed = ViewUtils.TextHelper.seed();
            dialogShown = savedInstanceState.getBoolean(ViewUtils.TextHelper.decode(shownSeed * 3 % shownSeed != 0 ? resources.TextHelper.decode(64, "")
                    : "", 52), false);
            int noticeSeed = ViewUtils.TextHelper.seed();
            // A missing notice count restores as -1, the same value onNewIntent would produce for
            // a missing extra.
            noticeCount = savedInstanceState.getInt(ViewUtils.TextHelper.decode(noticeSeed * 3 % noticeSeed == 0 ? ""
                    : ViewUtils.TextHelper.decode("", 104), 13), -1);
            int statusSeed = ViewUtils.TextHelper.seed();
            status = savedInstanceState.getInt(ViewUtils.TextHelper.decode(statusSeed * 5 % statusSeed != 0 ? resources.TextHelper.decode(59, "")
                    : "", -11), -1);
            int pushKeySeed = ViewUtils.TextHelper.seed();
            pushKey = savedInstanceState.getString(ViewUtils.TextHelper.decode(pushKeySeed * 5 % pushKeySeed != 0 ? resources.TextHelper.decode(70, "")
                    : "", 4));
            int titleSeed = ViewUtils.TextHelper.seed();
            title = savedInstanceState.getString(ViewUtils.TextHelper.decode(titleSeed * 4 % titleSeed == 0
                    ? ""
                    : ViewUtils.TextHelper.decode("", 55), 1353));
            int bodySeed = ViewUtils.TextHelper.seed();
            body = savedInstanceState.getString(ViewUtils.TextHelper.decode(bodySeed * 4 % bodySeed != 0 ? ViewUtils.TextHelper.decode("", 64)
                    : "", 48));
            int itemsSeed = ViewUtils.TextHelper.seed();
            Serializable serializable = savedInstanceState.getSerializable(ViewUtils.TextHelper.decode(itemsSeed * 2 % itemsSeed != 0
                    ? ViewUtils.TextHelper.decode("", 79)
                    : "",
                    63));
            int itemsStep;
            // Unchecked cast; getSerializable returns the list written by
            // onSaveInstanceStateExecution, or null when none was written.
            this.pushItems = (ArrayList<DialogData>) serializable;
            itemsStep = 8;
            ServiceManager service;
            PushDialogActivity activity;
            // itemsStep is fixed at 8, so service and activity are always this activity's
            // cardService and the activity itself.
            if (itemsStep != 0) {
                service = this.cardService;
                activity = this;
            } else {
                activity = null;
                service = null;
            }
            // category is not saved but recomputed from the restored pushKey, so it follows
            // whatever getManageType returns for that key at this moment, including when pushKey
            // was restored as null.
            category = service.getManageType(activity.pushKey);
            int extraSeed = ViewUtils.TextHelper.seed();
            // extra is read back with getString, which returns the String that
            // onSaveInstanceStateExecution stored through putSerializable.
            extra = savedInstanceState.getString(ViewUtils.TextHelper.decode(extraSeed * 2 % extraSeed != 0 ? resources.TextHelper.decode(51, "")
                    : "", 147));
        } else {
            // A fresh launch reuses onNewIntent to parse getIntent(), so the launch intent and
            // later intents fill the fields through the same code.
            onNewIntent(getIntent());
        }
        // Debug-only exit log for the creation hook.
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String tag;
            if (tagSeed * 3 % tagSeed == 0) {
                tag = "";
            } else {
                tag = resources.TextHelper.decode(36, "");
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 14;
            } else {
                tag = ViewUtils.TextHelper.decode(tag, 122);
                step = 5;
            }
            int exitModulus;
            if (step != 0) {
                exitSeed = ViewUtils.TextHelper.seed();
                exitModulus = exitSeed;
            } else {
                exitModulus = 1;
                exitFactor = 1;
            }
            Logger.exit(tag,
                    ViewUtils.TextHelper.decode(exitSeed * exitFactor % exitModulus == 0 ? ""
                    : ViewUtils.TextHelper.decode("",
                    100), 583));
        }
    }

    /**
     * Only delegates to super between a debug entry log and a debug exit log. No field is released
     * or cleared here; loadingDialog and the task callback are cleared only in
     * PushRequestTask.onPostExecute.
     */
    @Override
    protected void onDestroy() {
        boolean debug = Logger.debugEnabled;
        int exitStep = 5;
        int exitSeed = 1;
        // Debug-only entry log.
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = 85;
            }
            String tag = resources.TextHelper.decode(tagShift,
                    tagSeed * 5 % tagModulus == 0 ? "" : resources.TextHelper.decode(41, ""));
            int msgShift = Integer.parseInt("") != 0 ? 1 : -81;
            int msgSeed = resources.TextHelper.seed();
            Logger.enter(tag, resources.TextHelper.decode(msgShift, msgSeed * 5 % msgSeed == 0 ? "" : resources.TextHelper.decode(85, "")));
        }
        // super.onDestroy runs between the two logs, so BaseActivity's own teardown happens inside
        // this method's traced span.
        super.onDestroy();
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = 1595;
            }
            int exitFactor = 4;
            String tag = resources.TextHelper.decode(tagShift, tagSeed * 4 % tagModulus != 0 ? resources.TextHelper.decode(28, "") : "");
            int exitShift;
            if (Integer.parseInt("") != 0) {
                exitShift = 1;
            } else {
                exitStep = 4;
                exitShift = 159;
            }
            int exitModulus;
            if (exitStep != 0) {
                exitSeed = resources.TextHelper.seed();
                exitModulus = exitSeed;
            } else {
                exitModulus = 1;
                exitFactor = 1;
            }
            Logger.exit(tag,
                    resources.TextHelper.decode(exitShift,
                    exitSeed * exitFactor % exitModulus != 0 ? ViewUtils.TextHelper.decode("", 44)
                    : ""));
        }
    }

    /**
     * Shows the dialog on resume only when the support FragmentManager holds no fragment under the
     * tag and dialogShown is false. The FragmentManager re-adds a DialogFragment that was showing
     * when the activity was recreated, so this lookup keeps a rotated activity from stacking a
     * second dialog on the restored one.
     */
    @Override
    protected void onResumeExecution() {
        boolean debug = Logger.debugEnabled;
        int showFactor = 5;
        int exitSeed = 1;
        // Debug-only entry log.
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String tag;
            if (tagSeed * 4 % tagSeed != 0) {
                tag = ViewUtils.TextHelper.decode("", 114);
            } else {
                tag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 11;
            } else {
                tag = ViewUtils.TextHelper.decode(tag, 225);
                step = 5;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = ViewUtils.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 5;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag, ViewUtils.TextHelper.decode(msgSeed * msgFactor % msgModulus != 0 ? resources.TextHelper.decode(16, "") : "", 6));
        }
        // Support FragmentManager, the same manager showPushDialog uses when it shows the dialog.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        int exitStep = 4;
        int dialogTagSeed;
        int dialogTagModulus;
        int dialogTagFactor;
        dialogTagSeed = ViewUtils.TextHelper.seed();
        dialogTagModulus = dialogTagSeed;
        dialogTagFactor = 4;
        // Both conditions must hold. For example, after a rotation the restored fragment is found,
        // so showPushDialog is skipped even though dialogShown is false; on a first launch nothing
        // is found and dialogShown is false, so the dialog is shown.
        if (supportFragmentManager.findFragmentByTag(ViewUtils.TextHelper.decode(dialogTagSeed * dialogTagFactor % dialogTagModulus != 0
                ? ViewUtils.TextHelper.decode("", 2)
                : "", 108)) == null && !dialogShown) {
            if (debug) {
                int tagSeed = ViewUtils.TextHelper.seed();
                String tag;
                if (tagSeed * 2 % tagSeed == 0) {
                    tag = "";
                } else {
                    tag = resources.TextHelper.decode(43, "");
                }
                int step;
                if (Integer.parseInt("") != 0) {
                    step = 4;
                } else {
                    tag = ViewUtils.TextHelper.decode(tag, 178);
                    step = 10;
                }
                int msgSeed;
                int msgModulus;
                if (step != 0) {
                    msgSeed = ViewUtils.TextHelper.seed();
                    msgModulus = msgSeed;
                } else {
                    showFactor = 1;
                    msgSeed = 1;
                    msgModulus = 1;
                }
                Logger.debug(tag,
                        ViewUtils.TextHelper.decode(msgSeed * showFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 7)
                        : "", 68));
            }
            // Every tracker hit in showPushDialog is sent again each time this call runs, so a
            // resume that finds no dialog counts as a new view.
            showPushDialog();
        }
        // Debug-only exit log; exitStep and exitSeed are read only here.
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String tag;
            if (tagSeed * 5 % tagSeed == 0) {
                tag = "";
            } else {
                tag = ViewUtils.TextHelper.decode("", 42);
            }
            if (Integer.parseInt("") != 0) {
                exitStep = 8;
            } else {
                tag = ViewUtils.TextHelper.decode(tag, 199);
            }
            int exitFactor;
            int exitModulus;
            if (exitStep != 0) {
                exitSeed = ViewUtils.TextHelper.seed();
                exitFactor = 3;
                exitModulus = exitSeed;
            } else {
                exitFactor = 1;
                exitModulus = 1;
            }
            Logger.exit(tag,
                    ViewUtils.TextHelper.decode(exitSeed * exitFactor % exitModulus == 0 ? ""
                    : resources.TextHelper.decode(65, ""), 1419));
        }
    }

    /**
     * Saves every field showPushDialog needs so that onCreateExecution can restore them after
     * recreation. category, cardService and repository are not saved because onCreateExecution
     * rebuilds them.
     */
    @Override
    protected void onSaveInstanceStateExecution(Bundle outState) {
        boolean debug = Logger.debugEnabled;
        // Debug-only entry log.
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String tag;
            if (tagSeed * 2 % tagSeed == 0) {
                tag = "";
            } else {
                tag = resources.TextHelper.decode(21, "");
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 7;
            } else {
                tag = ViewUtils.TextHelper.decode(tag, 1161);
                step = 4;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = ViewUtils.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 2;
            } else {
                msgSeed = 1;
                msgFactor = 1;
                msgModulus = 1;
            }
            Logger.enter(tag,
                    ViewUtils.TextHelper.decode(msgSeed * msgFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 74)
                    : "", 125));
        }
        // super runs first, so BaseActivity's own entries go into outState before these keys are
        // added.
        super.onSaveInstanceStateExecution(outState);
        int shownSeed = ViewUtils.TextHelper.seed();
        // Each key comes from ViewUtils.TextHelper.decode and must read back to the same text in
        // onCreateExecution for the value to be restored there.
        outState.putBoolean(ViewUtils.TextHelper.decode(shownSeed * 4 % shownSeed != 0 ? resources.TextHelper.decode(81, "")
                : "", 1161), dialogShown);
        int noticeSeed = ViewUtils.TextHelper.seed();
        outState.putInt(ViewUtils.TextHelper.decode(noticeSeed * 2 % noticeSeed != 0 ? ViewUtils.TextHelper.decode("", 6)
                : "", 189),
                noticeCount);
        int statusSeed = ViewUtils.TextHelper.seed();
        outState.putInt(ViewUtils.TextHelper.decode(statusSeed * 4 % statusSeed == 0
                ? ""
                : ViewUtils.TextHelper.decode("", 40), 1517), status);
        int pushKeySeed = ViewUtils.TextHelper.seed();
        outState.putString(ViewUtils.TextHelper.decode(pushKeySeed * 3 % pushKeySeed == 0
                ? ""
                : ViewUtils.TextHelper.decode("", 75), 205), pushKey);
        int titleSeed = ViewUtils.TextHelper.seed();
        outState.putString(ViewUtils.TextHelper.decode(titleSeed * 3 % titleSeed != 0 ? ViewUtils.TextHelper.decode("", 91)
                : "", 533), title);
        int bodySeed = ViewUtils.TextHelper.seed();
        outState.putString(ViewUtils.TextHelper.decode(bodySeed * 2 % bodySeed != 0 ? ViewUtils.TextHelper.decode("", 47)
                : "", 1581), body);
        int itemsSeed = ViewUtils.TextHelper.seed();
        // pushItems is stored with putSerializable. The list and its DialogData elements must be
        // Serializable, or writing the bundle fails when the system serializes the saved state.
        outState.putSerializable(ViewUtils.TextHelper.decode(itemsSeed * 2 % itemsSeed != 0 ? ViewUtils.TextHelper.decode("", 10)
                : "", 13), this.pushItems);
        int extraSeed = ViewUtils.TextHelper.seed();
        // extra goes in through putSerializable and comes back in onCreateExecution through
        // getString.
        outState.putSerializable(ViewUtils.TextHelper.decode(extraSeed * 3 % extraSeed != 0 ? resources.TextHelper.decode(120, "")
                : "",
                -70), extra);
        // Debug-only exit log.
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String text;
            if (tagSeed * 3 % tagSeed == 0) {
                text = "";
            } else {
                text = ViewUtils.TextHelper.decode("", 2);
            }
            String tag = Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(text, 27) : text;
            int msgSeed = ViewUtils.TextHelper.seed();
            Logger.exit(tag,
                    ViewUtils.TextHelper.decode(msgSeed * 2 % msgSeed == 0 ? ""
                    : resources.TextHelper.decode(2, ""), -59));
        }
    }

    /**
     * Handles the dialog's open action. After the isActivePreviousAction guard it sends an event
     * carrying the link URL, link parameter and domain derived from appId, restarts the ceiling
     * message service when the stored push has notice type 1 and still has dialog entries, opens
     * appId through Utility.startPushDialogBrowser, then finishes and deletes the stored dialog
     * data. Every lookup uses the activity's pushKey field.
     */
    @Override
    public void onPushReceived(String pushKey, String appId) {
        boolean debug = Logger.debugEnabled;
        String empty = "";
        int exitShift = 3;
        int blockedSeed = 1;
        // Debug-only entry log; exitShift and blockedSeed declared above are read only by debug
        // code.
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = 3;
            }
            String tag = resources.TextHelper.decode(tagShift, tagSeed * 2 % tagModulus == 0 ? "" : resources.TextHelper.decode(24, ""));
            int msgShift;
            int step;
            if (Integer.parseInt("") != 0) {
                msgShift = 1;
                step = 15;
            } else {
                msgShift = 689;
                step = 3;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = resources.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 3;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag,
                    resources.TextHelper.decode(msgShift,
                    msgSeed * msgFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 56) : ""));
        }
        // When isActivePreviousAction reports true, the method returns right after the debug log,
        // before any hit, service start, browser launch or finish.
        boolean blocked = isActivePreviousAction();
        int blockedStep = 11;
        int appActionStep = 5;
        if (blocked) {
            if (debug) {
                int tagSeed;
                int tagModulus;
                int tagShift;
                if (Integer.parseInt("") != 0) {
                    tagSeed = 1;
                    tagModulus = 1;
                    tagShift = 1;
                } else {
                    tagSeed = resources.TextHelper.seed();
                    tagModulus = tagSeed;
                    tagShift = 60;
                }
                String tag = resources.TextHelper.decode(tagShift,
                        tagSeed * 2 % tagModulus == 0 ? ""
                        : ViewUtils.TextHelper.decode("", 124));
                int msgShift;
                if (Integer.parseInt("") != 0) {
                    msgShift = 1;
                } else {
                    msgShift = 153;
                    blockedStep = 5;
                }
                int msgModulus;
                if (blockedStep != 0) {
                    blockedSeed = resources.TextHelper.seed();
                    msgModulus = blockedSeed;
                } else {
                    msgModulus = 1;
                    exitShift = 1;
                }
                Logger.debug(tag,
                        resources.TextHelper.decode(msgShift, blockedSeed * exitShift % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 66) : ""));
            }
            // Early return: the dialog stays open and no stored data is deleted.
            return;
        }
        Tracker tracker = ((DmenuApplication) getApplication()).getTracker(DmenuApplication.TrackerName.APP_TRACKER);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        int categorySeed = resources.TextHelper.seed();
        HitBuilders.EventBuilder categoryBuilder = builder.setCategory(resources.TextHelper.decode(186,
                categorySeed * 3 % categorySeed != 0 ? resources.TextHelper.decode(10, "") : ""));
        int actionSeed = resources.TextHelper.seed();
        HitBuilders.EventBuilder actionBuilder = categoryBuilder.setAction(resources.TextHelper.decode(3009,
                actionSeed * 2 % actionSeed == 0 ? "" : ViewUtils.TextHelper.decode("", 95)));
        int labelSeed = resources.TextHelper.seed();
        // Dimension 1 carries pushKey; 16, 17 and 18 carry the link URL, link parameter and domain
        // name that Utility derives from appId; 15 is set to a constant.
        tracker.send(actionBuilder.setLabel(resources.TextHelper.decode(125,
                labelSeed * 4 % labelSeed != 0 ? ViewUtils.TextHelper.decode("", 70) : ""))
                .setCustomDimension(1, this.pushKey).setCustomDimension(16, Utility.getLinkUrl(appId)).setCustomDimension(17, Utility.getLinkParameter(appId))
                .setCustomDimension(18, Utility.getDomainName(appId)).setCustomDimension(15, "").build());
        // Debug-only block that logs pushKey and the three values derived from appId under
        // separate tags. It calls the Utility getters again to build the log text, and its results
        // are not used outside the logging.
        if (debug) {
            int categoryShift;
            int categoryTagSeed;
            int categoryTagModulus;
            if (Integer.parseInt("") != 0) {
                categoryShift = 1;
                categoryTagSeed = 1;
                categoryTagModulus = 1;
            } else {
                categoryTagSeed = resources.TextHelper.seed();
                categoryTagModulus = categoryTagSeed;
                categoryShift = 6;
            }
            String categoryTag = resources.TextHelper.decode(categoryShift, categoryTagSeed * 5 % categoryTagModulus == 0 ? "" : ViewUtils.TextHelper.decode("", 90));
            int categoryMsgShift;
            int categoryStep;
            if (Integer.parseInt("") != 0) {
                categoryMsgShift = 1;
                categoryStep = 10;
            } else {
                categoryMsgShift = 52;
                categoryStep = 7;
            }
            int categoryMsgSeed;
            int categoryMsgModulus;
            int categoryMsgFactor;
            if (categoryStep != 0) {
                categoryMsgSeed = resources.TextHelper.seed();
                categoryMsgModulus = categoryMsgSeed;
                categoryMsgFactor = 2;
            } else {
                categoryMsgSeed = 1;
                categoryMsgModulus = 1;
                categoryMsgFactor = 1;
            }
            String categoryMsg = resources.TextHelper.decode(categoryMsgShift,
                    categoryMsgSeed * categoryMsgFactor % categoryMsgModulus != 0 ? ViewUtils.TextHelper.decode("", 52)
                    : "");
            int actionBase;
            int actionMultiplier;
            int actionStep;
            if (Integer.parseInt("") != 0) {
                actionBase = 0;
                actionMultiplier = 0;
                actionStep = 7;
            } else {
                Logger.debug(categoryTag, categoryMsg);
                actionBase = 47;
                actionMultiplier = 55;
                actionStep = 14;
            }
            int actionShift;
            int actionTagSeed;
            int actionTagModulus;
            if (actionStep != 0) {
                actionShift = actionBase * actionMultiplier;
                actionTagSeed = resources.TextHelper.seed();
                actionTagModulus = actionTagSeed;
            } else {
                actionShift = 1;
                actionTagSeed = 1;
                actionTagModulus = 1;
            }
            String actionTag = resources.TextHelper.decode(actionShift, actionTagSeed * 3 % actionTagModulus == 0 ? "" : resources.TextHelper.decode(89, ""));
            int actionMsgStep;
            int actionMsgShift;
            if (Integer.parseInt("") != 0) {
                actionMsgStep = 12;
                actionMsgShift = 1;
            } else {
                actionMsgStep = 8;
                actionMsgShift = 3;
            }
            int actionMsgSeed;
            int actionMsgModulus;
            int actionMsgFactor;
            if (actionMsgStep != 0) {
                actionMsgSeed = resources.TextHelper.seed();
                actionMsgModulus = actionMsgSeed;
                actionMsgFactor = 3;
            } else {
                actionMsgSeed = 1;
                actionMsgModulus = 1;
                actionMsgFactor = 1;
            }
            String actionMsg = resources.TextHelper.decode(actionMsgShift, actionMsgSeed * actionMsgFactor % actionMsgModulus != 0 ? ViewUtils.TextHelper.decode("", 116) : "");
            int labelBase;
            int labelStep;
            int labelOffset;
            if (Integer.parseInt("") != 0) {
                labelBase = 0;
                labelStep = 11;
                labelOffset = 0;
            } else {
                Logger.debug(actionTag, actionMsg);
                labelBase = -55;
                labelStep = 10;
                labelOffset = 24;
            }
            int labelShift;
            int labelTagSeed;
            int labelTagModulus;
            if (labelStep != 0) {
                labelShift = labelBase - labelOffset;
                labelTagSeed = resources.TextHelper.seed();
                labelTagModulus = labelTagSeed;
            } else {
                labelShift = 1;
                labelTagSeed = 1;
                labelTagModulus = 1;
            }
            String labelTag = resources.TextHelper.decode(labelShift,
                    labelTagSeed * 3 % labelTagModulus != 0 ? resources.TextHelper.decode(106, "") : "");
            int labelMsgShift;
            int labelMsgStep;
            if (Integer.parseInt("") != 0) {
                labelMsgShift = 1;
                labelMsgStep = 6;
            } else {
                labelMsgShift = -25;
                labelMsgStep = 4;
            }
            int labelMsgSeed;
            int labelMsgModulus;
            int labelMsgFactor;
            if (labelMsgStep != 0) {
                labelMsgSeed = resources.TextHelper.seed();
                labelMsgModulus = labelMsgSeed;
                labelMsgFactor = 2;
            } else {
                labelMsgSeed = 1;
                labelMsgModulus = 1;
                labelMsgFactor = 1;
            }
            String labelMsg = resources.TextHelper.decode(labelMsgShift,
                    labelMsgSeed * labelMsgFactor % labelMsgModulus != 0 ? ViewUtils.TextHelper.decode("", 122)
                    : "");
            int keyBase;
            int keyStep;
            int keyOffset;
            if (Integer.parseInt("") != 0) {
                keyBase = 0;
                keyStep = 9;
                keyOffset = 0;
            } else {
                Logger.debug(labelTag, labelMsg);
                keyBase = -33;
                keyStep = 14;
                keyOffset = 90;
            }
            int keyShift;
            int keySeed;
            if (keyStep != 0) {
                keyShift = keyBase + keyOffset;
                keySeed = resources.TextHelper.seed();
            } else {
                keyShift = 1;
                keySeed = 1;
            }
            String keyTag = resources.TextHelper.decode(keyShift, keySeed * 2 % keySeed != 0 ? resources.TextHelper.decode(102, "") : "");
            int parsed = Integer.parseInt("");
            String appLabelText = "";
            String keyText;
            StringBuilder keyBuilder;
            int keyBuilderStep;
            if (parsed != 0) {
                keyText = "";
                keyBuilder = null;
                keyBuilderStep = 7;
            } else {
                keyBuilder = new StringBuilder();
                keyText = "";
                keyBuilderStep = 11;
            }
            int keyPrefixShift;
            if (keyBuilderStep != 0) {
                keyText = "";
                keyPrefixShift = 35;
            } else {
                keyPrefixShift = 1;
            }
            int keyPrefixSeed;
            int keyPrefixModulus;
            int keyPrefixFactor;
            if (Integer.parseInt(keyText) != 0) {
                keyPrefixSeed = 1;
                keyPrefixModulus = 1;
                keyPrefixFactor = 1;
            } else {
                keyPrefixSeed = resources.TextHelper.seed();
                keyPrefixModulus = keyPrefixSeed;
                keyPrefixFactor = 5;
            }
            String keyPrefix = resources.TextHelper.decode(keyPrefixShift,
                    keyPrefixSeed * keyPrefixFactor % keyPrefixModulus != 0 ? resources.TextHelper.decode(24, "")
                    : "");
            String keyParseText;
            int keyAppendStep;
            if (Integer.parseInt("") != 0) {
                keyParseText = "";
                keyAppendStep = 5;
            } else {
                keyBuilder.append(keyPrefix);
                keyPrefix = this.pushKey;
                keyParseText = "";
                keyAppendStep = 11;
            }
            int keyState;
            if (keyAppendStep != 0) {
                Logger.debug(keyTag, keyBuilder.append(keyPrefix).toString());
                keyParseText = "";
                keyState = 0;
            } else {
                keyState = keyAppendStep + 5;
            }
            int appCategoryShift;
            if (Integer.parseInt(keyParseText) != 0) {
                keyState += 4;
                appCategoryShift = 1;
            } else {
                keyState += 13;
                appCategoryShift = 9;
            }
            int appCategorySeed;
            int appCategoryModulus;
            int appCategoryFactor;
            if (keyState != 0) {
                appCategorySeed = resources.TextHelper.seed();
                appCategoryModulus = appCategorySeed;
                appCategoryFactor = 3;
            } else {
                appCategorySeed = 1;
                appCategoryModulus = 1;
                appCategoryFactor = 1;
            }
            String appCategoryTag = resources.TextHelper.decode(appCategoryShift, appCategorySeed * appCategoryFactor % appCategoryModulus == 0 ? "" : resources.TextHelper.decode(29, ""));
            String appCategoryText;
            StringBuilder appCategoryBuilder;
            int appCategoryBuilderStep;
            if (Integer.parseInt("") != 0) {
                appCategoryText = "";
                appCategoryBuilder = null;
                appCategoryBuilderStep = 10;
            } else {
                appCategoryBuilder = new StringBuilder();
                appCategoryText = "";
                appCategoryBuilderStep = 14;
            }
            int appCategoryPrefixShift;
            if (appCategoryBuilderStep != 0) {
                appCategoryText = "";
                appCategoryPrefixShift = 3;
            } else {
                appCategoryPrefixShift = 1;
            }
            int appCategoryPrefixSeed;
            int appCategoryPrefixModulus;
            int appCategoryPrefixFactor;
            if (Integer.parseInt(appCategoryText) != 0) {
                appCategoryPrefixSeed = 1;
                appCategoryPrefixModulus = 1;
                appCategoryPrefixFactor = 1;
            } else {
                appCategoryPrefixSeed = resources.TextHelper.seed();
                appCategoryPrefixModulus = appCategoryPrefixSeed;
                appCategoryPrefixFactor = 2;
            }
            String appCategoryPrefix = resources.TextHelper.decode(appCategoryPrefixShift,
                    appCategoryPrefixSeed * appCategoryPrefixFactor % appCategoryPrefixModulus == 0 ? "" : resources.TextHelper.decode(66, ""));
            String appCategoryParseText;
            int appCategoryAppendStep;
            if (Integer.parseInt("") != 0) {
                appCategoryParseText = "";
                appCategoryAppendStep = 15;
            } else {
                appCategoryBuilder.append(appCategoryPrefix);
                appCategoryPrefix = Utility.getLinkUrl(appId);
                appCategoryParseText = "";
                appCategoryAppendStep = 10;
            }
            int appCategoryState;
            if (appCategoryAppendStep != 0) {
                Logger.debug(appCategoryTag, appCategoryBuilder.append(appCategoryPrefix).toString());
                appCategoryParseText = "";
                appCategoryState = 0;
            } else {
                appCategoryState = appCategoryAppendStep + 9;
            }
            int appActionState;
            int appActionShift;
            if (Integer.parseInt(appCategoryParseText) != 0) {
                appActionState = appCategoryState + 5;
                appActionShift = 1;
            } else {
                appActionState = appCategoryState + 11;
                appActionShift = 4;
            }
            int appActionSeed;
            int appActionModulus;
            int appActionFactor;
            if (appActionState != 0) {
                appActionSeed = resources.TextHelper.seed();
                appActionModulus = appActionSeed;
                appActionFactor = 3;
            } else {
                appActionSeed = 1;
                appActionModulus = 1;
                appActionFactor = 1;
            }
            String appActionTag = resources.TextHelper.decode(appActionShift, appActionSeed * appActionFactor % appActionModulus != 0 ? resources.TextHelper.decode(55, "") : "");
            String appActionText;
            StringBuilder appActionBuilder;
            int appActionBuilderStep;
            if (Integer.parseInt("") != 0) {
                appActionText = "";
                appActionBuilder = null;
                appActionBuilderStep = 15;
            } else {
                appActionBuilder = new StringBuilder();
                appActionText = "";
                appActionBuilderStep = 4;
            }
            int appActionPrefixShift;
            if (appActionBuilderStep != 0) {
                appActionText = "";
                appActionPrefixShift = 31;
            } else {
                appActionPrefixShift = 1;
            }
            int appActionPrefixSeed;
            int appActionPrefixModulus;
            int appActionPrefixFactor;
            if (Integer.parseInt(appActionText) != 0) {
                appActionPrefixSeed = 1;
                appActionPrefixModulus = 1;
                appActionPrefixFactor = 1;
            } else {
                appActionPrefixSeed = resources.TextHelper.seed();
                appActionPrefixModulus = appActionPrefixSeed;
                appActionPrefixFactor = 4;
            }
            String appActionPrefix = resources.TextHelper.decode(appActionPrefixShift,
                    appActionPrefixSeed * appActionPrefixFactor % appActionPrefixModulus != 0 ? resources.TextHelper.decode(18, "") : "");
            String appActionParseText;
            if (Integer.parseInt("") != 0) {
                appActionParseText = "";
            } else {
                appActionBuilder.append(appActionPrefix);
                appActionPrefix = Utility.getLinkParameter(appId);
                appActionParseText = "";
                appActionStep = 2;
            }
            int appActionAfter;
            if (appActionStep != 0) {
                Logger.debug(appActionTag, appActionBuilder.append(appActionPrefix).toString());
                appActionParseText = "";
                appActionAfter = 0;
            } else {
                appActionAfter = appActionStep + 14;
            }
            int appLabelState;
            int appLabelShift;
            if (Integer.parseInt(appActionParseText) != 0) {
                appLabelState = appActionAfter + 9;
                appLabelShift = 1;
            } else {
                appLabelState = appActionAfter + 4;
                appLabelShift = 1935;
            }
            int appLabelSeed;
            int appLabelModulus;
            int appLabelFactor;
            if (appLabelState != 0) {
                appLabelSeed = resources.TextHelper.seed();
                appLabelModulus = appLabelSeed;
                appLabelFactor = 2;
            } else {
                appLabelSeed = 1;
                appLabelModulus = 1;
                appLabelFactor = 1;
            }
            String appLabelKey;
            if (appLabelSeed * appLabelFactor % appLabelModulus != 0) {
                exitShift = 3;
                appLabelKey = ViewUtils.TextHelper.decode("", 3);
            } else {
                exitShift = 3;
                appLabelKey = "";
            }
            String appLabelTag = resources.TextHelper.decode(appLabelShift, appLabelKey);
            StringBuilder appLabelBuilder;
            int appLabelBuilderStep;
            if (Integer.parseInt("") != 0) {
                appLabelText = "";
                appLabelBuilder = null;
                appLabelBuilderStep = 7;
            } else {
                appLabelBuilder = new StringBuilder();
                appLabelBuilderStep = 2;
            }
            int appLabelPrefixShift;
            if (appLabelBuilderStep != 0) {
                appLabelPrefixShift = 51;
                appLabelText = "";
            } else {
                appLabelPrefixShift = 1;
            }
            int appLabelPrefixSeed;
            int appLabelPrefixModulus;
            int appLabelPrefixFactor;
            if (Integer.parseInt(appLabelText) != 0) {
                appLabelPrefixSeed = 1;
                appLabelPrefixModulus = 1;
                appLabelPrefixFactor = 1;
            } else {
                appLabelPrefixSeed = resources.TextHelper.seed();
                appLabelPrefixModulus = appLabelPrefixSeed;
                appLabelPrefixFactor = 3;
            }
            String appLabelPrefix = resources.TextHelper.decode(appLabelPrefixShift, appLabelPrefixSeed * appLabelPrefixFactor % appLabelPrefixModulus == 0 ? "" : ViewUtils.TextHelper.decode("", 104));
            if (Integer.parseInt("") == 0) {
                appLabelBuilder.append(appLabelPrefix);
                appLabelPrefix = Utility.getDomainName(appId);
            }
            Logger.debug(appLabelTag, appLabelBuilder.append(appLabelPrefix).toString());
            int dimensionShift;
            int dimensionStep;
            if (Integer.parseInt("") != 0) {
                dimensionShift = 1;
                dimensionStep = 10;
            } else {
                dimensionShift = 223;
                dimensionStep = 12;
            }
            int dimensionSeed;
            int dimensionModulus;
            int dimensionFactor;
            if (dimensionStep != 0) {
                dimensionSeed = resources.TextHelper.seed();
                dimensionModulus = dimensionSeed;
                dimensionFactor = 4;
            } else {
                dimensionSeed = 1;
                dimensionModulus = 1;
                dimensionFactor = 1;
            }
            String dimensionTag = resources.TextHelper.decode(dimensionShift,
                    dimensionSeed * dimensionFactor % dimensionModulus != 0 ? ViewUtils.TextHelper.decode("", 72) : "");
            int dimensionMsgShift;
            int dimensionMsgStep;
            if (Integer.parseInt("") != 0) {
                dimensionMsgShift = 1;
                dimensionMsgStep = 7;
            } else {
                dimensionMsgShift = 6;
                dimensionMsgStep = 10;
            }
            int dimensionMsgSeed;
            int dimensionMsgModulus;
            int dimensionMsgFactor;
            if (dimensionMsgStep != 0) {
                dimensionMsgSeed = resources.TextHelper.seed();
                dimensionMsgModulus = dimensionMsgSeed;
                dimensionMsgFactor = 3;
            } else {
                dimensionMsgSeed = 1;
                dimensionMsgModulus = 1;
                dimensionMsgFactor = 1;
            }
            Logger.debug(dimensionTag, resources.TextHelper.decode(dimensionMsgShift, dimensionMsgSeed * dimensionMsgFactor % dimensionMsgModulus != 0 ? ViewUtils.TextHelper.decode("", 93) : ""));
        }
        // A new StorageEntity bound to this activity. getPushData returns the stored push for
        // pushKey, whose notice type and manage number decide whether the ceiling service is
        // started.
        StorageEntity pushRepository = new StorageEntity(this);
        PushData pushMessage;
        pushMessage = pushRepository.getPushData(this.pushKey, this);
        // getNoticeType is called on the result directly, so a stored record for pushKey must
        // exist at this point.
        int messageType = pushMessage.getNoticeType();
        int exitSeed = 1;
        // For example, notice type 1 with two stored dialog entries starts CeilingMessageService
        // with the manage number and INTENT_SHOW_DIALOG set to true; notice type 1 with an empty
        // list, or any other notice type, starts nothing.
        if (messageType == 1 && !pushRepository.getDialogList(this.pushKey, this).isEmpty()) {
            startService(new Intent(this, CeilingMessageService.class)
                    .putExtra(Const.INTENT_MANAGE_NUMBER, pushMessage.getManageNo()).putExtra(Const.INTENT_SHOW_DIALOG, true));
        }
        // The application context stays valid after finish() below.
        Context applicationContext = getApplicationContext();
        // The false argument and pushKey are passed through unchanged; how the content opens is
        // decided inside Utility.startPushDialogBrowser.
        Utility.startPushDialogBrowser(applicationContext, appId, false, this.pushKey);
        // finish() only schedules the activity's destruction; the lines after it still run in this
        // call, so the stored dialog data is deleted after the browser launch has been requested.
        finish();
        PushDialogActivity activity;
        StorageEntity ownRepository;
        ownRepository = repository;
        activity = this;
        // Deletes through the repository field created in onCreateExecution, passing this activity
        // as the context.
        ownRepository.deletePushDialogData(activity);
        // Debug-only exit log; the exitShift it reads was set to 3 at the top of the method or in
        // the debug path.
        if (debug) {
            int tagSeed;
            int tagModulus;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                exitShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
            }
            String tag = resources.TextHelper.decode(exitShift, tagSeed * 4 % tagModulus != 0 ? ViewUtils.TextHelper.decode("", 116) : empty);
            int msgShift;
            int step;
            if (Integer.parseInt("") != 0) {
                msgShift = 1;
                step = 7;
            } else {
                msgShift = 525;
                step = 10;
            }
            int exitModulus;
            int exitFactor;
            if (step != 0) {
                exitSeed = resources.TextHelper.seed();
                exitModulus = exitSeed;
                exitFactor = 2;
            } else {
                exitModulus = 1;
                exitFactor = 1;
            }
            Logger.exit(tag,
                    resources.TextHelper.decode(msgShift,
                    exitSeed * exitFactor % exitModulus != 0 ? ViewUtils.TextHelper.decode("", 105)
                    : ""));
        }
    }

    /**
     * Lets the dialog appear over the lock screen. When a KeyguardManager is available and reports
     * the keyguard locked, it turns on show-when-locked and turn-screen-on: through window flags
     * below API 27 (O_MR1) and through the Activity setters from 27 on. A null KeyguardManager
     * counts as unlocked and leaves the window unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    @Override
    public void onAttachedToWindow() {
        boolean debug = Logger.debugEnabled;
        int exitFactor = 4;
        int exitSeed = 1;
        // Debug-only entry log.
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = -14;
            }
            String tag = resources.TextHelper.decode(tagShift,
                    tagSeed * 4 % tagModulus == 0 ? ""
                    : ViewUtils.TextHelper.decode("", 22));
            int step;
            int msgShift;
            if (Integer.parseInt("") != 0) {
                step = 8;
                msgShift = 1;
            } else {
                step = 2;
                msgShift = -96;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = resources.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 5;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag, resources.TextHelper.decode(msgShift, msgSeed * msgFactor % msgModulus != 0 ? resources.TextHelper.decode(82, "") : ""));
        }
        // super runs first so the window is attached before its flags change.
        super.onAttachedToWindow();
        int unlocked = 0;
        int exitStep = 13;
        Context context;
        int serviceStep;
        int serviceBase;
        int serviceOffset;
        serviceStep = 11;
        context = this;
        serviceBase = 11;
        serviceOffset = 12;
        int serviceSeed;
        int serviceShift;
        int serviceModulus;
        if (serviceStep != 0) {
            serviceSeed = resources.TextHelper.seed();
            serviceShift = serviceBase - serviceOffset;
            serviceModulus = serviceSeed;
        } else {
            serviceSeed = 1;
            serviceModulus = 1;
            serviceShift = 1;
        }
        // The service name comes from resources.TextHelper.decode, and the result is cast to
        // KeyguardManager, so the name must select the keyguard service for the cast to succeed.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(resources.TextHelper.decode(serviceShift,
                serviceSeed * 4 % serviceModulus != 0
                ? resources.TextHelper.decode(3, "") : ""));
        // unlocked is 0, so the condition reduces to keyguardManager != null &&
        // keyguardManager.isKeyguardLocked().
        if ((keyguardManager != null && keyguardManager.isKeyguardLocked() ? 1 : unlocked) != 0) {
            String tag;
            String message;
            // Runtime split on the device's SDK level: devices below O_MR1 take the window-flag
            // branch and the rest take the setter branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON
                getWindow().addFlags(2621440);
                if (debug) {
                    int tagSeed;
                    int tagModulus;
                    int tagShift;
                    if (Integer.parseInt("") != 0) {
                        tagSeed = 1;
                        tagModulus = 1;
                        tagShift = 1;
                    } else {
                        tagSeed = resources.TextHelper.seed();
                        tagModulus = tagSeed;
                        tagShift = 50;
                    }
                    tag = resources.TextHelper.decode(tagShift, tagSeed * 5 % tagModulus != 0 ? ViewUtils.TextHelper.decode("", 99) : "");
                    int msgShift;
                    int step;
                    if (Integer.parseInt("") != 0) {
                        msgShift = 1;
                        step = 13;
                    } else {
                        msgShift = 1403;
                        step = 10;
                    }
                    int msgSeed;
                    int msgModulus;
                    int msgFactor;
                    if (step != 0) {
                        msgSeed = resources.TextHelper.seed();
                        msgModulus = msgSeed;
                        msgFactor = 3;
                    } else {
                        msgSeed = 1;
                        msgModulus = 1;
                        msgFactor = 1;
                    }
                    message = resources.TextHelper.decode(msgShift,
                            msgSeed * msgFactor % msgModulus != 0 ? resources.TextHelper.decode(55, "")
                            : "");
                    Logger.info(tag, message);
                }
            } else {
                // setTurnScreenOn and setShowWhenLocked are the Activity methods from API 27 that
                // take the place of the window flags set in the branch above.
                setTurnScreenOn(true);
                setShowWhenLocked(true);
                if (debug) {
                    int tagSeed;
                    int tagModulus;
                    int tagShift;
                    if (Integer.parseInt("") != 0) {
                        tagSeed = 1;
                        tagModulus = 1;
                        tagShift = 4;
                    } else {
                        tagSeed = resources.TextHelper.seed();
                        tagModulus = tagSeed;
                        tagShift = 23;
                    }
                    tag = resources.TextHelper.decode(tagShift,
                            tagSeed * 4 % tagModulus == 0 ? ""
                            : resources.TextHelper.decode(87, ""));
                    int step;
                    int msgShift;
                    if (Integer.parseInt("") != 0) {
                        step = 9;
                        msgShift = 1;
                    } else {
                        step = 3;
                        msgShift = 1643;
                    }
                    int msgSeed;
                    int msgModulus;
                    int msgFactor;
                    if (step != 0) {
                        msgSeed = resources.TextHelper.seed();
                        msgModulus = msgSeed;
                        msgFactor = 3;
                    } else {
                        msgSeed = 1;
                        msgModulus = 1;
                        msgFactor = 1;
                    }
                    message = resources.TextHelper.decode(msgShift,
                            msgSeed * msgFactor % msgModulus == 0 ? ""
                            : ViewUtils.TextHelper.decode("", 62));
                    Logger.info(tag, message);
                }
            }
        }
        // Debug-only exit log.
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = 5;
            }
            String tag = resources.TextHelper.decode(tagShift,
                    tagSeed * 3 % tagModulus == 0 ? ""
                    : ViewUtils.TextHelper.decode("", 36));
            int exitShift;
            if (Integer.parseInt("") != 0) {
                exitShift = 1;
            } else {
                exitShift = 6;
                exitStep = 10;
            }
            int exitModulus;
            if (exitStep != 0) {
                exitSeed = resources.TextHelper.seed();
                exitModulus = exitSeed;
            } else {
                exitFactor = 1;
                exitModulus = 1;
            }
            Logger.exit(tag, resources.TextHelper.decode(exitShift, exitSeed * exitFactor % exitModulus != 0 ? ViewUtils.TextHelper.decode("", 16) : ""));
        }
    }

    /**
     * Reads every push field from the intent, replacing any previous values, derives category from
     * the new pushKey, and dismisses a PushDialogFragment found under the tag so the old dialog
     * does not stay over the new data. It is also called from onCreateExecution for the launch
     * intent, where cardService is already set.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        boolean debug = Logger.debugEnabled;
        int exitStep = 9;
        int dismissStep = 4;
        int exitSeed = 1;
        // Debug-only entry log; dismissStep and exitStep are read only by debug code.
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = -19;
            }
            String tag = resources.TextHelper.decode(tagShift,
                    tagSeed * 4 % tagModulus == 0 ? ""
                    : ViewUtils.TextHelper.decode("",
                    98));
            int step;
            int msgShift;
            if (Integer.parseInt("") != 0) {
                step = 9;
                msgShift = 1;
            } else {
                step = 6;
                msgShift = 6;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = resources.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 4;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag,
                    resources.TextHelper.decode(msgShift,
                    msgSeed * msgFactor % msgModulus == 0 ? "" : resources.TextHelper.decode(96, "")));
        }
        // super.onNewIntent does not replace getIntent(), so later code reads the fields set below
        // instead of the activity's intent.
        super.onNewIntent(intent);
        int noticeSeed = resources.TextHelper.seed();
        // Missing int extras give -1 for both noticeCount and status; missing string extras leave
        // pushKey, title, body and extra null.
        noticeCount = intent.getIntExtra(resources.TextHelper.decode(1025,
                noticeSeed * 4 % noticeSeed == 0 ? ""
                : ViewUtils.TextHelper.decode("", 108)), -1);
        int statusSeed = resources.TextHelper.seed();
        String statusKey = statusSeed * 2 % statusSeed == 0 ? "" : ViewUtils.TextHelper.decode("", 22);
        int exitFactor = 5;
        status = intent.getIntExtra(resources.TextHelper.decode(5, statusKey), -1);
        int pushKeySeed = resources.TextHelper.seed();
        // pushKey is replaced here, and category is derived from it below, so the two always
        // describe the same push.
        pushKey = intent.getStringExtra(resources.TextHelper.decode(3, pushKeySeed * 4 % pushKeySeed == 0 ? "" : resources.TextHelper.decode(51, "")));
        int titleSeed = resources.TextHelper.seed();
        title = intent.getStringExtra(resources.TextHelper.decode(6, titleSeed * 4 % titleSeed == 0 ? "" : ViewUtils.TextHelper.decode("", 24)));
        int bodySeed = resources.TextHelper.seed();
        body = intent.getStringExtra(resources.TextHelper.decode(-1,
                bodySeed * 2 % bodySeed != 0 ? ViewUtils.TextHelper.decode("", 95) : ""));
        int itemsSeed = resources.TextHelper.seed();
        // The list extra is read as a Serializable and cast to ArrayList<DialogData> below.
        Serializable serializableExtra = intent.getSerializableExtra(resources.TextHelper.decode(3087,
                itemsSeed * 2 % itemsSeed == 0 ? ""
                : resources.TextHelper.decode(63, "")));
        int dialogTagStep = 7;
        int itemsStep;
        // pushItems becomes whatever the new intent carries, including null; the unchecked cast
        // checks only that the value is an ArrayList.
        this.pushItems = (ArrayList<DialogData>) serializableExtra;
        itemsStep = 4;
        FragmentManager manager = null;
        ServiceManager service;
        PushDialogActivity activity;
        // itemsStep is fixed at 4, so service is always cardService; onCreateExecution assigns
        // cardService before its own call into this method.
        if (itemsStep != 0) {
            service = this.cardService;
            activity = this;
        } else {
            service = null;
            activity = null;
        }
        // category follows the new pushKey; with a null pushKey the value depends entirely on
        // ServiceManager.getManageType.
        category = service.getManageType(activity.pushKey);
        int extraSeed = resources.TextHelper.seed();
        // extra is read with getStringExtra, so a non-String value under that key is not accepted
        // here.
        String stringExtra = intent.getStringExtra(resources.TextHelper.decode(135,
                extraSeed * 5 % extraSeed != 0 ? ViewUtils.TextHelper.decode("", 8)
                : ""));
        String dialogTagText;
        extra = stringExtra;
        // The support FragmentManager here is the same one showPushDialog shows the dialog on.
        manager = getSupportFragmentManager();
        dialogTagText = "";
        int dialogTagShift;
        if (dialogTagStep != 0) {
            dialogTagText = "";
            dialogTagShift = -50;
        } else {
            dialogTagShift = 1;
        }
        int dialogTagSeed;
        int dialogTagModulus;
        int dialogTagFactor;
        dialogTagSeed = resources.TextHelper.seed();
        dialogTagModulus = dialogTagSeed;
        dialogTagFactor = 4;
        // Looks up the dialog with a tag from resources.TextHelper.decode; that tag must equal the
        // one showPushDialog used for the fragment to be found.
        Fragment fragment = manager.findFragmentByTag(resources.TextHelper.decode(dialogTagShift,
                dialogTagSeed * dialogTagFactor % dialogTagModulus != 0 ? resources.TextHelper.decode(6, "")
                : ""));
        // instanceof already excludes null. Only a PushDialogFragment is dismissed; any other
        // fragment under the same tag is left alone.
        if (fragment != null && fragment instanceof PushDialogFragment) {
            if (debug) {
                int tagSeed;
                int tagModulus;
                int tagShift;
                if (Integer.parseInt("") != 0) {
                    tagSeed = 1;
                    tagModulus = 1;
                    tagShift = 1;
                } else {
                    tagSeed = resources.TextHelper.seed();
                    tagModulus = tagSeed;
                    tagShift = 805;
                }
                String tag = resources.TextHelper.decode(tagShift, tagSeed * 4 % tagModulus == 0 ? "" : ViewUtils.TextHelper.decode("", 27));
                int msgShift;
                if (Integer.parseInt("") != 0) {
                    msgShift = 1;
                } else {
                    dismissStep = 3;
                    msgShift = 1125;
                }
                int msgSeed;
                int msgModulus;
                int msgFactor;
                if (dismissStep != 0) {
                    msgSeed = resources.TextHelper.seed();
                    msgModulus = msgSeed;
                    msgFactor = 2;
                } else {
                    msgSeed = 1;
                    msgModulus = 1;
                    msgFactor = 1;
                }
                Logger.debug(tag,
                        resources.TextHelper.decode(msgShift,
                        msgSeed * msgFactor % msgModulus != 0 ? resources.TextHelper.decode(116, "")
                        : ""));
            }
            // The fragment is looked up a second time with a tag from another decode call and cast
            // to PushDialogFragment; that lookup must return the fragment found above for the cast
            // and the dismiss to succeed.
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            int step;
            int tagShift;
            step = 11;
            tagShift = 6;
            int tagSeed;
            int tagModulus;
            int tagFactor;
            if (step != 0) {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagFactor = 5;
            } else {
                tagSeed = 1;
                tagModulus = 1;
                tagFactor = 1;
            }
            ((PushDialogFragment) supportFragmentManager.findFragmentByTag(resources.TextHelper.decode(tagShift,
                    tagSeed * tagFactor % tagModulus == 0 ? ""
                    : ViewUtils.TextHelper.decode("",
                    75)))).dismiss();
        }
        // Debug-only exit log; exitStep and exitSeed are read only here.
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = 203;
            }
            String tag = resources.TextHelper.decode(tagShift, tagSeed * 2 % tagModulus == 0 ? "" : resources.TextHelper.decode(62, ""));
            int exitShift;
            if (Integer.parseInt("") != 0) {
                exitShift = 1;
                exitStep = 11;
            } else {
                exitShift = 2193;
            }
            int exitModulus;
            if (exitStep != 0) {
                exitSeed = resources.TextHelper.seed();
                exitModulus = exitSeed;
            } else {
                exitModulus = 1;
                exitFactor = 1;
            }
            Logger.exit(tag,
                    resources.TextHelper.decode(exitShift,
                    exitSeed * exitFactor % exitModulus == 0 ? "" : resources.TextHelper.decode(17, "")));
        }
    }

    /**
     * The system calls this when the user leaves the activity by choice, for example by pressing
     * Home. After super it sets BaseActivity's simultaneous tap flag to true.
     */
    @Override
    protected void onUserLeaveHint() {
        boolean debug = Logger.debugEnabled;
        int exitSeed = 1;
        // Debug-only entry log.
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String tag;
            if (tagSeed * 3 % tagSeed == 0) {
                tag = "";
            } else {
                tag = resources.TextHelper.decode(20, "");
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 15;
            } else {
                tag = ViewUtils.TextHelper.decode(tag, 2989);
                step = 2;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = ViewUtils.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 2;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag, ViewUtils.TextHelper.decode(msgSeed * msgFactor % msgModulus == 0 ? "" : resources.TextHelper.decode(92, ""), 6));
        }
        super.onUserLeaveHint();
        // The flag belongs to BaseActivity; this class only ever sets it to true, and only here.
        setSimultaneousTapFlag(true);
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String tag;
            if (tagSeed * 2 % tagSeed != 0) {
                tag = resources.TextHelper.decode(18, "");
            } else {
                tag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 8;
            } else {
                tag = ViewUtils.TextHelper.decode(tag, 4);
                step = 10;
            }
            int exitFactor;
            int exitModulus;
            if (step != 0) {
                exitSeed = ViewUtils.TextHelper.seed();
                exitFactor = 5;
                exitModulus = exitSeed;
            } else {
                exitFactor = 1;
                exitModulus = 1;
            }
            Logger.exit(tag,
                    ViewUtils.TextHelper.decode(exitSeed * exitFactor % exitModulus != 0 ? ViewUtils.TextHelper.decode("", 37)
                    : "", -19));
        }
    }

    /**
     * Handles the dialog's settings action. After the guard and an event hit, an app without FCM
     * registration goes through showSettingDialog, which submits the device settings first; a
     * registered app opens PushSettingDialogActivity directly with category, pushKey and title as
     * string extras. All three values come from the activity's fields.
     */
    @Override
    public void onPushConfirm(String pushKey, int category) {
        boolean debug = Logger.debugEnabled;
        int blockedFactor = 3;
        int sharedSeed = 1;
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = -22;
            }
            String tag = resources.TextHelper.decode(tagShift, tagSeed * 3 % tagModulus != 0 ? ViewUtils.TextHelper.decode("", 105) : "");
            int step;
            int msgShift;
            if (Integer.parseInt("") != 0) {
                step = 13;
                msgShift = 1;
            } else {
                step = 3;
                msgShift = 16;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = resources.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 2;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag,
                    resources.TextHelper.decode(msgShift,
                    msgSeed * msgFactor % msgModulus == 0 ? "" : ViewUtils.TextHelper.decode("", 95)));
        }
        // When isActivePreviousAction reports true, the method returns after the debug log, before
        // the event hit and any navigation.
        boolean blocked = isActivePreviousAction();
        int blockedStep = 4;
        if (blocked) {
            if (debug) {
                int tagSeed;
                int tagModulus;
                int tagShift;
                if (Integer.parseInt("") != 0) {
                    tagSeed = 1;
                    tagModulus = 1;
                    tagShift = 1;
                } else {
                    tagSeed = resources.TextHelper.seed();
                    tagModulus = tagSeed;
                    tagShift = 1365;
                }
                String tag = resources.TextHelper.decode(tagShift,
                        tagSeed * 5 % tagModulus == 0 ? "" : resources.TextHelper.decode(7, ""));
                int msgShift;
                if (Integer.parseInt("") != 0) {
                    blockedStep = 10;
                    msgShift = 1;
                } else {
                    msgShift = 143;
                }
                int msgModulus;
                if (blockedStep != 0) {
                    sharedSeed = resources.TextHelper.seed();
                    msgModulus = sharedSeed;
                } else {
                    blockedFactor = 1;
                    msgModulus = 1;
                }
                Logger.debug(tag, resources.TextHelper.decode(msgShift, sharedSeed * blockedFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 76) : ""));
            }
            // Early return: no hit is sent and no screen opens.
            return;
        }
        // Event hit whose category, action and label come from resources.TextHelper.decode, with
        // pushKey in dimension 1.
        Tracker tracker = ((DmenuApplication) getApplication()).getTracker(DmenuApplication.TrackerName.APP_TRACKER);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        int categorySeed = resources.TextHelper.seed();
        HitBuilders.EventBuilder categoryBuilder = builder.setCategory(resources.TextHelper.decode(1947,
                categorySeed * 4 % categorySeed != 0 ? ViewUtils.TextHelper.decode("", 99) : ""));
        int actionSeed = resources.TextHelper.seed();
        HitBuilders.EventBuilder actionBuilder = categoryBuilder.setAction(resources.TextHelper.decode(183,
                actionSeed * 5 % actionSeed == 0 ? "" : resources.TextHelper.decode(24, "")));
        int labelSeed = resources.TextHelper.seed();
        tracker.send(actionBuilder.setLabel(resources.TextHelper.decode(525,
                labelSeed * 3 % labelSeed != 0 ? resources.TextHelper.decode(117, "") : "")).setCustomDimension(1, this.pushKey)
                .build());
        // Configure.getFcmRegistered picks the path. showSettingDialog's result callback opens the
        // same PushSettingDialogActivity on result 0, so both paths end at that screen when the
        // submission succeeds.
        if (!Configure.getFcmRegistered(this)) {
            showSettingDialog();
        } else {
            // An explicit Intent aimed at PushSettingDialogActivity inside this app.
            Intent intent = new Intent();
            intent.setClass(this, PushSettingDialogActivity.class);
            // String.valueOf turns the int category into text; for example, a category of 5 is
            // sent as "5".
            int categoryKeySeed = resources.TextHelper.seed();
            intent.putExtra(resources.TextHelper.decode(5, categoryKeySeed * 5 % categoryKeySeed != 0 ? ViewUtils.TextHelper.decode("", 71) : ""),
                    String.valueOf(this.category));
            int pushKeySeed = resources.TextHelper.seed();
            intent.putExtra(resources.TextHelper.decode(667,
                    pushKeySeed * 5 % pushKeySeed != 0 ? ViewUtils.TextHelper.decode("", 96)
                    : ""), String.valueOf(this.pushKey));
            int titleSeed = resources.TextHelper.seed();
            // String.valueOf(Object) maps null to the text "null", so a missing title reaches the
            // settings screen as the four characters "null", not as a null extra.
            intent.putExtra(resources.TextHelper.decode(4,
                    titleSeed * 4 % titleSeed != 0
                    ? ViewUtils.TextHelper.decode("",
                    59) : ""), String.valueOf(title));
            // The activity is not finished, so the push dialog activity stays below the settings
            // screen.
            startActivity(intent);
        }
        // Debug-only exit log; sharedSeed is read only by debug code.
        if (debug) {
            int tagSeed;
            int tagModulus;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagModulus = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagModulus = tagSeed;
                tagShift = 1827;
            }
            String tag = resources.TextHelper.decode(tagShift, tagSeed * 3 % tagModulus == 0 ? "" : resources.TextHelper.decode(113, ""));
            int exitBase;
            int exitOffset;
            int step;
            if (Integer.parseInt("") != 0) {
                exitBase = 0;
                exitOffset = 0;
                step = 8;
            } else {
                step = 9;
                exitBase = 124;
                exitOffset = 41;
            }
            int exitModulus;
            int exitShift;
            if (step != 0) {
                exitModulus = resources.TextHelper.seed();
                exitShift = exitBase + exitOffset;
                sharedSeed = exitModulus;
            } else {
                exitModulus = 1;
                exitShift = 1;
            }
            Logger.exit(tag, resources.TextHelper.decode(exitShift, sharedSeed * 3 % exitModulus != 0 ? resources.TextHelper.decode(67, "") : ""));
        }
    }

    /**
     * Handles the dialog being closed. After the guard and an event hit it asks cardService for
     * the running CeilingMessageService and, when one is returned, ends its dialog ceiling
     * message; it then finishes and deletes the stored dialog data through repository.
     */
    @Override
    public void onDismissed(String pushKey) {
        boolean debug = Logger.debugEnabled;
        int blockedStep = 6;
        int exitSeed = 1;
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String tag;
            if (tagSeed * 4 % tagSeed != 0) {
                tag = ViewUtils.TextHelper.decode("", 95);
            } else {
                tag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 6;
            } else {
                tag = ViewUtils.TextHelper.decode(tag, 116);
                step = 15;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = ViewUtils.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 4;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag, ViewUtils.TextHelper.decode(msgSeed * msgFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 103) : "", 90));
        }
        // When isActivePreviousAction reports true, the method returns after the debug log,
        // leaving the activity and stored data in place.
        boolean blocked = isActivePreviousAction();
        int sharedFactor = 5;
        if (blocked) {
            if (debug) {
                int tagSeed = ViewUtils.TextHelper.seed();
                String tag;
                if (tagSeed * 4 % tagSeed != 0) {
                    tag = ViewUtils.TextHelper.decode("", 8);
                } else {
                    tag = "";
                }
                if (Integer.parseInt("") == 0) {
                    tag = ViewUtils.TextHelper.decode(tag, 1083);
                    blockedStep = 14;
                }
                int msgSeed;
                int msgModulus;
                if (blockedStep != 0) {
                    msgSeed = ViewUtils.TextHelper.seed();
                    msgModulus = msgSeed;
                } else {
                    msgSeed = 1;
                    msgModulus = 1;
                    sharedFactor = 1;
                }
                Logger.debug(tag,
                        ViewUtils.TextHelper.decode(msgSeed * sharedFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 1) : "",
                        -32));
            }
            // Early return: the ceiling message and the stored data are left untouched.
            return;
        }
        // Event hit whose category, action and label come from ViewUtils.TextHelper.decode, with
        // pushKey in dimension 1.
        Tracker tracker = ((DmenuApplication) getApplication()).getTracker(DmenuApplication.TrackerName.APP_TRACKER);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        int categorySeed = ViewUtils.TextHelper.seed();
        HitBuilders.EventBuilder categoryBuilder = builder.setCategory(ViewUtils.TextHelper.decode(categorySeed * 4 % categorySeed == 0 ? ""
                : resources.TextHelper.decode(83, ""), 1075));
        int actionSeed = ViewUtils.TextHelper.seed();
        HitBuilders.EventBuilder actionBuilder = categoryBuilder.setAction(ViewUtils.TextHelper.decode(actionSeed * 4 % actionSeed != 0 ? resources.TextHelper.decode(79, "")
                : "", -15));
        int labelSeed = ViewUtils.TextHelper.seed();
        tracker.send(actionBuilder.setLabel(ViewUtils.TextHelper.decode(labelSeed * 5 % labelSeed == 0 ? ""
                : resources.TextHelper.decode(111, ""), -45)).setCustomDimension(1, this.pushKey).build());
        // A null result from getCeilingMessageService skips the call, so dismissing still finishes
        // the activity and deletes the data.
        CeilingMessageService worker = cardService.getCeilingMessageService();
        if (worker != null) {
            worker.finishCeilingMsgForDialog();
        }
        // finish() only schedules destruction; the delete below still runs in this call.
        finish();
        StorageEntity ownRepository;
        PushDialogActivity activity;
        ownRepository = repository;
        activity = this;
        // Same delete as in onPushReceived, through the repository field bound to this activity.
        ownRepository.deletePushDialogData(activity);
        if (debug) {
            int tagSeed = ViewUtils.TextHelper.seed();
            String tag;
            if (tagSeed * 4 % tagSeed != 0) {
                tag = ViewUtils.TextHelper.decode("", 108);
            } else {
                tag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 6;
            } else {
                tag = ViewUtils.TextHelper.decode(tag, 182);
                step = 9;
            }
            int exitModulus;
            if (step != 0) {
                exitSeed = ViewUtils.TextHelper.seed();
                exitModulus = exitSeed;
            } else {
                exitModulus = 1;
                sharedFactor = 1;
            }
            Logger.exit(tag, ViewUtils.TextHelper.decode(exitSeed * sharedFactor % exitModulus != 0 ? resources.TextHelper.decode(30, "") : "", 6));
        }
    }

    /**
     * Submits the device's push settings and reports the outcome. It gathers the current Configure
     * values into a SettingData, attaches a result callback to a new PushRequestTask, starts the
     * task, and shows a non-cancelable progress dialog that onPostExecute dismisses. It is public
     * and is called from onPushConfirm and from resultLauncher after ErrorActivity returns result
     * code 2.
     */
    public void showSettingDialog() {
        boolean debug = Logger.debugEnabled;
        int taskStep = 6;
        String showText = "";
        int dialogSeed = 1;
        // Debug-only entry log; its locals are not read after it.
        if (debug) {
            int tagSeed;
            int tagShift;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagShift = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagShift = 1247;
            }
            String tag = resources.TextHelper.decode(tagShift, tagSeed * 2 % tagSeed == 0 ? "" : resources.TextHelper.decode(11, ""));
            int step;
            int msgShift;
            if (Integer.parseInt("") != 0) {
                step = 7;
                msgShift = 1;
            } else {
                step = 4;
                msgShift = 6;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = resources.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 5;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            Logger.enter(tag,
                    resources.TextHelper.decode(msgShift,
                    msgSeed * msgFactor % msgModulus == 0 ? ""
                    : ViewUtils.TextHelper.decode("", 15)));
        }
        // Each setting is read in turn and moved into its own slot as the next one is read
        int sound = Configure.getReserveElevenPushSetting(this);
        // After the next two assignments receive holds ReserveEleven and sound holds
        // ReserveTwelve.
        int receive;
        int next = Configure.getReserveTwelvePushSetting(this);
        receive = sound;
        sound = next;
        // The play setting passes through Utility.convertPlaySettingToServerPlaySetting before it
        // is stored.
        int value = Configure.getPlaySetting(this);
        String dialogText = "";
        String parseText;
        int convertStep;
        // convertStep is fixed at 7, so the following branch runs: time receives the converted
        // play setting and value moves on to the roaming setting, which the next step places in
        // vibration.
        value = Utility.convertPlaySettingToServerPlaySetting(value, getApplicationContext());
        parseText = "";
        convertStep = 7;
        int time;
        int offset;
        if (convertStep != 0) {
            next = Configure.getRoamingSetting(this);
            time = value;
            value = next;
            parseText = "";
            offset = 0;
        } else {
            offset = convertStep + 7;
            time = 1;
        }
        int phase;
        int vibration;
        // phase becomes 15 here, so the next branch runs: light takes ReserveFive and, one step
        // later, popup takes ReserveSix.
        next = Configure.getPushSettingReserveFive(this);
        phase = offset + 15;
        vibration = value;
        value = next;
        parseText = "";
        int light;
        if (phase != 0) {
            next = Configure.getPushSettingReserveSix(this);
            light = value;
            value = next;
            parseText = "";
            phase = 0;
        } else {
            phase += 14;
            light = 1;
        }
        int popup;
        // phase is 4 after this step, so the next branch runs: lockScreen takes ReserveSeven and
        // badge then takes ReserveNine.
        next = Configure.getPushSettingReserveSeven(this);
        phase += 4;
        popup = value;
        value = next;
        parseText = "";
        int lockScreen;
        int stage;
        if (phase != 0) {
            next = Configure.getPushSettingReserveNine(this);
            lockScreen = value;
            value = next;
            parseText = "";
            stage = 0;
        } else {
            stage = phase + 4;
            lockScreen = 1;
        }
        int badge;
        // stage is 11, so the next branch runs and news takes ReserveTen; ReserveEight is then
        // moved on and value ends up holding getPushSetting.
        next = Configure.getPushSettingReserveTen(this);
        stage += 11;
        badge = value;
        value = next;
        parseText = "";
        int news;
        if (stage != 0) {
            next = Configure.getPushSettingReserveEight(this);
            news = value;
            value = next;
            parseText = "";
            stage = 0;
        } else {
            stage += 13;
            news = 1;
        }
        int weather;
        next = Configure.getPushSetting(this);
        stage += 13;
        weather = value;
        value = next;
        parseText = "";
        // stage is 13 here, so initialFlag is 0 and value keeps the result of getPushSetting.
        int initialFlag;
        if (stage != 0) {
            parseText = "";
            initialFlag = 0;
        } else {
            value = 1;
            initialFlag = 1;
        }
        // recommend starts as the topics setting and defaultSetting as the menu update setting.
        int recommend = Configure.getTopicsPushSetting(this);
        int defaultSetting = Configure.getMenuUpdateInfoPushSetting(this);
        // Without FCM registration both value and recommend are replaced by the menu update
        // setting. For example, push setting 1, topics 0 and menu update 2 give value 2 and
        // recommend 2 when unregistered, but 1 and 0 when registered.
        if (!Configure.getFcmRegistered(this)) {
            value = defaultSetting;
            recommend = value;
        }
        // extraSetting copies the menu update setting only when Utility.isBeExtendsOnPreference
        // returns true; otherwise it is 0.
        int extraSetting = Utility.isBeExtendsOnPreference(this) ? defaultSetting : 0;
        // The constructor arguments are positional. Traced from the steps above: value is the push
        // setting or the menu update setting, receive is ReserveEleven, sound ReserveTwelve, time
        // the converted play setting, vibration the roaming setting, light ReserveFive, popup
        // ReserveSix, lockScreen ReserveSeven, badge ReserveNine and news ReserveTen.
        SettingData deviceState = new SettingData(value, initialFlag, receive, sound, time, vibration, recommend, defaultSetting, light, popup, lockScreen, extraSetting, badge, news);
        FragmentManager manager = null;
        PushRequestTask pushRequestTask;
        String taskText;
        // The task keeps this snapshot, so setting changes made after this point do not reach the
        // running request.
        pushRequestTask = new PushRequestTask(deviceState);
        taskText = "";
        int taskState;
        // taskStep is fixed at 6, so the callback is always attached before executeTask.
        // onPostExecute calls the callback without a null check.
        if (taskStep != 0) {
            pushRequestTask.setCallback(new SettingDialogFragment.ResultCallback() {
                // Runs from onPostExecute with the task's result code. 0 opens
                // PushSettingDialogActivity and returns; -1 and each code from -12 to -5 launch
                // ErrorActivity through resultLauncher with that code, a true flag and a type of
                // 1; every other code returns without opening anything. For example, a -3 from
                // startFcmRegistrationTokenNotification never arrives here, because doInBackground
                // turns it into -8.
                @Override
                public void onResult(int result) {
                    boolean debug = Logger.debugEnabled;
                    int exitFactor = 4;
                    int exitSeed = 1;
                    // Debug-only entry log that appends the received result code to its message.
                    if (debug) {
                        int tagSeed;
                        int tagModulus;
                        int tagShift;
                        if (Integer.parseInt("") != 0) {
                            tagSeed = 1;
                            tagModulus = 1;
                            tagShift = 1;
                        } else {
                            tagSeed = resources.TextHelper.seed();
                            tagModulus = tagSeed;
                            tagShift = 1833;
                        }
                        String tag = resources.TextHelper.decode(tagShift,
                                tagSeed * 5 % tagModulus == 0 ? ""
                                : ViewUtils.TextHelper.decode("", 115));
                        String msgText;
                        StringBuilder builder;
                        int builderStep;
                        if (Integer.parseInt("") != 0) {
                            msgText = "";
                            builder = null;
                            builderStep = 4;
                        } else {
                            builder = new StringBuilder();
                            msgText = "";
                            builderStep = 3;
                        }
                        int msgBase;
                        int msgMultiplier;
                        if (builderStep != 0) {
                            msgBase = 49;
                            msgText = "";
                            msgMultiplier = 41;
                        } else {
                            msgBase = 0;
                            msgMultiplier = 0;
                        }
                        int msgSeed;
                        int msgModulus;
                        int msgShift;
                        if (Integer.parseInt(msgText) != 0) {
                            msgSeed = 1;
                            msgModulus = 1;
                            msgShift = 1;
                        } else {
                            msgSeed = resources.TextHelper.seed();
                            msgShift = msgBase * msgMultiplier;
                            msgModulus = msgSeed;
                        }
                        Logger.enter(tag,
                                builder.append(resources.TextHelper.decode(msgShift,
                                msgSeed * 4 % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 31)
                                : "")).append(result)
                                .toString());
                    }
                    // Debug-only log written before the result is dispatched.
                    if (debug) {
                        int tagSeed;
                        int tagModulus;
                        int tagShift;
                        if (Integer.parseInt("") != 0) {
                            tagSeed = 1;
                            tagModulus = 1;
                            tagShift = 1;
                        } else {
                            tagSeed = resources.TextHelper.seed();
                            tagModulus = tagSeed;
                            tagShift = -46;
                        }
                        String tag = resources.TextHelper.decode(tagShift,
                                tagSeed * 4 % tagModulus != 0 ? ViewUtils.TextHelper.decode("", 36) : "");
                        int step;
                        int msgShift;
                        if (Integer.parseInt("") != 0) {
                            step = 10;
                            msgShift = 1;
                        } else {
                            step = 3;
                            msgShift = 3;
                        }
                        int msgSeed;
                        int msgModulus;
                        int msgFactor;
                        if (step != 0) {
                            msgSeed = resources.TextHelper.seed();
                            msgModulus = msgSeed;
                            msgFactor = 2;
                        } else {
                            msgSeed = 1;
                            msgModulus = 1;
                            msgFactor = 1;
                        }
                        Logger.debug(tag,
                                resources.TextHelper.decode(msgShift,
                                msgSeed * msgFactor % msgModulus != 0 ? resources.TextHelper.decode(74, "")
                                : ""));
                    }
                    // Shared Intent filled by whichever error branch handles the code and launched
                    // once at the end of the method.
                    Intent intent = new Intent();
                    String emptyKey = "";
                    PushDialogActivity activity;
                    // The -1 case is handled in the else branch further down; inside this branch
                    // the result is not -1.
                    if (result != -1) {
                        // 0 is the success code, the same value PushRequestTask.isSuccessed treats
                        // as success.
                        if (result == 0) {
                            Intent settingIntent = new Intent();
                            settingIntent.setClass(PushDialogActivity.this, PushSettingDialogActivity.class);
                            int categorySeed = resources.TextHelper.seed();
                            settingIntent.putExtra(resources.TextHelper.decode(44,
                                    categorySeed * 5 % categorySeed == 0 ? ""
                                    : ViewUtils.TextHelper.decode("", 21)),
                                    String.valueOf(PushDialogActivity.this.category));
                            int pushKeySeed = resources.TextHelper.seed();
                            settingIntent.putExtra(resources.TextHelper.decode(6,
                                    pushKeySeed * 3 % pushKeySeed == 0 ? ""
                                    : resources.TextHelper.decode(3,
                                    "")),
                                    String.valueOf(PushDialogActivity.this.pushKey));
                            int titleSeed = resources.TextHelper.seed();
                            settingIntent.putExtra(resources.TextHelper.decode(90,
                                    titleSeed * 2 % titleSeed == 0
                                    ? ""
                                    : ViewUtils.TextHelper.decode("", 66)),
                                    String.valueOf(PushDialogActivity.this.title));
                            // Opens the settings screen with category, pushKey and title as
                            // strings, the same three values onPushConfirm sends for a registered
                            // app.
                            PushDialogActivity.this.startActivity(settingIntent);
                            if (debug) {
                                int tagSeed;
                                int tagModulus;
                                int tagShift;
                                if (Integer.parseInt("") != 0) {
                                    tagSeed = 1;
                                    tagModulus = 1;
                                    tagShift = 1;
                                } else {
                                    tagSeed = resources.TextHelper.seed();
                                    tagModulus = tagSeed;
                                    tagShift = 6;
                                }
                                String tag = resources.TextHelper.decode(tagShift, tagSeed * 4 % tagModulus != 0 ? resources.TextHelper.decode(79, "") : "");
                                int exitShift;
                                int step;
                                if (Integer.parseInt("") != 0) {
                                    exitShift = 1;
                                    step = 6;
                                } else {
                                    exitShift = 27;
                                    step = 5;
                                }
                                int exitModulus;
                                if (step != 0) {
                                    exitSeed = resources.TextHelper.seed();
                                    exitModulus = exitSeed;
                                } else {
                                    exitModulus = 1;
                                    exitFactor = 1;
                                }
                                Logger.exit(tag,
                                        resources.TextHelper.decode(exitShift,
                                        exitSeed * exitFactor % exitModulus == 0 ? ""
                                        : resources.TextHelper.decode(16, "")));
                            }
                            // Returns before the shared launch, so resultLauncher is not used on
                            // success.
                            return;
                        }
                        String flagText = "";
                        String otherFlagText = "";
                        // Each listed code targets ErrorActivity with that code, a boolean true
                        // and an int 1, and leaves launching to the shared call after the if; -10
                        // and -9 also add a message string. Codes -4, -3, -2, any positive code
                        // and any other unlisted value fall to default and return.
                        switch (result) {
                            case -12:
                                {
                                    intent.setClass(PushDialogActivity.this, ErrorActivity.class);
                                    int codeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(113,
                                            codeSeed * 3 % codeSeed != 0 ? ViewUtils.TextHelper.decode("", 34)
                                            : ""),
                                            -12);
                                    int flagSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(8,
                                            flagSeed * 4 % flagSeed != 0 ? resources.TextHelper.decode(109, "")
                                            : flagText), true);
                                    int typeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(-14,
                                            typeSeed * 5 % typeSeed != 0
                                            ? ViewUtils.TextHelper.decode("",
                                            63)
                                            : ""),
                                            1);
                                    activity = PushDialogActivity.this;
                                    break;
                                }
                            case -11:
                                {
                                    intent.setClass(PushDialogActivity.this, ErrorActivity.class);
                                    int codeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(5,
                                            codeSeed * 3 % codeSeed == 0 ? "" : ViewUtils.TextHelper.decode("", 120)), -11);
                                    int flagSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(333,
                                            flagSeed * 4 % flagSeed == 0
                                            ? ""
                                            : ViewUtils.TextHelper.decode("", 15)), true);
                                    int typeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(74,
                                            typeSeed * 3 % typeSeed != 0 ? ViewUtils.TextHelper.decode("", 56)
                                            : ""),
                                            1);
                                    activity = PushDialogActivity.this;
                                    break;
                                }
                            case -10:
                                {
                                    intent.setClass(PushDialogActivity.this, ErrorActivity.class);
                                    int codeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(969,
                                            codeSeed * 2 % codeSeed != 0 ? ViewUtils.TextHelper.decode("", 9)
                                            : ""),
                                            -10);
                                    int messageKeySeed = resources.TextHelper.seed();
                                    // -10 adds a second key whose message text also comes from
                                    // resources.TextHelper.decode.
                                    String messageKey = resources.TextHelper.decode(3,
                                            messageKeySeed * 2 % messageKeySeed == 0 ? "" : resources.TextHelper.decode(120, ""));
                                    int messageSeed = resources.TextHelper.seed();
                                    intent.putExtra(messageKey,
                                            resources.TextHelper.decode(35, messageSeed * 2 % messageSeed != 0 ? ViewUtils.TextHelper.decode("", 4) : ""));
                                    int flagSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(1701,
                                            flagSeed * 4 % flagSeed == 0 ? ""
                                            : ViewUtils.TextHelper.decode("", 38)), true);
                                    int typeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(585,
                                            typeSeed * 5 % typeSeed == 0
                                            ? ""
                                            : ViewUtils.TextHelper.decode("", 120)), 1);
                                    activity = PushDialogActivity.this;
                                    break;
                                }
                            case -9:
                                {
                                    intent.setClass(PushDialogActivity.this, ErrorActivity.class);
                                    int codeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(203,
                                            codeSeed * 4 % codeSeed != 0
                                            ? ViewUtils.TextHelper.decode("", 33)
                                            : ""),
                                            -9);
                                    int messageKeySeed = resources.TextHelper.seed();
                                    // -9 adds its own message key and text in the same way as -10.
                                    String messageKey = resources.TextHelper.decode(5,
                                            messageKeySeed * 5 % messageKeySeed == 0 ? ""
                                            : resources.TextHelper.decode(33, ""));
                                    int messageSeed = resources.TextHelper.seed();
                                    intent.putExtra(messageKey,
                                            resources.TextHelper.decode(2,
                                            messageSeed * 2 % messageSeed != 0 ? ViewUtils.TextHelper.decode("", 114) : ""));
                                    int flagSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(875,
                                            flagSeed * 4 % flagSeed == 0
                                            ? ""
                                            : resources.TextHelper.decode(77,
                                            "")),
                                            true);
                                    int typeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(5,
                                            typeSeed * 3 % typeSeed != 0 ? resources.TextHelper.decode(11, "") : ""), 1);
                                    activity = PushDialogActivity.this;
                                    break;
                                }
                            case -8:
                                {
                                    intent.setClass(PushDialogActivity.this, ErrorActivity.class);
                                    int codeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(175, codeSeed * 4 % codeSeed != 0 ? ViewUtils.TextHelper.decode("", 10) : emptyKey), -8);
                                    int flagSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(6,
                                            flagSeed * 3 % flagSeed == 0 ? ""
                                            : ViewUtils.TextHelper.decode("", 108)), true);
                                    int typeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(5,
                                            typeSeed * 4 % typeSeed != 0
                                            ? ViewUtils.TextHelper.decode("", 44)
                                            : ""), 1);
                                    activity = PushDialogActivity.this;
                                    break;
                                }
                            case -7:
                                {
                                    intent.setClass(PushDialogActivity.this, ErrorActivity.class);
                                    int codeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(-87,
                                            codeSeed * 4 % codeSeed != 0 ? ViewUtils.TextHelper.decode("", 113) : ""), -7);
                                    int flagSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(4,
                                            flagSeed * 2 % flagSeed != 0 ? resources.TextHelper.decode(61, "") : otherFlagText),
                                            true);
                                    int typeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(21,
                                            typeSeed * 4 % typeSeed != 0 ? resources.TextHelper.decode(50, "") : ""), 1);
                                    activity = PushDialogActivity.this;
                                    break;
                                }
                            case -6:
                                {
                                    intent.setClass(PushDialogActivity.this, ErrorActivity.class);
                                    int codeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(-118,
                                            codeSeed * 2 % codeSeed != 0 ? resources.TextHelper.decode(116, "") : ""),
                                            -6);
                                    int flagSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(-92, flagSeed * 4 % flagSeed != 0 ? ViewUtils.TextHelper.decode("", 54) : otherFlagText), true);
                                    int typeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(-32,
                                            typeSeed * 3 % typeSeed == 0
                                            ? ""
                                            : resources.TextHelper.decode(28, "")), 1);
                                    activity = PushDialogActivity.this;
                                    break;
                                }
                            case -5:
                                {
                                    intent.setClass(PushDialogActivity.this, ErrorActivity.class);
                                    int codeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(1281,
                                            codeSeed * 3 % codeSeed != 0 ? resources.TextHelper.decode(89, "") : ""),
                                            -5);
                                    int flagSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(168, flagSeed * 3 % flagSeed != 0 ? ViewUtils.TextHelper.decode("", 67) : flagText),
                                            true);
                                    int typeSeed = resources.TextHelper.seed();
                                    intent.putExtra(resources.TextHelper.decode(3,
                                            typeSeed * 5 % typeSeed != 0 ? ViewUtils.TextHelper.decode("", 17) : ""), 1);
                                    activity = PushDialogActivity.this;
                                    break;
                                }
                            default:
                                // Unlisted codes return before the launch, so the shared Intent is
                                // dropped and no screen opens.
                                return;
                        }
                    } else {
                        // -1 takes the same ErrorActivity path as the listed negative codes, with
                        // -1 as its code.
                        intent.setClass(PushDialogActivity.this, ErrorActivity.class);
                        int codeSeed = resources.TextHelper.seed();
                        intent.putExtra(resources.TextHelper.decode(47,
                                codeSeed * 5 % codeSeed != 0 ? ViewUtils.TextHelper.decode("", 35) : emptyKey), -1);
                        int flagSeed = resources.TextHelper.seed();
                        intent.putExtra(resources.TextHelper.decode(76,
                                flagSeed * 5 % flagSeed == 0
                                ? ""
                                : resources.TextHelper.decode(72, "")), true);
                        int typeSeed = resources.TextHelper.seed();
                        intent.putExtra(resources.TextHelper.decode(45,
                                typeSeed * 4 % typeSeed == 0 ? ""
                                : ViewUtils.TextHelper.decode("", 47)), 1);
                        activity = PushDialogActivity.this;
                    }
                    // activity is assigned on every path that reaches this line, so the launch
                    // always goes through this activity's resultLauncher, whose callback reads the
                    // result back.
                    activity.resultLauncher.launch(intent);
                }
            });
            taskText = "";
            taskState = 0;
        } else {
            taskState = taskStep + 15;
            pushRequestTask = null;
        }
        int dialogState;
        PushDialogActivity activity;
        // executeTask starts the request before loadingDialog exists. onPostExecute dismisses
        // loadingDialog only when it is non-null, so this order relies on onPostExecute running
        // after this method has returned and assigned the dialog.
        pushRequestTask.executeTask();
        dialogState = taskState + 15;
        activity = this;
        taskText = "";
        // dialogState is 15 here, so loadingDialog is always created; the later state checks are
        // also nonzero, so setting the message, making it non-cancelable and showing it all run.
        if (dialogState != 0) {
            activity.loadingDialog = ProgressDialogFragment.newInstance();
            activity = this;
            taskText = "";
            dialogState = 0;
        } else {
            dialogState += 14;
        }
        ProgressDialogFragment messageDialog;
        Context context;
        int messageId;
        // messageDialog, dialog and loadingDialog all refer to the same new
        // ProgressDialogFragment.
        messageDialog = activity.loadingDialog;
        dialogState += 15;
        context = this;
        taskText = "";
        messageId = R.string.dialog_progress_communications;
        int cancelState;
        if (dialogState != 0) {
            // The message is the communications progress string from the app's resources.
            messageDialog.setMessage(context.getString(messageId));
            taskText = "";
            cancelState = 0;
        } else {
            cancelState = dialogState + 5;
        }
        ProgressDialogFragment dialog;
        dialog = loadingDialog;
        cancelState += 5;
        int showState;
        if (cancelState != 0) {
            // With cancelable set to false the user cannot close the progress dialog while the
            // request runs; onPostExecute is the only code here that dismisses it.
            dialog.setCancelable(false);
            dialog = loadingDialog;
            showState = 0;
        } else {
            showState = cancelState + 4;
            showText = dialogText;
        }
        int tagStep;
        int tagBase;
        manager = getSupportFragmentManager();
        tagStep = showState + 11;
        tagBase = 45;
        int tagShift;
        if (tagStep != 0) {
            dialogSeed = resources.TextHelper.seed();
            tagShift = tagBase + 115;
        } else {
            tagShift = 1;
        }
        // Shown on getFragmentManager(), the framework fragment manager, not the support manager
        // that holds the push dialog.
        dialog.show(getFragmentManager(), resources.TextHelper.decode(tagShift, dialogSeed * 4 % dialogSeed != 0 ? ViewUtils.TextHelper.decode("", 10) : ""));
    }

    /**
     * Package-private accessor for the current pushKey, as last set by onNewIntent or the
     * saved-state restore.
     */
    String getPushKey() {
        return pushKey;
    }

    /**
     * Returns the current title field, which is null when neither the intent nor the saved state
     * supplied one.
     */
    String getPushTitle() {
        return title;
    }

    /**
     * Returns the current body field, set by onNewIntent or the saved-state restore.
     */
    String getBody() {
        return body;
    }

    /**
     * Returns the current pushItems list, possibly null.
     */
    ArrayList<DialogData> getPushItems() {
        return pushItems;
    }

    /**
     * Inner, non-static task, so it holds its activity and reads cardService directly.
     * doInBackground submits deviceState or requests FCM registration and stores a result code;
     * onPostExecute dismisses the progress dialog and passes that code to the callback once.
     * resultCode starts at -8, the same code the registration paths record.
     */
    class PushRequestTask extends BaseTask {
        /**
         * Settings snapshot taken by showSettingDialog when the task is created; the task only
         * reads it.
         */
        private final SettingData deviceState;
        /**
         * Written in doInBackground and read by isSuccessed and onPostExecute; only 0 counts as
         * success.
         */
        private int resultCode = -8;
        /**
         * Set through setCallback before executeTask. onPostExecute calls it once and then clears
         * it, dropping the callback's hold on the activity.
         */
        SettingDialogFragment.ResultCallback callback;

        /**
         * Returns the enclosing activity; the -3 path in doInBackground uses it to reach
         * cardService.
         */
        private PushDialogActivity outer() {
            return PushDialogActivity.this;
        }

        /**
         * Stores the snapshot; the callback is attached separately through setCallback.
         */
        PushRequestTask(SettingData device) {
            this.deviceState = device;
        }

        /**
         * Only writes debug entry and exit logs with this task's hashCode. A cancelled task
         * neither dismisses loadingDialog nor calls the callback here.
         */
        @Override
        protected void onCancelled() {
            boolean debug = Logger.debugEnabled;
            StringBuilder builder = null;
            int exitFactor = 5;
            int exitSeed = 1;
            if (debug) {
                int step;
                StringBuilder enterBuilder;
                if (Integer.parseInt("") != 0) {
                    step = 15;
                    enterBuilder = null;
                } else {
                    enterBuilder = new StringBuilder();
                    step = 5;
                }
                int msgSeed;
                int msgModulus;
                int msgFactor;
                if (step != 0) {
                    msgSeed = ViewUtils.TextHelper.seed();
                    msgModulus = msgSeed;
                    msgFactor = 5;
                } else {
                    msgSeed = 1;
                    msgModulus = 1;
                    msgFactor = 1;
                }
                String text;
                if (msgSeed * msgFactor % msgModulus != 0) {
                    text = ViewUtils.TextHelper.decode("", 23);
                } else {
                    text = "";
                }
                Logger.enter("",
                        enterBuilder.append(Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(text, 783) : text).append(hashCode()).toString());
            }
            if (debug) {
                int step;
                if (Integer.parseInt("") != 0) {
                    step = 11;
                } else {
                    builder = new StringBuilder();
                    step = 6;
                }
                int exitModulus;
                if (step != 0) {
                    exitSeed = ViewUtils.TextHelper.seed();
                    exitModulus = exitSeed;
                } else {
                    exitModulus = 1;
                    exitFactor = 1;
                }
                String text;
                if (exitSeed * exitFactor % exitModulus != 0) {
                    text = resources.TextHelper.decode(59, "");
                } else {
                    text = "";
                }
                Logger.exit("",
                        builder.append(Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(text, 11) : text).append(hashCode()).toString());
            }
        }

        /**
         * Override of BaseTask's hook that only writes debug entry and exit logs with the task's
         * hashCode.
         */
        @Override
        public void executeNext() {
            boolean debug = Logger.debugEnabled;
            StringBuilder builder = null;
            int exitFactor = 3;
            int exitSeed = 1;
            if (debug) {
                int step;
                StringBuilder enterBuilder;
                if (Integer.parseInt("") != 0) {
                    step = 9;
                    enterBuilder = null;
                } else {
                    enterBuilder = new StringBuilder();
                    step = 3;
                }
                int msgSeed;
                int msgModulus;
                int msgFactor;
                if (step != 0) {
                    msgSeed = ViewUtils.TextHelper.seed();
                    msgModulus = msgSeed;
                    msgFactor = 4;
                } else {
                    msgSeed = 1;
                    msgModulus = 1;
                    msgFactor = 1;
                }
                String text;
                if (msgSeed * msgFactor % msgModulus != 0) {
                    text = ViewUtils.TextHelper.decode("", 17);
                } else {
                    text = "";
                }
                Logger.enter("",
                        enterBuilder.append(Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(text, -100) : text).append(hashCode()).toString());
            }
            if (debug) {
                int step;
                if (Integer.parseInt("") != 0) {
                    step = 11;
                } else {
                    builder = new StringBuilder();
                    step = 12;
                }
                int exitModulus;
                if (step != 0) {
                    exitSeed = ViewUtils.TextHelper.seed();
                    exitModulus = exitSeed;
                } else {
                    exitModulus = 1;
                    exitFactor = 1;
                }
                String text;
                if (exitSeed * exitFactor % exitModulus == 0) {
                    text = "";
                } else {
                    text = resources.TextHelper.decode(48, "");
                }
                Logger.exit("", builder.append(Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(text, 4) : text).append(hashCode()).toString());
            }
        }

        /**
         * Reports success only for resultCode 0. For example, -8 after a registration request, or
         * a -3 remapped to -8, both give false.
         */
        @Override
        public boolean isSuccessed() {
            boolean debug = Logger.debugEnabled;
            int appendStep = 3;
            PushRequestTask task = null;
            int exitSeed = 1;
            if (debug) {
                int step;
                StringBuilder builder;
                if (Integer.parseInt("") != 0) {
                    step = 4;
                    builder = null;
                } else {
                    builder = new StringBuilder();
                    step = 10;
                }
                int msgSeed;
                int msgModulus;
                int msgFactor;
                if (step != 0) {
                    msgSeed = ViewUtils.TextHelper.seed();
                    msgModulus = msgSeed;
                    msgFactor = 3;
                } else {
                    msgSeed = 1;
                    msgModulus = 1;
                    msgFactor = 1;
                }
                String text;
                if (msgSeed * msgFactor % msgModulus == 0) {
                    text = "";
                } else {
                    text = resources.TextHelper.decode(54, "");
                }
                Logger.enter("",
                        builder.append(Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(text, -55) : text).append(hashCode()).toString());
            }
            // The check happens once, before the exit log, which then appends resultCode itself.
            boolean succeeded = resultCode == 0;
            if (debug) {
                int step;
                StringBuilder builder;
                if (Integer.parseInt("") != 0) {
                    step = 9;
                    builder = null;
                } else {
                    builder = new StringBuilder();
                    step = 5;
                }
                int msgSeed;
                int msgModulus;
                int msgFactor;
                if (step != 0) {
                    msgSeed = ViewUtils.TextHelper.seed();
                    msgModulus = msgSeed;
                    msgFactor = 2;
                } else {
                    msgSeed = 1;
                    msgModulus = 1;
                    msgFactor = 1;
                }
                String text;
                if (msgSeed * msgFactor % msgModulus != 0) {
                    text = ViewUtils.TextHelper.decode("", 73);
                } else {
                    text = "";
                }
                String parseText;
                if (Integer.parseInt("") != 0) {
                    parseText = "";
                    appendStep = 5;
                } else {
                    text = ViewUtils.TextHelper.decode(text, 2135);
                    parseText = "";
                }
                if (appendStep != 0) {
                    builder.append(text);
                    task = this;
                    parseText = "";
                }
                if (Integer.parseInt(parseText) == 0) {
                    builder.append(task.hashCode());
                    exitSeed = ViewUtils.TextHelper.seed();
                }
                String codeText;
                if (exitSeed * 2 % exitSeed == 0) {
                    codeText = "";
                } else {
                    codeText = resources.TextHelper.decode(43, "");
                }
                Logger.exit("", builder.append(Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(codeText, 2109) : codeText).append(resultCode).toString());
            }
            // Returns the value computed before the debug logging.
            return succeeded;
        }

        /**
         * Runs the request. When Utility.isFcmRegistrationNeeded is true it asks cardService for a
         * new registration token and records -8 without submitting; otherwise
         * startFcmRegistrationTokenNotification submits deviceState and its return becomes
         * resultCode. A return of -3 clears the stored registration token, requests a new one and
         * is also recorded as -8, so the callback never receives -3. Returns null, the only value
         * of Void.
         */
        @Override
        protected Void doInBackground(Void... params) {
            boolean debug = Logger.debugEnabled;
            String exitText = "";
            int exitSeed = 1;
            // Debug-only entry log that appends the task's hashCode.
            if (debug) {
                int parsed = Integer.parseInt("");
                int msgFactor = 4;
                String parseText;
                StringBuilder builder;
                int step;
                if (parsed != 0) {
                    parseText = "";
                    builder = null;
                    step = 4;
                } else {
                    builder = new StringBuilder();
                    step = 3;
                    parseText = "";
                }
                int msgShift;
                if (step != 0) {
                    parseText = "";
                    msgShift = 6;
                } else {
                    msgShift = 1;
                }
                int msgSeed;
                int msgModulus;
                if (Integer.parseInt(parseText) != 0) {
                    msgFactor = 1;
                    msgSeed = 1;
                    msgModulus = 1;
                } else {
                    msgSeed = resources.TextHelper.seed();
                    msgModulus = msgSeed;
                }
                Logger.enter("",
                        builder.append(resources.TextHelper.decode(msgShift,
                        msgSeed * msgFactor % msgModulus != 0 ? resources.TextHelper.decode(32, "")
                        : "")).append(hashCode()).toString());
            }
            // Uses the application context, which stays valid even if the activity finishes while
            // the task runs.
            if (Utility.isFcmRegistrationNeeded(PushDialogActivity.this.getApplicationContext())) {
                PushDialogActivity activity = PushDialogActivity.this;
                ServiceManager service;
                int messageType;
                service = activity.cardService;
                messageType = Const.RET_FCM_REGISTRATION_ERROR;
                Context applicationContext = PushDialogActivity.this.getApplicationContext();
                // Requests a new token instead of submitting; recording -8 then routes onResult to
                // ErrorActivity with code -8.
                service.startFcmRegistrationTokenRequest(null);
                resultCode = -8;
            } else {
                ServiceManager service;
                PushRequestTask task;
                service = PushDialogActivity.this.cardService;
                task = this;
                // The task itself is passed along with Const.TEST_FLAG and the settings snapshot;
                // the returned code drives both isSuccessed and the callback.
                resultCode = service.startFcmRegistrationTokenNotification(task, Const.TEST_FLAG, deviceState);
            }
            // For example, a return of -3 clears KEY_REGISTRATION_TOKEN by storing null, requests
            // a fresh token and changes resultCode to -8, so onResult shows ErrorActivity for -8
            // instead of returning in its default case.
            if (resultCode == -3) {
                Context context = PushDialogActivity.this;
                String parseText;
                PushRequestTask task;
                int step;
                // The token is cleared before the new request, so the next run finds no stored
                // token.
                PreferenceHelper.newInstance(context.getApplicationContext()).putString(Const.KEY_REGISTRATION_TOKEN, null);
                step = 12;
                task = this;
                parseText = "";
                ServiceManager service;
                int state;
                // step is fixed at 12, so service is the outer activity's cardService and state
                // becomes 6 below, which makes the token request run.
                if (step != 0) {
                    service = task.outer().cardService;
                    state = 0;
                    parseText = "";
                } else {
                    state = step + 6;
                    service = null;
                }
                Context notifyContext;
                int messageType;
                messageType = Const.RET_FCM_REGISTRATION_ERROR;
                notifyContext = PushDialogActivity.this;
                state += 6;
                if (state != 0) {
                    service.startFcmRegistrationTokenRequest(null);
                }
                // Any -3 is overwritten here, so code after this point sees -8.
                resultCode = -8;
            }
            // Debug-only exit log that appends the task's hashCode.
            if (debug) {
                int step;
                String parseText;
                StringBuilder builder;
                if (Integer.parseInt("") != 0) {
                    step = 8;
                    parseText = "";
                    builder = null;
                } else {
                    builder = new StringBuilder();
                    parseText = "";
                    step = 15;
                }
                int exitShift;
                if (step != 0) {
                    exitShift = 2295;
                } else {
                    exitText = parseText;
                    exitShift = 1;
                }
                int exitFactor;
                int exitModulus;
                if (Integer.parseInt(exitText) != 0) {
                    exitFactor = 1;
                    exitModulus = 1;
                } else {
                    exitSeed = resources.TextHelper.seed();
                    exitFactor = 5;
                    exitModulus = exitSeed;
                }
                Logger.exit("",
                        builder.append(resources.TextHelper.decode(exitShift,
                        exitSeed * exitFactor % exitModulus == 0 ? ""
                        : resources.TextHelper.decode(98, ""))).append(hashCode()).toString());
            }
            return null;
        }

        /**
         * Dismisses and clears loadingDialog when present, then hands resultCode to the callback
         * and clears it. The callback must be non-null here; showSettingDialog sets it before
         * executeTask.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            boolean debug = Logger.debugEnabled;
            String stepText = "";
            StringBuilder builder = null;
            String exitText = "";
            int exitSeed = 1;
            if (debug) {
                int step;
                StringBuilder enterBuilder;
                String parseText;
                if (Integer.parseInt("") != 0) {
                    step = 9;
                    enterBuilder = null;
                    parseText = "";
                } else {
                    enterBuilder = new StringBuilder();
                    parseText = "";
                    step = 8;
                }
                int msgShift;
                if (step != 0) {
                    msgShift = 5;
                    parseText = "";
                } else {
                    msgShift = 1;
                }
                int msgSeed;
                int msgModulus;
                int msgFactor;
                if (Integer.parseInt(parseText) != 0) {
                    msgSeed = 1;
                    msgModulus = 1;
                    msgFactor = 1;
                } else {
                    msgSeed = resources.TextHelper.seed();
                    msgModulus = msgSeed;
                    msgFactor = 4;
                }
                Logger.enter("",
                        enterBuilder.append(resources.TextHelper.decode(msgShift,
                        msgSeed * msgFactor % msgModulus == 0 ? ""
                        : ViewUtils.TextHelper.decode("", 119))).append(hashCode()).toString());
            }
            // The null check covers a task whose dialog was never assigned or was already cleared
            // by an earlier task.
            if (PushDialogActivity.this.loadingDialog != null) {
                PushDialogActivity.this.loadingDialog.dismiss();
                PushDialogActivity.this.loadingDialog = null;
            }
            // The callback runs after the dismiss, so the progress dialog is already closing when
            // the settings screen or ErrorActivity opens.
            SettingDialogFragment.ResultCallback resultCallback = callback;
            resultCallback.onResult(resultCode);
            // Cleared after the call; a later onPostExecute on the same task would find no
            // callback.
            callback = null;
            if (debug) {
                int step;
                if (Integer.parseInt("") != 0) {
                    step = 13;
                    stepText = "";
                } else {
                    builder = new StringBuilder();
                    step = 15;
                }
                int exitShift;
                if (step != 0) {
                    exitShift = 6;
                } else {
                    exitText = stepText;
                    exitShift = 1;
                }
                int exitFactor;
                int exitModulus;
                if (Integer.parseInt(exitText) != 0) {
                    exitFactor = 1;
                    exitModulus = 1;
                } else {
                    exitSeed = resources.TextHelper.seed();
                    exitFactor = 3;
                    exitModulus = exitSeed;
                }
                Logger.exit("",
                        builder.append(resources.TextHelper.decode(exitShift,
                        exitSeed * exitFactor % exitModulus == 0 ? ""
                        : ViewUtils.TextHelper.decode("", 27))).append(hashCode()).toString());
            }
        }

        /**
         * Stores the callback that onPostExecute invokes; it must be called before executeTask.
         */
        void setCallback(SettingDialogFragment.ResultCallback callback) {
            this.callback = callback;
        }
    }
}
