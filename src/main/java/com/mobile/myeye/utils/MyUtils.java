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
import android.text.InputFilter;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

public class MyUtils {
    public static String GetAlarmType(String event) { return null; }
    public static String getDownloadFileNameByData(String prefix, H264_DVR_FILE_DATA data) { return null; }
    public static InputFilter getFilter(int maxLen) { return null; }
    public static String getMediaPath(Context ctx) { return null; }
    public static String getRequestCodeUrl(Context ctx, String content) { return null; }
    public static int getSystemBrightness(Context ctx) { return 0; }
    public static boolean isCellphone(String s) { return false; }
    public static boolean isEmail(String s) { return false; }
    public static boolean isEmpty(String s) { return false; }
    public static long isFileExists(String path) { return 0; }
    public static boolean isIP(String s) { return false; }
    public static boolean isLandScape(Context ctx) { return false; }
    public static boolean isNotificationOpened(Context ctx) { return false; }
    public static boolean isSn(String s) { return false; }
    public static boolean notEmpty(String s) { return false; }
    public static Map<String,String> parseUrlParams(String url) { return null; }
    public static void setLanguage(Context ctx, int isAuto, boolean b) { }
}
