/*
 * Gathers the constants that the app's other classes share. These include intent-extra and
 * preference keys, numeric result codes and server response codes, analytics labels, JSON field
 * names, and notification channel and category values. It also holds setting values with their
 * defaults and the values for a built-in video card. Nearly every field is a compile-time
 * constant, so Java copies its value into each class that reads it at compile time, and changing a
 * value here means rebuilding those classes as well. Only four fields are computed when Const is
 * first initialized: the two result-code list fields, TEST_FLAG and the boxed card position. Most
 * groups are hand-numbered ints or Strings, so whoever edits a group must keep its values
 * distinct.
 */
package com.ixvano.android.docomo_market.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no methods and no state beyond its static finals, and nothing here stops an instance from
 * being made with the implicit default constructor.
 */
public class Const {

    public static final String EMPTY_STRING = "";
    /**
     * Every INTENT_ key in this class has a value equal to its own name, so two keys can only
     * collide if two names do. Sender and receiver must use the same constant, because a mistyped
     * literal finds no extra and the getter returns its default.
     */
    public static final String INTENT_VIBRATION_PATTERN = "INTENT_VIBRATION_PATTERN";
    public static final String INTENT_SHOW_NOTIFICATION = "INTENT_SHOW_NOTIFICATION";
    public static final String INTENT_MANAGE_NO = "INTENT_MANAGE_NO";
    public static final String INTENT_MANAGE_NUMBER = "INTENT_MANAGE_NUMBER";
    public static final String INTENT_PUSHED_URL = "INTENT_PUSHED_URL";
    public static final String INTENT_PUSHED_READ_MORE = "INTENT_PUSHED_READ_MORE";
    public static final String INTENT_PUSHED_THUMB_URL_LOCAL_PATHS = "INTENT_PUSHED_THUMB_URL_LOCAL_PATHS";
    public static final String INTENT_PERMISSION_BUTTON_THUMB_URL_LOCAL_PATHS = "INTENT_PERMISSION_BUTTON_THUMB_URL_LOCAL_PATHS";
    public static final String INTENT_PUSHED_MESSAGE = "INTENT_PUSHED_MESSAGE";
    public static final String INTENT_CEILING_ICON = "INTENT_CEILING_ICON";
    public static final String INTENT_CEILING_TITLE = "INTENT_CEILING_TITLE";
    public static final String INTENT_CEILING_MESSAGE = "INTENT_CEILING_MESSAGE";
    public static final String INTENT_ACTION_TYPE = "INTENT_ACTION_TYPE";
    /**
     * Pairs with KEY_URL_SCHEME_WITHBRW_LUNCH_FLAG two lines down. The other three URL-scheme
     * launches below follow the same INTENT_/KEY_ pairing, and all eight strings differ.
     */
    public static final String INTENT_URL_SCHEME_WITHBRW_LUNCH = "INTENT_URL_SCHEME_WITHBRW_LUNCH";
    /**
     * Separate from INTENT_ACTION_TYPE, mirroring the actionType and actionType2 JSON keys further
     * down, so a push can carry two action types at once.
     */
    public static final String INTENT_ACTION_TYPE_2 = "INTENT_ACTION_TYPE_2";
    public static final String KEY_URL_SCHEME_WITHBRW_LUNCH_FLAG = "KEY_URL_SCHEME_WITHBRW_LUNCH_FLAG";
    public static final String INTENT_TRANSITION_URL = "INTENT_TRANSITION_URL";
    public static final String INTENT_SOUND_FLAG = "INTENT_SOUND_FLAG";
    public static final String INTENT_TRANSLUCENT_FLAG = "INTENT_TRANSLUCENT_FLAG";
    public static final String INTENT_SHOW_DIALOG = "INTENT_SHOW_DIALOG";
    public static final String INTENT_ERROR_TYPE = "INTENT_ERROR_TYPE";
    /**
     * The three INTENT_VALUE_ strings that follow are distinct, so equals tells the three server
     * operations apart when one of them is carried under this key.
     */
    public static final String INTENT_SERVER_IF = "INTENT_SERVER_IF";
    public static final String INTENT_VALUE_CHANGE_SETTINGS = "INTENT_VALUE_CHANGE_SETTINGS";
    public static final String INTENT_VALUE_GET_PRE_CARD_INFO = "INTENT_VALUE_GET_PRE_CARD_INFO";
    public static final String INTENT_VALUE_REG_ID_NOTIFY = "INTENT_VALUE_REG_ID_NOTIFY";

    public static final String INTENT_URL_SCHEME_LUNCH = "INTENT_URL_SCHEME_LUNCH";
    public static final String KEY_URL_SCHEME_LUNCH_FLAG = "KEY_URL_SCHEME_LUNCH_FLAG";
    public static final String INTENT_URL_SCHEME_SETTINGS_LUNCH = "INTENT_URL_SCHEME_SETTINGS_LUNCH";
    public static final String KEY_URL_SCHEME_SETTINGS_LUNCH_FLAG = "KEY_URL_SCHEME_SETTINGS_LUNCH_FLAG";
    public static final String INTENT_URL_SCHEME_PUSH_SETTINGS_LUNCH = "INTENT_URL_SCHEME_PUSH_SETTINGS_LUNCH";
    public static final String KEY_URL_SCHEME_PUSH_SETTINGS_LUNCH_FLAG = "KEY_URL_SCHEME_PUSH_SETTINGS_LUNCH_FLAG";

    /**
     * The value drops the PARAMETER_ prefix, so the stored name is CHECKBOX_STATUS.
     */
    public static final String PARAMETER_CHECKBOX_STATUS = "CHECKBOX_STATUS";
    // result
    public static final int RET_OK = 0;
    /**
     * Zero is success and every error code is negative (-1 and -3 through -13), while 1 and 2 mark
     * cancel and retry. A test such as code < 0 therefore separates errors from both success and
     * the user's choices. The constants are not declared in numeric order, and -2 is not among
     * them.
     */
    public static final int RET_FIRST_ROAMING_DETECT_ERROR = -12;
    public static final int RET_USER_ID_NOT_FOUND = -3;
    public static final int RET_PRE_CARD_INFO_NOT_FOUND = -4;
    public static final int RET_REQUEST_ERROR = -5;
    public static final int RET_SERVER_ERROR = -6;
    public static final int RET_PARAM_ERROR = -7;
    public static final int RET_CONNECT_ERROR = -8;
    public static final int RET_TIMEOUT_ERROR = -9;
    public static final int RET_ROAMING_ERROR = -11;
    public static final int RET_FCM_REGISTRATION_ERROR = -13;
    public static final int RET_OUT_OF_SERVICE = -10;
    public static final int RET_SERVICE_STOP = -1;
    public static final int RET_CANCEL = 1;
    public static final int RET_RETRY = 2;

