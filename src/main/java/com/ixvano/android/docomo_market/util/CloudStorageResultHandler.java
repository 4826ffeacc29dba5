/*
 * Records the outcome of a cloud-storage request that arrives as a Message. arg1 becomes the
 * result code. The continue flag is set only when arg2 equals the id given through setId and that
 * id is not -1. Callers set the id before the message arrives, then read getResultCode and
 * getIsContinue.
 */
package com.ixvano.android.docomo_market.util;

import android.os.Handler;
import android.os.Message;

public class CloudStorageResultHandler extends Handler {
    private static final String TAG = "CloudStorageResultHandler";
    private int mType;
    private int mId;
    private int mResultCode;
    private boolean mIsContinue;

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public boolean getIsContinue(){
        return mIsContinue;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Both fields are overwritten on every message, so only the latest result is kept. A
        // message whose arg2 differs from mId still updates the code but clears mIsContinue.
        mResultCode = msg.arg1;
        // -1 は未リクエスト
        mIsContinue = mId == msg.arg2 && mId != -1;

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.enter(TAG, "handleMessage() resultCode == " + mResultCode);
        }

        if (DcmLog.ENABLE_LOG_DEBUG) {
            DcmLog.exit(TAG, "handleMessage()");
        }
    }
}
