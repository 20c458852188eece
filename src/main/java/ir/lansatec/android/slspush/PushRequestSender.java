/*
 * Each public method either fills a request model, mostly with the stored session id, or takes
 * ready-made JSON, and passes it with a Call descriptor to post. post serializes the body and
 * starts send at the first stored server URL. send builds one Volley POST per attempt with
 * Volley's own retries turned off, so moving from server to server is driven only by the error
 * listener, which calls send again with attempt + 1. onAnswer runs the Call's parser and treats a
 * parse error like a network failure. All instances share one static RequestQueue, so cancelByTag
 * also reaches requests that other senders started.
 */
package ir.lansatec.android.slspush;

import android.content.Context;
import android.util.Log;

import ir.lansatec.android.slspush.Models.Api;
import ir.lansatec.android.slspush.Models.ApiParams;
import ir.lansatec.android.slspush.Models.BaseInfo;
import ir.lansatec.android.slspush.Models.Pull;
import ir.lansatec.android.slspush.Models.PushCollection;
import ir.lansatec.android.slspush.Models.Request;
import ir.lansatec.android.slspush.Models.SendInfo;
import ir.lansatec.android.slspush.Models.SenderId;
import ir.lansatec.android.slspush.Models.UM.ErrorMessage;
import ir.lansatec.android.slspush.Models.UM.RqAllErrorMessage;
import ir.lansatec.android.slspush.Models.RsModels.RFailedRegister;
import ir.lansatec.android.slspush.Models.RsModels.RPollResult;
import ir.lansatec.android.slspush.Models.RsModels.RPushRequest;
import ir.lansatec.android.slspush.Models.RsModels.RRegister;
import ir.lansatec.android.slspush.Models.RsModels.RSenderId;
import ir.lansatec.android.slspush.Utils.DeviceUtils;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.database.ApiDao;
import ir.lansatec.android.slspush.database.ApiParamsDao;
import ir.lansatec.android.slspush.network.ApiEndpoints;
import ir.lansatec.android.slspush.network.JsonParser;
import ir.lansatec.android.slspush.network.PushConstants;
import ir.lansatec.android.slspush.network.RetryPolicy;
import ir.lansatec.android.slspush.network.SessionStringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the SDK's calls to the backend. Each call posts its JSON body to the current server URL
 * plus its ApiEndpoints path, tagged with its key, and hands the parsed answer to the callback on
 * the main thread with the call's code n, or with -n and a null result on failure. A call that
 * fails goes to the next server (RetryPolicy.rotateRetryUrl) until none is left; a failed push
 * report is then stored (ApiDao, ApiParamsDao) for ConfigSaver to resend through sendOtherApi.
 */
public class PushRequestSender {

    /**
     * Turns an answer text into the result the caller casts it to.
     */
    private interface Parser {
        /**
         * Any exception thrown here is caught in onAnswer and delivered as -code, the same way a
         * network failure is.
         */
        Object parse(String json) throws Exception;
    }

    /**
     * One kind of call: its path, key (the request tag and the stored webservice name), code,
     * answer parser and whether a failure is stored for a later resend.
     */
    private static final class Call {
        /**
         * Appended to the first server URL. It is null only for the one-off Call built in
         * sendOtherApi, which sends to a full stored url instead.
         */
        final String path;
        /**
         * Used as the Volley tag, so cancelByTag can find the request. It also appears in log
         * lines and becomes the webservice name of a stored failure.
         */
        final String key;
        /**
         * Delivered as is on success and negated on failure. The two register calls share one
         * code, and so do the two login calls, so the callback receives the same code for either
         * endpoint of a pair.
         */
        final int code;
        final Parser parser;
        /**
         * Only calls with this set are written to the store after every server has failed, and
         * only when the call is not already a resend.
         */
        final boolean store;

        Call(String path, String key, int code, Parser parser, boolean store) {
            this.path = path;
            this.key = key;
            this.code = code;
            this.parser = parser;
            this.store = store;
        }
    }

    /**
     * Shared Gson that serializes request models in post and reads the small answers that are
     * parsed inline in the Call table.
     */
    private static final Gson GSON = new Gson();

    /**
     * Passes the answer text through unchanged, for calls whose reply is only acknowledged.
     */
    private static final Parser TEXT = json -> json;
    private static final Parser PULL = JsonParser::parsePull;
    /**
     * Keeps only the token id from the parsed answer, so the callback receives that id rather than
     * the whole token model.
     */
    private static final Parser TOKEN_ID = json -> JsonParser.parseToken(json).getTokenId();
    private static final Parser BASE_UM = JsonParser::parseRsBaseUMModel;

