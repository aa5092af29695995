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

public class HorizontalListViewAdapter extends BaseAdapter {
    public HorizontalListViewAdapter(Context ctx, List<?> list, int screenWidth, int count, int timeUnit, boolean isCloud) { }
    public void onUpdate(List<?> list, int count, int timeUnit) { }
    public int getCount() { return 0; }
    public Object getItem(int position) { return null; }
    public long getItemId(int position) { return position; }
    public View getView(int position, View convertView, ViewGroup parent) { return convertView; }
}
