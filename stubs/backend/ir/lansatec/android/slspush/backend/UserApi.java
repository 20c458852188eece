/*
 * Part of the backend stand-in for tests and the example (not part of the SDK): the user-management
 * paths (api/usermgmt/v2/...). Users, passwords, sessions, verification and recovery codes,
 * aliases and fields live in memory; each answer is computed from the request, read and written
 * with the SDK's own model classes. Business errors are 200 answers with an ErrorCode, whose
 * Persian texts geterrormessage and getallerrormessages give. A code the server "sends" by SMS or
 * email is readable through lastCode, as the phone or mailbox would show it.
 */
package ir.lansatec.android.slspush.backend;

import ir.lansatec.android.slspush.Models.UM.ErrorMessage;
import ir.lansatec.android.slspush.Models.UM.OpenIdProperty;
import ir.lansatec.android.slspush.Models.UM.RqAddAlias;
import ir.lansatec.android.slspush.Models.UM.RqBaseUMModel;
import ir.lansatec.android.slspush.Models.UM.RqChangePass;
import ir.lansatec.android.slspush.Models.UM.RqErrorMessage;
import ir.lansatec.android.slspush.Models.UM.RqExtraUserProperty;
import ir.lansatec.android.slspush.Models.UM.RqIsUserVerifiedByEmail;
import ir.lansatec.android.slspush.Models.UM.RqLogin;
import ir.lansatec.android.slspush.Models.UM.RqLoginBySession;
import ir.lansatec.android.slspush.Models.UM.RqLogout;
import ir.lansatec.android.slspush.Models.UM.RqLogoutAllOtherUserSessions;
import ir.lansatec.android.slspush.Models.UM.RqPassLessLogin;
import ir.lansatec.android.slspush.Models.UM.RqRecoverCode;
import ir.lansatec.android.slspush.Models.UM.RqRegister;
import ir.lansatec.android.slspush.Models.UM.RqRegisterGoogle;
import ir.lansatec.android.slspush.Models.UM.RqResetPassword;
import ir.lansatec.android.slspush.Models.UM.RqSendVerificationCode;
import ir.lansatec.android.slspush.Models.UM.RqUniqueExists;
import ir.lansatec.android.slspush.Models.UM.RqUpdateAlias;
import ir.lansatec.android.slspush.Models.UM.RqUpdateUserField;
import ir.lansatec.android.slspush.Models.UM.RqUserProperty;
import ir.lansatec.android.slspush.Models.UM.RqVerifyUserMobile;
import ir.lansatec.android.slspush.Models.UM.RsAddExtraField;
import ir.lansatec.android.slspush.Models.UM.RsAddField;
import ir.lansatec.android.slspush.Models.UM.RsBaseUMModel;
import ir.lansatec.android.slspush.Models.UM.RsExtraUserProperty;
import ir.lansatec.android.slspush.Models.UM.RsGetAllUserActiveSession;
import ir.lansatec.android.slspush.Models.UM.RsIsVerified;
import ir.lansatec.android.slspush.Models.UM.RsLogin;
import ir.lansatec.android.slspush.Models.UM.RsLoginBySession;
import ir.lansatec.android.slspush.Models.UM.RsRegister;
import ir.lansatec.android.slspush.Models.UM.RsSession;
import ir.lansatec.android.slspush.Models.UM.RsUniqueExist;
import ir.lansatec.android.slspush.Models.UM.RsUpdateField;
import ir.lansatec.android.slspush.Models.UM.RsUserProperty;
import ir.lansatec.android.slspush.Models.UM.VerificationInfo;
import ir.lansatec.android.slspush.MonoUser;
import ir.lansatec.android.slspush.MonoUserModels.PasswordRecoveryOption;
import ir.lansatec.android.slspush.MonoUserModels.UpdatedUserField;
import ir.lansatec.android.slspush.MonoUserModels.UserProfile;
import ir.lansatec.android.slspush.network.ApiEndpoints;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static ir.lansatec.android.slspush.backend.Backend.GSON;