    /**
     * Calls built with true are stored for a later resend once every server has failed; calls
     * built with false only deliver -code. Codes written as plain numbers (4, 5, 6, 8, 15) are the
     * values the callback receives for those calls.
     */
    private static final Call REGISTER_CLIENT = new Call(ApiEndpoints.REGISTER_CLIENT_PATH, ApiEndpoints.REGISTER_CLIENT_KEY, PushConstants.CODE_REGISTER_CLIENT, TOKEN_ID, true);
    /**
     * Reads only the sender id field, so the callback gets that value rather than the SenderId
     * model.
     */
    private static final Call GET_SENDER_ID = new Call(ApiEndpoints.GET_SENDER_ID_PATH, ApiEndpoints.GET_SENDER_ID_KEY, PushConstants.CODE_GET_SENDER_ID, json -> GSON.fromJson(json, SenderId.class).getSenderId(), false);
    /**
     * Presence, status and app-status answers all go through the same Pull parser.
     */
    private static final Call SEND_PRESENT = new Call(ApiEndpoints.SEND_PRESENT_PATH, ApiEndpoints.SEND_PRESENT_KEY, PushConstants.CODE_SEND_PRESENT, PULL, false);
    private static final Call SEND_TAG = new Call(ApiEndpoints.SEND_TAG_PATH, ApiEndpoints.SEND_TAG_KEY, 4, TEXT, true);
    private static final Call REMOVE_TAG = new Call(ApiEndpoints.REMOVE_TAG_PATH, ApiEndpoints.REMOVE_TAG_KEY, 5, TEXT, true);
    private static final Call SEND_INFO = new Call(ApiEndpoints.SEND_INFO_PATH, ApiEndpoints.SEND_INFO_KEY, 6, TEXT, true);
    private static final Call SEND_ERROR = new Call(ApiEndpoints.SEND_ERROR_PATH, ApiEndpoints.SEND_ERROR_KEY, 8, TEXT, true);
    private static final Call SEND_STATUS = new Call(ApiEndpoints.SEND_STATUS_PATH, ApiEndpoints.SEND_STATUS_KEY, PushConstants.CODE_SEND_STATUS, PULL, true);
    private static final Call SEND_LOCATION = new Call(ApiEndpoints.SEND_LOCATION_PATH, ApiEndpoints.SEND_LOCATION_KEY, PushConstants.CODE_SEND_LOCATION, TEXT, true);
    private static final Call SEND_APP_STATUS = new Call(ApiEndpoints.SEND_APP_STATUS_PATH, ApiEndpoints.SEND_APP_STATUS_KEY, PushConstants.CODE_SEND_APP_STATUS, PULL, true);
    /**
     * Not stored, so a fetch that fails on every server is not replayed later, unlike the report
     * calls.
     */
    private static final Call GET_PUSHES = new Call(ApiEndpoints.GET_PUSHES_PATH, ApiEndpoints.GET_PUSHES_KEY, PushConstants.CODE_GET_PUSHES, json -> GSON.fromJson(json, PushCollection.class), false);
    /**
     * Read with the same token parser as REGISTER_CLIENT, so both results reach the callback in
     * the same form.
     */
    private static final Call FAILED_REGISTER = new Call(ApiEndpoints.FAILED_REGISTER_PATH, ApiEndpoints.FAILED_REGISTER_KEY, PushConstants.CODE_FAILED_REGISTER, TOKEN_ID, true);
    private static final Call GET_CONFIG = new Call(ApiEndpoints.GET_CONFIG_PATH, ApiEndpoints.GET_CONFIG_KEY, PushConstants.CODE_GET_CONFIG, JsonParser::parseBaasConfig, false);
    private static final Call SEND_POLL_RESULT = new Call(ApiEndpoints.SEND_POLL_RESULT_PATH, ApiEndpoints.SEND_POLL_RESULT_KEY, 15, TEXT, true);
    private static final Call GET_EXTRA_DATA = new Call(ApiEndpoints.GET_EXTRA_DATA_PATH, ApiEndpoints.GET_EXTRA_DATA_KEY, PushConstants.CODE_GET_EXTRA_DATA, JsonParser::parseExtraModel, false);

