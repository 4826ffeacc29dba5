/*
 * Receives a status code for CardsActivity and, when the code is -12, shows the
 * first-roaming-detection notification using the activity's application context. Entry and exit
 * traces around that check are written only when Logger.debugEnabled is set. With logging off, the
 * -12 check is the only work done.
 */
package com.ixvano.android.docomo_market.ui;

import com.ixvano.android.docomo_market.util.Utility;

import codec.TextCodec;
import logging.Logger;

/**
 * Listener that receives a status code for CardsActivity.
 */
class CardsErrorCodeCallback extends CardsActivity.StatusListener {
    final CardsActivity activity;

    CardsErrorCodeCallback(CardsActivity activity) {
        // StatusListener is an inner class of CardsActivity, so its constructor needs an enclosing
        // instance; the qualified super call supplies the passed activity as that instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onStatus(int status) {
        // Read once, so the entry and exit trace blocks use the same setting within one call.
        boolean debug = Logger.debugEnabled;
        int step = 3;
        int key = 1;
        if (debug) {
            int seed = TextCodec.key();
            String tag;
            if (seed * 5 % seed != 0) {
                tag = TextCodec.decode("", 51);
            } else {
                tag = "";
            }
            if (Integer.parseInt("") == 0) {
                tag = TextCodec.decode(tag, 96);
            }
            StringBuilder builder = new StringBuilder();
            int messageKey;
            int modulus;
            int multiplier;
            if (Integer.parseInt("") != 0) {
                messageKey = 1;
                modulus = 1;
                multiplier = 1;
            } else {
                messageKey = TextCodec.key();
                modulus = messageKey;
                multiplier = 3;
            }
            String prefix;
            if (messageKey * multiplier % modulus != 0) {
                prefix = TextCodec.decode("", 117);
            } else {
                prefix = "";
            }
            Logger.enter(tag, builder.append(Integer.parseInt("") == 0 ? TextCodec.decode(prefix, 97) : prefix).append(status).toString());
        }

        // Error code -12 (first roaming detection) shows the roaming notification
        if (status == -12) {
            // Every other code, 0 included, does nothing here apart from the traces.
            Utility.showFirstRoamingDetectNotification(activity.getApplicationContext());
        }

        // Exit trace, written after the notification check; its tag and message come from
        // TextCodec lookups.
        if (debug) {
            int seed = TextCodec.key();
            String tag;
            if (seed * 4 % seed != 0) {
                tag = TextCodec.decode("", 34);
            } else {
                tag = "";
            }
            if (Integer.parseInt("") != 0) {
                step = 9;
            } else {
                tag = TextCodec.decode(tag, 6);
            }
            int multiplier;
            int modulus;
            if (step != 0) {
                key = TextCodec.key();
                multiplier = 5;
                modulus = key;
            } else {
                multiplier = 1;
                modulus = 1;
            }
            Logger.exit(tag,
                    TextCodec.decode(key * multiplier % modulus != 0 ? TextCodec.decode("", 84)
                    : "", 885));
        }
    }
}
