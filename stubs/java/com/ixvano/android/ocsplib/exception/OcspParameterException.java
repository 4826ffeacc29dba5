package com.ixvano.android.ocsplib.exception;

/**
 * Stand-in for the maker's OCSP library (not served here): the error its set-up steps report.
 */
public class OcspParameterException extends Exception {
    public OcspParameterException(String message) {
        super(message);
    }
}
