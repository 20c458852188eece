/*
 * Gson request body holding only a Language number, which is sent as 0 when unset.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

public class RqAllErrorMessage {
    @SerializedName("Language")
    private int language;

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
