/*
 * Shared integer and string constants for the SDK's internal package: message ids, result codes,
 * length and range limits, type selectors, log labels and bit masks. There are no methods, and the
 * only state is one mutable static key; every other member is final. Each final member has a
 * constant-expression initializer, so classes that read it embed its value at compile time and
 * must be recompiled when a value changes. Numbers are unique only within a group sharing a
 * prefix, and the same number recurs across groups, so a value alone does not show which group it
 * came from.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal;

/**
 * Holds only static members; with no constructor declared, the default public one still allows
 * instances, though they carry no state.
 */
public class Const {

    public static final int FID_LENGTH = 10; 
    public static final int HASH_LENGTH = 32; 

    /**
     * Ids 1 and 2 sit below the device block starting at 100 and the cloud block starting at 200,
     * so they cannot clash with any MSG_DEVICE_ or MSG_CLOUD_ id.
     */
    public static final int MSG_GET_DOWNLOAD_STATUS = 2; 

    public static final int MSG_CANCEL = 1;

    /**
     * Device-side message ids use 100 to 105 here and 1000 to 1011 below, keeping them apart from
     * the cloud ids in the 200s and 2000s.
     */
    public static final int MSG_DEVICE_GET_INFO_IN_FOLDER = 100; 

    public static final int MSG_DEVICE_GET_INFO_FILES = 101; 
    public static final int MSG_DEVICE_DELETE = 102; 
    public static final int MSG_DEVICE_MOVE = 103; 
    public static final int MSG_DEVICE_GET_INFO_DOWNLOADED = 104; 
    public static final int MSG_DEVICE_DELETE_WORKFOLDER = 105; 

   
    /**
     * This block runs consecutively from 1000 through 1011; a new id must avoid these values and
     * those of the other blocks.
     */
    public static final int MSG_DEVICE_GET_CACHE_HISTORY = 1000; 
    public static final int MSG_DEVICE_UPDATE_CACHE = 1001; 
    public static final int MSG_DEVICE_GET_CACHE_IN_FOLDER = 1002; 
    public static final int MSG_DEVICE_GET_CACHE_FILES = 1003; 
    public static final int MSG_DEVICE_DELETE_CACHE_IN_FOLDER = 1004; 
    public static final int MSG_DEVICE_FLUSH_CACHE_FILE = 1005; 
    public static final int MSG_DEVICE_CLEAR_CACHE_HISTORY = 1006; 
    public static final int MSG_DEVICE_UPDATE_OFFLINE = 1007; 
    public static final int MSG_DEVICE_UPDATE_DOWNLOADED = 1008; 
    public static final int MSG_DEVICE_GET_OFFLINE = 1009; 
    
    public static final int MSG_DEVICE_UPDATE_TEMPORARY_FILE = 1010; 
    public static final int MSG_DEVICE_GET_OFFLINE_UNCACHE = 1011; 

    
    /**
     * Cloud ids are not in declaration order and skip values: 213 and 216 are not assigned, 214
     * comes after 215, and 217 after 218. Look them up by name, not by position.
     */
    public static final int MSG_CLOUD_GET_INFO_IN_FOLDER = 200; 
    public static final int MSG_CLOUD_GET_INFO_FILES = 201; 
    public static final int MSG_CLOUD_DOWNLOAD = 202; 
    public static final int MSG_CLOUD_UPLOAD_CREATE = 203; 
    public static final int MSG_CLOUD_UPLOAD_CHANGE = 204; 
    public static final int MSG_CLOUD_UPLOAD_RESTART = 205; 
    public static final int MSG_CLOUD_UPLOAD_EJECT = 206; 
    public static final int MSG_CLOUD_GET_UPLOAD_LIST = 207; 
    public static final int MSG_CLOUD_CHANGE_NAME = 208; 
    public static final int MSG_CLOUD_MOVE = 209; 
    public static final int MSG_CLOUD_DELETE = 210; 
    public static final int MSG_CLOUD_SEARCH = 211; 
    public static final int MSG_CLOUD_CREATE_FOLDER = 212; 
    public static final int MSG_CLOUD_COPY = 215; 
    public static final int MSG_CLOUD_GET_CAPACITY = 214; 
    public static final int MSG_CLOUD_AUTH = 218; 
    public static final int MSG_CLOUD_GET_APP_VERSION = 217; 
    public static final int MSG_CLOUD_UPLOAD_RESTART_QUEUE = 219; 

