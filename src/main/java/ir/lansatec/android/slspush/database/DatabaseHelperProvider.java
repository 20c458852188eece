/*
 * Obtains a DatabaseHelper for a context through ORMLite's OpenHelperManager and releases it
 * again. releaseHelper calls OpenHelperManager.releaseHelper only while this provider holds a
 * helper, so each acquisition is released at most once.
 */
package ir.lansatec.android.slspush.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DatabaseHelperProvider {
    private DatabaseHelper helper = null;
    private Context context = null;

    public DatabaseHelperProvider(Context context) {
        this.context = context;
    }

    public void releaseHelper() {
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            helper = null;
        }
    }

    /**
     * Fetches from OpenHelperManager once; later calls return the same helper until releaseHelper.
     */
    public DatabaseHelper getHelper() {
        if (helper == null)
            helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        return helper;
    }
}
