package com.mobile.myeye.utils;

import java.util.*;
import java.io.*;
import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.util.*;
import android.content.res.*;
import android.graphics.drawable.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import java.util.List;
import java.util.Map;

public class FileUtils {
    public static String FormetFileSize(long size, int unit) { return null; }
    public static boolean copyDir(String from, String to) { return false; }
    public static void deleteFile(String path) { }
    public static void deleteFiles(File f) { }
    public static long getFileOrFilesSize(String path) { return 0; }
    public static int isFileExists(String path) { return 0; }
    public static boolean isFileOrDirExists(String path) { return false; }
}
