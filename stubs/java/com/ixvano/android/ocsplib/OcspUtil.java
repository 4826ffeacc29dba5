package com.ixvano.android.ocsplib;

import android.content.Context;

import com.ixvano.android.ocsplib.exception.OcspParameterException;

/**
 * Stand-in for the maker's OCSP library (not served here). It keeps the application context;
 * no revocation data is loaded.
 */
public class OcspUtil {
    private static Context sContext;

    public static void init(Context context) throws OcspParameterException {
        if (context == null) {
            throw new OcspParameterException("context is null");
        }
        sContext = context.getApplicationContext();
    }

    static boolean isInitialized() {
        return sContext != null;
    }
}