    /**
     * No user-management call is stored for resend. Register, register2, Google register and both
     * pass-less login calls share parseRsRegister.
     */
    private static final Call UM_REGISTER = new Call(ApiEndpoints.UM_REGISTER_PATH, ApiEndpoints.UM_REGISTER_KEY, PushConstants.CODE_UM_REGISTER, JsonParser::parseRsRegister, false);
    /**
     * Shares CODE_UM_REGISTER with UM_REGISTER; only the path and the tag differ.
     */
    private static final Call UM_REGISTER2 = new Call(ApiEndpoints.UM_REGISTER2_PATH, ApiEndpoints.UM_REGISTER2_KEY, PushConstants.CODE_UM_REGISTER, JsonParser::parseRsRegister, false);
    private static final Call UM_LOGIN = new Call(ApiEndpoints.UM_LOGIN_PATH, ApiEndpoints.UM_LOGIN_KEY, PushConstants.CODE_UM_LOGIN, JsonParser::parseRsLogin, false);
    /**
     * Shares CODE_UM_LOGIN with UM_LOGIN; only the path and the tag differ.
     */
    private static final Call UM_LOGIN2 = new Call(ApiEndpoints.UM_LOGIN2_PATH, ApiEndpoints.UM_LOGIN2_KEY, PushConstants.CODE_UM_LOGIN, JsonParser::parseRsLogin, false);
    private static final Call UM_LOGIN_BY_SESSION = new Call(ApiEndpoints.UM_LOGIN_BY_SESSION_PATH, ApiEndpoints.UM_LOGIN_BY_SESSION_KEY, PushConstants.CODE_UM_LOGIN_BY_SESSION, JsonParser::parseRsLoginBySession, false);
    private static final Call UM_LOGOUT = new Call(ApiEndpoints.UM_LOGOUT_PATH, ApiEndpoints.UM_LOGOUT_KEY, PushConstants.CODE_UM_LOGOUT, BASE_UM, false);
    private static final Call UM_LOGOUT_ALL_OTHER = new Call(ApiEndpoints.UM_LOGOUT_ALL_OTHER_PATH, ApiEndpoints.UM_LOGOUT_ALL_OTHER_KEY, PushConstants.CODE_UM_LOGOUT_ALL_OTHER, BASE_UM, false);
    private static final Call UM_GET_ALL_ACTIVE_SESSIONS = new Call(ApiEndpoints.UM_GET_ALL_ACTIVE_SESSIONS_PATH, ApiEndpoints.UM_GET_ALL_ACTIVE_SESSIONS_KEY, PushConstants.CODE_UM_GET_ALL_ACTIVE_SESSIONS, JsonParser::parseRsGetAllUserActiveSession, false);
    private static final Call UM_IS_VERIFIED_MOBILE = new Call(ApiEndpoints.UM_IS_VERIFIED_MOBILE_PATH, ApiEndpoints.UM_IS_VERIFIED_MOBILE_KEY, PushConstants.CODE_UM_IS_VERIFIED_MOBILE, JsonParser::parseRsIsVerified, false);
    private static final Call UM_IS_VERIFIED_EMAIL = new Call(ApiEndpoints.UM_IS_VERIFIED_EMAIL_PATH, ApiEndpoints.UM_IS_VERIFIED_EMAIL_KEY, PushConstants.CODE_UM_IS_VERIFIED_EMAIL, JsonParser::parseRsIsVerified, false);
    private static final Call UM_ADD_EXTRA_FIELD = new Call(ApiEndpoints.UM_ADD_EXTRA_FIELD_PATH, ApiEndpoints.UM_ADD_EXTRA_FIELD_KEY, PushConstants.CODE_UM_ADD_EXTRA_FIELD, JsonParser::parseRsAddExtraFieldList, false);
    private static final Call UM_ADD_FIELD = new Call(ApiEndpoints.UM_ADD_FIELD_PATH, ApiEndpoints.UM_ADD_FIELD_KEY, PushConstants.CODE_UM_ADD_FIELD, JsonParser::parseRsAddFieldList, false);
    /**
     * Its answer is read with the same list parser as addExtraField.
     */
    private static final Call UM_ADD_UNIQUE_EXTRA_FIELD = new Call(ApiEndpoints.UM_ADD_UNIQUE_EXTRA_FIELD_PATH, ApiEndpoints.UM_ADD_UNIQUE_EXTRA_FIELD_KEY, PushConstants.CODE_UM_ADD_UNIQUE_EXTRA_FIELD, JsonParser::parseRsAddExtraFieldList, false);
    private static final Call UM_UNIQUE_EXIST = new Call(ApiEndpoints.UM_UNIQUE_EXIST_PATH, ApiEndpoints.UM_UNIQUE_EXIST_KEY, PushConstants.CODE_UM_UNIQUE_EXIST, JsonParser::parseRsUniqueExist, false);
    private static final Call UM_ADD_ALIAS = new Call(ApiEndpoints.UM_ADD_ALIAS_PATH, ApiEndpoints.UM_ADD_ALIAS_KEY, PushConstants.CODE_UM_ADD_ALIAS, BASE_UM, false);
    private static final Call UM_UPDATE_ALIAS = new Call(ApiEndpoints.UM_UPDATE_ALIAS_PATH, ApiEndpoints.UM_UPDATE_ALIAS_KEY, PushConstants.CODE_UM_UPDATE_ALIAS, BASE_UM, false);
    /**
     * Keeps only the message text, so the callback receives a String rather than the ErrorMessage
     * model.
     */
    private static final Call UM_GET_ERROR_MSG = new Call(ApiEndpoints.UM_GET_ERROR_MSG_PATH, ApiEndpoints.UM_GET_ERROR_MSG_KEY, PushConstants.CODE_UM_GET_ERROR_MSG, json -> GSON.fromJson(json, ErrorMessage.class).getErrorMsg(), false);
    private static final Call UM_SEND_VERIFICATION_CODE = new Call(ApiEndpoints.UM_SEND_VERIFICATION_CODE_PATH, ApiEndpoints.UM_SEND_VERIFICATION_CODE_KEY, PushConstants.CODE_UM_SEND_VERIFICATION_CODE, BASE_UM, false);
    private static final Call UM_GET_ALL_ERROR_MSG = new Call(ApiEndpoints.UM_GET_ALL_ERROR_MSG_PATH, ApiEndpoints.UM_GET_ALL_ERROR_MSG_KEY, PushConstants.CODE_UM_GET_ALL_ERROR_MSG, JsonParser::parseErrorMessages, false);
    private static final Call UM_GET_USER_PROFILE = new Call(ApiEndpoints.UM_GET_USER_PROFILE_PATH, ApiEndpoints.UM_GET_USER_PROFILE_KEY, PushConstants.CODE_UM_GET_USER_PROFILE, JsonParser::parseUserProfileList, false);
    private static final Call UM_CHANGE_PASS = new Call(ApiEndpoints.UM_CHANGE_PASS_PATH, ApiEndpoints.UM_CHANGE_PASS_KEY, PushConstants.CODE_UM_CHANGE_PASS, BASE_UM, false);
    private static final Call UM_UPDATE_USER_FIELD = new Call(ApiEndpoints.UM_UPDATE_USER_FIELD_PATH, ApiEndpoints.UM_UPDATE_USER_FIELD_KEY, PushConstants.CODE_UM_UPDATE_USER_FIELD, JsonParser::parseRsUpdateFieldList, false);
    private static final Call UM_SEND_PASSWORD_RECOVERY = new Call(ApiEndpoints.UM_SEND_PASSWORD_RECOVERY_PATH, ApiEndpoints.UM_SEND_PASSWORD_RECOVERY_KEY, PushConstants.CODE_UM_SEND_PASSWORD_RECOVERY, JsonParser::parseRsRecoveryOption, false);
    private static final Call UM_SEND_RECOVERY_CODE = new Call(ApiEndpoints.UM_SEND_RECOVERY_CODE_PATH, ApiEndpoints.UM_SEND_RECOVERY_CODE_KEY, PushConstants.CODE_UM_SEND_RECOVERY_CODE, BASE_UM, false);
    private static final Call UM_REGISTER_BY_GOOGLE = new Call(ApiEndpoints.UM_REGISTER_BY_GOOGLE_PATH, ApiEndpoints.UM_REGISTER_BY_GOOGLE_KEY, PushConstants.CODE_UM_REGISTER_BY_GOOGLE, JsonParser::parseRsRegister, false);
    private static final Call UM_RESEND_VERIFICATION_CODE = new Call(ApiEndpoints.UM_RESEND_VERIFICATION_CODE_PATH, ApiEndpoints.UM_RESEND_VERIFICATION_CODE_KEY, PushConstants.CODE_UM_RESEND_VERIFICATION_CODE, BASE_UM, false);
    private static final Call UM_PASS_LESS_LOGIN = new Call(ApiEndpoints.UM_PASS_LESS_LOGIN_PATH, ApiEndpoints.UM_PASS_LESS_LOGIN_KEY, PushConstants.CODE_UM_PASS_LESS_LOGIN, JsonParser::parseRsRegister, false);
    private static final Call UM_SEND_VERIFICATION_PASS_LESS_LOGIN = new Call(ApiEndpoints.UM_SEND_VERIFICATION_PASS_LESS_LOGIN_PATH, ApiEndpoints.UM_SEND_VERIFICATION_PASS_LESS_LOGIN_KEY, PushConstants.CODE_UM_SEND_VERIFICATION_PASS_LESS_LOGIN, JsonParser::parseRsRegister, false);
    /**
     * Read with the login-by-session parser, the same one UM_LOGIN_BY_SESSION uses.
     */
    private static final Call UM_PASS_LESS_LOGIN_BY_SESSION = new Call(ApiEndpoints.UM_PASS_LESS_LOGIN_BY_SESSION_PATH, ApiEndpoints.UM_PASS_LESS_LOGIN_BY_SESSION_KEY, PushConstants.CODE_UM_PASS_LESS_LOGIN_BY_SESSION, JsonParser::parseRsLoginBySession, false);
    private static final Call UM_RESET_PASSWORD = new Call(ApiEndpoints.UM_RESET_PASSWORD_PATH, ApiEndpoints.UM_RESET_PASSWORD_KEY, PushConstants.CODE_UM_RESET_PASSWORD, BASE_UM, false);
    private static final Call UM_IVR_VERIFY = new Call(ApiEndpoints.UM_IVR_VERIFY_PATH, ApiEndpoints.UM_IVR_VERIFY_KEY, PushConstants.CODE_UM_IVR_VERIFY, BASE_UM, false);