    public static final int DEFAULT_TITLE_SIZE_DP = 20; // 20dp
    /**
     * Sizes are in dp. At a screen density of 2.0 this text size converts to 36 px and the button
     * size to 28 px.
     */
    public static final int DEFAULT_TEXT_SIZE_DP = 18;
    public static final int DEFAULT_BUTTON_SIZE_DP = 14;

    /**
     * Built by double-brace initialization: an anonymous ArrayList subclass whose instance
     * initializer adds six codes in order: 0, -1, -3, -4, -5, -6. Any other code, such as -7 to
     * -13, 1 or 2, makes contains() return false.
     */
    private static final List<Integer> RET_GROUP_HTTP_STATUS_OK_INTERNAL = new ArrayList<Integer>() {{
        add(RET_OK);
        add(RET_SERVICE_STOP);
        add(RET_USER_ID_NOT_FOUND);
        add(RET_PRE_CARD_INFO_NOT_FOUND);
        add(RET_REQUEST_ERROR);
        add(RET_SERVER_ERROR);
    }};

    /**
     * Refers to the same list object as the private field, not a copy, so a change made through
     * either name shows through the other. For example, contains(RET_SERVER_ERROR) returns true
     * and contains(RET_CONNECT_ERROR) returns false, with the int autoboxed to Integer before
     * equals runs.
     */
    public static final List<Integer> RET_GROUP_HTTP_STATUS_OK = RET_GROUP_HTTP_STATUS_OK_INTERNAL;

    // response code
    public static final String RESPONSE_CODE_OK = "2000";
    /**
     * Response codes are Strings, so a match needs String.equals on the text: the Integer 2000
     * never equals "2000", and a received code with extra spaces would not match either.
     */
    public static final String RESPONSE_CODE_SERVICE_STOPED = "3000";
    public static final String RESPONSE_CODE_USER_ID_NONE = "4000";
    public static final String RESPONSE_CODE_DOWNLOAD_INFO_NONE = "4001";
    public static final String RESPONSE_CODE_REQUEST_ERROR = "5000";

    /**
     * Values equal their names, like the intent keys. RESTORE_STATUS and RESTORE_DATA_STR below
     * are distinct from these two.
     */
    public static final String EXTRA_CLOUD_SETTINGS_TYPE = "EXTRA_CLOUD_SETTINGS_TYPE";
    public static final String EXTRA_CLOUD_SETTINGS_REQUEST_ID = "EXTRA_CLOUD_SETTINGS_REQUEST_ID";
    public static final String RESTORE_STATUS = "RESTORE_STATUS";
    public static final String RESTORE_DATA_STR = "RESTORE_DATA_STR";
    /**
     * 10 * 1000 is folded at compile time to 10000. APP_HTML_TIMEOUT further down is built the
     * same way and comes to 60000, six times as much.
     */
    public static final int RESTORE_TIME_OUT = 10 * 1000;


    /* 画面起動種別 */
    public static final String START_TYPE = "START_TYPE";
    public static final int START_WITH_LUNCH_ICON = 1;

    /**
     * These are the Custom Tabs extra names from the Android support library protocol. The
     * receiving browser matches them by exact text, including the android.support.customtabs
     * prefix.
     */
    public static final String CUSTOM_TABS_EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    public static final String CUSTOM_TABS_EXTRA_ENABLE_INSTANT_APPS = "android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS";
    /**
     * Equal to the API levels behind Build.VERSION_CODES.JELLY_BEAN_MR1, KITKAT and LOLLIPOP, so
     * comparing Build.VERSION.SDK_INT with these gives the same answer as comparing with those
     * platform fields.
     */
    public static final int ANDROID_VERSION_CODES_JELLY_BEAN_MR1 = 17;
    public static final int ANDROID_VERSION_CODES_KITKAT = 19;
    public static final int ANDROID_VERSION_CODES_LOLLIPOP = 21;

    public static final String KEY_SETTING_OPENED_FLAG = "KEY_SETTING_OPENED_FLAG";

    /* TEST_FLAG_TEST when the build name contains "kakunin" */
    public static final int TEST_FLAG = ("sha2".matches(".*kakunin.*")) ? Const.TEST_FLAG_TEST : Const.TEST_FLAG_BUSINESS;
    /**
     * TEST_FLAG evaluates to this value, 0, because the literal "sha2" does not match the regular
     * expression .*kakunin.*. The forward reference through Const. compiles because both flag
     * values are compile-time constants that are already inlined when TEST_FLAG is computed.
     */
    public static final int TEST_FLAG_BUSINESS = 0;
    public static final int TEST_FLAG_TEST = 1;

    /**
     * Values 0 and 1 match PLAY_SETTING_SERVER_THUMBNAIL and PLAY_SETTING_SERVER_MOVIE near the
     * end of the class by value only; they are separate constants and changing one does not move
     * the other.
     */
    public static final int GET_CARD_RESOURCE_TYPE_THUMBNAIL = 0;
    public static final int GET_CARD_RESOURCE_TYPE_MOVIE = 1;
    public static final int APP_HTML_TIMEOUT = 60 * 1000;

    public static final int START_TYPE_NONE = -1; // 起動反映なし
    /**
     * The URL-scheme start types take 2 to 5, START_WITH_LUNCH_ICON takes 1, START_SHOW_DIALOG
     * takes 6 and START_TYPE_NONE takes -1, so every start type has its own value in one shared
     * range.
     */
    public static final int START_URL_SCHEME_CARD = 2;
    public static final int START_URL_SCHEME_WITH_BRW = 3;
    public static final int START_URL_SCHEME_SETTINGS = 4;
    public static final int START_URL_SCHEME_PUSH_SETTINGS = 5;

    /**
     * 1 and 0 form a plain present/absent pair.
     */
    public static final int APP_VERSION = 1;
    public static final int APP_NOT_HAVE_VERSION = 0;

    /**
     * The two class-name values are bare names with no package part.
     */
    public static final String CLASS_NAME_KEY = "CLASS_NAME_KEY";
    public static final String CLASS_NAME_SETTING_FRAGMENT = "SettingFragment";
    public static final String CLASS_NAME_LICENSE_ACTIVITY = "LicenseActivity";

