package com.ixvano.android.library.aplbasepush.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the push library's preference helper (the maker's library is not served here):
 * a thin wrapper over a private SharedPreferences file of the library's own.
 */
public class PreferenceHelper {
    private static final String PREF_NAME = "aplbasepush";

    private final SharedPreferences mPreferences;

    private PreferenceHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper newInstance(Context context) {
        return new PreferenceHelper(context.getApplicationContext());
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }
}
