/*
 * Overrides the parent's stub mode so it is always -9999, whatever setStubMode receives.
 */
package com.ixvano.android.docomo_market.util;

/**
 * OCSPCheckのStub設定クラス.<br>
 */
public class OcspCheckUtil extends DefaultOcspCheckUtil {

    @Override
    public void setStubMode(final int stubMode) {
        this.stubMode = -9999;
    }

    @Override
    public int getStubMode() {
        return -9999;
    }
}
