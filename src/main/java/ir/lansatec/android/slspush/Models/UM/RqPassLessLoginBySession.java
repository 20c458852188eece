package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Checks a session got by a passwordless login; same key as RqLoginBySession.
 */
public class RqPassLessLoginBySession {

    @SerializedName("LoginToken")
    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
