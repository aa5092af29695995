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

public class TimeUtils {
    public static String formatTimes(int totalSeconds) { return null; }
    public static String formatTimes(int h, int m, int s) { return null; }
    public static String formatTimes(String h, String m, String s) { return null; }
    public static long getLongTimes(int h, int m, int s) { return 0; }
    public static long getLongTimes(String h, String m, String s) { return 0; }
    public static Calendar getNormalFormatCalenderByDate(String text) { return null; }
}
