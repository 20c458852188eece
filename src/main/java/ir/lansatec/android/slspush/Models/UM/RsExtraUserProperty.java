/*
 * Gson-read answer item that pairs a property's name with the inherited ErrorCode, so each
 * registration result can be matched to its property.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Answer for one extra property sent at registration.
 */
public class RsExtraUserProperty extends RsBaseUMModel {

    @SerializedName("PropertyName")
    private String propertyName;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
}
