/*
 * Runs the settings backup and restore flows against an AppServer and a CloudServer. Each server
 * is built with port 0 in a new temporary folder, and the app reaches it through the
 * dmenu.server.url or csbackup.server.url property. Tests build the services directly and poll for
 * their background work to finish. The next service a service starts is read from the shadow
 * application and run by hand. Results are checked in Configure, in the cloud's files folder or in
 * broadcasts to the outside backup app. TestCloud is reset in both setUp and tearDown, and
 * tearDown clears both properties, so nothing carries between tests.
 */
package com.ixvano.android.docomo_market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.ixvano.android.docomo_market.TestCloud;
import com.ixvano.android.docomo_market.TestNetwork;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.sdk.cloudstoragebackup.CSBackup;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import cloudserver.CloudServer;

/** Settings backup and restore through the cloud SDK, from the services' starts. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppServer server;
    private CloudServer cloud;
    private File cloudDir;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestCloud.reset();
        server = new AppServer(0, folder.newFolder("server"));
        server.start();
        cloudDir = folder.newFolder("cloud");
        cloud = new CloudServer(0, cloudDir);
        cloud.start();
        System.setProperty("dmenu.server.url", server.getBaseUrl());
        System.setProperty("csbackup.server.url", cloud.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        TestNetwork.wifi(app);
        TestCloud.ready(app);
        // settings that have been set up once (first start done)
        Configure.setAppVersion(app, Const.APP_VERSION);
        // Play 2 and morning push 0 are the baseline the tests back up. The restore checks later
        // expect play 2 to come back after the local value has been set to 1.
        Configure.setPlaySetting(app, 2);
        Configure.setMorningPushSetting(app, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        cloud.stop();
        System.clearProperty("dmenu.server.url");
        System.clearProperty("csbackup.server.url");
        TestCloud.reset();
    }

    /**
     * Polls up to 1000 times with a 20 ms sleep, about 20 s in all. Each round idles the main
     * looper so work that background threads post back to it can run. The assignment inside the
     * loop condition keeps the last result, so assertTrue fails the test if the condition never
     * held. A condition that is true on the first check returns at once without idling.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 1000 && !(met = condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(met);
    }

    /**
     * Gives null for a null intent instead of throwing, so an assertEquals against an expected
     * class name fails as a plain mismatch when nothing was started.
     */
    private static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Starts BackupAndRestoreService as Utility.startBackupAndRestoreService does; returns the next service it starts. */
    private Intent backupAndRestore(int type) throws InterruptedException {
        // Starts with flags 0 and start id 1, then polls the started-service queue. The
        // one-element array carries the found intent out of the lambda, which can only capture
        // effectively final locals. Each getNextStartedService call removes an entry, so this
        // returns the first start queued after any earlier reads.
        Intent intent = new Intent(app, BackupAndRestoreService.class).putExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, type);
        Robolectric.buildService(BackupAndRestoreService.class, intent).create().startCommand(0, 1);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedService()) != null);
        return next[0];
    }

    private void backup() throws InterruptedException {
        // Clearing the status first makes the wait end on this backup's completion, not on a
        // status an earlier backup left true.
        Configure.setBackupStatus(app, false);
        Intent intent = new Intent(app, BackupAndRestoreService.class)
                .putExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, BackupAndRestoreService.TYPE_BACKUP);
        Robolectric.buildService(BackupAndRestoreService.class, intent).create().startCommand(0, 1);
        waitUntil(() -> Configure.getBackupStatus(app));
        assertTrue(cloudFile("PARAMETERS/001.json").isFile());
    }

    private File cloudFile(String path) {
        // Expects the layout files/<user>/<owner>/ and takes the first entry at each level, which
        // is only right while one user and one owner exist. Before any backup has made these
        // folders, listFiles returns null and this throws.
        File[] users = new File(cloudDir, "files").listFiles();
        File[] owners = users[0].listFiles();
        return new File(owners[0], path);
    }

    /** The result broadcast sent to the outside backup app with this request id, once it has come. */
    private Intent broadcast(String receiver, long requestId) throws InterruptedException {
        // Each poll rescans every broadcast sent so far and keeps the last one that names the
        // receiver class and carries the request id in its "id" extra. Because that extra defaults
        // to 0, a broadcast without it only matches request id 0.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent) {
                if (receiver.equals(className(intent)) && intent.getLongExtra("id", 0) == requestId) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        assertEquals(app.getPackageName(), found[0].getStringExtra("packageName"));
        return found[0];
    }

    @Test
    public void backupsThenRestoreForAnIdChangeRegistersTheRestoredSettings() throws Exception {
        // The two backups store play 2 with morning push 0, then play 2 with morning push 1, in
        // the same file. After the local values become 1 and 0, the restore must bring back 2 and
        // 1. Morning push 1 shows the second backup's content won. The restored user id must be
        // the first one the app server issued.
        backup();
        // the second backup changes the stored file
        Configure.setMorningPushSetting(app, 1);
        backup();

        Configure.setPlaySetting(app, 1);
        Configure.setMorningPushSetting(app, 0);
        Intent register = backupAndRestore(BackupAndRestoreService.TYPE_RESTORE_FOR_ID_CHANGED);
        assertEquals(FcmRegisterForRestoreOrVersionUpService.class.getName(), className(register));
        // handleIntent runs the IntentService's work on the test thread, so the restored values
        // are in Configure when the next lines read them.
        Robolectric.buildIntentService(FcmRegisterForRestoreOrVersionUpService.class, register).create().handleIntent();

        assertEquals(2, Configure.getPlaySetting(app));
        assertEquals(1, Configure.getMorningPushSetting(app));
        assertEquals(server.getUserIds().get(0), Configure.getUserId(app));
    }

    @Test
    public void accountChangeAuthenticatesAgainAndFindsNoBackupSoItBacksUp() throws Exception {
        // After a backup under the current account, the account change service must queue a
        // TYPE_RESTORE_FOR_ID_CHANGED restore during startCommand itself, since the queue is read
        // without waiting. Running such a restore finds no backup for the new account and queues a
        // plain backup instead.
        backup();

        // another account on this device: the SDK must drop the old one's token
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("CsBackup_data_07", "999999999999999").commit();
        Robolectric.buildService(DAccountChangeService.class).create().startCommand(0, 1);
        Intent restore = shadowOf(app).getNextStartedService();
        assertEquals(BackupAndRestoreService.class.getName(), className(restore));
        assertEquals(BackupAndRestoreService.TYPE_RESTORE_FOR_ID_CHANGED, restore.getIntExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, 0));
        Intent next = backupAndRestore(BackupAndRestoreService.TYPE_RESTORE_FOR_ID_CHANGED);

        assertEquals(BackupAndRestoreService.class.getName(), className(next));
        assertEquals(BackupAndRestoreService.TYPE_BACKUP, next.getIntExtra(Const.EXTRA_CLOUD_SETTINGS_TYPE, 0));
    }

    @Test
    public void bulkBackupAndBulkRestoreAnswerTheBackupApp() throws Exception {
        // Request id 41 must come back in the answer broadcast. The -9 default makes a missing
        // result extra fail distinctly from both 0 and -1.
        Intent bulkBackup = new Intent(app, BulkBackupService.class).putExtra(Const.EXTRA_CLOUD_SETTINGS_REQUEST_ID, 41L);
        Robolectric.buildService(BulkBackupService.class, bulkBackup).create().startCommand(0, 1);
        Intent backedUp = broadcast("com.ixvano.android.cloudset.backup.BackupResponseReceiver", 41L);
        assertEquals("com.ixvano.android.cloudset.intent.action.RESPONSE_BACKUP_ALL", backedUp.getAction());
        assertEquals(0, backedUp.getIntExtra("result", -9));

        // Play goes to 1 after the bulk backup stored 2, so the final check shows that the bulk
        // restore, applied by the registration service it queues, brought 2 back.
        Configure.setPlaySetting(app, 1);
        Intent bulkRestore = new Intent(app, BulkRestoreService.class).putExtra(Const.EXTRA_CLOUD_SETTINGS_REQUEST_ID, 42L);
        Robolectric.buildService(BulkRestoreService.class, bulkRestore).create().startCommand(0, 1);
        Intent[] register = new Intent[1];
        waitUntil(() -> (register[0] = shadowOf(app).getNextStartedService()) != null);
        Robolectric.buildIntentService(FcmRegisterForRestoreOrVersionUpService.class, register[0]).create().handleIntent();
        Intent restored = broadcast("com.ixvano.android.cloudset.backup.RestoreResponseReceiver", 42L);
        assertEquals("com.ixvano.android.cloudset.intent.action.RESPONSE_RESTORE_ALL", restored.getAction());
        assertEquals(0, restored.getIntExtra("result", -9));
        assertEquals(2, Configure.getPlaySetting(app));
    }

    @Test
    public void bulkBackupWithTheCloudDownAnswersFailure() throws Exception {
        // With the cloud server stopped before the request, the answer must carry -1 and no backup
        // status may be recorded.
        cloud.stop();
        Intent bulkBackup = new Intent(app, BulkBackupService.class).putExtra(Const.EXTRA_CLOUD_SETTINGS_REQUEST_ID, 43L);
        Robolectric.buildService(BulkBackupService.class, bulkBackup).create().startCommand(0, 1);
        Intent answer = broadcast("com.ixvano.android.cloudset.backup.BackupResponseReceiver", 43L);
        assertEquals(-1, answer.getIntExtra("result", -9));
        assertFalse(Configure.getBackupStatus(app));
    }

    @Test
    public void backupFileThenRestoreFileThroughCsBackup() throws Exception {
        File note = new File(app.getFilesDir(), "note.txt");
        Files.write(note.toPath(), "kept in the cloud".getBytes(StandardCharsets.UTF_8));
        Message[] result = new Message[1];
        // The handler receives on the main looper, which waitUntil idles. Message.obtain copies
        // the message because Android recycles a Message once handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        };
        // The returned request id must reappear in the result's arg2, with what naming the
        // operation and arg1 expected to be 0.
        int id = CSBackup.backupFile(app, "YOUR_CHANNEL_ID", "YOUR_VENDOR_ID", 2, false, note.getPath(), handler);
        waitUntil(() -> result[0] != null);
        assertEquals(CSBackup.MSG_CLOUD_BACKUP_FILE, result[0].what);
        assertEquals(0, result[0].arg1);
        assertEquals(id, result[0].arg2);

        // Deleting the file and clearing the slot means the wait can only end on the restore's
        // message, and the content check only passes if the restore wrote the file back.
        assertTrue(note.delete());
        result[0] = null;
        id = CSBackup.restoreFile(app, "YOUR_CHANNEL_ID", "YOUR_VENDOR_ID", 2, note.getPath(), handler);
        waitUntil(() -> result[0] != null);
        assertEquals(CSBackup.MSG_CLOUD_RESTORE_FILE, result[0].what);
        assertEquals(0, result[0].arg1);
        assertEquals(id, result[0].arg2);
        assertEquals("kept in the cloud", new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8));
        assertTrue(cloudFile("002/note.txt").isFile());
    }
}
