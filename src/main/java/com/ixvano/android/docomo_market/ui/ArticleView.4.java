package com.ixvano.android.docomo_market.ui;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.FcmRegisterGetWorker;
import cipher.StringShifter;
import codec.StringDecoder;
import debug.DebugLog;

public class ArticleView extends BaseActivity implements ArticleFragment.ArticleFragmentListener {

    @Override
    protected void onNewIntent(Intent intent) {
        boolean debugEnabled = DebugLog.enabled;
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
        super.onNewIntent(intent);
        int extraSeed = StringDecoder.seed();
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
            if (Integer.parseInt("") != 0) {
                seed = 1;
                divisor = 1;
                key = 1;
            } else {
                seed = StringDecoder.seed();
                divisor = seed;
                key = 559;
            }
            String tag = StringDecoder.decode(key,
                    seed * 3 % divisor == 0 ? ""
                    : StringShifter.shift("", 105));
            int step;
            int msgKey;
            if (Integer.parseInt("") != 0) {
                step = 11;
                msgKey = 1;
            } else {
                step = 12;
                msgKey = 5;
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
            DebugLog.info(tag,
                    StringDecoder.decode(msgKey,
                    msgSeed * msgFactor % msgDivisor != 0 ? StringShifter.shift("", 19) : ""));
            state = 1;
        }
        int agreementSeed = StringDecoder.seed();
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
            FcmRegisterGetWorker.register(getApplicationContext());
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        int stackSeed = StringDecoder.seed();
        Fragment stackFragment = fragmentManager.findFragmentByTag(StringDecoder.decode(38,
                stackSeed * 5 % stackSeed != 0 ? StringDecoder.decode(57, "") : ""));
        int prevSeed = StringDecoder.seed();
        Fragment prev = fragmentManager.findFragmentByTag(StringDecoder.decode(6,
                prevSeed * 4 % prevSeed == 0 ? ""
                : StringShifter.shift("", 22)));
        if (Integer.parseInt("") != 0) {
            prev = null;
        } else {
            transaction = fragmentManager.beginTransaction();
        }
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
            ArticleFragment fragment = ArticleFragment.newInstance(state);
            int addSeed = StringDecoder.seed();
            transaction.add(R.id.container, fragment,
                    StringDecoder.decode(63,
                    addSeed * 4 % addSeed == 0
                    ? ""
                    : StringShifter.shift("", 72)));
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
                    String top = getTopBackStackName();
                    int topKey;
                    if (Integer.parseInt("") != 0) {
                        backCheck = 13;
                        topKey = 1;
                    } else {
                        topKey = 106;
                    }
                    int topSeed;
                    int topDivisor;
                    int topFactor;
                    if (backCheck != 0) {
                        topSeed = StringDecoder.seed();
                        topDivisor = topSeed;
                        topFactor = 2;
                    } else {
                        topSeed = 1;
                        topDivisor = 1;
                        topFactor = 1;
                    }
                    if (top == StringDecoder.decode(topKey,
                            topSeed * topFactor % topDivisor != 0 ? StringDecoder.decode(64, "")
                            : "")) {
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
                ArticleFragment fragment = ArticleFragment.newInstance(state);
                int addSeed = StringDecoder.seed();
                transaction.add(R.id.container, fragment,
                        StringDecoder.decode(-4,
                        addSeed * 5 % addSeed != 0 ? StringDecoder.decode(57, "")
                        : ""));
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
                    transaction.addToBackStack(StringDecoder.decode(169,
                            backStackSeed * 4 % backStackSeed != 0 ? StringShifter.shift("", 114)
                            : ""));
                } else {
                    slideInChildViews();
                }
            }
        }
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

}
