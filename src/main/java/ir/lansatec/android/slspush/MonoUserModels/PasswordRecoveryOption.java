package ir.lansatec.android.slspush.MonoUserModels;

import com.google.gson.annotations.SerializedName;

/**
 * Where a code is sent: type MonoUser.FIELD_TYPE_EMAIL or FIELD_TYPE_MOBILE, and the email or
 * mobile number. Sent as the body of forgetPassword's first step and of resendVerificationCode.
 */
public class PasswordRecoveryOption {

    @SerializedName("Type")
    private int type;

    @SerializedName("Value")
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
