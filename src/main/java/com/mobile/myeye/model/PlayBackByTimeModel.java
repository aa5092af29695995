package com.mobile.myeye.model;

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

public class PlayBackByTimeModel {
    public List<Object> mList;
    public boolean hasRecordData;
    public int mMinutes;
    public int mSecond;
    public int mCount;
    public int mTimeUnit;
    public void changeInterval(int p) { }
    public void clearData() { }
    public void clearPlayTimes() { }
    public char[][] getDataNoRecord() { return null; }
    public int getLastFileTime() { return 0; }
    public int getTimes() { return 0; }
    public long getTotalTime() { return 0; }
    public void setData(char[][] data) { }
    public void setTotalTime(int t) { }
}