    public static final int MSG_CLOUD_UPLOAD_STOP = 220; 
    public static final int MSG_CLOUD_GET_BACKUP_FOLDER = 221; 
    public static final int MSG_CLOUD_UPLOAD_DOWNLOAD_STOP = 222; 

   
    /**
     * Shares -1 with RET_PARAM_ERROR, so a returned -1 cannot show which of the two was meant.
     */
    public static final int INVALID_VALUE = -1; 

    public static final int FILE_NAME_MAX_BYTESIZE = 255; 
    /**
     * Each path byte limit is exactly three times its length limit (159 × 3 = 477, 1365 × 3 =
     * 4095), so a path at the length limit also fits the byte limit whenever each char encodes to
     * at most three bytes. The folder length limit of 1206 is lower, and 1206 × 3 = 3618 stays
     * under 4095.
     */
    public static final int FILE_PATH_MAX_BYTESIZE = 477; 
    public static final int FILE_PATH_MAX_LENGTH = 159; 
    public static final int DEVICE_PATH_MAX_BYTESIZE = 4095; 
    public static final int DEVICE_FILE_PATH_MAX_LENGTH = 1365; 
    public static final int DEVICE_FOLDER_PATH_MAX_LENGTH = 1206; 

    /**
     * MIN and MAX bound the five listed types inclusively, so the check MIN <= t && t <= MAX
     * accepts exactly 1 through 5.
     */
    public static final int INFO_TYPE_MIN = 1; 
    public static final int INFO_TYPE_MAX = 5; 
    public static final int INFO_TYPE_1 = 1; 
    public static final int INFO_TYPE_2 = 2; 
    public static final int INFO_TYPE_3 = 3; 
    public static final int INFO_TYPE_4 = 4; 
    public static final int INFO_TYPE_5 = 5; 

    /**
     * Revisions span 1 to Integer.MAX_VALUE; an int revision incremented past the maximum wraps to
     * Integer.MIN_VALUE, which falls below the minimum.
     */
    public static final int CACHE_REVISION_MIN = 1; 
    public static final int CACHE_REVISION_MAX = Integer.MAX_VALUE; 

    /**
     * Each flag below is a distinct single bit, so flags combine with | and are tested with &. For
     * example, NAME | HASH is 0x0011, and (mask & LOG_BIT_FIELD_SIZE) != 0 tests for size. ALL
     * sets the sixteen low bits, which cover every flag declared here.
     */
    public static final int LOG_BIT_FIELD_ALL = 0xFFFF; 
    public static final int LOG_BIT_FIELD_NAME = 0x0001; 
    public static final int LOG_BIT_FIELD_PATH = 0x0002; 
    public static final int LOG_BIT_FIELD_SIZE = 0x0004; 
    public static final int LOG_BIT_FIELD_LMD = 0x0008; 
    public static final int LOG_BIT_FIELD_HASH = 0x0010; 
    public static final int LOG_BIT_FIELD_CONTROLTYPE = 0x0020; 
    public static final int LOG_BIT_FIELD_FID = 0x0040; 
    public static final int LOG_BIT_FIELD_PARENTFID = 0x0080; 
    public static final int LOG_BIT_FIELD_REVISION = 0x0100; 
    /**
     * Declared long, unlike the other flags, so an expression combining it with the int flags is
     * promoted to long and needs a cast to be stored back in an int.
     */
    public static final long LOG_BIT_FIELD_SCAN_STATUS_CODE = 0x0200; 

