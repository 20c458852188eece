/*
 * Looks up error message text by error code in the ErrorMessage table, using the DAO from
 * getErrorMessageDao. getAll and save log SQLException in debug builds and return null or 0.
 * getErrorMessage swallows every exception and falls back to an empty string.
 */
package ir.lansatec.android.slspush.database;

import android.content.Context;

import ir.lansatec.android.slspush.Models.UM.ErrorMessage;
import ir.lansatec.android.slspush.Utils.LogUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ErrorMessageDao extends BaseDao<ErrorMessage>{
    public ErrorMessageDao(Context context) {
        super(context);
    }

    @Override
    protected Dao<ErrorMessage, Integer> createDao() {
        try {
            return getHelper().getErrorMessageDao();
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
        }
        return null;
    }

    @Override
    public int insert(ErrorMessage entity) {
        return 0;
    }

    @Override
    public List<ErrorMessage> getAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
            return null;
        }
    }
    /**
     * Returns the message of the first row whose CLM_ERROR_CODE matches errorCode, or "" when none
     * matches or the query fails.
     */
    public String getErrorMessage(int errorCode) {
        try {
            List<ErrorMessage> errorMessages = getDao().queryForEq(ErrorMessage.CLM_ERROR_CODE, errorCode);
            // Nothing guards an empty list here: get(0) throws IndexOutOfBoundsException, and the
            // catch below turns that into the empty string.
            return errorMessages.get(0).getErrorMsg();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int save(ErrorMessage entity) {
        try {
            // Returns the number of rows ORMLite reports as changed by the insert or update,
            // unlike the fixed 1 that ApiDao and PullHandlerDao return.
            return getDao().createOrUpdate(entity).getNumLinesChanged();
        } catch (SQLException e) {
            LogUtils.logVerboseIfDebug(getContext(), e.getMessage());
            return 0;
        }
    }

    @Override
    public int delete(ErrorMessage entity) {
        return 0;
    }

    @Override
    public int update(ErrorMessage entity) {
        return 0;
    }


}
