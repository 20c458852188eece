/*
 * Response model with one IsVerified flag, which is false when the key is absent; Gson reads the
 * field directly, so accessor names do not affect the mapping.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

public class RsIsVerified extends RsBaseUMModel {

    @SerializedName("IsVerified")
    private boolean isVerified;

    public boolean isVerified() {
        return isVerified;
    }

    public void setIsVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }
}
