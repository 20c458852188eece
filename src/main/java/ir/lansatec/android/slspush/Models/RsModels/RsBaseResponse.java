package ir.lansatec.android.slspush.Models.RsModels;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud service's answer to update and delete calls. A new instance reads as failed with
 * code 0 and no message.
 */
public class RsBaseResponse {

    @SerializedName("IsSuccess")
    private boolean success;
    @SerializedName("ErrorCode")
    private int errorCode;
    @SerializedName("ErrorMessage")
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
