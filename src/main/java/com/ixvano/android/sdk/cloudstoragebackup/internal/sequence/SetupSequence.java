/*
 * Runs the common preparation: an availability check, then initialization, then authentication,
 * each answering on the main-looper SetupHandler. The outcome of initialization is kept in a
 * static CompleteChecker shared by all instances. Later setups consult it to decide whether
 * initialization runs again or the stored outcome is reported. The caller receives a
 * MSG_SETUP_SEQUENCE message with the result code in arg1 and the request id in arg2.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.data.AppSecretData;

/**
 * 共通の初期化処理を司るクラスです。
 */
public class SetupSequence {
    private Context mContext;
    private int mRequestedId;
    private Handler mRequestedHandler;
    private AppSecretData mAppSecrets;

    /**
     * Static, so its state is shared by every SetupSequence, including the throwaway instances
     * RestoreSequence creates to reset it.
     */
    private static CompleteChecker sCompleteChecker = new CompleteChecker();

    public static final int MSG_SETUP_SEQUENCE = 10000;
    private final SetupHandler mSetupHandler = new SetupHandler();

    public void startSetup(Context context, int requestId, AppSecretData appSecrets, Handler completeHandler) {
        mContext = context;
        mRequestedId = requestId;
        mRequestedHandler = completeHandler;
        mAppSecrets = appSecrets;

        requestVerifyOptAvailability();
    }

    /**
     * Resets the shared checker that requestInitialize consults; RestoreSequence calls this for
     * results -40 and -403.
     */
    public int resetAuthenticatedState() {
        sCompleteChecker.reset();
        return 0;
    }

    public synchronized boolean isRunning() {
        return sCompleteChecker.isRunning();
    }

    private void requestVerifyOptAvailability() {
        AvailabilityCheckSequence sequence = new AvailabilityCheckSequence();
        sequence.verifyBackupAvailability(mContext, mSetupHandler, mRequestedId);
    }

    /**
     * When the checker says not to execute, the stored outcome is reported again: success
     * completes, and anything else is reported as -42.
     */
    private void requestInitialize() {
        if (!sCompleteChecker.shouldExecute()) {
            if (sCompleteChecker.isSucceed()) {
                notifyComplete();
            } else {
                notifyError(-42);
            }
            return;
        }

        // Marked running before the initialization request is sent.
        sCompleteChecker.updateRunning();
        InitializeSequence sequence = new InitializeSequence();
        sequence.initialize(mContext, mAppSecrets.getOwnerAp(), mRequestedId, mSetupHandler);
    }

    private void requestAuthenticate() {
        AuthenticateSequence sequence = new AuthenticateSequence();
        sequence.authenticate(mContext, mRequestedId, mSetupHandler);
    }

    private void notifyComplete() {
        sCompleteChecker.updateSucceed();
        Message message = Message.obtain(null, MSG_SETUP_SEQUENCE, 0, mRequestedId);
        mRequestedHandler.sendMessage(message);
    }

    /**
     * Every error path, including a failed availability check, records failure in the shared
     * checker.
     */
    private void notifyError(int resultCode) {
        sCompleteChecker.updateFailed();
        Message message = Message.obtain(null, MSG_SETUP_SEQUENCE, resultCode, mRequestedId);
        mRequestedHandler.sendMessage(message);
    }

    private class SetupHandler extends Handler {

        public SetupHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // 280 is the availability result, 254 the initialization result and 218 the
            // authentication result. A nonzero arg1 or any other message type ends setup with that
            // code.
            switch (msg.what) {
                case 280:
                    if (msg.arg1 == 0) {
                        requestInitialize();
                    } else {
                        notifyError(msg.arg1);
                    }
                    break;

                case 254:
                    if (msg.arg1 == 0) {
                        requestAuthenticate();
                    } else {
                        notifyError(msg.arg1);
                    }
                    break;

                case 218:
                    if (msg.arg1 == 0) {
                        notifyComplete();
                    } else {
                        notifyError(msg.arg1);
                    }
                    break;

                default:
                    notifyError(msg.arg1);
                    break;
            }
        }
    }

}