    /**
     * Each label starts with a space and ends with a colon, so appending label and value pairs
     * yields a single line such as " Name:a.txt Size:12".
     */
    public static final String LOG_STRING_FIELD_NAME = " Name:"; 
    public static final String LOG_STRING_FIELD_PATH = " Path:"; 
    public static final String LOG_STRING_FIELD_SIZE = " Size:"; 
    public static final String LOG_STRING_FIELD_LMD = " LMD:"; 
    public static final String LOG_STRING_FIELD_HASH = " Hash:"; 
    public static final String LOG_STRING_FIELD_CONTROLTYPE = " CtrlType:"; 
    public static final String LOG_STRING_FIELD_FID = " Fid:"; 
    public static final String LOG_STRING_FIELD_PARENTFID = " ParentFid:"; 
    public static final String LOG_STRING_FIELD_REVISION = " Rev:"; 
    public static final String LOG_STRING_FIELD_FOLDER = " isFolder:"; 
    public static final String LOG_STRING_FIELD_STORAGEDATA = " StorageData:"; 
    public static final String LOG_STRING_FIELD_STORAGEDATA_LIST_LEN = " StorageData[] length:"; 
    public static final String LOG_STRING_FIELD_QUEUEDATA_LIST_LEN = " UploadQueueData[] length:"; 
    public static final String LOG_STRING_FIELD_RESULT = " Result:"; 
    public static final String LOG_STRING_FIELD_STATUS = " Status:"; 
    public static final String LOG_STRING_FIELD_REASON = " Reason:"; 
    public static final String LOG_STRING_FIELD_UNIT = " Unit:"; 
    public static final String LOG_STRING_FIELD_REQUEST_ID = " RequestId:"; 
    public static final String LOG_STRING_FIELD_MESSAGE_ID = " MessageId:"; 
    public static final String LOG_STRING_FIELD_COMMAND_ID = " Command ID:"; 
    public static final String LOG_STRING_FIELD_MANAGEMENT_ID = " ManagementId:"; 
    public static final String LOG_STRING_FIELD_SCAN_STATUS_CODE = " scan_status_code:"; 
    public static final String LOG_STRING_FIELD_DOWNLOAD_INDEX = " Download index:"; 
    public static final String LOG_STRING_FIELD_DOWNLOAD_TYPE = " Download Type:"; 
    public static final String LOG_STRING_FIELD_UPLOAD_TYPE = " Upload Type:"; 
    public static final String LOG_STRING_NEED_SEND_HISTORY = " needSendHistory:"; 
    public static final String LOG_STRING_UPLOAD_CONTINUE = " Upload Continue:"; 
    public static final String LOG_STRING_FIELD_UPLOAD_LIST_TYPE = " Upload List Type:"; 
    public static final String LOG_STRING_SUSPENDED_UPLOAD_CANCEL = " Suspended Upload Cancel:"; 
    public static final String LOG_STRING_FIELD_CANCEL_INDEX = " Upload Cancel index:"; 
    public static final String LOG_STRING_FIELD_LIST_TYPE = " List Type:"; 
    public static final String LOG_STRING_FIELD_EJECT = " Eject:"; 
    public static final String LOG_STRING_FIELD_FORCE = " Force:"; 
    public static final String LOG_STRING_FIELD_CONNECT = " Connect:"; 

    /**
     * SIZE_MIN is public, while SIZE_MAX, DATA_MIN and DATA_MAX are package-private and visible
     * only within this package. Sizes span 0 to Long.MAX_VALUE; data values span 1 to
     * Integer.MAX_VALUE.
     */
    public static final long SIZE_MIN = 0; 
    static final long SIZE_MAX = Long.MAX_VALUE; 

    static final int DATA_MIN = 1; 
    static final int DATA_MAX = Integer.MAX_VALUE; 

    /**
     * Equals Integer.MAX_VALUE, the same value as DATA_MAX and CACHE_REVISION_MAX, so comparing
     * against any one of them gives the same result.
     */
    public static final int UNIT_DEFAULT = Integer.MAX_VALUE; 

    public static final int DISPLAY_NUM_VALUE = 200; 

    public static final String ATT_CD = "D"; 

    /**
     * Selectors reuse small numbers across groups. TYPE_LIST_FOLDER and TYPE_UPLOAD_CHANGE are
     * both 2, and TYPE_LIST_ALL, TYPE_DOWNLOAD_VIEW_EDIT, TYPE_UPLOAD_NEW and TYPE_UPLOAD_LIST_ALL
     * are all 1. Compare a value only against constants of its own group.
     */
    public static final int TYPE_LIST_ALL = 1; 
    public static final int TYPE_LIST_FOLDER = 2; 
    public static final int TYPE_UPLOAD_CHANGE = 2; 
    public static final int TYPE_DOWNLOAD_VIEW_EDIT = 1; 

