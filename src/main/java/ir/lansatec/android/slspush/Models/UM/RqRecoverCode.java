package ir.lansatec.android.slspush.Models.UM;

import ir.lansatec.android.slspush.Utils.gson.annotations.SerializedName;

public class RqRecoverCode {

    /**
     * The Java name differs from the wire key "RecoveryCode". Only the annotation decides the JSON
     * name.
     */
    @SerializedName("RecoveryCode")
    private String recoverCode;

    public String getRecoverCode() {
        return recoverCode;
    }

    public void setRecoverCode(String recoverCode) {
        this.recoverCode = recoverCode;
    }
}
