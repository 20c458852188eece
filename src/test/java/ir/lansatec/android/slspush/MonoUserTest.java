/*
 * Drives MonoUser's public calls against the test backend and checks both the results handed to
 * listeners and the state MonoUser keeps locally: the current user id and session. Each call goes
 * through call, which passes in a listener and runs the main looper until it fires. Calls within a
 * test therefore run one after another and see each other's effects. Most tests start from
 * registerAli, which leaves ali registered and current, and read the codes the backend sent
 * through backend.user.lastCode.
 */
package ir.lansatec.android.slspush;

import ir.lansatec.android.slspush.Models.UM.OpenIdProperty;
import ir.lansatec.android.slspush.Models.UM.VerificationInfo;
import ir.lansatec.android.slspush.MonoUserModels.ExtraUserProperty;
import ir.lansatec.android.slspush.MonoUserModels.ForgetPasswordState;
import ir.lansatec.android.slspush.MonoUserModels.MonoUserListener;
import ir.lansatec.android.slspush.MonoUserModels.MonoUserResult;
import ir.lansatec.android.slspush.MonoUserModels.PasswordRecoveryOption;
import ir.lansatec.android.slspush.MonoUserModels.UpdatedUserField;
import ir.lansatec.android.slspush.MonoUserModels.UserProfile;
import ir.lansatec.android.slspush.MonoUserModels.UserProperty;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.backend.UserApi;
import ir.lansatec.android.slspush.database.ErrorMessageDao;
import ir.lansatec.android.slspush.network.ApiEndpoints;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * User management through MonoUser's public calls against the backend stand-in.
 */
public class MonoUserTest extends BackendTest {

    /**
     * Registered by registerAli; later tests look up sent codes and change fields by these values.
     */
    private static final String MOBILE = "09120000001";
    private static final String EMAIL = "ali@example.com";

    /**
     * Lets each test pass a MonoUser call as a lambda that takes the listener to report to.
     */
    interface Call {
        void run(MonoUserListener listener);
    }

