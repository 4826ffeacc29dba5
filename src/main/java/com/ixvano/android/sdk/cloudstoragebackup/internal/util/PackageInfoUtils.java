package com.ixvano.android.sdk.cloudstoragebackup.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoUtils {

    /**
     * Check if the version of Cloudset is compatible
     *
     * Reasons for No Compatibility
     * 1) In the case where the versionCode < 300.
     * 2) In the case where the versionCode doesn't exist.
     *
     * @param context Context
     * @return true: If it is the version that supports the function.
     *         false: If it isn't the version that supports the function, or if there is no Cloudset.
     */
    public static boolean isAvailableCloudsetVersion(Context context) {
        boolean result = false;

        // Returns null when the package is not installed, which counts as not compatible.
        Integer versionCode = getVersionCode(context, "com.ixvano.android.cloudset");
        // The threshold is inclusive: versionCode 300 passes and 299 fails.
        if (versionCode == null || versionCode.intValue() < 300) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Get VersionCode
     *
     * @param context Context
     * @param componentPackageName PackageName of Component
     *
     * @return versionCode of Component, or null(If there is no Component).
     */
    private static Integer getVersionCode(Context context, String componentPackageName) {

        Integer versionCode = null;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(componentPackageName, 0);
            // If getPackageInfo throws NameNotFoundException, this line is skipped and null is
            // returned.
            versionCode = Integer.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }
}
