/*
 * Wraps the user-account server operations in static calls that report back through a
 * MonoUserListener: registration, password login, session login and logout, verification checks,
 * field, alias and profile calls, password recovery, Google sign-in and passwordless login. Each
 * call copies its arguments into a request model, serializes it with Gson and hands the JSON to
 * one PushRequestSender method. Later, the sender calls the anonymous ResponseCallback, whose
 * callbackId picks how the response object is cast and mapped into a MonoUserResult. The calls
 * share two stored values through SettingsStore: the user id and the session. The register, login,
 * Google and passwordless success paths write them, while logout and resendVerificationCode clear
 * them, and the session-based calls read the session through getCurrentSession. Session calls
 * therefore need an earlier successful login, and passwordless login runs as passLessLogin
 * followed by sendPassLessVerificationCode.
 */
package ir.lansatec.android.slspush;

import android.content.Context;
import android.text.TextUtils;

import ir.lansatec.android.slspush.Models.UM.OpenIdProperty;
import ir.lansatec.android.slspush.Models.UM.RqAddAlias;
import ir.lansatec.android.slspush.Models.UM.RqBaseUMModel;
import ir.lansatec.android.slspush.Models.UM.RqChangePass;
import ir.lansatec.android.slspush.Models.UM.RqExtraUserProperty;
import ir.lansatec.android.slspush.Models.UM.RqExtraUserUniqueProperty;
import ir.lansatec.android.slspush.Models.UM.RqIsUserVerifiedByEmail;
import ir.lansatec.android.slspush.Models.UM.RqLogin;
import ir.lansatec.android.slspush.Models.UM.RqLoginBySession;
import ir.lansatec.android.slspush.Models.UM.RqLogout;
import ir.lansatec.android.slspush.Models.UM.RqLogoutAllOtherUserSessions;
import ir.lansatec.android.slspush.Models.UM.RqPassLessLogin;
import ir.lansatec.android.slspush.Models.UM.RqPassLessLoginBySession;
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
import ir.lansatec.android.slspush.MonoUserModels.ExtraUserProperty;
import ir.lansatec.android.slspush.MonoUserModels.ForgetPasswordState;
import ir.lansatec.android.slspush.MonoUserModels.MonoUserListener;
import ir.lansatec.android.slspush.MonoUserModels.MonoUserResult;
import ir.lansatec.android.slspush.MonoUserModels.PasswordRecoveryOption;
import ir.lansatec.android.slspush.MonoUserModels.UpdateField;
import ir.lansatec.android.slspush.MonoUserModels.UpdatedUserField;
import ir.lansatec.android.slspush.MonoUserModels.UserProperty;
import ir.lansatec.android.slspush.MonoUserModels.UserSession;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.network.PushConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points for user management. Each call builds a request model, turns it into JSON
 * with Gson and passes it to a new PushRequestSender. The result reaches the MonoUserListener
 * through a ResponseCallback, never through a return value. Every call has its own callback id,
 * and the negated id reports failure with error code -1 and no message. The stored user id is read
 * and written through SettingsStore MonoUserId, and the current session through UserSession. If a
 * call returns early because input is missing, the listener is never called.
 */
public class MonoUser {
    /**
     * Email type
     */
    public final static int FIELD_TYPE_EMAIL = 0x01;
    /**
     * Mobile type
     */
    public final static int FIELD_TYPE_MOBILE = 0x02;
    /**
     * Extra Field type
     */
    public final static int FIELD_TYPE_EXTRA_FIELD = 0x03;
    /**
     * Unique Field type
     */
    public final static int FIELD_TYPE_UNIQUE_FIELD = 0x04;

