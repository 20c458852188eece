package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import ir.lansatec.android.slspush.database.BaseEntity;

/**
 * Text of one server error code, as geterrormessage and getallerrormessages answer it and as it
 * is stored locally. The code is the row id, so saving a code again replaces its text.
 */
public class ErrorMessage extends BaseEntity {

    @DatabaseField(id = true, columnName = CLM_ERROR_CODE)
    @SerializedName("ErrorCode")
    private int errorCode;

    @DatabaseField(columnName = CLM_ERROR_MESSAGE)
    @SerializedName("ErrorMsg")
    private String errorMsg;

    /**
     * Column names; ErrorMessageDao queries CLM_ERROR_CODE.
     */
    public static final String CLM_ERROR_CODE = "CLM_EC";
    public static final String CLM_ERROR_MESSAGE = "CLM_EM";

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
