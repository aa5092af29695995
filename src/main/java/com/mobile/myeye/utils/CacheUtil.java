/*
 * Saves and loads Java-serialized objects, one file per name, in a cache_objects folder that is
 * created on demand.
 */
package com.mobile.myeye.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Serializable objects kept in files by name under the app's files folder. */
public class CacheUtil {

    private static File file(Context ctx, String name) {
        File dir = new File(ctx.getFilesDir(), "cache_objects");
        dir.mkdirs();
        // Characters outside letters, digits and ._@- become _, so "a/b:c" maps to file a_b_c, and
        // names that differ only in such characters share a file; a null or empty name uses "_".
        String safe = name == null || name.isEmpty() ? "_" : name.replaceAll("[^0-9A-Za-z._@-]", "_");
        return new File(dir, safe);
    }

    public static boolean isExistDataCache(Context ctx, String name) {
        // True for any existing file, even one that would fail to read.
        return file(ctx, name).isFile();
    }

    /** The object saved under {@code name}, or null if there is none or it cannot be read. */
    public static Object getObjectFromFile(Context ctx, String name) {
        File f = file(ctx, name);
        if (!f.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // The caller must cast the result; a file written by an incompatible class reads as
            // null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static void saveObjectToFile(Context ctx, Serializable obj, String name) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(ctx, name)))) {
            out.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
