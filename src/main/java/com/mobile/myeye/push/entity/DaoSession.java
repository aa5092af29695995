/*
 * Wires the single link DAO to a database and registers it, so the session's generic calls route
 * AlarmPushLinkInfo objects to it.
 */
package com.mobile.myeye.push.entity;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** The push database's greenDAO session. */
public class DaoSession extends AbstractDaoSession {
    private final AlarmPushLinkInfoDao mAlarmPushLinkInfoDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig config = new DaoConfig(db, AlarmPushLinkInfoDao.class);
        // Session scope caches loaded rows by key, so loading the same id twice through this
        // session yields the same object.
        config.initIdentityScope(IdentityScopeType.Session);
        mAlarmPushLinkInfoDao = new AlarmPushLinkInfoDao(config, this);
        registerDao(AlarmPushLinkInfo.class, mAlarmPushLinkInfoDao);
    }

    public AlarmPushLinkInfoDao getAlarmPushLinkInfoDao() {
        return mAlarmPushLinkInfoDao;
    }
}