    /**
     * One queue for the process, made on the application context. A new application context (as
     * between Robolectric tests) gets a new queue.
     */
    private static RequestQueue requestQueue;
    /**
     * The context the current queue was built on, compared by identity in getQueue.
     */
    private static Context queueContext;

    /**
     * Used to read SettingsStore, to reach the queue and the DAOs, and handed back to the callback
     * with every result.
     */
    private final Context context;
    /**
     * May be null, in which case deliver drops every result.
     */
    private final ResponseCallback responseCallback;

    public PushRequestSender(Context context, ResponseCallback responseCallback) {
        this.context = context;
        this.responseCallback = responseCallback;
    }

    /**
     * Synchronized so that concurrent first calls build a single queue.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // A queue is built on first use, or again when the application context is a different
        // object.
        if (requestQueue == null || queueContext != app) {
            // Stopping the old queue halts its dispatchers, so requests still waiting in it are
            // not processed.
            if (requestQueue != null)
                requestQueue.stop();
            requestQueue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return requestQueue;
    }

    /**
     * Cancels the requests in flight under the tag (an ApiEndpoints key); they deliver nothing.
     */
    public static void cancelByTag(Context context, String tag) {
        // Goes through getQueue, so a caller with a different application context first replaces
        // the queue and then cancels on the new one.
        getQueue(context).cancelAll(tag);
    }

