package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Asks whether a unique extra property already has this value. No MonoUserId is sent.
 */
public class RqUniqueExists {

    @SerializedName("PropertyName")
    private String propertyName;

    @SerializedName("PropertyValue")
    private String propertyValue;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
