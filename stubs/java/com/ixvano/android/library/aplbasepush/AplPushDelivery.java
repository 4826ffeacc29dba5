// Stand-in for the delivery side of the maker's push library aplbasepush (not served here). No push
// service is contacted: a push addressed to this device's token is handed to the app's receiver,
// the component that the app's manifest registers for ACTION_RECEIVE, each push field an extra.
package com.ixvano.android.library.aplbasepush;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Hands a received push to the app.
 */
public class AplPushDelivery {
    /** The broadcast action under which the app's receiver gets a push. */
    public static final String ACTION_RECEIVE = "com.ixvano.android.library.aplbasepush.RECEIVE";

    private AplPushDelivery() {
    }

    /**
     * Delivers a push sent to {@code token}: to the app's receiver when it is this device's token.
     *
     * @param context context
     * @param token the device token the push was sent to
     * @param data the push's fields
     * @return true when the push was handed to the app
     */
    public static boolean deliver(Context context, String token, Map<String, String> data) {
        if (token == null || !AplPushToken.hasToken(context)
                || !token.equals(AplPushToken.getToken(context))) {
            return false;
        }
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        for (Map.Entry<String, String> field : data.entrySet()) {
            intent.putExtra(field.getKey(), field.getValue());
        }
        context.sendBroadcast(intent);
        return true;
    }
}
