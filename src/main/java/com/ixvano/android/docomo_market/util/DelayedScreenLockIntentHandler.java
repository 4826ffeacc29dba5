/*
 * Defers a browser launch requested while the screen is locked until the user unlocks the device.
 * updateDeferredIntent stores the intent, replaces any earlier pending handler and registers for
 * ACTION_USER_PRESENT on the application context. onReceive then unregisters and hands the
 * intent's URL to Utility.startPushDialogBrowser, together with the push type and service flag
 * given at construction. A static field guarded by the class lock keeps at most one handler
 * pending.
 */
package com.ixvano.android.docomo_market.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 概要:画面ロック中に要求されたブラウザ起動を保持し、ロック解除後に起動するクラス.
 * ロック解除 (ACTION_USER_PRESENT) を受けると Utility.startPushDialogBrowser を再度呼ぶ.
 */
public class DelayedScreenLockIntentHandler extends BroadcastReceiver {
    private static final String TAG = "DelayedScreenLockIntentHandler";

    /** 保留中のハンドラ (後の要求が前の要求を置き換える). */
    private static DelayedScreenLockIntentHandler sPending;

    private final Context mContext;
    private final boolean mStartWithBrwService;
    private final String mPushType;
    private Intent mDeferredIntent;

    public DelayedScreenLockIntentHandler(Context context, boolean startWithBrwService, String pushType) {
        mContext = context.getApplicationContext();
        mStartWithBrwService = startWithBrwService;
        mPushType = pushType;
    }

    /**
     * 概要:ロック解除後に起動するIntentを保持し、ロック解除の通知を待つ.
     * @param intent ブラウザ起動のIntent
     */
    public void updateDeferredIntent(Intent intent) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "updateDeferredIntent() " + intent);
        }
        mDeferredIntent = intent;
        // The previous handler is unregistered under the class lock before this one takes its
        // place, so only the newest request will launch. Registration of this handler happens
        // after the lock is released.
        synchronized (DelayedScreenLockIntentHandler.class) {
            if (sPending != null) {
                mContext.unregisterReceiver(sPending);
            }
            sPending = this;
        }
        mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "onReceive() pushType:" + mPushType);
        }
        synchronized (DelayedScreenLockIntentHandler.class) {
            // A broadcast reaching a handler that is no longer the pending one is ignored, so a
            // superseded request cannot also launch.
            if (sPending != this) {
                return;
            }
            sPending = null;
        }
        mContext.unregisterReceiver(this);
        // A deferred intent without a data URI passes a null URL.
        String url = mDeferredIntent.getData() == null ? null : mDeferredIntent.getData().toString();
        Utility.startPushDialogBrowser(mContext, url, mStartWithBrwService, mPushType);
    }
}
