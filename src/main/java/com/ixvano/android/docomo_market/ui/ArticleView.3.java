package com.ixvano.android.docomo_market.ui;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import java.util.List;
import codec.TextCodec;
import logging.Logger;
import resources.TextHelper;

public class ArticleView extends BaseActivity implements ArticleContract.ArticleListener {

    /**
     * 子ビューを上からスライドインさせるアニメーション処理
     */
    private void slideInChildViews() {
        boolean debugEnabled = Logger.debugEnabled;
        int endMultiplier = 5;
        int endSeed = 1;
        if (debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 4 % tagSeed != 0) {
                tag = TextHelper.decode(25, "");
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
                    TextCodec.decode(msgSeed * multiplier % msgDivisor == 0 ? "" : TextHelper.decode(82, ""), 6));
        }

        Window window;
        if (Integer.parseInt("") != 0) {
            window = null;
        } else {
            setTransitionRunning(true);
            window = getWindow();
        }
        // アプリの画面領域を取得
        View rootView = window.getDecorView();
        // 対象の子ビューを取得
        int keySeed = TextCodec.seed();
        List<View> indexViews = collectViews(rootView,
                TextCodec.decode(keySeed * 5 % keySeed != 0 ? TextCodec.decode("", 97)
                : "", 5));
        // 子ビューの数を取得
        int numberOfItemList = indexViews.size();

