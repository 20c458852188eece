package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Replaces one alias of the user with another. MonoUserId comes from the base class.
 */
public class RqUpdateAlias extends RqBaseUMModel {

    @SerializedName("OldAlias")
    private String oldAlias;

    @SerializedName("NewAlias")
    private String newAlias;

    public String getOldAlias() {
        return oldAlias;
    }

    public void setOldAlias(String oldAlias) {
        this.oldAlias = oldAlias;
    }

    public String getNewAlias() {
        return newAlias;
    }

    public void setNewAlias(String newAlias) {
        this.newAlias = newAlias;
    }
}