    /**
     * Register user in the service.
     *
     * @param context           - Application context
     * @param mobile            - mobile number
     * @param userName          - user name
     * @param password          - password
     * @param email             - email
     * @param props             - user property
     * @param extraProps        - extra user property
     * @param monoUserListener- listener
     */
    public static void register(Context context, String mobile, String userName, String password,
                                String email, List<UserProperty> props,
                                List<ExtraUserProperty> extraProps,
                                final MonoUserListener monoUserListener) {

        // The whole body sits in a try with an empty catch. If building the request, creating the
        // sender or sending throws, the error is dropped without a log, and the listener is not
        // called.
        try {
            // The stored user id is set to 0 before anything is sent. Until the register callback
            // stores the server's id, getMonoUserId returns 0, and getUserProfile answers locally
            // with its error instead of calling the server.
            SettingsStore.setMonoUserId(context, 0L);
            RqRegister register = new RqRegister();
            // Null strings are replaced with "" because Gson leaves null fields out of its output
            // by default. This way the mobile, email, user name and password keys are always
            // present in the JSON.
            register.setMobile(mobile == null ? "" : mobile);
            register.setEmail(email == null ? "" : email);
            register.setUserName(userName == null ? "" : userName);
            register.setPassword(password == null ? "" : password);
            // Each UserProperty is copied into an RqUserProperty with its type, value and
            // verification flag. A null props list leaves this list empty, so the request still
            // carries an empty array rather than no property list.
            List<RqUserProperty> pp = new ArrayList<RqUserProperty>();
            if (props != null) {
                for (UserProperty ml : props) {
                    // A null element inside props would throw on ml.getType(); the outer catch
                    // then swallows it and nothing is sent.
                    RqUserProperty q = new RqUserProperty();
                    q.setType(ml.getType());
                    q.setValue(ml.getValue());
                    q.setDoVerification(ml.isDoVerification());
                    // Each property model is passed the context, not an id value, the same way the
                    // other request models in this class are filled.
                    q.setMonoUserId(context);
                    pp.add(q);
                }
            }
            register.setUserProperties(pp);
            // Extra properties get the same treatment: name and value are copied, and a null
            // extraProps gives an empty list.
            List<RqExtraUserProperty> ep = new ArrayList<RqExtraUserProperty>();

            if (extraProps != null) {
                for (ExtraUserProperty ml : extraProps) {
                    RqExtraUserProperty e = new RqExtraUserProperty();
                    e.setMonoUserId(context);
                    e.setPropertyName(ml.getPropertyName());
                    e.setValue(ml.getValue());
                    ep.add(e);
                }
            }
            register.setExtraUserProperties(ep);

            // The callback is attached to the sender before the request goes out. It runs once the
            // sender reports, and callbackId decides which branch maps obj.
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        // On the success id, obj is cast to RsRegister. If obj is of another type,
                        // the ClassCastException is caught at the bottom of onResult, logged, and
                        // no result reaches the listener.
                        if (callbackId == PushConstants.CODE_UM_REGISTER) {
                            r = new MonoUserResult();
                            RsRegister register = (RsRegister) obj;
                            r.setErrorCode(register.getErrorCode());
                            // Any nonzero server error code counts as failure. The text comes from
                            // AppUtils.getErrorMessage for that code, and the stored session is
                            // wiped to "" so later session calls return early.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                                SettingsStore.setUserSession(context, "");
                            } else {
                                r.setSuccess(true);
                                // On success the server's per-property results are mapped one by
                                // one. Each property's own error code decides its
                                // successfullyInserted flag and message. For example, an overall
                                // code of 0 with one property coded 5 gives success true, while
                                // that property is marked not inserted and carries the message for
                                // 5.
                                List<UserProperty> pp = new ArrayList<UserProperty>();
                                if (register.getUserProperties() != null) {
                                    for (RsUserProperty p : register.getUserProperties()) {
                                        UserProperty up = new UserProperty();
                                        up.setValue(p.getValue());
                                        up.setType(p.getType());
                                        if (p.getErrorCode() != 0) {
                                            up.setErrorMessage(
                                                    AppUtils.getErrorMessage(context, p.getErrorCode()));
                                        }
                                        up.setSuccessfullyInserted(p.getErrorCode() == 0);

                                        pp.add(up);
                                    }
                                }
                                r.setUserProperties(pp);

                                // Only the name, the flag and any message are copied back for
                                // extra properties; their values are not set on the result items.
                                List<ExtraUserProperty> ep = new ArrayList<ExtraUserProperty>();
                                if (register.getExtraUserProperties() != null) {
                                    for (RsExtraUserProperty p : register.getExtraUserProperties()) {
                                        ExtraUserProperty up = new ExtraUserProperty();
                                        up.setPropertyName(p.getPropertyName());
                                        if (p.getErrorCode() != 0) {
                                            up.setErrorMessage(
                                                    AppUtils.getErrorMessage(context, p.getErrorCode()));
                                        }
                                        up.setSuccessfullyInserted(p.getErrorCode() == 0);
                                        ep.add(up);
                                    }
                                }
                                r.setExtraUserProperties(ep);
                                // The session is stored only when it is non-empty and differs from
                                // PushConstants.EMPTY_UUID. Otherwise the value already in
                                // SettingsStore stays as it was.
                                if(!TextUtils.isEmpty(register.getSession()) && !register.getSession().equals(PushConstants.EMPTY_UUID))
                                SettingsStore.setUserSession(context, register.getSession());
                                // The user id is stored without any check on its value, so a
                                // response id of 0 leaves the cleared 0 from the start of the
                                // method in place.
                                SettingsStore.setMonoUserId(context, register.getMonoUserId());
                                // The verification flags, method and info are copied only in the
                                // success branch. A failed result carries just the error code and
                                // message.
                                r.setVerifiedByEmail(register.isVerifiedByEmail());
                                r.setVerifiedByIVR(register.isVerifiedByIVR());
                                r.setVerifiedByMobile(register.isVerifiedByMobile());
                                r.setVerificationMethod(register.getVerificationMethod());
                                r.setVerificationInfo(register.getVerificationInfo());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_REGISTER_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        // The listener is called only when it is non-null and a result was built.
                        // Any callbackId not matched above leaves r null, so nothing is delivered.
                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        // Mapping errors are only logged through logVerboseIfDebug. The result for
                        // that response is then lost.
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // The complete request model is serialized in one step, so every list built above goes
            // out in the same JSON body.
            sender.umRegister(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }
    
    /**
     * Register user in the service.
     *
     * @param context           - Application context
     * @param mobile            - mobile number
     * @param userName          - user name
     * @param password          - password
     * @param email             - email
     * @param props             - user property
     * @param extraProps        - extra user property
     * @param monoUserListener- listener
     */
    public static void register2(Context context, String mobile, String userName, String password,
                                String email, List<UserProperty> props,
                                List<ExtraUserProperty> extraProps,
                                final MonoUserListener monoUserListener) {

        // Builds the request exactly as register does. The only difference from register is the
        // sender method called at the end.
        try {
            // As in register, the stored id is zeroed before sending, so the callback's write is
            // the only way it becomes positive again.
            SettingsStore.setMonoUserId(context, 0L);
            RqRegister register = new RqRegister();
            register.setMobile(mobile == null ? "" : mobile);
            register.setEmail(email == null ? "" : email);
            register.setUserName(userName == null ? "" : userName);
            register.setPassword(password == null ? "" : password);
            List<RqUserProperty> pp = new ArrayList<RqUserProperty>();
            if (props != null) {
                for (UserProperty ml : props) {
                    RqUserProperty q = new RqUserProperty();
                    q.setType(ml.getType());
                    q.setValue(ml.getValue());
                    q.setDoVerification(ml.isDoVerification());
                    q.setMonoUserId(context);
                    pp.add(q);
                }
            }
            register.setUserProperties(pp);
            List<RqExtraUserProperty> ep = new ArrayList<RqExtraUserProperty>();

            if (extraProps != null) {
                for (ExtraUserProperty ml : extraProps) {
                    RqExtraUserProperty e = new RqExtraUserProperty();
                    e.setMonoUserId(context);
                    e.setPropertyName(ml.getPropertyName());
                    e.setValue(ml.getValue());
                    ep.add(e);
                }
            }
            register.setExtraUserProperties(ep);

            // The callback matches register's line for line and checks the same CODE_UM_REGISTER
            // and CODE_UM_REGISTER_FAILED ids.
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_REGISTER) {
                            r = new MonoUserResult();
                            RsRegister register = (RsRegister) obj;
                            r.setErrorCode(register.getErrorCode());
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                                // Failure clears the stored session but leaves the user id at the
                                // 0 set before sending.
                                SettingsStore.setUserSession(context, "");
                            } else {
                                r.setSuccess(true);
                                List<UserProperty> pp = new ArrayList<UserProperty>();
                                if (register.getUserProperties() != null) {
                                    for (RsUserProperty p : register.getUserProperties()) {
                                        UserProperty up = new UserProperty();
                                        up.setValue(p.getValue());
                                        up.setType(p.getType());
                                        if (p.getErrorCode() != 0) {
                                            up.setErrorMessage(
                                                    AppUtils.getErrorMessage(context, p.getErrorCode()));
                                        }
                                        up.setSuccessfullyInserted(p.getErrorCode() == 0);

                                        pp.add(up);
                                    }
                                }
                                r.setUserProperties(pp);

                                List<ExtraUserProperty> ep = new ArrayList<ExtraUserProperty>();
                                if (register.getExtraUserProperties() != null) {
                                    for (RsExtraUserProperty p : register.getExtraUserProperties()) {
                                        ExtraUserProperty up = new ExtraUserProperty();
                                        up.setPropertyName(p.getPropertyName());
                                        if (p.getErrorCode() != 0) {
                                            up.setErrorMessage(
                                                    AppUtils.getErrorMessage(context, p.getErrorCode()));
                                        }
                                        up.setSuccessfullyInserted(p.getErrorCode() == 0);
                                        ep.add(up);
                                    }
                                }
                                r.setExtraUserProperties(ep);
                                // The same session guard applies: an empty session or EMPTY_UUID
                                // keeps the previously stored session.
                                if(!TextUtils.isEmpty(register.getSession()) && !register.getSession().equals(PushConstants.EMPTY_UUID))
                                    SettingsStore.setUserSession(context, register.getSession());
                                SettingsStore.setMonoUserId(context, register.getMonoUserId());
                                r.setVerifiedByEmail(register.isVerifiedByEmail());
                                r.setVerifiedByIVR(register.isVerifiedByIVR());
                                r.setVerifiedByMobile(register.isVerifiedByMobile());
                                r.setVerificationMethod(register.getVerificationMethod());
                                r.setVerificationInfo(register.getVerificationInfo());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_REGISTER_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // Sends through umRegister2 rather than umRegister; the JSON body has the same shape.
            sender.umRegister2(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * Login method, if user exist in the server database login success otherwise, error response returned
     * in listener.
     *
     * @param context           - Application context
     * @param userName          - user name
     * @param password          - password
     * @param monoUserListener- listener
     */
    public static void login(Context context, String userName, String password,
                             final MonoUserListener monoUserListener) {
        try {
            // The user name and password are passed as given, with no null-to-empty step. A null
            // argument therefore drops that key from the Gson output.
            RqLogin register = new RqLogin();
            register.setUserName(userName);
            register.setPassword(password);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_LOGIN) {
                            r = new MonoUserResult();
                            RsLogin register = (RsLogin) obj;
                            r.setErrorCode(register.getErrorCode());
                            // A login error clears the stored session, but the stored user id is
                            // left unchanged.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                                SettingsStore.setUserSession(context, "");
                            } else {
                                r.setSuccess(true);
                                // Only the EMPTY_UUID comparison guards the write here. This
                                // differs from register, which also tests the session with
                                // TextUtils.isEmpty.
                                if(!register.getSession().equals(PushConstants.EMPTY_UUID))
                                    SettingsStore.setUserSession(context, register.getSession());
                                // The response's user id replaces the stored one on every
                                // successful login.
                                SettingsStore.setMonoUserId(context, register.getMonoUserId());
                            }
                            // The three verification flags sit outside the if/else, so they are
                            // copied from the response on both success and error.
                            r.setVerifiedByEmail(register.isVerifiedByEmail());
                            r.setVerifiedByIVR(register.isVerifiedByIVR());
                            r.setVerifiedByMobile(register.isVerifiedByMobile());
                        } else if (callbackId == PushConstants.CODE_UM_LOGIN_FAILED) {
                            // The failure id produces error code -1 with no verification flags and
                            // no message.
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // Sends through umLogin; the reply arrives later in the callback above.
            sender.umLogin(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }
    
    /**
     * Login method, if user exist in the server database login success otherwise, error response returned
     * in listener. The result also carries the verification method and info.
     *
     * @param context           - Application context
     * @param userName          - user name
     * @param password          - password
     * @param monoUserListener- listener
     */
    public static void login2(Context context, String userName, String password,
                             final MonoUserListener monoUserListener) {
        // Builds the same RqLogin as login; only the result mapping and the sender method differ.
        try {
            RqLogin register = new RqLogin();
            register.setUserName(userName);
            register.setPassword(password);

            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_LOGIN) {
                            r = new MonoUserResult();
                            RsLogin register = (RsLogin) obj;
                            r.setErrorCode(register.getErrorCode());
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                                // As in login, an error clears only the session and keeps the
                                // stored user id.
                                SettingsStore.setUserSession(context, "");
                            } else {
                                r.setSuccess(true);
                                if(!register.getSession().equals(PushConstants.EMPTY_UUID))
                                    SettingsStore.setUserSession(context, register.getSession());
                                SettingsStore.setMonoUserId(context, register.getMonoUserId());
                            }
                            r.setVerifiedByEmail(register.isVerifiedByEmail());
                            r.setVerifiedByIVR(register.isVerifiedByIVR());
                            r.setVerifiedByMobile(register.isVerifiedByMobile());
                            // Besides the three flags, the verification info and method are
                            // copied. Because this is outside the if/else, they are set on error
                            // results too.
                            r.setVerificationInfo(register.getVerificationInfo());
                            r.setVerificationMethod(register.getVerificationMethod());
                        } else if (callbackId == PushConstants.CODE_UM_LOGIN_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // Sends through umLogin2 instead of umLogin.
            sender.umLogin2(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * Login with the current session; error response returned in listener on failure.
     *
     * @param context           - Application context
     * @param monoUserListener- listener
     */
    public static void loginBySession(Context context, final MonoUserListener monoUserListener) {
        // Delegates with the stored session. When nothing is stored, or reading it throws, the
        // session is "" and the two-argument overload returns without calling the listener.
        loginBySession(context, getCurrentSession(context), monoUserListener);
    }

    /**
     * Login with the given session; error response returned in listener on failure.
     *
     * @param context           - Application context
     * @param session           - session
     * @param monoUserListener- listener
     */
    public static void loginBySession(Context context, String session,
                                      final MonoUserListener monoUserListener) {
        try {

            // A null or empty session ends the call here, before any sender is created. The
            // listener gets no result.
            if (TextUtils.isEmpty(session))
                return;
            RqLoginBySession register = new RqLoginBySession();
            register.setSession(session);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_LOGIN_BY_SESSION) {
                            r = new MonoUserResult();
                            RsLoginBySession register = (RsLoginBySession) obj;
                            r.setErrorCode(register.getErrorCode());
                            // A failed session login does not clear the stored session or user id,
                            // unlike a failed password login.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);
                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                                // On success the verified flag is passed on and the response's
                                // user id is stored. The session is not rewritten, since it is the
                                // one that was sent.
                                r.setVerified(register.isVerified());
                                SettingsStore.setMonoUserId(context, register.getMonoUserId());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_LOGIN_BY_SESSION_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }
                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);
                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // Only the session goes into the JSON body.
            sender.umLoginBySession(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * this method ends the current session; on success the stored session and user id are cleared.
     *
     * @param context           - Application context
     * @param monoUserListener- listener
     */
    public static void logout(Context context, final MonoUserListener monoUserListener) {
        try {
            // The request object is created before the session check, but it is discarded if that
            // check returns early.
            RqLogout register = new RqLogout();
            // Without a stored session the call returns here and the listener is not called.
            if (TextUtils.isEmpty(getCurrentSession(context)))
                return;
            // getCurrentSession is read a second time here; both reads go to SettingsStore.
            register.setSession(getCurrentSession(context));
            register.setMonoUserId(context);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_LOGOUT) {
                            r = new MonoUserResult();
                            RsBaseUMModel register = (RsBaseUMModel) obj;
                            r.setErrorCode(register.getErrorCode());
                            // On a server error nothing stored is changed, so the same session can
                            // be used to try again.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                                // Success clears the session and sets the user id to 0. Afterwards
                                // getMonoUserId returns 0, and getUserProfile answers with its
                                // local error.
                                SettingsStore.setUserSession(context, "");
                                SettingsStore.setMonoUserId(context, 0L);
                            }
                        } else if (callbackId == PushConstants.CODE_UM_LOGOUT_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // The body carries the session and the user id filled from the context.
            sender.umLogout(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * this method ends all user sessions other than the current one.
     *
     * @param context           - Application context
     * @param monoUserListener- listener
     */
    public static void logoutAllOtherUserSession(Context context,
                                                 final MonoUserListener monoUserListener) {
        try {
            RqLogoutAllOtherUserSessions register = new RqLogoutAllOtherUserSessions();
            // The current session token is required; with none stored the call returns without a
            // listener result.
            if (TextUtils.isEmpty(getCurrentSession(context)))
                return;
            // The current token is sent so the server can tell which session to keep.
            register.setCurrentSessionToken(getCurrentSession(context));
            register.setMonoUserId(context);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_LOGOUT_ALL_OTHER) {
                            r = new MonoUserResult();
                            RsBaseUMModel register = (RsBaseUMModel) obj;
                            r.setErrorCode(register.getErrorCode());
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                // Success changes no local state, since the current session stays
                                // valid.
                                r.setSuccess(true);
                            }
                        } else if (callbackId == PushConstants.CODE_UM_LOGOUT_ALL_OTHER_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            sender.umLogoutAllOtherSessions(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * this method return all active session for user.
     *
     * @param context           - Application context
     * @param monoUserListener- listener
     */
    public static void getAllUserActiveSession(Context context,
                                               final MonoUserListener monoUserListener) {
        try {
            // Only the user id is filled in on this RqAddAlias model before it is sent to the
            // active-sessions endpoint.
            RqAddAlias register = new RqAddAlias();
            register.setMonoUserId(context);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_GET_ALL_ACTIVE_SESSIONS) {
                            r = new MonoUserResult();
                            RsGetAllUserActiveSession register = (RsGetAllUserActiveSession) obj;
                            r.setErrorCode(register.getErrorCode());
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                                // Each RsSession is copied into a UserSession with its login date,
                                // user id and sid. A null session list yields an empty list, not
                                // null.
                                List<UserSession> lus = new ArrayList<UserSession>();
                                if (register != null) {
                                    if (register.getSessions() != null) {
                                        for (RsSession rs : register.getSessions()) {
                                            UserSession us = new UserSession();
                                            us.setLoginDate(rs.getLoginDate());
                                            us.setMonoUserId(rs.getMonoUserId());
                                            us.setSid(rs.getSid());
                                            lus.add(us);
                                        }
                                    }
                                }
                                // The list is set only on success. An error result has no sessions
                                // attached.
                                r.setAllSessions(lus);
                            }
                        } else if (callbackId == PushConstants.CODE_UM_GET_ALL_ACTIVE_SESSIONS_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            sender.umGetAllUserActiveSessions(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * check if mobile is verify or not
     *
     * @param context           - Application context
     * @param mobile            - mobile number
     * @param monoUserListener- listener
     */
    public static void isUserVerifyByMobile(Context context, String mobile,
                                            final MonoUserListener monoUserListener) {
        try {
            // The mobile number is sent as given, together with the user id filled from the
            // context.
            RqVerifyUserMobile register = new RqVerifyUserMobile();
            register.setMonoUserId(context);
            register.setMobile(mobile);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_IS_VERIFIED_MOBILE) {
                            r = new MonoUserResult();
                            RsIsVerified register = (RsIsVerified) obj;
                            r.setErrorCode(register.getErrorCode());
                            // A server error sets only the error code and message. The verified
                            // flag is not set from the response in this case.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                                // The verified flag is copied only when the error code is 0.
                                r.setVerified(register.isVerified());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_IS_VERIFIED_MOBILE_FAILED) {
                            // The failure id gives error code -1 without a verified value.
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // The reply comes back under the CODE_UM_IS_VERIFIED_MOBILE ids checked above.
            sender.umIsVerifiedByMobile(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * check if email is verify or not
     *
     * @param context           - Application context
     * @param email             - email
     * @param monoUserListener- listener
     */
    public static void isUserVerifyByEmail(Context context, String email,
                                           final MonoUserListener monoUserListener) {
        try {
            // This is the email counterpart of isUserVerifyByMobile. The request and mapping
            // follow the same shape with RsIsVerified.
            RqIsUserVerifiedByEmail register = new RqIsUserVerifiedByEmail();
            register.setMonoUserId(context);
            register.setEmail(email);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_IS_VERIFIED_EMAIL) {
                            r = new MonoUserResult();
                            RsIsVerified register = (RsIsVerified) obj;
                            r.setErrorCode(register.getErrorCode());
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                                // As with mobile, verified is copied only on a zero error code.
                                r.setVerified(register.isVerified());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_IS_VERIFIED_EMAIL_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // Sends through umIsVerifiedByEmail.
            sender.umIsVerifiedByEmail(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * add extra field to user
     *
     * @param context           - Application context
     * @param extraProps        - list of extra user property
     * @param monoUserListener  - listener
     */
    public static void addExtraField(Context context, List<ExtraUserProperty> extraProps,
                                     final MonoUserListener monoUserListener) {

        try {

            // A null or empty list returns before any request, and the listener is not called.
            if (extraProps == null)
                return;
            if (extraProps.size() < 1)
                return;

            // The body is a bare JSON array of RqExtraUserProperty, not an object wrapping the
            // list.
            List<RqExtraUserProperty> ep = new ArrayList<RqExtraUserProperty>();

            for (ExtraUserProperty ml : extraProps) {
                RqExtraUserProperty e = new RqExtraUserProperty();
                e.setPropertyName(ml.getPropertyName());
                e.setValue(ml.getValue());
                e.setMonoUserId(context);
                ep.add(e);
            }

            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_ADD_EXTRA_FIELD) {
                            r = new MonoUserResult();
                            boolean isSuccess = true;
                            // The response is treated as a list of RsAddExtraField through an
                            // unchecked cast. A wrong element type only fails when get(i) is cast,
                            // and that failure is caught and logged.
                            List<RsAddExtraField> rs = (List<RsAddExtraField>) obj;

                            List<ExtraUserProperty> ep = new ArrayList<ExtraUserProperty>();

                            // The overall result is folded from the items. isSuccess starts true,
                            // and any nonzero item code makes it false and sets the overall code
                            // to -1. For example, items coded 0, 7, 0 give success false, error
                            // code -1, and a message on the second item only.
                            for (int i = 0; i < rs.size(); i++) {
                                RsAddExtraField f = rs.get(i);
                                ExtraUserProperty ml = new ExtraUserProperty();
                                ml.setPropertyName(f.getPropertyName());
                                ml.setSuccessfullyInserted(f.getErrorCode() == 0);

                                if (f.getErrorCode() != 0) {
                                    isSuccess = false;
                                    // The overall error code is -1 rather than an item's own code.
                                    // The real codes survive only in each item's message.
                                    r.setErrorCode(-1);
                                    ml.setErrorMessage(
                                            AppUtils.getErrorMessage(context, f.getErrorCode()));
                                }
                                ep.add(ml);
                            }

                            // An empty response list leaves isSuccess true, so the listener gets
                            // success with an empty list.
                            r.setSuccess(isSuccess);
                            r.setExtraUserProperties(ep);
                        } else if (callbackId == PushConstants.CODE_UM_ADD_EXTRA_FIELD_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // Only the list is serialized; there is no enclosing request object.
            sender.umAddExtraField(new Gson().toJson(ep));
        } catch (Exception ignore) {
        }
    }

    /**
     * add user property
     *
     * @param context           - Application context
     * @param props             - list of user property
     * @param monoUserListener  - listener
     */
    public static void addField(Context context, List<UserProperty> props,
                                final MonoUserListener monoUserListener) {

        try {

            // A null or empty list returns before any request, and the listener is not called.
            if (props == null)
                return;
            if (props.size() < 1)
                return;

            // Each UserProperty becomes an RqUserProperty with its verification flag, type, value
            // and the context-based user id.
            List<RqUserProperty> ep = new ArrayList<RqUserProperty>();

            for (UserProperty ml : props) {
                RqUserProperty e = new RqUserProperty();
                e.setDoVerification(ml.isDoVerification());
                e.setType(ml.getType());
                e.setValue(ml.getValue());
                e.setMonoUserId(context);
                ep.add(e);
            }

            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_ADD_FIELD) {
                            r = new MonoUserResult();
                            boolean isSuccess = true;
                            // The response is read as a list of RsAddField and folded the same way
                            // as in addExtraField.
                            List<RsAddField> rs = (List<RsAddField>) obj;

                            List<UserProperty> ep = new ArrayList<UserProperty>();

                            for (int i = 0; i < rs.size(); i++) {
                                RsAddField f = rs.get(i);
                                UserProperty ml = new UserProperty();
                                // Type and value are copied back so the caller can match each
                                // result to the property it sent.
                                ml.setType(f.getType());
                                ml.setValue(f.getValue());
                                ml.setSuccessfullyInserted(f.getErrorCode() == 0);

                                if (f.getErrorCode() != 0) {
                                    isSuccess = false;
                                    // Any failed item sets the overall error code to -1. The
                                    // per-item messages carry the actual server codes.
                                    r.setErrorCode(-1);
                                    ml.setErrorMessage(
                                            AppUtils.getErrorMessage(context, f.getErrorCode()));
                                }
                                ep.add(ml);
                            }

                            r.setSuccess(isSuccess);
                            // Results go into the userProperties list, not the extra-properties
                            // list.
                            r.setUserProperties(ep);
                        } else if (callbackId == PushConstants.CODE_UM_ADD_FIELD_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // The JSON body is a bare array of RqUserProperty.
            sender.umAddField(new Gson().toJson(ep));
        } catch (Exception ignore) {
        }
    }

    /**
     * add unique extra user property
     *
     * @param context           - Application context
     * @param extraProps        - list of extra user property
     * @param monoUserListener  - listener
     */
    public static void addUniqueExtraField(Context context, List<ExtraUserProperty> extraProps,
                                           final MonoUserListener monoUserListener) {

        try {

            // A null or empty list returns early without a listener call.
            if (extraProps == null)
                return;
            if (extraProps.size() < 1)
                return;

            // Uses the unique-property model so the server endpoint can check uniqueness. The
            // fields copied are the same as in addExtraField.
            List<RqExtraUserUniqueProperty> ep = new ArrayList<RqExtraUserUniqueProperty>();

            for (ExtraUserProperty ml : extraProps) {
                RqExtraUserUniqueProperty e = new RqExtraUserUniqueProperty();
                e.setMonoUserId(context);
                e.setPropertyName(ml.getPropertyName());
                e.setValue(ml.getValue());
                ep.add(e);
            }

            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_ADD_UNIQUE_EXTRA_FIELD) {
                            r = new MonoUserResult();
                            boolean isSuccess = true;
                            // The unique endpoint's reply is read as RsAddExtraField items, the
                            // same type addExtraField uses.
                            List<RsAddExtraField> rs = (List<RsAddExtraField>) obj;

                            List<ExtraUserProperty> ep = new ArrayList<ExtraUserProperty>();

                            // Same folding as addExtraField: any nonzero item code makes the
                            // result fail with overall code -1.
                            for (RsAddExtraField f : rs) {
                                ExtraUserProperty ml = new ExtraUserProperty();
                                ml.setPropertyName(f.getPropertyName());
                                ml.setSuccessfullyInserted(f.getErrorCode() == 0);

                                if (f.getErrorCode() != 0) {
                                    isSuccess = false;
                                    r.setErrorCode(-1);
                                    ml.setErrorMessage(
                                            AppUtils.getErrorMessage(context, f.getErrorCode()));
                                }
                                ep.add(ml);
                            }

                            r.setSuccess(isSuccess);
                            r.setExtraUserProperties(ep);
                        } else if (callbackId == PushConstants.CODE_UM_ADD_UNIQUE_EXTRA_FIELD_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // Sends the bare array through umAddUniqueExtraField.
            sender.umAddUniqueExtraField(new Gson().toJson(ep));
        } catch (Exception ignore) {
        }
    }

    /**
     * check if field is unique or not
     *
     * @param context            - Application context
     * @param propertyName       - property name
     * @param propertyValue      - property value
     * @param monoUserListener   - listener
     */
    public static void uniqueExist(Context context, String propertyName, String propertyValue,
                                   final MonoUserListener monoUserListener) {
        try {
            // Only the property name and value are set; no user id is attached to this request.
            RqUniqueExists register = new RqUniqueExists();
            register.setPropertyName(propertyName);
            register.setPropertyValue(propertyValue);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_UNIQUE_EXIST) {
                            r = new MonoUserResult();
                            RsUniqueExist register = (RsUniqueExist) obj;
                            r.setErrorCode(register.getErrorCode());
                            // A server error is reported without an exists value.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                                // The exists flag is copied only when the lookup itself succeeded.
                                r.setExists(register.isExists());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_UNIQUE_EXIST_FAILED) {
                            r = new MonoUserResult();
                            // The failure id gives success false and error code -1.
                            r.setSuccess(false);
                            r.setErrorCode(-1);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);
                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }
                }

            });
            // Sends the name and value through umUniqueExists.
            sender.umUniqueExists(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * add alias to current mono user id
     *
     * @param context            - Application context
     * @param alias              - alias name
     * @param monoUserListener   - listener
     */
    public static void addAlias(Context context, String alias,
                                final MonoUserListener monoUserListener) {

        try {
            // The alias is sent along with the user id filled from the context.
            RqAddAlias register = new RqAddAlias();
            register.setMonoUserId(context);
            register.setAlias(alias);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_ADD_ALIAS) {
                            r = new MonoUserResult();
                            RsBaseUMModel register = (RsBaseUMModel) obj;
                            r.setErrorCode(register.getErrorCode());
                            // Only the error code decides the result; no other data comes back.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);
                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                            }
                        } else if (callbackId == PushConstants.CODE_UM_ADD_ALIAS_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null) {
                            if (r != null)
                                monoUserListener.onResult(r);
                        }

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });
            // Sends through umAddAlias.
            sender.umAddAlias(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * update alias to current mono user id
     *
     * @param context            - Application context
     * @param oldAlias           - old alias name
     * @param newAlias           - new alias name
     * @param monoUserListener   - listener
     */
    public static void updateAlias(Context context, String oldAlias, String newAlias,
                                   final MonoUserListener monoUserListener) {
        try {
            // Both aliases go into one request, together with the user id filled from the context.
            RqUpdateAlias register = new RqUpdateAlias();
            register.setNewAlias(newAlias);
            register.setOldAlias(oldAlias);
            register.setMonoUserId(context);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_UPDATE_ALIAS) {
                            r = new MonoUserResult();
                            RsBaseUMModel register = (RsBaseUMModel) obj;
                            r.setErrorCode(register.getErrorCode());
                            // Nonzero codes are mapped to messages through
                            // AppUtils.getErrorMessage.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);
                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                            }
                        } else if (callbackId == PushConstants.CODE_UM_UPDATE_ALIAS_FAILED) {
                            r = new MonoUserResult();
                            r.setSuccess(false);
                            r.setErrorCode(-1);
                        }

                        if (monoUserListener != null) {
                            if (r != null)
                                monoUserListener.onResult(r);
                        }
                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });
            // Sends through umUpdateAlias.
            sender.umUpdateAlias(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * send the received verification code for checking
     *
     * @param context            - Application context
     * @param code               - verification code
     * @param monoUserListener   - listener
     */
    public static void sendVerificationCode(Context context, String code,
                                            final MonoUserListener monoUserListener) {
        try {
            // Only the code is set on the request; no user id or session is added here.
            RqSendVerificationCode register = new RqSendVerificationCode();
            register.setVerificationCode(code);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_SEND_VERIFICATION_CODE) {
                            r = new MonoUserResult();
                            RsBaseUMModel register = (RsBaseUMModel) obj;
                            r.setErrorCode(register.getErrorCode());
                            // The result carries just the outcome. Stored session and user id are
                            // not touched whether the check passes or fails.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);
                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                            }
                        } else if (callbackId == PushConstants.CODE_UM_SEND_VERIFICATION_CODE_FAILED) {
                            r = new MonoUserResult();
                            r.setSuccess(false);
                            r.setErrorCode(-1);
                        }

                        if (monoUserListener != null) {
                            if (r != null)
                                monoUserListener.onResult(r);
                        }
                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });
            // Sends through umSendVerificationCode.
            sender.umSendVerificationCode(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * return mono user id
     *
     * @param context - Application context
     */
    public static long getMonoUserId(Context context) {
        try {
            // Reads the stored id. This is 0 after register starts, after logout and after
            // passLessLogin starts.
            return SettingsStore.getMonoUserId(context);
        } catch (Exception ignore) {
            // A read failure gives -1. That is also below 1, so getUserProfile treats it the same
            // as having no user.
            return -1L;
        }
    }

    /**
     * return current session
     *
     * @param context - Application context
     */
    public static String getCurrentSession(Context context) {
        try {
            // Returns the stored session token that the session-based calls send.
            return SettingsStore.getUserSession(context);
        } catch (Exception ignore) {
            // A read failure gives "". That makes loginBySession, logout and
            // logoutAllOtherUserSession return early without a listener call.
            return "";

        }
    }

    /**
     * return user profile from the server
     *
     * @param context - Application context
     */

    public static void getUserProfile(Context context,
                                      final MonoUserListener monoUserListener) {

        try {

            // With no positive stored id (0 after a reset, -1 on a read error), the listener is
            // called at once on the calling thread. It gets a fixed error message and no request
            // is sent. This is the only place in the class where a result is delivered without
            // going through a callback.
            if (getMonoUserId(context) < 1L) {
                MonoUserResult mur = new MonoUserResult();
                mur.setSuccess(false);
                mur.setErrorCode(-1);
                mur.setErrorMessage("کاربر باید ابتدا ثبت نام کند");
                if (monoUserListener != null) {
                    monoUserListener.onResult(mur);
                }
                return;
            }
            // The base request model carries only the user id.
            RqBaseUMModel register = new RqBaseUMModel();
            register.setMonoUserId(context);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_GET_USER_PROFILE) {
                            r = new MonoUserResult();
                            // The response list is passed through raw, with no element mapping and
                            // no error-code check. Every CODE_UM_GET_USER_PROFILE reply is
                            // reported as success.
                            List rs = (List) obj;

                            r.setSuccess(true);
                            r.setUserProfiles(rs);
                        } else if (callbackId == PushConstants.CODE_UM_GET_USER_PROFILE_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                            // On failure the profile list is set to null explicitly.
                            r.setUserProfiles(null);
                        }

                        if (monoUserListener != null) {
                            if (r != null)
                                monoUserListener.onResult(r);
                        }
                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });
            // Sends through umGetUserProfile.
            sender.umGetUserProfile(new Gson().toJson(register));
        } catch (Exception ignore) {
        }

    }

    /**
     * change password of current user if return listener with error, change password fail.
     *
     * @param context            - Application context
     * @param oldPass            - old password name
     * @param newPass            - new password name
     * @param monoUserListener   - listener
     */

    public static void changePassword(Context context, String oldPass, String newPass,
                                      final MonoUserListener monoUserListener) {

        try {

            // The old and new passwords are sent as given, with the user id filled from the
            // context; there is no local check on either.
            RqChangePass register = new RqChangePass();
            register.setMonoUserId(context);
            register.setOldPass(oldPass);
            register.setNewPass(newPass);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_CHANGE_PASS) {
                            r = new MonoUserResult();
                            RsBaseUMModel register = (RsBaseUMModel) obj;
                            r.setErrorCode(register.getErrorCode());
                            // Stored session and user id are not changed by either outcome.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);
                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                            }
                        } else if (callbackId == PushConstants.CODE_UM_CHANGE_PASS_FAILED) {
                            r = new MonoUserResult();
                            r.setSuccess(false);
                            r.setErrorCode(-1);
                        }

                        if (monoUserListener != null) {
                            if (r != null)
                                monoUserListener.onResult(r);
                        }

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });
            // Sends through umChangePassword.
            sender.umChangePassword(new Gson().toJson(register));

        } catch (Exception ignore) {
        }

    }

    // typ = 1 email
    // typ = 2 Mobile
    // typ = 3 Extra field

    /**
     * update field of current user
     *
     * @param context            - Application context
     * @param listUpdatedFields  - list of updated field
     * @param monoUserListener   - listener
     */

    public static void updateFields(Context context, List<UpdatedUserField> listUpdatedFields,
                                    final MonoUserListener monoUserListener) {

        try {

            // The caller's list is set on the request as is, with no null or empty check. It is
            // serialized inside the request object, unlike the bare arrays sent by addField.
            RqUpdateUserField register = new RqUpdateUserField();
            register.setMonoUserId(context);
            register.setUserProperties(listUpdatedFields);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_UPDATE_USER_FIELD) {
                            r = new MonoUserResult();
                            boolean isSuccess = true;
                            // The response is a list of RsUpdateField folded like addField: any
                            // nonzero item code gives success false and overall code -1.
                            List<RsUpdateField> rs = (List<RsUpdateField>) obj;

                            List<UpdateField> ep = new ArrayList<UpdateField>();

                            for (int i = 0; i < rs.size(); i++) {
                                RsUpdateField f = rs.get(i);
                                UpdateField ml = new UpdateField();
                                // Type and tag id are copied so each result can be matched to the
                                // field sent.
                                ml.setType(f.getType());
                                ml.setTagId(f.getTagId());
                                ml.setSuccessfullyInserted(f.getErrorCode() == 0);

                                if (f.getErrorCode() != 0) {
                                    isSuccess = false;
                                    r.setErrorCode(-1);
                                    ml.setErrorMessage(
                                            AppUtils.getErrorMessage(context, f.getErrorCode()));
                                }

                                ep.add(ml);
                            }

                            r.setSuccess(isSuccess);
                            // Results go into the updateFields list of the result.
                            r.setUpdateFields(ep);
                        } else if (callbackId == PushConstants.CODE_UM_UPDATE_USER_FIELD_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null) {
                            if (r != null)
                                monoUserListener.onResult(r);
                        }

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });
            // The whole request object is serialized, including the user id.
            sender.umUpdateUserField(new Gson().toJson(register));

        } catch (Exception ignore) {
        }

    }

    /**
     * step 1) on step on call with SEND_PASSWORD_RECOVERY_OPTION parameter, this call send option
     * to verify than, listener return with success or error if success return true to callback wait
     * for send recovery code to user, if error return detail.
     * <p>
     * step 2) one step two call with SEND_RECOVERY_CODE and recovery code, if return success that
     * means recovery code is valid.
     *
     * @param context                - Application context
     * @param forgetPasswordState    - forget password state
     * @param passwordRecoveryOption - password recovery option
     * @param recoverCode            - recovery code
     * @param monoUserListener       - listener
     */
    public static void forgetPassword(Context context, ForgetPasswordState forgetPasswordState,
                                      PasswordRecoveryOption passwordRecoveryOption, String recoverCode,
                                      final MonoUserListener monoUserListener) {

        try {

            // The callback is created before the state switch. If a later guard returns, the
            // sender is simply never used.
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {

                        // With no listener, the callback returns before building any result.
                        if (monoUserListener == null)
                            return;
                        MonoUserResult r = null;
                        switch (callbackId) {
                            case PushConstants.CODE_UM_SEND_PASSWORD_RECOVERY:
                                r = new MonoUserResult();
                                RsBaseUMModel register = (RsBaseUMModel) obj;
                                // Both step replies are mapped the same way: success means code 0,
                                // and the message is "" in that case rather than null.
                                r.setSuccess(register.getErrorCode() == 0);
                                r.setErrorMessage(register.getErrorCode() == 0 ? "" :
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                                // The raw server code is kept on the result, including 0 on
                                // success.
                                r.setErrorCode(register.getErrorCode());
                                break;
                            case PushConstants.CODE_UM_SEND_RECOVERY_CODE:
                                r = new MonoUserResult();
                                RsBaseUMModel register1 = (RsBaseUMModel) obj;
                                r.setSuccess(register1.getErrorCode() == 0);
                                r.setErrorMessage(register1.getErrorCode() == 0 ? "" :
                                        AppUtils.getErrorMessage(context, register1.getErrorCode()));
                                r.setErrorCode(register1.getErrorCode());
                                break;

                            // Both failure ids share one branch that gives error code -1.
                            case PushConstants.CODE_UM_SEND_PASSWORD_RECOVERY_FAILED:
                            case PushConstants.CODE_UM_SEND_RECOVERY_CODE_FAILED:
                                r = new MonoUserResult();
                                r.setErrorCode(-1);
                                r.setSuccess(false);
                                break;
                        }

                        if (monoUserListener != null) {
                            if (r != null)
                                monoUserListener.onResult(r);
                        }
                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }
                }

            });

            // Switching on a null forgetPasswordState throws NullPointerException, which is caught
            // and logged below. In that case nothing is sent.
            switch (forgetPasswordState) {

                case SEND_PASSWORD_RECOVERY_OPTION:
                    // Step one needs a recovery option; null returns without a listener call.
                    if (passwordRecoveryOption == null)
                        return;

                    // The option object is serialized directly as the request body.
                    sender.umSendPasswordRecoveryCode(new Gson().toJson(passwordRecoveryOption));
                    break;
                case SEND_RECOVERY_CODE:
                    // Step two needs a non-empty code; otherwise the call returns without a
                    // listener call.
                    if (TextUtils.isEmpty(recoverCode))
                        return;
                    RqRecoverCode rqRecoverCode = new RqRecoverCode();
                    rqRecoverCode.setRecoverCode(recoverCode);
                    // Only the recovery code is sent. The option from step one is not sent again
                    // here.
                    sender.umSendRecoveryCode(new Gson().toJson(rqRecoverCode));
                    break;
            }

        } catch (Exception ex) {

            // Unlike most calls in this class, an outer exception here is logged rather than
            // dropped.
            LogUtils.logVerboseIfDebug(context, ex.getMessage());

        }
    }

    /**
     * @param context            - Application context
     * @param recoveryCode       - recovery code
     * @param newPassword        - new password
     * @param monoUserListener   - listener
     */
    public static void resetPassword(Context context, String recoveryCode, String newPassword,
                                     final MonoUserListener monoUserListener) {

        try {

            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {

                        // With no listener, the callback returns early.
                        if (monoUserListener == null)
                            return;
                        MonoUserResult r = null;
                        switch (callbackId) {
                            case PushConstants.CODE_UM_RESET_PASSWORD:
                                r = new MonoUserResult();
                                RsBaseUMModel register1 = (RsBaseUMModel) obj;
                                r.setSuccess(register1.getErrorCode() == 0);
                                // Success means a zero code, and the message is "" in that case,
                                // matching forgetPassword.
                                r.setErrorMessage(register1.getErrorCode() == 0 ? "" :
                                        AppUtils.getErrorMessage(context, register1.getErrorCode()));
                                r.setErrorCode(register1.getErrorCode());
                                break;

                            case PushConstants.CODE_UM_RESET_PASSWORD_FAILED:
                                r = new MonoUserResult();
                                r.setErrorCode(-1);
                                r.setSuccess(false);
                                break;
                        }

                        if (monoUserListener != null) {
                            if (r != null)
                                monoUserListener.onResult(r);
                        }
                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }
                }

            });
            // The request is built after the callback and sends the recovery code with the new
            // password. Neither value is checked locally.
            RqResetPassword resetPassword = new RqResetPassword();
            resetPassword.setPassword(newPassword);
            resetPassword.setRecoverycode(recoveryCode);
            sender.umResetPassword(new Gson().toJson(resetPassword));

        } catch (Exception ex) {

            // Exceptions before or during sending are logged.
            LogUtils.logVerboseIfDebug(context, ex.getMessage());

        }
    }


    /**
     * This method sign in user with google account.
     *
     * @param context           - Application context
     * @param mobile            - mobile number
     * @param userName          - user name
     * @param email             - email name
     * @param accountProperties - list of account properties
     * @param monoUserListener  - listener
     */
    public static void loginByGoogle(Context context, String mobile, String userName,
                                     String email, List<OpenIdProperty> accountProperties,
                                     final MonoUserListener monoUserListener) {
        try {
            // Email, user name and mobile are passed as given. Null values are left out of the
            // Gson JSON rather than sent as "".
            RqRegisterGoogle register = new RqRegisterGoogle();
            register.setEmail(email);
            register.setUserName(userName);
            register.setMobile(mobile);
            // Parent id and role id are fixed at 0 for this sign-in.
            register.setParentId(0);
            register.setRoleId(0);
            // The account properties list is attached unchanged.
            register.setOpenIdProperties(accountProperties);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_REGISTER_BY_GOOGLE) {
                            r = new MonoUserResult();
                            RsRegister register = (RsRegister) obj;
                            r.setErrorCode(register.getErrorCode());
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                                // A failed Google sign-in clears the stored session but leaves the
                                // user id.
                                SettingsStore.setUserSession(context, "");
                            } else {
                                r.setSuccess(true);
                                // As in login, only the EMPTY_UUID comparison guards storing the
                                // session.
                                if(!register.getSession().equals(PushConstants.EMPTY_UUID))
                                    SettingsStore.setUserSession(context, register.getSession());
                                // The returned user id is stored without a range check. No
                                // verification flags are copied in this method.
                                SettingsStore.setMonoUserId(context, register.getMonoUserId());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_REGISTER_BY_GOOGLE_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });
            // Sends through umRegisterByGoogle.
            sender.umRegisterByGoogle(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * send verification code to current user.
     *
     * @param context           - Application context
     * @param type              - type of sending verification code
     * @param value             - value the verification code is sent to
     * @param monoUserListener  - listener
     */

    public static void resendVerificationCode(Context context, int type, String value,
                                              final MonoUserListener monoUserListener) {

        try {

            // The type chooses how the code is sent.
            PasswordRecoveryOption option = new PasswordRecoveryOption();
            option.setType(type);
            // The code goes to value. It is packed into the same model that
            // forgetPassword uses for recovery options.
            option.setValue(value);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {
                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_RESEND_VERIFICATION_CODE) {
                            r = new MonoUserResult();
                            RsBaseUMModel register = (RsBaseUMModel) obj;
                            r.setErrorCode(register.getErrorCode());
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);
                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                // Success clears the stored session and sets the user id to 0, as
                                // logout does. Session-based calls then return early until a new
                                // login stores a session.
                                r.setSuccess(true);
                                SettingsStore.setUserSession(context, "");
                                SettingsStore.setMonoUserId(context, 0L);
                            }
                        } else if (callbackId == PushConstants.CODE_UM_RESEND_VERIFICATION_CODE_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null) {
                            if (r != null)
                                monoUserListener.onResult(r);
                        }

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // The option model is serialized as the request body.
            sender.umResendVerificationCode(new Gson().toJson(option));

        } catch (Exception ignore) {
        }

    }

    /**
     * passwordless login, this means for login user doesn't have a password and user notify with
     * a verification code.
     *
     * @param context           - Application context
     * @param mobile            - mobile number
     * @param email             - email name
     * @param monoUserListener  - listener
     */
    public static void passLessLogin(Context context, String mobile, String email,
                                     final MonoUserListener monoUserListener) {

        // Delegates with role id 0 and parent id 0.
        passLessLogin(context, mobile, email, 0, 0, monoUserListener);

    }

    /**
     * passwordless login, this means for login user doesn't have a password and user notify with
     * a verification code.
     *
     * @param context           - Application context
     * @param mobile            - mobile number
     * @param email             - email name
     * @param roleId            - monoUser role id
     * @param parentId          - monoUser parent id
     * @param monoUserListener  - listener
     */

    public static void passLessLogin(Context context, String mobile, String email, int roleId,
                                     int parentId, final MonoUserListener monoUserListener) {

        try {

            // Null mobile and email become "" so the emptiness test below and the JSON both see
            // strings.
            if (mobile == null)
                mobile = "";

            if (email == null)
                email = "";

            // At least one of email or mobile must be non-empty. Otherwise the call returns
            // without sending or calling the listener.
            if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
                return;
            }

            RqPassLessLogin p = new RqPassLessLogin();
            p.setEmail(email);
            p.setMobile(mobile);
            p.setRoleId(roleId);
            p.setParentId(parentId);
            // The request's user id is set to 0L directly, not taken from the context.
            p.setMonoUserId(0L);
            // Stored id and session are cleared before sending. A previous login is dropped even
            // if this request then fails.
            SettingsStore.setMonoUserId(context, 0L);
            SettingsStore.setUserSession(context, "");

            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {

                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_PASS_LESS_LOGIN) {
                            r = new MonoUserResult();
                            RsRegister register = (RsRegister) obj;
                            r.setErrorCode(register.getErrorCode());
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);
                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                                // Failure clears both values again, in case something stored them
                                // in the meantime.
                                SettingsStore.setUserSession(context, "");
                                SettingsStore.setMonoUserId(context, 0L);
                            } else {
                                r.setSuccess(true);
                                // A session other than EMPTY_UUID is stored right away. Otherwise
                                // the cleared "" stays until sendPassLessVerificationCode supplies
                                // one.
                                if(!register.getSession().equals(PushConstants.EMPTY_UUID))
                                    SettingsStore.setUserSession(context, register.getSession());
                                // The user id is stored only when positive. For example, a
                                // response id of 0 leaves the 0 written before sending, so
                                // getUserProfile keeps refusing.
                                if (register.getMonoUserId() > 0L)
                                    SettingsStore.setMonoUserId(context, register.getMonoUserId());

                                // The verification flags tell the caller which channels are
                                // already verified.
                                r.setVerifiedByEmail(register.isVerifiedByEmail());
                                r.setVerifiedByIVR(register.isVerifiedByIVR());
                                r.setVerifiedByMobile(register.isVerifiedByMobile());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_PASS_LESS_LOGIN_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // Sends through umPassLessLogin.
            sender.umPassLessLogin(new Gson().toJson(p));

        } catch (Exception ignore) {
        }

    }


