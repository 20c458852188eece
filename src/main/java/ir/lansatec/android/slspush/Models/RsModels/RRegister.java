/*
 * Gson model for a registration record with short keys, carrying the token text alongside its
 * numeric id, the device name and the SDK level.
 */
package ir.lansatec.android.slspush.Models.RsModels;

import com.google.gson.annotations.SerializedName;

public class RRegister {

    /**
     * Because the strings are initialized, a parsed object that lacks "s", "t" or "d" returns ""
     * instead of null.
     */
    @SerializedName("s")
    private String SID = "";
    @SerializedName("r")
    private int resourceId;
    @SerializedName("t")
    private String token = "";
    @SerializedName("d")
    private String deviceName = "";
    /**
     * The number sits under "ti" because "t" already holds the token string; the field name is
     * capitalized, but its accessors are getTokenId and setTokenId.
     */
    @SerializedName("ti")
    private long TokenId;
    @SerializedName("sv")
    private int sdkVersion;

    public String getSID() { return SID; }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public int getResourceId() { return resourceId; }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getToken() { return token; }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceName() { return deviceName; }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getTokenId() { return TokenId; }

    public void setTokenId(long tokenId) {
        TokenId = tokenId;
    }

    public int getSdkVersion() { return sdkVersion; }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
