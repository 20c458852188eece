/*
 * Abstract base for the entity DAOs. The constructor builds a DatabaseHelper for the given
 * context, asks the subclass for its ORMLite DAO through createDao and keeps it for getDao.
 * Subclasses implement the CRUD methods on top of that DAO.
 */
package ir.lansatec.android.slspush.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.List;

public abstract class BaseDao<Entity extends BaseEntity> {
    private Context context;

    private DatabaseHelper helper = null;
    private Dao<Entity, Integer> dao;

    public BaseDao(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        // Runs after helper is assigned, so createDao implementations can call getHelper().
        this.dao = createDao();
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract Dao<Entity, Integer> createDao();

    public abstract int insert(Entity entity);

    public abstract List<Entity> getAll();

    public abstract int save(Entity entity);

    public abstract int delete(Entity entity);

    public abstract int update(Entity entity);

    protected Dao<Entity, Integer> getDao() {
        return dao;
    }

    public DatabaseHelper getHelper() {
        return helper;
    }
}
