/*
 * Gson request body that pairs a recovery code with a new password; unlike the other requests
 * here, its keys recoverycode and password are all lower case.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

public class RqResetPassword {

    @SerializedName("recoverycode")
    private String recoverycode;
    @SerializedName("password")
    private String password;

    public String getRecoverycode() {
        return recoverycode;
    }

    public void setRecoverycode(String recoverycode) {
        this.recoverycode = recoverycode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
