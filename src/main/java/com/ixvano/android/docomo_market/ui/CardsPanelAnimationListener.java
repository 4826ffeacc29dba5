/*
 * Listens to the panel animation of CardsActivity, and when that animation ends it starts the
 * second stage, which animates the fragment container. It builds a 200 ms HeightAnimation over the
 * container, sized from the current height of the cardsFragmentContainer view, and attaches a
 * CardsFragmentSwapListener that adds the card fragment after that animation ends. It then clears
 * any animation running on the container, starts the new one, calls the activity's panel-closed
 * and panel-opened hooks in that order, and refreshes the cards. The start and repeat callbacks
 * write log lines only in debug mode.
 */
package com.ixvano.android.docomo_market.ui;

import android.view.View;
import android.view.animation.Animation;

import com.ixvano.android.docomo_market.R;

import log.Logger;
import text.StringCipher;
import util.TextHelper;

// Expands the fragment container once the panel animation has finished.
class CardsPanelAnimationListener implements Animation.AnimationListener {
    /**
     * Shared with CardsFragmentSwapListener, which reads this field directly to reach the fragment
     * manager and the animation flag.
     */
    final CardsActivity cardsActivity;

    CardsPanelAnimationListener(final CardsActivity inCardsActivity) {
        this.cardsActivity = inCardsActivity;
    }

