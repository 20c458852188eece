/*
 * Gson request body with one string; the Java name recoverCode is sent under the key RecoveryCode.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

public class RqRecoverCode {

    @SerializedName("RecoveryCode")
    private String recoverCode;

    public String getRecoverCode() {
        return recoverCode;
    }

    public void setRecoverCode(String recoverCode) {
        this.recoverCode = recoverCode;
    }
}
