package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of uniqueExist: whether the value is already taken.
 */
public class RsUniqueExist extends RsBaseUMModel {

    @SerializedName("Exists")
    private boolean exists;

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
