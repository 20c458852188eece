package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Login with a session got earlier; the session travels under the "LoginToken" key that the login
 * answers use.
 */
public class RqLoginBySession {

    @SerializedName("LoginToken")
    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