public class UserApi {

    /** Error codes of this server. */
    public static final int USER_NOT_FOUND = 101, WRONG_PASSWORD = 102, USER_EXISTS = 103,
            INVALID_SESSION = 104, INVALID_CODE = 105, VALUE_TAKEN = 106, FIELD_NOT_FOUND = 107,
            ALIAS_NOT_FOUND = 108, FIELD_EXISTS = 109, MOBILE_OR_EMAIL_NEEDED = 110;

    /** The texts geterrormessage and getallerrormessages give for each code. */
    public static final Map<Integer, String> TEXTS = new LinkedHashMap<>();

    static {
        TEXTS.put(0, "عملیات با موفقیت انجام شد");
        TEXTS.put(USER_NOT_FOUND, "کاربر یافت نشد");
        TEXTS.put(WRONG_PASSWORD, "رمز عبور اشتباه است");
        TEXTS.put(USER_EXISTS, "این نام کاربری قبلا ثبت شده است");
        TEXTS.put(INVALID_SESSION, "نشست نامعتبر است");
        TEXTS.put(INVALID_CODE, "کد وارد شده نامعتبر است");
        TEXTS.put(VALUE_TAKEN, "این مقدار قبلا ثبت شده است");
        TEXTS.put(FIELD_NOT_FOUND, "فیلد یافت نشد");
        TEXTS.put(ALIAS_NOT_FOUND, "نام مستعار یافت نشد");
        TEXTS.put(FIELD_EXISTS, "این فیلد قبلا اضافه شده است");
        TEXTS.put(MOBILE_OR_EMAIL_NEEDED, "شماره موبایل یا ایمیل لازم است");
    }

    /** The number users of register2 / login2 send their code to by SMS. */
    public static final String AGENT_NUMBER = "+981000200030";
    static final String NO_SESSION = "00000000-0000-0000-0000-000000000000";
    static final int EMAIL = MonoUser.FIELD_TYPE_EMAIL, MOBILE = MonoUser.FIELD_TYPE_MOBILE,
            EXTRA = MonoUser.FIELD_TYPE_EXTRA_FIELD, UNIQUE = MonoUser.FIELD_TYPE_UNIQUE_FIELD;

    static class Field {
        int type;
        String name;
        String value;
        boolean verified;

        Field(int type, String name, String value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }

    static class User {
        long id;
        String userName;
        String password;
        int roleId;
        boolean ivrVerified;
        final List<Field> fields = new ArrayList<>();
        final List<String> aliases = new ArrayList<>();

        Field field(int type, String name, String value) {
            for (Field f : fields)
                if (f.type == type && (name == null || name.equals(f.name))
                        && (value == null || value.equals(f.value)))
                    return f;
            return null;
        }

        boolean verified(int type) {
            for (Field f : fields)
                if (f.type == type && f.verified)
                    return true;
            return false;
        }
    }

    static class Session {
        String token;
        long sid;
        long userId;
        int deviceId;
        String loginDate;
    }

    /** What a sent verification code verifies; a passwordless code also logs the user in. */
    static class Code {
        User user;
        Field field;
        boolean passLess;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Code> verificationCodes = new HashMap<>();
    final Map<String, User> recoveryCodes = new HashMap<>();
    /** The last code sent to each mobile number or email. */
    final Map<String, String> sent = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private long lastUserId;
    private long lastSid;

