package ir.lansatec.android.slspush.Models;

import com.j256.ormlite.field.DatabaseField;
import ir.lansatec.android.slspush.database.BaseEntity;

/**
 * Only id and RequestId are columns. The message and PushType are not stored, so they come back as
 * null and 0 after a load.
 */
public class PushModel extends BaseEntity {

    /**
     * The database assigns this id on insert, so a caller-set value is not used as the key.
     */
    @DatabaseField(columnName = CLM_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = CLM_REQ_ID)
    private long RequestId;
    private String message;
    private int PushType;

    /**
     * These codes are compared by value only. They must stay distinct, and changing one changes
     * how an already received PushType is read.
     */
    public static final int TYPE_NOTHING = 380;
    public static final int TYPE_AD = 383;
    public static final int TYPE_SIMPLE = 381;
    public static final int TYPE_PRO = 382;
    public static final int TYPE_GET_DATA = 388;
    public static final int TYPE_SEND_DATA = 387;
    public static final int TYPE_SELF_UPDATE = 389;
    public static final int TYPE_POLL = 386;
    public static final int TYPE_DIRECT_POPUP = 384;
    public static final int TYPE_INDIRECT_POPUP = 385;

    public static final int TYPE_DISMISS_NOTIFICATION = 390;
    public static final int TYPE_LOAD_URL = 391;
    public static final int TYPE_CRAWL_URL = 392;


    /**
     * Same column name as in the other entities. Each entity has its own table, so they do not
     * clash.
     */
    public static final String CLM_ID = "CLM_ID";
    public static final String CLM_REQ_ID = "CLM_REQ_ID";


    public int getPushType() {
        return PushType;
    }

    public void setPushType(int pushType) {
        PushType = pushType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRequestId() {
        return RequestId;
    }

    public void setRequestId(long id) {
        this.RequestId = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
