package com.ui.base;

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

public class APP {
    public static Activity CurActive() { return null; }
    public static void DismissWait() { }
    public static void HideProgess() { }
    public static void ListenAllBtns(ViewGroup root, View.OnClickListener l) { }
    public static void ListenPtzTouch(ViewGroup root, View.OnTouchListener l) { }
    public static void SetCancelable(boolean b) { }
    public static void SetCurActive(Activity a) { }
    public static void ShowProgess(String text) { }
    public static void ShowToastShort(String text) { }
    public static void ShowWait() { }
    public static void setProgressCancelable(boolean b) { }
}