    /**
     * Dialog tags, like the intent keys, have values equal to their names, so each tag here is
     * distinct.
     */
    public static final String DIALOG_TAG_PROGRESS = "DIALOG_TAG_PROGRESS";
    public static final String KEY_LICENSE_DIALOG_ERROR_FLAG = "KEY_LICENSE_DIALOG_ERROR_FLAG";
    public static final String DIALOG_TAG_SETTING_PLAY = "DIALOG_TAG_SETTING_PLAY";
    public static final String KEY_PLAY_SETTING_TYPE = "KEY_PLAY_SETTING_TYPE";
    public static final String KEY_REFLECT_FLAG_PLAY = "KEY_REFLECT_FLAG_PLAY";
    public static final String KEY_PLAY_SETTING_TYPE_FOR_DIALOG = "KEY_PLAY_SETTING_TYPE_FOR_DIALOG";
    public static final String DIALOG_TAG_PUSH_CATEGORY_SETTING = "DIALOG_TAG_PUSH_CATEGORY_SETTING";
    public static final String DIALOG_TAG_PUSH_DETAIL_SETTING = "DIALOG_TAG_PUSH_DETAIL_SETTING";
    public static final String KEY_ROAMING_SETTING_TYPE = "KEY_ROAMING_SETTING_TYPE";
    public static final String KEY_ROAMING_SETTING_TYPE_FOR_DIALOG = "KEY_ROAMING_SETTING_TYPE_FOR_DIALOG";
    /**
     * These four values differ only in the Stay prefix, so a match must compare the whole string,
     * not a suffix.
     */
    public static final String GA_CUSTOM_DIMENSION_VALUE_ADD = "Add";
    public static final String GA_CUSTOM_DIMENSION_VALUE_DELETE = "Delete";
    public static final String GA_CUSTOM_DIMENSION_VALUE_STAY_ADD = "StayAdd";
    public static final String GA_CUSTOM_DIMENSION_VALUE_STAY_DELETE = "StayDelete";
    public static final String GA_SCREEN_DIALOG_PUSH = "DialogPush";
    public static final String GA_SCREEN_SETTINGS = "Settings";
    public static final String GA_SCREEN_FULL_SCREEN_SETTINGS = "FullScreenSettings";
    public static final String GA_SCREEN_CEILING_MESSAGE = "CeilingMessage";
    public static final String GA_SCREEN_CARDS = "Cards";
    public static final String GA_SCREEN_READ_IT_LATER = "ReadItLater";
    public static final String GA_SCREEN_PUSH_PERMISSION_EDIT_DETAIL = "PushPermissionEditDetail";
    public static final String GA_SCREEN_PUSH_PERMISSION = "PushPermission";
    public static final String GA_SCREEN_PUSH_PERMISSION_EDIT = "PushPermissionEdit";
    public static final String GA_SCREEN_READ_ARCHIVES = "Archives";
    public static final String GA_SCREEN_PUSH_PERMISSION_DETAIL = "PushPermissionDetail";
    public static final String GA_SCREEN_READ_NOTIFICATION_MESSAGE = "NotificationMessage";
    /**
     * A single comma. String.split reads its argument as a regular expression, and a comma has no
     * special meaning there, so "A,B" splits into "A" and "B".
     */
    public static final String SCREEN_TITLE_SPLIT = ",";

    /**
     * Each result tag's value repeats its name, keeping the ten tags distinct from each other and
     * from the other DIALOG_TAG_ values.
     */
    public static final String DIALOG_TAG_REQUEST_ERROR = "DIALOG_TAG_REQUEST_ERROR";
    public static final String DIALOG_TAG_RESULT_CONNECT_ERROR = "DIALOG_TAG_RESULT_CONNECT_ERROR";
    public static final String DIALOG_TAG_RESULT_SERVER_ERROR = "DIALOG_TAG_RESULT_SERVER_ERROR";
    public static final String DIALOG_TAG_RESULT_TIMEOUT_ERROR = "DIALOG_TAG_RESULT_TIMEOUT_ERROR";
    public static final String DIALOG_TAG_RESULT_PARAM_ERROR = "DIALOG_TAG_RESULT_PARAM_ERROR";
    public static final String DIALOG_TAG_RESULT_ROAMING_ERROR = "DIALOG_TAG_RESULT_ROAMING_ERROR";
    public static final String DIALOG_TAG_RESULT_SERVICE_STOP = "DIALOG_TAG_RESULT_SERVICE_STOP";
    public static final String DIALOG_TAG_RESULT_USER_ID_NOT_FOUND = "DIALOG_TAG_RESULT_USER_ID_NOT_FOUND";
    public static final String DIALOG_TAG_RESULT_OUT_OF_SERVICE = "DIALOG_TAG_RESULT_OUT_OF_SERVICE";
    public static final String DIALOG_TAG_RESULT_REGISTRATION_ERROR = "DIALOG_TAG_RESULT_REGISTRATION_ERROR";

    /**
     * Three list kinds numbered 0 to 2.
     */
    public static final int CARD_LIST_TYPE_TOP = 0;
    public static final int CARD_LIST_TYPE_FAVORITE = 1;
    public static final int CARD_LIST_TYPE_ARCHIVE = 2;

    /**
     * Several analytics strings share text across roles: GA_SCREEN_READ_IT_LATER,
     * GA_CATEGORY_READ_IT_LATER, GA_ACTION_READ_IT_LATER and GA_LABEL_READ_IT_LATER are all
     * "ReadItLater". They are still separate constants, so editing one leaves the others
     * unchanged.
     */
    public static final String GA_CATEGORY_READ_IT_LATER = "ReadItLater";
    public static final String GA_CATEGORY_PUSH_PERMISSION_EDIT_DETAIL = "PushPermissionEditDetail";
    public static final String GA_CATEGORY_PUSH_PERMISSION_EDIT = "PushPermissionEdit";
    public static final String GA_CATEGORY_SETTINGS = "Settings";
    public static final String GA_LABEL_SHOW_CARDS = "ShowCards";
    public static final String GA_LABEL_QUICK = "quick";
    public static final String GA_LABEL_WITHBRW = "withbrw";
    public static final String GA_LABEL_ARTICLE = "Article";
    public static final String GA_LABEL_ARCHIVES = "Archives";
    public static final String GA_ACTION_OPEN = "Open";
    public static final String GA_CATEGORY_ARCHIVES = "Archives";
    public static final String GA_CATEGORY_PUSH_PERMISSION = "PushPermission";
    public static final String GA_CATEGORY_PUSH_PERMISSION_DETAIL = "PushPermissionDetail";
    public static final String GA_LABEL_AGREE = "Agree";
    public static final String GA_LABEL_DISAGREE = "Disagree";
    public static final String GA_LABEL_AUTO = "Auto";
    public static final String GA_LABEL_BACK_KEY = "BackKey";
    public static final String GA_LABEL_OUT_OF_DIALOG = "OutOfDialog";

    /**
     * Index values are not contiguous: 1 to 6, then 14 to 18, with SCREEN_TITLE (14) declared
     * after LINK_TITLE (15). Nothing in this class uses 7 to 13.
     */
    public static final int GA_CUSTOM_DIMENSION_INDEX_DELIVERY_NO = 1;
    public static final int GA_CUSTOM_DIMENSION_INDEX_CARD_ID = 2;
    public static final int GA_CUSTOM_DIMENSION_INDEX_STATE_CATEGORY1 = 3;
    public static final int GA_CUSTOM_DIMENSION_INDEX_STATE_CATEGORY2 = 4;
    public static final int GA_CUSTOM_DIMENSION_INDEX_STATE_CATEGORY3 = 5;
    public static final int GA_CUSTOM_DIMENSION_INDEX_STATE_CATEGORY4 = 6;
    public static final int GA_CUSTOM_DIMENSION_INDEX_LINK_TITLE = 15;
    public static final int GA_CUSTOM_DIMENSION_INDEX_LINK_URL = 16;
    public static final int GA_CUSTOM_DIMENSION_INDEX_LINK_URL_PARAMETER = 17;
    public static final int GA_CUSTOM_DIMENSION_INDEX_SCREEN_TITLE = 14;
    public static final int GA_CUSTOM_DIMENSION_INDEX_LINK_URL_DOMAIN = 18;

