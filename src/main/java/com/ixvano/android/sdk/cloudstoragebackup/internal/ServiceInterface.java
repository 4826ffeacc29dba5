package com.ixvano.android.sdk.cloudstoragebackup.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvano.android.sdk.cloudstoragebackup.internal.data.AppSecretData;
import com.ixvano.android.sdk.cloudstoragebackup.internal.sequence.BackupSequence;
import com.ixvano.android.sdk.cloudstoragebackup.internal.sequence.ClearQueueSequence;
import com.ixvano.android.sdk.cloudstoragebackup.internal.sequence.DeleteBackupsSequence;
import com.ixvano.android.sdk.cloudstoragebackup.internal.sequence.RestartBackupSequence;
import com.ixvano.android.sdk.cloudstoragebackup.internal.sequence.RestoreSequence;
import com.ixvano.android.sdk.cloudstoragebackup.internal.sequence.SetupSequence;
import com.ixvano.android.sdk.cloudstoragebackup.internal.workfolder.WorkFolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static entry points of the backup SDK.
 */
public class ServiceInterface {
    /**
     * Created by the first call to setupAppSecretData and kept for the life of the process. Later
     * ownerAp and serviceKey arguments do not replace it.
     */
    private static AppSecretData sAppSecretData;

    /**
     * A fixed value set by the service provider.
     */
    public static String sServiceKey;


    /**
     * Whichever entry point reaches this first fixes both values. That includes restartBackup
     * with its unchecked arguments. sServiceKey is
     * written only here, so it follows the stored data rather than the latest call.
     */
    private static AppSecretData setupAppSecretData(String ownerAp, String serviceKey) {
        if(sAppSecretData == null) {
            sAppSecretData = new AppSecretData(ownerAp, serviceKey);
            sServiceKey = sAppSecretData.getServiceKey();
        }
        return sAppSecretData;
    }

    /**
     * Execute the backup of 'parameter'.
     *
     * @param context     (I) Application Context.
     * @param ownerAp     (I) Specify the company name in reverse domain format.
     * @param serviceKey  (I) Specify a fixed value set by the service provider.
     * @param information (I) Specify the backup information type as an integer value (1 to 5).
     * @param wifiOnly    (I) true: Start backup only during WiFi connection. <br>
     *                    false: Start backup regardless of the connection type.
     * @param paramData   (I) Set the JSON object that you want to back up.
     *                    Specify the KEY and VALUE of the character string data.
     * @param handler     (I) Handler for receiving the results of this API.
     * @return UniqueID returns nonzero value included in message from handler, or -1 on argument error
     */
    public static synchronized int backupParameters(Context context, String ownerAp, String serviceKey,
                                                    int information, boolean wifiOnly,
                                                    JSONObject paramData,
                                                    Handler handler) {
        // argument check
        if(!checkArgsNotNull(context, ownerAp, serviceKey, paramData, handler)) {
            // Argument errors return before an ID is issued or a handler is registered, so a
            // rejected call consumes no ID.
            return -1;
        }
        if (!checkInformationType(information)) {
            return -1;
        }

        // The handler is registered in RunnerMonitor before the sequence starts. This lets
        // cancelSendMessage find the ID at once. It also means a fast result removes an entry that
        // already exists instead of leaving one behind.
        AppSecretData appSecretData = setupAppSecretData(ownerAp, serviceKey);
        int uniqueId = UniqueIdManager.getInstance().issueUniqueId();
        AppBoundHandler appBoundHandler = new AppBoundHandler(uniqueId, handler);
        RunnerMonitor.getInstance().add(uniqueId, appBoundHandler);

        // Backup SDK SUB API
        new BackupSequence().backupParameters(context, information, wifiOnly, paramData, uniqueId, appSecretData, appBoundHandler);

        // Never 0 or negative, because issueUniqueId counts from 1, so it cannot be confused with
        // the -1 error.
        return uniqueId;
    }

