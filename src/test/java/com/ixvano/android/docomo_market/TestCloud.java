package com.ixvano.android.docomo_market;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixvano.android.sdk.cloudstoragebackup.internal.datamanager.DataManager;
import com.ixvano.android.sdk.cloudstoragebackup.internal.sequence.SetupSequence;
import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;

/** Test helper: the device conditions the cloud SDK asks for, its static state (GUIDE §5), and what the cloud server holds. */
public final class TestCloud {
    private TestCloud() {
    }

    /** Free space for the SDK's cache, and the settings app it requires. */
    public static void ready(Context context) {
        File files = context.getFilesDir();
        ShadowStatFs.registerStats(files, 100000, 100000, 100000);
        ShadowStatFs.registerStats(new File(files, "CsBackup"), 100000, 100000, 100000);
        PackageInfo settingsApp = new PackageInfo();
        settingsApp.packageName = "com.ixvano.android.cloudset";
        settingsApp.versionCode = 300;
        shadowOf(context.getPackageManager()).installPackage(settingsApp);
    }

    /** The SDK keeps its work folder, access token and setup result in statics that Robolectric carries across test classes. */
    public static void reset() throws Exception {
        Field workFolder = WorkFolder.class.getDeclaredField("sWorkFolderPath");
        workFolder.setAccessible(true);
        workFolder.set(null, null);
        DataManager.sAccessToken = "";
        new SetupSequence().resetAuthenticatedState();
    }

    /** Whether the cloud server's folder holds a file whose name ends with the suffix, at any depth. */
    public static boolean cloudHolds(File dir, String suffix) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.getName().endsWith(suffix) || cloudHolds(child, suffix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