    /**
     * Six hex digits for white, with no leading '#' and no alpha byte.
     */
    public static final String PUSH_DEFAULT_BACK_COLOR = "FFFFFF";

    /**
     * Card types run from 1 to 6. PRE_IN_VIDEO_CARD_TYPE further down is the literal 6, equal in
     * value to CARD_TYPE_VIDEO_FULL but not tied to it.
     */
    public static final int CARD_TYPE_TEXT_FULL = 1;
    public static final int CARD_TYPE_THUMBNAIL = 2;
    public static final int CARD_TYPE_TEXT = 3;
    public static final int CARD_TYPE_VIDEO = 4;
    public static final int CARD_TYPE_THUMBNAIL_FULL = 5;
    public static final int CARD_TYPE_VIDEO_FULL = 6;
    /**
     * The three notification kinds take 1 to 3, and the dialog kind jumps to 10, leaving a gap
     * between them.
     */
    public static final int NOTICE_TYPE_NOTI = 1;
    public static final int NOTICE_TYPE_NOTI_SOUND = 2;
    public static final int NOTICE_TYPE_NOTI_SOUND_VIB = 3;
    public static final int NOTICE_TYPE_DIALOG = 10;
    public static final int START_SHOW_DIALOG= 6;

    /**
     * Display layers are numbered 1 to 3.
     */
    public static final int DIALOG_NOTICE_LAYER_FRONT = 1;
    public static final int DIALOG_NOTICE_LAYER_HOME = 2;
    public static final int DIALOG_NOTICE_LAYER_KEYGUARD = 3;

    /**
     * The notification IDs are 1, 2 and 4, all distinct. Android replaces a shown notification
     * when another is posted with the same ID, so each kind here can only have one instance shown
     * at a time.
     */
    public static final int NOTIFICATION_ID_FAVORITE = 1;
    public static final int NOTIFICATION_ID_ROAMING_ERROR = 2;
    public static final int NOTIFICATION_ID_FOREGROUND = 4;

    
    /**
     * Success codes are 16-character strings with a SUCCESS prefix and a numeric tail from
     * 000000000 to 000000003. They are matched as whole strings.
     */
    public static final String APL_RESPONSE_SUCCESS_NEW_REGISTER = "SUCCESS000000000";
    public static final String APL_RESPONSE_SUCCESS_OLD_UPDATE = "SUCCESS000000001";
    public static final String APL_RESPONSE_SUCCESS_PERMISSION_UPDATE = "SUCCESS000000002";
    public static final String APL_RESPONSE_SUCCESS_REGISTER_OVER = "SUCCESS000000003";

    /**
     * Error codes keep the same 16-character length. The first part tells which side reported the
     * error, and the values are compared as whole strings, not by prefix.
     */
    public static final String APL_RESPONSE_ERROR_INSIDE = "LIB_ERR999999999";
    public static final String APL_RESPONSE_ERROR_NECESSARY_INFO_INSUFFICIENT = "LIB_ERR000000001";
    public static final String APL_RESPONSE_ERROR_DATA_NOT_HAVE = "SRV_ERR999999999";
    public static final String APL_RESPONSE_ERROR_PARAMETER_INSUFFICIENT = "SRV_ERRRA0400001";
    public static final String APL_RESPONSE_ERROR_PARAMETER_NOT_CONFORMITY = "SRV_ERRRA0400003";
    public static final String APL_RESPONSE_ERROR_PERMISSION_NOT_SET = "SRV_ERR100000000";

    /**
     * This group shares the LIB_ERR8000000 stem and differs only in its last digit, 1 to 4.
     */
    public static final String APL_RESPONSE_ERROR_OUT_OF_SERVICE = "LIB_ERR800000001";
    public static final String APL_RESPONSE_ERROR_TIMEOUT = "LIB_ERR800000002";
    public static final String APL_RESPONSE_ERROR_SSL = "LIB_ERR800000003";
    public static final String APL_RESPONSE_ERROR_SERVER_RESPONSE = "LIB_ERR800000004";
    public static final String APL_RESPONSE_SERVER_INSIDER_ERROR = "SVR_ERRXFWERROR0";

    /**
     * Named booleans for the result of a permission call: false is failure and true is success.
     */
    public static final boolean PERMISSION_RESPONSE_FAIL = false;
    public static final boolean PERMISSION_RESPONSE_SUCCESS = true;

    /**
     * Failure reasons are 0 and 1, with -1 for no data.
     */
    public static final int PERMISSION_MODE_FAIL_DATE = 0;
    public static final int PERMISSION_MODE_FAIL_STATUS = 1;
    public static final int PERMISSION_MODE_FAIL_NO_DATA = -1;



    /**
     * Values equal their names. The two KEY_ flags that follow are distinct from the earlier
     * KEY_LICENSE_DIALOG_ERROR_FLAG.
     */
    public static final String DIALOG_TAG_PUSH = "DIALOG_TAG_PUSH";
    public static final String DIALOG_TAG_LICENSE = "DIALOG_TAG_LICENSE";
    public static final String KEY_PUSH_DIALOG_ERROR_FLAG = "KEY_PUSH_DIALOG_ERROR_FLAG";
    public static final String KEY_PUSH_CONFIRM_FLAG = "KEY_PUSH_CONFIRM_FLAG";
    public static final String KEY_LICENSE_DIALOG_APL_ERROR_FLAG = "KEY_LICENSE_DIALOG_APL_ERROR_FLAG";


    /**
     * The default channel ID "5" differs from every category channel ID below ("11", "1", "2", "3"
     * and "4").
     */
    public static final String CHANNEL_NAME_DEFAULT = "d\u30e1\u30cb\u30e5\u30fc\u8a2d\u5b9a";
    public static final String CHANNEL_ID_DEFAULT = "5";

    /**
     * Seven manage-type strings. Only common, morning, subject and user have a matching CATEGORY_,
     * CHANNEL_ID_ and MANAGE_TYPE_CODE_ value below; career, afternoon and evening have none.
     */
    public static final String MANAGE_TYPE_COMMON = "common";
    public static final String MANAGE_TYPE_CAREER = "career";
    public static final String MANAGE_TYPE_USER = "user";
    public static final String MANAGE_TYPE_SUBJECT = "subject";
    public static final String MANAGE_TYPE_MORNING = "morning";
    public static final String MANAGE_TYPE_AFTERNOON = "afternoon";
    public static final String MANAGE_TYPE_EVENING = "evening";

