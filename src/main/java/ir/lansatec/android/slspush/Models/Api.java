package ir.lansatec.android.slspush.Models;

import com.j256.ormlite.field.DatabaseField;
import ir.lansatec.android.slspush.database.BaseEntity;

import java.util.List;

/**
 * Persisted row. The id is not generated, so the caller must set a unique id before saving. The
 * params list has no column and is not stored with the row.
 */
public class Api extends BaseEntity{

    /**
     * The column names must stay compile-time constants because the annotations reference them.
     */
    @DatabaseField(id = true, columnName = CLM_ID)
    private int id;

    @DatabaseField(columnName = CLM_URL)
    private String url;

    @DatabaseField(columnName = CLM_WEBSERVICE_NAME)
    private String webserviceName;

    @DatabaseField(columnName = CLM_LAST_TRY)
    private long lastTry;

    @DatabaseField(columnName = CLM_RETRY_COUNT)
    private long retryCount;

    /**
     * This field has no column, so after an entity is loaded from the database it stays null until
     * it is set.
     */
    private List<ApiParams> params;

    /**
     * These strings are the on-disk column names. Changing one points the field at a different
     * column.
     */
    public static final String CLM_ID = "CLM_ID";

    public static final String CLM_URL = "CLM_URL";

    public static final String CLM_WEBSERVICE_NAME = "CLM_WEBSERVICE_NAME";

    public static final String CLM_RETRY_COUNT = "CLM_RETRY_COUNT";

    public static final String CLM_LAST_TRY = "CLM_LAST_TRY";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ApiParams> getParams() {
        return params;
    }

    public void setParams(List<ApiParams> params) {
        this.params = params;
    }

    public String getWebserviceName() {
        return webserviceName;
    }

    public void setWebserviceName(String webserviceName) {
        this.webserviceName = webserviceName;
    }

    public long getLastTry() {
        return lastTry;
    }

    public void setLastTry(long lastTry) {
        this.lastTry = lastTry;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }
}
