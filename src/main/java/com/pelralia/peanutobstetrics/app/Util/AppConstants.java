/*
 * Holds app-wide string keys, tab and type names, URL prefixes and numeric codes as final
 * constants, followed by non-final static fields that act as shared mutable state for the whole
 * process. The final String and int values are compile-time constants, so javac copies them into
 * every class that uses them, and those classes must be recompiled when a value changes. The
 * mutable fields start with defaults, mostly empty strings, and are read directly by other
 * classes. FileManager copies BASE_DIR_PATH when it is constructed, so that field has to be
 * assigned before any FileManager is created.
 */
package com.pelralia.peanutobstetrics.app.Util;

public class AppConstants {

    /**
     * Tab identifiers in camelCase; the second group further down follows the same style.
     */
    public static final String MY_POINTS_TAB = "myPoints";
    public static final String PERSONAL_ACTIVITY_TAB = "personalActivity";
    public static final String SETTING_AND_HELP_TAB = "settingAndHelp";
    public static final String SUGGESTION_TAB = "suggestion";

    /**
     * Action type names in lower snake case; String.equals is case-sensitive, so the exact
     * spelling is part of the contract.
     */
    public static final String READ_ARTICLE_TYPE = "read_article";
    public static final String WATCH_VIDEO_TYPE = "watch_video";
    public static final String SHARE_ARTICLE_TYPE = "share_article";
    public static final String PAY_TYPE = "pay";

    public static final String DAILY_TYPE = "daily";
    public static final String RECIPE_TYPE = "recipe";
    public static final String TOOLBOX_TYPE = "toolbox";

    /**
     * Plain strings equal to simple activity class names, one of which (CompleteConsultActivity)
     * is a real class; renaming a class does not update these strings.
     */
    public static final String COMPLETE_CONSULT_ACTIVITY = "CompleteConsultActivity";
    public static final String CONSULT_CALL_FAIL_ACTIVITY = "ConsultCallFailActivity";
    public static final String CONSULT_CALLING_ACTIVITY = "ConsultCallingActivity";
    public static final String CONSULT_WAIT_ACTIVITY = "ConsultWaitActivity";

    /**
     * Ends in "?", so query parameters are appended directly: appending "a=1" gives
     * "...StartupConfig?a=1".
     */
    public static final String STARTUP_CONFIG_URL = "http://config.example/Manager/st/StartupConfig?";

    /**
     * Both URLs end in "?" for the same direct appending of parameters; SERVICE_DESC_URL uses http
     * while HELP_REDIRECT_URL uses https.
     */
    public static final String HELP_REDIRECT_URL = "https://app.example/app/help_redirect.jsp?";
    public static final String SERVICE_DESC_URL = "http://app.example/app/service_desc.jsp?";

    /**
     * Three consecutive values starting at 0, so they can also serve as array or list indexes.
     */
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;

    /**
     * Ends in "vid=", so only the video id is appended, e.g. "42" gives
     * "...share_video.jsp?vid=42".
     */
    public static final String SHARE_VIDEO_URL_WITH_VID = "https://app.example/app/share_video.jsp?vid=";

    /**
     * The three character pools share no character: 10 digits, 52 ASCII letters and 32 symbols, 94
     * in total; in SYMBOLS, "\\" is one backslash and "\"" is one quote.
     */
    public static final String DIGITS = "0123456789";
    public static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String SYMBOLS = "`~!@#$%^&*()_-+={}[]|\\:;\"'<,>.?/";

    public static final int DEFAULT_LENGTH_30 = 30;

    //退出标志
    public static final String INITIATIVELY_EXIT_KEY = "initiativelyExit";

