/*
 * Shows lists of article cards in R.id.container, opens a tapped card's URL in the browser unless
 * its expiry time has passed, and switches to an archive list from the options menu. onNewIntent
 * runs for the launch intent and for later intents. It reads a target number and an agreement
 * flag, may start the FCM registration service, then adds, stacks or pops list fragments in a
 * single transaction. updateOptionsMenu sets the menu items and the action bar from
 * isArticleShown, the exitPending field and whether another activity lies below this one in its
 * task. The base-class animation and simultaneous-tap flags are raised by the slide-in and archive
 * paths and lowered when the last animation ends or on a back press. backPressEnabled is exposed
 * to other classes in the package through static bridges.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.DmenuApplication;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.CardData;
import com.ixvano.android.docomo_market.service.FcmRegisterForRestoreOrVersionUpService;
import com.ixvano.android.docomo_market.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cipher.StringShifter;
import codec.StringDecoder;
import codec.TextCodec;
import debug.DebugLog;
import logging.Logger;
import text.TextHelper;

/**
 * Receives row taps and hide-animation callbacks from ArticleListFragment through
 * OnFragmentInteractionListener. What the container holds is decided by onNewIntent at launch and
 * by the archive menu item afterwards.
 */
public class ArticleView extends BaseActivity
        implements ArticleListFragment.OnFragmentInteractionListener {


    // ホームボタンで戻る操作を行ったときにtrueにするフラグ.
    private boolean backPressEnabled = false;

    /**
     * True while the archive list is being opened, so that the next options
     * menu update shows the archive list.
     */
    private boolean exitPending = false;


    /**
     * Lifecycle hook from BaseActivity used in place of onCreate. The base work runs first and the
     * layout is inflated next, so R.id.container exists before onNewIntent adds a fragment to it.
     */
    @Override
    protected void onCreateExecution(Bundle savedInstanceState) {
        super.onCreateExecution(savedInstanceState);
        setContentView(R.layout.activity_article_view);
        // Registering with this activity as the LifecycleOwner means the dispatcher routes back
        // events to the callback only while the activity is at least started, and removes it when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true));
        // The provider is bound to the activity's menu host, so onCreateMenu runs each time the
        // menu is built or invalidated. That rebuild is how the action bar follows exitPending and
        // the back stack.
        addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                updateOptionsMenu(menu, menuInflater);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // The value returned by handleMenuItem is the handled flag. Because that method
                // returns true for every id, every item counts as handled here.
                return handleMenuItem(menuItem);
            }
        });
        // 再生成時は一覧のfragmentが復元されるため追加しない
        if (null == savedInstanceState) {
            // The launch intent goes through the same routing as later intents. On recreation the
            // FragmentManager restores the fragments and the back stack itself, and routing again
            // would add a second list fragment on top of the restored one.
            onNewIntent(getIntent());
        }
    }

    /**
     * 一覧の非表示アニメーション終了時の処理。<br />
     * 戻る操作の画面遷移はBackPressCallbackが行うため、ここでは何もしない。
     */
    @Override
    public void onCompleteHideListAnimation() {
    }

    /**
     * 一覧の行がタップされた場合、記事のURLをブラウザで開く。<br />
     * 有効期限を過ぎた行（一覧で無効表示の行）は開かない。期限が無い、または読めない行は開く。
     */
    @Override
    public void onFragmentInteraction(CardData cardData, int position) {
        // siteTime1 holds the expiry as text in yyyy-MM-dd HH:mm:ss form, and an empty value means
        // the row has no limit.
        String timeLimit = cardData.getSiteTime1();
        // The limit is null when the text is empty or when the conversion yields null. A null
        // limit lets the row open.
        Date limit = TextUtils.isEmpty(timeLimit) ? null : Utility.convStr2Date(timeLimit, "yyyy-MM-dd HH:mm:ss");
        // !now.before(limit) is true once the current time reaches the limit, so the expiry second
        // itself already counts as expired. With a limit of 12:00:00, a tap at 12:00:00 returns
        // here and a tap at 11:59:59 opens the page.
        if (limit != null && !new Date().before(limit)) {
            // Expired rows are ignored without any message, and the browser is not started.
            return;
        }
        // url1 of the tapped card goes to Utility.startBrowser with this activity as the context.
        // The position argument is not used.
        Utility.startBrowser(this, cardData.getUrl1());
    }

    /**
     * BACKキーが無効か（前の操作が終わっていない）を返す。
     */
    boolean isBackKeyDisabled() {
        // Forwards to the inherited isActivePreviousAction, the same check handleMenuItem uses to
        // ignore the archive item while an earlier action is still running.
        return isActivePreviousAction();
    }

    /**
     * Package-private static bridges let other classes in this package read and change the private
     * state of a given instance without widening the members themselves. Each bridge only forwards
     * to the instance passed in.
     */
    static boolean getBackPressEnabled(ArticleView articleView) {
        return articleView.backPressEnabled;
    }

    /**
     * Acts on the instance that is passed in, not on any current activity, so the caller chooses
     * which screen is affected.
     */
    static void setBackPressEnabled(ArticleView articleView, boolean enabled) {
        articleView.backPressEnabled = enabled;
    }

    /**
     * Forwards to the private isArticleShown, including its back-stack and fragment-tag checks.
     */
    static boolean isArticleShown(ArticleView articleView) {
        return articleView.isArticleShown();
    }

    /**
     * Returns null in the same cases as the private method: an empty back stack or an unnamed top
     * entry.
     */
    static String getTopBackStackName(ArticleView articleView) {
        return articleView.getTopBackStackName();
    }

    /**
     * Forwards to the inherited cancelTasks for the given instance.
     */
    static void cancelTasks(ArticleView articleView) {
        articleView.cancelTasks();
    }

    /**
     * この画面の下に別の画面があるか（API 23以上）を返す。
     */
    private boolean hasMultipleRunningTasks() {
        // Walks this app's own tasks and finds the one whose persistentId equals getTaskId(). It
        // then reports whether that task holds more than one activity, meaning another screen sits
        // below this one.
        for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getAppTasks()) {
            if (task.getTaskInfo().persistentId == getTaskId()) {
                // Answers on the first matching task. numActivities counts every activity in that
                // task, this one included, so a count of 2 means exactly one screen lies below.
                return task.getTaskInfo().numActivities > 1;
            }
        }
        // Also reached when getAppTasks returns an empty list or no task matches this activity's
        // task id.
        return false;
    }

    /**
     * この画面の下に別の画面があるか（API 23未満）を返す。
     */
    private boolean hasMultipleAppTasks() {
        // Asks for at most one entry and treats the first entry as this activity's task.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
        // An empty list gives false. Otherwise more than one activity in that task means a screen
        // lies beneath.
        return !tasks.isEmpty() && tasks.get(0).numActivities > 1;
    }


    /**
     * 記事が表示されているかを返す。
     * @return backStackのtopが記事の場合、またはbackStackの名前がなく記事のfragmentがある場合にtrue
     */
    private boolean isArticleShown() {
        // The debug flag is read once, so every logging block in this call is either all on or all
        // off. The counters declared next are used only inside those logging blocks.
        boolean debugEnabled = logging.Logger.debugEnabled;
        int warnStep = 10;
        int endFactor = 2;
        int endSeed = 1;
        // Debug-only logging. The locals it assigns are read only inside logging blocks, and the
        // result of this method does not depend on them.
        if (debugEnabled) {
            int seed = ViewUtils.TextHelper.seed();
            String logTag;
            if (seed * 3 % seed == 0) {
                logTag = "";
            } else {
                logTag = resources.TextHelper.decode(125, "");
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 13;
            } else {
                logTag = ViewUtils.TextHelper.decode(logTag, 28);
                step = 10;
            }
            int msgSeed;
            int modulus;
            int factor;
            if (step != 0) {
                msgSeed = ViewUtils.TextHelper.seed();
                modulus = msgSeed;
                factor = 2;
            } else {
                msgSeed = 1;
                modulus = 1;
                factor = 1;
            }
            logging.Logger.info(logTag, ViewUtils.TextHelper.decode(msgSeed * factor % modulus != 0 ? ViewUtils.TextHelper.decode("", 63) : "", 71));
        }
        // Looks up a fragment by a tag produced by the text helper. Only whether it is present
        // matters below.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        int tagSeed = ViewUtils.TextHelper.seed();
        // The modulus chooses the input to decode. When seed * 5 fits in an int, seed * 5 % seed
        // is 0 (seed 7: 35 % 7 = 0), so an empty string is passed on.
        Fragment articleFragment = supportFragmentManager.findFragmentByTag(ViewUtils.TextHelper.decode(tagSeed * 5 % tagSeed != 0 ? ViewUtils.TextHelper.decode("", 50)
                : "", 34));
        // Read once and used only for the named-entry branch. A null here sends the decision to
        // the fragment lookup.
        String backStackName  = getTopBackStackName();
        int debugStep = 8;
        int endStep = 4;

        // Stays false when the top entry has a name that does not match, and when there is neither
        // a name nor the tagged fragment.
        boolean isArticle = false;
        // A named top entry takes priority. The fragment lookup is then ignored, so a present
        // fragment beneath a differently named entry still gives false.
        if (null != backStackName) {
            if (debugEnabled) {
                int seed = ViewUtils.TextHelper.seed();
                String logTag;
                if (seed * 2 % seed != 0) {
                    logTag = ViewUtils.TextHelper.decode("", 102);
                } else {
                    logTag = "";
                }
                String numberText;
                if (Integer.parseInt("") != 0) {
                    debugStep = 5;
                    numberText = "";
                } else {
                    logTag = ViewUtils.TextHelper.decode(logTag, 175);
                    numberText = "";
                }
                StringBuilder builder;
                if (debugStep != 0) {
                    builder = new StringBuilder();
                    numberText = "";
                } else {
                    builder = null;
                }
                int msgSeed;
                int modulus;
                int factor;
                if (Integer.parseInt(numberText) != 0) {
                    msgSeed = 1;
                    modulus = 1;
                    factor = 1;
                } else {
                    msgSeed = ViewUtils.TextHelper.seed();
                    modulus = msgSeed;
                    factor = 4;
                }
                String prefix;
                if (msgSeed * factor % modulus == 0) {
                    prefix = "";
                } else {
                    prefix = ViewUtils.TextHelper.decode("", 2);
                }
                logging.Logger.debug(logTag, builder.append(Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(prefix, 156) : prefix).append(backStackName).toString());
            }
            int nameSeed = ViewUtils.TextHelper.seed();
            // equals is called on the non-null back-stack name, so a null decode result compares
            // as false instead of throwing.
            if (backStackName.equals(ViewUtils.TextHelper.decode(nameSeed * 5 % nameSeed != 0 ? ViewUtils.TextHelper.decode("", 108)
                    : "",
                    85))) {
                // Only an exact, case-sensitive name match marks the article as shown.
                isArticle = true;
            }
        } else if (null != articleFragment){
            // no back-stack name, but the article fragment exists
            if (debugEnabled) {
                int seed = ViewUtils.TextHelper.seed();
                String logTag;
                if (seed * 5 % seed == 0) {
                    logTag = "";
                } else {
                    logTag = resources.TextHelper.decode(17, "");
                }
                if (Integer.parseInt("") == 0) {
                    logTag = ViewUtils.TextHelper.decode(logTag, 6);
                    warnStep = 8;
                }
                int msgSeed;
                int modulus;
                int factor;
                if (warnStep != 0) {
                    msgSeed = ViewUtils.TextHelper.seed();
                    modulus = msgSeed;
                    factor = 3;
                } else {
                    msgSeed = 1;
                    modulus = 1;
                    factor = 1;
                }
                logging.Logger.warn(logTag,
                        ViewUtils.TextHelper.decode(msgSeed * factor % modulus == 0 ? ""
                        : resources.TextHelper.decode(19, ""), 43));
            }
            // Only the presence of the tagged fragment is tested here, not whether it is visible.
            isArticle = true;
        }
        // Debug-only exit logging. endSeed, endFactor and endStep are touched only in these
        // logging blocks.
        if (debugEnabled) {
            int seed = ViewUtils.TextHelper.seed();
            String logTag;
            if (seed * 5 % seed == 0) {
                logTag = "";
            } else {
                logTag = resources.TextHelper.decode(62, "");
            }
            if (Integer.parseInt("") == 0) {
                logTag = ViewUtils.TextHelper.decode(logTag, 33);
                endStep = 7;
            }
            int modulus;
            if (endStep != 0) {
                endSeed = ViewUtils.TextHelper.seed();
                modulus = endSeed;
            } else {
                endFactor = 1;
                modulus = 1;
            }
            logging.Logger.error(logTag, ViewUtils.TextHelper.decode(endSeed * endFactor % modulus == 0 ? "" : ViewUtils.TextHelper.decode("", 72), 121));
        }
        // The result feeds updateOptionsMenu and the isArticleShown bridge.
        return isArticle;
    }

    /**
     * 対象のクラス名のviewを再帰的に検索してリストに追加する。
     * @param root 検索を始めるview
     * @param targetClassName 対象のクラス名
     * @param results 見つかったviewを追加するリスト
     * @param <T> viewの型
     */
    private <T extends View> void collectViewsByClassName(View root, String targetClassName, List<T> results) {
        // Debug flag for the entry and exit logging. Every recursive call reads it afresh.
        boolean debugEnabled = logging.Logger.debugEnabled;
        int endStep = 11;
        int endSeed = 1;
        int endFactor = 5;
        if (debugEnabled) {
            int seed = ViewUtils.TextHelper.seed();
            String logTag;
            if (seed * 2 % seed != 0) {
                logTag = resources.TextHelper.decode(123, "");
            } else {
                logTag = "";
            }
            String numberText;
            int step;
            if (Integer.parseInt("") != 0) {
                numberText = "";
                step = 6;
            } else {
                logTag = ViewUtils.TextHelper.decode(logTag, 63);
                numberText = "";
                step = 11;
            }
            StringBuilder builder;
            if (step != 0) {
                builder = new StringBuilder();
                numberText = "";
            } else {
                builder = null;
            }
            int msgSeed;
            int modulus;
            int factor;
            if (Integer.parseInt(numberText) != 0) {
                msgSeed = 1;
                modulus = 1;
                factor = 1;
            } else {
                msgSeed = ViewUtils.TextHelper.seed();
                modulus = msgSeed;
                factor = 3;
            }
            String prefix;
            if (msgSeed * factor % modulus != 0) {
                prefix = ViewUtils.TextHelper.decode("", 6);
            } else {
                prefix = "";
            }
            logging.Logger.info(logTag, builder.append(Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(prefix, 975) : prefix).append(targetClassName).toString());
        }
        // getClass().getName() gives the runtime class's binary name: package plus class, with $
        // for nested classes. targetClassName must be given in exactly that form, and a subclass
        // of the target does not match.
        Class<?> targetClass = root.getClass();
        if (targetClass.getName().equals(targetClassName)) {
            if (debugEnabled) {
                int seed = ViewUtils.TextHelper.seed();
                String logTag;
                if (seed * 5 % seed != 0) {
                    logTag = resources.TextHelper.decode(2, "");
                } else {
                    logTag = "";
                }
                String decodedTag = Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(logTag, 131) : logTag;
                int msgSeed = ViewUtils.TextHelper.seed();
                logging.Logger.warn(decodedTag,
                        ViewUtils.TextHelper.decode(msgSeed * 5 % msgSeed != 0 ? resources.TextHelper.decode(23, "")
                        : "", 169));
            }
            // The cast is unchecked. It holds only if T is a supertype of the named class;
            // otherwise a ClassCastException appears later, wherever an element is read as T.
            results.add((T) root);
        }
        // A matching ViewGroup is still searched, so matches nested inside a match are collected
        // as well.
        if (root instanceof ViewGroup) {
            if (debugEnabled) {
                int seed = ViewUtils.TextHelper.seed();
                String logTag;
                if (seed * 3 % seed == 0) {
                    logTag = "";
                } else {
                    logTag = resources.TextHelper.decode(104, "");
                }
                int step;
                if (Integer.parseInt("") != 0) {
                    step = 8;
                } else {
                    logTag = ViewUtils.TextHelper.decode(logTag, 5);
                    step = 9;
                }
                int msgSeed;
                int modulus;
                int factor;
                if (step != 0) {
                    msgSeed = ViewUtils.TextHelper.seed();
                    modulus = msgSeed;
                    factor = 5;
                } else {
                    msgSeed = 1;
                    modulus = 1;
                    factor = 1;
                }
                logging.Logger.warn(logTag,
                        ViewUtils.TextHelper.decode(msgSeed * factor % modulus == 0 ? ""
                        : resources.TextHelper.decode(64, ""), 118));
            }
            // Only ViewGroup children are walked. Plain views end the recursion.
            ViewGroup viewGroup = (ViewGroup) root;
            // The child count is read once before the loop, so the loop assumes the hierarchy does
            // not change while it is being walked.
            int childCount = viewGroup.getChildCount();
            // Children are visited in index order, each subtree in full before the next sibling.
            // The results therefore come out in depth-first pre-order, a parent before its
            // children.
            for (int i = 0; i < childCount; i++) {
                // Recursion depth equals the depth of the view tree under root.
                collectViewsByClassName(viewGroup.getChildAt(i), targetClassName, results);
            }
        }
        // Debug-only exit logging, reading the logger flag again instead of the local copy.
        if (logging.Logger.debugEnabled) {
            int seed = ViewUtils.TextHelper.seed();
            String logTag;
            if (seed * 4 % seed == 0) {
                logTag = "";
            } else {
                logTag = resources.TextHelper.decode(96,
                        "");
            }
            if (Integer.parseInt("") != 0) {
                endStep = 5;
            } else {
                logTag = ViewUtils.TextHelper.decode(logTag, 43);
            }
            int modulus;
            if (endStep != 0) {
                endSeed = ViewUtils.TextHelper.seed();
                modulus = endSeed;
            } else {
                modulus = 1;
                endFactor = 1;
            }
            logging.Logger.error(logTag,
                    ViewUtils.TextHelper.decode(endSeed * endFactor % modulus == 0 ? ""
                    : resources.TextHelper.decode(28, ""), 1947));
        }
    }

    /**
     * 対象のクラス名のviewを検索してリストを返す。
     * @param root 検索を始めるview
     * @param targetClassName 対象のクラス名
     * @return 見つかったviewのリスト
     */
    private List<View> findViewsByClassName(View root, String targetClassName) {
        // The debug flag gates the logging before and after the search. The search itself runs
        // whether the flag is on or off.
        boolean debugEnabled = logging.Logger.debugEnabled;
        int endFactor = 4;
        int endSeed = 1;
        if (debugEnabled) {
            int seed = ViewUtils.TextHelper.seed();
            String logTag;
            if (seed * 3 % seed == 0) {
                logTag = "";
            } else {
                logTag = resources.TextHelper.decode(11, "");
            }
            int step;
            String numberText;
            if (Integer.parseInt("") != 0) {
                step = 5;
                numberText = "";
            } else {
                logTag = ViewUtils.TextHelper.decode(logTag, 459);
                step = 15;
                numberText = "";
            }
            StringBuilder builder;
            if (step != 0) {
                builder = new StringBuilder();
                numberText = "";
            } else {
                builder = null;
            }
            int msgSeed;
            int modulus;
            int factor;
            if (Integer.parseInt(numberText) != 0) {
                msgSeed = 1;
                modulus = 1;
                factor = 1;
            } else {
                msgSeed = ViewUtils.TextHelper.seed();
                modulus = msgSeed;
                factor = 4;
            }
            String prefix;
            if (msgSeed * factor % modulus != 0) {
                prefix = resources.TextHelper.decode(36, "");
            } else {
                prefix = "";
            }
            logging.Logger.info(logTag, builder.append(Integer.parseInt("") == 0 ? ViewUtils.TextHelper.decode(prefix, 165) : prefix).append(targetClassName).toString());
        }
        // A fresh list on each call, so results from earlier searches never carry over. It is
        // empty rather than null when nothing matches.
        List<View> results = new ArrayList<>();
        // Fills the list in depth-first pre-order from root, root included.
        collectViewsByClassName(root, targetClassName, results);

        if (debugEnabled) {
            int seed = ViewUtils.TextHelper.seed();
            String logTag;
            if (seed * 5 % seed != 0) {
                logTag = ViewUtils.TextHelper.decode("", 33);
            } else {
                logTag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 7;
            } else {
                logTag = ViewUtils.TextHelper.decode(logTag, 89);
                step = 10;
            }
            int modulus;
            if (step != 0) {
                endSeed = ViewUtils.TextHelper.seed();
                modulus = endSeed;
            } else {
                modulus = 1;
                endFactor = 1;
            }
            logging.Logger.error(logTag,
                    ViewUtils.TextHelper.decode(endSeed * endFactor % modulus == 0 ? "" : ViewUtils.TextHelper.decode("", 41),
                    118));
        }
        // The slide-in methods iterate this list and attach their listener to its last element.
        return results;
    }

    /**
     * backStackのtopの名前を返します。
     * @return topの名前
     */
    private String getTopBackStackName() {
        // Debug flag for this method's logging. builder and the end counters are used only in
        // those blocks.
        boolean debugEnabled = logging.Logger.debugEnabled;
        int endStep = 2;
        int endFactor = 5;
        String endNumberText = "";
        int endSeed = 1;
        if (debugEnabled) {
            int seed;
            int modulus;
            int key;
            if (Integer.parseInt("") != 0) {
                seed = 1;
                modulus = 1;
                key = 1;
            } else {
                seed = resources.TextHelper.seed();
                modulus = seed;
                key = 3;
            }
            String logTag = resources.TextHelper.decode(key, seed * 2 % modulus != 0 ? resources.TextHelper.decode(33, "") : "");
            int step;
            int msgKey;
            if (Integer.parseInt("") != 0) {
                step = 9;
                msgKey = 1;
            } else {
                step = 12;
                msgKey = 61;
            }
            int msgSeed;
            int msgModulus;
            int msgFactor;
            if (step != 0) {
                msgSeed = resources.TextHelper.seed();
                msgModulus = msgSeed;
                msgFactor = 5;
            } else {
                msgSeed = 1;
                msgModulus = 1;
                msgFactor = 1;
            }
            logging.Logger.info(logTag,
                    resources.TextHelper.decode(msgKey,
                    msgSeed * msgFactor % msgModulus != 0
                    ? ViewUtils.TextHelper.decode("", 122)
                    : ""));
        }
        // Stays null unless the closing debug block creates it, and only that block appends to it.
        StringBuilder builder = null;
        FragmentManager fragmentManager;
        fragmentManager = getSupportFragmentManager();
        // The count covers only entries already executed. Transactions still waiting after commit
        // are not included.
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // Remains null when the back stack is empty.
        String topBackStackName = null;
        // With zero entries the lookup is skipped, so getBackStackEntryAt is never asked for index
        // -1.
        if (0 < backStackEntryCount) {
            if (debugEnabled) {
                int seed;
                int modulus;
                int key;
                if (Integer.parseInt("") != 0) {
                    seed = 1;
                    modulus = 1;
                    key = 1;
                } else {
                    seed = resources.TextHelper.seed();
                    modulus = seed;
                    key = 513;
                }
                String logTag = resources.TextHelper.decode(key,
                        seed * 3 % modulus == 0 ? "" : ViewUtils.TextHelper.decode("", 108));
                int msgKey;
                int step;
                if (Integer.parseInt("") != 0) {
                    msgKey = 1;
                    step = 5;
                } else {
                    msgKey = 77;
                    step = 6;
                }
                int msgSeed;
                int msgModulus;
                int msgFactor;
                if (step != 0) {
                    msgSeed = resources.TextHelper.seed();
                    msgModulus = msgSeed;
                    msgFactor = 4;
                } else {
                    msgSeed = 1;
                    msgModulus = 1;
                    msgFactor = 1;
                }
                logging.Logger.warn(logTag,
                        resources.TextHelper.decode(msgKey,
                        msgSeed * msgFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 115)
                        : ""));
            }
            // Entries are indexed from the oldest at 0, so count - 1 is the newest entry, the one
            // a back press pops first. With three entries, index 2 is read.
            FragmentManager.BackStackEntry topBack = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1);
            // getName is null for an entry added with addToBackStack(null), so a non-empty stack
            // can still produce null.
            topBackStackName = topBack.getName();
        }
        if (debugEnabled) {
            int seed;
            int modulus;
            int key;
            if (Integer.parseInt("") != 0) {
                seed = 1;
                modulus = 1;
                key = 1;
            } else {
                seed = resources.TextHelper.seed();
                modulus = seed;
                key = 123;
            }
            String logTag = resources.TextHelper.decode(key,
                    seed * 5 % modulus != 0 ? resources.TextHelper.decode(43, "") : "");
            String numberText;
            if (Integer.parseInt("") != 0) {
                numberText = "";
                endStep = 6;
            } else {
                builder = new StringBuilder();
                numberText = "";
            }
            int msgKey;
            if (endStep != 0) {
                msgKey = -20;
            } else {
                endNumberText = numberText;
                msgKey = 1;
            }
            int msgModulus;
            if (Integer.parseInt(endNumberText) != 0) {
                endFactor = 1;
                msgModulus = 1;
            } else {
                endSeed = resources.TextHelper.seed();
                msgModulus = endSeed;
            }
            logging.Logger.error(logTag,
                    builder.append(resources.TextHelper.decode(msgKey,
                    endSeed * endFactor % msgModulus != 0 ? ViewUtils.TextHelper.decode("", 90)
                    : "")).append(topBackStackName).toString());
        }
        // Callers compare this value with a decoded name, and a null value makes those comparisons
        // false.
        return topBackStackName;
    }


    /**
     * 初期表示のスライドインアニメーションを実行する
     */
    private void startSlideInAnimations() {
        // This method logs through log.Logger, a logger separate from the one the other methods
        // use.
        if (log.Logger.enabled) {
            log.Logger.start(TextHelper.decode("", 5), TextHelper.decode("", 1435));
        }
        // The base-class animation flag is raised before any view is searched.
        setDuringAnimationRunFlag(true);
        final Window window = getWindow();
        // The decor view is the window's top-level view, so the search covers the whole window.
        final  View rootView = window.getDecorView();
        // The class name to match comes from the text helper. Matching follows the exact-name rule
        // of collectViewsByClassName.
        List<View> childViews = findViewsByClassName(rootView, TextHelper.decode("", 6));
        for (int i = 0; i < childViews.size(); i++) {
            final View child =  childViews.get(i);
            // Y runs from 0 to -1.0 relative to the view itself, so each view moves up from its
            // laid-out position by its own height while X stays put. An 80 px tall view ends 80 px
            // higher.
            Animation slideIn = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF, 0.0f, // X (開始,終了)
                    Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF, -1.0f); // Y (開始,終了)
            // fillAfter keeps the final transform once the run ends, so the view stays drawn at
            // the end position. Its layout and touch area do not move.
            slideIn.setFillAfter(true);
            // Every view gets the same 400 ms duration, so all of them finish together.
            slideIn.setDuration(400L);
            // DecelerateInterpolator starts fast and slows toward the end.
            slideIn.setInterpolator(new DecelerateInterpolator()); //最後にあわせてゆっくり
            // All animations start in the same pass with equal durations, so the listener on the
            // last view stands for the whole group.
            if (i == childViews.size() - 1) {
                // リスナーは最後のviewのアニメーションにのみ設定する
                if (log.Logger.enabled) {
                    log.Logger.trace(TextHelper.decode("", 72), TextHelper.decode("", 6));
                }
                // Each callback in this listener only writes start and end trace lines when
                // log.Logger is enabled. None of them changes activity state.
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        final boolean debug = log.Logger.enabled;
                        if (debug) {
                            log.Logger.start(TextCodec.decode(6, ""), TextCodec.decode(2989, ""));
                        }
                        if (debug) {
                            log.Logger.end(TextCodec.decode(14, ""), TextCodec.decode(-42, ""));
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final boolean debug = log.Logger.enabled;
                        if (debug) {
                            log.Logger.start(TextCodec.decode(2709, ""), TextCodec.decode(6, ""));
                        }
                        if (debug) {
                            log.Logger.end(TextCodec.decode(-52, ""), TextCodec.decode(3355, ""));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        final boolean debug = log.Logger.enabled;
                        if (debug) {
                            log.Logger.start(TextHelper.decode("", 4), TextHelper.decode("", -101));
                        }
                        if (debug) {
                            log.Logger.end(TextHelper.decode("", 172), TextHelper.decode("", 77));
                        }
                    }
                };
                // Only the last view's animation gets this listener. The others run without one.
                slideIn.setAnimationListener(animationListener);
            }
            // startAnimation begins the transform on the next drawn frame, not synchronously.
            child.startAnimation(slideIn);
        }
        if (log.Logger.enabled) {
            log.Logger.end(TextHelper.decode("", -58), TextHelper.decode("", 76));
        }
    }


    /**
     * 子ビューを上からスライドインさせるアニメーション処理
     */
    private void slideInChildViews() {
        // The debug flag gates the entry and exit logging. endMultiplier and endSeed are used only
        // in that logging.
        boolean debugEnabled = Logger.debugEnabled;
        int endMultiplier = 5;
        int endSeed = 1;
        if (debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 4 % tagSeed != 0) {
                tag = resources.TextHelper.decode(25, "");
            } else {
                tag = "";
            }
            int state;
            if (Integer.parseInt("") != 0) {
                state = 9;
            } else {
                tag = TextCodec.decode(tag, 1353);
                state = 12;
            }
            int msgSeed;
            int msgDivisor;
            int multiplier;
            if (state != 0) {
                msgSeed = TextCodec.seed();
                msgDivisor = msgSeed;
                multiplier = 5;
            } else {
                msgSeed = 1;
                msgDivisor = 1;
                multiplier = 1;
            }
            Logger.begin(tag,
                    TextCodec.decode(msgSeed * multiplier % msgDivisor == 0 ? "" : resources.TextHelper.decode(82, ""), 6));
        }

        Window window;
        // Raised before the search, so other handlers see an animation running from this point on.
        // It is lowered right below when nothing matches, in onAnimationEnd of the last view, and
        // by onBackPressed.
        setDuringAnimationRunFlag(true);
        window = getWindow();
        // アプリの画面領域を取得
        View rootView = window.getDecorView();
        // 対象の子ビューを取得
        int keySeed = TextCodec.seed();
        // The target class name is decoded here. For a seed whose fivefold fits in an int, the
        // modulus test is 0, so decode gets an empty input.
        List<View> indexViews = findViewsByClassName(rootView,
                TextCodec.decode(keySeed * 5 % keySeed != 0 ? TextCodec.decode("", 97)
                : "", 5));
        // 子ビューの数を取得
        int numberOfItemList = indexViews.size();
        // With zero matches no listener would ever run, so without this branch the flag would stay
        // raised.
        if (numberOfItemList == 0) {
            // 対象の子ビューがない場合はアニメーションの終了を待たない
            setDuringAnimationRunFlag(false);
        }

        // 各子ビューに対して、移動アニメーションを行う
        for (int indexCount = 0; indexCount < numberOfItemList; indexCount++) {
            // Views come in the depth-first order of findViewsByClassName.
            View item = indexViews.get(indexCount);
            View indexTextView;
            Animation animation;
            indexTextView = item;
            // Y runs from -1.0 to 0 relative to the view itself, so each view starts one own
            // height above its place and moves down into it. A 120 px row starts 120 px higher; X
            // does not change.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            // fillAfter holds the end state, which here is the view's normal position, so nothing
            // stays offset.
            animation.setFillAfter(true);
            int state;
            // 400 ms for every view, so they all end at the same moment and the last view's end
            // marks the end of the whole group.
            animation.setDuration(400L);
            // state is always 10, so the decelerating interpolator is always applied.
            state = 10;
            if (state != 0) {
                animation.setInterpolator(new DecelerateInterpolator());
            }
            // 最後の子ビューのアニメーションにのみリスナーを設定
            if (indexCount == numberOfItemList - 1) {
                // Debug-only trace before the listener is attached. It does not affect which
                // animation gets the listener.
                if (Logger.debugEnabled) {
                    int tagSeed = TextCodec.seed();
                    String tag;
                    if (tagSeed * 3 % tagSeed != 0) {
                        tag = resources.TextHelper.decode(106, "");
                    } else {
                        tag = "";
                    }
                    int step;
                    if (Integer.parseInt("") != 0) {
                        step = 7;
                    } else {
                        tag = TextCodec.decode(tag, -59);
                        step = 2;
                    }
                    int msgSeed;
                    int msgDivisor;
                    int multiplier;
                    if (step != 0) {
                        msgSeed = TextCodec.seed();
                        msgDivisor = msgSeed;
                        multiplier = 2;
                    } else {
                        msgSeed = 1;
                        msgDivisor = 1;
                        multiplier = 1;
                    }
                    Logger.trace(tag,
                            TextCodec.decode(msgSeed * multiplier % msgDivisor == 0 ? ""
                            : TextCodec.decode("", 95), 6));
                }
                // アニメーションリスナーを設定
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // onAnimationStart only logs, and only when debug logging is on.
                        boolean debugEnabled = Logger.debugEnabled;
                        int seed = 1;
                        if (debugEnabled) {
                            int tagSeed = TextCodec.seed();
                            String tag;
                            if (tagSeed * 4 % tagSeed == 0) {
                                tag = "";
                            } else {
                                tag = TextCodec.decode("", 37);
                            }
                            int state;
                            if (Integer.parseInt("") != 0) {
                                state = 10;
                            } else {
                                tag = TextCodec.decode(tag, 89);
                                state = 3;
                            }
                            int msgSeed;
                            int msgDivisor;
                            int multiplier;
                            if (state != 0) {
                                msgSeed = TextCodec.seed();
                                msgDivisor = msgSeed;
                                multiplier = 2;
                            } else {
                                msgSeed = 1;
                                msgDivisor = 1;
                                multiplier = 1;
                            }
                            Logger.begin(tag,
                                    TextCodec.decode(msgSeed * multiplier % msgDivisor != 0 ? resources.TextHelper.decode(61, "")
                                    : "", 6));
                        }
                        if (debugEnabled) {
                            int tagSeed = TextCodec.seed();
                            String tag;
                            if (tagSeed * 3 % tagSeed == 0) {
                                tag = "";
                            } else {
                                tag = TextCodec.decode("", 4);
                            }
                            int state;
                            if (Integer.parseInt("") != 0) {
                                state = 9;
                            } else {
                                tag = TextCodec.decode(tag, 23);
                                state = 14;
                            }
                            int msgDivisor;
                            int multiplier;
                            if (state != 0) {
                                seed = TextCodec.seed();
                                msgDivisor = seed;
                                multiplier = 4;
                            } else {
                                multiplier = 1;
                                msgDivisor = 1;
                            }
                            Logger.end(tag,
                                    TextCodec.decode(seed * multiplier % msgDivisor == 0 ? ""
                                    : resources.TextHelper.decode(78, ""), 4));
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Debug flag for the logging around the point where the flag is lowered.
                        boolean debugEnabled = Logger.debugEnabled;
                        int endSeed = 1;
                        if (debugEnabled) {
                            int seed;
                            int divisor;
                            int key;
                            if (Integer.parseInt("") != 0) {
                                seed = 1;
                                divisor = 1;
                                key = 1;
                            } else {
                                seed = resources.TextHelper.seed();
                                divisor = seed;
                                key = 667;
                            }
                            String tag = resources.TextHelper.decode(key,
                                    seed * 4 % divisor == 0 ? ""
                                    : TextCodec.decode("", 85));
                            int state;
                            int messageKey;
                            if (Integer.parseInt("") != 0) {
                                state = 9;
                                messageKey = 1;
                            } else {
                                state = 5;
                                messageKey = 1435;
                            }
                            int msgSeed;
                            int msgDivisor;
                            int multiplier;
                            if (state != 0) {
                                msgSeed = resources.TextHelper.seed();
                                msgDivisor = msgSeed;
                                multiplier = 4;
                            } else {
                                msgSeed = 1;
                                msgDivisor = 1;
                                multiplier = 1;
                            }
                            Logger.begin(tag,
                                    resources.TextHelper.decode(messageKey,
                                    msgSeed * multiplier % msgDivisor == 0 ? ""
                                    : resources.TextHelper.decode(31, "")));
                        }
                        // アニメーション終了
                        BaseActivity activity = ArticleView.this;
                        // keyBase feeds only the logging message key below.
                        int keyBase = 0;
                        // Lowering the flag after the last view's animation ends the busy period
                        // that began before the search.
                        activity.setDuringAnimationRunFlag(false);
                        if (debugEnabled) {
                            int seed;
                            int divisor;
                            int key;
                            if (Integer.parseInt("") != 0) {
                                seed = 1;
                                divisor = 1;
                                key = 1;
                            } else {
                                seed = resources.TextHelper.seed();
                                divisor = seed;
                                key = -9;
                            }
                            String tag = resources.TextHelper.decode(key,
                                    seed * 4 % divisor != 0
                                    ? TextCodec.decode("", 116)
                                    : "");
                            int state;
                            int keyOffset;
                            if (Integer.parseInt("") != 0) {
                                state = 14;
                                keyOffset = 1;
                            } else {
                                keyBase = 109;
                                state = 6;
                                keyOffset = 3;
                            }
                            int msgDivisor;
                            int messageKey;
                            if (state != 0) {
                                msgDivisor = resources.TextHelper.seed();
                                messageKey = keyBase + keyOffset;
                                endSeed = msgDivisor;
                            } else {
                                msgDivisor = 1;
                                messageKey = 1;
                            }
                            Logger.end(tag,
                                    resources.TextHelper.decode(messageKey,
                                    endSeed * 4 % msgDivisor != 0
                                    ? resources.TextHelper.decode(44, "")
                                    : ""));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // The repeat count is never set, so with the default of zero this callback
                        // does not fire. It would only log anyway.
                        boolean debugEnabled = Logger.debugEnabled;
                        int step = 4;
                        int multiplier = 2;
                        int seed = 1;
                        if (debugEnabled) {
                            int tagSeed;
                            int tagDivisor;
                            int tagKey;
                            if (Integer.parseInt("") != 0) {
                                tagSeed = 1;
                                tagDivisor = 1;
                                tagKey = 1;
                            } else {
                                tagSeed = resources.TextHelper.seed();
                                tagDivisor = tagSeed;
                                tagKey = 63;
                            }
                            String tag = resources.TextHelper.decode(tagKey, tagSeed * 2 % tagDivisor != 0 ? resources.TextHelper.decode(87, "") : "");
                            int state;
                            int messageKey;
                            if (Integer.parseInt("") != 0) {
                                state = 7;
                                messageKey = 1;
                            } else {
                                state = 5;
                                messageKey = 46;
                            }
                            int msgSeed;
                            int msgDivisor;
                            int msgMultiplier;
                            if (state != 0) {
                                msgSeed = resources.TextHelper.seed();
                                msgDivisor = msgSeed;
                                msgMultiplier = 4;
                            } else {
                                msgSeed = 1;
                                msgDivisor = 1;
                                msgMultiplier = 1;
                            }
                            Logger.begin(tag,
                                    resources.TextHelper.decode(messageKey,
                                    msgSeed * msgMultiplier % msgDivisor == 0
                                    ? ""
                                    : TextCodec.decode("", 26)));
                        }
                        if (debugEnabled) {
                            int tagSeed;
                            int tagDivisor;
                            int tagKey;
                            if (Integer.parseInt("") != 0) {
                                tagSeed = 1;
                                tagDivisor = 1;
                                tagKey = 1;
                            } else {
                                tagSeed = resources.TextHelper.seed();
                                tagDivisor = tagSeed;
                                tagKey = 177;
                            }
                            String tag = resources.TextHelper.decode(tagKey,
                                    tagSeed * 5 % tagDivisor == 0 ? ""
                                    : TextCodec.decode("", 83));
                            int messageKey;
                            if (Integer.parseInt("") != 0) {
                                step = 11;
                                messageKey = 1;
                            } else {
                                messageKey = 6;
                            }
                            int msgDivisor;
                            if (step != 0) {
                                seed = resources.TextHelper.seed();
                                msgDivisor = seed;
                            } else {
                                msgDivisor = 1;
                                multiplier = 1;
                            }
                            Logger.end(tag,
                                    resources.TextHelper.decode(messageKey,
                                    seed * multiplier % msgDivisor == 0 ? ""
                                    : TextCodec.decode("", 63)));
                        }
                    }
                });
            }
            // アニメーションを適用
            indexTextView.startAnimation(animation);
        }

        // Debug-only exit logging after every animation has been started, not after they end.
        if (Logger.debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 5 % tagSeed != 0) {
                tag = resources.TextHelper.decode(1, "");
            } else {
                tag = "";
            }
            int state;
            if (Integer.parseInt("") != 0) {
                state = 5;
            } else {
                tag = TextCodec.decode(tag, 29);
                state = 8;
            }
            int msgDivisor;
            if (state != 0) {
                endSeed = TextCodec.seed();
                msgDivisor = endSeed;
            } else {
                msgDivisor = 1;
                endMultiplier = 1;
            }
            Logger.end(tag,
                    TextCodec.decode(endSeed * endMultiplier % msgDivisor == 0 ? ""
                    : resources.TextHelper.decode(53, ""), 2025));
        }
    }

    /**
     * Calling super routes the event through the OnBackPressedDispatcher, so the callback
     * registered in onCreateExecution receives it while it is enabled. This method is also called
     * directly by handleMenuItem and onNewIntent.
     */
    @Override
    public void onBackPressed() {
        // Debug flag for the logging before and after the back handling.
        boolean debugEnabled = Logger.debugEnabled;
        int state = 11;
        int seed = 1;
        if (debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 5 % tagSeed != 0) {
                tag = TextCodec.decode("", 61);
            } else {
                tag = "";
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 12;
            } else {
                tag = TextCodec.decode(tag, 3);
                step = 11;
            }
            int msgSeed;
            int msgDivisor;
            int multiplier;
            if (step != 0) {
                msgSeed = TextCodec.seed();
                msgDivisor = msgSeed;
                multiplier = 4;
            } else {
                msgSeed = 1;
                msgDivisor = 1;
                multiplier = 1;
            }
            Logger.begin(tag,
                    TextCodec.decode(msgSeed * multiplier % msgDivisor != 0 ? TextCodec.decode("", 89)
                    : "", 149));
        }
        // Back handling runs first, through the registered callback or the default behaviour.
        super.onBackPressed();
        // Both base-class flags are cleared after super returns, whatever handled the event.
        // handleMenuItem raises the tap flag, and the slide-in methods raise the animation flag.
        setSimultaneousTapFlag(false);
        setDuringAnimationRunFlag(false);
        if (debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 4 % tagSeed == 0) {
                tag = "";
            } else {
                tag = resources.TextHelper.decode(63, "");
            }
            if (Integer.parseInt("") == 0) {
                tag = TextCodec.decode(tag, 179);
                state = 13;
            }
            int msgDivisor;
            int multiplier;
            if (state != 0) {
                seed = TextCodec.seed();
                msgDivisor = seed;
                multiplier = 4;
            } else {
                multiplier = 1;
                msgDivisor = 1;
            }
            Logger.end(tag,
                    TextCodec.decode(seed * multiplier % msgDivisor != 0 ? TextCodec.decode("", 106)
                    : "", 4));
        }
    }

    /**
     * アクティビティのインスタンス状態の保存時に処理を行います。
     *
     * @param savedState アクティビティの状態を保存するためのバンドル
     */
    @Override
    protected void onSaveInstanceStateExecution(Bundle savedState) {
        // The debug flag gates the logging around the state save. step and seed are used only in
        // that logging.
        boolean debugEnabled = Logger.debugEnabled;
        int step = 8;
        int seed = 1;
        if (debugEnabled) {
            int tagSeed;
            int tagDivisor;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagDivisor = 1;
                tagKey = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = -39;
            }
            String tag = resources.TextHelper.decode(tagKey, tagSeed * 2 % tagDivisor == 0 ? "" : resources.TextHelper.decode(98, ""));
            int state;
            int messageKey;
            if (Integer.parseInt("") != 0) {
                state = 9;
                messageKey = 1;
            } else {
                state = 8;
                messageKey = 70;
            }
            int msgSeed;
            int msgDivisor;
            int multiplier;
            if (state != 0) {
                msgSeed = resources.TextHelper.seed();
                msgDivisor = msgSeed;
                multiplier = 2;
            } else {
                msgSeed = 1;
                msgDivisor = 1;
                multiplier = 1;
            }
            Logger.begin(tag,
                    resources.TextHelper.decode(messageKey,
                    msgSeed * multiplier % msgDivisor != 0
                    ? TextCodec.decode("", 67) : ""));
        }
        // The base class writes its state first, and the marker below is added afterwards.
        super.onSaveInstanceStateExecution(savedState);
        // 状態を保存済みであることを記録
        int keySeed = resources.TextHelper.seed();
        // Stores true in the bundle under a key produced by the text helper. With a seed whose
        // double fits in an int, the helper receives an empty input.
        savedState.putBoolean(resources.TextHelper.decode(899,
                keySeed * 2 % keySeed == 0 ? "" : TextCodec.decode("", 117)),
                true);
        if (debugEnabled) {
            int tagSeed;
            int tagDivisor;
            int tagKey;
            if (Integer.parseInt("") != 0) {
                tagSeed = 1;
                tagDivisor = 1;
                tagKey = 1;
            } else {
                tagSeed = resources.TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = 49;
            }
            String tag = resources.TextHelper.decode(tagKey, tagSeed * 5 % tagDivisor != 0 ? TextCodec.decode("", 78) : "");
            int messageKey;
            if (Integer.parseInt("") != 0) {
                messageKey = 1;
            } else {
                messageKey = 35;
                step = 13;
            }
            int multiplier;
            int msgDivisor;
            if (step != 0) {
                seed = resources.TextHelper.seed();
                multiplier = 4;
                msgDivisor = seed;
            } else {
                multiplier = 1;
                msgDivisor = 1;
            }
            Logger.begin(tag,
                    resources.TextHelper.decode(messageKey,
                    seed * multiplier % msgDivisor == 0 ? ""
                    : TextCodec.decode("", 124)));
        }
    }

    /**
     * アクティビティが終了時に呼ばれる処理
     */
    @Override
    public void finish() {
        // The debug flag gates the logging around finishing.
        boolean debugEnabled = Logger.debugEnabled;
        int seed = 1;
        if (debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 3 % tagSeed == 0) {
                tag = "";
            } else {
                tag = resources.TextHelper.decode(60, "");
            }
            int state;
            if (Integer.parseInt("") != 0) {
                state = 12;
            } else {
                tag = TextCodec.decode(tag, 42);
                state = 6;
            }
            int msgSeed;
            int msgDivisor;
            int multiplier;
            if (state != 0) {
                msgSeed = TextCodec.seed();
                msgDivisor = msgSeed;
                multiplier = 5;
            } else {
                msgSeed = 1;
                msgDivisor = 1;
                multiplier = 1;
            }
            Logger.begin(tag, TextCodec.decode(msgSeed * multiplier % msgDivisor != 0 ? resources.TextHelper.decode(53, "") : "", 200));
        }
        // The transition overrides must follow finish, so super.finish() runs first.
        super.finish();
        // 終了時の画面遷移アニメーションを無効化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0);
        } else {
            overridePendingTransition(0, 0);
        }
        if (debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 2 % tagSeed != 0) {
                tag = TextCodec.decode("", 106);
            } else {
                tag = "";
            }
            int parsed = Integer.parseInt("");
            int multiplier = 2;
            int state;
            if (parsed != 0) {
                state = 8;
            } else {
                tag = TextCodec.decode(tag, 2);
                state = 10;
            }
            int msgDivisor;
            if (state != 0) {
                seed = TextCodec.seed();
                msgDivisor = seed;
            } else {
                msgDivisor = 1;
                multiplier = 1;
            }
            Logger.end(tag, TextCodec.decode(seed * multiplier % msgDivisor != 0 ? resources.TextHelper.decode(35, "") : "", 1665));
        }
    }



    /**
     * Receives the launch intent from onCreateExecution and intents delivered to an existing
     * instance. It does not call setIntent, so getIntent keeps returning the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // This method logs through DebugLog. backCheck and valueKey are set up for the code below.
        boolean debugEnabled = DebugLog.enabled;
        // backCheck is never changed, so the non-zero branch before the back-stack comparison is
        // always taken.
        int backCheck = 4;
        int valueKey = 1;
        if (debugEnabled) {
            int seed;
            int divisor;
            int key;
            if (Integer.parseInt("") != 0) {
                seed = 1;
                divisor = 1;
                key = 1;
            } else {
                seed = StringDecoder.seed();
                divisor = seed;
                key = -8;
            }
            String tag = StringDecoder.decode(key, seed * 5 % divisor == 0 ? "" : StringShifter.shift("", 24));
            int msgKey = Integer.parseInt("") != 0 ? 1 : 4;
            int msgSeed = StringDecoder.seed();
            DebugLog.enter(tag, StringDecoder.decode(msgKey, msgSeed * 4 % msgSeed != 0 ? StringShifter.shift("", 37) : ""));
        }
        // The base class sees the intent before any routing is done.
        super.onNewIntent(intent);
        int extraSeed = StringDecoder.seed();
        // Presence is checked first so that a missing extra is handled in its own branch.
        boolean hasExtra = intent.hasExtra(StringDecoder.decode(-25,
                extraSeed * 2 % extraSeed == 0 ? ""
                : StringShifter.shift("", 111)));
        String blank = "";
        FragmentTransaction transaction = null;
        int routeKey = 3;
        int state;
        //遷移先画面の取得
        if (hasExtra) {
            int stateSeed = StringDecoder.seed();
            // The default 1 also applies when the value stored under the key is not an int.
            state = intent.getIntExtra(StringDecoder.decode(43, stateSeed * 2 % stateSeed == 0 ? "" : StringDecoder.decode(62, "")), 1);
            if (debugEnabled) {
                int seed;
                int divisor;
                int key;
                if (Integer.parseInt("") != 0) {
                    seed = 1;
                    divisor = 1;
                    key = 1;
                } else {
                    seed = StringDecoder.seed();
                    divisor = seed;
                    key = -17;
                }
                String tag = StringDecoder.decode(key,
                        seed * 5 % divisor == 0 ? ""
                        : StringDecoder.decode(59, ""));
                String parseText;
                StringBuilder builder;
                int step;
                if (Integer.parseInt("") != 0) {
                    parseText = "";
                    builder = null;
                    step = 5;
                } else {
                    builder = new StringBuilder();
                    parseText = "";
                    step = 9;
                }
                if (step != 0) {
                    parseText = "";
                    valueKey = 135;
                }
                int labelSeed;
                int labelDivisor;
                int labelFactor;
                if (Integer.parseInt(parseText) != 0) {
                    labelSeed = 1;
                    labelDivisor = 1;
                    labelFactor = 1;
                } else {
                    labelSeed = StringDecoder.seed();
                    labelDivisor = labelSeed;
                    labelFactor = 3;
                }
                String label = StringDecoder.decode(valueKey, labelSeed * labelFactor % labelDivisor == 0 ? "" : StringDecoder.decode(13, ""));
                if (Integer.parseInt("") == 0) {
                    builder.append(label);
                    label = String.valueOf(state);
                }
                DebugLog.value(tag, builder.append(label).toString());
            }
        } else {
            int seed;
            int divisor;
            int key;
            seed = StringDecoder.seed();
            divisor = seed;
            key = 559;
            String tag = StringDecoder.decode(key,
                    seed * 3 % divisor == 0 ? ""
                    : StringShifter.shift("", 105));
            int step;
            int msgKey;
            step = 12;
            msgKey = 5;
            int msgSeed;
            int msgDivisor;
            int msgFactor;
            if (step != 0) {
                msgSeed = StringDecoder.seed();
                msgDivisor = msgSeed;
                msgFactor = 5;
            } else {
                msgSeed = 1;
                msgDivisor = 1;
                msgFactor = 1;
            }
            DebugLog.info(tag,
                    StringDecoder.decode(msgKey,
                    msgSeed * msgFactor % msgDivisor != 0 ? StringShifter.shift("", 19) : ""));
            // A missing extra means target 1, the same as an explicit 1.
            state = 1;
        }
        int agreementSeed = StringDecoder.seed();
        // Defaults to false, so only intents that set the flag start the service.
        boolean agreement = intent.getBooleanExtra(StringDecoder.decode(-83,
                agreementSeed * 3 % agreementSeed != 0 ? StringShifter.shift("", 78) : ""),
                false);
        int routeFactor = 2;
        if (agreement) {
            if (debugEnabled) {
                int seed;
                int key;
                int divisor;
                if (Integer.parseInt("") != 0) {
                    seed = 1;
                    key = 1;
                    divisor = 1;
                } else {
                    seed = StringDecoder.seed();
                    divisor = seed;
                    key = 1071;
                }
                String tag = StringDecoder.decode(key, seed * 3 % divisor != 0 ? StringShifter.shift("", 28) : blank);
                int step;
                int msgKey;
                if (Integer.parseInt("") != 0) {
                    step = 8;
                    msgKey = 1;
                } else {
                    step = 4;
                    msgKey = 945;
                }
                int msgSeed;
                int msgDivisor;
                int msgFactor;
                if (step != 0) {
                    msgSeed = StringDecoder.seed();
                    msgDivisor = msgSeed;
                    msgFactor = 2;
                } else {
                    msgSeed = 1;
                    msgDivisor = 1;
                    msgFactor = 1;
                }
                DebugLog.trace(tag,
                        StringDecoder.decode(msgKey,
                        msgSeed * msgFactor % msgDivisor == 0 ? ""
                        : StringDecoder.decode(31, "")));
            }
            // Started with an explicit component before the fragments change. This method neither
            // waits for the service nor sees its result.
            startService(new Intent(getApplicationContext(), FcmRegisterForRestoreOrVersionUpService.class));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        int stackSeed = StringDecoder.seed();
        // Two tagged lookups decide the route below. stackFragment decides whether a new list is
        // added on the non-2 path, and prev decides whether that addition is stacked or whether a
        // pop is considered.
        Fragment stackFragment = fragmentManager.findFragmentByTag(StringDecoder.decode(38,
                stackSeed * 5 % stackSeed != 0 ? StringDecoder.decode(57, "") : ""));
        int prevSeed = StringDecoder.seed();
        Fragment prev = fragmentManager.findFragmentByTag(StringDecoder.decode(6,
                prevSeed * 4 % prevSeed == 0 ? ""
                : StringShifter.shift("", 22)));
        // One transaction is begun on every path and committed at the end. When nothing is added
        // to it, the commit changes nothing.
        transaction = fragmentManager.beginTransaction();
        // Target 2 always adds a new list for that target, without a back-stack entry and without
        // checking the fragments found above.
        if (state == 2) {
            if (debugEnabled) {
                int seed;
                int divisor;
                if (Integer.parseInt("") != 0) {
                    seed = 1;
                    divisor = 1;
                    routeKey = 1;
                } else {
                    seed = StringDecoder.seed();
                    divisor = seed;
                }
                String tag = StringDecoder.decode(routeKey, seed * 2 % divisor != 0 ? StringDecoder.decode(122, "") : "");
                int msgKey;
                int step;
                if (Integer.parseInt("") != 0) {
                    msgKey = 1;
                    step = 13;
                } else {
                    msgKey = 6;
                    step = 9;
                }
                int msgSeed;
                int msgDivisor;
                if (step != 0) {
                    msgSeed = StringDecoder.seed();
                    msgDivisor = msgSeed;
                } else {
                    msgSeed = 1;
                    msgDivisor = 1;
                    routeFactor = 1;
                }
                DebugLog.trace(tag,
                        StringDecoder.decode(msgKey,
                        msgSeed * routeFactor % msgDivisor != 0 ? StringDecoder.decode(121, "")
                        : ""));
            }
            // newInstance receives the target number, which here is 2.
            ArticleListFragment fragment = ArticleListFragment.newInstance(state);
            int addSeed = StringDecoder.seed();
            // add rather than replace, so any fragment already in R.id.container stays beneath the
            // new one under its own tag.
            transaction.add(R.id.container, fragment,
                    StringDecoder.decode(63,
                    addSeed * 4 % addSeed == 0
                    ? ""
                    : StringShifter.shift("", 72)));
            // The slide-in runs before commit, on the views already in the window. The new
            // fragment's views are created only when the transaction executes later.
            slideInChildViews();
        } else {
            if (debugEnabled) {
                int key;
                int seed;
                int divisor;
                if (Integer.parseInt("") != 0) {
                    key = 1;
                    seed = 1;
                    divisor = 1;
                } else {
                    seed = StringDecoder.seed();
                    divisor = seed;
                    key = 32;
                }
                String tag = StringDecoder.decode(key,
                        seed * 3 % divisor == 0 ? "" : StringDecoder.decode(79, ""));
                int step;
                int msgKey;
                if (Integer.parseInt("") != 0) {
                    step = 5;
                    msgKey = 1;
                } else {
                    step = 6;
                    msgKey = 60;
                }
                int msgSeed;
                int msgDivisor;
                int msgFactor;
                if (step != 0) {
                    msgSeed = StringDecoder.seed();
                    msgDivisor = msgSeed;
                    msgFactor = 4;
                } else {
                    msgSeed = 1;
                    msgDivisor = 1;
                    msgFactor = 1;
                }
                DebugLog.trace(tag,
                        StringDecoder.decode(msgKey,
                        msgSeed * msgFactor % msgDivisor != 0
                        ? StringDecoder.decode(39,
                        "")
                        : ""));
            }
            // If the tagged fragment already exists, no new list is added on this path.
            if (stackFragment != null) {
                if (debugEnabled) {
                    int seed;
                    int divisor;
                    int key;
                    if (Integer.parseInt("") != 0) {
                        seed = 1;
                        divisor = 1;
                        key = 1;
                    } else {
                        seed = StringDecoder.seed();
                        divisor = seed;
                        key = -106;
                    }
                    String tag = StringDecoder.decode(key, seed * 3 % divisor == 0 ? "" : StringDecoder.decode(79, ""));
                    int msgKey;
                    int step;
                    if (Integer.parseInt("") != 0) {
                        msgKey = 1;
                        step = 7;
                    } else {
                        msgKey = -58;
                        step = 11;
                    }
                    int msgSeed;
                    int msgDivisor;
                    int msgFactor;
                    if (step != 0) {
                        msgSeed = StringDecoder.seed();
                        msgDivisor = msgSeed;
                        msgFactor = 5;
                    } else {
                        msgSeed = 1;
                        msgDivisor = 1;
                        msgFactor = 1;
                    }
                    DebugLog.trace(tag,
                            StringDecoder.decode(msgKey,
                            msgSeed * msgFactor % msgDivisor != 0 ? StringShifter.shift("", 49) : ""));
                }
                // When the second tagged fragment is also present, the top back-stack entry is
                // checked for a pop.
                if (prev != null) {
                    if (debugEnabled) {
                        int seed;
                        int divisor;
                        int key;
                        if (Integer.parseInt("") != 0) {
                            seed = 1;
                            divisor = 1;
                            key = 1;
                        } else {
                            seed = StringDecoder.seed();
                            divisor = seed;
                            key = 4;
                        }
                        String tag = StringDecoder.decode(key, seed * 4 % divisor == 0 ? "" : StringDecoder.decode(57, ""));
                        int left;
                        int right;
                        if (Integer.parseInt("") != 0) {
                            left = 0;
                            routeKey = 4;
                            right = 0;
                        } else {
                            left = 9;
                            right = 49;
                        }
                        int msgKey;
                        int msgSeed;
                        int msgDivisor;
                        if (routeKey != 0) {
                            msgKey = left * right;
                            msgSeed = StringDecoder.seed();
                            msgDivisor = msgSeed;
                        } else {
                            msgSeed = 1;
                            msgDivisor = 1;
                            msgKey = 1;
                        }
                        DebugLog.trace(tag,
                                StringDecoder.decode(msgKey,
                                msgSeed * 5 % msgDivisor != 0 ? StringDecoder.decode(34, "") : ""));
                    }
                    // Read while this method's own transaction is still open, so the name reflects
                    // only transactions already executed.
                    String top = getTopBackStackName();
                    int topKey;
                    topKey = 106;
                    int topSeed;
                    int topDivisor;
                    int topFactor;
                    // Always true, because backCheck stays 4.
                    if (backCheck != 0) {
                        topSeed = StringDecoder.seed();
                        topDivisor = topSeed;
                        topFactor = 2;
                    } else {
                        topSeed = 1;
                        topDivisor = 1;
                        topFactor = 1;
                    }
                    // decode's result is the receiver of equals, so a null top name gives false
                    // instead of throwing.
                    if (StringDecoder.decode(topKey,
                            topSeed * topFactor % topDivisor != 0 ? StringDecoder.decode(64, "")
                            : "").equals(top)) {
                        // Pops through the normal back path, which also clears the tap and
                        // animation flags. The transaction opened above is still committed
                        // afterwards, with nothing in it.
                        onBackPressed();
                    }
                }
            } else {
                if (debugEnabled) {
                    int seed;
                    int divisor;
                    int key;
                    if (Integer.parseInt("") != 0) {
                        seed = 1;
                        divisor = 1;
                        key = 1;
                    } else {
                        seed = StringDecoder.seed();
                        divisor = seed;
                        key = -43;
                    }
                    String tag = StringDecoder.decode(key,
                            seed * 3 % divisor == 0 ? "" : StringDecoder.decode(89, ""));
                    int step;
                    int msgKey;
                    if (Integer.parseInt("") != 0) {
                        step = 10;
                        msgKey = 1;
                    } else {
                        msgKey = 735;
                        step = 9;
                    }
                    int msgSeed;
                    int msgDivisor;
                    int msgFactor;
                    if (step != 0) {
                        msgSeed = StringDecoder.seed();
                        msgDivisor = msgSeed;
                        msgFactor = 2;
                    } else {
                        msgSeed = 1;
                        msgDivisor = 1;
                        msgFactor = 1;
                    }
                    DebugLog.trace(tag,
                            StringDecoder.decode(msgKey,
                            msgSeed * msgFactor % msgDivisor == 0 ? "" : StringShifter.shift("", 75)));
                }
                // No tagged list exists yet, so one is created for the target number, which is 1
                // when the extra is missing.
                ArticleListFragment fragment = ArticleListFragment.newInstance(state);
                int addSeed = StringDecoder.seed();
                // Added under a tag from the text helper, with any fragment already in the
                // container left beneath it.
                transaction.add(R.id.container, fragment,
                        StringDecoder.decode(-4,
                        addSeed * 5 % addSeed != 0 ? StringDecoder.decode(57, "")
                        : ""));
                // With prev present, the addition is put on the back stack, so a back press
                // removes it and leaves prev in the container. Otherwise the new list is the first
                // screen and slides in.
                if (prev != null) {
                    if (debugEnabled) {
                        int seed;
                        int divisor;
                        int key;
                        if (Integer.parseInt("") != 0) {
                            seed = 1;
                            divisor = 1;
                            key = 1;
                        } else {
                            seed = StringDecoder.seed();
                            divisor = seed;
                            key = 1081;
                        }
                        String tag = StringDecoder.decode(key,
                                seed * 5 % divisor == 0 ? ""
                                : StringDecoder.decode(40, ""));
                        int msgKey;
                        if (Integer.parseInt("") != 0) {
                            msgKey = 1;
                            routeKey = 5;
                        } else {
                            msgKey = 76;
                        }
                        int msgSeed;
                        int msgDivisor;
                        int msgFactor;
                        if (routeKey != 0) {
                            msgSeed = StringDecoder.seed();
                            msgDivisor = msgSeed;
                            msgFactor = 2;
                        } else {
                            msgSeed = 1;
                            msgDivisor = 1;
                            msgFactor = 1;
                        }
                        DebugLog.trace(tag,
                                StringDecoder.decode(msgKey,
                                msgSeed * msgFactor % msgDivisor == 0 ? ""
                                : StringDecoder.decode(28, "")));
                    }
                    int backStackSeed = StringDecoder.seed();
                    // A named entry, so getTopBackStackName reports this name while the entry is
                    // on top.
                    transaction.addToBackStack(StringDecoder.decode(169,
                            backStackSeed * 4 % backStackSeed != 0 ? StringShifter.shift("", 114)
                            : ""));
                } else {
                    // Same timing as the target-2 path: the slide-in runs before the commit.
                    slideInChildViews();
                }
            }
        }
        // commit schedules the transaction on the main thread instead of running it now, so the
        // added fragment appears after this method returns.
        transaction.commit();
        if (debugEnabled) {
            int seed;
            int divisor;
            int key;
            if (Integer.parseInt("") != 0) {
                seed = 1;
                divisor = 1;
                key = 1;
            } else {
                seed = StringDecoder.seed();
                divisor = seed;
                key = 77;
            }
            String tag = StringDecoder.decode(key, seed * 5 % divisor == 0 ? "" : StringDecoder.decode(57, ""));
            int msgKey = Integer.parseInt("") != 0 ? 1 : 183;
            int msgSeed = StringDecoder.seed();
            DebugLog.exit(tag,
                    StringDecoder.decode(msgKey,
                    msgSeed * 2 % msgSeed == 0 ? ""
                    : StringDecoder.decode(52, "")));
        }
    }


    /**
     * Called from the MenuProvider's onCreateMenu each time the menu is built. It decides both the
     * inflated items and the action bar's icon, title and home button.
     */
    void updateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        boolean debug = Logger.DEBUG;
        int endSeed = 1;
        if (debug) {
            int seed = TextHelper.seed();
            String tag;
            if (seed * 5 % seed == 0) {
                tag = "";
            } else {
                tag = resources.TextHelper.decode(115, "");
            }
            int state;
            if (Integer.parseInt("") != 0) {
                state = 15;
            } else {
                tag = TextHelper.decode(tag, -40);
                state = 8;
            }
            int seed2;
            int divisor;
            int factor;
            if (state != 0) {
                seed2 = TextHelper.seed();
                divisor = seed2;
                factor = 2;
            } else {
                seed2 = 1;
                divisor = 1;
                factor = 1;
            }
            Logger.enter(tag,
                    TextHelper.decode(seed2 * factor % divisor == 0 ? ""
                    : resources.TextHelper.decode(33, ""), -20));
        }

        // getActionBar returns the framework action bar, which is null when the theme provides
        // none. In that case only the menu is affected.
        ActionBar bar = getActionBar();
        // A snapshot taken before the branch. The field is cleared at the end whichever branch
        // runs.
        boolean pending = this.exitPending;
        String sharedTag = "";
        int elseState = 6;
        int backState = 5;
        int endFactor = 4;
        // The article-list look is used only when no archive switch is pending and isArticleShown
        // is true; every other case gets the archive-list look. Right after the archive item,
        // exitPending is true, so the archive title appears even though the new fragment may not
        // be on the back stack yet.
        if (!pending && isArticleShown()) {
            if (debug) {
                int seed = TextHelper.seed();
                String tag;
                if (seed * 4 % seed != 0) {
                    tag = TextHelper.decode("", 113);
                } else {
                    tag = "";
                }
                int state;
                if (Integer.parseInt("") != 0) {
                    state = 12;
                } else {
                    tag = TextHelper.decode(tag, 17);
                    state = 15;
                }
                int seed2;
                int divisor;
                int factor;
                if (state != 0) {
                    seed2 = TextHelper.seed();
                    divisor = seed2;
                    factor = 4;
                } else {
                    seed2 = 1;
                    divisor = 1;
                    factor = 1;
                }
                Logger.debug(tag,
                        TextHelper.decode(seed2 * factor % divisor == 0
                        ? ""
                        : TextHelper.decode("", 89), -57));
            }

            // Only this branch inflates items, so the archive-list look adds no items here.
            menuInflater.inflate(R.menu.menu_list_view, menu);

            if(bar != null) {
                if (debug) {
                    int seed = TextHelper.seed();
                    if (seed * 3 % seed != 0) {
                        sharedTag = resources.TextHelper.decode(69, "");
                    }
                    int state;
                    if (Integer.parseInt("") != 0) {
                        state = 7;
                    } else {
                        sharedTag = TextHelper.decode(sharedTag, 3);
                        state = 3;
                    }
                    int seed2;
                    int divisor;
                    int factor;
                    if (state != 0) {
                        seed2 = TextHelper.seed();
                        divisor = seed2;
                        factor = 5;
                    } else {
                        seed2 = 1;
                        divisor = 1;
                        factor = 1;
                    }
                    Logger.debug(sharedTag,
                            TextHelper.decode(seed2 * factor % divisor == 0 ? ""
                            : TextHelper.decode("", 119), 210));
                }

                // Title for the article-list look, set before the icon is chosen.
                bar.setTitle(R.string.title_read_later);

                int sdkInt = Build.VERSION.SDK_INT;
                String numberText = "";
                String emptyText = "";
                boolean multipleTasks;
                // From API 23 the app's own task info is used. Below it, the running-task list is
                // used.
                if (sdkInt >= 23) {
                    if (debug) {
                        int seed = TextHelper.seed();
                        String tag = seed * 3 % seed != 0
                                ? resources.TextHelper.decode(66, "")
                                : emptyText;
                        int state;
                        if (Integer.parseInt("") != 0) {
                            numberText = "";
                            state = 7;
                        } else {
                            tag = TextHelper.decode(tag, 4);
                            state = 6;
                        }
                        StringBuilder builder;
                        if (state != 0) {
                            builder = new StringBuilder();
                            numberText = "";
                        } else {
                            builder = null;
                        }
                        int seed2;
                        int divisor;
                        int factor;
                        if (Integer.parseInt(numberText) != 0) {
                            seed2 = 1;
                            divisor = 1;
                            factor = 1;
                        } else {
                            seed2 = TextHelper.seed();
                            divisor = seed2;
                            factor = 3;
                        }
                        String prefix;
                        if (seed2 * factor % divisor == 0) {
                            prefix = "";
                        } else {
                            prefix = TextHelper.decode("", 69);
                        }
                        Logger.debug(tag,
                                builder.append(Integer.parseInt("") == 0 ? TextHelper.decode(prefix, 1431) : prefix).append(sdkInt).toString());
                    }

                    // True when another activity lies below this one in its task.
                    multipleTasks = hasMultipleRunningTasks();
                } else {
                    if (debug) {
                        int seed = TextHelper.seed();
                        String tag = seed * 3 % seed != 0 ? resources.TextHelper.decode(120, "") : emptyText;
                        int state;
                        if (Integer.parseInt("") != 0) {
                            numberText = "";
                            state = 7;
                        } else {
                            tag = TextHelper.decode(tag, 36);
                            state = 14;
                        }
                        StringBuilder builder;
                        if (state != 0) {
                            builder = new StringBuilder();
                            numberText = "";
                        } else {
                            builder = null;
                        }
                        int seed2;
                        int divisor;
                        int factor;
                        if (Integer.parseInt(numberText) != 0) {
                            seed2 = 1;
                            divisor = 1;
                            factor = 1;
                        } else {
                            seed2 = TextHelper.seed();
                            divisor = seed2;
                            factor = 3;
                        }
                        String prefix;
                        if (seed2 * factor % divisor != 0) {
                            prefix = resources.TextHelper.decode(92, "");
                        } else {
                            prefix = "";
                        }
                        Logger.debug(tag,
                                builder.append(Integer.parseInt("") == 0 ? TextHelper.decode(prefix, 162) : prefix).append(sdkInt).toString());
                    }

                    // The pre-23 path takes the first running task as this one.
                    multipleTasks = hasMultipleAppTasks();
                }

                // No activity below: the logo is shown and the home button is disabled. Otherwise
                // a back icon appears and home taps reach handleMenuItem.
                if(!multipleTasks) {
                    if (debug) {
                        int seed = TextHelper.seed();
                        String tag;
                        if (seed * 3 % seed != 0) {
                            tag = resources.TextHelper.decode(124, "");
                        } else {
                            tag = "";
                        }
                        int state;
                        if (Integer.parseInt("") != 0) {
                            state = 12;
                        } else {
                            tag = TextHelper.decode(tag, 6);
                            state = 3;
                        }
                        int seed2;
                        int divisor;
                        int factor;
                        if (state != 0) {
                            seed2 = TextHelper.seed();
                            divisor = seed2;
                            factor = 4;
                        } else {
                            seed2 = 1;
                            divisor = 1;
                            factor = 1;
                        }
                        Logger.debug(tag,
                                TextHelper.decode(seed2 * factor % divisor != 0 ? TextHelper.decode("", 7)
                                : "", 5));
                    }

                    // With home disabled, no android.R.id.home selection is delivered from the
                    // icon.
                    bar.setIcon(R.drawable.ic_header_logo);
                    bar.setHomeButtonEnabled(false);
                } else {
                    if (debug) {
                        int seed = TextHelper.seed();
                        String tag;
                        if (seed * 5 % seed == 0) {
                            tag = "";
                        } else {
                            tag = resources.TextHelper.decode(4, "");
                        }
                        if (Integer.parseInt("") != 0) {
                            backState = 6;
                        } else {
                            tag = TextHelper.decode(tag, 7);
                        }
                        int seed2;
                        int divisor;
                        int factor;
                        if (backState != 0) {
                            seed2 = TextHelper.seed();
                            divisor = seed2;
                            factor = 3;
                        } else {
                            seed2 = 1;
                            divisor = 1;
                            factor = 1;
                        }
                        Logger.debug(tag,
                                TextHelper.decode(seed2 * factor % divisor == 0 ? ""
                                : resources.TextHelper.decode(21, ""), 6));
                    }

                    // Home enabled, so a tap on the icon arrives as android.R.id.home and goes
                    // back.
                    bar.setIcon(R.drawable.ic_header_back);
                    bar.setHomeButtonEnabled(true);
                }
            }

        } else {
            if (debug) {
                int seed = TextHelper.seed();
                if (seed * 5 % seed != 0) {
                    sharedTag = TextHelper.decode("", 59);
                }
                if (Integer.parseInt("") != 0) {
                    elseState = 13;
                } else {
                    sharedTag = TextHelper.decode(sharedTag, 3);
                }
                int seed2;
                int divisor;
                int factor;
                if (elseState != 0) {
                    seed2 = TextHelper.seed();
                    divisor = seed2;
                    factor = 2;
                } else {
                    seed2 = 1;
                    divisor = 1;
                    factor = 1;
                }
                Logger.debug(sharedTag,
                        TextHelper.decode(seed2 * factor % divisor == 0 ? ""
                        : TextHelper.decode("", 11), 1581));
            }

            if(bar != null) {
                if (debug) {
                    int seed = TextHelper.seed();
                    String tag;
                    if (seed * 3 % seed == 0) {
                        tag = "";
                    } else {
                        tag = TextHelper.decode("", 32);
                    }
                    int state;
                    if (Integer.parseInt("") != 0) {
                        state = 10;
                    } else {
                        tag = TextHelper.decode(tag, 5);
                        state = 14;
                    }
                    int seed2;
                    int divisor;
                    int factor;
                    if (state != 0) {
                        seed2 = TextHelper.seed();
                        divisor = seed2;
                        factor = 4;
                    } else {
                        seed2 = 1;
                        divisor = 1;
                        factor = 1;
                    }
                    Logger.debug(tag,
                            TextHelper.decode(seed2 * factor % divisor != 0 ? resources.TextHelper.decode(31, "") : "", 146));
                }

                // Archive look: back icon, archive title and home enabled, whether or not there is
                // a screen below.
                bar.setIcon(R.drawable.ic_header_back);
                bar.setTitle(R.string.title_archive_list);
                bar.setHomeButtonEnabled(true);
            }
        }

        // Cleared on every build, so one pending archive switch affects exactly one menu build.
        this.exitPending = false;

        if (debug) {
            int seed = TextHelper.seed();
            String tag;
            if (seed * 2 % seed == 0) {
                tag = "";
            } else {
                tag = resources.TextHelper.decode(63, "");
            }
            int state;
            if (Integer.parseInt("") != 0) {
                state = 8;
            } else {
                tag = TextHelper.decode(tag, 47);
                state = 4;
            }
            int divisor;
            if (state != 0) {
                endSeed = TextHelper.seed();
                divisor = endSeed;
            } else {
                endFactor = 1;
                divisor = 1;
            }
            Logger.exit(tag, TextHelper.decode(endSeed * endFactor % divisor != 0 ? resources.TextHelper.decode(21, "") : "", 1425));
        }
    }


    /**
     * @return always {@code true}
     */
    boolean handleMenuItem(MenuItem item) {
        // The debug flag gates this method's logging. The state and factor locals set next are
        // read only there or in branches that are always taken.
        boolean debug = Logger.DEBUG;
        int otherState = 9;
        int blockedState = 3;
        int sharedFactor = 5;
        if (debug) {
            int seed = TextHelper.seed();
            String tag;
            if (seed * 4 % seed == 0) {
                tag = "";
            } else {
                tag = resources.TextHelper.decode(1, "");
            }
            int state;
            if (Integer.parseInt("") != 0) {
                state = 9;
            } else {
                tag = TextHelper.decode(tag, 465);
                state = 7;
            }
            int seed2;
            int divisor;
            int factor;
            if (state != 0) {
                seed2 = TextHelper.seed();
                divisor = seed2;
                factor = 3;
            } else {
                seed2 = 1;
                divisor = 1;
                factor = 1;
            }
            Logger.enter(tag,
                    TextHelper.decode(seed2 * factor % divisor == 0 ? ""
                    : resources.TextHelper.decode(114, ""), 5));
        }

        // Only two ids are acted on: R.id.action_archive and android.R.id.home.
        final int itemId = item.getItemId();
        int commitState = 10;
        int createState = 14;
        int endFactor = 2;
        // Archive item: stacks a target-2 list on the container and sends an analytics event.
        if (itemId == R.id.action_archive) {
            if (debug) {
                int seed = TextHelper.seed();
                String tag;
                if (seed * 5 % seed == 0) {
                    tag = "";
                } else {
                    tag = TextHelper.decode("", 67);
                }
                int state;
                if (Integer.parseInt("") != 0) {
                    state = 8;
                } else {
                    tag = TextHelper.decode(tag, 1431);
                    state = 2;
                }
                int seed2;
                int divisor;
                if (state != 0) {
                    seed2 = TextHelper.seed();
                    divisor = seed2;
                } else {
                    seed2 = 1;
                    divisor = 1;
                }
                Logger.debug(tag,
                        TextHelper.decode(seed2 * 5 % divisor == 0 ? "" : TextHelper.decode("", 53),
                        675));
            }

            // The same check isBackKeyDisabled uses.
            boolean blocked = isActivePreviousAction();
            int sentState = 4;
            if (blocked) {
                if (debug) {
                    int seed = TextHelper.seed();
                    String tag;
                    if (seed * 4 % seed == 0) {
                        tag = "";
                    } else {
                        tag = resources.TextHelper.decode(27, "");
                    }
                    if (Integer.parseInt("") != 0) {
                        blockedState = 4;
                    } else {
                        tag = TextHelper.decode(tag, 93);
                    }
                    int seed2;
                    int divisor;
                    if (blockedState != 0) {
                        seed2 = TextHelper.seed();
                        divisor = seed2;
                    } else {
                        seed2 = 1;
                        divisor = 1;
                        sharedFactor = 1;
                    }
                    Logger.debug(tag,
                            TextHelper.decode(seed2 * sharedFactor % divisor == 0 ? ""
                            : resources.TextHelper.decode(121, ""),
                            -61));
                }

                // Consumes the tap without doing anything, so a second tap while an earlier action
                // is still running changes nothing.
                return true;
            }
            // Raised before the transaction. onBackPressed is where this class lowers it again.
            setSimultaneousTapFlag(true);

            // Transactions are committed asynchronously, so the replacement
            // fragment may not be shown until later.
            // Setting exit pending makes updateOptionsMenu show the archive list
            // until the menu is updated again.

            Application application = null;
            // Start archive list fragment
            ArticleListFragment replacement;
            // createState is always 14, so this branch is taken: exitPending is raised and a list
            // for target 2 is built.
            if (createState != 0) {
                exitPending = true;
                replacement = ArticleListFragment.newInstance(2);
            } else {
                replacement = null;
            }
            // A separate transaction from any opened in onNewIntent.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int tagSeed = TextHelper.seed();
            // add onto the container, so the current list stays underneath the archive list.
            transaction.add(R.id.container, replacement,
                    TextHelper.decode(tagSeed * 5 % tagSeed != 0
                    ? resources.TextHelper.decode(74, "")
                    : "", 3));
            int stackSeed = TextHelper.seed();
            // The named back-stack entry lets a back press pop the archive list and return to the
            // list below it.
            transaction.addToBackStack(TextHelper.decode(stackSeed * 4 % stackSeed != 0
                    ? TextHelper.decode("", 2)
                    : "",
                    72));
            // The commit is asynchronous, which is why exitPending is raised above: the next menu
            // build must show the archive look before this entry exists.
            transaction.commit();
            // commitState is set to a non-zero value here, so the next expression casts
            // getApplication() and not the null local.
            commitState = 3;

            // The cast requires the app's Application class to be DmenuApplication, and the app
            // tracker it returns sends the event.
            Tracker tracker = ((DmenuApplication) (commitState != 0 ? getApplication() : application))
                    .getTracker(DmenuApplication.TrackerName.APP_TRACKER);
            // The builder chain sets category, action and label, each from the text helper, and
            // build() produces the hit passed to send.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            int categorySeed = TextHelper.seed();
            HitBuilders.EventBuilder categoryBuilder = builder.setCategory(TextHelper.decode(categorySeed * 5 % categorySeed != 0
                    ? resources.TextHelper.decode(24, "") : "", 3));
            int actionSeed = TextHelper.seed();
            HitBuilders.EventBuilder actionBuilder = categoryBuilder.setAction(TextHelper.decode(actionSeed * 3 % actionSeed != 0
                    ? TextHelper.decode("", 117) : "", 51));
            int labelSeed = TextHelper.seed();
            tracker.send(actionBuilder.setLabel(TextHelper.decode(labelSeed * 2 % labelSeed == 0 ? "" : TextHelper.decode("", 114), 124))
                    .build());

            if (debug) {
                int seed = TextHelper.seed();
                String tag;
                if (seed * 5 % seed == 0) {
                    tag = "";
                } else {
                    tag = TextHelper.decode("", 50);
                }
                if (Integer.parseInt("") == 0) {
                    tag = TextHelper.decode(tag, 5);
                    sentState = 12;
                }
                int seed2;
                int divisor;
                if (sentState != 0) {
                    seed2 = TextHelper.seed();
                    divisor = seed2;
                } else {
                    seed2 = 1;
                    divisor = 1;
                    sharedFactor = 1;
                }
                Logger.exit(tag,
                        TextHelper.decode(seed2 * sharedFactor % divisor != 0 ? resources.TextHelper.decode(31, "")
                        : "", 81));
            }

            // The archive path returns here, so the home check below is never reached for it.
            return true;
        }

        if (debug) {
            int seed = TextHelper.seed();
            String tag;
            if (seed * 3 % seed == 0) {
                tag = "";
            } else {
                tag = TextHelper.decode("", 27);
            }
            if (Integer.parseInt("") != 0) {
                otherState = 14;
            } else {
                tag = TextHelper.decode(tag, 969);
            }
            int seed2;
            int divisor;
            int factor;
            if (otherState != 0) {
                seed2 = TextHelper.seed();
                divisor = seed2;
                factor = 5;
            } else {
                seed2 = 1;
                divisor = 1;
                factor = 1;
            }
            Logger.debug(tag, TextHelper.decode(seed2 * factor % divisor == 0 ? "" : TextHelper.decode("", 26), 3));
        }

        // Home tap: backPressEnabled is set before onBackPressed, so it is already true while the
        // back dispatch runs.
        if(itemId == android.R.id.home) {
            backPressEnabled = true;
            onBackPressed();
        }

        if (debug) {
            int seed = TextHelper.seed();
            String tag;
            if (seed * 4 % seed != 0) {
                tag = TextHelper.decode("", 60);
            } else {
                tag = "";
            }
            if (Integer.parseInt("") == 0) {
                tag = TextHelper.decode(tag, -37);
                commitState = 13;
            }
            int seed2;
            int divisor;
            if (commitState != 0) {
                seed2 = TextHelper.seed();
                divisor = seed2;
            } else {
                seed2 = 1;
                divisor = 1;
                endFactor = 1;
            }
            Logger.exit(tag, TextHelper.decode(seed2 * endFactor % divisor != 0 ? TextHelper.decode("", 122) : "", 58));
        }

        // Returned for every id, including ids this method does nothing for, so the framework
        // treats every item as handled.
        return true;
    }

}