    /**
     * Execute the backup of 'file'.
     *
     * @param context     (I) Application Context.
     * @param ownerAp     (I) Specify the company name in reverse domain format.
     * @param serviceKey  (I) Specify a fixed value set by the service provider.
     * @param information (I) Specify the backup information type as an integer value (1 to 5).
     * @param wifiOnly    (I) true: Start backup only during WiFi connection. <br>
     *                    false: Start backup regardless of the connection type.
     * @param filePath    (I) <br>
     *                        When filePath: file <br>
     *                        /...xxx/test.dat
     *                        Format the path to the file.
     *                        If filePath: a directory, all the back up of a file under xxx <br>
     *                        /...xxx/
     *                        Please add a separator at the end of the path
     * @param handler     (I) Handler for receiving the results of this API.
     * @return UniqueID is returned nonzero value included in message from handler, or -1 on argument error
     */
    public static synchronized int backupFile(Context context, String ownerAp, String serviceKey,
                                              int information, boolean wifiOnly,
                                              String filePath,
                                              Handler handler) {
        // argument check
        if(!checkArgsNotNull(context, ownerAp, serviceKey, filePath, handler)) {
            return -1;
        }
        if (!checkInformationType(information)) {
            return -1;
        }

        AppSecretData appSecretData = setupAppSecretData(ownerAp, serviceKey);
        int uniqueId = UniqueIdManager.getInstance().issueUniqueId();
        AppBoundHandler appBoundHandler = new AppBoundHandler(uniqueId, handler);
        RunnerMonitor.getInstance().add(uniqueId, appBoundHandler);

        // Backup SDK SUB API
        new BackupSequence().backupFile(context, information, wifiOnly, filePath, uniqueId, appSecretData, appBoundHandler);

        return uniqueId;
    }

    /**
     * Restore 'parameter'.
     *
     * @param context     (I) Application Context.
     * @param ownerAp     (I) Specify the company name in reverse domain format.
     * @param serviceKey  (I) Specify a fixed value set by the service provider.
     * @param information (I) Specify the backup information type as an integer value (1 to 5).
     * @param handler     (I) Handler for receiving the results of this API.
     * @return UniqueID is returned nonzero value included in message from handler, or -1 on argument error
     */
    public static synchronized int restoreParameters(Context context,
                                                     String ownerAp, String serviceKey,
                                                     int information,
                                                     Handler handler) {
        // argument check
        if (!checkArgsNotNull(context, ownerAp, serviceKey, handler)) {
            return -1;
        }
        if (!checkInformationType(information)) {
            return -1;
        }

        AppSecretData appSecretData = setupAppSecretData(ownerAp, serviceKey);
        int uniqueId = UniqueIdManager.getInstance().issueUniqueId();
        AppBoundHandler appBoundHandler = new AppBoundHandler(uniqueId, handler);
        RunnerMonitor.getInstance().add(uniqueId, appBoundHandler);

        // Backup SDK SUB API
        new RestoreSequence().restoreParameters(context, information, uniqueId, appSecretData, appBoundHandler);

        return uniqueId;
    }

    /**
     * Restore 'file'.
     *
     * @param context     (I) Application Context.
     * @param ownerAp     (I) Specify the company name in reverse domain format.
     * @param serviceKey  (I) Specify a fixed value set by the service provider.
     * @param information (I) Specify the backup information type as an integer value (1 to 5).
     * @param filePath    (I) Path to the storage location for data to be restored.
     * @param handler     (I) Handler for receiving the results of this API.
     * @return Unique ID: Returns a non-zero value included in the message retrieved by the handler, or -1 on argument error.
     */
    public static synchronized int restoreFile(Context context,
                                               String ownerAp, String serviceKey,
                                               int information,
                                               String filePath,
                                               Handler handler) {
        // argument check
        if(!checkArgsNotNull(context, ownerAp, serviceKey, filePath, handler)){
            return -1;
        }
        if (!checkInformationType(information)) {
            return -1;
        }

        AppSecretData appSecretData = setupAppSecretData(ownerAp, serviceKey);
        int uniqueId = UniqueIdManager.getInstance().issueUniqueId();
        AppBoundHandler appBoundHandler = new AppBoundHandler(uniqueId, handler);
        RunnerMonitor.getInstance().add(uniqueId, appBoundHandler);

        // restore SDK SUB API
        new RestoreSequence().restoreFile(context, information, filePath, uniqueId, appSecretData, appBoundHandler);

        return uniqueId;
    }

