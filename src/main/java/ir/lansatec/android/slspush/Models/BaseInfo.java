package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One typed entry of a SendInfo list, e.g. type 480 with the device's build properties as value.
 */
public class BaseInfo {

    @SerializedName("t")
    private int type;

    @SerializedName("v")
    private Object value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
