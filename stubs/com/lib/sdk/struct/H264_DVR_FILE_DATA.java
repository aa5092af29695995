package com.lib.sdk.struct;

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

public class H264_DVR_FILE_DATA implements Serializable {
    public int downloadType;
    public boolean isChecked;
    public double currentPos;
    public H264_DVR_FILE_DATA.SystemTime st_3_beginTime;
    public long getLongStartTime() { return 0; }
    public String getFileName() { return null; }
    public String getStartTimeOfDay() { return null; }
    public static class SystemTime {
        public Date getTime(int p) { return null; }
    }
}
