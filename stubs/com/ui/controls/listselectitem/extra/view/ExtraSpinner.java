package com.ui.controls.listselectitem.extra.view;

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

public class ExtraSpinner<T> extends LinearLayout {
    public ExtraSpinner(Context ctx) { super(ctx); }
    public void initData(String[] names, T[] values) { }
    public void setValue(T v) { }
    public void setOnExtraSpinnerItemListener(ExtraSpinner.OnExtraSpinnerItemListener<T> l) { }
    public ExtraSpinner(Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface OnExtraSpinnerItemListener<T> {
        void onItemClick(int position, String text, T value);
    }
}
