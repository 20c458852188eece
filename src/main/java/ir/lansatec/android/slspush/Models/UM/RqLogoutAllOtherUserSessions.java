/*
 * Request that adds a CurrentSessionToken to the inherited MonoUserId; Gson also writes superclass
 * fields, so both keys appear in the JSON.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

public class RqLogoutAllOtherUserSessions extends RqBaseUMModel {
    @SerializedName("CurrentSessionToken")
    private String currentSessionToken;

    public String getCurrentSessionToken() {
        return currentSessionToken;
    }

    public void setCurrentSessionToken(String currentSessionToken) {
        this.currentSessionToken = currentSessionToken;
    }
}
