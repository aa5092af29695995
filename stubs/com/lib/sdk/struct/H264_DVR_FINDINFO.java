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

public class H264_DVR_FINDINFO {
    public int st_0_nChannelN0;
    public H264_DVR_FINDINFO.Time st_2_startTime;
    public int st_6_StreamType;
    public static class Time {
        public int st_0_dwYear;
        public int st_1_dwMonth;
        public int st_2_dwDay;
    }
}
