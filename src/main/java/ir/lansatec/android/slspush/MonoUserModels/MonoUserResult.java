/*
 * Mutable result holder handed to MonoUserListener.onResult. It bundles a success flag, an error
 * code and message, verification flags and data, an existence flag, and lists of user properties,
 * profiles, update fields, recovery options and sessions. Every member is a plain getter or setter
 * with no validation or derived value, so whatever fills the object decides which fields mean
 * anything for a given call. Fields never set keep Java defaults: false for the flags, 0 for the
 * ints, and null for the lists, the message and the verification info.
 */
package ir.lansatec.android.slspush.MonoUserModels;

import ir.lansatec.android.slspush.Models.UM.VerificationInfo;

import java.util.List;

public class MonoUserResult    {

    /**
     * Set independently of errorCode and errorMessage; nothing here keeps the three consistent.
     */
    private boolean success;

    private boolean verifiedByEmail;
    private boolean verifiedByMobile;
    private boolean verifiedByIVR;
    /**
     * Stored on its own: setVerified does not combine verifiedByEmail, verifiedByMobile or
     * verifiedByIVR, and setting those flags does not change it.
     */
    private boolean verified;

    private boolean exists;

    /**
     * Each list setter stores the caller's list reference, so later changes to that list show
     * through the getter; a list that was never set is returned as null.
     */
    private List<UserProperty> userProperties;

    private List<ExtraUserProperty> extraUserProperties;

    private String errorMessage;

    private List<UserProfile> userProfiles;

    private List<UpdateField> updateFields;

    private List<PasswordRecoveryOption> recoveryOption;

    private List<UserSession> sessions;

    /**
     * Plain int with no range check; it stays 0 when never set.
     */
    private int verificationMethod;
    private VerificationInfo verificationInfo;

    public int getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(int newVerificationMethod) {
        verificationMethod = newVerificationMethod;
    }


    public VerificationInfo getVerificationInfo() {
        return verificationInfo;
    }

    public void setVerificationInfo(VerificationInfo verificationInfo) {
        this.verificationInfo = verificationInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isVerifiedByEmail() {
        return verifiedByEmail;
    }

    public void setVerifiedByEmail(boolean verifiedByEmail) {
        this.verifiedByEmail = verifiedByEmail;
    }

    public boolean isVerifiedByMobile() {
        return verifiedByMobile;
    }

    public void setVerifiedByMobile(boolean verifiedByMobile) {
        this.verifiedByMobile = verifiedByMobile;
    }

    public boolean isVerifiedByIVR() {
        return verifiedByIVR;
    }

    public void setVerifiedByIVR(boolean verifiedByIVR) {
        this.verifiedByIVR = verifiedByIVR;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public List<UserProperty> getUserProperties() {
        return userProperties;
    }

    public void setUserProperties(List<UserProperty> userProperties) {
        this.userProperties = userProperties;
    }

    public List<ExtraUserProperty> getExtraUserProperties() {
        return extraUserProperties;
    }

    public void setExtraUserProperties(List<ExtraUserProperty> extraUserProperties) {
        this.extraUserProperties = extraUserProperties;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<UserProfile> getUserProfiles() {
        return userProfiles;
    }

    public void setUserProfiles(List<UserProfile> userProfiles) {
        this.userProfiles = userProfiles;
    }

    public List<UpdateField> getUpdateFields() {
        return updateFields;
    }

    public void setUpdateFields(List<UpdateField> updateFields) {
        this.updateFields = updateFields;
    }

    public void setRecoveryOption(List<PasswordRecoveryOption> recoveryOption) {
        this.recoveryOption = recoveryOption;
    }

    public List<PasswordRecoveryOption> getRecoveryOption() {
        return recoveryOption;
    }

    /**
     * Named differently from its getter getSessions, but writes the same sessions field.
     */
    public void setAllSessions(List<UserSession> sessions) {
        this.sessions = sessions;
    }

    public List<UserSession> getSessions() {
        return sessions;
    }

    /**
     * Declared here beside its accessors; it stays 0 when never set.
     */
    private int errorCode;
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int error) {
        errorCode = error;
    }
}
