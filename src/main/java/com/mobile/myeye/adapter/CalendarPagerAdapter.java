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
import com.mobile.myeye.xinterface.ViewFactory;

public class CalendarPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public CalendarPagerAdapter(ViewFactory factory) { }
    public int getCount() { return 0; }
    public boolean isViewFromObject(View view, Object object) { return view == object; }
}
