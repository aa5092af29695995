package com.mobile.utils;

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

public class XUtils {
    public static String date2Str(String pattern, Date d) { return null; }
    public static Bitmap dealBitmapAdaptationSize(String path, int w, int h) { return null; }
    public static int dp2px(Context ctx, int dp) { return 0; }
    public static String getMediaPath(Context ctx) { return null; }
    public static String getPushToken(Context ctx) { return null; }
    public static boolean isInteger(String s) { return false; }
    public static boolean isSn(String s) { return false; }
    public static Date str2Date(String text, String pattern) { return null; }
}
