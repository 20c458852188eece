package ir.lansatec.android.slspush.Models.RsModels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson payload of the push reports and requests that have no model of their own (status, app
 * status, tags, presence, config, extra data, location, error). Each call sets only its own
 * fields; unset ones are null and left out of the JSON.
 */
public class RPushRequest {

    @SerializedName("s")
    private String SID;
    @SerializedName("ri")
    private Long requestId;
    @SerializedName("st")
    private Integer status;
    @SerializedName("tg")
    private String[] tags;
    @SerializedName("nt")
    private Integer networkType;
    @SerializedName("ct")
    private Integer configType;
    @SerializedName("lt")
    private Double latitude;
    @SerializedName("ln")
    private Double longitude;
    @SerializedName("e")
    private String errorMessage;

    public String getSID() { return SID; }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public Long getRequestId() { return requestId; }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public Integer getStatus() { return status; }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String[] getTags() { return tags; }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public Integer getNetworkType() { return networkType; }

    public void setNetworkType(Integer networkType) {
        this.networkType = networkType;
    }

    public Integer getConfigType() { return configType; }

    public void setConfigType(Integer configType) {
        this.configType = configType;
    }

    public Double getLatitude() { return latitude; }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() { return longitude; }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getErrorMessage() { return errorMessage; }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
