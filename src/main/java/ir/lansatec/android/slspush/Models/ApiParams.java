package ir.lansatec.android.slspush.Models;

import com.j256.ormlite.field.DatabaseField;
import ir.lansatec.android.slspush.database.BaseEntity;

/**
 * Persisted body of a stored Api call, matched to its call by apiId. The id is generated on insert.
 */
public class ApiParams extends BaseEntity {

    @DatabaseField(columnName = CLM_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = CLM_API_ID)
    private int apiId;

    /**
     * The JSON body the call sent.
     */
    @DatabaseField(columnName = CLM_VALUE)
    private String value;

    public static final String CLM_ID = "CLM_ID";
    public static final String CLM_API_ID = "CLM_API_ID";
    public static final String CLM_VALUE = "CLM_VALUE";

    public int getApiId() {
        return apiId;
    }

    public void setApiId(int apiId) {
        this.apiId = apiId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