    UserApi(Backend backend) {
        on(backend, ApiEndpoints.UM_REGISTER_PATH, call -> register(call, false));
        on(backend, ApiEndpoints.UM_REGISTER2_PATH, call -> register(call, true));
        on(backend, ApiEndpoints.UM_REGISTER_BY_GOOGLE_PATH, this::registerByOpenId);
        on(backend, ApiEndpoints.UM_LOGIN_PATH, call -> login(call, false));
        on(backend, ApiEndpoints.UM_LOGIN2_PATH, call -> login(call, true));
        on(backend, ApiEndpoints.UM_LOGIN_BY_SESSION_PATH, this::loginBySession);
        on(backend, ApiEndpoints.UM_PASS_LESS_LOGIN_BY_SESSION_PATH, this::loginBySession);
        on(backend, ApiEndpoints.UM_PASS_LESS_LOGIN_PATH, this::passLessLogin);
        on(backend, ApiEndpoints.UM_SEND_VERIFICATION_PASS_LESS_LOGIN_PATH, call -> verify(call, true));
        on(backend, ApiEndpoints.UM_SEND_VERIFICATION_CODE_PATH, call -> verify(call, false));
        on(backend, ApiEndpoints.UM_LOGOUT_PATH, this::logout);
        on(backend, ApiEndpoints.UM_LOGOUT_ALL_OTHER_PATH, this::logoutAllOther);
        on(backend, ApiEndpoints.UM_GET_ALL_ACTIVE_SESSIONS_PATH, this::activeSessions);
        on(backend, ApiEndpoints.UM_IS_VERIFIED_MOBILE_PATH, call -> {
            RqVerifyUserMobile rq = call.json(RqVerifyUserMobile.class);
            return isVerified(rq.getMonoUserId(), MOBILE, rq.getMobile());
        });
        on(backend, ApiEndpoints.UM_IS_VERIFIED_EMAIL_PATH, call -> {
            RqIsUserVerifiedByEmail rq = call.json(RqIsUserVerifiedByEmail.class);
            return isVerified(rq.getMonoUserId(), EMAIL, rq.getEmail());
        });
        on(backend, ApiEndpoints.UM_RESEND_VERIFICATION_CODE_PATH, this::resendVerificationCode);
        on(backend, ApiEndpoints.UM_IVR_VERIFY_PATH, this::verifyByIvr);
        on(backend, ApiEndpoints.UM_ADD_FIELD_PATH, this::addField);
        on(backend, ApiEndpoints.UM_ADD_EXTRA_FIELD_PATH, call -> addExtraFields(call, EXTRA));
        on(backend, ApiEndpoints.UM_ADD_UNIQUE_EXTRA_FIELD_PATH, call -> addExtraFields(call, UNIQUE));
        on(backend, ApiEndpoints.UM_UNIQUE_EXIST_PATH, call -> {
            RqUniqueExists rq = call.json(RqUniqueExists.class);
            RsUniqueExist rs = new RsUniqueExist();
            rs.setExists(owner(UNIQUE, rq.getPropertyName(), rq.getPropertyValue()) != null);
            return GSON.toJson(rs);
        });
        on(backend, ApiEndpoints.UM_UPDATE_USER_FIELD_PATH, this::updateFields);
        on(backend, ApiEndpoints.UM_GET_USER_PROFILE_PATH, this::userProfile);
        on(backend, ApiEndpoints.UM_ADD_ALIAS_PATH, this::addAlias);
        on(backend, ApiEndpoints.UM_UPDATE_ALIAS_PATH, this::updateAlias);
        on(backend, ApiEndpoints.UM_CHANGE_PASS_PATH, this::changePassword);
        on(backend, ApiEndpoints.UM_SEND_PASSWORD_RECOVERY_PATH, this::sendRecoveryCode);
        on(backend, ApiEndpoints.UM_SEND_RECOVERY_CODE_PATH, call -> {
            String code = call.json(RqRecoverCode.class).getRecoverCode();
            return answer(recoveryCodes.containsKey(code) ? 0 : INVALID_CODE);
        });
        on(backend, ApiEndpoints.UM_RESET_PASSWORD_PATH, call -> {
            RqResetPassword rq = call.json(RqResetPassword.class);
            User user = recoveryCodes.remove(rq.getRecoverycode());
            if (user == null)
                return answer(INVALID_CODE);
            user.password = rq.getPassword();
            return answer(0);
        });
        on(backend, ApiEndpoints.UM_GET_ERROR_MSG_PATH, call -> {
            int code = call.json(RqErrorMessage.class).getErrorNumber();
            if (!TEXTS.containsKey(code))
                throw new Backend.HttpError(404, "no text for error " + code);
            return GSON.toJson(errorMessage(code));
        });
        on(backend, ApiEndpoints.UM_GET_ALL_ERROR_MSG_PATH, call -> {
            List<ErrorMessage> all = new ArrayList<>();
            for (int code : TEXTS.keySet())
                all.add(errorMessage(code));
            return GSON.toJson(all);
        });
    }

