package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Asks whether the mobile number of the user in MonoUserId is verified.
 */
public class RqVerifyUserMobile extends RqBaseUMModel {

    @SerializedName("Mobile")
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
