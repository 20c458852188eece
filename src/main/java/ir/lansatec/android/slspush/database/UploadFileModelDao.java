/*
 * Gives UploadFileModel the BaseDao interface without touching the database. createDao returns
 * null, so getDao() is null as well; getAll returns null, and insert, save, delete and update each
 * return 0 for any argument.
 */
package ir.lansatec.android.slspush.database;

import android.content.Context;

import ir.lansatec.android.slspush.Models.UploadFileModel;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class UploadFileModelDao extends BaseDao<UploadFileModel> {

    public UploadFileModelDao(Context context) {
        super(context);
    }

    @Override
    protected Dao<UploadFileModel, Integer> createDao() {
        return null;
    }

    @Override
    public int insert(UploadFileModel entity) {
        return 0;
    }

    @Override
    public List<UploadFileModel> getAll() {
        return null;
    }

    @Override
    public int save(UploadFileModel entity) {
        return 0;
    }

    @Override
    public int delete(UploadFileModel entity) {
        return 0;
    }

    @Override
    public int update(UploadFileModel entity) {
        return 0;
    }
}
