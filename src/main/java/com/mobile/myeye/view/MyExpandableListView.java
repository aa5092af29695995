package com.mobile.myeye.view;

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

public class MyExpandableListView extends ExpandableListView {
    public void setPullLoadEnable(boolean b) { }
    public void setPullRefreshEnable(boolean b) { }
    public void setSearchViewVisible(boolean b) { }
    public void setXListViewListener(MyExpandableListView.IXListViewListener l) { }
    public void stopRefresh() { }
    public MyExpandableListView(Context context) { super(context); }
    public MyExpandableListView(Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface IXListViewListener {
        void onRefresh();
        void onLoadMore();
    }
}
