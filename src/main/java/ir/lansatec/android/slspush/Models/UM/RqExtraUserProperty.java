package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * An extra (named) property of the user, sent at registration or by addExtraField.
 */
public class RqExtraUserProperty extends RqBaseUMModel {

    @SerializedName("PropertyName")
    private String propertyName;

    @SerializedName("Value")
    private String value;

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
}
