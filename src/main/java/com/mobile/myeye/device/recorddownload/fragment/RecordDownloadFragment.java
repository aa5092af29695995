package com.mobile.myeye.device.recorddownload.fragment;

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
import com.lib.IFunSDKResult;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.mobile.myeye.fragment.BaseFragment;

public abstract class RecordDownloadFragment extends BaseFragment implements IFunSDKResult {
    public abstract void onDownloadStart(String downloadId);
    public abstract void onDownloadComplete(String downloadId, String param);
    public abstract void onDownloadFailed(String downloadId);
    public abstract void updateView(String downloadId, String beginTime, double currentPos);
    public Activity activity;
    public List<H264_DVR_FILE_DATA> dataList;
    public H264_DVR_FINDINFO findInfo;
    public void initFindInfo(int y1, int mo1, int d1, int h1, int mi1, int s1, int y2, int mo2, int d2, int h2, int mi2, int s2) { }
    public ViewGroup GetRootLayout(View v) { return null; }
}