    /**
     * Asks for the push service's sender id: 2 with the id as a String.
     */
    public void requestSenderId() {
        // The body carries only the session id.
        RSenderId body = new RSenderId();
        body.setSID(SettingsStore.getSessionId(context));
        post(GET_SENDER_ID, body);
    }

    /**
     * Registers the stored push registration id and sends the device info: 1 with the token id
     * (Long), and 6 for the info.
     */
    public void registerClient() {
        RRegister body = new RRegister();
        body.setSID(SettingsStore.getSessionId(context));
        // The token sent is the stored push registration id; the token id sent alongside it comes
        // from storedTokenId.
        body.setToken(SettingsStore.getRegistrationId(context));
        body.setDeviceName(DeviceUtils.getDeviceId(context));
        // 0 when no usable token id is stored.
        body.setTokenId(storedTokenId());
        body.setSdkVersion(Mono.sdkVersion);
        post(REGISTER_CLIENT, body);

        // The device info is posted right away rather than after the registration answers, so the
        // two requests run independently and each delivers its own result.
        SendInfo info = new SendInfo();
        // The list holds exactly one entry, this device's info.
        info.setInfos(new ArrayList<BaseInfo>());
        info.getInfos().add(DeviceUtils.getDeviceInfo(context));
        post(SEND_INFO, info);
    }