    /**
     * The category strings "1" to "4" follow the same order as the MANAGE_TYPE_CODE_ ints 1 to 4:
     * common, morning, subject, user.
     */
    public static final String CATEGORY_COMMON = "1";
    public static final String CATEGORY_MORNING = "2";
    public static final String CATEGORY_SUBJECT = "3";
    public static final String CATEGORY_USER = "4";

    /**
     * Morning, subject and user channel IDs equal their category strings ("2", "3", "4"). Common
     * uses "11", while the older common ID "1" equals CATEGORY_COMMON, so the current and older
     * common channels have different IDs.
     */
    public static final String CHANNEL_ID_COMMON = "11";
    public static final String CHANNEL_ID_COMMON_OLD = "1";
    public static final String CHANNEL_ID_MORNING = "2";
    public static final String CHANNEL_ID_SUBJECT = "3";
    public static final String CHANNEL_ID_USER = "4";
    public static final String CHANNEL_NAME_COMMON = "\u901f\u5831\u30cb\u30e5\u30fc\u30b9"; //速報
    public static final String CHANNEL_NAME_MORNING = "\u4eca\u65e5\u306e\u30cb\u30e5\u30fc\u30b9"; //今日ニュース
    public static final String CHANNEL_NAME_SUBJECT = "\u8a71\u984c\u306e\u30c8\u30d4\u30c3\u30af"; //話題
    public static final String CHANNEL_NAME_USER = "d\u30e1\u30cb\u30e5\u30fc\u66f4\u65b0\u60c5\u5831";
    /**
     * Codes 1 to 4 line up with the category strings, for example subject is 3 and "3". Anything
     * unmatched maps to -1.
     */
    public static final int MANAGE_TYPE_CODE_COMMON = 1;
    public static final int MANAGE_TYPE_CODE_MORNING = 2;
    public static final int MANAGE_TYPE_CODE_SUBJECT = 3;
    public static final int MANAGE_TYPE_CODE_USER = 4;
    public static final int MANAGE_TYPE_CODE_INVALID = -1;
    public static final String GA_ACTION_READ_IT_LATER = "ReadItLater";
    public static final String GA_ACTION_UNREGISTER_READ_IT_LATER = "UnregisterReadItLater";
    public static final String GA_LABEL_CARD = "Card";
    public static final String DEFAULT_OWNER_AP_CODE = "YOUR_OWNER_AP_CODE";

    /**
     * The default equals the visible value.
     */
    public static final int GUIDE_DIALOG_FLG_INVISIBLE = 0; // ガイドダイアログ非表示
    public static final int GUIDE_DIALOG_FLG_VISIBLE = 1; // ガイドダイアログ表示
    public static final int GUIDE_DIALOG_FLG_DEFAULT = 1;
    /**
     * Each per-card flag below is 1 for done and 0 for not done, so the four flags can be stored
     * and tested the same way.
     */
    public static final int CARD_OPERATION_FAVORITE_FLAG_ON = 1; // お気に入り済み
    public static final int CARD_OPERATION_FAVORITE_FLAG_OFF = 0; // お気に入り無し

    public static final int CARD_OPERATION_DISPLAY_FLAG_ON = 1; //表示済み
    public static final int CARD_OPERATION_DISPLAY_FLAG_OFF = 0; //表示なし

    public static final int CARD_OPERATION_PLAY_FLAG_ON = 1; //再生済み
    public static final int CARD_OPERATION_PLAY_FLAG_OFF = 0; //再生なし

    public static final int CARD_OPERATION_TAP_FLAG_ON = 1; //Tap済み
    public static final int CARD_OPERATION_TAP_FLAG_OFF = 0; //Tapなし

    /**
     * Valid action types are 1, 2, 4 and 5. 3 is not used here, -1 marks invalid, and the
     * declarations are not in numeric order.
     */
    public static final int ACTION_TYPE_INVALID = -1;
    public static final int ACTION_TYPE_CARD = 1;
    public static final int ACTION_TYPE_BROWSER = 2;
    public static final int ACTION_TYPE_WITH_BROWSER = 5;
    public static final int ACTION_TYPE_QUICK = 4;

    /**
     * The request codes 1 and 2 are distinct, so a result coming back can be told apart by its
     * code.
     */
    public static final int ACTIVITY_REQUEST_ERROR_DIALOG = 1;
    public static final int ACTIVITY_REQUEST_ARTICLE_VIEW = 2;
    /**
     * The key and value form one query pair, target_device=easy_phone.
     */
    public static final String PUSH_URL_PARAMETER_KEY_TARGET = "target_device";
    public static final String PUSH_URL_PARAMETER_VALUE_FOR_RAKUSUMA = "easy_phone";

    /**
     * This key differs from FROM_VERSION_UP_FLAG further down by its CATEGORY_ prefix.
     */
    public static final String CATEGORY_FROM_VERSION_UP_FLAG = "CATEGORY_FROM_VERSION_UP_FLAG";
    public static final String CATEGORY_TYPE = "CATEGORY_TYPE";

    public static final String FORCE_DELETE_CARD_TEMP_DEFAULT = "";
    public static final int MAX_REPORT_COUNT = 3;
    public static final int CARD_EXPIRED_DEFAULT = 24;
    public static final int CARD_EXPIRED_TEMP_DEFAULT = 24;
    /**
     * The two card-count defaults are both 10, well under MAX_CARD_DB (50).
     */
    public static final int MAX_CARD_DEFAULT = 10;
    public static final int MAX_CARD_TEMP_DEFAULT = 10;
    public static final int MAX_CARD_DB = 50;
    public static final int CARD_TAP_THRESHOLD_DEFAULT = 5;
    /**
     * The only float default here; the other thresholds are ints.
     */
    public static final float DRAG_SPEED_THRESHOLD_DEFAULT = 3.0f;
    public static final int READ_LATER_REGISTRATION_THRESHOLD_DEFAULT = 30;
    public static final int LOCK_SCREEN_VISIBILITY_DEFAULT = -1000;

    /**
     * In each push-setting group below, allow is 1 and prohibit is 0. Topics, morning, menu-update
     * and content pushes default to allow, while both RESERVE groups default to 0.
     */
    public static final int TOPICS_PUSH_SETTING_ALLOW = 1; // お知らせプッシュ 許可
    public static final int TOPICS_PUSH_SETTING_DEFAULT = 1; // お知らせプッシュ 初期値

    public static final int MORNING_PUSH_SETTING_ALLOW = 1; // 今日のニュースプッシュ 許可
    public static final int MORNING_PUSH_SETTING_DEFAULT = 1; // 今日のニュースプッシュ 初期値

