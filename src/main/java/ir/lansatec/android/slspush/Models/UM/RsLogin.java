/*
 * Login response model parsed by Gson: a role, a user id, a login token held in session, a push
 * token id, three verification flags, a verification method number and a nested VerificationInfo.
 * It only stores values, and each accessor reads or writes a single field.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

public class RsLogin extends RsBaseUMModel {

    @SerializedName("RoleId")
    private int roleId;

    @SerializedName("MonoUserId")
    private long monoUserId;

    /**
     * The JSON key LoginToken is exposed through getSession and setSession, so a search for the
     * key name will not find these accessors.
     */
    @SerializedName("LoginToken")
    private String session;

    @SerializedName("PushTokenId")
    private long pushTokenId;

    /**
     * The keys here are IsEmailVerified, IsMobileVerified and IsIVRVerified, unlike
     * VerifiedByEmail and its siblings in RsRegister; a missing key leaves its flag false.
     */
    @SerializedName("IsEmailVerified")
    private boolean isVerifiedByEmail;

    @SerializedName("IsMobileVerified")
    private boolean isVerifiedByMobile;

    @SerializedName("IsIVRVerified")
    private boolean isVerifiedByIVR;

    /**
     * Unlike the other fields, these two are package-private; a missing VerificationInfo object
     * leaves the reference null, while a missing method leaves 0.
     */
    @SerializedName("VerificationMethod")
    int verificationMethod;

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

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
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

    public long getPushTokenId() {
        return pushTokenId;
    }

    public void setPushTokenId(long pushTokenId) {
        this.pushTokenId = pushTokenId;
    }

    public boolean isVerifiedByEmail() {
        return isVerifiedByEmail;
    }

    public void setVerifiedByEmail(boolean verifiedByEmail) {
        isVerifiedByEmail = verifiedByEmail;
    }

    public boolean isVerifiedByMobile() {
        return isVerifiedByMobile;
    }

    public void setVerifiedByMobile(boolean verifiedByMobile) {
        isVerifiedByMobile = verifiedByMobile;
    }

    public boolean isVerifiedByIVR() {
        return isVerifiedByIVR;
    }

    public void setVerifiedByIVR(boolean verifiedByIVR) {
        isVerifiedByIVR = verifiedByIVR;
    }
}
