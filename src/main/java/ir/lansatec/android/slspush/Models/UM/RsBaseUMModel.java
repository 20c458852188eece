package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the user-management answers. Every answer carries "ErrorCode"; 0 means success, any
 * other value is a server error whose text AppUtils.getErrorMessage looks up.
 */
public class RsBaseUMModel {

    @SerializedName("ErrorCode")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