    /**
     * send verification code to finish verification step during passwordless login.
     *
     * @param context           - Application context
     * @param code              - verification code
     * @param monoUserListener  - listener
     */
    public static void sendPassLessVerificationCode(Context context, String code,
                                                    final MonoUserListener monoUserListener) {
        try {
            // Only the verification code is sent. The matching passwordless request is not
            // referenced here.
            RqSendVerificationCode register = new RqSendVerificationCode();
            register.setVerificationCode(code);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {

                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_SEND_VERIFICATION_PASS_LESS_LOGIN) {
                            r = new MonoUserResult();
                            RsRegister register = (RsRegister) obj;
                            r.setErrorCode(register.getErrorCode());
                            // A wrong code does not clear anything stored, so the caller can send
                            // another code.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);
                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));

                            } else {
                                r.setSuccess(true);
                                // On success the session and user id from the response are stored,
                                // under the same guards as passLessLogin: not EMPTY_UUID, and a
                                // positive id.
                                if(!register.getSession().equals(PushConstants.EMPTY_UUID))
                                    SettingsStore.setUserSession(context, register.getSession());
                                if (register.getMonoUserId() > 0L)
                                    SettingsStore.setMonoUserId(context, register.getMonoUserId());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_SEND_VERIFICATION_PASS_LESS_LOGIN_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }

                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });
            // Sends through umSendVerificationPassLessLogin.
            sender.umSendVerificationPassLessLogin(new Gson().toJson(register));
        } catch (Exception ignore) {
        }
    }

    /**
     * passwordless login with the current stored session.
     *
     * @param context           - Application context
     * @param monoUserListener  - listener
     */
    public static void passLessLoginBySession(Context context,
                                              final MonoUserListener monoUserListener) {
        // Delegates with the stored session, which is "" when none is stored.
        passLessLoginBySession(context, getCurrentSession(context), monoUserListener);
    }

    /**
     * passwordless login with the given session.
     *
     * @param context           - Application context
     * @param session           - session
     * @param monoUserListener  - listener
     */
    public static void passLessLoginBySession(Context context, String session,
                                              final MonoUserListener monoUserListener) {

        try {

            // Unlike loginBySession, there is no empty-session check. A request is sent even with
            // "".
            RqPassLessLoginBySession register = new RqPassLessLoginBySession();
            register.setSession(session);
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {

                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_PASS_LESS_LOGIN_BY_SESSION) {
                            r = new MonoUserResult();
                            RsLoginBySession register = (RsLoginBySession) obj;
                            r.setErrorCode(register.getErrorCode());
                            // Failure changes nothing stored.
                            if (register.getErrorCode() != 0) {
                                r.setSuccess(false);

                                r.setErrorMessage(
                                        AppUtils.getErrorMessage(context, register.getErrorCode()));
                            } else {
                                r.setSuccess(true);
                                r.setVerified(register.isVerified());
                                // On success the returned user id is stored unconditionally and
                                // the verified flag is passed on.
                                SettingsStore.setMonoUserId(context, register.getMonoUserId());
                            }
                        } else if (callbackId == PushConstants.CODE_UM_PASS_LESS_LOGIN_BY_SESSION_FAILED) {
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }
                        if (monoUserListener != null)
                            if (r != null)
                                monoUserListener.onResult(r);
                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // Sends through umPassLessLoginBySession.
            sender.umPassLessLoginBySession(new Gson().toJson(register));

        } catch (Exception ignore) {
        }

    }


    /**
     * request verification of the current user by IVR.
     *
     * @param context           - Application context
     * @param monoUserListener  - listener
     */

    public static void verifyByIVR(Context context,
                                   final MonoUserListener monoUserListener) {
        try {


            // No request model is built; the sender call below takes no JSON.
            PushRequestSender sender = new PushRequestSender(context, new ResponseCallback() {

                @Override
                protected void onResult(Context context, Object obj, int callbackId) {

                    try {

                        MonoUserResult r = null;
                        if (callbackId == PushConstants.CODE_UM_IVR_VERIFY) {
                            RsBaseUMModel register1 = (RsBaseUMModel) obj;
                            r = new MonoUserResult();
                            r.setErrorCode(register1.getErrorCode());
                            // The message is looked up for every code, including 0.
                            r.setErrorMessage(
                                    AppUtils.getErrorMessage(context, register1.getErrorCode()));
                            // Success is set only when the code is 0; no explicit false is written
                            // for other codes.
                            if (register1.getErrorCode() == 0)
                                r.setSuccess(true);
                        } else if (callbackId == PushConstants.CODE_UM_IVR_VERIFY_FAILED) {
                            // The failure id gives error code -1 with success false.
                            r = new MonoUserResult();
                            r.setErrorCode(-1);
                            r.setSuccess(false);
                        }
                        if (monoUserListener != null)
                            monoUserListener.onResult(r);

                    } catch (Exception ignore) {
                        LogUtils.logVerboseIfDebug(context, ignore.getMessage());
                    }

                }

            });

            // umIvrVerify is called with no arguments.
            sender.umIvrVerify();

        } catch (Exception ignore) {
        }
    }

}
