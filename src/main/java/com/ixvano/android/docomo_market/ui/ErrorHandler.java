/*
 * Reacts to error codes reported through LicenseActivity's progress listener by updating that
 * activity's state and, for some codes, opening ErrorActivity. The -8 path and cases -13, -12, -11
 * and -10 each do the same things in turn: dismiss and clear the owner's progress dialog; fill an
 * Intent for ErrorActivity with the code, a boolean true and an int 1; start it through the
 * owner's activity launcher; and mark an activity as started. Code 0 only clears the loading flag.
 * Any other code only dismisses the dialog. Only -8 sets the download-done flag to true, which
 * ActivityResultHandler later resets.
 */
package com.ixvano.android.docomo_market.ui;

import android.content.Intent;

/**
 * ProgressListener is an inner class of LicenseActivity, so each instance is bound to one
 * LicenseActivity and changes its state only through LicenseActivity's static accessors.
 */
class ErrorHandler extends LicenseActivity.ProgressListener {
    final LicenseActivity owner;

    ErrorHandler(LicenseActivity activity) {
        // Qualified superclass construction supplies the enclosing LicenseActivity that the inner
        // ProgressListener needs; it must come first, before the field is set.
        activity.super();
        owner = activity;
    }

    @Override
    public void onError(int error) {
        // The flag is captured once, so the start and end log entries for one error always appear
        // as a pair or not at all.
        boolean debugEnabled = logging.Logger.debugEnabled;
        String empty = "";
        int multiplier = 5;
        LicenseActivity activity = null;
        int seed = 1;
        if (debugEnabled) {
            int key;
            int divisor;
            int offset;
            if (Integer.parseInt("") != 0) {
                key = 1;
                divisor = 1;
                offset = 1;
            } else {
                key = resources.TextHelper.key();
                divisor = key;
                offset = 825;
            }
            String tag = resources.TextHelper.decode(offset,
                    key * 5 % divisor == 0 ? "" : res.TextHelper.decode("", 16));
            int stage;
            String number;
            StringBuilder builder;
            if (Integer.parseInt("") != 0) {
                stage = 15;
                number = "";
                builder = null;
            } else {
                builder = new StringBuilder();
                number = "";
                stage = 7;
            }
            int messageOffset;
            if (stage != 0) {
                messageOffset = 297;
                number = "";
            } else {
                messageOffset = 1;
            }
            int messageKey;
            int messageDivisor;
            int messageFactor;
            if (Integer.parseInt(number) != 0) {
                messageKey = 1;
                messageDivisor = 1;
                messageFactor = 1;
            } else {
                messageKey = resources.TextHelper.key();
                messageDivisor = messageKey;
                messageFactor = 5;
            }
            // The start entry appends the raw error code, so each logged call shows which branch
            // below should follow.
            logging.Logger.logStart(tag,
                    builder.append(resources.TextHelper.decode(messageOffset,
                    messageKey * messageFactor % messageDivisor != 0 ? resources.TextHelper.decode(118, "")
                    : "")).append(error).toString());
        }

        // A single Intent is built here, but only the branches that launch ErrorActivity fill and
        // use it.
        Intent intent = new Intent();
        int errorStage = 9;
        boolean started = false;
        // -8 is tested first and goes to the outer else. Code 0 goes to the inner else. Every
        // other value reaches the switch.
        if (error != -8) {
            if (error != 0) {
                String emptyExtra = "";
                int launchStage = 6;
                boolean activityStarted;
                switch (error) {
                    // For example, error -13 dismisses the dialog, puts -13 into the first extra,
                    // launches ErrorActivity, sets started to true and sets download-done to
                    // false.
                    case -13: {
                        // Clearing the reference after dismissing means a later error finds null
                        // and skips the dismiss, instead of dismissing the same dialog twice.
                        if (LicenseActivity.getProgressDialog(owner) != null) {
                            LicenseActivity.getProgressDialog(owner).dismiss();
                            LicenseActivity.setProgressDialog(owner, null);
                        }
                        intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                        int key = resources.TextHelper.key();
                        // The int stored in this extra is always the same as the case label, so
                        // ErrorActivity receives the exact code that was reported.
                        intent.putExtra(resources.TextHelper.decode(391,
                                key * 4 % key == 0 ? "" : res.TextHelper.decode("", 70)), -13);
                        int flagKey = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(1209,
                                flagKey * 5 % flagKey != 0 ? res.TextHelper.decode("", 64)
                                : ""),
                                true);
                        int typeKey = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(179,
                                typeKey * 5 % typeKey != 0 ? resources.TextHelper.decode(94, "")
                                : ""), 1);
                        LicenseActivity launcherOwner;
                        int caseStage;
                            launcherOwner = owner;
                            caseStage = 3;
                        // The stage is assigned 3 just above, so the launch always happens.
                        if (caseStage != 0) {
                            LicenseActivity.getStartActivityLauncher(launcherOwner).launch(intent);
                            empty = "";
                        }
                        activity = owner;
                        activityStarted = true;
                        // Sets started to true, which ActivityResultHandler clears when
                        // ErrorActivity returns a code other than 2.
                        LicenseActivity.setActivityStarted(activity, activityStarted);
                        // Every switch case that launches ErrorActivity leaves download-done
                        // false; only the -8 path sets it true.
                        LicenseActivity.setDownloadDone(owner, false);
                        break;
                    }
                    // Same steps as -13. Only the code put in the extra (-12) and the extra-name
                    // arguments differ.
                    case -12: {
                        if (LicenseActivity.getProgressDialog(owner) != null) {
                            LicenseActivity.getProgressDialog(owner).dismiss();
                            LicenseActivity.setProgressDialog(owner, null);
                        }
                        intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                        int key = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(1643,
                                key * 2 % key == 0
                                ? ""
                                : resources.TextHelper.decode(9, "")), -12);
                        int flagKey = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(111,
                                flagKey * 3 % flagKey == 0
                                ? ""
                                : res.TextHelper.decode("",
                                97)), true);
                        int typeKey = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(33, typeKey * 5 % typeKey != 0 ? res.TextHelper.decode("", 11) : emptyExtra), 1);
                        LicenseActivity launcherOwner;
                            launcherOwner = owner;
                            launchStage = 4;
                        if (launchStage != 0) {
                            LicenseActivity.getStartActivityLauncher(launcherOwner).launch(intent);
                            empty = "";
                        }
                        activity = owner;
                        activityStarted = true;
                        LicenseActivity.setActivityStarted(activity, activityStarted);
                        LicenseActivity.setDownloadDone(owner, false);
                        break;
                    }
                    // Same steps as -13, with -11 as the reported code.
                    case -11: {
                        if (LicenseActivity.getProgressDialog(owner) != null) {
                            LicenseActivity.getProgressDialog(owner).dismiss();
                            LicenseActivity.setProgressDialog(owner, null);
                        }
                        intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                        int key = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(725,
                                key * 2 % key == 0
                                ? ""
                                : resources.TextHelper.decode(47, "")), -11);
                        int flagKey = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(2303,
                                flagKey * 2 % flagKey != 0 ? res.TextHelper.decode("", 77)
                                : ""), true);
                        int typeKey = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(161,
                                typeKey * 5 % typeKey != 0 ? resources.TextHelper.decode(55, "") : emptyExtra),
                                1);
                        LicenseActivity launcherOwner;
                        int caseStage;
                            launcherOwner = owner;
                            caseStage = 12;
                        if (caseStage != 0) {
                            LicenseActivity.getStartActivityLauncher(launcherOwner).launch(intent);
                            empty = "";
                        }
                        activity = owner;
                        activityStarted = true;
                        LicenseActivity.setActivityStarted(activity, activityStarted);
                        LicenseActivity.setDownloadDone(owner, false);
                        break;
                    }
                    // Like the cases above, but it adds one more string extra before the boolean
                    // and int extras.
                    case -10: {
                        if (LicenseActivity.getProgressDialog(owner) != null) {
                            LicenseActivity.getProgressDialog(owner).dismiss();
                            LicenseActivity.setProgressDialog(owner, null);
                        }
                        intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
                        int key = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(6,
                                key * 4 % key != 0 ? res.TextHelper.decode("", 87) : ""), -10);
                        int nameKey = resources.TextHelper.key();
                        String extraName = resources.TextHelper.decode(3721,
                                nameKey * 5 % nameKey == 0 ? ""
                                : resources.TextHelper.decode(14, ""));
                        int valueKey = resources.TextHelper.key();
                        intent.putExtra(extraName,
                                resources.TextHelper.decode(4, valueKey * 2 % valueKey != 0 ? res.TextHelper.decode("", 20) : ""));
                        int flagKey = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(69,
                                flagKey * 3 % flagKey == 0
                                ? ""
                                : resources.TextHelper.decode(85, "")), true);
                        int typeKey = resources.TextHelper.key();
                        intent.putExtra(resources.TextHelper.decode(5,
                                typeKey * 5 % typeKey == 0 ? ""
                                : resources.TextHelper.decode(80, "")), 1);
                        // Launches directly, without the stage check used in the other cases; the
                        // effect is the same.
                        LicenseActivity.getStartActivityLauncher(owner).launch(intent);
                        activity = owner;
                        activityStarted = true;
                        LicenseActivity.setActivityStarted(activity, activityStarted);
                        LicenseActivity.setDownloadDone(owner, false);
                        break;
                    }
                    // Any other nonzero code, for example -5, only dismisses the dialog. No
                    // ErrorActivity is launched and the started and download-done flags are left
                    // unchanged.
                    default:
                        if (LicenseActivity.getProgressDialog(owner) != null) {
                            LicenseActivity.getProgressDialog(owner).dismiss();
                            LicenseActivity.setProgressDialog(owner, null);
                        }
                        break;
                }
            } else {
                // Code 0 clears the loading flag and nothing else. The progress dialog is left
                // open and no activity is launched.
                LicenseActivity.setLoading(owner, false);
            }
        } else {
            // The -8 path runs the same steps as the switch cases, except for the download-done
            // value set at its end.
            if (LicenseActivity.getProgressDialog(owner) != null) {
                LicenseActivity.getProgressDialog(owner).dismiss();
                LicenseActivity.setProgressDialog(owner, null);
            }
            intent.setClass(owner.getApplicationContext(), ErrorActivity.class);
            int key = resources.TextHelper.key();
            intent.putExtra(resources.TextHelper.decode(399,
                    key * 4 % key == 0 ? ""
                    : resources.TextHelper.decode(13, "")), -8);
            int flagKey = resources.TextHelper.key();
            intent.putExtra(resources.TextHelper.decode(4,
                    flagKey * 4 % flagKey == 0 ? "" : res.TextHelper.decode("", 110)),
                    true);
            int typeKey = resources.TextHelper.key();
            intent.putExtra(resources.TextHelper.decode(12,
                    typeKey * 4 % typeKey != 0 ? resources.TextHelper.decode(102, "")
                    : ""), 1);
            LicenseActivity launcherOwner;
                launcherOwner = owner;
                errorStage = 2;
            // The stage is assigned 2 just above, so the launch always runs.
            if (errorStage != 0) {
                LicenseActivity.getStartActivityLauncher(launcherOwner).launch(intent);
                empty = "";
            }
                activity = owner;
                started = true;
            LicenseActivity.setActivityStarted(activity, started);
            // -8 is the only code that leaves download-done true. ActivityResultHandler later sets
            // it back to false once loading has completed.
            LicenseActivity.setDownloadDone(owner, true);
        }
        // The end entry is logged after every branch, including default and code 0.
        if (debugEnabled) {
            int key;
            int divisor;
            int offset;
            if (Integer.parseInt("") != 0) {
                key = 1;
                divisor = 1;
                offset = 1;
            } else {
                key = resources.TextHelper.key();
                divisor = key;
                offset = 259;
            }
            String tag = resources.TextHelper.decode(offset, key * 3 % divisor == 0 ? "" : resources.TextHelper.decode(26, ""));
            int messageOffset;
            int stage;
            if (Integer.parseInt("") != 0) {
                messageOffset = 1;
                stage = 12;
            } else {
                messageOffset = 134;
                stage = 13;
            }
            int messageDivisor;
            if (stage != 0) {
                seed = resources.TextHelper.key();
                messageDivisor = seed;
            } else {
                messageDivisor = 1;
                multiplier = 1;
            }
            logging.Logger.logEnd(tag,
                    resources.TextHelper.decode(messageOffset,
                    seed * multiplier % messageDivisor == 0 ? "" : res.TextHelper.decode("", 4)));
        }
    }
}
