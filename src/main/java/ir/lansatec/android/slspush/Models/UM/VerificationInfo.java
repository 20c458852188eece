/*
 * Gson model nested in RsLogin and RsRegister, holding a verification code, an agent number and a
 * message string, plus two int constants.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

public class VerificationInfo {

    /**
     * Gson skips static fields by default, so these constants, 1 and 2, do not appear in the JSON;
     * only the three annotated strings do, and each is null when its key is absent.
     */
    public final static int SERVER_SEND_SMS_VERIFICATION_METHOD=1;
    public final static int USER_SEND_SMS_VERIFICATION_METHOD=2;
    @SerializedName("VerificationCode")
    private String verificationCode;
    @SerializedName("VerificationAgentNumber")
    private String verificationAgentNumber;
    @SerializedName("VerificationMessage")
    private String verificationMessage;


    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getVerificationAgentNumber() {
        return verificationAgentNumber;
    }

    public void setVerificationAgentNumber(String verificationAgentNumber) {
        this.verificationAgentNumber = verificationAgentNumber;
    }

    public String getVerificationMessage() {
        return verificationMessage;
    }

    public void setVerificationMessage(String verificationMessage) {
        this.verificationMessage = verificationMessage;
    }


}
