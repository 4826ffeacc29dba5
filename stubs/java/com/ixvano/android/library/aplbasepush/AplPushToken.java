// Stand-in for the token call of the maker's push library aplbasepush (not served here).
// No push service is contacted: the device token is a random value made once and kept in the
// library's own preferences.
package com.ixvano.android.library.aplbasepush;

import android.content.Context;

import com.ixvano.android.library.aplbasepush.util.PreferenceHelper;

import java.security.SecureRandom;

/**
 * Gives the device's push token.
 */
public class AplPushToken {
    private static final String KEY_DEVICE_TOKEN = "DEVICE_TOKEN";
    private static final int TOKEN_BYTES = 32;

    private AplPushToken() {
    }

    /**
     * Returns the device's push token, making and storing it on the first call.
     *
     * @param context context
     * @return the token, or null when context is null
     */
    public static synchronized String getToken(Context context) {
        if (context == null) {
            return null;
        }
        PreferenceHelper preferences = PreferenceHelper.newInstance(context);
        String token = preferences.getString(KEY_DEVICE_TOKEN, null);
        if (token == null || token.isEmpty()) {
            byte[] bytes = new byte[TOKEN_BYTES];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder(TOKEN_BYTES * 2);
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            token = builder.toString();
            preferences.putString(KEY_DEVICE_TOKEN, token);
        }
        return token;
    }

    /**
     * Tells whether a token has been made on this device.
     */
    static boolean hasToken(Context context) {
        String token = PreferenceHelper.newInstance(context).getString(KEY_DEVICE_TOKEN, null);
        return token != null && !token.isEmpty();
    }
}
