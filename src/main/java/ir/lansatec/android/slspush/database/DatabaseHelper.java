/*
 * Opens the SQLite file sls.db through ORMLite, creating its five tables on first use and
 * migrating older schemas step by step in onUpgrade. One DAO per entity is fetched lazily from
 * OrmLiteSqliteOpenHelper.getDao and cached in a field. close clears every cache so that later
 * calls fetch new DAOs.
 */
package ir.lansatec.android.slspush.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ir.lansatec.android.slspush.Models.Api;
import ir.lansatec.android.slspush.Models.ApiParams;
import ir.lansatec.android.slspush.Models.PullHandler;
import ir.lansatec.android.slspush.Models.PushModel;
import ir.lansatec.android.slspush.Models.UM.ErrorMessage;
import ir.lansatec.android.slspush.Utils.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Android calls onUpgrade when the file on disk carries a lower version than this value, and
     * passes the stored version as oldVersion.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "sls.db";
    private Dao<Api, Integer> apiDao = null;
    private Dao<ApiParams, Integer> apiParamsDao = null;
    private Dao<PushModel, Integer> pushModelDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            LogUtils.logInfoWithTag(DatabaseHelper.class.getName(), "onCreate");
            // Runs only for a new database file, so it creates every table at once, including the
            // three that onUpgrade adds for version 1 files.
            TableUtils.createTable(connectionSource, Api.class);
            TableUtils.createTable(connectionSource, ApiParams.class);
            TableUtils.createTable(connectionSource, PushModel.class);
            TableUtils.createTable(connectionSource,PullHandler.class);
            TableUtils.createTable(connectionSource,ErrorMessage.class);
        } catch (SQLException e) {
            //TODO Log error For Failed to create databases
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try
        {
            // The cases have no break, so each migration falls through into the later ones. From
            // version 1, the three tables are created and then the three api columns are added;
            // from version 2, only the columns are added; from version 3, nothing runs.
            switch (oldVersion)
            {
                case 1:
                    TableUtils.createTable(connectionSource, PushModel.class);
                    TableUtils.createTable(connectionSource,PullHandler.class);
                    TableUtils.createTable(connectionSource,ErrorMessage.class);
                case 2:
                    // Raw ALTER statements add the columns in place, which keeps the rows already
                    // stored in the api table.
                    getApiDao().executeRaw("ALTER TABLE `api` ADD COLUMN CLM_WEBSERVICE_NAME TEXT;");
                    getApiDao().executeRaw("ALTER TABLE `api` ADD COLUMN CLM_LAST_TRY INTEGER;");
                    getApiDao().executeRaw("ALTER TABLE `api` ADD COLUMN CLM_RETRY_COUNT INTEGER;");
                case 3:
            }
        } catch (Exception e) {
            LogUtils.logError("Can't drop databases" + e.getMessage());
        }
    }

    /**
     * Created on the first call and reused until close resets the field; a SQLException from
     * getDao reaches the caller.
     */
    public Dao<Api, Integer> getApiDao() throws SQLException {
        if (apiDao == null) {
            apiDao = getDao(Api.class);
        }
        return apiDao;
    }

    public Dao<ApiParams, Integer> getApiParamsDao() throws SQLException {
        if (apiParamsDao == null) {
            apiParamsDao = getDao(ApiParams.class);
        }
        return apiParamsDao;
    }

    public Dao<PushModel, Integer> getPushModelDao() throws SQLException {
        if (pushModelDao == null) {
            pushModelDao = getDao(PushModel.class);
        }
        return pushModelDao;
    }

    public Dao<PullHandler, Integer> getPullHandlerDao() throws SQLException {
        if (pullHandlerDao == null) {
            pullHandlerDao = getDao(PullHandler.class);
        }
        return pullHandlerDao;
    }

    public Dao<ErrorMessage,Integer> getErrorMessageDao()throws SQLException{
        if(errorMessageDao == null){
            errorMessageDao = getDao(ErrorMessage.class);
        }
        return errorMessageDao;
    }

    private Dao<PullHandler, Integer> pullHandlerDao = null;

    private Dao<ErrorMessage, Integer> errorMessageDao = null;
    /**
     * Nulling the fields makes the next getter call obtain a new DAO from getDao instead of
     * reusing one fetched before the close.
     */
    @Override
    public void close() {
        super.close();
        apiDao = null;
        apiParamsDao = null;
        pushModelDao = null;
        pullHandlerDao = null;
        errorMessageDao = null;
    }
}
