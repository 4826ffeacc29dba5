/*
 * Sends explicit broadcasts to the package named by CLOUDSET_PACKAGE_NAME. One reports a finished
 * backup with its owner application code, a fixed version string and a formatted time; the other
 * reports an error code. Both name the receiver class directly and include stopped packages.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.sequence;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NotificationUtils {

    private static final String CLOUDSET_PACKAGE_NAME = "com.ixvano.android.cloudset";
    
    private static final String CLOUDSET_ACTION_UPDATE_HISTORY = CLOUDSET_PACKAGE_NAME + ".intent.action.REQUEST_UPDATE_HISTORY";

    private static final String CLOUDSET_ACTION_COMMON_ERROR = CLOUDSET_PACKAGE_NAME + ".intent.action.COMMON_ERROR";

    private static final String CLOUDSET_RECEIVER_UPDATE_HISTORY = ".backup.BackupReceiver";

    private static final String CLOUDSET_RECEIVER_COMMON_ERROR = ".backup.CommonErrorReceiver";
    
    private static final String KEY_OWNER_AP_CODE = "ownerApCode";

    private static final String KEY_DATE = "date";

    private static final String KEY_TYPE = "type";

    private static final String KEY_VERSION = "version";

    public static void notifyBackupCompleteToCloudset(Context context, String ownerApCode, long date) {
        Intent broadcast = new Intent();
        broadcast.putExtra(KEY_OWNER_AP_CODE, ownerApCode);
        broadcast.setAction(CLOUDSET_ACTION_UPDATE_HISTORY);
        broadcast.putExtra(KEY_VERSION, "01.00.00004");
        broadcast.putExtra(KEY_DATE, formatDate(date));
        // setClassName makes the intent explicit, so only the named receiver gets it; the receiver
        // suffix is appended to the package name to form the full class name.
        broadcast.setClassName(CLOUDSET_PACKAGE_NAME, CLOUDSET_PACKAGE_NAME + CLOUDSET_RECEIVER_UPDATE_HISTORY);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the target even while it is in
        // the stopped state, which would otherwise exclude it.
        broadcast.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(broadcast);
    }

    public static void notifyCommonErrorToCloudset(Context context, int type) {
        Intent broadcast = new Intent();
        broadcast.setAction(CLOUDSET_ACTION_COMMON_ERROR);
        broadcast.putExtra(KEY_TYPE, type);
        broadcast.setClassName(CLOUDSET_PACKAGE_NAME, CLOUDSET_PACKAGE_NAME + CLOUDSET_RECEIVER_COMMON_ERROR);
        broadcast.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(broadcast);
    }

    private static String formatDate(long date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // pattern gives a 24-hour time to the minute, with no seconds, in the device's default
        // time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        TimeZone timeZone = TimeZone.getDefault();
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(new Date(date));
    }
}