    /** The last verification or recovery code sent to this mobile number or email, or null. */
    public String lastCode(String mobileOrEmail) {
        return sent.get(mobileOrEmail);
    }

    /** Registers a route under this part's lock, so the state is touched by one call at a time. */
    private void on(Backend backend, String path, Backend.Route route) {
        backend.route(path, call -> {
            synchronized (UserApi.this) {
                return route.handle(call);
            }
        });
    }

    private String register(Backend.Call call, boolean userSendsSms) {
        RqRegister rq = call.json(RqRegister.class);
        RsRegister rs = new RsRegister();
        if (!empty(rq.getUserName()) && byUserName(rq.getUserName()) != null) {
            rs.setErrorCode(USER_EXISTS);
            return GSON.toJson(rs);
        }
        if (owner(MOBILE, null, rq.getMobile()) != null || owner(EMAIL, null, rq.getEmail()) != null) {
            rs.setErrorCode(VALUE_TAKEN);
            return GSON.toJson(rs);
        }
        User user = newUser(rq.getUserName(), rq.getPassword(), 0);
        for (Field f : new Field[]{new Field(MOBILE, null, rq.getMobile()), new Field(EMAIL, null, rq.getEmail())})
            if (!empty(f.value)) {
                user.fields.add(f);
                if (!userSendsSms || f.type == EMAIL)
                    sendCode(user, f, false);
            }
        List<RsUserProperty> props = new ArrayList<>();
        if (rq.getUserProperties() != null)
            for (RqUserProperty p : rq.getUserProperties()) {
                RsUserProperty r = new RsUserProperty();
                r.setType(p.getType());
                r.setValue(p.getValue());
                r.setErrorCode(addProperty(user, p));
                props.add(r);
            }
        rs.setUserProperties(props);
        List<RsExtraUserProperty> extras = new ArrayList<>();
        if (rq.getExtraUserProperties() != null)
            for (RqExtraUserProperty p : rq.getExtraUserProperties()) {
                RsExtraUserProperty r = new RsExtraUserProperty();
                r.setPropertyName(p.getPropertyName());
                r.setErrorCode(addExtra(user, EXTRA, p));
                extras.add(r);
            }
        rs.setExtraUserProperties(extras);
        rs.setMonoUserId(user.id);
        rs.setSession(newSession(user, call).token);
        Field mobile = user.field(MOBILE, null, null);
        if (mobile != null) {
            if (userSendsSms) {
                rs.setVerificationMethod(VerificationInfo.USER_SEND_SMS_VERIFICATION_METHOD);
                rs.setVerificationInfo(userSmsInfo(user, mobile));
            } else {
                rs.setVerificationMethod(VerificationInfo.SERVER_SEND_SMS_VERIFICATION_METHOD);
            }
        }
        flags(rs, user);
        return GSON.toJson(rs);
    }

