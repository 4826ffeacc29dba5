/*
 * Handles back presses for CardsActivity. When BaseActivity reports a previous action still
 * active, the press only clears the navigation-origin flag. Otherwise it blocks further taps and
 * gets the app analytics tracker. If the settings panel is shown, it sends one of two analytics
 * events, chosen by whether the back came from the navigation button, and closes the panel. If no
 * panel is shown, it finishes the screen. When Logger.debugEnabled is set, entry, trace and exit
 * messages are logged, with tags and text built by TextHelper.decode. All state is read and
 * changed through CardsActivity's static accessors.
 */
package com.ixvano.android.docomo_market.ui;

import androidx.activity.OnBackPressedCallback;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;
import codec.TextCodec;
import logging.Logger;
import resources.TextHelper;

/**
 * Back-press handling for CardsActivity.
 */
class CardsBackPressCallback extends OnBackPressedCallback {
    /**
     * The activity whose flags and panel this callback reads and changes.
     */
    final CardsActivity activity;

    CardsBackPressCallback(CardsActivity activity, boolean enabled) {
        // Passed true by CardsActivity, so this callback receives back presses in place of the
        // default handling.
        super(enabled);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // Read once, so every log call in one press follows the same setting.
        boolean debug = Logger.debugEnabled;
        // Reassigned from TextHelper.key inside the debug blocks and used to pick the text of the
        // trace and exit messages.
        int key = 1;
        // Entry log of this handler.
        if (debug) {
            int seed;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                seed = 1;
                tagKey = 1;
            } else {
                seed = TextHelper.key();
                tagKey = 112;
            }
            String tag = TextHelper.decode(tagKey,
                    seed * 3 % seed == 0 ? ""
                    : TextHelper.decode(9, ""));
            int messageKey = Integer.parseInt("") != 0 ? 1 : 38;
            int seed2 = TextHelper.key();
            Logger.enter(tag, TextHelper.decode(messageKey, seed2 * 2 % seed2 != 0 ? TextCodec.decode("", 25) : ""));
        }
        // Cleared before the guard; it is set again below only when the press goes on to close the
        // panel or finish the screen.
        activity.setSimultaneousTapFlag(false);
        // When true, this press changes nothing but the navigation-origin flag.
        boolean handled = activity.isActivePreviousAction();
        // These values only affect how the debug message text is chosen.
        int multiplier = 2;
        int branch = 12;
        int factor = 5;
        if (handled) {
            // Traces that the press was ignored.
            if (debug) {
                int seed;
                int modulus;
                int tagKey;
                if (Integer.parseInt("") != 0) {
                    seed = 1;
                    modulus = 1;
                    tagKey = 1;
                } else {
                    seed = TextHelper.key();
                    modulus = seed;
                    tagKey = 27;
                }
                String tag = TextHelper.decode(tagKey,
                        seed * 5 % modulus != 0 ? TextHelper.decode(102, "") : "");
                int messageKey;
                if (Integer.parseInt("") != 0) {
                    messageKey = 1;
                    multiplier = 12;
                } else {
                    messageKey = 145;
                }
                int modulus2;
                if (multiplier != 0) {
                    key = TextHelper.key();
                    modulus2 = key;
                } else {
                    modulus2 = 1;
                    factor = 1;
                }
                Logger.trace(tag,
                        TextHelper.decode(messageKey,
                        key * factor % modulus2 != 0 ? TextHelper.decode(98, "")
                        : ""));
            }
            // Cleared so that a later press of the back key is not counted as coming from the
            // navigation button.
            CardsActivity.setDisplayInitializeFragment(activity, false);
            return;
        }
        BaseActivity baseActivity = activity;
        Tracker tracker = null;
        int state;
        String number;
        CardsBackPressCallback callback;
            // Blocks further taps while the panel closes or the screen finishes;
            // CardsActivity.refreshCardsFromActivity clears it after the panel is closed.
            baseActivity.setSimultaneousTapFlag(true);
            callback = this;
            number = "";
            // state is fixed at 12, so the branch below always takes the application from the
            // activity and the tracker is set.
            state = 12;
        DmenuApplication application;
        if (state != 0) {
            application = (DmenuApplication) callback.activity.getApplication();
            number = "";
        } else {
            application = null;
        }
            // The app-level tracker that receives both panel-closing events.
            tracker = application.getTracker(DmenuApplication.TrackerName.APP_TRACKER);
        // Decides between closing the panel and leaving the screen.
        boolean settingShown = CardsActivity.isSettingShown(activity);
        // Tag key and factor for the final exit log.
        int exitTagKey = 6;
        int exitFactor = 4;
        if (settingShown) {
            // Traces the panel-closing path.
            if (debug) {
                int seed;
                int modulus;
                int tagKey;
                if (Integer.parseInt("") != 0) {
                    seed = 1;
                    modulus = 1;
                    tagKey = 1;
                } else {
                    seed = TextHelper.key();
                    modulus = seed;
                    tagKey = 184;
                }
                String tag = TextHelper.decode(tagKey,
                        seed * 4 % modulus == 0 ? "" : TextHelper.decode(33, ""));
                int messageKey;
                if (Integer.parseInt("") != 0) {
                    messageKey = 1;
                    branch = 4;
                } else {
                    messageKey = 135;
                }
                int seed2;
                int modulus2;
                int multiplier2;
                if (branch != 0) {
                    seed2 = TextHelper.key();
                    modulus2 = seed2;
                    multiplier2 = 3;
                } else {
                    seed2 = 1;
                    modulus2 = 1;
                    multiplier2 = 1;
                }
                Logger.trace(tag,
                        TextHelper.decode(messageKey,
                        seed2 * multiplier2 % modulus2 == 0 ? "" : TextHelper.decode(11, "")));
            }
            // True only when CardsActivity set the flag for a back that came from the navigation
            // button, which gets its own category, action and label.
            if (CardsActivity.isNavigationBack(activity)) {
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                int categorySeed = TextHelper.key();
                HitBuilders.EventBuilder categoryBuilder = builder.setCategory(TextHelper.decode(-37,
                        categorySeed * 3 % categorySeed == 0 ? "" : TextCodec.decode("", 31)));
                int actionSeed = TextHelper.key();
                HitBuilders.EventBuilder actionBuilder = categoryBuilder.setAction(TextHelper.decode(5,
                        actionSeed * 5 % actionSeed == 0 ? "" : TextCodec.decode("", 44)));
                int labelSeed = TextHelper.key();
                tracker.send(actionBuilder.setLabel(TextHelper.decode(75,
                        labelSeed * 5 % labelSeed != 0 ? TextCodec.decode("", 6) : "")).build());
                // Reset after that event is sent, so the next back press uses the other event.
                CardsActivity.setDisplayInitializeFragment(activity, false);
            } else {
                // Event for a panel closed by the back key or a background tap; the navigation
                // flag is already false here.
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                int categorySeed = TextHelper.key();
                HitBuilders.EventBuilder categoryBuilder = builder.setCategory(TextHelper.decode(301,
                        categorySeed * 2 % categorySeed == 0 ? "" : TextHelper.decode(72, "")));
                int actionSeed = TextHelper.key();
                HitBuilders.EventBuilder actionBuilder = categoryBuilder.setAction(TextHelper.decode(301,
                        actionSeed * 4 % actionSeed != 0 ? TextHelper.decode(91, "") : ""));
                int labelSeed = TextHelper.key();
                tracker.send(actionBuilder.setLabel(TextHelper.decode(-98,
                        labelSeed * 4 % labelSeed != 0 ? TextCodec.decode("", 23) : "")).build());
            }
            // Only starts the hide animation; CardsActivity.onHideComplete and the panel listener
            // then remove the panel and clear mSettingShown.
            CardsActivity.closeSetting(activity);
        } else {
            // Traces the screen-finishing path.
            if (debug) {
                int seed;
                int modulus;
                int tagKey;
                if (Integer.parseInt("") != 0) {
                    seed = 1;
                    modulus = 1;
                    tagKey = 1;
                } else {
                    seed = TextHelper.key();
                    modulus = seed;
                    tagKey = -13;
                }
                String tag = TextHelper.decode(tagKey,
                        seed * 3 % modulus != 0 ? TextHelper.decode(35, "") : "");
                int messageKey;
                if (Integer.parseInt("") != 0) {
                    messageKey = 1;
                    branch = 6;
                } else {
                    messageKey = 48;
                }
                int seed2;
                int modulus2;
                if (branch != 0) {
                    seed2 = TextHelper.key();
                    modulus2 = seed2;
                } else {
                    multiplier = 1;
                    seed2 = 1;
                    modulus2 = 1;
                }
                Logger.trace(tag,
                        TextHelper.decode(messageKey,
                        seed2 * multiplier % modulus2 != 0 ? TextHelper.decode(72, "")
                        : ""));
            }
            // No panel is open, so the back press leaves the card screen.
            CardsActivity.finishScreen(activity);
        }
        // Exit log, reached after both the panel and the finish paths but not after the early
        // return above.
        if (debug) {
            int seed;
            int modulus;
            if (Integer.parseInt("") != 0) {
                seed = 1;
                modulus = 1;
                exitTagKey = 1;
            } else {
                seed = TextHelper.key();
                modulus = seed;
            }
            String tag = TextHelper.decode(exitTagKey, seed * 3 % modulus != 0 ? TextHelper.decode(63, "") : "");
            int step;
            int messageKey;
            if (Integer.parseInt("") != 0) {
                step = 7;
                messageKey = 1;
            } else {
                step = 13;
                messageKey = 1711;
            }
            int modulus2;
            if (step != 0) {
                key = TextHelper.key();
                modulus2 = key;
            } else {
                modulus2 = 1;
                exitFactor = 1;
            }
            Logger.exit(tag,
                    TextHelper.decode(messageKey,
                    key * exitFactor % modulus2 == 0 ? ""
                    : TextHelper.decode(36, "")));
        }
    }
}
