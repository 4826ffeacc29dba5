package com.ixvano.android.docomo_market.ui;

import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class ArticleView extends BaseActivity
    implements ArticleContract.ArticleListener {

    /**
     * 記事が表示されているかを返す。
     * @return backStackのtopが記事の場合、またはbackStackの名前がなく記事のfragmentがある場合にtrue
     */
    private boolean isArticleShown() {
        boolean debugEnabled = logging.Logger.debugEnabled;
        int warnStep = 10;
        int endFactor = 2;
        int endSeed = 1;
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
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        int tagSeed = ViewUtils.TextHelper.seed();
        Fragment articleFragment = supportFragmentManager.findFragmentByTag(ViewUtils.TextHelper.decode(tagSeed * 5 % tagSeed != 0 ? ViewUtils.TextHelper.decode("", 50)
                : "", 34));
        String backStackName  = getTopBackStackName();
        int debugStep = 8;
        int endStep = 4;

        boolean isArticle = false;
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
            if (backStackName.equals(ViewUtils.TextHelper.decode(nameSeed * 5 % nameSeed != 0 ? ViewUtils.TextHelper.decode("", 108)
                    : "",
                    85))) {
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
            isArticle = true;
        }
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
            results.add((T) root);
        }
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
            ViewGroup viewGroup = (ViewGroup) root;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                collectViewsByClassName(viewGroup.getChildAt(i), targetClassName, results);
            }
        }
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
        List<View> results = new ArrayList<>();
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
        return results;
    }

    /**
     * backStackのtopの名前を返します。
     * @return topの名前
     */
    private String getTopBackStackName() {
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
        int parsedNumber = Integer.parseInt("");
        StringBuilder builder = null;
        FragmentManager fragmentManager;
        if (parsedNumber != 0) {
            fragmentManager = null;
        } else {
            fragmentManager = getSupportFragmentManager();
        }
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        String topBackStackName = null;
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
            FragmentManager.BackStackEntry topBack = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1);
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
        return topBackStackName;
    }
}
