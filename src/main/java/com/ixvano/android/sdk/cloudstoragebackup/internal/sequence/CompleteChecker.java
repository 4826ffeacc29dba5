package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

/**
 * complete checker.
 */
public class CompleteChecker {

    /** state of execution. */
    private State mState = State.UNKNOWN;

    /** state of execution. */
    private enum State {

        /** unknown state. */
        UNKNOWN,

        /** in progress. */
        RUNNING,

        /** succeeded. */
        SUCCEED,

        /** failed. */
        FAILED
    }

    /**
     * update state: unknown.
     */
    public synchronized void reset() {
        // Returning to UNKNOWN makes shouldExecute true again.
        mState = State.UNKNOWN;
    }

    /**
     * update state: in progress.
     */
    public synchronized void updateRunning() {
        // While RUNNING, shouldExecute returns false, so a second request is not started.
        mState = State.RUNNING;
    }

    /**
     * update state: success.
     */
    public synchronized void updateSucceed() {
        // SUCCEED also blocks shouldExecute until reset is called.
        mState = State.SUCCEED;
    }

    /**
     * update state: failure.
     */
    public synchronized void updateFailed() {
        // FAILED allows another execution, in the same way as UNKNOWN.
        mState = State.FAILED;
    }

    /**
     * judge, if execution request should be made.
     * @return True if execution request should be made.
     */
    public synchronized boolean shouldExecute() {
        // Each method locks this object. A caller that needs to check and then mark running as one
        // step must hold the same lock across both calls.
        return (mState == State.UNKNOWN) || (mState == State.FAILED);
    }

    /**
     * determine, if already successful or not.
     * @return True if already successful.
     */
    public synchronized boolean isSucceed() {
        return (mState == State.SUCCEED);
    }

    /**
     * determine, if currently in progress or not.
     * @return True if currently in progress.
     */
    public synchronized boolean isRunning() {
        return (mState == State.RUNNING);
    }
}
