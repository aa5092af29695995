package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Working replacement for the ActiveAndroid ORM (not served by any registry): models are kept in
 * the app's own SQLite database, one table per model class, one column per public field.
 */
public final class ActiveAndroid {
    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (sDatabase == null) {
            // A fixed file name; ActiveAndroid reads it from the manifest's AA_DB_NAME entry.
            sDatabase = context.openOrCreateDatabase("activeandroid.db", Context.MODE_PRIVATE, null);
        }
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sDatabase;
    }
}
