package com.ixvano.android.docomo_market.ui;
import android.app.ActionBar;
import android.app.Application;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.DmenuApplication;

import logging.Logger;
import text.TextHelper;

public class ArticleView extends BaseActivity
        implements ArticleFragment.ArticleFragmentListener{

    // ホームボタンで戻る操作を行ったときにtrueにするフラグ.
    private boolean backPressEnabled = false;

    /**
     * True while the archive list is being opened, so that the next options
     * menu update shows the archive list.
     */
    private boolean exitPending = false;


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

        ActionBar bar = getActionBar();
        boolean pending = this.exitPending;
        String sharedTag = "";
        int elseState = 6;
        int backState = 5;
        int endFactor = 4;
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

                bar.setTitle(R.string.title_read_later);

                int sdkInt = Build.VERSION.SDK_INT;
                String numberText = "";
                String emptyText = "";
                boolean multipleTasks;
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

                    multipleTasks = hasMultipleAppTasks();
                }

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

                bar.setIcon(R.drawable.ic_header_back);
                bar.setTitle(R.string.title_archive_list);
                bar.setHomeButtonEnabled(true);
            }
        }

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

        final int itemId = item.getItemId();
        int commitState = 10;
        int createState = 14;
        int endFactor = 2;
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

            boolean blocked = isTransitionBlocked();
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

                return true;
            }
            if (Integer.parseInt("") != 0) {
                createState = 11;
            } else {
                setTransitionBlocked(true);
            }

            // Transactions are committed asynchronously, so the replacement
            // fragment may not be shown until later.
            // Setting exit pending makes updateOptionsMenu show the archive list
            // until the menu is updated again.

            Application application = null;
            // Start archive list fragment
            ArticleFragment replacement;
            if (createState != 0) {
                exitPending = true;
                replacement = ArticleFragment.newInstance(2);
            } else {
                replacement = null;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int tagSeed = TextHelper.seed();
            transaction.add(R.id.container, replacement,
                    TextHelper.decode(tagSeed * 5 % tagSeed != 0
                    ? resources.TextHelper.decode(74, "")
                    : "", 3));
            int stackSeed = TextHelper.seed();
            transaction.addToBackStack(TextHelper.decode(stackSeed * 4 % stackSeed != 0
                    ? TextHelper.decode("", 2)
                    : "",
                    72));
            if (Integer.parseInt("") == 0) {
                transaction.commit();
                commitState = 3;
            }

            Tracker tracker = ((DmenuApplication) (commitState != 0 ? getApplication() : application))
                    .getTracker(DmenuApplication.TrackerName.APP_TRACKER);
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

        return true;
    }

}
