/*
 * Inserts the card list fragment once the container's height animation finishes, and also releases
 * the activity's animation-in-progress flag. CardsPanelAnimationListener creates this listener and
 * attaches it to that animation. Through the panel listener's cardsActivity field it reaches the
 * activity that owns the fragment manager and the flag. The start and repeat callbacks change no
 * UI and write log lines only when Logger.debugEnabled is set. The end callback checks the
 * fragment manager for an existing tagged fragment, commits a replacement into
 * cardsFragmentContainer only when none is found, and then clears the flag.
 */
package com.ixvano.android.docomo_market.ui;

import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.docomo_market.R;

import log.Logger;
import text.StringCipher;
import util.TextHelper;

// Shows the card fragment once the panel's expand animation has finished.
class CardsFragmentSwapListener implements Animation.AnimationListener {
    /**
     * Set once by the constructor and never reassigned; its cardsActivity field supplies both the
     * support fragment manager and setDuringAnimationRunFlag.
     */
    final CardsPanelAnimationListener panelListener;

    CardsFragmentSwapListener(final CardsPanelAnimationListener inPanelListener) {
        this.panelListener = inPanelListener;
    }

    /**
     * Has no effect on views or fragments; the two blocks below run only when Logger.debugEnabled,
     * read once into theDebug, is true.
     */
    @Override
    public void onAnimationStart(final Animation inAnimation) {
        boolean theDebug = Logger.debugEnabled;
        // Keeps its value of 1 unless the second block's counter is nonzero, in which case a fresh
        // StringCipher seed replaces it before the message is built.
        int theMessageSeed = 1;
        if (theDebug) {
            int theSeed = StringCipher.seed();
            String theTag;
            if (theSeed * 4 % theSeed == 0) {
                theTag = "";
            } else {
                theTag = TextHelper.decode(119, "");
            }
            int theCounter;
            if (Integer.parseInt("") != 0) {
                theCounter = 11;
            } else {
                // The tag text is decoded with key 2915 here and the message with key 235 below,
                // so each log line uses its own fixed key pair.
                theTag = StringCipher.decode(theTag, 2915);
                theCounter = 3;
            }
            int theSeed2;
            int theModulus;
            int theFactor;
            if (theCounter != 0) {
                theSeed2 = StringCipher.seed();
                theModulus = theSeed2;
                theFactor = 4;
            } else {
                theSeed2 = 1;
                theModulus = 1;
                theFactor = 1;
            }
            Logger.debug(theTag,
                    StringCipher.decode(theSeed2 * theFactor % theModulus != 0 ? TextHelper.decode(24, "")
                    : "", 235));
        }
        // A second, independent log line that follows the same pattern: a seed test picks the
        // input text, and a fixed key decodes the tag and the message.
        if (theDebug) {
            int theSeed = StringCipher.seed();
            String theTag;
            if (theSeed * 2 % theSeed != 0) {
                theTag = StringCipher.decode("", 70);
            } else {
                theTag = "";
            }
            int theCounter;
            if (Integer.parseInt("") != 0) {
                theCounter = 7;
            } else {
                theTag = StringCipher.decode(theTag, 40);
                theCounter = 14;
            }
            int theFactor;
            int theModulus;
            if (theCounter != 0) {
                theMessageSeed = StringCipher.seed();
                theFactor = 5;
                theModulus = theMessageSeed;
            } else {
                theFactor = 1;
                theModulus = 1;
            }
            Logger.info(theTag,
                    StringCipher.decode(theMessageSeed * theFactor % theModulus == 0
                    ? ""
                    : TextHelper.decode(95, ""), 95));
        }
    }

