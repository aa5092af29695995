/*
 * Hands out one shared greenDAO session for the push database, built on first use; synchronization
 * keeps concurrent first calls from opening the database twice.
 */
package com.mobile.myeye.push.entity;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/** The app's push database (alarm_push.db), opened once per application. */
public class AlarmPushDataBase {
    private static final int VERSION = 1;
    private static DaoSession sSession;
    private static Context sApp;

    public static synchronized DaoSession getDaoSession(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Compared by identity: a different application context rebuilds the session, otherwise
        // the cached one is returned.
        if (sSession == null || sApp != app) {
            DatabaseOpenHelper helper = new DatabaseOpenHelper(app, "alarm_push.db", VERSION) {
                @Override
                public void onCreate(Database db) {
                    // Runs only when the database file is first created, so the table cannot exist
                    // yet.
                    AlarmPushLinkInfoDao.createTable(db, false);
                }
            };
            sSession = new DaoSession(helper.getWritableDb());
            sApp = app;
        }
        return sSession;
    }
}