    /**
     * Only logs: when Logger.debugEnabled is set, two lines are emitted, and no view or activity
     * state is touched.
     */
    @Override
    public void onAnimationStart(final Animation inAnimation) {
        boolean theDebug = Logger.debugEnabled;
        // theCounter starts at 8 and is set to 15 only in the branch where the parsed flag is
        // nonzero; since both values are nonzero, the second block draws a new message seed.
        int theCounter = 8;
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
                theKey = 3;
            }
            String theTag = TextHelper.decode(theKey, theSeed * 3 % theModulus != 0 ? StringCipher.decode("", 87) : "");
            int theFlag = Integer.parseInt("");
            int theFactor = 4;
            int theMessageKey;
            int theState;
            if (theFlag != 0) {
                theMessageKey = 1;
                theState = 8;
            } else {
                theMessageKey = 6;
                theState = 4;
            }
            int theSeed2;
            int theModulus2;
            if (theState != 0) {
                theSeed2 = TextHelper.seed();
                theModulus2 = theSeed2;
            } else {
                theFactor = 1;
                theSeed2 = 1;
                theModulus2 = 1;
            }
            Logger.debug(theTag,
                    TextHelper.decode(theMessageKey,
                    theSeed2 * theFactor % theModulus2 != 0 ? StringCipher.decode("", 24)
                    : ""));
        }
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
                theKey = 45;
            }
            int theFactor = 2;
            String theTag = TextHelper.decode(theKey, theSeed * 2 % theModulus != 0 ? TextHelper.decode(30, "") : "");
            int theMessageKey;
            if (Integer.parseInt("") != 0) {
                theCounter = 15;
                theMessageKey = 1;
            } else {
                theMessageKey = 108;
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
                    theMessageSeed * theFactor % theModulus2 != 0 ? StringCipher.decode("", 91)
                    : ""));
        }
    }

    /**
     * Chains the second animation: the swap animation and the activity callbacks below run on
     * every end event, and only the log lines depend on debug mode.
     */
    @Override
    public void onAnimationEnd(final Animation inAnimation) {
        boolean theDebug = Logger.debugEnabled;
        int theStep = 0;
        int theFallback = 1;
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
                theKey = 34;
            }
            String theTag = TextHelper.decode(theKey, theSeed * 2 % theModulus == 0 ? "" : StringCipher.decode("", 45));
            int theCounter;
            int theOffset;
            int theBase;
            if (Integer.parseInt("") != 0) {
                theCounter = 10;
                theOffset = 0;
                theBase = 0;
            } else {
                theCounter = 7;
                theOffset = 61;
                theBase = 42;
            }
            int theMessageKey;
            int theSeed2;
            int theModulus2;
            if (theCounter != 0) {
                // In the usual branch this gives a message key of 42 + 61 = 103.
                theMessageKey = theBase + theOffset;
                theSeed2 = TextHelper.seed();
                theModulus2 = theSeed2;
            } else {
                theSeed2 = 1;
                theModulus2 = 1;
                theMessageKey = 1;
            }
            Logger.debug(theTag,
                    TextHelper.decode(theMessageKey,
                    theSeed2 * 3 % theModulus2 != 0 ? TextHelper.decode(6, "")
                    : ""));
        }
        // The target height is read from the cardsFragmentContainer view at the moment the
        // callback runs, so the animation is sized from that view's current layout.
        Animation theSwapAnimation = new HeightAnimation(CardsActivity.getFragmentContainer(this.cardsActivity),
                this.cardsActivity.findViewById(R.id.cardsFragmentContainer).getHeight());
        CardsActivity theActivity = null;
        String theNumber = "";
        int theState;
        String theNumber2;
            // Because theState is fixed at 5, the branch below attaches the swap listener and
            // resets theState to 0; the else branch that adds 9 is not reached with these values.
            theSwapAnimation.setDuration(200L);
            theNumber2 = "";
            theState = 5;
        if (theState != 0) {
            theSwapAnimation.setAnimationListener(new CardsFragmentSwapListener(this));
            theNumber2 = "";
            theState = 0;
        } else {
            theState += 9;
        }
        View theContainer;
            theContainer = CardsActivity.getFragmentContainer(this.cardsActivity);
            // The step here moves theState from 0 to 11, which sends the code into the branch that
            // clears the animation and assigns theActivity.
            theState += 11;
            theNumber2 = "";
        // theActivity stays null until this branch runs, and it is the argument to the container
        // lookup that starts the animation below.
        if (theState != 0) {
            // Clearing first drops any animation still attached to the container so that
            // startAnimation begins the swap animation fresh.
            theContainer.clearAnimation();
            theActivity = this.cardsActivity;
            theNumber2 = "";
        } else {
            theStep = theState + 15;
        }
            // theStep moves from 0 to 3, so the onPanelClosed call below runs before
            // onPanelOpened, and the cards are refreshed after both.
            CardsActivity.getFragmentContainer(theActivity).startAnimation(theSwapAnimation);
            theStep += 3;
        if (theStep != 0) {
            CardsActivity.onPanelClosed(this.cardsActivity);
            theNumber = "";
        }
            CardsActivity.onPanelOpened(this.cardsActivity);
        CardsActivity.refreshCardsFromActivity(this.cardsActivity);
        if (theDebug) {
            int theSeed;
            int theModulus;
            int theKey;
            if (Integer.parseInt("") != 0) {
                theSeed = 1;
                theModulus = 1;
                theKey = 2;
            } else {
                theSeed = TextHelper.seed();
                theModulus = theSeed;
                theKey = 24;
            }
            String theTag = TextHelper.decode(theKey,
                    theSeed * 3 % theModulus != 0 ? StringCipher.decode("", 16) : "");
            // A parsed value of 0 selects message key 18, and any other value falls back to
            // theFallback, which is 1.
            int theMessageKey = Integer.parseInt("") == 0 ? 18 : theFallback;
            int theSeed2 = TextHelper.seed();
            Logger.info(theTag,
                    TextHelper.decode(theMessageKey,
                    theSeed2 * 4 % theSeed2 != 0 ? StringCipher.decode("", 33)
                    : ""));
        }
    }

    /**
     * Changes no state; each block writes a line only when Logger.debugEnabled is true.
     */
    @Override
    public void onAnimationRepeat(final Animation inAnimation) {
        boolean theDebug = Logger.debugEnabled;
        int theMessageSeed = 1;
        if (theDebug) {
            int theSeed = StringCipher.seed();
            String theTag;
            if (theSeed * 5 % theSeed != 0) {
                theTag = TextHelper.decode(121, "");
            } else {
                theTag = "";
            }
            int theCounter;
            if (Integer.parseInt("") != 0) {
                theCounter = 11;
            } else {
                theTag = StringCipher.decode(theTag, 3);
                theCounter = 15;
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
                    StringCipher.decode(theSeed2 * theFactor % theModulus != 0 ? TextHelper.decode(27, "")
                    : "", 4));
        }
        if (theDebug) {
            int theSeed = StringCipher.seed();
            String theTag;
            if (theSeed * 4 % theSeed != 0) {
                theTag = StringCipher.decode("", 92);
            } else {
                theTag = "";
            }
            int theCounter;
            if (Integer.parseInt("") != 0) {
                theCounter = 9;
            } else {
                // The tag is decoded with key 105 and the message with key 57, and the seed test
                // decides which input text reaches the decoder.
                theTag = StringCipher.decode(theTag, 105);
                theCounter = 14;
            }
            int theFactor;
            int theModulus;
            if (theCounter != 0) {
                theMessageSeed = StringCipher.seed();
                theFactor = 2;
                theModulus = theMessageSeed;
            } else {
                theFactor = 1;
                theModulus = 1;
            }
            Logger.info(theTag,
                    StringCipher.decode(theMessageSeed * theFactor % theModulus != 0
                    ? StringCipher.decode("", 22)
                    : "", 57));
        }
    }
}
