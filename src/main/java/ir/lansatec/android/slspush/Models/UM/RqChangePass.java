package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Changes the password of the user in MonoUserId; the old one must match.
 */
public class RqChangePass extends RqBaseUMModel {

    @SerializedName("OldPassword")
    private String oldPass;

    @SerializedName("NewPassword")
    private String newPass;

    public String getOldPass() {
        return oldPass;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public String getNewPass() {
        return newPass;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }
}
