/*
 * Collects, as string constants, the relative request paths and matching key names for a push
 * service and a user-management service, plus complete file-cloud URLs. Each path is a fixed
 * segment appended to one of two prefixes, so every push path begins with api/push/v2/ and every
 * user-management path with api/usermgmt/v2/, with no leading slash. Most paths are paired with a
 * *_KEY constant whose string value names that request. The cloud URLs at the end are full
 * addresses, and the ones holding %s expect one argument, filled with String.format, for the
 * stream or cloud id.
 */
package ir.lansatec.android.slspush.network;

/**
 * Holds only static final compile-time constants, which Java copies into the classes that use
 * them, so a changed value reaches those classes only after they are recompiled.
 */
public class ApiEndpoints {

    /**
     * Ends in a slash, so appending a segment such as RV2 yields api/push/v2/RV2; without it the
     * version and the segment would run together into one path element.
     */
    public static final String PUSH_API_PATH = "api/push/v2/";

    /**
     * Holds the same string as USER_MGMT_API_BASE_PATH; every user-management path below is built
     * from the base constant, so changing only this one leaves those paths as they are.
     */
    public static final String USER_MGMT_API_PATH = "api/usermgmt/v2/";
    public static final String USER_MGMT_API_BASE_PATH = "api/usermgmt/v2/";

    /**
     * register client
     */
    public static final String REGISTER_CLIENT_PATH = PUSH_API_PATH + "RV2";
    /**
     * Each *_KEY value is a plain name string paired with the path declared just above it; a
     * string comparison sees the value, not the constant's name, so two keys with equal values
     * could not be told apart.
     */
    public static final String REGISTER_CLIENT_KEY = "REGISTER_CLIENT_NAME";

    /**
     * send info
     */
    public static final String SEND_INFO_PATH = PUSH_API_PATH + "SIV2";
    public static final String SEND_INFO_KEY = "SEND_INFO_NAME";

    /**
     * send status
     */
    public static final String SEND_STATUS_PATH = PUSH_API_PATH + "PSV2";
    public static final String SEND_STATUS_KEY = "SEND_STATUS_NAME";

    /**
     * SEND_PRESENT
     */
    public static final String SEND_PRESENT_PATH = PUSH_API_PATH + "PV2";
    public static final String SEND_PRESENT_KEY = "SEND_PRESENT_NAME";

    /**
     * get Sender ID
     */
    public static final String GET_SENDER_ID_PATH = PUSH_API_PATH + "GSIV2";
    public static final String GET_SENDER_ID_KEY = "GET_SENDER_ID_NAME";

    /**
     * send tag
     */
    public static final String SEND_TAG_PATH = PUSH_API_PATH + "ITV2";
    public static final String SEND_TAG_KEY = "SEND_TAG_NAME";

    /**
     * remove tag
     */
    public static final String REMOVE_TAG_PATH = PUSH_API_PATH + "RTV2";
    public static final String REMOVE_TAG_KEY = "REMOVE_TAG_NAME";

    /**
     * send location
     */
    public static final String SEND_LOCATION_PATH = PUSH_API_PATH + "ILV2";
    public static final String SEND_LOCATION_KEY = "SEND_LOCATION_NAME";

    /**
     * send app status
     */
    public static final String SEND_APP_STATUS_PATH = PUSH_API_PATH + "TSV2";
    public static final String SEND_APP_STATUS_KEY = "SEND_APP_STATUS_NAME";

    /**
     * failed register
     */
    public static final String FAILED_REGISTER_PATH = PUSH_API_PATH + "FRV2";
    /**
     * The value reads FAILED_REGISTERING_NAME, which does not match the constant's name; anything
     * matching by string must use the value as written.
     */
    public static final String FAILED_REGISTER_KEY = "FAILED_REGISTERING_NAME";

    /**
     * get config
     */
    public static final String GET_CONFIG_PATH = PUSH_API_PATH + "GDV2";
    public static final String GET_CONFIG_KEY = "GET_CONFIG_NAME";

    /**
     * get pushes
     */
    public static final String GET_PUSHES_PATH = PUSH_API_PATH + "GPV2";
    public static final String GET_PUSHES_KEY = "GET_PUSHES_NAME";

    /**
     * send error
     */
    public static final String SEND_ERROR_PATH = PUSH_API_PATH + "SEV2";
    public static final String SEND_ERROR_KEY = "SEND_ERROR_NAME";

    /**
     * get extra data
     */
    public static final String GET_EXTRA_DATA_PATH = PUSH_API_PATH + "GEV2";
    public static final String GET_EXTRA_DATA_KEY = "GET_EXTRA_DATA_NAME";


    /**
     * send poll result
     */
    public static final String SEND_POLL_RESULT_PATH = PUSH_API_PATH + "UPRV2";
    public static final String SEND_POLL_RESULT_KEY = "SEND_POLL_RESULT_NAME";

    /**
     * These two keys stand alone as name strings, as does SEND_CWL_DATA_KEY below; this class
     * builds no path to go with them.
     */
    public static final String LOADER_URL_KEY = "URL_LOADER";
    public static final String CRL_URL_KEY = "URL_CRL";

