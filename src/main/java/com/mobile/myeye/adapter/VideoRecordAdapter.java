package com.mobile.myeye.adapter;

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
import com.mobile.myeye.widget.FixedGallery;
import com.ui.controls.SquareProgressBar;

public class VideoRecordAdapter extends BaseAdapter {
    public VideoRecordAdapter(Context ctx, List<H264_DVR_FILE_DATA> list, FixedGallery gallery) { }
    public void changeMode(int mode) { }
    public void clearData() { }
    public int getMode() { return 0; }
    public List<Integer> getSelectedDatas() { return null; }
    public void onDestroy() { }
    public void setBitmaps(int p) { }
    public void setDisplayNum(int n) { }
    public void setMediaType(int t) { }
    public void setOnItemClickListener(VideoRecordAdapter.OnItemClickListener l) { }
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) { }
    public void setOnSpeedPlayBtnClickListener(SquareProgressBar.OnSpeedPlayBtnClickListener l) { }
    public void setSelectedAll(boolean b) { }
    public void setSupportThumb(boolean b) { }
    public void update(String devId, int chn) { }
    public void updateExInfo(String exInfo) { }
    public void updateFileSelected(int pos) { }
    public void updatePlayState(int pos, boolean playing, boolean abnormal) { }
    public void updatePlayTimes(int pos, String text) { }
    public int getCount() { return 0; }
    public Object getItem(int position) { return null; }
    public long getItemId(int position) { return position; }
    public View getView(int position, View convertView, ViewGroup parent) { return convertView; }
    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isDouble);
    }
}
