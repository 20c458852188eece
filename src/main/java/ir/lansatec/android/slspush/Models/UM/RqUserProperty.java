package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * An email or mobile property of the user (type MonoUser.FIELD_TYPE_*), sent at registration or by
 * addField; doVerification asks the server to send a verification code to it.
 */
public class RqUserProperty extends RqBaseUMModel {

    @SerializedName("Type")
    private int type;

    @SerializedName("Value")
    private String value;

    @SerializedName("DoVerification")
    private boolean doVerification;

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

    public boolean isDoVerification() {
        return doVerification;
    }

    public void setDoVerification(boolean doVerification) {
        this.doVerification = doVerification;
    }
}