    /** Runs one MonoUser call and waits for the result its listener gets. */
    private MonoUserResult call(Call call) throws Exception {
        // A one-element array, because the listener can't assign a local. await idles the main
        // looper, where the answer is delivered, until the array is set, and fails after 10 s.
        final MonoUserResult[] result = new MonoUserResult[1];
        call.run(new MonoUserListener() {
            @Override
            public void onResult(MonoUserResult r) {
                result[0] = r;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /**
     * Registers with no extra properties; on success, ali is the current user with a session.
     */
    private MonoUserResult registerAli() throws Exception {
        return call(l -> MonoUser.register(context, MOBILE, "ali", "pass1", EMAIL, null, null, l));
    }

    private void awaitStoredText(int code) throws Exception {
        // The lookup answers an empty string until the text fetched from the backend has been
        // stored.
        await(() -> !new ErrorMessageDao(context).getErrorMessage(code).isEmpty());
    }

    private static UserProperty property(int type, String value) {
        UserProperty p = new UserProperty();
        p.setType(type);
        p.setValue(value);
        // With doVerification true, the tests expect a code to be sent to the value, as checked
        // after register and addField.
        p.setDoVerification(true);
        return p;
    }

    private static ExtraUserProperty extra(String name, String value) {
        ExtraUserProperty p = new ExtraUserProperty();
        p.setPropertyName(name);
        p.setValue(value);
        return p;
    }

    private static UpdatedUserField update(int type, String name, String value, int tag) {
        UpdatedUserField f = new UpdatedUserField();
        f.setType(type);
        f.setPropertyName(name);
        f.setValue(value);
        // The tag comes back on the matching result entry, which is how results are paired with
        // the fields sent.
        f.setTagId(tag);
        return f;
    }

    @Test
    public void errorTextsComeFromTheLocalTableElseFromTheBackend() throws Exception {
        // The first lookup finds no local text and answers an empty string, starting one fetch
        // from the backend.
        assertEquals("", AppUtils.getErrorMessage(context, UserApi.USER_NOT_FOUND));
        awaitStoredText(UserApi.USER_NOT_FOUND);
        assertEquals("کاربر یافت نشد", AppUtils.getErrorMessage(context, UserApi.USER_NOT_FOUND));
        // Once the text is stored, the second lookup is answered locally, so the backend still saw
        // only one call.
        assertEquals(1, backend.callsTo(ApiEndpoints.UM_GET_ERROR_MSG_PATH).size());

        // A text saved locally is served without asking the backend.
        AppUtils.saveErrorMessage(context, 7, "خطای محلی");
        assertEquals("خطای محلی", AppUtils.getErrorMessage(context, 7));
        assertEquals(1, backend.callsTo(ApiEndpoints.UM_GET_ERROR_MSG_PATH).size());
    }

    @Test
    public void registerRegister2AndGoogleSignIn() throws Exception {
        MonoUserResult r = call(l -> MonoUser.register(context, MOBILE, "ali", "pass1", EMAIL,
                Collections.singletonList(property(MonoUser.FIELD_TYPE_EMAIL, "ali.work@example.com")),
                Collections.singletonList(extra("city", "Tehran")), l));
        assertTrue(r.isSuccess());
        assertTrue(r.getUserProperties().get(0).isSuccessfullyInserted());
        assertEquals("city", r.getExtraUserProperties().get(0).getPropertyName());
        assertTrue(r.getExtraUserProperties().get(0).isSuccessfullyInserted());
        // register is expected to send codes both to the mobile number and to the extra email
        // property.
        assertEquals(VerificationInfo.SERVER_SEND_SMS_VERIFICATION_METHOD, r.getVerificationMethod());
        assertNotNull(backend.user.lastCode(MOBILE));
        assertNotNull(backend.user.lastCode("ali.work@example.com"));
        // ali's id is kept to tell the users made later apart from him.
        long ali = MonoUser.getMonoUserId(context);
        assertTrue(ali > 0);
        assertFalse(MonoUser.getCurrentSession(context).isEmpty());

        r = call(l -> MonoUser.register2(context, "09120000002", "reza", "pass2", "", null, null, l));
        assertTrue(r.isSuccess());
        // register2 answers with a different verification method carrying the backend's agent
        // number, and it switches the current user to reza.
        assertEquals(VerificationInfo.USER_SEND_SMS_VERIFICATION_METHOD, r.getVerificationMethod());
        assertEquals(UserApi.AGENT_NUMBER, r.getVerificationInfo().getVerificationAgentNumber());
        assertNotEquals(ali, MonoUser.getMonoUserId(context));

        OpenIdProperty sub = new OpenIdProperty();
        sub.setPropertyName("sub");
        sub.setValue("1234567890");
        // The first sign-in also sends an OpenId sub property; the repeat below sends none.
        r = call(l -> MonoUser.loginByGoogle(context, "", "sara", "sara@gmail.com",
                Collections.singletonList(sub), l));
        assertTrue(r.isSuccess());
        long sara = MonoUser.getMonoUserId(context);
        String session = MonoUser.getCurrentSession(context);
        // the same account signs in again as the same user, with a new session
        r = call(l -> MonoUser.loginByGoogle(context, "", "sara", "sara@gmail.com", null, l));
        assertTrue(r.isSuccess());
        assertEquals(sara, MonoUser.getMonoUserId(context));
        assertNotEquals(session, MonoUser.getCurrentSession(context));
    }

    @Test
    public void registeringATakenUserNameFailsAndClearsTheLogin() throws Exception {
        registerAli();
        // The name ali is taken, so a register with another mobile but the same name fails with
        // USER_EXISTS.
        MonoUserResult r = call(l -> MonoUser.register(context, "09120000009", "ali", "x", "", null, null, l));
        assertFalse(r.isSuccess());
        assertEquals(UserApi.USER_EXISTS, r.getErrorCode());
        // A failed register leaves no current user: id 0 and an empty session.
        assertEquals(0L, MonoUser.getMonoUserId(context));
        assertEquals("", MonoUser.getCurrentSession(context));
    }

    @Test
    public void loginsWithPasswordSessionAndCode() throws Exception {
        registerAli();
        long ali = MonoUser.getMonoUserId(context);
        MonoUserResult r = call(l -> MonoUser.login(context, "ali", "pass1", l));
        assertTrue(r.isSuccess());
        assertEquals(ali, MonoUser.getMonoUserId(context));
        // The mobile code was never sent back, so the login reports the mobile as unverified.
        assertFalse(r.isVerifiedByMobile());

        r = call(l -> MonoUser.login2(context, MOBILE, "pass1", l));
        assertTrue(r.isSuccess());
        assertEquals(VerificationInfo.USER_SEND_SMS_VERIFICATION_METHOD, r.getVerificationMethod());
        assertNotNull(r.getVerificationInfo().getVerificationCode());

        // loginBySession without a session argument uses the stored one, so ali stays current.
        r = call(l -> MonoUser.loginBySession(context, l));
        assertTrue(r.isSuccess());
        assertEquals(ali, MonoUser.getMonoUserId(context));

        // passwordless: no session until the code sent by SMS comes back
        r = call(l -> MonoUser.passLessLogin(context, "09130000000", null, l));
        assertTrue(r.isSuccess());
        assertEquals(0L, MonoUser.getMonoUserId(context));
        assertEquals("", MonoUser.getCurrentSession(context));
        String code = backend.user.lastCode("09130000000");
        // The code the backend sent to the new number completes the login and creates a user other
        // than ali.
        r = call(l -> MonoUser.sendPassLessVerificationCode(context, code, l));
        assertTrue(r.isSuccess());
        long passLessUser = MonoUser.getMonoUserId(context);
        assertTrue(passLessUser > 0 && passLessUser != ali);
        assertFalse(MonoUser.getCurrentSession(context).isEmpty());
        r = call(l -> MonoUser.passLessLoginBySession(context, l));
        assertTrue(r.isSuccess());
        assertTrue(r.isVerified());
    }

    @Test
    public void wrongPasswordFailsWithTheBackendsText() throws Exception {
        registerAli();
        MonoUserResult r = call(l -> MonoUser.login(context, "ali", "wrong", l));
        assertFalse(r.isSuccess());
        // The failed login also clears the session that registerAli left.
        assertEquals(UserApi.WRONG_PASSWORD, r.getErrorCode());
        assertEquals("", MonoUser.getCurrentSession(context));
        // the first failure fetched the text; the next one shows it
        awaitStoredText(UserApi.WRONG_PASSWORD);
        r = call(l -> MonoUser.login(context, "ali", "wrong", l));
        assertEquals("رمز عبور اشتباه است", r.getErrorMessage());

        // An explicit session the backend doesn't know is refused with INVALID_SESSION.
        r = call(l -> MonoUser.loginBySession(context, "no-such-session", l));
        assertFalse(r.isSuccess());
        assertEquals(UserApi.INVALID_SESSION, r.getErrorCode());
    }

    @Test
    public void sessionsAreListedAndEnded() throws Exception {
        // Three sessions are expected: one from register and one from each login.
        registerAli();
        String first = MonoUser.getCurrentSession(context);
        call(l -> MonoUser.login(context, "ali", "pass1", l));
        call(l -> MonoUser.login(context, "ali", "pass1", l));
        MonoUserResult r = call(l -> MonoUser.getAllUserActiveSession(context, l));
        assertTrue(r.isSuccess());
        assertEquals(3, r.getSessions().size());
        assertEquals(MonoUser.getMonoUserId(context), r.getSessions().get(0).getMonoUserId());

        // Only the current session is kept, so the session from register is refused afterwards.
        assertTrue(call(l -> MonoUser.logoutAllOtherUserSession(context, l)).isSuccess());
        assertEquals(1, call(l -> MonoUser.getAllUserActiveSession(context, l)).getSessions().size());
        assertFalse(call(l -> MonoUser.loginBySession(context, first, l)).isSuccess());

        String current = MonoUser.getCurrentSession(context);
        // logout ends the session on the backend as well as clearing it locally.
        assertTrue(call(l -> MonoUser.logout(context, l)).isSuccess());
        assertEquals("", MonoUser.getCurrentSession(context));
        assertEquals(0L, MonoUser.getMonoUserId(context));
        assertFalse(call(l -> MonoUser.loginBySession(context, current, l)).isSuccess());
    }

    @Test
    public void mobileEmailAndIvrVerification() throws Exception {
        registerAli();
        // The mobile stays unverified until its code is sent back; the made-up code 1 is refused
        // with INVALID_CODE.
        MonoUserResult r = call(l -> MonoUser.isUserVerifyByMobile(context, MOBILE, l));
        assertTrue(r.isSuccess());
        assertFalse(r.isVerified());
        assertTrue(call(l -> MonoUser.sendVerificationCode(context, backend.user.lastCode(MOBILE), l)).isSuccess());
        assertTrue(call(l -> MonoUser.isUserVerifyByMobile(context, MOBILE, l)).isVerified());
        assertEquals(UserApi.INVALID_CODE, call(l -> MonoUser.sendVerificationCode(context, "1", l)).getErrorCode());

        String firstEmailCode = backend.user.lastCode(EMAIL);
        // A resend issues a new email code. The test expects no current user after it, so it logs
        // in again before checking the email state.
        assertTrue(call(l -> MonoUser.resendVerificationCode(context, MonoUser.FIELD_TYPE_EMAIL, EMAIL, l)).isSuccess());
        assertEquals(0L, MonoUser.getMonoUserId(context));
        String code = backend.user.lastCode(EMAIL);
        assertNotEquals(firstEmailCode, code);
        assertTrue(call(l -> MonoUser.sendVerificationCode(context, code, l)).isSuccess());

        call(l -> MonoUser.login(context, "ali", "pass1", l));
        assertTrue(call(l -> MonoUser.isUserVerifyByEmail(context, EMAIL, l)).isVerified());
        assertTrue(call(l -> MonoUser.verifyByIVR(context, l)).isSuccess());
        r = call(l -> MonoUser.login(context, "ali", "pass1", l));
        // After all three verifications, a fresh login reports all three flags.
        assertTrue(r.isVerifiedByIVR() && r.isVerifiedByMobile() && r.isVerifiedByEmail());
    }

    @Test
    public void fieldsAreAddedUpdatedAndInTheProfile() throws Exception {
        registerAli();
        MonoUserResult r = call(l -> MonoUser.addField(context,
                Collections.singletonList(property(MonoUser.FIELD_TYPE_EMAIL, "ali.work@example.com")), l));
        assertTrue(r.isSuccess());
        assertNotNull(backend.user.lastCode("ali.work@example.com"));
        assertTrue(call(l -> MonoUser.addExtraField(context,
                Collections.singletonList(extra("city", "Tehran")), l)).isSuccess());
        assertTrue(call(l -> MonoUser.addUniqueExtraField(context,
                Collections.singletonList(extra("nationalCode", "0012345678")), l)).isSuccess());
        // uniqueExist tells whether the exact value is already held.
        assertTrue(call(l -> MonoUser.uniqueExist(context, "nationalCode", "0012345678", l)).isExists());
        assertFalse(call(l -> MonoUser.uniqueExist(context, "nationalCode", "0099999999", l)).isExists());

        // The city extra field goes to Shiraz and the mobile to a new number; each result is
        // matched back by its tag.
        r = call(l -> MonoUser.updateFields(context, Arrays.asList(
                update(MonoUser.FIELD_TYPE_EXTRA_FIELD, "city", "Shiraz", 7),
                update(MonoUser.FIELD_TYPE_MOBILE, null, "09129999999", 8)), l));
        assertTrue(r.isSuccess());
        assertEquals(8, r.getUpdateFields().get(1).getTagId());

        List<UserProfile> profile = call(l -> MonoUser.getUserProfile(context, l)).getUserProfiles();
        StringBuilder fields = new StringBuilder();
        for (UserProfile p : profile)
            fields.append(p.getType()).append(':').append(p.getPropertyName()).append('=').append(p.getValue()).append(' ');
        // Expected order: the mobile (type 2), both emails (type 1), the extra field (3), then the
        // unique extra field (4). Only extra fields carry a property name.
        assertEquals("2:null=09129999999 1:null=ali@example.com 1:null=ali.work@example.com "
                + "3:city=Shiraz 4:nationalCode=0012345678 ", fields.toString());
    }

    @Test
    public void aTakenUniqueFieldIsRefused() throws Exception {
        registerAli();
        call(l -> MonoUser.addUniqueExtraField(context, Collections.singletonList(extra("nationalCode", "0012345678")), l));
        // Registering reza makes him the current user, so the next calls are made for reza.
        call(l -> MonoUser.register(context, "09120000002", "reza", "pass2", "", null, null, l));

        MonoUserResult r = call(l -> MonoUser.addUniqueExtraField(context,
                Collections.singletonList(extra("nationalCode", "0012345678")), l));
        assertFalse(r.isSuccess());
        // A refused unique value gives error code -1 on the result, with the failure marked on the
        // entry itself.
        assertEquals(-1, r.getErrorCode());
        assertFalse(r.getExtraUserProperties().get(0).isSuccessfullyInserted());
        // reza's attempt to take ali's mobile number is refused in its entry.
        r = call(l -> MonoUser.updateFields(context, Collections.singletonList(
                update(MonoUser.FIELD_TYPE_MOBILE, null, MOBILE, 1)), l));
        assertFalse(r.getUpdateFields().get(0).isSuccessfullyInserted());
        awaitStoredText(UserApi.VALUE_TAKEN);
        r = call(l -> MonoUser.addUniqueExtraField(context,
                Collections.singletonList(extra("nationalCode", "0012345678")), l));
        // Once the VALUE_TAKEN text is stored, it becomes the entry's error message.
        assertEquals("این مقدار قبلا ثبت شده است", r.getExtraUserProperties().get(0).getErrorMessage());
    }

    @Test
    public void aliasesAreAddedAndUpdated() throws Exception {
        registerAli();
        // alik can be added once; a second add is refused with VALUE_TAKEN.
        assertTrue(call(l -> MonoUser.addAlias(context, "alik", l)).isSuccess());
        assertEquals(UserApi.VALUE_TAKEN, call(l -> MonoUser.addAlias(context, "alik", l)).getErrorCode());
        // Renaming frees the old alias: updating the freed name is refused with ALIAS_NOT_FOUND,
        // and it can be added again.
        assertTrue(call(l -> MonoUser.updateAlias(context, "alik", "ali-k", l)).isSuccess());
        assertEquals(UserApi.ALIAS_NOT_FOUND, call(l -> MonoUser.updateAlias(context, "alik", "x", l)).getErrorCode());
        assertTrue(call(l -> MonoUser.addAlias(context, "alik", l)).isSuccess());
    }

    @Test
    public void passwordIsChangedRecoveredAndReset() throws Exception {
        registerAli();
        assertTrue(call(l -> MonoUser.changePassword(context, "pass1", "pass2", l)).isSuccess());
        // After the change, the old password is wrong both for another change and for login.
        assertEquals(UserApi.WRONG_PASSWORD, call(l -> MonoUser.changePassword(context, "pass1", "x", l)).getErrorCode());
        assertFalse(call(l -> MonoUser.login(context, "ali", "pass1", l)).isSuccess());
        assertTrue(call(l -> MonoUser.login(context, "ali", "pass2", l)).isSuccess());

        PasswordRecoveryOption option = new PasswordRecoveryOption();
        option.setType(MonoUser.FIELD_TYPE_MOBILE);
        option.setValue(MOBILE);
        // Recovery runs in two steps: sending the option makes the backend send a code to the
        // mobile, and that code is then sent back.
        assertTrue(call(l -> MonoUser.forgetPassword(context,
                ForgetPasswordState.SEND_PASSWORD_RECOVERY_OPTION, option, null, l)).isSuccess());
        String code = backend.user.lastCode(MOBILE);
        assertTrue(call(l -> MonoUser.forgetPassword(context,
                ForgetPasswordState.SEND_RECOVERY_CODE, null, code, l)).isSuccess());
        assertFalse(call(l -> MonoUser.forgetPassword(context,
                ForgetPasswordState.SEND_RECOVERY_CODE, null, "1", l)).isSuccess());

        // The code accepted by SEND_RECOVERY_CODE also resets the password.
        assertTrue(call(l -> MonoUser.resetPassword(context, code, "pass3", l)).isSuccess());
        assertTrue(call(l -> MonoUser.login(context, "ali", "pass3", l)).isSuccess());
        // a recovery code is good for one reset
        assertEquals(UserApi.INVALID_CODE, call(l -> MonoUser.resetPassword(context, code, "pass4", l)).getErrorCode());
    }
}
