/*
 * Handles the system back press for an ArticleView. Unless ArticleView reports the back key as
 * disabled, it sets a simultaneous-tap flag on the activity and lets the ArticleListFragment found
 * under one of two tags handle the press. It then sends an analytics event through the
 * application's APP_TRACKER. The event depends on whether an article is shown and on the
 * back-press flag, and the flag is reset when it was set. Next it cancels ArticleView's tasks when
 * the top back-stack entry has no name. Finally it pops the fragment back stack or, when the stack
 * is empty, finishes the activity.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Application;
import android.text.TextUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;

import codec.StringCodec;

import logging.Logger;

import resources.TextHelper;

/**
 * The enabled value passed to the constructor decides whether the dispatcher calls
 * handleOnBackPressed at all. That is separate from ArticleView's own back-key check made inside
 * the method.
 */
class BackPressCallback extends OnBackPressedCallback {
    /**
     * 記事表示Activityの参照
     */
    final ArticleView articleView;

    /**
     * Constructor.
     * @param articleView The view to process.
     * @param enabled Enabled or not.
     */
    BackPressCallback(final ArticleView articleView, final boolean enabled) {
        super(enabled);
        this.articleView = articleView;
    }

    @Override
    public void handleOnBackPressed() {
        // sharedSeed and endFactor are shared between the debug log blocks. Locals such as
        // disabledStep and emptyStep are used only for logging and do not affect navigation.
        boolean printLog = Logger.debugEnabled;
        int disabledStep = 9;
        String number = "";
        int endFactor = 5;
        int sharedSeed = 1;
        // Debug-only start log. Its message appends the current value of
        // ArticleView.getBackPressEnabled, so it records the flag before this press changes it.
        if (printLog) {
            int tagSeed;
            int tagDivisor;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagDivisor = 1;
                tagKey = 1;
            } else {
                tagSeed = TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = 55;
            }
            String tag = TextHelper.decode(tagKey, tagSeed * 3 % tagDivisor == 0 ? "" : StringCodec.decode("", 32));
            String prefixNumber;
            StringBuilder messageBuilder;
            int step;
            if (Integer.parseInt("") != 0) {
                prefixNumber = "";
                messageBuilder = null;
                step = 9;
            } else {
                messageBuilder = new StringBuilder();
                step = 2;
                prefixNumber = "";
            }
            int prefixKey;
            if (step != 0) {
                prefixKey = -26;
                prefixNumber = "";
            } else {
                prefixKey = 1;
            }
            int prefixSeed;
            int prefixDivisor;
            int prefixFactor;
            if (Integer.parseInt(prefixNumber) != 0) {
                prefixSeed = 1;
                prefixDivisor = 1;
                prefixFactor = 1;
            } else {
                prefixSeed = TextHelper.seed();
                prefixDivisor = prefixSeed;
                prefixFactor = 5;
            }
            String prefix = TextHelper.decode(prefixKey,
                    prefixSeed * prefixFactor % prefixDivisor != 0 ? StringCodec.decode("", 81)
                    : "");
            ArticleView view;
            if (Integer.parseInt("") != 0) {
                view = null;
            } else {
                messageBuilder.append(prefix);
                view = articleView;
            }
            Logger.begin(tag, messageBuilder.append(ArticleView.getBackPressEnabled(view)).toString());
        }
        // Checked before anything else. A disabled back key leaves the tap flag, fragments,
        // analytics and back stack untouched, and at most a log line is written.
        boolean disabled = articleView.isBackKeyDisabled();
        int disabledBase = 0;
        // BACKキーが無効の設定の場合には何も行わずメソッドを終了する
        if (disabled) {
            if (printLog) {
                int tagSeed;
                int tagDivisor;
                int tagKey;
                if (Integer.parseInt("") != 0) {
                    tagSeed = 1;
                    tagDivisor = 1;
                    tagKey = 1;
                } else {
                    tagSeed = TextHelper.seed();
                    tagDivisor = tagSeed;
                    tagKey = 115;
                }
                String tag = TextHelper.decode(tagKey, tagSeed * 3 % tagDivisor != 0 ? StringCodec.decode("", 109) : "");
                int disabledFactor;
                if (Integer.parseInt("") != 0) {
                    disabledFactor = 0;
                } else {
                    disabledFactor = 25;
                    disabledStep = 3;
                    disabledBase = 19;
                }
                int messageSeed;
                int messageKey;
                if (disabledStep != 0) {
                    messageSeed = TextHelper.seed();
                    messageKey = disabledBase * disabledFactor;
                    sharedSeed = messageSeed;
                } else {
                    messageSeed = 1;
                    messageKey = 1;
                }
                Logger.info(tag,
                        TextHelper.decode(messageKey,
                        sharedSeed * 5 % messageSeed != 0 ? StringCodec.decode("", 20)
                        : ""));
            }
            return;
        }
        BaseActivity activity = articleView;
        int emptyStep = 11;
        int step;
        BackPressCallback callback;
        // Sets BaseActivity's simultaneous-tap flag to true. This method never sets it back to
        // false.
        activity.setSimultaneousTapFlag(true);
        callback = this;
        // step is fixed at 10, so the FragmentManager is always fetched and offset is always 0.
        // The else branch would leave fragmentManager null, and the calls below would then throw.
        step = 10;
        FragmentManager fragmentManager;
        int offset;
        if (step != 0) {
            fragmentManager = callback.articleView.getSupportFragmentManager();
            number = "";
            offset = 0;
        } else {
            offset = step + 10;
            fragmentManager = null;
        }
        int trackerStep;
        Application application;
        application = articleView.getApplication();
        // trackerStep becomes 0 + 11 = 11, so the tracker is always looked up. The cast requires
        // the Application to be a DmenuApplication, otherwise it throws ClassCastException.
        trackerStep = offset + 11;
        Tracker tracker;
        if (trackerStep != 0) {
            tracker = ((DmenuApplication) application).getTracker(DmenuApplication.TrackerName.APP_TRACKER);
        } else {
            tracker = null;
        }
        // articleShown decides which fragment tag is searched and which pair of analytics events
        // applies. The back-press flag then picks one event from that pair.
        boolean articleShown = ArticleView.isArticleShown(articleView);
        int endStep = 6;
        HitBuilders.EventBuilder resetBuilder;
        String resetLabel;
        HitBuilders.EventBuilder eventBuilder;
        String encodedLabel;
        int labelKey;
        if (articleShown) {
            int fragmentSeed = TextHelper.seed();
            // findFragmentByTag returns null when no fragment has the tag, and the cast needs an
            // ArticleListFragment. This line therefore depends on the fragment for the current
            // mode being attached.
            Fragment fragment = fragmentManager.findFragmentByTag(TextHelper.decode(369,
                    fragmentSeed * 3 % fragmentSeed != 0 ? TextHelper.decode(84, "")
                    : ""));
            ((ArticleListFragment) fragment).handleBackPressed();
            // The flag is read after the fragment has handled the press. When it is false, one
            // event is sent and the flag is left unchanged.
            if (!ArticleView.getBackPressEnabled(articleView)) {
                HitBuilders.EventBuilder newBuilder = new HitBuilders.EventBuilder();
                int categorySeed = TextHelper.seed();
                HitBuilders.EventBuilder categoryBuilder = newBuilder.setCategory(TextHelper.decode(46,
                        categorySeed * 3 % categorySeed == 0 ? "" : TextHelper.decode(71, "")));
                int actionSeed = TextHelper.seed();
                eventBuilder = categoryBuilder.setAction(TextHelper.decode(89,
                        actionSeed * 3 % actionSeed == 0 ? "" : TextHelper.decode(53, "")));
                int labelSeed = TextHelper.seed();
                encodedLabel = labelSeed * 5 % labelSeed == 0 ? "" : StringCodec.decode("", 100);
                labelKey = 371;
                tracker.send(eventBuilder.setLabel(TextHelper.decode(labelKey, encodedLabel)).build());
            } else {
                // When the flag is true, a different event is sent and the flag is then reset to
                // false. The next press takes the other branch unless something sets the flag
                // again.
                HitBuilders.EventBuilder newBuilder = new HitBuilders.EventBuilder();
                int categorySeed = TextHelper.seed();
                HitBuilders.EventBuilder categoryBuilder = newBuilder.setCategory(TextHelper.decode(5,
                        categorySeed * 3 % categorySeed != 0 ? TextHelper.decode(54, "") : ""));
                int actionSeed = TextHelper.seed();
                resetBuilder = categoryBuilder.setAction(TextHelper.decode(6, actionSeed * 5 % actionSeed != 0 ? StringCodec.decode("", 40) : ""));
                int labelSeed = TextHelper.seed();
                resetLabel = TextHelper.decode(5, labelSeed * 4 % labelSeed == 0 ? "" : TextHelper.decode(49, ""));
                tracker.send(resetBuilder.setLabel(resetLabel).build());
                ArticleView.setBackPressEnabled(articleView, false);
            }
        } else {
            // The same sequence for when no article is shown, using a different fragment tag and
            // different event strings, with the same flag check and reset.
            int fragmentSeed = TextHelper.seed();
            Fragment fragment = fragmentManager.findFragmentByTag(TextHelper.decode(52,
                    fragmentSeed * 4 % fragmentSeed == 0
                    ? ""
                    : StringCodec.decode("", 89)));
            ((ArticleListFragment) fragment).handleBackPressed();
            if (!ArticleView.getBackPressEnabled(articleView)) {
                HitBuilders.EventBuilder newBuilder = new HitBuilders.EventBuilder();
                int categorySeed = TextHelper.seed();
                HitBuilders.EventBuilder categoryBuilder = newBuilder.setCategory(TextHelper.decode(81,
                        categorySeed * 5 % categorySeed != 0 ? TextHelper.decode(92, "") : ""));
                int actionSeed = TextHelper.seed();
                eventBuilder = categoryBuilder.setAction(TextHelper.decode(146,
                        actionSeed * 5 % actionSeed == 0 ? ""
                        : StringCodec.decode("",
                        45)));
                int labelSeed = TextHelper.seed();
                encodedLabel = labelSeed * 3 % labelSeed != 0
                        ? TextHelper.decode(72,
                        "")
                        : "";
                labelKey = 575;
                tracker.send(eventBuilder.setLabel(TextHelper.decode(labelKey, encodedLabel)).build());
            } else {
                HitBuilders.EventBuilder newBuilder = new HitBuilders.EventBuilder();
                int categorySeed = TextHelper.seed();
                HitBuilders.EventBuilder categoryBuilder = newBuilder.setCategory(TextHelper.decode(151,
                        categorySeed * 4 % categorySeed != 0 ? TextHelper.decode(84, "") : ""));
                int actionSeed = TextHelper.seed();
                resetBuilder = categoryBuilder.setAction(TextHelper.decode(3,
                        actionSeed * 3 % actionSeed != 0
                        ? StringCodec.decode("", 82)
                        : ""));
                int labelSeed = TextHelper.seed();
                resetLabel = TextHelper.decode(407, labelSeed * 5 % labelSeed != 0 ? StringCodec.decode("", 61) : "");
                tracker.send(resetBuilder.setLabel(resetLabel).build());
                ArticleView.setBackPressEnabled(articleView, false);
            }
        }
        // TextUtils.isEmpty treats both a null name and a zero-length name as empty, so tasks are
        // cancelled in either case.
        if (TextUtils.isEmpty(ArticleView.getTopBackStackName(articleView))) {
            if (printLog) {
                int tagSeed;
                int tagDivisor;
                int tagKey;
                if (Integer.parseInt("") != 0) {
                    tagSeed = 1;
                    tagDivisor = 1;
                    tagKey = 4;
                } else {
                    tagSeed = TextHelper.seed();
                    tagDivisor = tagSeed;
                    tagKey = -30;
                }
                String tag = TextHelper.decode(tagKey, tagSeed * 3 % tagDivisor != 0 ? StringCodec.decode("", 15) : "");
                int messageKey;
                if (Integer.parseInt("") != 0) {
                    emptyStep = 14;
                    messageKey = 1;
                } else {
                    messageKey = 85;
                }
                int messageSeed;
                int messageDivisor;
                int messageFactor;
                if (emptyStep != 0) {
                    messageSeed = TextHelper.seed();
                    messageDivisor = messageSeed;
                    messageFactor = 5;
                } else {
                    messageSeed = 1;
                    messageDivisor = 1;
                    messageFactor = 1;
                }
                Logger.info(tag,
                        TextHelper.decode(messageKey,
                        messageSeed * messageFactor % messageDivisor == 0 ? ""
                        : StringCodec.decode("", 113)));
            }
            // Tasks are cancelled before the back stack is popped or the activity is finished, so
            // it happens while the current screen is still in place.
            ArticleView.cancelTasks(articleView);
        }
        // 記事一覧がbackStackにある場合は前の一覧に戻る
        if (fragmentManager.getBackStackEntryCount() != 0) {
            // popBackStack is asynchronous. The entry is removed when the FragmentManager next
            // runs its pending transactions, not before this method returns.
            fragmentManager.popBackStack();
        } else {
            // With an empty back stack, the press closes the activity instead of returning to an
            // earlier list.
            articleView.finish();
        }
        if (printLog) {
            int tagSeed;
            int tagDivisor;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagDivisor = 1;
                tagKey = 1;
            } else {
                tagSeed = TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = 143;
            }
            String tag = TextHelper.decode(tagKey, tagSeed * 5 % tagDivisor != 0 ? StringCodec.decode("", 48) : "");
            int messageKey;
            if (Integer.parseInt("") != 0) {
                messageKey = 1;
            } else {
                messageKey = 104;
                endStep = 8;
            }
            int messageDivisor;
            if (endStep != 0) {
                sharedSeed = TextHelper.seed();
                messageDivisor = sharedSeed;
            } else {
                messageDivisor = 1;
                endFactor = 1;
            }
            Logger.end(tag,
                    TextHelper.decode(messageKey,
                    sharedSeed * endFactor % messageDivisor != 0 ? StringCodec.decode("", 23)
                    : ""));
        }
    }
}
