package ir.lansatec.android.slspush.MonoUserModels;

import com.google.gson.annotations.SerializedName;

/**
 * One field of the user's profile as getUserProfile returns it: type MonoUser.FIELD_TYPE_*, the
 * name of an extra or unique field, its value and whether it is verified.
 */
public class UserProfile {

    @SerializedName("Type")
    private int type;

    @SerializedName("PropertyName")
    private String propertyName;

    @SerializedName("Value")
    private String value;

    @SerializedName("IsVerified")
    private boolean verified;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
