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

public class SPUtil {
    public static SPUtil getInstance(Context ctx) { return null; }
    public boolean getSettingParam(String key, boolean def) { return false; }
    public int getSettingParam(String key, int def) { return 0; }
    public String getSettingParam(String key, String def) { return null; }
    public void setSettingParam(String key, boolean v) { }
    public void setSettingParam(String key, int v) { }
    public void setSettingParam(String key, String v) { }
}