    /** Logs in the owner of the account's email, registering it first when it is new. */
    private String registerByOpenId(Backend.Call call) {
        RqRegisterGoogle rq = call.json(RqRegisterGoogle.class);
        RsRegister rs = new RsRegister();
        if (empty(rq.getEmail())) {
            rs.setErrorCode(MOBILE_OR_EMAIL_NEEDED);
            return GSON.toJson(rs);
        }
        User user = owner(EMAIL, null, rq.getEmail());
        if (user == null) {
            user = newUser(rq.getUserName(), null, rq.getRoleId());
            Field email = new Field(EMAIL, null, rq.getEmail());
            // the account's provider has verified the email already
            email.verified = true;
            user.fields.add(email);
            if (!empty(rq.getMobile()) && owner(MOBILE, null, rq.getMobile()) == null)
                user.fields.add(new Field(MOBILE, null, rq.getMobile()));
            if (rq.getOpenIdProperties() != null)
                for (OpenIdProperty p : rq.getOpenIdProperties())
                    user.fields.add(new Field(EXTRA, p.getPropertyName(), p.getValue()));
        }
        rs.setMonoUserId(user.id);
        rs.setSession(newSession(user, call).token);
        flags(rs, user);
        return GSON.toJson(rs);
    }

    private String login(Backend.Call call, boolean withVerification) {
        RqLogin rq = call.json(RqLogin.class);
        RsLogin rs = new RsLogin();
        User user = byUserName(rq.getUserName());
        if (user == null)
            user = owner(MOBILE, null, rq.getUserName());
        if (user == null)
            user = owner(EMAIL, null, rq.getUserName());
        if (user == null) {
            rs.setErrorCode(USER_NOT_FOUND);
        } else if (user.password == null || !user.password.equals(rq.getPassword())) {
            rs.setErrorCode(WRONG_PASSWORD);
        } else {
            Session session = newSession(user, call);
            rs.setSession(session.token);
            rs.setMonoUserId(user.id);
            rs.setRoleId(user.roleId);
            rs.setPushTokenId(session.deviceId);
            rs.setVerifiedByEmail(user.verified(EMAIL));
            rs.setVerifiedByMobile(user.verified(MOBILE));
            rs.setVerifiedByIVR(user.ivrVerified);
            Field mobile = user.field(MOBILE, null, null);
            if (withVerification && mobile != null && !mobile.verified) {
                rs.setVerificationMethod(VerificationInfo.USER_SEND_SMS_VERIFICATION_METHOD);
                rs.setVerificationInfo(userSmsInfo(user, mobile));
            }
        }
        return GSON.toJson(rs);
    }

    private String loginBySession(Backend.Call call) {
        Session session = sessions.get(call.json(RqLoginBySession.class).getSession());
        RsLoginBySession rs = new RsLoginBySession();
        if (session == null) {
            rs.setErrorCode(INVALID_SESSION);
        } else {
            User user = users.get(session.userId);
            rs.setMonoUserId(user.id);
            rs.setVerified(user.verified(MOBILE) || user.verified(EMAIL) || user.ivrVerified);
        }
        return GSON.toJson(rs);
    }

    /**
     * Sends a code to the mobile (else the email), registering a new user for it when nobody has
     * it. No session yet: that comes with the code (PLVCB).
     */
    private String passLessLogin(Backend.Call call) {
        RqPassLessLogin rq = call.json(RqPassLessLogin.class);
        RsRegister rs = new RsRegister();
        boolean byMobile = !empty(rq.getMobile());
        String to = byMobile ? rq.getMobile() : rq.getEmail();
        if (empty(to)) {
            rs.setErrorCode(MOBILE_OR_EMAIL_NEEDED);
            return GSON.toJson(rs);
        }
        int type = byMobile ? MOBILE : EMAIL;
        User user = owner(type, null, to);
        if (user == null) {
            user = newUser(null, null, rq.getRoleId());
            user.fields.add(new Field(type, null, to));
        }
        sendCode(user, user.field(type, null, to), true);
        rs.setSession(NO_SESSION);
        flags(rs, user);
        return GSON.toJson(rs);
    }