    /**
     * Gets a token without push registration: 13 with the token id (Long).
     */
    public void reportFailure(String errorMessage) {
        RFailedRegister body = new RFailedRegister();
        body.setSID(SettingsStore.getSessionId(context));
        body.setErrorMessage(errorMessage);
        body.setDeviceName(DeviceUtils.getDeviceId(context));
        // Sends the same stored token id as registerClient, or 0 when there is none.
        body.setTokenId(storedTokenId());
        body.setSdkVersion(Mono.sdkVersion);
        post(FAILED_REGISTER, body);
    }

    /**
     * Sends the exception's stack trace: 8.
     */
    public void reportException(Exception e) {
        RPushRequest body = request();
        // Log.getStackTraceString includes the cause chain but returns an empty string when an
        // UnknownHostException is in that chain.
        body.setErrorMessage(Log.getStackTraceString(e));
        post(SEND_ERROR, body);
    }

    /**
     * Reports a push as opened (73) or dismissed (74): 9 with the Pull of waiting pushes.
     */
    public void sendStatus(long requestId, int status) {
        RPushRequest body = request();
        body.setRequestId(requestId);
        body.setStatus(status);
        post(SEND_STATUS, body);
    }

    /**
     * Reports the application's state (Mono.APPLICATION_STATUS_*): 11 with a Pull.
     */
    public void sendAppStatus(int status) {
        RPushRequest body = request();
        body.setStatus(status);
        post(SEND_APP_STATUS, body);
    }

    public void sendTags(String[] tags) {
        RPushRequest body = request();
        // The array is serialized as given; duplicates or empty strings are not filtered.
        body.setTags(tags);
        post(SEND_TAG, body);
    }

    public void removeTags(String[] tags) {
        RPushRequest body = request();
        body.setTags(tags);
        post(REMOVE_TAG, body);
    }

    /**
     * Presence ping with the network type (ConfigSaver.getNetworkType): 3 with a Pull.
     */
    public void sendPresent(int networkType) {
        RPushRequest body = request();
        // The same body shape as the other push reports, with only the network type added.
        body.setNetworkType(networkType);
        post(SEND_PRESENT, body);
    }

    /**
     * Asks for the settings (type 470 or 472): 14 with a BaasConfig.
     */
    public void getConfig(int type) {
        RPushRequest body = request();
        body.setConfigType(type);
        post(GET_CONFIG, body);
    }

    /**
     * Asks for a push's extra data: 16 with an ExtraModel.
     */
    public void getExtraData(long requestId) {
        RPushRequest body = request();
        body.setRequestId(requestId);
        post(GET_EXTRA_DATA, body);
    }

    /**
     * Asks for the pushes with these request ids: 12 with a PushCollection.
     */
    public void getPushes(List<Long> requestIds) {
        Pull body = new Pull();
        // Builds one Request per id in list order, so an empty list sends an empty array. A null
        // list throws here, outside post's try, so the exception reaches the caller instead of a
        // -12 delivery.
        Request[] requests = new Request[requestIds.size()];
        for (int i = 0; i < requests.length; i++) {
            requests[i] = new Request();
            requests[i].setRequestId(requestIds.get(i));
        }
        body.setRequestIds(requests);
        post(GET_PUSHES, body);
    }

    public void sendPollResult(RPollResult pollResult) {
        // The model is sent as given; no session id is added here.
        post(SEND_POLL_RESULT, pollResult);
    }

    public void sendLocation(double latitude, double longitude) {
        RPushRequest body = request();
        body.setLatitude(latitude);
        body.setLongitude(longitude);
        post(SEND_LOCATION, body);
    }

    /**
     * Resends a stored call to its stored url with its stored body: 7 with the answer text. On
     * success the call leaves the store; on failure it stays for a later retry.
     */
    public void sendOtherApi(Api api) {
        // Only the first ApiParams row is used as the body, which matches store writing at most
        // one row. With no rows the POST goes out with no body.
        String body = null;
        if (api.getParams() != null && !api.getParams().isEmpty())
            body = api.getParams().get(0).getValue();
        // The call is built with store false and passes the Api, so success removes the row in
        // onAnswer and a failure on every server leaves it in place. The callback gets
        // CODE_SEND_OTHER_API with the raw answer, not the original call's code.
        send(new Call(null, api.getWebserviceName(), PushConstants.CODE_SEND_OTHER_API, TEXT, false), api.getUrl(), body, 1, api);
    }

