/*
 * Drives a re-authentication chain for a sequence. The caller hands over a message it did not
 * handle, together with a callback, and the main-looper ResultHandler processes it. The handler
 * passes itself to each AuthenticateUtils step, so later replies return to it. The chain ends with
 * onComplete on a what 218 success, or with onError carrying the failing what and its code.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ReAuthenticateHelper {

    private ResultHandler mReAuthenticateHandler = new ResultHandler();
    
    private Context mContext;
    
    private int mRequestedId;
    
    private Callback mCallback;
    
    public ReAuthenticateHelper(Context context, int requestedId) {
        mContext = context; mRequestedId = requestedId;
    }
    
    public void handleMessageWithCallback(Message msg, Callback callback) {
        // The callback is replaced on every call, so replies that arrive later use whichever
        // callback was stored last.
        mCallback = callback;
        // Called directly, so this first message is handled synchronously on the caller's thread
        // rather than queued.
        mReAuthenticateHandler.handleMessage(msg);
    }
    
    public static interface Callback {
        public void onComplete();

        public void onError(int what, int errorType);
    }
    
    private class ResultHandler extends Handler {
        public ResultHandler(){
            super(Looper.getMainLooper());
        }
        
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 267) {
                // A false return reports error -2400, which MessageUtils classes as a common
                // error.
                boolean fromRegistService = AuthenticateUtils.getAuthStatus(mContext, ResultHandler.this);
                if (!fromRegistService) {
                    mCallback.onError(msg.what, -2400);
                }
            } else if (msg.what == 239) {
                if (msg.arg1 == 0) {
                    AuthenticateUtils.getAuthToken(mContext, mRequestedId, ResultHandler.this);
                } else if (msg.arg1 == -2010) {
                    AuthenticateUtils.registService(mContext, ResultHandler.this);
                } else {
                    mCallback.onError(msg.what, msg.arg1);
                }
            } else if (msg.what == 247) {
                if (msg.arg1 == 0) {
                    AuthenticateUtils.getAuthToken(mContext, mRequestedId, ResultHandler.this);
                } else {
                    mCallback.onError(msg.what, msg.arg1);
                }
            } else if (msg.what == 260) {
                if (msg.arg1 == 0) {
                    AuthenticateUtils.authenticateByDAccount(mContext, ResultHandler.this, mRequestedId); 
                } else {
                    mCallback.onError(msg.what, msg.arg1);
                }
            } else if (msg.what == 218) {
                if (msg.arg1 == 0) {
                    mCallback.onComplete();
                } else {
                    mCallback.onError(msg.what, msg.arg1);
                }
            } else {
                // Any unrecognised message type ends the chain with error -2.
                mCallback.onError(msg.what, -2);
            }
        }
    }
}
