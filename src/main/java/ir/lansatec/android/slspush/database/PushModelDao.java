/*
 * Stores PushModel rows keyed by request id through the DAO from getPushModelDao, using the same
 * log-and-return-0-or-null CRUD wrappers as ApiDao. It extends BaseDao without a type argument, so
 * the overrides take any BaseEntity. addRequestIfMissing ties it to PullHandlerDao: it marks the
 * request processed there, then reports whether a PushModel row for that request already existed.
 */
package ir.lansatec.android.slspush.database;

import android.content.Context;

import ir.lansatec.android.slspush.Models.PushModel;
import ir.lansatec.android.slspush.Utils.LogUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PushModelDao extends BaseDao {
    public PushModelDao(Context context) {
        super(context);
    }

    @Override
    protected Dao createDao() {
        try {
            return getHelper().getPushModelDao();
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
            return (List<PushModel>) getDao().queryForAll();
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
            return null;
        }
    }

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
     * Deletes all rows whose CLM_ID equals id; any exception is logged and swallowed.
     */
    public void deleteByClmId(int id) {
        try {
            List res = getDao().queryForEq(PushModel.CLM_ID, id);
            getDao().delete(res);
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
    }

    /**
     * Returns true when a row with this request id already existed; otherwise it inserts one and
     * returns false. A second call for the same id therefore returns true if the first insert
     * succeeded. The lock is this instance's monitor.
     */
    public synchronized boolean addRequestIfMissing(long requestId) {
        try{
            // A new PullHandlerDao is built on every call. Any exception from marking the request
            // is ignored, so the existence check still runs.
            new PullHandlerDao(getContext()).markProcessed(requestId);
        }catch (Exception e){}
        List<PushModel> list = null;
        try {
            // A limit of 1 is enough because only existence matters.
            list = getDao().queryBuilder().limit(1L).where().eq(PushModel.CLM_REQ_ID, requestId).query();
        } catch (SQLException e) {
            //No problem
        }
        // A failed query leaves list null, which takes the insert branch and returns false.
        if (list != null && list.size() > 0)
            return true;
        else {
            PushModel pushModel = new PushModel();
            pushModel.setRequestId(requestId);
            insert(pushModel);
        }
        return false;
    }
}
