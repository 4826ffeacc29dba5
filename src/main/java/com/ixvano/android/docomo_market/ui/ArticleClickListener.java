/*
 * Handles a tap on CardsActivity that opens the article screen. onClick first asks the activity
 * whether a previous action is still active, and if so it returns after only debug logging.
 * Otherwise it raises the activity's simultaneous-tap flag and deactivates the CardsFragment found
 * under a tag decoded at run time. It then sends one analytics event through the application's
 * APP_TRACKER and launches ArticleView with two integer extras. Debug logging runs only when
 * Logger.DEBUG is set.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Activity;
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
 * ArticleView遷移用の#onClickを処理するクラス
 */
class ArticleClickListener implements View.OnClickListener {
    /**
     * Parent activity. onClick reaches the fragment manager, the application's tracker and the
     * article launcher through it.
     */
    final CardsActivity cardsActivity;

    /**
     * コンストラクタ
     * @param cardsActivity 親Activity
     */
    ArticleClickListener(CardsActivity cardsActivity){
        this.cardsActivity = cardsActivity;
    }

    @Override
    public void onClick(View v) {
        // Read once, so the entry, early-return and exit logs all follow the same setting for this
        // click.
        boolean debug = Logger.DEBUG;
        int logFactor = 5;
        int lookupStep = 9;
        int keyValue = 1;
        if (debug) {
            // 文字列は実行時に復号される
            int base = StringCipher.keyBase();
            String tag;
            // For any nonzero keyBase, base * 2 % base is 0, so tag starts from the empty string;
            // for example, base 7 gives 14 % 7 = 0.
            if (base * 2 % base == 0) {
                tag = "";
            } else {
                tag = StringCodec.decode(115, "");
            }
            int stage;
            if (Integer.parseInt("") != 0) {
                stage = 9;
            } else {
                tag = StringCipher.decode(tag, 35);
                stage = 15;
            }
            int checkBase;
            int checkDivisor;
            if (stage != 0) {
                checkBase = StringCipher.keyBase();
                checkDivisor = checkBase;
            } else {
                checkBase = 1;
                checkDivisor = 1;
            }
            // checkDivisor equals checkBase, so checkBase * 5 % checkDivisor is 0 and the empty
            // string is decoded with key 66.
            Logger.debug(tag,
                    StringCipher.decode(checkBase * 5 % checkDivisor != 0 ? StringCipher.decode("", 117) : "",
                    66));
        }
        // When this is true, the method returns before it touches the tap flag, the fragment, the
        // tracker or the launcher.
        boolean refreshing = cardsActivity.isActivePreviousAction();
        int keyFactor = 4;
        int branch = 10;
        if (refreshing) {
            if (debug) {
                int base = StringCipher.keyBase();
                String tag;
                if (base * 5 % base != 0) {
                    tag = StringCodec.decode(35, "");
                } else {
                    tag = "";
                }
                if (Integer.parseInt("") != 0) {
                    branch = 14;
                } else {
                    tag = StringCipher.decode(tag, 171);
                }
                int checkDivisor;
                if (branch != 0) {
                    keyValue = StringCipher.keyBase();
                    checkDivisor = keyValue;
                } else {
                    checkDivisor = 1;
                    keyFactor = 1;
                }
                // keyValue and checkDivisor both take keyBase, so keyValue * 4 is a multiple of
                // the divisor and the empty string is decoded with key 170.
                Logger.w(tag, StringCipher.decode(keyValue * keyFactor % checkDivisor == 0 ? "" : StringCipher.decode("", 14), 170));
            }
            return;
        }
        BaseActivity baseActivity = cardsActivity;
        int fragmentStep;
        ArticleClickListener owner;
        // Raised before any other work. This method never lowers it, unlike the push settings
        // listener, which clears it after starting its screen.
        baseActivity.setSimultaneousTapFlag(true);
        owner = this;
        fragmentStep = 9;
        FragmentManager fragmentManager;
        int tagBase;
        if (fragmentStep != 0) {
            fragmentManager = owner.cardsActivity.getSupportFragmentManager();
            tagBase = StringCipher.keyBase();
        } else {
            fragmentManager = null;
            tagBase = 1;
        }
        String fragmentTag;
        if (tagBase * 2 % tagBase == 0) {
            fragmentTag = "";
        } else {
            fragmentTag = StringCipher.decode("", 35);
        }
        String number;
        // The lookup below finds the fragment only if this decoded tag matches the one the
        // CardsFragment was added under.
        fragmentTag = StringCipher.decode(fragmentTag, 90);
        lookupStep = 6;
        number = "";
        CardsFragment f;
        if (lookupStep != 0) {
            // The cast expects a CardsFragment under this tag. lookupStep is 6, so the null branch
            // is never taken.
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
        // Category, action and label are each decoded from the empty string with keys 69, 139 and
        // 4, because every modulo test picks the empty-string branch when keyBase is nonzero.
        HitBuilders.EventBuilder categoryBuilder = builder.setCategory(StringCipher.decode(categoryBase * 2 % categoryBase == 0 ? ""
                : StringCipher.decode("", 32), 69));
        int actionBase = StringCipher.keyBase();
        HitBuilders.EventBuilder actionBuilder = categoryBuilder.setAction(StringCipher.decode(actionBase * 3 % actionBase != 0 ? StringCodec.decode(75, "")
                : "", 139));
        int labelBase = StringCipher.keyBase();
        tracker.send(actionBuilder.setLabel(StringCipher.decode(labelBase * 3 % labelBase == 0 ? ""
                : StringCipher.decode("", 112), 4)).build());

        // ArticleView gets the integer values 1 and 2 under extra keys decoded with keys 143 and
        // 51.
        Intent intent = new Intent(cardsActivity, ArticleView.class);
        int extraBase = StringCipher.keyBase();
        intent.putExtra(StringCipher.decode(extraBase * 3 % extraBase != 0
                ? StringCipher.decode("",
                77) : "", 143), 1);
        int sectionBase = StringCipher.keyBase();
        intent.putExtra(StringCipher.decode(sectionBase * 4 % sectionBase != 0 ? StringCodec.decode(37, "")
                : "", 51), 2);
        // Started through the launcher that CardsActivity supplies, not through startActivity.
        CardsActivity.getArticleLauncher(cardsActivity).launch(intent);

        if (debug) {
            int logBase = StringCipher.keyBase();
            String tag;
            if (logBase * 2 % logBase != 0) {
                tag = StringCipher.decode("", 43);
            } else {
                tag = "";
            }
            int stage;
            if (Integer.parseInt("") != 0) {
                stage = 7;
            } else {
                tag = StringCipher.decode(tag, 116);
                stage = 10;
            }
            int checkDivisor;
            if (stage != 0) {
                keyValue = StringCipher.keyBase();
                checkDivisor = keyValue;
            } else {
                checkDivisor = 1;
                logFactor = 1;
            }
            Logger.i(tag,
                    StringCipher.decode(keyValue * logFactor % checkDivisor == 0 ? "" : StringCodec.decode(10, ""), 405));
        }
    }
}