    /**
     * send CWL data
     */
    public static final String SEND_CWL_DATA_KEY = "SEND_CWL_DATA_NAME";

    /**
     * UserManagement paths
     */
    public static final String UM_REGISTER_PATH = USER_MGMT_API_BASE_PATH + "register";
    /**
     * Each user-management path is USER_MGMT_API_BASE_PATH plus a segment, e.g.
     * api/usermgmt/v2/register; register and register2 differ only in the trailing digit, as do
     * login and login2, so a one-character slip reaches the other endpoint.
     */
    public static final String UM_REGISTER_KEY = "UM_REGISTER_NAME";
    /**
     * register2
     */
    public static final String UM_REGISTER2_PATH = USER_MGMT_API_BASE_PATH + "register2";
    public static final String UM_REGISTER2_KEY = "UM_REGISTER2_NAME";

    public static final String UM_LOGIN_PATH = USER_MGMT_API_BASE_PATH + "login";
    public static final String UM_LOGIN_KEY = "UM_LOGIN_NAME";

    /**
     * Login2
     */
    public static final String UM_LOGIN2_PATH = USER_MGMT_API_BASE_PATH + "login2";
    public static final String UM_LOGIN2_KEY = "UM_LOGIN2_NAME";

    /**
     * The segment is LoginByToken; segments are used exactly as written, mixed case included,
     * while neighbours such as logout are all lower case.
     */
    public static final String UM_LOGIN_BY_SESSION_PATH = USER_MGMT_API_BASE_PATH + "LoginByToken";
    public static final String UM_LOGIN_BY_SESSION_KEY = "UM_LOGIN_BY_SESSION_NAME";
    public static final String UM_LOGOUT_PATH = USER_MGMT_API_BASE_PATH + "logout";
    public static final String UM_LOGOUT_KEY = "UM_LOGOUT_NAME";
    public static final String UM_LOGOUT_ALL_OTHER_PATH = USER_MGMT_API_BASE_PATH + "LogoutAllOtherUserSessions";
    public static final String UM_LOGOUT_ALL_OTHER_KEY = "UM_LOGOUT_ALL_OTHER_USER_SESSION_NAME";
    public static final String UM_GET_ALL_ACTIVE_SESSIONS_PATH = USER_MGMT_API_BASE_PATH + "GetAllUserActiveSessions";
    public static final String UM_GET_ALL_ACTIVE_SESSIONS_KEY = "UM_GET_ALL_USER_ACTIVE_SESSION_NAME";
    public static final String UM_IS_VERIFIED_MOBILE_PATH = USER_MGMT_API_BASE_PATH + "IsUserVerifiedByMobile";
    public static final String UM_IS_VERIFIED_MOBILE_KEY = "UM_IS_VERIFY_USER_MOBILE_NAME";
    public static final String UM_IS_VERIFIED_EMAIL_PATH = USER_MGMT_API_BASE_PATH + "IsUserVerifiedByEmail";
    public static final String UM_IS_VERIFIED_EMAIL_KEY = "UM_IS_USER_VERIFY_BY_EMAIL_NAME";
    public static final String UM_ADD_EXTRA_FIELD_PATH = USER_MGMT_API_BASE_PATH + "addextrafield";
    public static final String UM_ADD_EXTRA_FIELD_KEY = "UM_ADD_EXTRA_FIELD_NAME";
    public static final String UM_ADD_FIELD_PATH = USER_MGMT_API_BASE_PATH + "AddField";
    public static final String UM_ADD_FIELD_KEY = "UM_ADD_FIELD_NAME";
    public static final String UM_ADD_UNIQUE_EXTRA_FIELD_PATH = USER_MGMT_API_BASE_PATH + "adduniqueextrafield";
    public static final String UM_ADD_UNIQUE_EXTRA_FIELD_KEY = "UM_ADD_UNIQUE_EXTRA_FIELD_NAME";
    public static final String UM_UNIQUE_EXIST_PATH = USER_MGMT_API_BASE_PATH + "uniqueexists";
    public static final String UM_UNIQUE_EXIST_KEY = "UM_UNIQUE_EXIST_NAME";
    public static final String UM_ADD_ALIAS_PATH = USER_MGMT_API_BASE_PATH + "addalias";
    public static final String UM_ADD_ALIAS_KEY = "UM_ADD_ALIAS_NAME";
    public static final String UM_UPDATE_ALIAS_PATH = USER_MGMT_API_BASE_PATH + "updatealias";
    public static final String UM_UPDATE_ALIAS_KEY = "UM_UPDATE_ALIAS_NAME";
    public static final String UM_GET_ERROR_MSG_PATH = USER_MGMT_API_BASE_PATH + "geterrormessage";
    public static final String UM_GET_ERROR_MSG_KEY = "UM_GET_ERROR_MSG_NAME";
    /**
     * The segment is verificationcallback; UM_RESEND_VERIFICATION_CODE_PATH further down uses its
     * own segment, resendverificationcode.
     */
    public static final String UM_SEND_VERIFICATION_CODE_PATH = USER_MGMT_API_BASE_PATH + "verificationcallback";
    public static final String UM_SEND_VERIFICATION_CODE_KEY = "UM_SEND_VERIFICATION_CODE_NAME";

