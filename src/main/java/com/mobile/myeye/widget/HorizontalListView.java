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

public class HorizontalListView extends AdapterView<ListAdapter> {
    public HorizontalListView(Context ctx, AttributeSet attrs) { super(ctx); }
    public void scrollTo(int x) { }
    public void setOnScrollListener(HorizontalListView.OnScrollListener l) { }
    public void setScrollParameter(float p) { }
    public HorizontalListView(Context context) { super(context); }
    public ListAdapter getAdapter() { return null; }
    public void setAdapter(ListAdapter adapter) { }
    public View getSelectedView() { return null; }
    public void setSelection(int position) { }
    public interface OnScrollListener {
        void onScrolled();
        void OnFingerGoScreen();
        void OnFingerMove();
        void OnDown();
        void OnFling(boolean direction);
        void onCancel();
    }
}
