package org.bridalor.cityscape.database;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import org.bridalor.cityscape.dao.DaoMaster;
import org.bridalor.cityscape.dao.DaoSession;

/**
 * Holds the app's one database (DatabaseConfig's name and version) and its session. init must run
 * before the first getDaoSession.
 */
public final class DBCore {

    private static Context context;
    private static DaoSession daoSession;

    private DBCore() {
    }

    /**
     * The database itself is opened on the first getDaoSession.
     */
    public static void init(Context context) {
        DBCore.context = context;
        daoSession = null;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DatabaseConfig.DEFAULT_DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /**
     * Turns greenDAO's logging of query SQL and values on or off.
     */
    public static void setQueryBuilderLog(boolean log) {
        QueryBuilder.LOG_SQL = log;
        QueryBuilder.LOG_VALUES = log;
    }
}
