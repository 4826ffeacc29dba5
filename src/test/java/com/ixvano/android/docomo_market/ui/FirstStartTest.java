/*
 * Drives the app's first launch under Robolectric against a local AppServer and CloudServer, each
 * started on a free port inside a temporary folder and wired in through system properties before
 * every test. Each test builds StartupActivity from an intent, reads the activity or service it
 * started next from the shadow records, and then builds that component itself. The flow therefore
 * advances one hop at a time through the restore, the terms screen, registration and the final
 * screen. State carries between hops only through preferences read with Configure,
 * StartupActivity's static restore flag and TestCloud, and setUp resets the last two.
 */
package com.ixvano.android.docomo_market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.TestCloud;
import com.ixvano.android.docomo_market.TestNetwork;
import com.ixvano.android.docomo_market.service.APLRegistrationService;
import com.ixvano.android.docomo_market.service.BackupAndRestoreService;
import com.ixvano.android.docomo_market.service.FcmRegisterForRestoreOrVersionUpService;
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

import java.util.function.BooleanSupplier;

import appserver.AppServer;
import cloudserver.CloudServer;

/** First start from the launcher: restore, terms and push-permission dialog, registration, next screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    /**
     * Gives each test fresh server and cloud directories, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppServer server;
    private CloudServer cloud;
    private File cloudDir;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port, so the base URLs are read only after start().
        server = new AppServer(0, folder.newFolder("server"));
        server.start();
        cloudDir = folder.newFolder("cloud");
        cloud = new CloudServer(0, cloudDir);
        cloud.start();
        // Both properties are cleared in tearDown so that no URL outlives its server.
        System.setProperty("dmenu.server.url", server.getBaseUrl());
        System.setProperty("csbackup.server.url", cloud.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        TestNetwork.wifi(app);
        // A static field survives from one test to the next in the same process; without this
        // reset a later test would not see the restore that restoreThenRestart expects.
        StartupActivity.mIsRestoreStarted = false;
        TestCloud.reset();
    }

    @After
    public void tearDown() {
        server.stop();
        cloud.stop();
        System.clearProperty("dmenu.server.url");
        System.clearProperty("csbackup.server.url");
    }

    /**
     * Polls up to 1000 rounds of 20 ms, about 20 s, idling the main looper each round so callbacks
     * posted by background threads run. On timeout it returns quietly and leaves the caller's
     * assertions to fail. The last idle drains work posted during the final round.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String className(Intent intent) {
        // Returning null for a missing intent lets assertEquals report what never started instead
        // of throwing a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Starts StartupActivity and returns the activity it opened. */
    private Intent startup(Intent intent) {
        // setup() runs create, start and resume; StartupActivity has to finish itself within that,
        // and the activity it launched is then taken off its shadow's queue.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        assertTrue(startup.isFinishing());
        return shadowOf(startup).getNextStartedActivity();
    }

    /** Runs BackupAndRestoreService as the app started it, and waits for what its result starts next. */
    private Intent runBackupAndRestore(Intent service, boolean activity) throws InterruptedException {
        // Flags 0 and start id 1. The service's result arrives after other work has run, so it is
        // polled. The one-element array lets the lambda keep the intent, because each getNext call
        // removes the entry it returns.
        Robolectric.buildService(BackupAndRestoreService.class, service).create().startCommand(0, 1);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = activity ? shadowOf(app).getNextStartedActivity()
                : shadowOf(app).getNextStartedService()) != null);
        return next[0];
    }

    /** The restore that a first start runs while SplashActivity shows, when it has nothing to register. */
    private Intent restoreThenRestart(Intent launch) throws InterruptedException {
        // A first start routes to SplashActivity and queues BackupAndRestoreService. Running that
        // service ends in a new StartupActivity start carrying RESTORE_STATUS true, which the
        // tests pass back to startup.
        assertEquals(SplashActivity.class.getName(), className(startup(launch)));
        Intent restore = shadowOf(app).getNextStartedService();
        assertEquals(BackupAndRestoreService.class.getName(), className(restore));
        Intent restart = runBackupAndRestore(restore, true);
        assertEquals(StartupActivity.class.getName(), className(restart));
        assertTrue(restart.getBooleanExtra(Const.RESTORE_STATUS, false));
        return restart;
    }

    private LicenseActivity terms(Intent licenseIntent) {
        assertEquals(LicenseActivity.class.getName(), className(licenseIntent));
        // The terms screen is built from the exact intent StartupActivity produced, so its extras
        // match a real start.
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, licenseIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records every start twice (plain and for-result): forget the earlier ones
        while (shadowOf(license).getNextStartedActivityForResult() != null) {
            shadowOf(license).getNextStartedActivity();
        }
        return license;
    }

    private static Dialog termsDialog(Activity license) {
        // Looks the terms fragment up by its Const tag in the platform fragment manager and
        // returns null when it is absent, e.g. once the dialog is gone.
        DialogFragment terms = (DialogFragment) license.getFragmentManager().findFragmentByTag(Const.DIALOG_TAG_LICENSE);
        return terms == null ? null : terms.getDialog();
    }

    private static void agree(LicenseActivity license) throws InterruptedException {
        Dialog terms = termsDialog(license);
        assertTrue(terms.isShowing());
        // After OK the wait ends when the screen either finishes (registration succeeded) or
        // starts something for result, such as ErrorActivity when the server refuses.
        terms.findViewById(R.id.dialog_btn_ok).performClick();
        waitUntil(() -> license.isFinishing() || shadowOf(license).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void launcherFirstStartShowsTermsThenRegistersAndOpensTheChooser() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Launcher intent → SplashActivity plus restore → StartupActivity with RESTORE_STATUS →
        // LicenseActivity.
        LicenseActivity license = terms(startup(restoreThenRestart(launcher)));
        agree(license);

        assertTrue(license.isFinishing());
        // The stored user id must equal the first id the server handed out, which proves
        // registration reached it.
        assertEquals(Docomo_market.class.getName(), className(shadowOf(license).getNextStartedActivity()));
        String userId = Configure.getUserId(app);
        assertEquals(server.getUserIds().get(0), userId);

        // the flags are stored: the next launcher start goes straight to the chooser
        assertEquals(Docomo_market.class.getName(), className(startup(launcher)));
        // no restore; only the daily background registration (the registered version is current)
        assertEquals(APLRegistrationService.class.getName(), className(shadowOf(app).getNextStartedService()));
        // Null means the second launch queued nothing after the registration service, in
        // particular no BackupAndRestoreService.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cardUrlSchemeFirstStartEndsOnTheCardsScreen() throws Exception {
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("dmenuapp://card"));
        LicenseActivity license = terms(startup(restoreThenRestart(scheme)));
        agree(license);
        assertEquals(CardsActivity.class.getName(), className(shadowOf(license).getNextStartedActivity()));

        // once accepted, the scheme opens the cards screen directly
        assertEquals(CardsActivity.class.getName(), className(startup(scheme)));
    }

    @Test
    public void registrationRefusedWith5000KeepsTheFirstStartOpen() throws Exception {
        // Every registration attempt below is answered with result code 5000.
        server.setForcedResultCode("5000");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LicenseActivity license = terms(startup(restoreThenRestart(launcher)));
        agree(license);

        // The refusal is shown through ErrorActivity started for result. The initial-start flag
        // stays 0, and no user id or FCM flag is stored, so the next launch repeats the whole
        // first start.
        Intent error = shadowOf(license).getNextStartedActivityForResult().intent;
        assertEquals(ErrorActivity.class.getName(), className(error));
        assertEquals(0, Configure.getInitialStartupFlag(app));
        assertNull(Configure.getUserId(app));
        assertFalse(Configure.getFcmRegistered(app));
    }

    @Test
    public void settingsRestoredFromTheCloudSkipTheTermsDialog() throws Exception {
        // The values are set before the backup and checked after the preference wipe, so they can
        // only have come back through the cloud restore.
        Configure.setPlaySetting(app, 2);
        Configure.setMorningPushSetting(app, 0);
        backUpThenInstallAgain();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertEquals(SplashActivity.class.getName(), className(startup(launcher)));
        // With settings to register, the restore queues FcmRegisterForRestoreOrVersionUpService
        // instead of restarting StartupActivity; false asks runBackupAndRestore for that service.
        Intent register = runBackupAndRestore(shadowOf(app).getNextStartedService(), false);
        assertEquals(FcmRegisterForRestoreOrVersionUpService.class.getName(), className(register));
        // handleIntent runs the intent service on the test thread, so its restart is already
        // queued when the call returns.
        Robolectric.buildIntentService(FcmRegisterForRestoreOrVersionUpService.class, register).create().handleIntent();
        Intent restart = shadowOf(app).getNextStartedActivity();

        // The restart goes straight to the chooser, without LicenseActivity.
        assertEquals(Docomo_market.class.getName(), className(startup(restart)));
        assertEquals(2, Configure.getPlaySetting(app));
        assertEquals(0, Configure.getMorningPushSetting(app));
        assertEquals(server.getUserIds().get(0), Configure.getUserId(app));
    }

    @Test
    public void settingsRestoredWithEveryPushOffAreKeptAsThisVersions() throws Exception {
        // With all four push categories off there is nothing to register, so the restore takes the
        // direct restart path.
        Configure.setPushSetting(app, 0);
        Configure.setMorningPushSetting(app, 0);
        Configure.setTopicsPushSetting(app, 0);
        Configure.setMenuUpdateInfoPushSetting(app, 0);
        backUpThenInstallAgain();

        // nothing to register: the restart itself stores the settings
        Intent restart = restoreThenRestart(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(Docomo_market.class.getName(), className(startup(restart)));
        assertEquals(0, Configure.getPushSetting(app));
        // The extends-setting flag is set on the restart that stores the restored settings.
        assertTrue(Configure.getExtendsSettingFlag(app));
    }

    /** Backs up the settings set so far as the app does after the first start, then a new install on the same cloud account. */
    private void backUpThenInstallAgain() throws InterruptedException {
        TestCloud.ready(app);
        Configure.setAppVersion(app, Const.APP_VERSION);
        Intent backup = new Intent(app, BackupAndRestoreService.class)
                .putExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, BackupAndRestoreService.TYPE_BACKUP);
        Robolectric.buildService(BackupAndRestoreService.class, backup).create().startCommand(0, 1);
        // The backup counts as done once any .json file has landed under the cloud folder.
        waitUntil(() -> TestCloud.cloudHolds(cloudDir, ".json"));

        // a new install on the same cloud account
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The cloud account entry is read before clearPreference and written back afterwards, so
        // the new install restores from the same account. commit() writes it before the next
        // launch reads preferences.
        String account = prefs.getString("CsBackup_data_07", null);
        Configure.clearPreference(app);
        prefs.edit().putString("CsBackup_data_07", account).commit();
    }

    @Test
    public void backOnTheTermsDialogDisagreesAndCloses() throws Exception {
        // The terms screen is opened directly here, skipping the restore.
        LicenseActivity license = terms(new Intent(app, LicenseActivity.class));
        // cancel() acts like Back. The screen must finish with the push-confirm flag still 0.
        termsDialog(license).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(license.isFinishing());
        assertNotNull(license);
        assertEquals(0, Configure.getPushConfirmFlag(app));
    }
}
