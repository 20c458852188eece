package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The key "Extra" is set explicitly. SessionId still comes from the parent class.
 */
public class ExtraModel extends ApiDefaultReturn {

    @SerializedName("Extra")
    String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