    //用户信息
    public static final String USER_ID_KEY = "userid";
    /**
     * MY_DUE_DATE_KEY has the same text, "myDueDate", as MY_DUE_DATE_TAB, so the two collide if
     * they are used in the same map or store.
     */
    public static final String TOKEN_KEY = "token";
    public static final String EXPIRE_KEY = "expire";
    public static final String USER_NICK_NAME_KEY = "userInfo_NickName";
    public static final String USER_HEAD_URL_KEY = "userInfo_HeadUrl";
    public static final String USER_MOBILE_KEY = "userInfo_Mobile";
    public static final String MY_DUE_DATE_KEY = "myDueDate";
    public static final String USER_REG_TYPE_KEY = "userInfo_regtype";
    public static final String WX_NAME_KEY = "wx_name";
    public static final String WX_UNION_ID_KEY = "wx_unionid";
    public static final String WX_OPEN_ID_KEY = "wx_openid";
    public static final String WX_IMAGE_URL_KEY = "wx_imageUrl";
    public static final String VCID_STRING_KEY = "vcidString";
    public static final String LOGIN_METHOD_KEY = "loginMethod";
    public static final String NEWEST_UNSTABLE_KEY = "newestUnstable";
    public static final String UNSTABLE_ORDER_ID_KEY = "unstableOrderId";
    public static final String NOW_STATUS_KEY = "nowStatus";
    public static final String TIMER_START_KEY = "TimerStart";
    public static final String FIVE_MINUTES_COMPLETE_KEY = "fiveMinutesComplete";

    //设备信息
    public static final String UPDATE_DEVICE_INFO_FLAG_KEY = "updateDeviceInfoFlag";

    public static final String UMENG_CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * Prefix keys end in an underscore and suffix keys start with one, so joining them with an id
     * gives keys such as "favourite_7" or "7_title".
     */
    public static final String FAVOURITE_PREFIX = "favourite_";
    /**
     * Numeric names such as MAX_COUNT_6 repeat their value; if a value changes, the name no longer
     * matches it.
     */
    public static final int MAX_COUNT_6 = 6;

    /**
     * These match the output of Boolean.toString, so Boolean.parseBoolean of TRUE_TEXT gives true
     * and of FALSE_TEXT gives false.
     */
    public static final String TRUE_TEXT = "true";
    public static final String FALSE_TEXT = "false";

    public static final String DEFAULT_TEXT = "default";

    public static final String WEIXIN_METHOD = "weixin";
    public static final String QUICK_METHOD = "quick";
    public static final String MINUS_ONE_TEXT = "-1";
    /**
     * A standard charset name accepted by calls such as URLEncoder.encode(String, String) and
     * String.getBytes(String).
     */
    public static final String UTF8_CHARSET = "UTF-8";

    /**
     * Video source types mix cases ("URL", "CCVIDEO", "M3U8" in upper case, "youku" and "vitamio"
     * in lower), and case-sensitive comparison depends on each exact spelling.
     */
    public static final String URL_TYPE = "URL";
    public static final String CC_VIDEO_TYPE = "CCVIDEO";
    public static final String M3U8_TYPE = "M3U8";
    public static final String YOUKU_TYPE = "youku";
    public static final String VITAMIO_TYPE = "vitamio";

    public static final String VERSION_SUFFIX_1 = ".1";
    public static final String VERSION_SUFFIX_2 = ".2";

    public static final String TODAY_ARTICLE_PREFIX = "today_article_";
    public static final String TODAY_RECIPE_PREFIX = "today_recipe_";

    public static final String FREE_TYPE = "free";
    public static final String DISCOUNT_TYPE = "discount";

    /**
     * Numeric codes kept as ints, so they compare with == and do not match the same digits held as
     * a String.
     */
    public static final int ERROR_CODE_30007 = 30007;

    public static final String SAVE_SUFFIX = "_save";
    public static final String TITLE_SUFFIX = "_title";
    public static final String INFO_SUFFIX = "_info";
    public static final String IMAGE_SUFFIX = "_image";
    /**
     * The stored text is "_duaDate"; changing it changes every key built from it, and values saved
     * under the old key are no longer found.
     */
    public static final String DUE_DATE_SUFFIX = "_duaDate";
    public static final String SAVE_DATE_SUFFIX = "_saveDate";
    public static final String URL_SUFFIX = "_url";

