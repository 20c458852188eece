/*
 * Gson model with two short-keyed fields: an id string and a resource number.
 */
package ir.lansatec.android.slspush.Models.RsModels;

import com.google.gson.annotations.SerializedName;

public class RSenderId {

    /**
     * These fields are package-private, so code in the same package can bypass the accessors.
     */
    @SerializedName("s")
    String SID = "";
    @SerializedName("r")
    int resourceId;

    public String getSID() { return SID; }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public int getResourceId() { return resourceId; }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