    /**
     * The default 0 equals RESERVE12_PUSH_SETTING_PROHIBIT, not the allow value above it.
     */
    public static final int RESERVE12_PUSH_SETTING_ALLOW = 1;
    public static final int RESERVE12_PUSH_SETTING_DEFAULT = 0;

    public static final int MENU_UPDATE_INFO_PUSH_SETTING_ALLOW = 1; // メニュー更新情報 許可
    public static final int MENU_UPDATE_INFO_PUSH_SETTING_DEFAULT = 1; // メニュー更新情報 初期値

    public static final int PUSH_SETTING_ALLOW = 1; // コンテンツプッシュ 許可
    public static final int PUSH_SETTING_DEFAULT = 1; // コンテンツプッシュ 初期値

    /**
     * As with RESERVE12, the default matches prohibit.
     */
    public static final int RESERVE11_PUSH_SETTING_ALLOW = 1;
    public static final int RESERVE11_PUSH_SETTING_DEFAULT = 0;

    /**
     * The default 0 equals PLAY_SETTING_TAP. The auto and Wi-Fi values 1 and 2 are declared
     * further down.
     */
    public static final int PLAY_SETTING_TAP = 0; // 再生設定 タップ
    public static final int PLAY_SETTING_DEFAULT = 0; // 再生設定 初期値

    /**
     * The default 0 equals ROAMING_SETTING_PROHIBIT, declared near the end of the class.
     */
    public static final int ROAMING_SETTING_ALLOW = 1; // ローミング 利用する
    public static final int ROAMING_SETTING_DEFAULT = 0; // ローミング 初期値

    /**
     * Both first-run flags default to 0, their initial value; 1 means past that state.
     */
    public static final int INITIAL_STARTUP_FLG_INITIAL = 0;
    public static final int INITIAL_STARTUP_FLG_NOT_INITIAL = 1;
    public static final int INITIAL_STARTUP_FLG_DEFAULT = 0;
    public static final int PUSH_CONFIRM_FLG_INITIAL = 0;
    public static final int PUSH_CONFIRM_FLG_NOT_INITIAL = 1;
    public static final int PUSH_CONFIRM_FLG_DEFAULT = 0;
    public static final String KEY_ARTICLE_NOTIFICATION = "ARTICLE_NOTIFICATION";
    public static final String KEY_ARTICLE_KIND = "ARTICLE_KIND";
    public static final String KEY_CARDS_SCROLL_POSITION = "KEY_CARDS_SCROLL_POSITION";
    /**
     * The value keeps the FOURCE spelling of its name, while INTENT_FORCE_FINISH on the next line
     * uses FORCE, so they are different strings.
     */
    public static final String KEY_FOURCE_FINISH_FLAG = "KEY_FOURCE_FINISH_FLAG";
    public static final String INTENT_FORCE_FINISH = "INTENT_FORCE_FINISH";
    /**
     * Four preference keys without a KEY_ prefix in their values, one per push kind.
     */
    public static final String KEY_NEXT_TOPICS_PUSH = "NEXT_TOPICS_PUSH";
    public static final String KEY_NEXT_PUSH = "NEXT_PUSH";
    public static final String KEY_NEXT_MORNING_PUSH = "NEXT_MORNING_PUSH";
    public static final String KEY_NEXT_UPDATE_INFO_PUSH = "NEXT_UPDATE_INFO_PUSH";
    /**
     * One flag key for each of the four categories common, morning, subject and user.
     */
    public static final String KEY_PUSH_MORNING_FLAG = "KEY_PUSH_MORNING_FLAG";
    public static final String KEY_PUSH_SUBJECT_FLAG = "KEY_PUSH_SUBJECT_FLAG";
    public static final String KEY_PUSH_USER_FLAG = "KEY_PUSH_USER_FLAG";
    public static final String KEY_PUSH_COMMON_FLAG = "KEY_PUSH_COMMON_FLAG";
    public static final String KEY_REGISTRATION_TOKEN = "KEY_REGISTRATION_TOKEN";
    /**
     * Together with PUSH_SETTING_ALLOW (1), this completes the content push pair.
     */
    public static final int PUSH_SETTING_PROHIBIT = 0; // コンテンツプッシュ 拒否
    public static final String INTENT_PUSH_INIT_FLAG = "INTENT_PUSH_INIT_FLAG";
    public static final String KEY_ANIMATION_EXECUTION_FLAG = "KEY_ANIMATION_EXECUTION_FLAG";
    public static final String INTENT_PUSHED_PUSH_LIST = "INTENT_PUSHED_PUSH_LIST";
    public static final String INTENT_PUSHED_NOTICE_LAYER = "INTENT_PUSHED_NOTICE_LAYER";
    public static final String INTENT_PUSHED_OUT_OF_SYSTEM_AREA_FLAG = "INTENT_PUSHED_OUT_OF_SYSTEM_AREA_FLAG";
    public static final String INTENT_PUSHED_KEYGUARD_LAYER_FLAG = "INTENT_PUSHED_KEYGUARD_LAYER_FLAG";

    /**
     * The eight change-flag names are all distinct, and each repeats the mChgFlag stem followed by
     * a setting name.
     */
    public static final String CHANGE_FLG_NAME_KEY = "CHANGE_FLG_NAME_KEY";
    public static final String CHANGE_FLG_PLAY_NAME = "mChgFlagPlay";
    public static final String CHANGE_FLG_PUSH_NAME = "mChgFlagPush";
    public static final String CHANGE_FLG_ROAMING_NAME = "mChgFlagRoaming";
    public static final String CHANGE_FLG_TOPICS_PUSH_NAME = "mChgFlagTopicsPush";
    public static final String CHANGE_FLG_MORNING_PUSH_NAME = "mChgFlagMorningPush";
    public static final String CHANGE_FLG_AFTERNOON_PUSH_NAME = "mChgFlagAfternoonPush";
    public static final String CHANGE_FLG_EVENING_PUSH_NAME = "mChgFlagEveningPush";
    public static final String CHANGE_FLG_UPDATE_INFO_PUSH_NAME = "mChgFlagUpdateInfoPush";

