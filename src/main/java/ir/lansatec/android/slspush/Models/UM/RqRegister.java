/*
 * Gson body for a new account: mobile, email, user name and password, plus two optional property
 * lists. Each entry in those lists is its own request object.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Registration request. Does not extend RqBaseUMModel; each property carries its own MonoUserId.
 */
public class RqRegister {

    @SerializedName("Mobile")
    private String mobile;

    @SerializedName("Email")
    private String email;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("Password")
    private String password;

    /**
     * Each entry's Type takes a MonoUser.FIELD_TYPE_* value, and its DoVerification flag decides
     * whether the server sends a code to that value.
     */
    @SerializedName("UserProperties")
    private List<RqUserProperty> userProperties;

    /**
     * Named free-form properties. Unique ones can go here as RqExtraUserUniqueProperty, because it
     * has the same wire form.
     */
    @SerializedName("ExtraUserProperties")
    private List<RqExtraUserProperty> extraUserProperties;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<RqUserProperty> getUserProperties() {
        return userProperties;
    }

    /**
     * The setter stores the caller's list reference, so changes made to that list before
     * serialization show up in the request.
     */
    public void setUserProperties(List<RqUserProperty> userProperties) {
        this.userProperties = userProperties;
    }

    public List<RqExtraUserProperty> getExtraUserProperties() {
        return extraUserProperties;
    }

    public void setExtraUserProperties(List<RqExtraUserProperty> extraUserProperties) {
        this.extraUserProperties = extraUserProperties;
    }
}
