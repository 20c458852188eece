package ir.lansatec.android.slspush.Models;

import ir.lansatec.android.slspush.Utils.gson.annotations.SerializedName;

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
