package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Asks whether the email of the user in MonoUserId is verified.
 */
public class RqIsUserVerifiedByEmail extends RqBaseUMModel {

    @SerializedName("Email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
