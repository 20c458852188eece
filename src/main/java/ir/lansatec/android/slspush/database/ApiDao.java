/*
 * Reads and writes Api rows through the ORMLite DAO that DatabaseHelper.getApiDao supplies. Each
 * override wraps one DAO call, logs any SQLException in debug builds and returns a fallback
 * instead of throwing: 0 for counts, null for lists. getMaxId and deleteById build on getAll and
 * on an equality query over the CLM_ID column.
 */
package ir.lansatec.android.slspush.database;

import android.content.Context;

import ir.lansatec.android.slspush.Models.Api;
import ir.lansatec.android.slspush.Utils.LogUtils;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ApiDao extends BaseDao<Api> {

    public ApiDao(Context context) {
        super(context);
    }

    @Override
    protected Dao createDao() {
        try {
            return getHelper().getApiDao();
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return null;
    }


    /**
     * Returns the row count that ORMLite's create reports, or 0 when the insert throws.
     */
    @Override
    public int insert(Api entity) {
        try {
            return getDao().create(entity);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }


    @Override
    public List<Api> getAll() {
        try {
            return  getDao().queryForAll();
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return null;
    }

    @Override
    public int save(Api entity) {
        try {
            getDao().createOrUpdate(entity);
            return 1;
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }

    @Override
    public int delete(Api entity) {
        try {
            return getDao().delete(entity);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }

    @Override
    public int update(Api entity) {
        try {
            return getDao().update(entity);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }

    /**
     * Scans every row in memory for the largest id. For example, ids 3, 7 and 5 give 7, while an
     * empty table or a failed getAll (null) gives 0.
     */
    public int getMaxId() {

        int lastId = 0;
        List<Api> apis = getAll();
        if (apis != null) {
            for (Api api : apis) {
                if (api.getId() > lastId) {
                    lastId = api.getId();
                }
            }
        }
        return lastId;
    }

    /**
     * Deletes all rows whose CLM_ID equals id and logs them as JSON. Any exception, not only
     * SQLException, is logged and swallowed.
     */
    public void deleteById(int id) {
        try {
            List deletedIds = getDao().queryForEq(Api.CLM_ID, id);
            getDao().delete(deletedIds);
            LogUtils.logVerboseIfDebug(getContext(), "QUEUEEE: remove : ids= " + new Gson().toJson(deletedIds));

        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
    }


}