    public static final String JSON_KEY_PUSH_PUSH_LIST = "pushList";
    /**
     * "msg" is also the value of JSON_KEY_PUSH_MSG and JSON_KEY_GET_PRE_CARD_INFO_MSG. They are
     * three separate constants, so renaming the field for one response means changing only that
     * constant.
     */
    public static final String JSON_KEY_GET_PUSH_LIST_INFO_MSG = "msg";
    public static final String JSON_KEY_GET_PUSH_LIST_INFO_URL = "url";
    public static final String JSON_KEY_GET_PUSH_LIST_INFO_THUMBNAIL_URL = "image";
    /**
     * The message ID key, unlike the others, uses an xAPL_ prefix and underscores.
     */
    public static final String JSON_KEY_PUSH_MESSAGE_ID = "xAPL_msg_id";
    public static final String JSON_KEY_PUSH_MSG = "msg";
    public static final String JSON_KEY_COMMON_RESULT_CODE = "resultCode";
    /**
     * "thumbUrl" is shared with JSON_KEY_GET_PRE_DIALOG_INFO_THUMB_URL, and "title" and "url" also
     * repeat in the push keys below.
     */
    public static final String JSON_KEY_GET_PRE_CARD_INFO_THUMB_URL = "thumbUrl";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_MOVIE_URL = "movieUrl";
    /**
     * The dest, siteTime, url and text keys come in numbered pairs, 1 and 2, for two parts of one
     * card.
     */
    public static final String JSON_KEY_GET_PRE_CARD_INFO_DEST_1 = "dest1";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_DEST_2 = "dest2";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_SITE_TIME_1 = "siteTime1";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_SITE_TIME_2 = "siteTime2";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_URL_1 = "url1";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_URL_2 = "url2";
    /**
     * The card JSON uses short names: cn_id for the corner and id for the card.
     */
    public static final String JSON_KEY_GET_PRE_CARD_INFO_CORNER_ID = "cn_id";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_CARD_ID = "id";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_CARD_TYPE = "type";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_FIX_POS = "fix_pos";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_TITLE = "title";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_ASPECT = "aspect";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_CARD_LIST = "cardList";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_ICON = "icon";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_TEXT_1 = "text1";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_TEXT_2 = "text2";
    public static final String JSON_KEY_GET_PRE_CARD_INFO_MSG = "msg";
    public static final String JSON_KEY_GET_PRE_DIALOG_INFO_ARTICLE_ID = "article_id";
    public static final String JSON_KEY_GET_PRE_DIALOG_INFO_THUMB_URL = "thumbUrl";

    public static final String JSON_KEY_REGISTRATION_ID_NOTIFY_USER_ID = "userId";

    /**
     * Push payload keys. The app name is read from "src" and the manage number from "manageNo".
     */
    public static final String JSON_KEY_PUSH_MANAGE_NO = "manageNo";
    public static final String JSON_KEY_PUSH_APL = "src";
    public static final String JSON_KEY_PUSH_TITLE = "title";
    public static final String JSON_KEY_PUSH_DATE = "date";
    public static final String JSON_KEY_PUSH_URL = "url";

    public static final String JSON_KEY_LARGE_ICON_DISP = "iconDisp";
    public static final String JSON_KEY_LARGE_ICON_URL= "iconUrl";
    /**
     * -1 marks an absent or unusable iconDisp value.
     */
    public static final int LARGE_ICON_DISP_INVALID = -1;

    public static final String JSON_KEY_PUSH_NOTICE_LAYER = "noticeLayer";
    public static final String JSON_KEY_PUSH_NOTICE_TYPE = "noticeType";
    /**
     * The second notice type and the second action type sit beside the first ones under names with
     * a 2 suffix.
     */
    public static final String JSON_KEY_PUSH_NOTICE_TYPE_2 = "noticeType2";
    public static final String JSON_KEY_PUSH_ACTION_TYPE = "actionType";
    public static final String JSON_KEY_PUSH_ACTION_TYPE_2 = "actionType2";
    /**
     * Style codes 1 to 3, with -1 for invalid, read from the "style" key two lines down.
     */
    public static final int BIG_TEXT_STYLE = 1;
    public static final int BIG_PICTURE_STYLE = 2;
    public static final int INBOX_STYLE = 3;
    public static final int STYLE_INVALID = -1;
    public static final String JSON_KEY_STYLE = "style";
    public static final String JSON_KEY_INBOX_LIST = "inboxList";
    public static final String JSON_KEY_INBOX_MSG = "inboxmsg";
    public static final String JSON_KEY_PICTURE = "bigpicture";
    public static final String JSON_KEY_PICTURE_URL = "pictureUrl";
    public static final String JSON_KEY_BACK_COLOR = "backColor";

    /**
     * A SimpleDateFormat-style pattern: uppercase MM is the month and lowercase dd the day of the
     * month, giving a four-digit year, then month, then day, separated by hyphens.
     */
    public static final String DATE_NOW_DATE = "yyyy-MM-dd";

    public static final String GA_LABEL_HYPHEN = "-";
    public static final String GA_LABEL_BUTTON = "Button";
    public static final String GA_LABEL_ICON = "Icon";
    public static final String GA_LABEL_MANUAL = "Manual";
    public static final String GA_LABEL_SETTING = "Setting";
    public static final String GA_LABEL_SETTINGS = "Settings";
    public static final String GA_LABEL_CLOSE = "Close";
    public static final String GA_LABEL_OK = "OK";
    public static final String GA_LABEL_OTHER_CATEGORY = "OtherCategory";
    public static final String GA_LABEL_PUSH_SETTING = "PushSetting";
    public static final String GA_LABEL_WEB = "Web";
    public static final String GA_LABEL_WIFI = "WiFi";
    public static final String GA_LABEL_READ_IT_LATER = "ReadItLater";
    public static final String GA_LABEL_REGISTER = "Register";
    public static final String GA_CATEGORY_DIALOG_PUSH = "DialogPush";
    public static final String GA_CATEGORY_NOTIFICATION_AREA = "NotificationArea";
    public static final String GA_ACTION_CLICK = "Click";
    public static final String GA_ACTION_CHECK = "Check";
    public static final String GA_CATEGORY_CEILING_MESSAGE = "CeilingMessage";
    public static final String GA_ACTION_LAUNCH = "Launch";
    public static final String GA_ACTION_PLAY = "Play";
    public static final String GA_ACTION_SHOW = "Show";
    public static final String GA_ACTION_ROAMING = "Roaming";
    public static final String GA_ACTION_HOT_NEWS_PUSH = "HotNewsPush";
    public static final String GA_ACTION_PERIODICAL_NEWS_PUSH = "PeriodicalNewsPush";
    public static final String GA_ACTION_TOPIC_PUSH = "TopicPush";
    public static final String GA_ACTION_AFTERNOON_PUSH = "AfternoonPush";
    public static final String GA_ACTION_EVENING_PUSH = "EveningPush";
    public static final String GA_ACTION_UPDATE_INFO_PUSH = "UpdateInfoPush";
    public static final String GA_LABEL_READ_MORE = "Readmore";
    public static final String GA_LABEL_HELP_MESSAGE = "HelpMessage";
    public static final String GA_LABEL_PUSH_PERMISSION_EDIT = "PushPermissionEdit";
    public static final String GA_CATEGORY_CARDS = "Cards";
    public static final String GA_LABEL_ACTION_BUTTON = "ActionButton";
    public static final String GA_ACTION_CLOSE = "Close";
    public static final String GA_ACTION_MOVIE_AUTO_PLAY = "MovieAutoPlay";
    /**
     * The trailing hyphen is part of the value, unlike the bare "-" of GA_LABEL_HYPHEN.
     */
    public static final String GA_ACTION_CHANGE = "Change-";
    /**
     * Settings are reported as the upper-case strings ON and OFF.
     */
    public static final String GA_LABEL_SETTING_ON = "ON";
    public static final String GA_LABEL_SETTING_OFF = "OFF";
    public static final String GA_ACTION_HELP_CLOSE = "HelpClose";
    public static final String GA_ACTION_PERMISSION_CHECK = "PermissionCheck";
    public static final String GA_ACTION_APP_CHECK = "AppCheck";
    /**
     * 0 means square and 1 means wide. PRE_IN_VIDEO_ASPECT further down is the literal 0, equal to
     * SQUARE by value.
     */
    public static final int ASPECT_RATIO_SQUARE = 0;
    public static final int ASPECT_RATIO_WIDE = 1;