        // 各子ビューに対して、移動アニメーションを行う
        for (int indexCount = 0; indexCount < numberOfItemList; indexCount++) {
            View item = indexViews.get(indexCount);
            View indexTextView;
            Animation animation;
            if (Integer.parseInt("") != 0) {
                indexTextView = null;
                animation = null;
            } else {
                indexTextView = item;
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            }
            animation.setFillAfter(true);
            int state;
            if (Integer.parseInt("") != 0) {
                state = 6;
            } else {
                animation.setDuration(400L);
                state = 10;
            }
            if (state != 0) {
                animation.setInterpolator(new DecelerateInterpolator());
            }
            // 最後の子ビューのアニメーションにのみリスナーを設定
            if (indexCount == numberOfItemList - 1) {
                if (Logger.debugEnabled) {
                    int tagSeed = TextCodec.seed();
                    String tag;
                    if (tagSeed * 3 % tagSeed != 0) {
                        tag = TextHelper.decode(106, "");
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
                                    TextCodec.decode(msgSeed * multiplier % msgDivisor != 0 ? TextHelper.decode(61, "")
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
                                    : TextHelper.decode(78, ""), 4));
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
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
                                seed = TextHelper.seed();
                                divisor = seed;
                                key = 667;
                            }
                            String tag = TextHelper.decode(key,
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
                                msgSeed = TextHelper.seed();
                                msgDivisor = msgSeed;
                                multiplier = 4;
                            } else {
                                msgSeed = 1;
                                msgDivisor = 1;
                                multiplier = 1;
                            }
                            Logger.begin(tag,
                                    TextHelper.decode(messageKey,
                                    msgSeed * multiplier % msgDivisor == 0 ? ""
                                    : TextHelper.decode(31, "")));
                        }
                        // アニメーション終了
                        BaseActivity activity = ArticleView.this;
                        int keyBase = 0;
                        activity.setTransitionRunning(false);
                        if (debugEnabled) {
                            int seed;
                            int divisor;
                            int key;
                            if (Integer.parseInt("") != 0) {
                                seed = 1;
                                divisor = 1;
                                key = 1;
                            } else {
                                seed = TextHelper.seed();
                                divisor = seed;
                                key = -9;
                            }
                            String tag = TextHelper.decode(key,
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
                                msgDivisor = TextHelper.seed();
                                messageKey = keyBase + keyOffset;
                                endSeed = msgDivisor;
                            } else {
                                msgDivisor = 1;
                                messageKey = 1;
                            }
                            Logger.end(tag,
                                    TextHelper.decode(messageKey,
                                    endSeed * 4 % msgDivisor != 0
                                    ? TextHelper.decode(44, "")
                                    : ""));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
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
                                tagSeed = TextHelper.seed();
                                tagDivisor = tagSeed;
                                tagKey = 63;
                            }
                            String tag = TextHelper.decode(tagKey, tagSeed * 2 % tagDivisor != 0 ? TextHelper.decode(87, "") : "");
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
                                msgSeed = TextHelper.seed();
                                msgDivisor = msgSeed;
                                msgMultiplier = 4;
                            } else {
                                msgSeed = 1;
                                msgDivisor = 1;
                                msgMultiplier = 1;
                            }
                            Logger.begin(tag,
                                    TextHelper.decode(messageKey,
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
                                tagSeed = TextHelper.seed();
                                tagDivisor = tagSeed;
                                tagKey = 177;
                            }
                            String tag = TextHelper.decode(tagKey,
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
                                seed = TextHelper.seed();
                                msgDivisor = seed;
                            } else {
                                msgDivisor = 1;
                                multiplier = 1;
                            }
                            Logger.end(tag,
                                    TextHelper.decode(messageKey,
                                    seed * multiplier % msgDivisor == 0 ? ""
                                    : TextCodec.decode("", 63)));
                        }
                    }
                });
            }
            // アニメーションを適用
            indexTextView.startAnimation(animation);
        }

        if (Logger.debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 5 % tagSeed != 0) {
                tag = TextHelper.decode(1, "");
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
                    : TextHelper.decode(53, ""), 2025));
        }
    }

    @Override
    public void onBackPressed2() {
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
        super.onBackPressed();
        if (Integer.parseInt("") == 0) {
            setActive(false);
        }
        setTransitionRunning(false);
        if (debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 4 % tagSeed == 0) {
                tag = "";
            } else {
                tag = TextHelper.decode(63, "");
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
    protected void saveState(Bundle savedState) {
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
                tagSeed = TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = -39;
            }
            String tag = TextHelper.decode(tagKey, tagSeed * 2 % tagDivisor == 0 ? "" : TextHelper.decode(98, ""));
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
                msgSeed = TextHelper.seed();
                msgDivisor = msgSeed;
                multiplier = 2;
            } else {
                msgSeed = 1;
                msgDivisor = 1;
                multiplier = 1;
            }
            Logger.begin(tag,
                    TextHelper.decode(messageKey,
                    msgSeed * multiplier % msgDivisor != 0
                    ? TextCodec.decode("", 67) : ""));
        }
        super.saveState(savedState);
        // 状態を保存済みであることを記録
        int keySeed = TextHelper.seed();
        savedState.putBoolean(TextHelper.decode(899,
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
                tagSeed = TextHelper.seed();
                tagDivisor = tagSeed;
                tagKey = 49;
            }
            String tag = TextHelper.decode(tagKey, tagSeed * 5 % tagDivisor != 0 ? TextCodec.decode("", 78) : "");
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
                seed = TextHelper.seed();
                multiplier = 4;
                msgDivisor = seed;
            } else {
                multiplier = 1;
                msgDivisor = 1;
            }
            Logger.begin(tag,
                    TextHelper.decode(messageKey,
                    seed * multiplier % msgDivisor == 0 ? ""
                    : TextCodec.decode("", 124)));
        }
    }

    /**
     * アクティビティが終了時に呼ばれる処理
     */
    @Override
    public void finish() {
        boolean debugEnabled = Logger.debugEnabled;
        int seed = 1;
        if (debugEnabled) {
            int tagSeed = TextCodec.seed();
            String tag;
            if (tagSeed * 3 % tagSeed == 0) {
                tag = "";
            } else {
                tag = TextHelper.decode(60, "");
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
            Logger.begin(tag, TextCodec.decode(msgSeed * multiplier % msgDivisor != 0 ? TextHelper.decode(53, "") : "", 200));
        }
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
            Logger.end(tag, TextCodec.decode(seed * multiplier % msgDivisor != 0 ? TextHelper.decode(35, "") : "", 1665));
        }
    }

}