    /**
     * Download types are declared out of numeric order (EXPORT 2, SAVE_STORAGE 4, OFFLINE 3);
     * together with VIEW_EDIT they cover 1 through 4 with no gaps.
     */
    public static final int TYPE_DOWNLOAD_EXPORT = 2; 
    public static final int TYPE_DOWNLOAD_SAVE_STORAGE = 4; 
    public static final int TYPE_DOWNLOAD_OFFLINE = 3; 

    public static final int TYPE_UPLOAD_NEW = 1; 
    public static final int TYPE_UPLOAD_LIST_ALL = 1; 
    public static final int TYPE_UPLOAD_LIST_NORMAL = 2; 
    public static final int TYPE_UPLOAD_LIST_FAILED = 3; 
    public static final int TYPE_DOWNLOADED_FILE_OFFLINE = 1; 
    public static final int TYPE_DOWNLOADED_FILE_UPLOAD = 2; 

    /**
     * Upper counts per send. A list of 45 items split at the cap of 20 gives three sends of 20, 20
     * and 5; split at 1000, the same list fits in one.
     */
    public static final int SEND_STORAGE_FILE_MAX = 20; 
    public static final int SEND_DELETE_INFO_MAX = 1000; 

    /**
     * Capacity types run consecutively from 0 to 3.
     */
    public static final int CAPACITY_TYPE_UNUSED = 0;
    public static final int CAPACITY_TYPE_BOX_USED = 1;
    public static final int CAPACITY_TYPE_OTHER_USED = 2;
    public static final int CAPACITY_TYPE_CONTRACT = 3;

    public static final String EMPTY_STRING = ""; 

    /**
     * Defined through EMPTY_STRING, so a change to that constant changes this one as well.
     */
    public static final String CLOUD_TOP_FOLDER = EMPTY_STRING;
    
    /**
     * RET_OK is 0 and every other RET_ code in this class is negative, so result < 0 holds for
     * every code except RET_OK.
     */
    public static final int RET_OK = 0; 
    public static final int RET_PARAM_ERROR = -1;
    public static final int RET_NG = -2; 
    public static final int RET_START = -3; 
    public static final int RET_CONTINUE = -4; 
    public static final int RET_CANCEL = -5; 
    public static final int RET_UPLOAD_EJECT = -6; 
    public static final int RET_NO_CACHE = -7; 
    public static final int RET_READ_ERROR = -8; 
    public static final int RET_WRITE_ERROR = -9; 
    public static final int RET_HASH_ERROR = -11; 
    public static final int RET_OPERATION_ERROR = -13; 
    public static final int RET_GENERALERROR = -14; 
    public static final int RET_OUT_OF_SERVICE = -16;
    public static final int RET_CONNECT_ERROR = -17; 
    public static final int RET_TIMEOUT_ERROR = -18; 
    public static final int RET_DEVICE_FULL = -19; 
    public static final int RET_CONFLICT_UPLOAD = -20; 
    public static final int RET_UNPROCESSED = -21; 
    public static final int RET_UPLOAD_STOP = -22; 
    public static final int RET_INVALID_ID = -29; 
    public static final int RET_SCAN_DETECTED_VIRUS = -30; 
    public static final int RET_INCOMPATIBLE_CLOUDSET = -31; 
    public static final int RET_OPTOUT_STATE = -32; 
    public static final int RET_COMMON_ERROR = -33; 
    public static final int RET_FORCED_QUIT = -34; 
    public static final int RET_NOT_CONTRACTED = -35; 
    public static final int RET_ALREADY_EXIST = -36; 
    public static final int RET_CONFLICT_DOWNLOAD = -37; 
    public static final int RET_UPLOADING_STATE = -38; 
    public static final int RET_ROAMING_ERROR = -39; 
    public static final int RET_AUTH_COMMON_USER_CHANGED = -40; 
    public static final int RET_SERVER_CONFLICT = -41; 
    public static final int RET_CONFLICT_AUTH = -42; 
    
    /**
     * Later result codes fall into separate numeric bands (-100s, -200s, -400s to -900s, -2000s,
     * -4000s) instead of continuing the sequence above, and values within a band are not sorted.
     */
    public static final int RET_META_CHANGED = -201; 