    /**
     * Setting-response keys for the delete list, card limit and expiry.
     */
    public static final String JSON_KEY_GET_SETTING_DELETE_LIST = "deleteList";
    public static final String JSON_KEY_GET_SETTING_MAX_CARD = "maxCard";
    public static final String JSON_KEY_GET_SETTING_EXPIRED = "expired";

    public static final String FRAGMENT_TAG_CARDS_FRAGMENT = "FRAGMENT_TAG_CARDS_FRAGMENT";

    /**
     * The three ways a view is hidden take 0 to 2.
     */
    public static final int HIDE_ANIMATION_FLG_GONE = 0;
    public static final int HIDE_ANIMATION_FLG_CLOSE = 1;
    public static final int HIDE_ANIMATION_FLG_CEILING = 2;

    public static final String KEY_FAVORITE_NOTIFICATION_SETTING_TYPE = "KEY_FAVORITE_NOTIFICATION_SETTING_TYPE";
    /**
     * The default 1 equals visible.
     */
    public static final int FAVORITE_NOTIFICATION_FLG_VISIBLE = 1;
    public static final int FAVORITE_NOTIFICATION_FLG_INVISIBLE = 0;
    public static final int FAVORITE_NOTIFICATION_FLG_DEFAULT = 1;



    public static final String FROM_VERSION_UP_FLAG = "FROM_VERSION_UP_FLAG";

    public static final String SERVICE_KEY = "YOUR_SERVICE_KEY";

    public static final int V_531 = 2531;

public static final String JSON_KEY_PUSH_READ_MORE = "readMore";
    /**
     * The built-in video card's action type 1 and notice type 1 equal ACTION_TYPE_CARD and
     * NOTICE_TYPE_NOTI by value only.
     */
    public static final int PRE_IN_VIDEO_ACTION_TYPE = 1;

    public static final String PRE_IN_VIDEO_MOVIE_URL = "";
    public static final int PRE_IN_VIDEO_NOTICE_TYPE = 1;

    /**
     * A compile-time constant "user-", since MANAGE_TYPE_USER is itself a constant.
     */
    public static final String PRE_IN_VIDEO_MANAGE_NO_FIRST_HALF = Const.MANAGE_TYPE_USER + "-";

    public static final int PRE_IN_VIDEO_CARD_ID = 1;
    public static final String PRE_IN_VIDEO_DEST_1 = "ｄメニュー";
    public static final int PRE_IN_VIDEO_CARD_TYPE = 6;
    /**
     * A boxed Integer, so it is not a compile-time constant: it is set when Const is initialized
     * and is not inlined into classes that read it.
     */
    public static final Integer PRE_IN_VIDEO_CARD_POSITION = 0;

    public static final String PRE_IN_VIDEO_TEXT_1 = "あなたの毎日を少し豊かにする情報をお知らせします";
    public static final String PRE_IN_VIDEO_URL_1 = "http://service.portal.example/portal/pickup/src/push_app_movie.html";

    public static final int PRE_IN_VIDEO_ASPECT = 0;
    /**
     * Corner ID and card ID are both 1 for the built-in card.
     */
    public static final int PRE_IN_VIDEO_CORNER_ID = 1;
    public static final int PRE_IN_VIDEO_PUSH_DATE_AFTER_DAYS = 3; // 3 days after
    public static final String PRE_IN_VIDEO_SITE_TIME_1 = "";
    public static final String PRE_IN_VIDEO_URI_FIRST_PART = "android.resource://";
    public static final String PRE_IN_VIDEO_URI_SECOND_PART = "/";
    public static final String PRE_IN_VIDEO_THUMBNAIL_URL = "";
    
    /**
     * All five prohibit values are 0, matching PUSH_SETTING_PROHIBIT.
     */
    public static final int SUBJECT_PUSH_SETTING_PROHIBIT = 0; // 注目プッシュ 拒否
    public static final int MORNING_PUSH_SETTING_PROHIBIT = 0; // 今日のニュースプッシュ 拒否
    public static final int RESERVE11_PUSH_SETTING_PROHIBIT = 0;
    public static final int RESERVE12_PUSH_SETTING_PROHIBIT = 0;
    public static final int MENU_UPDATE_INFO_PUSH_SETTING_PROHIBIT = 0; // メニュー更新情報 拒否

    public static final int OCSP_DO_NOT_USE = -9999;

    /**
     * The default 0 is the not-allowed state, and 1 allows.
     */
    public static final int PUSH_SETTING_RESERVE_DEFAULT = 0; // 表示動作設定 初期値
    public static final int PUSH_SETTING_RESERVE_ALLOW = 1; // 表示動作設定 許可する
    /**
     * Together with PLAY_SETTING_TAP (0), the play setting takes 0 to 2, and 0 is the default.
     */
    public static final int PLAY_SETTING_AUTO = 1; // 再生設定 自動再生
    public static final int PLAY_SETTING_WIFI = 2; // 再生設定 WiFiつないでいる時のみ自動再生
    /**
     * These two describe the server's choice of media, not the user's play setting, even though
     * both use 0 for their first value.
     */
    public static final int PLAY_SETTING_SERVER_THUMBNAIL = 0; // 再生設定 サーバー情報 サムネイル
    public static final int PLAY_SETTING_SERVER_MOVIE = 1; // 再生設定 サーバー情報 動画
    /**
     * 0 is also ROAMING_SETTING_DEFAULT, so roaming starts in the not-used state.
     */
    public static final int ROAMING_SETTING_PROHIBIT = 0; // ローミング 利用しない

    /**
     * Three distinct keys for a permission record: status, update date and failure date.
     */
    public static final String PERMISSION_KEY_STATUS = "STATUS";
    public static final String PERMISSION_KEY_UPDATE_DATE = "UPDATE_DATE";
    public static final String PERMISSION_KEY_FAILURE_DATE = "FAILURE_DATE";

    /**
     * Named booleans for a backup result: true is success and false is failure.
     */
    public static final boolean CLOUD_BACKUP_STATE_SUCCESS = true;
    public static final boolean CLOUD_BACKUP_STATE_FAILURE = false;
}