    public static final String UM_GET_ALL_ERROR_MSG_PATH = USER_MGMT_API_BASE_PATH + "getallerrormessages";
    public static final String UM_GET_ALL_ERROR_MSG_KEY = "UM_GET_ALL_ERROR_MSG_NAME";
    public static final String UM_GET_USER_PROFILE_PATH = USER_MGMT_API_BASE_PATH + "getuserprofile";
    public static final String UM_GET_USER_PROFILE_KEY = "UM_GET_USER_PROFILE_NAME";
    public static final String UM_CHANGE_PASS_PATH = USER_MGMT_API_BASE_PATH + "changepassword";
    public static final String UM_CHANGE_PASS_KEY = "UM_CHANGE_PASS_NAME";
    public static final String UM_UPDATE_USER_FIELD_PATH = USER_MGMT_API_BASE_PATH + "updateuserproperty";
    public static final String UM_UPDATE_USER_FIELD_KEY = "UM_UPDATE_USER_FIELD_NAME";
    public static final String UM_SEND_PASSWORD_RECOVERY_PATH = USER_MGMT_API_BASE_PATH + "sendpasswordrecoverycode";
    public static final String UM_SEND_PASSWORD_RECOVERY_KEY = "UM_SEND_PASSWORD_RECOVERY_MODEL_NAME";

    /**
     * passrecoverycallback2 here and passrecoverycallback two entries below differ only by the
     * final 2, so swapping these constants sends a reset request to the recovery-code route and
     * the reverse.
     */
    public static final String UM_RESET_PASSWORD_PATH = USER_MGMT_API_BASE_PATH + "passrecoverycallback2";
    public static final String UM_RESET_PASSWORD_KEY = "UM_RESET_PASSWORD_NAME";

    public static final String UM_SEND_RECOVERY_CODE_PATH = USER_MGMT_API_BASE_PATH + "passrecoverycallback";
    public static final String UM_SEND_RECOVERY_CODE_KEY = "UM_SEND_RECOVERY_CODE_NAME";

    /**
     * Built on the registerbyopenid segment, whose wording is not that of the constant's name.
     */
    public static final String UM_REGISTER_BY_GOOGLE_PATH = USER_MGMT_API_BASE_PATH + "registerbyopenid";
    public static final String UM_REGISTER_BY_GOOGLE_KEY = "UM_REGISTER_BY_GOOGLE_NAME";

    public static final String UM_RESEND_VERIFICATION_CODE_PATH = USER_MGMT_API_BASE_PATH + "resendverificationcode";
    public static final String UM_RESEND_VERIFICATION_CODE_KEY = "UM_RESEND_VERIFICATION_CODE_NAME";

    /**
     * The three password-less paths use the short segments pll, PLVCB and vpllt, kept exactly as
     * written, case included.
     */
    public static final String UM_PASS_LESS_LOGIN_PATH = USER_MGMT_API_BASE_PATH + "pll";
    public static final String UM_PASS_LESS_LOGIN_KEY = "UM_PASS_LESS_LOGIN_NAME";

    public static final String UM_SEND_VERIFICATION_PASS_LESS_LOGIN_PATH = USER_MGMT_API_BASE_PATH + "PLVCB";
    public static final String UM_SEND_VERIFICATION_PASS_LESS_LOGIN_KEY = "UM_SEND_VERIFICATION_PASS_LESS_LOGIN_NAME";

    public static final String UM_PASS_LESS_LOGIN_BY_SESSION_PATH = USER_MGMT_API_BASE_PATH + "vpllt";
    public static final String UM_PASS_LESS_LOGIN_BY_SESSION_KEY = "UM_PASS_LESS_LOGIN_BY_SESSION_NAME";

    /**
     * The only path here that ends in a slash, so text appended to it becomes a further path
     * element after VBI/.
     */
    public static final String UM_IVR_VERIFY_PATH = USER_MGMT_API_BASE_PATH + "VBI/";
    public static final String UM_IVR_VERIFY_KEY = "UM_IVR_VERIFY_NAME";
    /**
     * File Cloud API
     */
    // Uploading a file
    public static final String CLOUD_UPLOAD_URL ="http://files.example/cloud/v2/upload";
    // Uploading a file by stream
    public static final String CLOUD_UPLOAD_STREAM_URL_FORMAT ="http://files.example/cloud/v2/upload?stream=%s";
    // Updating a stream by streamId
    public static final String CLOUD_UPDATE_STREAM_URL_FORMAT ="http://files.example/cloudtest/v1/update?streamId=%s";
    // Deleting a file by cloudId
    public static final String CLOUD_DELETE_CLOUD_ID_URL_FORMAT ="http://files.example/cloud/v1/delete?cloudid=%s";
    // Deleting streams by streamId
    public static final String CLOUD_DELETE_STREAM_URL_FORMAT ="http://files.example/cloud/v1/delete?streamid=%s";

}