    /**
     * Every startup setting key shares the "startup_" prefix.
     */
    public static final String STARTUP_HIDE_CONSULT_TAB_KEY = "startup_hide_consult_tab";
    public static final String STARTUP_CONSULT_BTN_BG_KEY = "startup_consult_btn_bg";
    public static final String STARTUP_CONSULT_BTN_TYPE_KEY = "startup_consult_btn_type";
    public static final String STARTUP_HIDE_PROFILE_ITEM_KEY = "startup_hide_profile_item";
    public static final String STARTUP_PROFILE_PAGE_URL_KEY = "startup_profile_page_url";
    public static final String STARTUP_HIDE_ACTIVITY_ITEM_KEY = "startup_hide_activity_item";
    public static final String STARTUP_ACTIVITY_PAGE_URL_KEY = "startup_activity_page_url";

    public static final String VIDEO_USEFUL_KEY = "videoUseful";
    public static final String LAST_ALERT_ID_KEY = "lastAlertIdString";
    public static final String ALREADY_CLOSE_CONSULT_DIALOG_KEY = "alreadyCloseConsultDialog";

    public static final String APPLIST_ACTIVITY_RED_POINT_ID_KEY = "Applist_ActivityRedPointId";
    public static final String MESSAGE_CENTER_HAS_NEW_KEY = "MessageCenterHasNew";

    /**
     * Broadcast action strings; sender and receiver must use the identical text.
     */
    public static final String BROADCAST_JOIN_CIRCLE_ACTION = "Broadcast_JoinCircle";
    public static final String BROADCAST_HAS_NEW_MESSAGE_ACTION = "Broadcast_HasNewMessage";

    public static final String ALL_FILTER = "all";
    public static final String ESSENCE_FILTER = "essence";

    public static final int STATUS_ONE = 1;
    public static final int STATUS_ZERO = 0;

    /**
     * 5000 milliseconds, which is five seconds.
     */
    public static final int TIMEOUT_MS_5000 = 5000;

    public static final int ERROR_CODE_30024 = 30024;

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Each equals String.valueOf of the matching int, for example TYPE_TWO (2) gives "2"; TYPE_ONE
     * has no text twin.
     */
    public static final String TYPE_ZERO_TEXT = "0";
    public static final String TYPE_TWO_TEXT = "2";
    public static final String TYPE_THREE_TEXT = "3";

    public static final String MY_DUE_DATE_TAB = "myDueDate";
    public static final String MY_TOPIC_TAB = "myTopic";
    public static final String MY_FAVOURITE_TAB = "myFavourite";
    public static final String PERSONAL_PROFILE_TAB = "personalProfile";
    /**
     * DISCOUNT_TAB has the same text, "discount", as DISCOUNT_TYPE.
     */
    public static final String DISCOUNT_TAB = "discount";
    public static final String CONSULTATION_RECORD_TAB = "consultationRecord";
    public static final String ACCOUNT_BALANCE_TAB = "accountBalance";

    /**
     * From here on the fields are non-final, so any class can reassign them and every reader sees
     * the current value; code that reads one before it is set gets the default shown.
     */
    public static boolean IS_ENABLED = false;

    public static String CURRENT_USER_ID = "";
    public static String CONTENT_SERVER = "";
    public static String API_SERVER = "";
    public static String PLATFORM_NAME = "android";

    public static String APP_VERSION = "";

    /**
     * Defaults of 720 by 1280 remain in effect until something reassigns them.
     */
    public static int SCREEN_WIDTH = 720;
    public static int SCREEN_HEIGHT = 1280;
    public static int ITEM_SIZE_280 = 280;

