package com.mobile.myeye.device.recorddownload.adapter;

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

public class RecordDownloadListAdapter extends BaseAdapter {
    public RecordDownloadListAdapter(Context ctx, List<H264_DVR_FILE_DATA> list) { }
    public void selectedAll(boolean b) { }
    public void setOnCheckClickListener(RecordDownloadListAdapter.OnClickListener l) { }
    public void updateSingleRow(ListView lv, int position) { }
    public int getCount() { return 0; }
    public Object getItem(int position) { return null; }
    public long getItemId(int position) { return position; }
    public View getView(int position, View convertView, ViewGroup parent) { return convertView; }
    public interface OnClickListener {
        void onClick(int position);
    }
}
