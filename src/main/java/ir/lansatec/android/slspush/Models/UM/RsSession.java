/*
 * Gson model for one entry of the sessions list in RsGetAllUserActiveSession, holding the user id,
 * a numeric SId, a device id and the login date.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

public class RsSession {
    @SerializedName("MonoUserId")
    private long monoUserId;
    @SerializedName("SId")
    private long sid;
    @SerializedName("DeviceId")
    private int deviceId;
    /**
     * LoginDate is kept as the raw JSON string and nothing here parses it, so its format is
     * whatever the response sends.
     */
    @SerializedName("LoginDate")
    private String loginDate;

    public long getMonoUserId() {
        return monoUserId;
    }

    public void setMonoUserId(long monoUserId) {
        this.monoUserId = monoUserId;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }
}
