package com.mobile.myeye.monitor.componentview;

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

public class WhiteLight {
    public WhiteLight.MoveTrigLight getMoveTrigLight() { return null; }
    public String getWorkMode() { return null; }
    public WhiteLight.WorkPeriod getWorkPeriod() { return null; }
    public void setWorkMode(String m) { }
    public static class MoveTrigLight {
        public int getDuration() { return 0; }
        public int getLevel() { return 0; }
        public void setDuration(int d) { }
        public void setLevel(int l) { }
    }
    public static class WorkPeriod {
        public void setSHour(int h) { }
        public void setSMinute(int m) { }
        public void setEHour(int h) { }
        public void setEMinute(int m) { }
    }
}
