/*
 * Handles a tap on CardsActivity that opens the push notification settings dialog. onClick returns
 * early, with only debug logging, when the activity reports that a previous action is still
 * active. Otherwise it raises the simultaneous-tap flag and deactivates the CardsFragment found
 * under a tag decoded at run time. It then sends one analytics event through APP_TRACKER, starts
 * PushSettingDialogActivity and lowers the tap flag again. Debug logs are written at entry, on the
 * early return and at exit.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;

import codec.StringCodec;
import log.Logger;
import strings.StringCipher;

/**
 * プッシュ通知設定画面遷移用の#onClickを処理するクラス
 */
class PushSettingClickListener implements View.OnClickListener {
    /**
     * Parent activity. It supplies the fragment manager, the application's tracker and the Context
     * used to start the dialog screen.
     */
    final CardsActivity cardsActivity;

    /**
     * コンストラクタ
     * @param cardsActivity 親Activity
     */
    PushSettingClickListener(CardsActivity cardsActivity){
        this.cardsActivity = cardsActivity;
    }

    @Override
    public void onClick(View v) {
        // Read once, so every debug block in this call follows the same setting.
        boolean debug = Logger.DEBUG;
        int fragmentStep = 8;
        int keyValue = 1;
        if (debug) {
            // 文字列は実行時に復号される
            int base = StringCipher.keyBase();
            String tag;
            // For any nonzero keyBase, base * 5 % base is 0, so tag starts as the empty string and
            // is then decoded with key 37.
            if (base * 5 % base != 0) {
                tag = StringCipher.decode("", 95);
            } else {
                tag = "";
            }
            int stage;
            if (Integer.parseInt("") != 0) {
                stage = 13;
            } else {
                tag = StringCipher.decode(tag, 37);
                stage = 8;
            }
            int checkBase;
            int checkDivisor;
            int checkFactor;
            if (stage != 0) {
                checkBase = StringCipher.keyBase();
                checkDivisor = checkBase;
                checkFactor = 5;
            } else {
                checkBase = 1;
                checkDivisor = 1;
                checkFactor = 1;
            }
            Logger.debug(tag, StringCipher.decode(checkBase * checkFactor % checkDivisor == 0 ? "" : StringCipher.decode("", 51), 17));
        }
        boolean refreshing = cardsActivity.isActivePreviousAction();
        int keyFactor = 4;
        // The early return writes two debug logs, a warning and then an info, and leaves the tap
        // flag, the fragment and the tracker untouched.
        if (refreshing) {
            int branch = 3;
            if (debug) {
                int base = StringCipher.keyBase();
                String tag;
                if (base * 3 % base != 0) {
                    tag = StringCodec.decode(110, "");
                } else {
                    tag = "";
                }
                int stage;
                if (Integer.parseInt("") != 0) {
                    stage = 14;
                } else {
                    tag = StringCipher.decode(tag, 150);
                    stage = 4;
                }
                int checkBase;
                int checkDivisor;
                int checkFactor;
                if (stage != 0) {
                    checkBase = StringCipher.keyBase();
                    checkDivisor = checkBase;
                    checkFactor = 3;
                } else {
                    checkBase = 1;
                    checkDivisor = 1;
                    checkFactor = 1;
                }
                // checkBase * 3 is a multiple of checkDivisor, which equals checkBase, so the
                // empty string is decoded with key 2907.
                Logger.w(tag,
                        StringCipher.decode(checkBase * checkFactor % checkDivisor != 0 ? StringCodec.decode(49, "") : "", 2907));
            }
            if (debug) {
                int base = StringCipher.keyBase();
                String tag;
                if (base * 3 % base != 0) {
                    tag = StringCipher.decode("", 32);
                } else {
                    tag = "";
                }
                if (Integer.parseInt("") != 0) {
                    branch = 10;
                } else {
                    tag = StringCipher.decode(tag, 4);
                }
                int checkDivisor;
                // branch stays 3 unless it is reassigned, so keyValue and checkDivisor both come
                // from keyBase and the empty string is decoded with key 1311.
                if (branch != 0) {
                    keyValue = StringCipher.keyBase();
                    checkDivisor = keyValue;
                } else {
                    checkDivisor = 1;
                    keyFactor = 1;
                }
                Logger.i(tag,
                        StringCipher.decode(keyValue * keyFactor % checkDivisor != 0
                        ? StringCodec.decode(71, "")
                        : "", 1311));
            }
            return;
        }
        BaseActivity activity = cardsActivity;
        // Stays null until after startActivity, and is then set to this so the flag can be cleared
        // through it.
        PushSettingClickListener current = null;
        PushSettingClickListener owner;
            // Raised here and lowered after startActivity returns, so it is set only while this
            // call runs.
            activity.setSimultaneousTapFlag(true);
            owner = this;
        FragmentManager fragmentManager;
        int tagBase;
        // fragmentStep is fixed at 8, so the fragment manager always comes from the activity and
        // tagBase from keyBase.
        if (fragmentStep != 0) {
            fragmentManager = owner.cardsActivity.getSupportFragmentManager();
            tagBase = StringCipher.keyBase();
        } else {
            fragmentManager = null;
            tagBase = 1;
        }
        String fragmentTag;
        if (tagBase * 5 % tagBase == 0) {
            fragmentTag = "";
        } else {
            fragmentTag = StringCipher.decode("", 70);
        }
        int lookupStep;
        String number;
            fragmentTag = StringCipher.decode(fragmentTag, 5);
            number = "";
            lookupStep = 4;
        CardsFragment f;
        if (lookupStep != 0) {
            // The cast expects a CardsFragment under the tag decoded with key 5. lookupStep is 4,
            // so the null branch is never taken.
            f = (CardsFragment) fragmentManager.findFragmentByTag(fragmentTag);
            number = "";
        } else {
            f = null;
        }
        Activity trackedActivity;
            f.setActive(false);
            trackedActivity = cardsActivity;

        final Tracker tracker = ((DmenuApplication) trackedActivity.getApplication())
                .getTracker(DmenuApplication.TrackerName.APP_TRACKER);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        int categoryBase = StringCipher.keyBase();
        // The category, action and label come from the empty string decoded with keys 79, 6 and
        // 117, because each modulo test gives 0 when keyBase is nonzero.
        HitBuilders.EventBuilder categoryBuilder = builder.setCategory(StringCipher.decode(categoryBase * 5 % categoryBase == 0 ? ""
                : StringCodec.decode(4, ""), 79));
        int actionBase = StringCipher.keyBase();
        HitBuilders.EventBuilder actionBuilder = categoryBuilder.setAction(StringCipher.decode(actionBase * 5 % actionBase == 0 ? ""
                : StringCodec.decode(72, ""), 6));
        int labelBase = StringCipher.keyBase();
        tracker.send(actionBuilder.setLabel(StringCipher.decode(labelBase * 5 % labelBase != 0 ? StringCipher.decode("", 15) : "",
                117)).build());

        // No extras are added, and the screen is started with plain startActivity, so no result
        // comes back to this listener.
        Intent intent = new Intent(cardsActivity, PushSettingDialogActivity.class);
        Context context = cardsActivity;
            context.startActivity(intent);
            current = this;
        // Cleared as soon as the start request is issued, so the flag is down again before the
        // dialog screen appears.
        current.cardsActivity.setSimultaneousTapFlag(false);

        if (debug) {
            int logBase = StringCipher.keyBase();
            String tag;
            if (logBase * 2 % logBase == 0) {
                tag = "";
            } else {
                tag = StringCodec.decode(43, "");
            }
            int parsedCheck = Integer.parseInt("");
            int checkFactor = 2;
            if (parsedCheck == 0) {
                tag = StringCipher.decode(tag, 47);
                // keyFactor is set to 2 only to pass the nonzero test below. checkFactor 2 is what
                // multiplies keyValue.
                keyFactor = 2;
            }
            int checkDivisor;
            if (keyFactor != 0) {
                keyValue = StringCipher.keyBase();
                checkDivisor = keyValue;
            } else {
                checkDivisor = 1;
                checkFactor = 1;
            }
            // checkDivisor equals keyValue, so keyValue * 2 % checkDivisor is 0 and the empty
            // string is decoded with key 79.
            Logger.i(tag, StringCipher.decode(keyValue * checkFactor % checkDivisor == 0 ? "" : StringCipher.decode("", 86), 79));
        }
    }
}
