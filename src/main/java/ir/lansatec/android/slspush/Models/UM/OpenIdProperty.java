/*
 * Gson bean that pairs a property name with its value under the keys PropertyName and Value. These
 * are the same keys RqExtraUserProperty uses, but this class carries no MonoUserId.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * One property of an OpenID (Google) account, sent in RqRegisterGoogle's list.
 */
public class OpenIdProperty {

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
