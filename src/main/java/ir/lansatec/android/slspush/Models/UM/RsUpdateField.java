package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Answer for one field of updateFields, with the type and tag id it was sent with.
 */
public class RsUpdateField extends RsBaseUMModel {

    @SerializedName("Type")
    private int type;

    @SerializedName("TagId")
    private int tagId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