    /**
     * Fetches every error text: 33 with an ErrorMessage[] (null on failure).
     */
    public void fetchErrorMessages() {
        RqAllErrorMessage body = new RqAllErrorMessage();
        body.setLanguage(1);
        post(UM_GET_ALL_ERROR_MSG, body);
    }

    /**
     * These user-management methods pass their JSON text to post unchanged, because a String body
     * is not re-serialized by Gson.
     */
    public void umRegister(String json) { post(UM_REGISTER, json); }

    public void umRegister2(String json) { post(UM_REGISTER2, json); }

    public void umLogin(String json) { post(UM_LOGIN, json); }

    public void umLogin2(String json) { post(UM_LOGIN2, json); }

    public void umLoginBySession(String json) { post(UM_LOGIN_BY_SESSION, json); }

    public void umLogout(String json) { post(UM_LOGOUT, json); }

    public void umLogoutAllOtherSessions(String json) { post(UM_LOGOUT_ALL_OTHER, json); }

    public void umGetAllUserActiveSessions(String json) { post(UM_GET_ALL_ACTIVE_SESSIONS, json); }

    public void umIsVerifiedByMobile(String json) { post(UM_IS_VERIFIED_MOBILE, json); }

    public void umIsVerifiedByEmail(String json) { post(UM_IS_VERIFIED_EMAIL, json); }

    public void umAddExtraField(String json) { post(UM_ADD_EXTRA_FIELD, json); }

    public void umAddField(String json) { post(UM_ADD_FIELD, json); }

    public void umAddUniqueExtraField(String json) { post(UM_ADD_UNIQUE_EXTRA_FIELD, json); }

    public void umUniqueExists(String json) { post(UM_UNIQUE_EXIST, json); }

    public void umAddAlias(String json) { post(UM_ADD_ALIAS, json); }

    public void umUpdateAlias(String json) { post(UM_UPDATE_ALIAS, json); }

    /**
     * 31 with the error text (String).
     */
    public void umGetErrorMessage(String json) { post(UM_GET_ERROR_MSG, json); }

    public void umSendVerificationCode(String json) { post(UM_SEND_VERIFICATION_CODE, json); }

    public void umGetUserProfile(String json) { post(UM_GET_USER_PROFILE, json); }

    public void umChangePassword(String json) { post(UM_CHANGE_PASS, json); }

    public void umUpdateUserField(String json) { post(UM_UPDATE_USER_FIELD, json); }

    public void umSendPasswordRecoveryCode(String json) { post(UM_SEND_PASSWORD_RECOVERY, json); }

    public void umSendRecoveryCode(String json) { post(UM_SEND_RECOVERY_CODE, json); }

    public void umRegisterByGoogle(String json) { post(UM_REGISTER_BY_GOOGLE, json); }

    public void umResendVerificationCode(String json) { post(UM_RESEND_VERIFICATION_CODE, json); }

    public void umPassLessLogin(String json) { post(UM_PASS_LESS_LOGIN, json); }

    public void umSendVerificationPassLessLogin(String json) { post(UM_SEND_VERIFICATION_PASS_LESS_LOGIN, json); }

    public void umPassLessLoginBySession(String json) { post(UM_PASS_LESS_LOGIN_BY_SESSION, json); }

    public void umResetPassword(String json) { post(UM_RESET_PASSWORD, json); }

    /**
     * Has no body; the server knows the user by the session header.
     */
    public void umIvrVerify() { post(UM_IVR_VERIFY, null); }

    /**
     * Base body for the push calls: a fresh RPushRequest that carries only the session id, which
     * each caller then extends.
     */
    private RPushRequest request() {
        RPushRequest body = new RPushRequest();
        body.setSID(SettingsStore.getSessionId(context));
        return body;
    }

