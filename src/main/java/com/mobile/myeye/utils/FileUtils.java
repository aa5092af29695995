/*
 * Size formatting and recursive copy, delete and size helpers for paths on local storage.
 */
package com.mobile.myeye.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    /** A size as text; unit 1 B, 2 KB, 3 MB, 4 GB, any other the largest unit under which it is at least 1. */
    public static String FormatFileSize(long size, int unit) {
        String[] names = {"B", "KB", "MB", "GB"};
        int u = unit - 1;
        // Example, automatic unit: 1536 passes 1024 but not 1048576, so u is 1 and the text is
        // 1.50KB; with unit 1 it is 1536B.
        if (u < 0 || u > 3) {
            u = 0;
            while (u < 3 && size >= 1L << (10 * (u + 1))) {
                u++;
            }
        }
        double v = size / (double) (1L << (10 * u));
        // Bytes are shown whole; other units with two decimals and a dot as separator.
        return u == 0 ? size + names[0] : String.format(Locale.US, "%.2f%s", v, names[u]);
    }

    /** Copies a file or a folder with all it holds; false if anything failed. */
    public static boolean copyDir(String from, String to) {
        File src = new File(from);
        File dst = new File(to);
        if (src.isDirectory()) {
            if (!dst.isDirectory() && !dst.mkdirs()) {
                return false;
            }
            String[] names = src.list();
            boolean ok = true;
            // Each child is copied even after a failure, and the result is false if any one
            // failed; an unreadable folder counts as empty.
            for (String name : names == null ? new String[0] : names) {
                ok &= copyDir(new File(src, name).getPath(), new File(dst, name).getPath());
            }
            return ok;
        }
        // A plain file is written to the exact target path, replacing any file there.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String path) {
        File f = new File(path);
        deleteFiles(f);
        // On a plain file deleteFiles finds no children, so only this delete acts; its result is
        // ignored.
        f.delete();
    }

    /** Deletes what a folder holds, keeping the folder. */
    public static void deleteFiles(File f) {
        File[] children = f.listFiles();
        // Recurses through deleteFile, so nested folders are emptied before they are removed.
        for (File c : children == null ? new File[0] : children) {
            deleteFile(c.getPath());
        }
    }

    /** The size of a file, or of all files in a folder, in bytes. */
    public static long getFileOrFilesSize(String path) {
        File f = new File(path);
        if (!f.isDirectory()) {
            // A missing path gives length 0.
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            size += getFileOrFilesSize(c.getPath());
        }
        return size;
    }

    /** 1 when the file exists and is not empty, else 0. */
    public static int isFileExists(String path) {
        File f = path == null ? null : new File(path);
        // Unlike MyUtils.isFileExists, an empty file counts as missing here.
        return f != null && f.isFile() && f.length() > 0 ? 1 : 0;
    }

    public static boolean isFileOrDirExists(String path) {
        return path != null && new File(path).exists();
    }
}
