package com.ixvano.android.sdk.cloudstoragebackup;

import android.content.Context;
import android.os.Handler;

import com.ixvano.android.sdk.cloudstoragebackup.internal.ServiceInterface;
import com.ixvano.android.sdk.cloudstoragebackup.internal.log.DcmLog;

import org.json.JSONObject;

/**
 * Cloud Storage Backup SDK I/F.
 *
 */
public class CSBackup {

    // return value
    /** The successful completion. */
    public static final int RET_OK = 0;

    /** The parameter error. */
    public static final int RET_PARAM_ERROR = -1;

    /** The not successful completion. */
    public static final int RET_NG = -2;

    /** The common side error. */
    public static final int RET_COMMON_ERROR = -33;

    /** The Opt-Out state. */
    public static final int RET_OPTOUT_STATE = -32;

    /** The incompatible CloudSet. */
    public static final int RET_INCOMPATIBLE_CLOUDSET = -31;

    /** The invalid ID */
    public static final int RET_INVALID_ID = -29;

    /** The file duplicate error */
    public static final int RET_FILE_DUPLICATE = -27;

    /** The Conflict update error */
    public static final int RET_CONFLICT_UPLOAD = -20;

    /** The device full error */
    public static final int RET_DEVICE_FULL = -19;

    /** The Connection error */
    public static final int RET_CONNECT_ERROR = -17;

    /** The Network is not connected. */
    public static final int RET_OUT_OF_SERVICE = -16;

    /** The timeout error */
    public static final int RET_TIMEOUT_ERROR = -18;

    /** The read error */
    public static final int RET_READ_ERROR = -8;

    /** The forced quit */
    public static final int RET_FORCED_QUIT = -34;

    /** The not contracted */
    public static final int RET_NOT_CONTRACTED = -35;

    /** The already exist error */
    public static final int RET_ALREADY_EXIST = -36;

    /** The Conflict error of downloading */
    public static final int RET_CONFLICT_DOWNLOAD = -37;

    /** The Uploading state */
    public static final int RET_UPLOADING_STATE = -38;

    /** The roaming error */
    public static final int RET_ROAMING_ERROR = -39;

    /** The server conflict error */
    public static final int RET_SERVER_CONFLICT = -41;

    /** The Conflict of authenticating error */
    public static final int RET_CONFLICT_AUTH = -42;

    /** The server full error */
    public static final int RET_SERVER_FULL = -413;

    /** The size error */
    public static final int RET_SIZE_ERROR = -411;

    /** The URI too long error */
    public static final int RET_URI_TOO_LONG = -414;

    /** The copyright error */
    public static final int RET_COPYRIGHT_ERROR = -415;
    
    /** The API Scope forbidden error */
    public static final int RET_API_SCOPE_FORBIDDEN = -403;

    /** The not found error */
    public static final int RET_NOT_FOUND = -404;

    /** The not acceptable error */
    public static final int RET_NOT_ACCEPTABLE = -406;

    /** The server error */
    public static final int RET_SERVER_ERROR = -500;

    /** The file limit over error */
    public static final int RET_FILE_LIMIT_OVER = -598;

    /** The folder limit over error */
    public static final int RET_IN_FOLDER_LIMIT_OVER = -594;

    /** The Service unavailable error */
    public static final int RET_SERVICE_UNAVAILABLE = -503;

    // ID authentication error codes
    /** The ID authentication error of internal error. */
    public static final int RET_ID_AUTH_INTERNAL_ERROR = -2001;

    /** The ID authentication error of network error. */
    public static final int RET_ID_AUTH_NETWORK_ERROR = -2002;

    /** The ID authentication error of server error. */
    public static final int RET_ID_AUTH_SERVER_ERROR = -2003;

    /** The ID authentication error of timeout. */
    public static final int RET_ID_AUTH_USER_TIMEOUT = -2005;

    /** The ID authentication error of incompatible environment. */
    public static final int RET_ID_AUTH_INCOMPATIBLE_ENV = -2006;

    /** The ID authentication error of no available ID. */
    public static final int RET_ID_AUTH_NOT_AVAILABLE = -2007;

    /** The ID authentication error of mismatched white list. */
    public static final int RET_ID_AUTH_MISMATCH_WHITE_LIST = -2008;

    /** The ID authentication error of match black list. */
    public static final int RET_ID_AUTH_MATCH_BLACK_LIST = -2009;

    /** The ID authentication error of invalid ID. */
    public static final int RET_ID_AUTH_INVALID_ID = -2011;

    /** The ID authentication error of no available ID. */
    public static final int RET_ID_AUTH_NO_AVAILABLE_ID = -2012;

    /** The ID authentication error of invalid user state. */
    public static final int RET_ID_AUTH_USER_INVALID_STATE = -2014;

    /** The error about but earlier SDK version or BackupSDK. */
    public static final int RET_ID_AUTH_BACKUP_SDK_OLDER = -2102;

    /** The error about but earlier ID Manager version. */
    public static final int RET_ID_AUTH_ID_MANAGER_OLDER = -2103;

    /** The error about but not to set ID. */
    public static final int RET_ID_AUTH_NO_SETTING_ID = -2101;

    /** The security exception error of Wi-Fi. */
    public static final int RET_ID_AUTH_SECURITYEXCEPTION_WIFI = -2301;

    /** The security exception error of no Wi-Fi. */
    public static final int RET_ID_AUTH_SECURITYEXCEPTION_NO_WIFI = -2302;

    /** The no ID Manager error. */
    public static final int RET_ID_NO_ID_MANAGER = -2400;

    /** The no service ID Manager error. */
    public static final int RET_ID_ID_MANAGER_NO_SERVICE = -2401;