    /**
     * Starts the UI work for this class: on every end event the fragment check and the flag reset
     * run, while the log lines are emitted only in debug mode.
     */
    @Override
    public void onAnimationEnd(final Animation inAnimation) {
        boolean theDebug = Logger.debugEnabled;
        // theCounter begins at 2 and changes to 15 only in the branch that the final log block
        // guards; either value is nonzero, so a new seed is drawn there.
        int theCounter = 2;
        int theMessageSeed = 1;
        if (theDebug) {
            int theSeed;
            int theModulus;
            int theKey;
            if (Integer.parseInt("") != 0) {
                theSeed = 1;
                theModulus = 1;
                theKey = 1;
            } else {
                theSeed = TextHelper.seed();
                theModulus = theSeed;
                theKey = 5;
            }
            String theTag = TextHelper.decode(theKey,
                    theSeed * 2 % theModulus == 0 ? ""
                    : TextHelper.decode(86, ""));
            int theMessageKey = Integer.parseInt("") != 0 ? 1 : 103;
            int theSeed2 = TextHelper.seed();
            Logger.debug(theTag,
                    TextHelper.decode(theMessageKey,
                    theSeed2 * 2 % theSeed2 != 0 ? TextHelper.decode(55, "")
                    : ""));
        }
        // The local alias, together with the fixed values that follow, feeds the tag lookup;
        // theActivity is declared here but never used afterwards.
        CardsPanelAnimationListener thePanelListener = this.panelListener;
        FragmentActivity theActivity = null;
        int theState;
        FragmentManager theManager;
        int theBase;
            // Because theState is fixed at 13 it is nonzero, so the branch below runs and the key
            // becomes 47 * 15 = 705 paired with a fresh TextHelper seed.
            theManager = thePanelListener.cardsActivity.getSupportFragmentManager();
            theState = 13;
            theBase = 47;
        int theTagKey;
        int theSeed;
        if (theState != 0) {
            theTagKey = theBase * 15;
            theSeed = TextHelper.seed();
        } else {
            theSeed = 1;
            theTagKey = 1;
        }
        // Adding a fragment only when the manager returns null for the tag decoded with key 705
        // leaves any fragment already registered under that tag in place, so nothing is replaced.
        if (theManager.findFragmentByTag(TextHelper.decode(theTagKey,
                theSeed * 5 % theSeed == 0
                ? ""
                : TextHelper.decode(83, ""))) == null) {
            if (theDebug) {
                int theSeed2;
                int theModulus;
                int theKey;
                if (Integer.parseInt("") != 0) {
                    theSeed2 = 1;
                    theModulus = 1;
                    theKey = 1;
                } else {
                    theSeed2 = TextHelper.seed();
                    theModulus = theSeed2;
                    theKey = -40;
                }
                String theTag = TextHelper.decode(theKey, theSeed2 * 5 % theModulus != 0 ? StringCipher.decode("", 62) : "");
                int theMessageKey;
                int theStep;
                if (Integer.parseInt("") != 0) {
                    theMessageKey = 1;
                    theStep = 9;
                } else {
                    theMessageKey = 80;
                    theStep = 2;
                }
                int theSeed3;
                int theModulus2;
                int theFactor;
                if (theStep != 0) {
                    theSeed3 = TextHelper.seed();
                    theModulus2 = theSeed3;
                    theFactor = 3;
                } else {
                    theSeed3 = 1;
                    theModulus2 = 1;
                    theFactor = 1;
                }
                Logger.verbose(theTag,
                        TextHelper.decode(theMessageKey,
                        theSeed3 * theFactor % theModulus2 == 0 ? "" : StringCipher.decode("", 28)));
            }
            // A fresh instance from newInstance replaces whatever occupies cardsFragmentContainer
            // and is registered under text decoded with key 51.
            final CardsFragment theCardFragment = CardsFragment.newInstance();
            final FragmentTransaction theTransaction = this.panelListener.cardsActivity
                    .getSupportFragmentManager().beginTransaction();
            int theSeed2 = TextHelper.seed();
            theTransaction.replace(R.id.cardsFragmentContainer, theCardFragment,
                    TextHelper.decode(51,
                    theSeed2 * 4 % theSeed2 != 0 ? StringCipher.decode("", 103)
                    : ""));
            // commitAllowingStateLoss lets the transaction commit even when the activity has
            // already saved its state, which can happen because this callback arrives
            // asynchronously; the change may then be lost on restore.
            theTransaction.commitAllowingStateLoss();
        }
        // The flag is cleared outside both the fragment branch and the debug block, so it resets
        // on every animation end even when no fragment was added.
        this.panelListener.cardsActivity.setDuringAnimationRunFlag(false);
        if (theDebug) {
            int theSeed2;
            int theModulus;
            int theKey;
            if (Integer.parseInt("") != 0) {
                theSeed2 = 1;
                theModulus = 1;
                theKey = 1;
            } else {
                theSeed2 = TextHelper.seed();
                theModulus = theSeed2;
                theKey = 2145;
            }
            // theFactor stays 4 unless the counter below is zero, and in that case it drops to 1
            // together with the modulus.
            int theFactor = 4;
            String theTag = TextHelper.decode(theKey,
                    theSeed2 * 4 % theModulus != 0 ? StringCipher.decode("", 92) : "");
            int theMessageKey;
            if (Integer.parseInt("") != 0) {
                theMessageKey = 1;
                theCounter = 15;
            } else {
                theMessageKey = 6;
            }
            int theModulus2;
            if (theCounter != 0) {
                theMessageSeed = TextHelper.seed();
                theModulus2 = theMessageSeed;
            } else {
                theModulus2 = 1;
                theFactor = 1;
            }
            Logger.info(theTag,
                    TextHelper.decode(theMessageKey,
                    theMessageSeed * theFactor % theModulus2 == 0 ? ""
                    : TextHelper.decode(9, "")));
        }
    }