    /** A code the user got: verifies its field; a passwordless one also opens a session. */
    private String verify(Backend.Call call, boolean passLess) {
        String code = call.json(RqSendVerificationCode.class).getVerificationCode();
        Code sentCode = verificationCodes.get(code);
        RsRegister rs = new RsRegister();
        if (sentCode == null || sentCode.passLess != passLess) {
            rs.setErrorCode(INVALID_CODE);
            return GSON.toJson(rs);
        }
        verificationCodes.remove(code);
        sentCode.field.verified = true;
        if (!passLess)
            return answer(0);
        rs.setMonoUserId(sentCode.user.id);
        rs.setSession(newSession(sentCode.user, call).token);
        flags(rs, sentCode.user);
        return GSON.toJson(rs);
    }

    private String logout(Backend.Call call) {
        RqLogout rq = call.json(RqLogout.class);
        Session session = sessions.get(rq.getSession());
        if (session == null || session.userId != rq.getMonoUserId())
            return answer(INVALID_SESSION);
        sessions.remove(rq.getSession());
        return answer(0);
    }

    private String logoutAllOther(Backend.Call call) {
        RqLogoutAllOtherUserSessions rq = call.json(RqLogoutAllOtherUserSessions.class);
        Session current = sessions.get(rq.getCurrentSessionToken());
        if (current == null || current.userId != rq.getMonoUserId())
            return answer(INVALID_SESSION);
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.userId == current.userId && s != current)
                it.remove();
        }
        return answer(0);
    }

    private String activeSessions(Backend.Call call) {
        long userId = call.json(RqAddAlias.class).getMonoUserId();
        RsGetAllUserActiveSession rs = new RsGetAllUserActiveSession();
        if (!users.containsKey(userId)) {
            rs.setErrorCode(USER_NOT_FOUND);
            return GSON.toJson(rs);
        }
        List<RsSession> list = new ArrayList<>();
        for (Session s : sessions.values())
            if (s.userId == userId) {
                RsSession r = new RsSession();
                r.setMonoUserId(s.userId);
                r.setSid(s.sid);
                r.setDeviceId(s.deviceId);
                r.setLoginDate(s.loginDate);
                list.add(r);
            }
        rs.setSessions(list);
        return GSON.toJson(rs);
    }

    private String isVerified(long userId, int type, String value) {
        RsIsVerified rs = new RsIsVerified();
        User user = users.get(userId);
        Field field = user == null ? null : user.field(type, null, value);
        if (user == null)
            rs.setErrorCode(USER_NOT_FOUND);
        else if (field == null)
            rs.setErrorCode(FIELD_NOT_FOUND);
        else
            rs.setIsVerified(field.verified);
        return GSON.toJson(rs);
    }

    private String resendVerificationCode(Backend.Call call) {
        PasswordRecoveryOption option = call.json(PasswordRecoveryOption.class);
        User user = owner(option.getType(), null, option.getValue());
        if (user == null)
            return answer(FIELD_NOT_FOUND);
        sendCode(user, user.field(option.getType(), null, option.getValue()), false);
        return answer(0);
    }

    /** The server calls the user of the session; the stand-in takes the call as answered. */
    private String verifyByIvr(Backend.Call call) {
        Session session = sessions.get(call.headers.getFirst("session"));
        if (session == null)
            return answer(INVALID_SESSION);
        users.get(session.userId).ivrVerified = true;
        return answer(0);
    }

    private String addField(Backend.Call call) {
        List<RsAddField> list = new ArrayList<>();
        for (RqUserProperty p : call.json(RqUserProperty[].class)) {
            RsAddField r = new RsAddField();
            r.setType(p.getType());
            r.setValue(p.getValue());
            User user = users.get(p.getMonoUserId());
            r.setErrorCode(user == null ? USER_NOT_FOUND : addProperty(user, p));
            list.add(r);
        }
        return GSON.toJson(list);
    }

