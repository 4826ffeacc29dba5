/*
 * Handles a tap on CardsActivity's navigation button in one of two ways. If the settings view is
 * shown, it marks the initial fragment for display and sends the tap through the activity's
 * back-press dispatcher, so it behaves like Back. Otherwise it drops the tap while a previous
 * action is still active. If no previous action is active, it sets the simultaneous-tap flag,
 * sends one analytics event to the app tracker and hands off to
 * CardsActivity.handleNavigationClick. Entry, branch and exit traces are written only when
 * Logger.debugEnabled is set, and the early return skips the exit trace.
 */
package com.ixvano.android.docomo_market.ui;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;
import codec.TextCodec;
import logging.Logger;
import resources.TextHelper;

/**
 * Click handling for the navigation button of CardsActivity.
 */
class CardsNavigationClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor; every branch of onClick reads or changes this activity.
     */
    final CardsActivity activity;

    CardsNavigationClickListener(CardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Read once so the entry, branch and exit traces all follow one setting for the whole tap.
        boolean debug = Logger.debugEnabled;
        int exitFactor = 5;
        int key = 1;
        // Entry trace; tag and message are looked up through TextHelper, and nothing in this block
        // changes the activity.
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
                tagKey = 162;
            }
            String tag = TextHelper.decode(tagKey,
                    seed * 2 % modulus == 0 ? "" : TextCodec.decode("", 82));
            int messageKey;
            int step;
            if (Integer.parseInt("") != 0) {
                messageKey = 1;
                step = 5;
            } else {
                messageKey = 157;
                step = 10;
            }
            int seed2;
            int modulus2;
            int multiplier;
            if (step != 0) {
                seed2 = TextHelper.key();
                modulus2 = seed2;
                multiplier = 2;
            } else {
                seed2 = 1;
                modulus2 = 1;
                multiplier = 1;
            }
            Logger.enter(tag, TextHelper.decode(messageKey, seed2 * multiplier % modulus2 == 0 ? "" : TextCodec.decode("", 117)));
        }
        // Chooses the branch: with the settings view shown the tap acts as Back, otherwise it is a
        // navigation request.
        boolean settingShown = CardsActivity.isSettingShown(activity);
        int exitStep = 8;
        CardsNavigationClickListener listener = null;
        DmenuApplication application = null;
        if (settingShown) {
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
                    tagKey = 4;
                }
                String tag = TextHelper.decode(tagKey, seed * 4 % modulus == 0 ? "" : TextHelper.decode(50, ""));
                int step;
                int messageKey;
                if (Integer.parseInt("") != 0) {
                    step = 8;
                    messageKey = 1;
                } else {
                    step = 15;
                    messageKey = 5;
                }
                int seed2;
                int modulus2;
                int multiplier;
                if (step != 0) {
                    seed2 = TextHelper.key();
                    modulus2 = seed2;
                    multiplier = 2;
                } else {
                    seed2 = 1;
                    modulus2 = 1;
                    multiplier = 1;
                }
                Logger.trace(tag, TextHelper.decode(messageKey, seed2 * multiplier % modulus2 != 0 ? TextCodec.decode("", 102) : ""));
            }
            CardsActivity current = activity;
                // The flag is set before the back press is dispatched, so any callback the
                // dispatcher runs already sees it.
                CardsActivity.setDisplayInitializeFragment(current, true);
                listener = this;
            // Going through the OnBackPressedDispatcher runs the registered back callbacks, the
            // same path a hardware Back key takes.
            listener.activity.getOnBackPressedDispatcher().onBackPressed();
        } else {
            String empty = "";
            if (debug) {
                int tagKey;
                int seed;
                int modulus;
                if (Integer.parseInt("") != 0) {
                    tagKey = 1;
                    seed = 1;
                    modulus = 1;
                } else {
                    seed = TextHelper.key();
                    modulus = seed;
                    tagKey = 69;
                }
                String tag = TextHelper.decode(tagKey, seed * 4 % modulus == 0 ? "" : TextCodec.decode("", 64));
                int step;
                int messageKey;
                if (Integer.parseInt("") != 0) {
                    step = 7;
                    messageKey = 1;
                } else {
                    step = 6;
                    messageKey = 72;
                }
                int seed2;
                int modulus2;
                int multiplier;
                if (step != 0) {
                    seed2 = TextHelper.key();
                    modulus2 = seed2;
                    multiplier = 3;
                } else {
                    seed2 = 1;
                    modulus2 = 1;
                    multiplier = 1;
                }
                Logger.trace(tag,
                        TextHelper.decode(messageKey,
                        seed2 * multiplier % modulus2 != 0 ? TextCodec.decode("", 97)
                        : ""));
            }
            // A tap while a previous action is still active is dropped after a trace; the return
            // skips the analytics event, the navigation and the exit trace.
            if (activity.isActivePreviousAction()) {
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
                        tagKey = -27;
                    }
                    String tag = TextHelper.decode(tagKey, seed * 3 % modulus != 0 ? TextCodec.decode("", 123) : empty);
                    int messageKey = Integer.parseInt("") == 0 ? 75 : key;
                    int seed2 = TextHelper.key();
                    Logger.trace(tag,
                            TextHelper.decode(messageKey,
                            seed2 * 2 % seed2 == 0 ? ""
                            : TextHelper.decode(65, "")));
                }
                return;
            }
            BaseActivity baseActivity = activity;
            CardsNavigationClickListener callback;
            int state;
                // The flag is raised before the event and the navigation; nothing in this listener
                // clears it.
                baseActivity.setSimultaneousTapFlag(true);
                callback = this;
                state = 3;
            // state was just set to 3, so the tracker is read from the activity's application,
            // cast to DmenuApplication, as the app tracker.
            Tracker tracker = (state != 0 ? (DmenuApplication) callback.activity.getApplication() : application)
                    .getTracker(DmenuApplication.TrackerName.APP_TRACKER);
            // The category, action and label are each looked up through TextHelper and chained on
            // one builder, so one hit is sent per handled tap.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            int categorySeed = TextHelper.key();
            HitBuilders.EventBuilder categoryBuilder = builder.setCategory(TextHelper.decode(35,
                    categorySeed * 2 % categorySeed != 0 ? TextHelper.decode(62, "") : ""));
            int actionSeed = TextHelper.key();
            HitBuilders.EventBuilder actionBuilder = categoryBuilder.setAction(TextHelper.decode(899,
                    actionSeed * 5 % actionSeed == 0 ? "" : TextHelper.decode(78, "")));
            int labelSeed = TextHelper.key();
            tracker.send(actionBuilder.setLabel(TextHelper.decode(4, labelSeed * 4 % labelSeed == 0 ? "" : TextHelper.decode(72, "")))
                    .build());
            // The navigation itself is delegated to CardsActivity, and only after the event has
            // been sent.
            CardsActivity.handleNavigationClick(activity);
        }
        // Exit trace, reached after either the Back branch or the navigation branch but not after
        // the early return above.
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
                tagKey = 28;
            }
            String tag = TextHelper.decode(tagKey,
                    seed * 2 % modulus == 0 ? ""
                    : TextCodec.decode("", 84));
            int messageKey;
            if (Integer.parseInt("") != 0) {
                exitStep = 9;
                messageKey = 1;
            } else {
                messageKey = 23;
            }
            int modulus2;
            if (exitStep != 0) {
                key = TextHelper.key();
                modulus2 = key;
            } else {
                exitFactor = 1;
                modulus2 = 1;
            }
            Logger.exit(tag,
                    TextHelper.decode(messageKey,
                    key * exitFactor % modulus2 != 0 ? TextHelper.decode(97, "") : ""));
        }
    }
}
