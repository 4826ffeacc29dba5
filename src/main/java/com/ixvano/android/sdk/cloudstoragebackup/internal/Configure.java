/*
 * Reads and writes the SDK's user ID in the app's default shared preferences under a fixed key;
 * the other constants name further entries in the same preference file.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Configure {

    /**
     * Changing any of these key strings orphans values already saved under the old key.
     */
    public static final String PREF_KEY_AUTH = "CsBackup_data_01";
    public static final String PREF_KEY_CREATE_TIME = "CsBackup_data_02";
    public static final String PREF_KEY_RANDAM_VALUE = "CsBackup_data_03";
    public static final String PREF_KEY_MOVE_DATE = "CsBackup_data_04";
    public static final String PREF_KEY_TEMPORARY_ID = "CsBackup_data_05";
    public static final String PREF_KEY_USER_ID = "CsBackup_data_06";
    public static final String PREF_KEY_UUID = "CsBackup_data_07";
    public static final String PREF_KEY_RESPONSE_SCAN_SETTING_CODE = "CsBackup_data_08";

    /**
     * Returns an empty string when no user ID has been stored yet.
     */
    public static String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_USER_ID, "");
    }

    public static void setUserId(Context context, String value){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREF_KEY_USER_ID, value);
        // commit writes synchronously and blocks the calling thread, so a later getUserId sees the
        // new value.
        editor.commit();
    }
}
