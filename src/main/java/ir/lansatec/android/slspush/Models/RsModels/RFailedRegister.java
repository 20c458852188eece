/*
 * Gson model that pairs each field with a short JSON key to report a failed registration, with its
 * error message, device name, token number and SDK level; each accessor only reads or writes one
 * field.
 */
package ir.lansatec.android.slspush.Models.RsModels;

import com.google.gson.annotations.SerializedName;

public class RFailedRegister {

    /**
     * Strings start as empty strings, so a fresh object, or JSON that lacks one of these keys,
     * gives "" rather than null.
     */
    @SerializedName("s")
    private String SID = "";
    @SerializedName("r")
    private int resourceId;
    @SerializedName("e")
    private String errorMessage = "";
    @SerializedName("d")
    private String deviceName = "";
    /**
     * Here "t" holds a long, whereas RRegister uses "t" for a string token and "ti" for the
     * number.
     */
    @SerializedName("t")
    private long tokenId;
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

    public String getErrorMessage() { return errorMessage; }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getDeviceName() { return deviceName; }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getTokenId() { return tokenId; }

    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    public int getSdkVersion() { return sdkVersion; }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
