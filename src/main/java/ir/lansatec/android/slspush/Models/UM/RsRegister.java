/*
 * Registration response model parsed by Gson: the new user id, a login token kept in session,
 * three verification flags, lists of RsUserProperty and RsExtraUserProperty, a verification method
 * number and a nested VerificationInfo. Each accessor only reads or writes a single field, and
 * nothing here checks that the flags, method and info agree.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RsRegister extends RsBaseUMModel {

    @SerializedName("MonoUserId")
    private long monoUserId;

    /**
     * LoginToken maps to session, as in RsLogin, so callers reach the token through getSession.
     */
    @SerializedName("LoginToken")
    private String session;

    /**
     * The flag keys are VerifiedByEmail, VerifiedByMobile and VerifiedByIVR, while RsLogin reads
     * IsEmailVerified and the like; renaming one class's annotations does not change the other.
     * Absent keys leave the flags false.
     */
    @SerializedName("VerifiedByEmail")
    private boolean verifiedByEmail;

    @SerializedName("VerifiedByMobile")
    private boolean verifiedByMobile;

    @SerializedName("VerifiedByIVR")
    private boolean verifiedByIVR;

    /**
     * Both lists stay null, not empty, when the response omits them, so code that iterates them
     * needs a null check.
     */
    @SerializedName("UserProperties")
    private List<RsUserProperty> userProperties;

    @SerializedName("ExtraUserProperties")
    private List<RsExtraUserProperty> extraUserProperties;

    @SerializedName("VerificationMethod")
    private int verificationMethod;

    /**
     * Package-private, unlike verificationMethod above it, and null if the key is absent.
     */
    @SerializedName("VerificationInfo")
    VerificationInfo verificationInfo;

    public int getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(int verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    public VerificationInfo getVerificationInfo() {
        return verificationInfo;
    }

    public void setVerificationInfo(VerificationInfo verificationInfo) {
        this.verificationInfo = verificationInfo;
    }

    public long getMonoUserId() {
        return monoUserId;
    }

    public void setMonoUserId(long monoUserId) {
        this.monoUserId = monoUserId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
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

    public List<RsUserProperty> getUserProperties() {
        return userProperties;
    }

    public void setUserProperties(List<RsUserProperty> userProperties) {
        this.userProperties = userProperties;
    }

    public List<RsExtraUserProperty> getExtraUserProperties() {
        return extraUserProperties;
    }

    public void setExtraUserProperties(List<RsExtraUserProperty> extraUserProperties) {
        this.extraUserProperties = extraUserProperties;
    }
}
