package com.mobile.myeye.widget;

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

public class SplitRelativeLayout extends RelativeLayout {
    public boolean isSingleWnd() { return false; }
    public void setDoubleClickBack(boolean b) { }
    public void setSimpleGestureLs(SplitRelativeLayout.OnSplitSimpleGestureListener l) { }
    public void setWndCount(int n, boolean hasMixed) { }
    public void setmIsSingleWnd(boolean b) { }
    public SplitRelativeLayout(Context context) { super(context); }
    public SplitRelativeLayout(Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface OnSplitSimpleGestureListener {
        void onSplitSingleTap(int pos);
        void onSplitDoubleTap(boolean isDoubleTap, int pos);
        void onSplitFling(int dir, int pos);
    }
}
