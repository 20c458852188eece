package ir.lansatec.android.slspush.MonoUserModels;

import com.google.gson.annotations.SerializedName;

/**
 * One field to change by updateFields: type 1 email, 2 mobile, 3 extra field, 4 unique field
 * (MonoUser.FIELD_TYPE_*); extra fields are named by propertyName. tagId is the caller's own id and
 * comes back in the matching UpdateField.
 */
public class UpdatedUserField {

    @SerializedName("Type")
    private int type;

    @SerializedName("TagId")
    private int tagId;

    @SerializedName("PropertyName")
    private String propertyName;

    @SerializedName("Value")
    private String value;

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

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