    /**
     * A mutable counterpart to SHARE_VIDEO_URL_WITH_VID, ending in "?" rather than "vid=", so the
     * caller appends the full query.
     */
    public static String SHARE_VIDEO_URL = "https://app.example/app/share_video.jsp?";

    /**
     * All endpoint URLs start empty; a request built before they are assigned would target an
     * empty address.
     */
    public static String VD_TAG_LIST_URL = "";
    public static String TIP_INFO_URL = "";
    public static String VD_SET_LIST_URL = "";
    public static String VC_GET_URL = "";

    public static String USER_REGIST_URL = "";
    public static String USER_GETUI_URL = "";
    public static String USER_MODIFY_URL = "";
    public static String FORTUNE_BALANCE_URL = "";

    public static String FORTUNE_PAYORDER_URL = "";

    public static String USER_OTHLOGIN_URL = "";
    public static String USER_BINDPH_URL = "";
    public static String USER_LOGIN_URL = "";
    public static String VC_VERIFY_URL = "";
    public static String USER_RESET_PASSWD_URL = "";
    public static String USER_CHANGE_PASSWD_URL = "";

    public static String USER_LOGOUT_URL = "";

    public static String CONSULT_PREINFO_URL = "";

    public static String CONSULT_APPRAISE_URL = "";

    public static String CONSULT_COMPLAIN_NEW_URL = "";
    public static String CONSULT_HISTORY_URL = "";

    public static String CONSULT_DETAIL_URL = "";
    public static String COUPON_LIST_URL = "";
    public static String CONSULT_NEW_URL = "";
    public static String CONSULT_CLOSE_URL = "";

    public static String CONSULT_COMPLAIN_DETAIL_URL = "";
    public static String USER_UPDEV_URL = "";
    public static String USER_GETSUMUI_URL = "";
    public static String USER_GETSUMBADGE_URL = "";

    public static String CONFIG_STARTUP_URL = "";
    public static String POINTS_GET_URL = "";
    public static String CONSULT_AUDIORECORD_URL = "";
    public static String POINTS_NOTIFY_URL = "";
    public static String USER_QUICKLOGIN_URL = "";
    public static String VD_OP_URL = "";
    public static String CIRCLE_LIST_URL = "";

    public static String CIRCLE_ADD_URL = "";
    public static String CIRCLE_GROUPS_URL = "";
    public static String ARTICLE_LIST_URL = "";
    public static String CIRCLE_DETAIL_URL = "";

    public static String ARTICLE_DETAIL_URL = "";

    public static String REPLY_LIST_URL = "";
    public static String ARTICLE_COLLECT_URL = "";
    public static String ARTICLE_REPORT_URL = "";

    public static String ARTICLE_MY_URL = "";

    public static String REPLY_CREATE_URL = "";
    public static String MESSAGE_MY_URL = "";
    public static String MESSAGE_READ_URL = "";
    public static String ARTICLE_UPLOADIMG_URL = "";
    public static String ARTICLE_CREATE_FINISH_URL = "";
    public static String USER_CHANGE_HEADIMG_URL = "";

    /**
     * The lowercase "ok" status text; being non-final, it is not inlined into the classes that use
     * it.
     */
    public static String OK_STATUS = "ok";

    public static String DEVICE_ID = "";

    /**
     * The leading "/" supplies the separator, because FileManager joins paths by plain
     * concatenation: a base of "/data/app" plus TODAY_PATH gives "/data/app/today".
     */
    public static String TODAY_PATH = "/today";
    public static String RECORDING_PATH = "/recording";

    /**
     * While these stay empty, FileManager and NoMediaFileManager build paths from "" + name, which
     * java.io.File resolves against the process working directory.
     */
    public static String BASE_DIR_PATH = "";
    public static String CACHE_DIR_PATH = "";
    public static String DOWNLOAD_DIR_PATH = "";
    public static String LOG_DIR_PATH = "";
    public static String PHOTO_DIR_PATH = "";
}
