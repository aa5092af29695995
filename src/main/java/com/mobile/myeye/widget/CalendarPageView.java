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

public class CalendarPageView extends View {
    public CalendarPageView(Context ctx) { super(ctx); }
    public void setCurrentMonth(Calendar c) { }
    public void setFileCalendars(HashMap<Object,Boolean> m) { }
    public void setInitCalendar(Calendar c) { }
    public void setOnDaySelectListener(OnDaySelectedChangedListener l) { }
    public CalendarPageView(Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
