/*
 * Receives a result code for CardsActivity and shows the first-roaming-detection notification
 * through the activity's application context when that code is -12. Traces before and after the
 * check are written only when Logger.debugEnabled is set. With logging off, the check is all the
 * method does.
 */
package com.ixvano.android.docomo_market.ui;

import com.ixvano.android.docomo_market.util.Utility;

import codec.TextCodec;
import logging.Logger;
import resources.TextHelper;

/**
 * Callback that receives a result code for CardsActivity.
 */
class CardsResultCodeCallback extends CardsActivity.CardCallback {
    final CardsActivity activity;

    CardsResultCodeCallback(CardsActivity activity) {
        // CardCallback is an inner class of CardsActivity; the qualified super call makes the
        // passed activity its enclosing instance, and the same activity is kept in the field for
        // the notification call.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode) {
        // Taken once so both trace blocks follow the same setting for the whole call.
        boolean debug = Logger.debugEnabled;
        int factor = 4;
        int key = 1;
        if (debug) {
            int seed = TextCodec.key();
            String tag;
            if (seed * 2 % seed != 0) {
                tag = TextHelper.decode(102, "");
            } else {
                tag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 7;
            } else {
                tag = TextCodec.decode(tag, 64);
                step = 3;
            }
            int messageKey;
            int modulus;
            int multiplier;
            if (step != 0) {
                messageKey = TextCodec.key();
                modulus = messageKey;
                multiplier = 4;
            } else {
                messageKey = 1;
                modulus = 1;
                multiplier = 1;
            }
            Logger.enter(tag,
                    TextCodec.decode(messageKey * multiplier % modulus != 0 ? TextHelper.decode(84, "") : "",
                    175));
        }

        // Error code -12 (first roaming detection) shows the roaming notification
        if (resultCode == -12) {
            // No other result code triggers anything besides the traces.
            Utility.showFirstRoamingDetectNotification(activity.getApplicationContext());
        }

        // Exit trace, built from TextCodec lookups and written only with debug logging on.
        if (debug) {
            int seed = TextCodec.key();
            String tag;
            if (seed * 4 % seed == 0) {
                tag = "";
            } else {
                tag = TextHelper.decode(68,
                        "");
            }
            int parsed = Integer.parseInt("");
            int step = 8;
            if (parsed == 0) {
                tag = TextCodec.decode(tag, 8);
                step = 6;
            }
            int modulus;
            if (step != 0) {
                key = TextCodec.key();
                modulus = key;
            } else {
                modulus = 1;
                factor = 1;
            }
            Logger.exit(tag,
                    TextCodec.decode(key * factor % modulus == 0 ? ""
                    : TextCodec.decode("", 125), 765));
        }
    }
}