    /**
     * The stored token as a number; 0 when none is stored or it does not parse.
     */
    private long storedTokenId() {
        // Long.parseLong throws on null or non-numeric text. For example, "12a" gives 0, and so
        // does a missing value.
        try {
            return Long.parseLong(SettingsStore.getTokenId(context));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sends body (a JSON text, or a model turned into one) to the first server; a failure while
     * building the request is delivered as -code.
     */
    private void post(Call call, Object body) {
        try {
            // A String is sent as is and null stays null, meaning no body; any other object
            // becomes JSON through Gson. For example, umLogin's text is sent verbatim, while an
            // RPushRequest is serialized.
            String json = body == null || body instanceof String ? (String) body : GSON.toJson(body);
            // Always starts at index 0 of the stored server list. An empty list throws here, which
            // is caught below and delivered as -code.
            send(call, SettingsStore.getServerUrls(context)[0] + call.path, json, 1, null);
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
            // A failure to build the request is delivered right away on the calling thread instead
            // of through the queue, and it is never stored.
            deliver(-call.code, null);
        }
    }

    /**
     * One attempt (counted from 1) of call at url. stored is the Api row being resent, or null.
     */
    private void send(final Call call, final String url, final String body, final int attempt, final Api stored) {
        // A new request is made for each attempt; the listeners capture this attempt's url and
        // number so that the error path knows where the chain stands.
        SessionStringRequest request = new SessionStringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String answer) {
                        onAnswer(call, answer, stored);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logVerboseIfDebug(context, call.key + " failed at " + url + ": " + error);
                        // rotateRetryUrl is asked for the url of attempt + 1 and returns null when
                        // no server is left, which ends the chain. For example, if attempt 1 fails
                        // at the first server, attempt 2 goes to the url it returns.
                        String next = RetryPolicy.rotateRetryUrl(attempt + 1, url, context);
                        if (next != null) {
                            // This only queues a new request; the listener returns at once, so
                            // long chains do not grow the stack.
                            send(call, next, body, attempt + 1, stored);
                            return;
                        }
                        // Stored only after the last server has failed, only for storable calls,
                        // and only when this is not a resend, so a failed resend does not add a
                        // second row.
                        if (call.store && stored == null)
                            store(call, body);
                        deliver(-call.code, null);
                    }
                }, context, -1) {
            @Override
            public byte[] getBody() {
                // A null body means Volley sends the POST with no body, as umIvrVerify does.
                return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The tag lets cancelByTag drop every request of one endpoint, including attempts that
        // have already moved to another server.
        request.setTag(call.key);
        // Responses are never served from or written to Volley's cache, so every call reaches a
        // server.
        request.setShouldCache(false);
        // Zero retries with a backoff of 1 gives each attempt exactly one timeout; moving across
        // servers is handled by the error listener above.
        request.setRetryPolicy(new DefaultRetryPolicy(RetryPolicy.getRetryTimeoutMs(), 0, 1f));
        getQueue(context).add(request);
    }

    private void onAnswer(Call call, String answer, Api stored) {
        Object result;
        try {
            // Parsing runs in the listener. A failure here does not try the other servers and does
            // not store the call.
            result = call.parser.parse(answer);
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, call.key + " answer not read: " + e.getMessage());
            deliver(-call.code, null);
            return;
        }
        // The resent row is removed only after its answer parses, so an unreadable answer keeps it
        // for a later try.
        if (stored != null)
            SlsPushHandler.removeApi(context, stored.getId());
        deliver(call.code, result);
    }

    /**
     * Keeps a failed call for ConfigSaver: the url on the first server, the key as its name, and
     * the body as its one ApiParams row.
     */
    private void store(Call call, String body) {
        try {
            ApiDao apiDao = new ApiDao(context);
            Api api = new Api();
            // The new id is one past the highest stored id; for example, a max of 7 gives 8.
            api.setId(apiDao.getMaxId() + 1);
            // The url always uses the first server, whichever server the last attempt reached.
            api.setUrl(SettingsStore.getServerUrls(context)[0] + call.path);
            api.setWebserviceName(call.key);
            // A fresh row starts with a retry count of 0 and the current time as its last try.
            api.setLastTry(System.currentTimeMillis());
            api.setRetryCount(0);
            // Stops when the row was not inserted (a result below 1) or when there is no body, so
            // a call without a body is stored as its Api row alone.
            if (apiDao.insert(api) < 1 || body == null)
                return;
            ApiParams params = new ApiParams();
            // Links the body to the Api row through the id assigned above.
            params.setApiId(api.getId());
            params.setValue(body);
            new ApiParamsDao(context).insert(params);
        } catch (Exception e) {
            // A database failure is only logged; the caller still goes on to deliver -code.
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
    }

    /**
     * Every result path ends here. The callback receives its arguments in the order context,
     * result, code.
     */
    private void deliver(int code, Object result) {
        if (responseCallback != null)
            responseCallback.onResult(context, result, code);
    }
}
