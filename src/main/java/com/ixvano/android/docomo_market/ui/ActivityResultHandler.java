/*
 * Handles the result returned by an activity that LicenseActivity launched, and restores
 * LicenseActivity's state from it. The result code chooses between two paths. A code of 2 hands
 * control back to LicenseActivity.finishLoading. Any other code does three things: it clears the
 * started flag, it resets the tap flag on the license dialog, and, if loading has finished, it
 * either launches Docomo_market or leaves the activity alone. When debug logging is on, the
 * callback logs entry, each branch and exit.
 */
package com.ixvano.android.docomo_market.ui;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import android.app.Fragment;
import android.app.FragmentManager;

import com.ixvano.android.docomo_market.util.Const;

/**
 * Registered as an ActivityResultCallback, so the result API calls it once per finished launch,
 * with the owner as the activity it acts on.
 */
class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    // Activity whose launched activity reports back here
    final LicenseActivity owner;

    ActivityResultHandler(LicenseActivity activity) {
        owner = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The flag is read once, so the entry, branch and exit log blocks of one call all agree
        // even if it changes mid-call.
        boolean debugEnabled = logging.Logger.debugEnabled;
        String empty = "";
        int multiplier = 3;
        if (debugEnabled) {
            int key = res.TextHelper.key();
            String tag;
            if (key * 4 % key != 0) {
                tag = res.TextHelper.decode("", 78);
            } else {
                tag = "";
            }
            String decodedTag = Integer.parseInt("") == 0 ? res.TextHelper.decode(tag, -44) : tag;
            int messageKey = res.TextHelper.key();
            logging.Logger.logStart(decodedTag,
                    res.TextHelper.decode(messageKey * 2 % messageKey != 0 ? res.TextHelper.decode("", 43)
                    : "", 3));
        }
        // The extra is read only when the result carries an Intent; a result with no data skips it
        // without failing.
        Intent data = result.getData();
        int step = 10;
        int seed = 1;
        if (data != null) {
            Intent resultData = result.getData();
            int key;
            int divisor;
            int factor;
                key = res.TextHelper.key();
                divisor = key;
                factor = 5;
            // The extra is read but its value is not used
            resultData.getIntExtra(res.TextHelper.decode(key * factor % divisor != 0 ? resources.TextHelper.decode(10, "")
                    : "",
                    -46), 1);
        }
        // Only this code decides what follows; the data Intent plays no part in the branch.
        int result_code = result.getResultCode();

        if (debugEnabled) {
            int key = res.TextHelper.key();
            String tag;
            if (key * 5 % key == 0) {
                tag = "";
            } else {
                tag = res.TextHelper.decode("", 110);
            }
            int stage;
            if (Integer.parseInt("") != 0) {
                stage = 9;
            } else {
                tag = res.TextHelper.decode(tag, 2835);
                stage = 10;
            }
            int messageKey;
            int divisor;
            int factor;
            if (stage != 0) {
                messageKey = res.TextHelper.key();
                divisor = messageKey;
                factor = 2;
            } else {
                messageKey = 1;
                divisor = 1;
                factor = 1;
            }
            logging.Logger.log(tag, res.TextHelper.decode(messageKey * factor % divisor != 0 ? resources.TextHelper.decode(106, "") : "", 4));
        }
        int finalStage = 15;

        // Code 2 is the only value sent to finishLoading; every other code, including 0 and
        // negatives, takes the reset path below.
        if (result_code == 2) {
            if (debugEnabled) {
                int key = res.TextHelper.key();
                String tag;
                if (key * 4 % key == 0) {
                    tag = "";
                } else {
                    tag = resources.TextHelper.decode(84,
                            "");
                }
                int stage;
                if (Integer.parseInt("") != 0) {
                    stage = 13;
                } else {
                    tag = res.TextHelper.decode(tag, 3);
                    stage = 8;
                }
                int messageKey;
                int divisor;
                int factor;
                if (stage != 0) {
                    messageKey = res.TextHelper.key();
                    divisor = messageKey;
                    factor = 4;
                } else {
                    messageKey = 1;
                    divisor = 1;
                    factor = 1;
                }
                logging.Logger.log(tag,
                        res.TextHelper.decode(messageKey * factor % divisor == 0 ? ""
                        : resources.TextHelper.decode(27, ""), 97));
            }
            LicenseActivity.finishLoading(owner);
        } else {
            LicenseActivity activity = owner;
            Context context = null;
            ActivityResultHandler handler;
            int stage;
                // Undoes the true that ErrorHandler stores when it launches ErrorActivity, so the
                // owner no longer counts an activity as running.
                LicenseActivity.setActivityStarted(activity, false);
                stage = 12;
                handler = this;
            FragmentManager fragmentManager;
            String containerId;
            // The stage is set to 12 just above, so this branch always runs and the owner's own
            // fragment manager is searched.
            if (stage != 0) {
                fragmentManager = handler.owner.getFragmentManager();
                containerId = Const.DIALOG_TAG_LICENSE;
            } else {
                fragmentManager = null;
                containerId = null;
            }
            // Looks up the dialog by Const.DIALOG_TAG_LICENSE; a missing fragment gives null and
            // fails the instanceof check below.
            Fragment fragment = fragmentManager.findFragmentByTag(containerId);
            // Only a LicenseDialogFragment has its mIsPreviousTap cleared, so the dialog accepts
            // its next tap as a fresh one.
            if (fragment instanceof LicenseDialogFragment) {
                if (debugEnabled) {
                    int key = res.TextHelper.key();
                    String tag;
                    if (key * 5 % key == 0) {
                        tag = "";
                    } else {
                        tag = resources.TextHelper.decode(92, "");
                    }
                    if (Integer.parseInt("") != 0) {
                        step = 11;
                    } else {
                        tag = res.TextHelper.decode(tag, 29);
                    }
                    int messageKey;
                    int divisor;
                    int factor;
                    if (step != 0) {
                        messageKey = res.TextHelper.key();
                        divisor = messageKey;
                        factor = 5;
                    } else {
                        messageKey = 1;
                        divisor = 1;
                        factor = 1;
                    }
                    logging.Logger.log(tag,
                            res.TextHelper.decode(messageKey * factor % divisor != 0 ? res.TextHelper.decode("", 21)
                            : "", 105));
                }
                ((LicenseDialogFragment) fragment).mIsPreviousTap = false;
            }

            // Nothing below runs unless loading has completed; before that, the reset above is the
            // whole effect of a non-2 result.
            if (LicenseActivity.isLoaded(owner)) {
                // Clears the done flag that ErrorHandler set to true for error -8.
                LicenseActivity.setDownloadDone(owner, false);

                // Without the launch extra, the owner is replaced by Docomo_market; with it, the
                // owner stays open.
                if (!owner.hasLaunchExtra) {
                    Intent intent = new Intent();
                    int launchStage;
                        // The target class is named explicitly and resolved against the
                        // application context.
                        intent.setClass(owner.getApplicationContext(), Docomo_market.class);
                        launchStage = 15;
                    (launchStage != 0 ? owner : context).startActivity(intent);
                    // Finishing after startActivity removes the owner from the back stack, so Back
                    // does not return to it.
                    owner.finish();
                }
            }
        }
        // The exit log is written on both branches.
        if (debugEnabled) {
            int key = res.TextHelper.key();
            String tag;
            if (key * 3 % key != 0) {
                tag = res.TextHelper.decode("", 4);
            } else {
                tag = "";
            }
            if (Integer.parseInt("") == 0) {
                tag = res.TextHelper.decode(tag, 14);
                finalStage = 3;
            }
            int divisor;
            if (finalStage != 0) {
                seed = res.TextHelper.key();
                divisor = seed;
            } else {
                divisor = 1;
                multiplier = 1;
            }
            logging.Logger.logEnd(tag, res.TextHelper.decode(seed * multiplier % divisor != 0 ? res.TextHelper.decode("", 7) : empty, 3363));
        }
    }
}