    /**
     * Like the start callback, this writes debug and info lines only when debug logging is on and
     * changes no state.
     */
    @Override
    public void onAnimationRepeat(final Animation inAnimation) {
        boolean theDebug = Logger.debugEnabled;
        int theMessageSeed = 1;
        if (theDebug) {
            int theSeed = StringCipher.seed();
            String theTag;
            if (theSeed * 5 % theSeed == 0) {
                theTag = "";
            } else {
                theTag = StringCipher.decode("", 52);
            }
            int theCounter;
            if (Integer.parseInt("") != 0) {
                theCounter = 14;
            } else {
                // The tag is decoded with key 139 here and the message with key 513 below.
                theTag = StringCipher.decode(theTag, 139);
                theCounter = 5;
            }
            int theSeed2;
            int theModulus;
            int theFactor;
            if (theCounter != 0) {
                theSeed2 = StringCipher.seed();
                theModulus = theSeed2;
                theFactor = 2;
            } else {
                theSeed2 = 1;
                theModulus = 1;
                theFactor = 1;
            }
            Logger.debug(theTag,
                    StringCipher.decode(theSeed2 * theFactor % theModulus == 0 ? ""
                    : TextHelper.decode(82, ""), 513));
        }
        if (theDebug) {
            int theSeed = StringCipher.seed();
            String theTag;
            if (theSeed * 3 % theSeed != 0) {
                theTag = TextHelper.decode(17, "");
            } else {
                theTag = "";
            }
            // theFlag chooses the branch: zero leads to the decode with key 6 and a counter of 3,
            // while a nonzero value skips that decode.
            int theFlag = Integer.parseInt("");
            int theFactor = 3;
            int theCounter;
            if (theFlag != 0) {
                theCounter = 13;
            } else {
                theTag = StringCipher.decode(theTag, 6);
                theCounter = 3;
            }
            int theModulus;
            if (theCounter != 0) {
                theMessageSeed = StringCipher.seed();
                theModulus = theMessageSeed;
            } else {
                theModulus = 1;
                theFactor = 1;
            }
            Logger.info(theTag,
                    StringCipher.decode(theMessageSeed * theFactor % theModulus != 0 ? TextHelper.decode(45, "")
                    : "", -63));
        }
    }
}
