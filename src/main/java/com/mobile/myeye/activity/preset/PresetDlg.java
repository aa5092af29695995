package com.mobile.myeye.activity.preset;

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

public class PresetDlg {
    public PresetDlg(Context ctx) { }
    public void dismissDialog() { }
    public boolean isShowing() { return false; }
    public void requestPresetList(String devId, int chn) { }
    public void requestTourList(String devId, int chn) { }
    public void setCancelable(boolean b) { }
    public void showAddTourView() { }
    public void showPresetView() { }
    public void showTourView() { }
    public void stopTour() { }
}
