package com.ixvano.android.docomo_market.ui;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import java.util.List;

import codec.TextCodec;
import log.Logger;
import text.TextHelper;

public class ArticleView extends BaseActivity implements ArticleFragment.ArticleFragmentListener {

    /**
     * 初期表示のスライドインアニメーションを実行する
     */
    private void startSlideInAnimations() {
        if (Logger.enabled) {
            Logger.start(TextHelper.decode("", 5), TextHelper.decode("", 1435));
        }
        setTransitionEnabled(true);
        final Window window = getWindow();
        final  View rootView = window.getDecorView();
        List<View> childViews = findViewsByClassName(rootView, TextHelper.decode("", 6));
        for (int i = 0; i < childViews.size(); i++) {
            final View child =  childViews.get(i);
            Animation slideIn = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF, 0.0f, // X (開始,終了)
                    Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF, -1.0f); // Y (開始,終了)
            slideIn.setFillAfter(true);
            slideIn.setDuration(400L);
            slideIn.setInterpolator(new DecelerateInterpolator()); //最後にあわせてゆっくり
            if (i == childViews.size() - 1) {
                // リスナーは最後のviewのアニメーションにのみ設定する
                if (Logger.enabled) {
                    Logger.trace(TextHelper.decode("", 72), TextHelper.decode("", 6));
                }
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        final boolean debug = Logger.enabled;
                        if (debug) {
                            Logger.start(TextCodec.decode(6, ""), TextCodec.decode(2989, ""));
                        }
                        if (debug) {
                            Logger.end(TextCodec.decode(14, ""), TextCodec.decode(-42, ""));
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final boolean debug = Logger.enabled;
                        if (debug) {
                            Logger.start(TextCodec.decode(2709, ""), TextCodec.decode(6, ""));
                        }
                        if (debug) {
                            Logger.end(TextCodec.decode(-52, ""), TextCodec.decode(3355, ""));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        final boolean debug = Logger.enabled;
                        if (debug) {
                            Logger.start(TextHelper.decode("", 4), TextHelper.decode("", -101));
                        }
                        if (debug) {
                            Logger.end(TextHelper.decode("", 172), TextHelper.decode("", 77));
                        }
                    }
                };
                slideIn.setAnimationListener(animationListener);
            }
            child.startAnimation(slideIn);
        }
        if (Logger.enabled) {
            Logger.end(TextHelper.decode("", -58), TextHelper.decode("", 76));
        }
    }
}
