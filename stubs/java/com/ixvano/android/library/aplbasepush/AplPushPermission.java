// Stand-in for the per-category permission call of the maker's push library aplbasepush (not
// served here). No permission server is contacted: the call records the category's permission
// in the library's own preferences and answers with a response code of the library.
package com.ixvano.android.library.aplbasepush;

import android.content.Context;

import com.ixvano.android.library.aplbasepush.util.PreferenceHelper;

/**
 * Registers the push permission of one category.
 */
public class AplPushPermission {
    /** The category had no permission recorded before this call. */
    public static final String SUCCESS_NEW_REGISTER = "SUCCESS000000000";
    /** The category's recorded permission was replaced. */
    public static final String SUCCESS_PERMISSION_UPDATE = "SUCCESS000000002";
    /** Context, category or device token is missing. */
    public static final String ERROR_NECESSARY_INFO_INSUFFICIENT = "LIB_ERR000000001";

    private static final String KEY_PERMISSION_PREFIX = "PERMISSION_";

    private AplPushPermission() {
    }

    /**
     * Records whether pushes of the category are allowed.
     *
     * @param context context
     * @param type category name, e.g. "common"
     * @param allow true to allow, false to refuse
     * @return the library's response code
     */
    public static synchronized String register(Context context, String type, boolean allow) {
        if (context == null || type == null || type.isEmpty() || !AplPushToken.hasToken(context)) {
            return ERROR_NECESSARY_INFO_INSUFFICIENT;
        }
        PreferenceHelper preferences = PreferenceHelper.newInstance(context);
        String key = KEY_PERMISSION_PREFIX + type;
        boolean known = preferences.getString(key, null) != null;
        preferences.putString(key, allow ? "1" : "0");
        return known ? SUCCESS_PERMISSION_UPDATE : SUCCESS_NEW_REGISTER;
    }
}
