/*
 * Each scenario runs against two local HTTP servers: an app server, and a cloud server whose files
 * sit in a temporary folder. Their base URLs are passed in system properties. setUp completes a
 * first start and checks that it sent one registration request. Each test then does a launcher
 * start through StartupActivity, drains the service intents it queued, and drives the
 * IntentServices and BackupAndRestoreService by hand. SDK statics are reset around every test.
 */
package com.ixvano.android.docomo_market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixvano.android.docomo_market.TestCloud;
import com.ixvano.android.docomo_market.TestNetwork;
import com.ixvano.android.docomo_market.ui.StartupActivity;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import cloudserver.CloudServer;

/**
 * Background registration from a launcher start once the first start is done: the daily retry of
 * failed push permissions and of a failed backup (APLRegistrationService), and the re-registration
 * after an app update (FcmRegisterIntentService.checkVersionUp).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRegistrationTest {
    /**
     * This is the request key counted by AppServer.getRequestCount. After setUp it must be 1, and
     * each test compares against that.
     */
    private static final String REG = "regRegistrationToken";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppServer server;
    private CloudServer cloud;
    private File cloudDir;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(0, folder.newFolder("server"));
        server.start();
        cloudDir = folder.newFolder("cloud");
        cloud = new CloudServer(0, cloudDir);
        cloud.start();
        // The URLs are set only after both servers have started and given their base URLs, and
        // tearDown clears them again.
        System.setProperty("dmenu.server.url", server.getBaseUrl());
        System.setProperty("csbackup.server.url", cloud.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        TestNetwork.wifi(app);
        // mIsRestoreStarted is static, so it is cleared to keep an earlier test's value from
        // reaching this one.
        StartupActivity.mIsRestoreStarted = false;
        // This clears the SDK's work folder, access token and setup result before anything here
        // touches the SDK.
        TestCloud.reset();

        // the first start is done: registered with the app server, terms and push confirmation accepted
        Robolectric.buildIntentService(FcmRegisterForRestoreOrVersionUpService.class, new Intent())
                .create().handleIntent();
        // The first start's outcome is written straight into Configure. The stored version is
        // Const.APP_VERSION, the same value the version-up test's RestoreData carries.
        Configure.setInitialStartupFlag(app, 1);
        Configure.setPushConfirmFlag(app, 1);
        Configure.setAppVersion(app, Const.APP_VERSION);
        // One request proves the first-start service reached the app server. The background tests
        // then check whether more were sent.
        assertEquals(1, server.getRequestCount(REG));
    }

    @After
    public void tearDown() throws Exception {
        // The reset is repeated after the test so the next test class starts from empty SDK state.
        TestCloud.reset();
        server.stop();
        cloud.stop();
        System.clearProperty("dmenu.server.url");
        System.clearProperty("csbackup.server.url");
    }

    /** A launcher start; returns the services it started. */
    private List<String> launcherStart() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start and resume, which is when it queues its
        // services.
        Robolectric.buildActivity(StartupActivity.class, launcher).setup();
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns. The loop empties the queue, so a
        // later call sees only services started after this point.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        return started;
    }

    /** Runs the IntentService the start requested and returns what it started in turn. */
    private <T extends android.app.IntentService> Intent run(Class<T> service) {
        Robolectric.buildIntentService(service, new Intent(app, service)).create().handleIntent();
        // Idling the main looper runs any work the service posted before reading what it started.
        // null means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** Runs BackupAndRestoreService as started and waits for the SDK's answer. */
    private void runBackup(Intent backup, BooleanSupplier done) throws InterruptedException {
        assertEquals(BackupAndRestoreService.class.getName(), backup.getComponent().getClassName());
        // The SDK answers asynchronously. The loop idles and sleeps 20 ms up to 1000 times, about
        // 20 seconds, then the final assert fails the test if done never held.
        Robolectric.buildService(BackupAndRestoreService.class, backup).create().startCommand(0, 1);
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * This subtracts 24 hours and formats the result as yyyy-MM-dd in the default locale, the same
     * format the same-day test uses for today.
     */
    private static String yesterday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
    }

    @Test
    public void startAfterAFailedPermissionOnAnEarlierDayRetriesTheFailedCategory() {
        // Category 1's date after the first start is kept to show that the retry leaves that
        // successful category alone.
        long registered = Configure.getPermissionUpdateDate(app, "1UPDATE_DATE");
        Configure.setPermissionResponseStatus(app, "2STATUS", false);
        Configure.setPermissionFailureDate(app, "2FAILURE_DATE", yesterday());

        assertTrue(launcherStart().contains(APLRegistrationService.class.getName()));
        // The retry of category 2 starts no further service, so run returns null.
        assertNull(run(APLRegistrationService.class));

        assertTrue(Configure.getPermissionResponseStatus(app, "2STATUS"));
        // Category 2 has now succeeded, with a newer update date than category 1's registration,
        // while category 1's date is unchanged.
        assertTrue(Configure.getPermissionUpdateDate(app, "2UPDATE_DATE") > registered);
        assertEquals(registered, Configure.getPermissionUpdateDate(app, "1UPDATE_DATE"));
    }

    @Test
    public void startAfterAFailedBackupRunsTheBackupRetry() throws Exception {
        // a backup with no free space for the SDK's cache fails
        runBackup(new Intent(app, BackupAndRestoreService.class)
                        .putExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, BackupAndRestoreService.TYPE_BACKUP),
                () -> !Configure.getBackupStatus(app));

        // Free space and the settings app are provided only now, so the retry can succeed where
        // the first backup could not.
        TestCloud.ready(app);
        assertTrue(launcherStart().contains(APLRegistrationService.class.getName()));
        Intent retry = run(APLRegistrationService.class);
        // The retry intent is marked TYPE_BACKUP_RETRY, not TYPE_BACKUP.
        assertEquals(BackupAndRestoreService.TYPE_BACKUP_RETRY, retry.getIntExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, 0));
        // Success means a .json file has reached the cloud folder and the backup status has turned
        // true.
        runBackup(retry, () -> TestCloud.cloudHolds(cloudDir, ".json") && Configure.getBackupStatus(app));
    }

    @Test
    public void startWithANewVersionCodeReRegistersAndBacksUp() throws Exception {
        // the first start restored this version's settings with topics off
        Intent restored = new Intent(app, FcmRegisterForRestoreOrVersionUpService.class)
                .putExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, BackupAndRestoreService.TYPE_RESTORE_INITIAL_START_UP)
                .putExtra(Const.RESTORE_DATA_STR, new RestoreData(1, 1, 2, 0, 0, 1, 0, Const.APP_VERSION));
        Robolectric.buildIntentService(FcmRegisterForRestoreOrVersionUpService.class, restored).create().handleIntent();
        TestCloud.ready(app);
        PackageInfo update = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The app's own package is reinstalled with a versionCode one higher, so the launcher
        // start sees an update.
        update.versionCode++;
        shadowOf(app.getPackageManager()).installPackage(update);

        assertTrue(launcherStart().contains(FcmRegisterIntentService.class.getName()));
        // FcmRegisterIntentService queues two services: the backup intent comes first, then the
        // re-registration.
        Intent backup = run(FcmRegisterIntentService.class);
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals(FcmRegisterForRestoreOrVersionUpService.class.getName(), register.getComponent().getClassName());
        Robolectric.buildIntentService(FcmRegisterForRestoreOrVersionUpService.class, register).create().handleIntent();

        // The count reaches 3 after three runs of the registration service: the one in setUp, the
        // restore run and the re-registration.
        assertEquals(3, server.getRequestCount(REG));
        // topics stays off for the push library
        assertEquals("0", app.getSharedPreferences("aplbasepush", 0).getString("PERMISSION_subject", null));
        // The stored application version now follows the new versionCode.
        assertEquals(update.versionCode, Configure.getApplicationVersion(app));
        // The version-up backup uses plain TYPE_BACKUP, unlike the daily retry.
        assertEquals(BackupAndRestoreService.TYPE_BACKUP, backup.getIntExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, 0));
        runBackup(backup, () -> TestCloud.cloudHolds(cloudDir, ".json"));
    }

    @Test
    public void startOnTheSameDayAndVersionDoesNeither() {
        // a category failed today: no retry before tomorrow
        Configure.setPermissionResponseStatus(app, "2STATUS", false);
        // The failure date is today, so the daily retry is not yet due.
        Configure.setPermissionFailureDate(app, "2FAILURE_DATE", new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault()).format(new Date()));

        List<String> started = launcherStart();
        // The versionCode is unchanged, so no re-registration service is started.
        assertFalse(started.contains(FcmRegisterIntentService.class.getName()));
        // APLRegistrationService is run anyway to show it retries nothing today: the status stays
        // false and the request count stays 1.
        assertNull(run(APLRegistrationService.class));
        assertFalse(Configure.getPermissionResponseStatus(app, "2STATUS"));
        assertEquals(1, server.getRequestCount(REG));
    }
}