    private String addExtraFields(Backend.Call call, int type) {
        List<RsAddExtraField> list = new ArrayList<>();
        for (RqExtraUserProperty p : call.json(RqExtraUserProperty[].class)) {
            RsAddExtraField r = new RsAddExtraField();
            r.setPropertyName(p.getPropertyName());
            User user = users.get(p.getMonoUserId());
            r.setErrorCode(user == null ? USER_NOT_FOUND : addExtra(user, type, p));
            list.add(r);
        }
        return GSON.toJson(list);
    }

    private String updateFields(Backend.Call call) {
        RqUpdateUserField rq = call.json(RqUpdateUserField.class);
        User user = users.get(rq.getMonoUserId());
        List<RsUpdateField> list = new ArrayList<>();
        if (rq.getUserProperties() != null)
            for (UpdatedUserField u : rq.getUserProperties()) {
                RsUpdateField r = new RsUpdateField();
                r.setType(u.getType());
                r.setTagId(u.getTagId());
                boolean named = u.getType() == EXTRA || u.getType() == UNIQUE;
                Field field = user == null ? null : user.field(u.getType(), named ? u.getPropertyName() : null, null);
                User other = owner(u.getType(), named ? u.getPropertyName() : null, u.getValue());
                if (user == null)
                    r.setErrorCode(USER_NOT_FOUND);
                else if (field == null)
                    r.setErrorCode(FIELD_NOT_FOUND);
                else if (u.getType() != EXTRA && other != null && other != user)
                    r.setErrorCode(VALUE_TAKEN);
                else {
                    field.value = u.getValue();
                    field.verified = false;
                    if (!named)
                        sendCode(user, field, false);
                }
                list.add(r);
            }
        return GSON.toJson(list);
    }

    private String userProfile(Backend.Call call) {
        User user = users.get(call.json(RqBaseUMModel.class).getMonoUserId());
        List<UserProfile> list = new ArrayList<>();
        if (user != null)
            for (Field f : user.fields) {
                UserProfile p = new UserProfile();
                p.setType(f.type);
                p.setPropertyName(f.name);
                p.setValue(f.value);
                p.setVerified(f.verified);
                list.add(p);
            }
        return GSON.toJson(list);
    }

    private String addAlias(Backend.Call call) {
        RqAddAlias rq = call.json(RqAddAlias.class);
        User user = users.get(rq.getMonoUserId());
        if (user == null)
            return answer(USER_NOT_FOUND);
        if (aliasOwner(rq.getAlias()) != null)
            return answer(VALUE_TAKEN);
        user.aliases.add(rq.getAlias());
        return answer(0);
    }

    private String updateAlias(Backend.Call call) {
        RqUpdateAlias rq = call.json(RqUpdateAlias.class);
        User user = users.get(rq.getMonoUserId());
        if (user == null)
            return answer(USER_NOT_FOUND);
        int index = user.aliases.indexOf(rq.getOldAlias());
        if (index < 0)
            return answer(ALIAS_NOT_FOUND);
        if (aliasOwner(rq.getNewAlias()) != null)
            return answer(VALUE_TAKEN);
        user.aliases.set(index, rq.getNewAlias());
        return answer(0);
    }

    private String changePassword(Backend.Call call) {
        RqChangePass rq = call.json(RqChangePass.class);
        User user = users.get(rq.getMonoUserId());
        if (user == null)
            return answer(USER_NOT_FOUND);
        if (user.password == null || !user.password.equals(rq.getOldPass()))
            return answer(WRONG_PASSWORD);
        user.password = rq.getNewPass();
        return answer(0);
    }

    /** Step 1 of a forgotten password: a recovery code goes to the given email or mobile. */
    private String sendRecoveryCode(Backend.Call call) {
        PasswordRecoveryOption option = call.json(PasswordRecoveryOption.class);
        User user = owner(option.getType(), null, option.getValue());
        if (user == null)
            return answer(USER_NOT_FOUND);
        String code = newCode();
        recoveryCodes.put(code, user);
        sent.put(option.getValue(), code);
        return answer(0);
    }

