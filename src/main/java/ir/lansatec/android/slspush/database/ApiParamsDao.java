/*
 * Persists ApiParams rows through the DAO from getApiParamsDao, using the same pattern as ApiDao:
 * each call catches SQLException, logs it in debug builds and returns 0 or null. It extends
 * BaseDao without a type argument, so the overrides accept any BaseEntity and getAll returns a raw
 * List. Only the underlying DAO ties the rows to ApiParams.
 */
package ir.lansatec.android.slspush.database;

import android.content.Context;

import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Models.ApiParams;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ApiParamsDao extends BaseDao {

    public ApiParamsDao(Context context) {
        super(context);
    }

    @Override
    protected Dao createDao() {
        try {
            return getHelper().getApiParamsDao();
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return null;
    }

    @Override
    public int insert(BaseEntity entity) {
        try {
            return getDao().create(entity);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }


    @Override
    public List getAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return null;
    }

    /**
     * Returns 1 when createOrUpdate does not throw, whether the row was inserted or updated.
     */
    @Override
    public int save(BaseEntity entity) {
        try {
            getDao().createOrUpdate(entity);
            return 1;
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }

    @Override
    public int delete(BaseEntity entity) {
        try {
            return getDao().delete(entity);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }

    @Override
    public int update(BaseEntity entity) {
        try {
            return getDao().update(entity);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }

    /**
     * Removes every ApiParams row whose CLM_API_ID equals id. Any exception is logged and
     * swallowed, so the caller gets no signal of failure.
     */
    public void deleteByApiId(int id) {
        try {
            List apiParams = getDao().queryForEq(ApiParams.CLM_API_ID, id);
            getDao().delete(apiParams);
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
    }
}
