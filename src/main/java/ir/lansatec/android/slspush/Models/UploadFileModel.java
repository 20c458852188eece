package ir.lansatec.android.slspush.Models;

import com.j256.ormlite.field.DatabaseField;
import ir.lansatec.android.slspush.database.BaseEntity;

/**
 * Persisted upload record. The id is generated on insert. The path and name strings have no null
 * checks here.
 */
public class UploadFileModel extends BaseEntity{

    @DatabaseField(columnName = CLM_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = CLM_FILE_UNIQUE_PATH)
    private String fileUniquePath;

    @DatabaseField(columnName = CLM_FILE_REAL_PATH)
    private String fileRealPath;

    @DatabaseField(columnName = CLM_FILE_UNIQUE_NAME)
    private String fileUniqueName;

    @DatabaseField(columnName = CLM_FILE_REAL_NAME)
    private String fileRealName;

    /**
     * Stored as a long, so the full value is kept without truncating to int.
     */
    @DatabaseField(columnName = CLM_CREATE_TIME)
    private long creationDate;

    /**
     * Retry count kept as an int column. A row is created with 0 until it is set.
     */
    @DatabaseField(columnName = CLM_RETRY_NO)
    private int retryNo;

    /**
     * The status values are not defined in this class. Readers and writers of this column must
     * agree on them.
     */
    @DatabaseField(columnName = CLM_STATUS)
    private int status;

    /**
     * These strings are the table's column names. Changing one makes existing rows read from a
     * different column.
     */
    public static final String CLM_ID = "CLM_ID";
    public static final String CLM_FILE_UNIQUE_PATH = "CLM_FILE_UNIQUE_PATH";
    public static final String CLM_FILE_REAL_PATH = "CLM_FILE_REAL_PATH";
    public static final String CLM_FILE_UNIQUE_NAME = "CLM_FILE_UNIQUE_NAME";
    public static final String CLM_FILE_REAL_NAME = "CLM_FILE_REAL_NAME";
    public static final String CLM_CREATE_TIME = "CLM_CREATE_TIME";
    public static final String CLM_RETRY_NO = "CLM_RETRY_NO";
    public static final String CLM_STATUS = "CLM_STATUS";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileUniquePath() {
        return fileUniquePath;
    }

    public void setFileUniquePath(String fileUniquePath) {
        this.fileUniquePath = fileUniquePath;
    }

    public String getFileRealPath() {
        return fileRealPath;
    }

    public void setFileRealPath(String fileRealPath) {
        this.fileRealPath = fileRealPath;
    }

    public String getFileUniqueName() {
        return fileUniqueName;
    }

    public void setFileUniqueName(String fileUniqueName) {
        this.fileUniqueName = fileUniqueName;
    }

    public String getFileRealName() {
        return fileRealName;
    }

    public void setFileRealName(String fileRealName) {
        this.fileRealName = fileRealName;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public int getRetryNo() {
        return retryNo;
    }

    public void setRetryNo(int retryNo) {
        this.retryNo = retryNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
