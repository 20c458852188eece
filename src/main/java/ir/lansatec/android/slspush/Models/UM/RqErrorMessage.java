/*
 * Gson request body that names one error by number, plus a language number; both ints default to 0
 * and are always written, since Gson does not skip primitives.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

public class RqErrorMessage {
    @SerializedName("ErrorNumber")
    private int errorNumber;
    @SerializedName("Language")
    private int language;

    public int getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
