/*
 * Maps AlarmPushLinkInfo objects to rows of one SQLite table for greenDAO: createTable defines the
 * columns, bindValues writes an object into a prepared statement, and readEntity rebuilds one from
 * a cursor. The three must agree on column order, which is the ordinal order in Properties: a
 * field with ordinal n is bound at index n + 1 and read at offset + n. Booleans are stored as
 * INTEGER 0 or 1.
 */
package com.mobile.myeye.push.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO access to the ALARM_PUSH_LINK_INFO table. */
public class AlarmPushLinkInfoDao extends AbstractDao<AlarmPushLinkInfo, Long> {
    public static final String TABLENAME = "ALARM_PUSH_LINK_INFO";

    /** The columns; greenDAO finds them here by reflection. */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key, mapped to the _id column; the true argument marks it as
         * the key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DevId = new Property(1, String.class, "devId", false, "DEV_ID");
        public static final Property TokenId = new Property(2, String.class, "tokenId", false, "TOKEN_ID");
        public static final Property IsDoublePush = new Property(3, boolean.class, "isDoublePush", false, "IS_DOUBLE_PUSH");
        public static final Property PushType = new Property(4, int.class, "pushType", false, "PUSH_TYPE");
        public static final Property Time = new Property(5, long.class, "time", false, "TIME");
        public static final Property IsLink = new Property(6, boolean.class, "isLink", false, "IS_LINK");
        public static final Property IsDelete = new Property(7, boolean.class, "isDelete", false, "IS_DELETE");
        public static final Property IsUnLinkFailed = new Property(8, boolean.class, "isUnLinkFailed", false, "IS_UN_LINK_FAILED");
    }

    public AlarmPushLinkInfoDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /**
     * With ifNotExists false the statement fails if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"DEV_ID\" TEXT,"
                + "\"TOKEN_ID\" TEXT,"
                + "\"IS_DOUBLE_PUSH\" INTEGER NOT NULL ,"
                + "\"PUSH_TYPE\" INTEGER NOT NULL ,"
                + "\"TIME\" INTEGER NOT NULL ,"
                + "\"IS_LINK\" INTEGER NOT NULL ,"
                + "\"IS_DELETE\" INTEGER NOT NULL ,"
                + "\"IS_UN_LINK_FAILED\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AlarmPushLinkInfo e) {
        // Cleared first so that a null id, device id or token left unbound becomes NULL rather
        // than a value bound for an earlier row.
        stmt.clearBindings();
        if (e.getId() != null) {
            // A null id leaves _id unbound, so on insert SQLite's AUTOINCREMENT picks the next
            // key.
            stmt.bindLong(1, e.getId());
        }
        if (e.getDevId() != null) {
            stmt.bindString(2, e.getDevId());
        }
        if (e.getTokenId() != null) {
            stmt.bindString(3, e.getTokenId());
        }
        stmt.bindLong(4, e.getIsDoublePush() ? 1L : 0L);
        // Example: pushType is ordinal 4, so it goes to bind index 5 and is read back from offset
        // + 4.
        stmt.bindLong(5, e.getPushType());
        stmt.bindLong(6, e.getTime());
        stmt.bindLong(7, e.getIsLink() ? 1L : 0L);
        stmt.bindLong(8, e.getIsDelete() ? 1L : 0L);
        stmt.bindLong(9, e.getIsUnLinkFailed() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AlarmPushLinkInfo e) {
        // Wraps the raw Android statement so both overloads share the binding above.
        bindValues(new StandardDatabaseStatement(stmt), e);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset; NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected AlarmPushLinkInfo readEntity(Cursor cursor, int offset) {
        AlarmPushLinkInfo e = new AlarmPushLinkInfo();
        readEntity(cursor, e, offset);
        return e;
    }

    @Override
    protected void readEntity(Cursor cursor, AlarmPushLinkInfo e, int offset) {
        e.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        e.setDevId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        e.setTokenId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any non-zero stored value reads back as true.
        e.setIsDoublePush(cursor.getShort(offset + 3) != 0);
        e.setPushType(cursor.getInt(offset + 4));
        e.setTime(cursor.getLong(offset + 5));
        e.setIsLink(cursor.getShort(offset + 6) != 0);
        e.setIsDelete(cursor.getShort(offset + 7) != 0);
        e.setIsUnLinkFailed(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(AlarmPushLinkInfo e, long rowId) {
        // Stores the row id SQLite returned into the object, so later updates and deletes can find
        // the row.
        e.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AlarmPushLinkInfo e) {
        return e == null ? null : e.getId();
    }

    @Override
    protected boolean hasKey(AlarmPushLinkInfo e) {
        return e.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO write changes to existing rows in place.
        return true;
    }
}
