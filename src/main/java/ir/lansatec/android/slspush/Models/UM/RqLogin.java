package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Login by user name and password. Does not extend RqBaseUMModel, so no MonoUserId is sent.
 */
public class RqLogin {

    @SerializedName("UserName")
    private String userName;

    @SerializedName("Password")
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
