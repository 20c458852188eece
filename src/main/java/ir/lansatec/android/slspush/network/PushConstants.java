/*
 * Gathers fixed integer codes and string names used around the push and user-management requests.
 * Most request kinds get a pair of codes, a positive n for success and -n under the *_FAILED name;
 * the remaining codes, intent action names, intent extra keys and push-type strings stand alone.
 * DEFAULT_TIMEOUT_MS is a long in milliseconds.
 */
package ir.lansatec.android.slspush.network;

public class PushConstants {

    /**
     * Has no positive partner, unlike the paired codes that follow, and lies far outside the 1 to
     * 49 range those pairs use.
     */
    public static final int CODE_NEG_1000 = -1000;
    /**
     * From here to CODE_UM_IVR_VERIFY_FAILED each success code n has its failure code at exactly
     * -n, e.g. CODE_GET_PUSHES 12 and CODE_GET_PUSHES_FAILED -12; values 4, 5, 6, 8, 15 and 37
     * belong to no pair, and a new pair keeps the sign rule only if its failure code is the
     * negation.
     */
    public static final int CODE_REGISTER_CLIENT = 1;
    public static final int CODE_REGISTER_CLIENT_FAILED = -1;
    public static final int CODE_GET_SENDER_ID = 2;
    public static final int CODE_GET_SENDER_ID_FAILED = -2;
    public static final int CODE_SEND_PRESENT = 3;
    public static final int CODE_SEND_PRESENT_FAILED = -3;
    public static final int CODE_SEND_OTHER_API = 7;
    public static final int CODE_SEND_OTHER_API_FAILED = -7;
    public static final int CODE_SEND_STATUS = 9;
    public static final int CODE_SEND_STATUS_FAILED = -9;
    public static final int CODE_SEND_LOCATION = 10;
    public static final int CODE_SEND_LOCATION_FAILED = -10;
    public static final int CODE_SEND_APP_STATUS = 11;
    public static final int CODE_SEND_APP_STATUS_FAILED = -11;
    public static final int CODE_GET_PUSHES = 12;
    public static final int CODE_GET_PUSHES_FAILED = -12;
    public static final int CODE_FAILED_REGISTER = 13;
    public static final int CODE_FAILED_REGISTER_FAILED = -13;
    public static final int CODE_GET_CONFIG = 14;
    public static final int CODE_GET_CONFIG_FAILED = -14;
    public static final int CODE_GET_EXTRA_DATA = 16;
    public static final int CODE_GET_EXTRA_DATA_FAILED = -16;
    public static final int CODE_UM_REGISTER = 17;
    public static final int CODE_UM_REGISTER_FAILED = -17;
    public static final int CODE_UM_LOGIN = 18;
    public static final int CODE_UM_LOGIN_FAILED = -18;
    public static final int CODE_UM_LOGIN_BY_SESSION = 19;
    public static final int CODE_UM_LOGIN_BY_SESSION_FAILED = -19;
    public static final int CODE_UM_LOGOUT = 20;
    public static final int CODE_UM_LOGOUT_FAILED = -20;
    public static final int CODE_UM_LOGOUT_ALL_OTHER = 21;
    public static final int CODE_UM_LOGOUT_ALL_OTHER_FAILED = -21;
    public static final int CODE_UM_GET_ALL_ACTIVE_SESSIONS = 22;
    public static final int CODE_UM_GET_ALL_ACTIVE_SESSIONS_FAILED = -22;
    public static final int CODE_UM_IS_VERIFIED_MOBILE = 23;
    public static final int CODE_UM_IS_VERIFIED_MOBILE_FAILED = -23;
    public static final int CODE_UM_IS_VERIFIED_EMAIL = 24;
    public static final int CODE_UM_IS_VERIFIED_EMAIL_FAILED = -24;
    public static final int CODE_UM_ADD_EXTRA_FIELD = 25;
    public static final int CODE_UM_ADD_EXTRA_FIELD_FAILED = -25;
    public static final int CODE_UM_ADD_FIELD = 26;
    public static final int CODE_UM_ADD_FIELD_FAILED = -26;
    public static final int CODE_UM_ADD_UNIQUE_EXTRA_FIELD = 27;
    public static final int CODE_UM_ADD_UNIQUE_EXTRA_FIELD_FAILED = -27;
    public static final int CODE_UM_UNIQUE_EXIST = 28;
    public static final int CODE_UM_UNIQUE_EXIST_FAILED = -28;
    public static final int CODE_UM_ADD_ALIAS = 29;
    public static final int CODE_UM_ADD_ALIAS_FAILED = -29;
    public static final int CODE_UM_UPDATE_ALIAS = 30;
    public static final int CODE_UM_UPDATE_ALIAS_FAILED = -30;
    public static final int CODE_UM_GET_ERROR_MSG = 31;
    public static final int CODE_UM_GET_ERROR_MSG_FAILED = -31;
    public static final int CODE_UM_SEND_VERIFICATION_CODE = 32;
    public static final int CODE_UM_SEND_VERIFICATION_CODE_FAILED = -32;
    public static final int CODE_UM_GET_ALL_ERROR_MSG = 33;
    public static final int CODE_UM_GET_ALL_ERROR_MSG_FAILED = -33;
    public static final int CODE_UM_GET_USER_PROFILE = 34;
    public static final int CODE_UM_GET_USER_PROFILE_FAILED = -34;
    public static final int CODE_UM_CHANGE_PASS = 35;
    public static final int CODE_UM_CHANGE_PASS_FAILED = -35;
    public static final int CODE_UM_UPDATE_USER_FIELD = 36;
    public static final int CODE_UM_UPDATE_USER_FIELD_FAILED = -36;
    public static final int CODE_UM_SEND_PASSWORD_RECOVERY = 38;
    public static final int CODE_UM_SEND_PASSWORD_RECOVERY_FAILED = -38;
    public static final int CODE_UM_SEND_RECOVERY_CODE = 39;
    public static final int CODE_UM_SEND_RECOVERY_CODE_FAILED = -39;
    public static final int CODE_UM_REGISTER_BY_GOOGLE = 40;
    public static final int CODE_UM_REGISTER_BY_GOOGLE_FAILED = -40;
    public static final int CODE_UM_RESEND_VERIFICATION_CODE = 41;
    public static final int CODE_UM_RESEND_VERIFICATION_CODE_FAILED = -41;
    public static final int CODE_UM_PASS_LESS_LOGIN = 42;
    public static final int CODE_UM_PASS_LESS_LOGIN_FAILED = -42;
    public static final int CODE_UM_SEND_VERIFICATION_PASS_LESS_LOGIN = 43;
    public static final int CODE_UM_SEND_VERIFICATION_PASS_LESS_LOGIN_FAILED = -43;
    public static final int CODE_UM_PASS_LESS_LOGIN_BY_SESSION = 44;
    public static final int CODE_UM_PASS_LESS_LOGIN_BY_SESSION_FAILED = -44;
    /**
     * 45, 46 and 47 keep the same n and -n pairing but carry only their numbers as names.
     */
    public static final int CODE_45 = 45;
    public static final int CODE_NEG_45 = -45;
    public static final int CODE_46 = 46;
    public static final int CODE_NEG_46 = -46;
    public static final int CODE_47 = 47;
    public static final int CODE_NEG_47 = -47;
    /**
     * Reset password takes 48 although its path sits earlier in ApiEndpoints; codes run in their
     * own order, not the order of the paths.
     */
    public static final int CODE_UM_RESET_PASSWORD = 48;
    public static final int CODE_UM_RESET_PASSWORD_FAILED = -48;
    public static final int CODE_UM_IVR_VERIFY = 49;
    public static final int CODE_UM_IVR_VERIFY_FAILED = -49;
    /**
     * 85 and 86 have no negative partners; PUSH_STATUS_OPENED 73 and PUSH_STATUS_DISMISSED 74
     * between them also stand alone.
     */
    public static final int CODE_85 = 85;
    public static final int PUSH_STATUS_OPENED = 73;
    public static final int PUSH_STATUS_DISMISSED = 74;
    public static final int CODE_86 = 86;
    /**
     * These intent extra keys all carry the SLS_ prefix, as does EXTRA_PUSH_RI, which is declared
     * after the push-type strings.
     */
    public static final String EXTRA_PUSH_MESSAGE = "SLS_EXTRA_PUSH_MESSAGE";
    public static final String EXTRA_LINK = "SLS_EXTRA_LINK";
    public static final String EXTRA_PUSH_TYPE = "SLS_EXTRA_PUSH_TYPE";
    public static final String EXTRA_CONTENT = "SLS_EXTRA_CONTENT";
    public static final String EXTRA_ACTION_NOTIF = "SLS_EXTRA_ACTION_NOTIF";
    /**
     * Push-type values are kept exactly as written; SES is a prefix of SESY, so a startsWith test
     * for SES would also match SESY, while equals keeps them apart.
     */
    public static final String PUSH_TYPE_SEISM = "SEISM";
    public static final String PUSH_TYPE_SESY = "SESY";
    public static final String PUSH_TYPE_SES = "SES";
    public static final String EXTRA_PUSH_RI = "SLS_EXTRA_PUSH_RI";
    /**
     * Same value as CODE_REGISTER_CLIENT, so the two cannot be told apart where both are compared
     * against one int.
     */
    public static final int CODE_FLAG_1 = 1;
    /**
     * 500, 470 to 486 and 495 to 496 carry only their numbers as names; nothing here ties them to
     * a request.
     */
    public static final int CODE_500 = 500;
    public static final int CODE_470 = 470;
    public static final int CODE_471 = 471;
    public static final int CODE_472 = 472;
    public static final int CODE_480 = 480;
    public static final int CODE_481 = 481;
    public static final int CODE_482 = 482;
    public static final int CODE_483 = 483;
    public static final int CODE_484 = 484;
    public static final int CODE_485 = 485;
    public static final int CODE_486 = 486;
    /**
     * Each action value differs from its constant name, e.g. INTENT_ACTION_LOCATION holds
     * INTENT_LOCATION_ACTION; an Intent compares the value, so senders and filters must use it as
     * written.
     */
    public static final String INTENT_ACTION_LOCATION = "INTENT_LOCATION_ACTION";
    public static final String INTENT_ACTION_DISMISS_NOTIF = "INTENT_DISMISS_NOTIF";
    public static final String INTENT_ACTION_OPEN_NOTIF = "INTENT_OPEN_NOTIF";
    public static final String INTENT_ACTION_OPEN_NOTIF_BY_BUTTON = "INTENT_OPEN_NOTIF_BY_ACTION_BUTTON";
    public static final int CODE_495 = 495;
    public static final int CODE_496 = 496;
    /**
     * A long of 20000, i.e. 20 seconds; RetryPolicy.getRetryTimeoutMs returns 30000 as an int, so
     * the two timeouts differ in both length and type.
     */
    public static final long DEFAULT_TIMEOUT_MS = 20000;
    /**
     * Key names with the META_DATA prefix, kept exactly as written, META_DATA_SHOWSLOGSDG
     * included.
     */
    public static final String META_DATA_LOCATION_KEY = "META_DATA_LOCATION";
    public static final String META_DATA_SHOW_LOGS_KEY = "META_DATA_SHOWSLOGSDG";
    public static final String EMPTY_UUID = "00000000-0000-0000-0000-000000000000";

}