    /**
     * Delete the backup file/folder in the server.
     *
     * @param context     (I) Application Context.
     * @param information (I) specify the backup information type that you wish to delete by integer value (1 to 5).
     * @param concat      (I) Not used.
     * @param handler     (I) Handler for receiving the result of this API.
     * @return Unique ID returns a nonzero value included in the message of handler, or -1 on argument error.
     */
    public static synchronized int deleteBackupFiles(Context context,
                                                     int information,
                                                     int concat,
                                                     Handler handler) {
        // argument check
        if(!checkArgsNotNull(context, handler)) {
            return -1;
        }
        if (!checkInformationType(information)) {
            return -1;
        }

        // The empty owner and key are used, without being kept, only when no earlier call has
        // set up the secret data. concat is not passed on.
        AppSecretData appSecretData = (sAppSecretData != null) ? sAppSecretData : new AppSecretData("", "");
        int uniqueId = UniqueIdManager.getInstance().issueUniqueId();
        AppBoundHandler appBoundHandler = new AppBoundHandler(uniqueId, handler);
        RunnerMonitor.getInstance().add(uniqueId, appBoundHandler);

        // delete backups SDK SUB API
        new DeleteBackupsSequence().deleteBackupFiles(context, information, uniqueId, appSecretData, appBoundHandler);

        return uniqueId;
    }

    /**
     * Stop delivering the result of the backup / restore corresponding to the unique ID.
     *
     * @param uniqueId (I) unique ID returned by the API that started the processing to stop.
     * @return 0: Success <br>
     *         -29: There is no corresponding request
     */
    public static synchronized int cancelSendMessage(int uniqueId) {
        // Returns null once a result has been delivered, because handleMessage removes the entry.
        // Cancelling after delivery therefore gives -29.
        AppBoundHandler appBoundHandler = RunnerMonitor.getInstance().findBoundHandler(uniqueId);
        if (appBoundHandler != null) {
            // Detaching only drops the app handler. The sequence keeps running, and the entry
            // stays registered until its result arrives and removes it.
            appBoundHandler.detach();
            return 0;
        } else {
            return -29;
        }
    }

    /**
     * Restart the backup from the pending list that failed
     *
     * @param context    (I) Application Context.
     * @param ownerAp    (I) Specify the company name in reverse domain format.
     * @param serviceKey (I) Specify a fixed value set by the service provider.
     * @param handler    (I) Handler for receiving the results of this API.
     * @return UniqueId, -1 on argument error, or -404 if no upload queue remains
     */
    public static synchronized int restartBackup(Context context, String ownerAp, String serviceKey, Handler handler) {
        // Only context and handler are checked here; ownerAp and serviceKey are passed on as
        // given.
        if (!checkArgsNotNull(context, handler)) {
            return -1;
        }

        // Checked before an ID is issued, so -404 consumes no ID and registers nothing.
        if (!RestartBackupSequence.hasRemainedUploadQueue(context)) {
            return -404;
        }

        AppSecretData appSecretData = setupAppSecretData(ownerAp, serviceKey);
        int uniqueId = UniqueIdManager.getInstance().issueUniqueId();
        AppBoundHandler appBoundHandler = new AppBoundHandler(uniqueId, handler);
        RunnerMonitor.getInstance().add(uniqueId, appBoundHandler);

        // sub api
        new RestartBackupSequence().restartBackup(context, uniqueId, appSecretData, appBoundHandler);

        return uniqueId;
    }

    /**
     * Clear the account information of the service providers linking
     *
     * @param context (I) Application Context.
     * @return 0: Success, -1: Argument error, -2: Failed to delete storage discrimination, -42: Setup is running
     */
    public static int clearAuthData(Context context) {
        if (!checkArgsNotNull(context)) {
            return -1;
        }

        // Check to see if Setup Sequence running
        if (!new SetupSequence().isRunning()) {
            // clear Authentication data
            new SetupSequence().resetAuthenticatedState();

            // clear storage discrimination data
            if (WorkFolder.deleteStorageDiscrimination(context) == -1) {
                // Authentication state has already been reset by this point, so -2 means only the
                // storage discrimination delete failed.
                return -2;
            }

            return 0;

        } else {
            // "Under execution" error, return
            return -42;
        }
    }