    private User newUser(String userName, String password, int roleId) {
        User user = new User();
        user.id = ++lastUserId;
        user.userName = userName;
        user.password = password;
        user.roleId = roleId;
        users.put(user.id, user);
        return user;
    }

    /** Opens a session; the device is the push token the SDK sends in its TokenId header. */
    private Session newSession(User user, Backend.Call call) {
        Session session = new Session();
        session.token = UUID.randomUUID().toString();
        session.sid = ++lastSid;
        session.userId = user.id;
        try {
            session.deviceId = Integer.parseInt(call.headers.getFirst("TokenId"));
        } catch (RuntimeException noToken) {
            session.deviceId = 0;
        }
        session.loginDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        sessions.put(session.token, session);
        return session;
    }

    private int addProperty(User user, RqUserProperty p) {
        User other = owner(p.getType(), null, p.getValue());
        if (other != null)
            return other == user ? FIELD_EXISTS : VALUE_TAKEN;
        Field field = new Field(p.getType(), null, p.getValue());
        user.fields.add(field);
        if (p.isDoVerification())
            sendCode(user, field, false);
        return 0;
    }

    private int addExtra(User user, int type, RqExtraUserProperty p) {
        if (user.field(EXTRA, p.getPropertyName(), null) != null || user.field(UNIQUE, p.getPropertyName(), null) != null)
            return FIELD_EXISTS;
        if (type == UNIQUE && owner(UNIQUE, p.getPropertyName(), p.getValue()) != null)
            return VALUE_TAKEN;
        user.fields.add(new Field(type, p.getPropertyName(), p.getValue()));
        return 0;
    }

    /** Makes a code for the field and "sends" it to the field's value (SMS or email). */
    private String sendCode(User user, Field field, boolean passLess) {
        Code code = new Code();
        code.user = user;
        code.field = field;
        code.passLess = passLess;
        String text = newCode();
        verificationCodes.put(text, code);
        sent.put(field.value, text);
        return text;
    }

    /** A code the user sends by SMS to the agent number; it verifies the mobile like a sent one. */
    private VerificationInfo userSmsInfo(User user, Field mobile) {
        Code code = new Code();
        code.user = user;
        code.field = mobile;
        String text = newCode();
        verificationCodes.put(text, code);
        VerificationInfo info = new VerificationInfo();
        info.setVerificationCode(text);
        info.setVerificationAgentNumber(AGENT_NUMBER);
        info.setVerificationMessage("کد " + text + " را به شماره " + AGENT_NUMBER + " پیامک کنید");
        return info;
    }

    private String newCode() {
        String code;
        do {
            code = String.valueOf(10000 + random.nextInt(90000));
        } while (verificationCodes.containsKey(code) || recoveryCodes.containsKey(code));
        return code;
    }

    private User byUserName(String userName) {
        if (empty(userName))
            return null;
        for (User user : users.values())
            if (userName.equals(user.userName))
                return user;
        return null;
    }

    /** The user holding this value in a field of this type (and name, when given). */
    private User owner(int type, String name, String value) {
        if (empty(value))
            return null;
        for (User user : users.values())
            if (user.field(type, name, value) != null)
                return user;
        return null;
    }

    private User aliasOwner(String alias) {
        for (User user : users.values())
            if (user.aliases.contains(alias))
                return user;
        return null;
    }

    private static void flags(RsRegister rs, User user) {
        rs.setVerifiedByEmail(user.verified(EMAIL));
        rs.setVerifiedByMobile(user.verified(MOBILE));
        rs.setVerifiedByIVR(user.ivrVerified);
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String answer(int errorCode) {
        RsBaseUMModel rs = new RsBaseUMModel();
        rs.setErrorCode(errorCode);
        return GSON.toJson(rs);
    }

    private static ErrorMessage errorMessage(int code) {
        ErrorMessage message = new ErrorMessage();
        message.setErrorCode(code);
        message.setErrorMsg(TEXTS.get(code));
        return message;
    }
}
