package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Ends the session in "LoginToken" of the user in MonoUserId.
 */
public class RqLogout extends RqBaseUMModel {

    @SerializedName("LoginToken")
    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
