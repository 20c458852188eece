package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Adds an alias to the user; getAllUserActiveSession also sends it with only MonoUserId set, so
 * "Alias" is then left out.
 */
public class RqAddAlias extends RqBaseUMModel {

    @SerializedName("Alias")
    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
