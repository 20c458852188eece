/*
 * Tracks each pulled request through a status column and a process time in seconds. addRequest
 * writes time 0, takePending stamps the current time when it moves a row to processing, and
 * markProcessed changes only the status, leaving that stamp as it was. deleteExpired therefore
 * measures a week from when a row was taken, not from when it was marked processed.
 */
package ir.lansatec.android.slspush.database;

import android.content.Context;

import ir.lansatec.android.slspush.Models.PullHandler;
import ir.lansatec.android.slspush.Models.Request;
import ir.lansatec.android.slspush.Utils.LogUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores pulled requests with their processing status.
 * takePending() returns the pending records and marks them as processing,
 * markProcessed() marks a request as processed and deleteExpired() removes
 * processed records older than a week.
 */

public class PullHandlerDao extends BaseDao<PullHandler> {

    public PullHandlerDao(Context context) {
        super(context);
    }

    @Override
    protected Dao<PullHandler, Integer> createDao() {
        try {
            return getHelper().getPullHandlerDao();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int insert(PullHandler entity) {
        try {
            return getDao().create(entity);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
            return 0;
        }
    }

    public void addRequest(Request request) {
        PullHandler pullHandler = new PullHandler();
        pullHandler.setRequestId(request.getRequestId());
        // The zero time stays until takePending stamps the row.
        pullHandler.setProcessTime(0);
        // 0: pending
        pullHandler.setStatus(0);
        insert(pullHandler);
    }

    /**
     * Shares the instance lock with markProcessed, which calls this method while already holding
     * that lock. Java monitors are reentrant, so this call does not block.
     */
    @Override
    public synchronized List<PullHandler> getAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
            return null;
        }
    }

    @Override
    public int save(PullHandler entity) {
        try {
            getDao().createOrUpdate(entity);
            return 1;
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }

    @Override
    public int delete(PullHandler entity) {
        try {
            return getDao().delete(entity);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }

    @Override
    public int update(PullHandler entity) {
        try {
            return getDao().update(entity);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return 0;
    }

    /**
     * The same request may be handled by different threads,
     * so this status change is synchronized.
     */
    public synchronized void markProcessed(long requestId) {
        try {
            LogUtils.logVerboseIfDebug(getContext(), "delete from db: " + requestId + "");
            // Loads every row and filters in memory. The break means only the first row with this
            // request id changes, even if more rows share it.
            List<PullHandler> handlers = getAll();
            if (handlers != null) {
                for (PullHandler pullHandler : handlers) {
                    if (pullHandler.getRequestId() == requestId) {
                        // 2: processed
                        pullHandler.setStatus((2));
                        int numberOfUpdate = update(pullHandler);
                        LogUtils.logVerboseIfDebug(getContext(), "delete from db: " + requestId + " - number of rows: " + numberOfUpdate);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
    }

    public ArrayList<PullHandler> takePending() {
        try {
            // Selects only rows still in status 0, so a row taken by an earlier, finished call is
            // not returned again.
            List<PullHandler> requests = getDao().queryForEq(PullHandler.CLM_STATUS, 0);
            if (requests != null) {
                for (PullHandler record : requests) {
                    // 1: processing
                    record.setStatus(1);
                    // Seconds since the epoch, the same unit that deleteExpired compares against.
                    record.setProcessTime(System.currentTimeMillis()/1000);
                    update(record);
                }
            }
            // Copies the result into a new ArrayList, the declared return type.
            return new ArrayList<>(requests);
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return null;
    }

    public int deleteExpired() {
        // Seven days in seconds: 7 × 24 × 3600 = 604800.
        long expiredAge = 7L*24*3600L;
        int numOfDeletedItems = 0;
        try  {
            List<PullHandler> handlers = getAll();
            for (PullHandler record : handlers) {
                // For example, a row in status 2 stamped at 1000000 s is deleted once the current
                // time passes 1604800 s. Rows in status 0 or 1 are never removed here.
                if (record.getStatus() == 2 && (record.getProcessTime()+expiredAge) <  (System.currentTimeMillis() /1000)) {
                    numOfDeletedItems += delete(record);
                }
            }
        }catch (Exception e) {}
        return numOfDeletedItems;
    }

}