    public static final int RET_ACCESSTOKEN_EXPIRATION = -401; 
    public static final int RET_FILENAME_CHANGED = -405; 
    public static final int RET_PATH_CHANGED = -410; 
    public static final int RET_SIZE_ERROR = -411; 
    public static final int RET_STATUS_ERROR = -409; 
    public static final int RET_SERVER_FULL = -413; 
    public static final int RET_PERMISSION_ERROR = -515; 
    public static final int RET_NO_SHARE_SETTING = -540;
    public static final int RET_NO_SHARED_INFO = -544; 
    public static final int RET_SHARED_STATUS_SELF_ERROR = -584; 
    public static final int RET_SHARED_STATUS_UPPER_ERROR = -583; 
    public static final int RET_SHARED_STATUS_ERROR = -590; 
    
    public static final int RET_CLOUD_SHARED_ERROR = -454; 
    public static final int RET_SERVICE_UNAVAILABLE = -503; 
    public static final int RET_SERVER_ERROR = -500;
    public static final int RET_VERSION_ERROR = -501; 
    /**
     * A compile-time constant string, so code compiled against it keeps the old text until that
     * code is rebuilt.
     */
    public static final String SDK_VERSION = "01.00.00004"; 
    /**
     * Not final, so any class can reassign it at run time and readers see whatever was last
     * stored; unlike the final members, it is not inlined into callers. It is neither volatile nor
     * guarded, so a write on one thread is visible to another thread only through some other
     * synchronization.
     */
    public static String SERVICE_IDENTIFIRE_KEY = "YOUR_SERVICE_IDENTIFIER_KEY";
    public static final int REQUIRED_CLOUDSET_VERSION = 300; 

    /**
     * Auth modes run from 0 to 2, with 0 as AUTH_NONE.
     */
    public static final int AUTH_NONE = 0; 
    public static final int AUTH_ID = 1; 
    public static final int AUTH_LINE = 2; 


    
    public static final int  RET_ID_NO_ID_MANAGER = -2400;
    public static final int  RET_ID_ID_MANAGER_NO_SERVICE = -2401; 
    
    /**
     * AUTH (105), DELETE_BACKUP (103) and INITIALIZE_SDK (104) share values with
     * MSG_DEVICE_DELETE_WORKFOLDER, MSG_DEVICE_DELETE and MSG_DEVICE_GET_INFO_DOWNLOADED. A switch
     * using both sets as case labels would not compile, because case labels must be distinct.
     */
    public static final int AUTH = 105; 
    public static final int DELETE_BACKUP = 103;

    public static final String CLOUDSET_PACKAGE = "com.ixvano.android.cloudset";
    public static final String IDMANEGER_PACKAGE = "com.ixvano.android.idmanager";

    /**
     * Backup types use 0 to 2, below BACKUP_TYPE_MAX_VALUE of 99, while the restore types start at
     * 101, so no restore type falls within 0 to 99.
     */
    public static final int BACKUP_TYPE_DEFAULT = 0; 
    public static final int BACKUP_TYPE_FILE = 1; 
    public static final int BACKUP_TYPE_PARAMETER = 2; 
    /**
     * These cloud message ids occupy 239 through 280 out of declaration order: 247 and 239 sit
     * below the 253 to 260 run, and 267, 273 and 280 sit above it.
     */
    public static final int MSG_CLOUD_BACKUP_PARAMETERS = 255; 
    public static final int MSG_CLOUD_BACKUP_FILE = 256; 
    public static final int RESTORE_TYPE_FILE = 101; 
    public static final int RESTORE_TYPE_PARAMETER = 102; 
    public static final int MSG_CLOUD_INITIALIZE = 254;
    public static final int MSG_CLOUD_ONLINE_VIRUS_SCAN = 253;
    public static final int COOKIE_LENGTH = 143; 
    public static final int BACKUP_TYPE_MAX_VALUE = 99;
    public static final int MSG_CLOUD_RESTORE_PARAMETERS = 257;
    public static final int MSG_CLOUD_RESTORE_FILE = 258;
    public static final int MSG_CLOUD_REGIST_SERVICE_APPLICATION = 247;
    public static final int MSG_CLOUD_AUTHENTICATE_STATUS = 239; 
    public static final int MSG_CLOUD_AUTHENTICATE_TOKEN = 260; 
    public static final int MSG_RESTART_BACKUP_QUEUE = 273; 
    public static final int MSG_CLOUD_DELETE_BACKUP_FILES = 259; 