    /** Information type1 */
    public static final int INFO_TYPE_1 = 1;

    /** Information type2 */
    public static final int INFO_TYPE_2 = 2;

    /** Information type3 */
    public static final int INFO_TYPE_3 = 3;

    /** Information type4 */
    public static final int INFO_TYPE_4 = 4;

    /** Information type5 */
    public static final int INFO_TYPE_5 = 5;

    /** The message type of cloud backup of parameters. */
    public static final int MSG_CLOUD_BACKUP_PARAMETERS = 255;

    /** The message type of cloud backup of file. */
    public static final int MSG_CLOUD_BACKUP_FILE = 256;

    /** The message type of cloud restore of parameters. */
    public static final int MSG_CLOUD_RESTORE_PARAMETERS = 257;

    /** The message type of cloud restore of file. */
    public static final int MSG_CLOUD_RESTORE_FILE = 258;

    /** The message type of restart backup. */
    public static final int MSG_RESTART_BACKUP_QUEUE = 273;

    /** The required version of CloudSet */
    public static final int REQUIRED_CLOUDSET_VERSION = 300;

    /**
     * Performs backup of parameters.
     *
     * @param context The context
     * @param flowControl The flow control
     * @param callbackUrl The callback URL
     * @param infoType The information type
     * @param prioritySet The priority set
     * @param parameters JSON Object of parameters
     * @param handler The handler
     * @return error code
     */
    public static int backupParameters(Context context,
            String flowControl,
            String callbackUrl,
            int infoType,
            boolean prioritySet,
            JSONObject parameters,
            Handler handler){
        // Only a pass-through: nothing is checked or converted here, so null or out-of-range
        // arguments reach ServiceInterface as given, and its int result is returned unchanged. Of
        // the codes declared above, RET_OK is zero and every failure code is negative.
        return ServiceInterface.backupParameters(context,
                flowControl,
                callbackUrl,
                infoType,
                prioritySet,
                parameters,
                handler);
    }

    /**
     * Performs backup of file.
     *
     * @param context The context
     * @param flowControl The flow control
     * @param callbackUrl The callback URL
     * @param infoType The information type
     * @param prioritySet The priority set
     * @param filePath The file path
     * @param handler The handler
     * @return error code
     */
    public static int backupFile(Context context,
            String flowControl,
            String callbackUrl,
            int infoType,
            boolean prioritySet,
            String filePath,
            Handler handler){
        // Same pass-through as backupParameters, with the file given by path. Unlike the restore
        // calls, this method does not assign DcmLog.ownerAP.
        return ServiceInterface.backupFile(context,
                flowControl,
                callbackUrl,
                infoType,
                prioritySet,
                filePath,
                handler);
    }

    /**
     * Performs Restore of parameters.
     *
     * @param context The context
     * @param ownerAP The owner application, also recorded for logging
     * @param callbackUrl The callback URL
     * @param infoType The information type
     * @param handler The handler
     * @return error code
     */
    public static int restoreParameters(Context context,
            String ownerAP,
            String callbackUrl,
            int infoType,
            Handler handler){
        // DcmLog.ownerAP is one static field, so it holds a single value for the whole process.
        // The last restore call wins, and concurrent restores for different owners overwrite each
        // other. It is set before delegating, so logging done during the restore already carries
        // this owner. It stays set even if the restore then fails or ownerAP is null.
        DcmLog.ownerAP = ownerAP;
        // The owner is still forwarded as an argument; the logging copy above does not replace it.
        return ServiceInterface.restoreParameters(context,
                ownerAP,
                callbackUrl,
                infoType,
                handler);
    }

    /**
     * Performs restore of file.
     *
     * @param context The context
     * @param ownerAP The owner application, also recorded for logging
     * @param callbackUrl The callback URL
     * @param infoType The information type
     * @param userFilePath The user file path
     * @param handler The handler
     * @return error code
     */
    public static int restoreFile(Context context,
            String ownerAP,
            String callbackUrl,
            int infoType,
            String userFilePath,
            Handler handler){
        // Same process-wide DcmLog.ownerAP assignment as in restoreParameters, made first for the
        // same reason.
        DcmLog.ownerAP = ownerAP;
        // userFilePath is forwarded as given; no path check happens at this layer.
        return ServiceInterface.restoreFile(context,
                ownerAP,
                callbackUrl,
                infoType,
                userFilePath,
                handler);
    }

    /**
     * Cancels the sending of messages per type.
     *
     * @param priority the type of message
     * @return error code
     */
    public static int cancelSendMessage(int priority) {
        // This is the only call that takes no Context. The message types declared in this class
        // are the MSG_ constants above.
        return ServiceInterface.cancelSendMessage(priority);
    }

    /**
     * Restarts the process of the queue.
     *
     * @param context the context
     * @param flowControl the flow control
     * @param callbackUrl the callback URL
     * @param handler the handler
     * @return error code
     */
    public static int restartBackup(Context context,
            String flowControl,
            String callbackUrl,
            Handler handler) {
        // Takes only the routing arguments it shares with the backup calls, with no infoType or
        // payload.
        return ServiceInterface.restartBackup(context,
                flowControl,
                callbackUrl,
                handler);
    }

    /**
     * Clears for the authentication data.
     *
     * @param context the context
     * @return error code
     */
    public static int clearAuthData(Context context) {
        // The result is passed through unchanged, as in every method of this class.
        return ServiceInterface.clearAuthData(context);
    }

    /**
     * Clears the upload queue.
     *
     * @param context the context
     * @return error code
     */
    public static int clearUploadQueue(Context context) {
        return ServiceInterface.clearUploadQueue(context);
    }
}