    /**
     * Clear 'Pending List' (upload wait queue) to discard unsent data.
     *
     * @param context     (I) Application Context.
     * @return -1: Argument error <br>
     * otherwise the result of clearing the upload queue.
     */
    public static int clearUploadQueue(Context context) {
        if (!checkArgsNotNull(context)) {
            return -1;
        }

        return ClearQueueSequence.clearUploadQueue(context);
    }

    /**
     * Debug Log
     */
    private static void dumpSDKInfo() {
    }

    /**
     * With no arguments the loop is skipped and the result is true.
     */
    private static boolean checkArgsNotNull(Object... args) {
        for (Object arg : args) {
            if (arg == null) return false;
        }
        return true;
    }

    /**
     * Both bounds are inclusive: 1 and 5 pass, 0 and 6 fail.
     */
    private static boolean checkInformationType(int informationType) {
        // valid information types are 1 to 5
        return (informationType >= 1
                && informationType <= 5);
    }

    /**
     * Has no locking of its own. The synchronized entry points serialize issuing on the class
     * lock.
     */
    private static class UniqueIdManager {
        private static final UniqueIdManager INSTANCE = new UniqueIdManager();

        public static UniqueIdManager getInstance() {
            return INSTANCE;
        }

        private int lastUniqueId = 0;

        public int issueUniqueId() {
            // After 2147483647 the next ID is 1 again. An ID still registered from before the wrap
            // is then replaced in RunnerMonitor by the new handler.
            if (lastUniqueId == Integer.MAX_VALUE) {
                lastUniqueId = 0; // wrap around, IDs start from 1
            }
            ++lastUniqueId;
            return lastUniqueId;
        }
    }

    /**
     * Maps each issued ID to its handler from start until the first result arrives. Entries are
     * added by the entry points and removed on the main thread in handleMessage.
     */
    private static class RunnerMonitor {
        private static final RunnerMonitor INSTANCE = new RunnerMonitor();

        public static RunnerMonitor getInstance() {
            return INSTANCE;
        }

        private final Map<Integer, AppBoundHandler> boundHandlers = new HashMap<Integer, AppBoundHandler>();

        /**
         * Register the handler for the given unique ID.
         */
        public void add(int uniqueId, AppBoundHandler appBoundHandler) {
            // put replaces any handler already stored under the same ID.
            this.boundHandlers.put(uniqueId, appBoundHandler);
        }

        /**
         * Remove the handler from the list on receiving the result.
         */
        public void remove(int uniqueId) {
            synchronized (ServiceInterface.class) {
                this.boundHandlers.remove(uniqueId);
            }
        }

        /**
         * Find the handler registered for the given unique ID.
         */
        public AppBoundHandler findBoundHandler(int uniqueId) {
            return this.boundHandlers.get(uniqueId);
        }
    }

    // Handler that forwards results to the app-side handler until it is detached
    private static class AppBoundHandler extends Handler {
        private final int uniqueId;
        private Handler appHandler;

        public AppBoundHandler(int uniqueId, Handler appHandler) {
            // Results are received on the main thread.
            super(Looper.getMainLooper());

            this.uniqueId = uniqueId;
            this.appHandler = appHandler;
        }

        /**
         * The entry is removed on the first message. Later messages for the same ID are still
         * forwarded unless detached, but cancelSendMessage can no longer find them.
         */
        @Override
        public void handleMessage(Message message) {
            // Called on the main thread
            // Remove this instance from monitor
            RunnerMonitor.getInstance().remove(this.uniqueId);

            // Pass it to the handler of app-side
            if (this.appHandler != null) {
                // A message that will be recycled in the library side, so we need to copy out
                final Message copiedMessage = Message.obtain(message);
                this.appHandler.sendMessage(copiedMessage);
            }
        }

        /**
         * After detach, results are dropped here but still remove the entry from RunnerMonitor.
         */
        public void detach() {
            this.appHandler = null;
        }
    }

}
