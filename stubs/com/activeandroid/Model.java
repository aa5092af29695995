package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Working replacement for ActiveAndroid's Model: a subclass's public instance fields (String, int,
 * long, boolean) are its columns; save() inserts or updates the row, delete() removes it.
 */
public abstract class Model {
    private static final Set<Class<?>> sCreated = new HashSet<>();
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = db.insert(tableName(getClass()), null, values);
        } else {
            db.update(tableName(getClass()), values, "Id=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            table(getClass()).delete(tableName(getClass()), "Id=?", new String[]{String.valueOf(mId)});
            mId = null;
        }
    }

    /** Rows of the model's table matching a where clause with ? parameters. */
    protected static <T extends Model> List<T> where(Class<T> cls, String where, String... args) {
        List<T> list = new ArrayList<>();
        try (Cursor c = table(cls).query(tableName(cls), null, where, args, null, null, "Id")) {
            while (c.moveToNext()) {
                T m = cls.getDeclaredConstructor().newInstance();
                ((Model) m).mId = c.getLong(c.getColumnIndexOrThrow("Id"));
                for (Field f : columns(cls)) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (c.isNull(i)) {
                        continue;
                    } else if (t == int.class || t == Integer.class) {
                        f.set(m, c.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(m, c.getLong(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(m, c.getInt(i) != 0);
                    } else {
                        f.set(m, c.getString(i));
                    }
                }
                list.add(m);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static String tableName(Class<?> cls) {
        // The table is the class's simple name; ActiveAndroid takes it from the @Table annotation.
        return cls.getSimpleName();
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        // Every public instance field is a column here; ActiveAndroid maps only fields annotated
        // @Column.
        for (Field f : cls.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                list.add(f);
            }
        }
        return list;
    }

    private static SQLiteDatabase table(Class<?> cls) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (sCreated) {
            // Tables are made on a class's first use; ActiveAndroid creates them all when the
            // database opens.
            if (sCreated.add(cls)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(cls)
                        + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(cls)) {
                    Class<?> t = f.getType();
                    boolean number = t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class;
                    sql.append(", ").append(f.getName()).append(number ? " INTEGER" : " TEXT");
                }
                db.execSQL(sql.append(")").toString());
            }
        }
        return db;
    }
}