    public static final int RET_ID_AUTH_INTERNAL_ERROR = -2001; 
    public static final int INITIALIZE_SDK = 104; 

    
    public static final int RET_ID_AUTH_NETWORK_ERROR = -2002; 
    public static final int RET_ID_AUTH_SERVER_ERROR = -2003; 
    public static final int RET_ID_AUTH_SPMODE_UNCONTRACTED = -2206; 
    public static final int RET_ID_AUTH_REDISPENSING_IMPOSSIBLE = -2204;
    public static final int RET_ID_AUTH_CARRIER_UNCONTRACTED = -2205;

    public static final int RET_AUTH_RETRY = -102; 
    public static final int RET_PROCESS_RETRY = -103; 

    public static final int RET_API_SCOPE_FORBIDDEN = -403; 
    public static final int MSG_CLOUD_NEED_REAUTHENTICATION = 267; 

    public static final int RET_AUTHENTICATION_ERROR = -2402;
    /**
     * Scan results come in two forms whose numbers differ: two-character strings and small ints.
     * Integer.parseInt("10") gives 10, not SCAN_NO_VIRUS (1), so converting between the two forms
     * needs an explicit mapping.
     */
    public static  final String SCAN_NOT_PERFORMED_STRING = "00"; 
    public static  final String SCAN_NO_VIRUS_STRING = "10"; 
    public static  final String SCAN_DETECTED_VIRUS_STRING = "20"; 
    public static  final String SCAN_ERROR_STRING = "90"; 

    public static final int SCAN_NOT_PERFORMED = 0; 
    public static final int SCAN_NO_VIRUS = 1; 
    public static  final int SCAN_DETECTED_VIRUS = 2; 
    public static  final int SCAN_ERROR = 3; 
    /**
     * SCAN_SETTING_ON is public and SCAN_SETTING_OFF is package-private, so code outside this
     * package can refer only to the "1" value by name.
     */
    public static final String SCAN_SETTING_ON = "1"; 
    static final String SCAN_SETTING_OFF = "0"; 
    /**
     * The two cancel ids are declared in reverse numeric order and share the 2000s block with
     * MSG_CLOUD_GET_INFO_IN_FOLDER_UN_CACHE at 2002.
     */
    public static final int MSG_CLOUD_CANCEL_SUSPENDED_UPLOAD = 2001; 
    public static final int MSG_CLOUD_CANCEL_UPLOAD = 2000; 
    /**
     * Upload statuses run consecutively from 1 to 5, so any value in that range names exactly one
     * of them.
     */
    public static final int STATUS_UPLOAD_INIT = 1; 
    public static final int STATUS_UPLOAD_EXECUTE = 2; 
    public static final int STATUS_UPLOAD_SUSPEND = 3; 
    public static final int STATUS_UPLOAD_FAILED = 4; 
    public static final int STATUS_UPLOAD_STOP_REQUEST = 5; 

    public final static int RET_ID_AUTH_USER_CANCEL = -2004; 

    
    public final static int RET_ID_AUTH_USER_TIMEOUT = -2005; 

    
    public final static int RET_ID_AUTH_INCOMPATIBLE_ENV = -2006; 

    
    public final static int RET_ID_AUTH_NOT_AVAILABLE = -2007; 
    
    public final static int RET_ID_AUTH_MISMATCH_WHITE_LIST = -2008; 

    
    public final static int RET_ID_AUTH_MATCH_BLACK_LIST = -2009; 
    
    public final static int RET_ID_AUTH_NOT_REGISTERD_SERVICE = -2010; 
    public final static int RET_ID_AUTH_USER_INVALID_STATE = -2014;
    public static final int MSG_GET_AVAILABILITY = 280;

    /**
     * The -2100s and -2200s ID auth codes form bands separate from the -2000s codes above, and the
     * -2300s codes appear further down.
     */
    public static final int RET_ID_AUTH_NO_SETTING_ID = -2101;
    
    public static final int RET_ID_AUTH_BACKUP_SDK_OLDER = -2102 ;

    
    public static final int RET_ID_AUTH_ID_MANAGER_OLDER = -2103 ;

