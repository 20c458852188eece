package ir.lansatec.android.slspush.Models;

import com.j256.ormlite.field.DatabaseField;
import ir.lansatec.android.slspush.database.BaseEntity;

/**
 * One pulled request as PullHandlerDao keeps it: its request id, its status (0 pending,
 * 1 processing, 2 processed) and the time in seconds when it was taken for processing.
 */
public class PullHandler extends BaseEntity {

    /**
     * The database assigns this id on insert.
     */
    @DatabaseField(columnName = CLM_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = CLM_REQ_ID)
    private long requestId;

    @DatabaseField(columnName = CLM_STATUS)
    private int status;

    @DatabaseField(columnName = CLM_PROCESS_TIME)
    private long processTime;

    /**
     * PullHandlerDao queries the status by this column name.
     */
    public static final String CLM_ID = "CLM_ID";
    public static final String CLM_REQ_ID = "CLM_REQ_ID";
    public static final String CLM_STATUS = "CLM_STATUS";
    public static final String CLM_PROCESS_TIME = "CLM_PROCESS_TIME";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }
}
