package com.ixvano.android.ocsplib;

import com.ixvano.android.ocsplib.exception.OcspParameterException;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Stand-in for the maker's OCSP library (not served here): connect() connects the wrapped
 * connection (http or https). No certificate revocation check is made.
 */
public class OcspURLConnection {
    private final HttpURLConnection mConnection;

    public OcspURLConnection(HttpURLConnection connection) throws OcspParameterException {
        if (connection == null || !OcspUtil.isInitialized()) {
            throw new OcspParameterException("not initialized");
        }
        mConnection = connection;
    }

    public void connect() throws IOException {
        mConnection.connect();
    }
}