    public static final int RET_DUPLICATE = -423;

    
    public final static int RET_ID_AUTH_TOKEN_REDISPENSING = -2201; 

    
    public final static int RET_ID_AUTH_TOKEN_REACQUISITION = -2202; 

    
    public final static int RET_ID_AUTH_ID_CHANGE = -2203; 

    
    public final static int RET_ID_AUTH_FORCED_STOP = -2207; 

    
    public final static int RET_ID_AUTH_SYSTEM_ERROR = -2208; 
    public static final int RET_FOLDER_NAME_CHANGED=-453;
    public static final int RET_DELETED=-452;
    public static final int RET_FILE_LIMIT_OVER = -598;
    public static final int RET_IN_FOLDER_LIMIT_OVER = -594;
    public static final int RET_SCAN_SETTING_ERROR = -455;
    public static final int RET_SCAN_NOT_CONTRACT = -456;
    public static final int RET_SCAN_SIZE_OVER = -457;
    /**
     * Division size and number limits both span 1 to 2147483647, which is Integer.MAX_VALUE
     * written as a literal, so every positive int is in range.
     */
    public static final int DIVISION_SIZE_MIN = 1;
    public static final int DIVISION_SIZE_MAX = 2147483647;
    public static final int DIVISION_NO_MIN = 1;
    public static final int DIVISION_NO_MAX = 2147483647;
    public static final int RET_BAD_REQUEST = -400;
    public static final int RET_API_INFRASTRUCTURE_INTERNAL_ERROR = -900;
    public static final int RET_API_INFRASTRUCTURE_TIMEOUT_ERROR = -901;
    public static final int RET_API_INFRASTRUCTURE_PARAM_ERROR = -902;
    public static final int RET_COPYRIGHT_ERROR = -415;
    public static final int RET_CONSISTENCE_ERROR = -417;
    public static final int RET_NOT_ACCEPTABLE = -406;
    public static final int RET_BAD_REQUEST_INVALID_REQUEST = -4000;
    public static final int RET_ID_AUTH_INVALID_ID = -2011;
    public static final int RET_BAD_REQUEST_UNSUPPORTED_GRANT = -4001;
    public static final int RET_BAD_REQUEST_INVALID_GRANT = -4002;
    public static final int RET_BAD_REQUEST_SERVER_ERROR = -4003;
    public static final int RET_URI_TOO_LONG = -414;
    public static final int RET_NOT_FOUND = -404;
    public static final int RET_ID_AUTH_NO_AVAILABLE_ID = -2012;
    public static final int RET_UPLOAD_COMPLETED = -100;
    public static final int RET_CANCEL_NOT_EXECUTE = -101;
    public static final int RET_FIND_RANGE_NOT_SATISFIABLE = -416;
    public static final int RET_FORBIDDEN_INSUFFICIENT_SCOPE = -4030;
    public static final int RET_BAD_REQUEST_INVALID_TOKEN = -4010;
    /**
     * Only DELETE_STATUS_NONE is public; the other three delete statuses are package-private, so
     * code outside this package can test only for 0 by name.
     */
    public static final int DELETE_STATUS_NONE = 0;
    static final int DELETE_STATUS_LOGICAL = 1;
    static final int DELETE_STATUS_NOT_RESTORE = 2;
    static final int DELETE_STATUS_PHYSICAL = 3;
    public static final int RET_CACHE_NOT_EXIST = -99;
    public static final int RET_ID_AUTH_SECURITYEXCEPTION_WIFI = -2301;
    public static final int RET_ID_AUTH_SECURITYEXCEPTION_NO_WIFI = -2302;
    
    public static final int MSG_CLOUD_GET_INFO_IN_FOLDER_UN_CACHE=2002;
    /**
     * TYPE_FOLDER is 0 and TYPE_FILE is 1, the reverse of their declaration order. TYPE_FILE also
     * shares 1 with the TYPE_ selectors above.
     */
    public static final int TYPE_FILE = 1;
    public static final int TYPE_FOLDER = 0;
    /**
     * These codes fall in the -20s band beside RET_UPLOAD_STOP (-22) and RET_INVALID_ID (-29);
     * -23, -24 and -26 are not assigned in this class.
     */
    public static final int RET_FILE_DUPLICATE = -27;
    public static final int RET_MOVE_DETECTION = -25;
    public static final int RET_DEVICE_PATH_OVER = -28;


}
