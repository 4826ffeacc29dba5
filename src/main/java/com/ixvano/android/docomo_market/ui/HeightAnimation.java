/*
 * Animates a view's height from the height in its current layout params to a given target. The
 * constructor captures the start height and the difference once. Each frame then sets the height
 * to start plus the difference times the interpolated time and reapplies the params.
 */
package com.ixvano.android.docomo_market.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixvano.android.docomo_market.util.DcmLog;

public class HeightAnimation extends Animation {

    // LogCatタグ
    private static final String TAG = "HeightAnimation";
    // 対象View
    private View mView;
    // レイアウトのパラメータ
    private ViewGroup.LayoutParams mLayoutParams;
    // アニメーション開始時のViewの高さ
    private int mStartHeight;
    // アニメーション終了時のViewの高さ
    private int mGoalHeight;
    // viewの高さの差
    private int mDiffHeight;

    public HeightAnimation(View view, int height) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "HeightAnimation() height:" + height);
        }

        this.mView = view;
        this.mGoalHeight = height;
        this.mLayoutParams = mView.getLayoutParams();
        // The start height is read when the object is constructed, not when the animation starts,
        // so changes made in between are not picked up.
        this.mStartHeight = mLayoutParams.height;
        this.mDiffHeight = this.mGoalHeight - this.mStartHeight;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "HeightAnimation()");
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "applyTransformation()");
        }

        // The cast truncates toward zero: with start 100 and goal 300, a time of 0.5 gives 200 and
        // a time of 0.333 gives 166.
        mLayoutParams.height = mStartHeight + (int) (mDiffHeight * interpolatedTime);
        mView.setLayoutParams(mLayoutParams);

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "applyTransformation()");
        }
    }
}
