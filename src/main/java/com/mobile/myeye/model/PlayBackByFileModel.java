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
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.media.playback.SearchFile;

public class PlayBackByFileModel {
    public static int RECORD_ALL_FILE;
    public static int RECORD_FACE_FILE;
    public PlayBackByFileModel(Context ctx, List<PlayInfo> playInfos, SearchFile.OnExSearchResultListener l) { }
    public List<H264_DVR_FILE_DATA> mList;
    public String mDevId;
    public boolean mIsSupportLive;
    public H264_DVR_FILE_DATA mCurData;
    public void changeData(int wnd) { }
    public boolean isEffectiveTimes(long secOfDay) { return false; }
    public void popDownloadData(int index, H264_DVR_FILE_DATA data) { }
    public void refreshData(int[] date, List<PlayInfo> list, int fileType) { }
    public void searchFile(String devId, Date date, int p3, int seq, int... recordType) { }
    public int seekFilePosition(int secOfDay) { return 0; }
    public int seekFilePosition(String[] hms) { return 0; }
    public void setStreamType(int t) { }
    public void setSupportThumb(boolean b) { }
}
